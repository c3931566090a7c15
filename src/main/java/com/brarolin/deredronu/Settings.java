/*
 * Settings screen that loads one row of the Settings table into a name field and three On/Off
 * checkboxes, and writes them back on save. onCreate opens the database and fills the widgets.
 * onClick handles five buttons, each starting with a 50 ms vibration. onPause and onResume pause
 * and restart the shared Main.song. The db handle opened in onCreate is reused by onClick and
 * onResume, so both rely on onCreate having run.
 */
package com.brarolin.deredronu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class Settings extends Activity implements View.OnClickListener {


    EditText name;
    CheckBox music, sound, Ar;
    Button save, about, shareApp, ads;


    ImageButton rate;
    SQLiteDatabase db;

    private MediaPlayer mp;
    /**
     * Stays "On" unless the stored sounds flag is exactly "Off"; save plays the click sound only
     * while it is "On".
     */
    String soundONOF = "On";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the keyboard closed when the screen opens, even if the name field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_settings);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        name = findViewById(R.id.name);
        music = findViewById(R.id.music);
        sound = findViewById(R.id.sound);
        Ar = findViewById(R.id.ar);

        save = findViewById(R.id.save);
        about = findViewById(R.id.abwt);
        shareApp = findViewById(R.id.shareApp);
        ads = findViewById(R.id.ads);

        rate = findViewById(R.id.rate);

        save.setOnClickListener(this);
        about.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        ads.setOnClickListener(this);
        rate.setOnClickListener(this);


        db = openOrCreateDatabase("DATABASE", Context.MODE_APPEND, null);


        // Only the first row is read, and positions 1 to 4 hold the name and three flags stored as
        // "On" or "Off". When the table is empty, the widgets keep their layout defaults and
        // soundONOF stays "On".
        Cursor cS = db.rawQuery("SELECT * FROM Settings", null);
        if (cS.moveToFirst()) {
            name.setText(cS.getString(1));

            if (cS.getString(2).equals("On"))
                music.setChecked(true);

            if (cS.getString(3).equals("On"))
                sound.setChecked(true);

            if (cS.getString(4).equals("On"))
                Ar.setChecked(true);

            // The sounds column is read a second time to set soundONOF; any value but "Off", such
            // as "off", leaves it "On".
            if (cS.getString(3).equals("Off"))
                soundONOF = "Off";


        }
        cS.close();


    }

    @Override
    public void onClick(View view) {

        if (view == save) {

            //=======================sounds=============================//
            if (soundONOF == "On")
                Click();
            //=========================vibration======================//
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);


            // Each flag starts "On" and becomes "Off" only when its checkbox is unchecked, so save
            // stores only these two strings.
            String mus = "On", snd = "On", ar = "On", strname = "player";

            if (!music.isChecked()) {
                mus = "Off";

            }
            if (!sound.isChecked()) {
                snd = "Off";

            }
            if (!Ar.isChecked()) {
                ar = "Off";

            }

            // A name that is blank after trimming falls back to "player": "   " stores "player",
            // while " ab " is kept untrimmed as " ab ".
            if (name.getText().toString().trim().length() != 0) {
                strname = name.getText().toString();
            }
            // Only the row with ID '1' is changed; if no such row exists, nothing is stored and no
            // error is raised.
            db.execSQL("UPDATE Settings SET Name=?,Music=?," +
                    "Sounds=?,Ar=? " +
                    "WHERE ID='1';", new Object[]{strname, mus, snd, ar});

            // Main is started and this screen finished, so back from Main does not return here.
            Intent i = new Intent(this, Main.class);
            startActivity(i);
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        }


        if (view == about) {
            //=========================vibration======================//
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);
            // The about and ads buttons show only the same short "soon" toast.
            Toast.makeText(getApplicationContext(), "soon", Toast.LENGTH_SHORT).show();
        }


        if (view == shareApp) {
            //=========================vibration======================//
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);
            // Plain-text send intent carrying the store page link; the chooser asks for the target
            // app each time.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=com.example.deredronu";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        }


        if (view == rate) {
            //=========================vibration======================//
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.deredronu"));
            startActivity(intent);
        }

        if (view == ads) {
            //=========================vibration======================//
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);
            Toast.makeText(getApplicationContext(), "soon", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Main.song is shared with Main and pauses whenever this screen leaves the foreground. It is
        // null when the process was killed and this screen restored.
        if (Main.song != null) Main.song.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The music flag is read again at every resume, so the currently stored value decides
        // whether Main.song restarts.
        Cursor cSong = db.rawQuery("SELECT * FROM Settings", null);
        if (cSong.moveToFirst())
            if (cSong.getString(2).equals("On") && Main.song != null)
                Main.song.start();
        cSong.close();
    }


    /**
     * Releases the previous player before creating a new one, so repeated saves keep only one
     * click player in mp.
     */
    public void Click() {
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(this, R.raw.clik);
        mp.start();
    }
}
