/*
 * Shows the end-of-game result and lets the player save or share it. onCreate fills three labels
 * from the Settings row and from the score, count and level extras of the Intent that started it,
 * and caches the Sounds setting for click effects. The home button opens a new Main. The share
 * button pauses Main's static music and, on Android 6.0 and later, checks a storage permission
 * first. It then captures the content view, saves its upper part as a JPEG in a folder on external
 * storage and offers it through a share chooser. onPause and onResume pause and restart that same
 * static player when it exists.
 */
package com.brarolin.deredronu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Result extends Activity {


    /**
     * Labels for the player name, the score and the level, filled once in onCreate.
     */
    TextView scoretv, nametv, leveltv;
    /**
     * Same database file that Main creates and seeds; this screen only reads Settings from it.
     */
    SQLiteDatabase db;

    ImageButton home, share;
    private MediaPlayer mp;
    /**
     * Cached Sounds setting. onCreate turns it "Off" only when the stored value is exactly "Off".
     */
    String soundONOF = "On";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_result);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);


        nametv = findViewById(R.id.nametv);
        scoretv = findViewById(R.id.scoreTv);
        leveltv = findViewById(R.id.leveltv);

        home = findViewById(R.id.close);
        share = findViewById(R.id.share);




        // No CREATE statements run here, so the Settings table must already exist or the rawQuery
        // below throws.
        db = openOrCreateDatabase("DATABASE", MODE_PRIVATE, null);

        Cursor cName = db.rawQuery("SELECT * FROM Settings", null);

        // The labels are filled only when a Settings row exists; with no row, all three keep their
        // layout text.
        if (cName.moveToFirst()) {
           nametv.setText(cName.getString(1));
    // Expects int extras "score" and "count" and a string extra "level". getExtras returns null
    // when the Intent carries no extras, which would throw here, and a missing int key reads as 0.
    // For example, score 7 and count 10 show "7 of 10".
    scoretv.setText(getIntent().getExtras().getInt("score")+" of "+getIntent().getExtras().getInt("count"));
           leveltv.setText(getIntent().getExtras().getString("level")+" Level");
}
        cName.close();

        Cursor cS = db.rawQuery("SELECT * FROM Settings", null);
        if (cS.moveToFirst()) {
            if (cS.getString(3).equals("Off")) {
                soundONOF = "Off";
            }
        }
        cS.close();



// Starts a new Main instead of going back, so Main.onCreate runs again and replaces the static
// player. Finishing here keeps Result off the back stack.
home.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
    if (soundONOF == "On") {
        Click();
    }
    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(50);
     Intent i = new Intent(Result.this, Main.class);
    startActivity(i);
    overridePendingTransition(android.R.anim.slide_in_left,
            android.R.anim.slide_out_right);
    finish();
}
});

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundONOF == "On") {
                    Click();
                }
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);



                // Pauses the background music before another app takes over. onResume restarts it
                // if Music is "On".
                if (Main.song != null) Main.song.pause();



                // From API 23 (M) the storage permission must be granted at runtime. When it is
                // missing, this tap only fires the request and shows the toast without sharing, so
                // the player must tap again after allowing it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 0);
                        Toast.makeText(getBaseContext(), "Allow it and try again", Toast.LENGTH_LONG).show();
                    } else
                    {


                        // android.R.id.content is the frame that holds this activity's layout, so
                        // the capture covers the result screen without the status bar.
                        View theview = getWindow().getDecorView().findViewById(android.R.id.content);

                                    String state = Environment.getExternalStorageState();

                        // Saving needs mounted external storage. In any other state, the tap does
                        // nothing beyond the click, the vibration and the music pause.
                        if (Environment.MEDIA_MOUNTED.equals(state))

                        {


                            // The image goes into a fixed folder at the external storage root.
                            // mkdir creates only that last level, whose parent is the storage
                            // root.
                            final File picDir = new File(Environment.getExternalStorageDirectory() + "/Unordered Game");

                            if (!picDir.exists()) {
                                picDir.mkdir();
                            }
                            // The drawing cache provides a bitmap of what the view currently
                            // shows; it is destroyed after saving so the memory is not held.
                            theview.setDrawingCacheEnabled(true);
                            theview.buildDrawingCache(true);
                            Bitmap bitmap = theview.getDrawingCache();
                            // Because the file name is fixed, each share overwrites the previous
                            // image.
                            final String fileName = "myScore.jpg";

                            final File picFile = new File(picDir + "/" + fileName);

                            try {
                                // createNewFile returns false without error when the file already
                                // exists; the stream then truncates the file and rewrites it.
                                picFile.createNewFile();
                                FileOutputStream picOut = new FileOutputStream(picFile);
                                // Keeps the top 1/1.2 of the capture, about 83%. For example, a
                                // 1200 px tall view gives a 1000 px bitmap, dropping the bottom
                                // 200 px.
                                int hight = (int)(bitmap.getHeight()/1.2);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), hight); // cut off the bottom of the view
                                // Quality 100 is the highest JPEG setting. The toast appears only
                                // when compress reports success.
                                boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, picOut);
                                if (saved)
                                    Toast.makeText(getApplicationContext(), "Image saved!", Toast.LENGTH_SHORT).show();
                                picOut.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            theview.destroyDrawingCache();//destroy view drawing cache at the end

                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile));
                            sharingIntent.setType("*/*");

                            // Receiving apps may read EXTRA_TEXT, EXTRA_SUBJECT or EXTRA_TITLE, so
                            // the message is accompanied by both a title and a subject.
                            String shareBody = "I got this score in this Vocabulary game , can you challenge me ? 😉  \n https://play.google.com/store/apps/details?id=com.brarolin.deredronu ;)";
                            sharingIntent.putExtra(Intent.EXTRA_TITLE, "My score");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My score");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // createChooser makes the system show the app picker every time
                            // instead of using a remembered default app.
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));

                        }


                    }






                } else //permission is automatically granted on sdk<23 upon installation
                {

                    // Same capture, save and share sequence as the branch above, run without any
                    // permission check.
                    View theview = getWindow().getDecorView().findViewById(android.R.id.content);
                    String state = Environment.getExternalStorageState();

                    if (Environment.MEDIA_MOUNTED.equals(state))

                    {


                        final File picDir = new File(Environment.getExternalStorageDirectory() + "/Unordered Game");

                        if (!picDir.exists()) {
                            picDir.mkdir();
                        }
                        theview.setDrawingCacheEnabled(true);
                        theview.buildDrawingCache(true);
                        Bitmap bitmap = theview.getDrawingCache();
                        final String fileName = "myScore.jpg";

                        final File picFile = new File(picDir + "/" + fileName);

                        try {
                            picFile.createNewFile();
                            FileOutputStream picOut = new FileOutputStream(picFile);
                            int hight = (int)(bitmap.getHeight()/1.2);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), hight); // cut off the bottom of the view
                            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, picOut);
                            if (saved)
                                Toast.makeText(getApplicationContext(), "Image saved!", Toast.LENGTH_SHORT).show();
                            picOut.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        theview.destroyDrawingCache();//destroy view drawing cache at the end

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile));
                        sharingIntent.setType("*/*");

                        String shareBody = "I got this score in this Vocabulary game , can you challenge me ? 😉  \n https://play.google.com/store/apps/details?id=com.brarolin.deredronu ;)";
                        sharingIntent.putExtra(Intent.EXTRA_TITLE, "My score");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My score");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(Intent.createChooser(sharingIntent, "Share via"));

                    }


                }




            }
        });

    }






    public void shareit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                //This situation happen at the first time you open the app in sdk>=23


                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 0);//request permission


            else {
                View view = getWindow().getDecorView().findViewById(android.R.id.content);
                String state = Environment.getExternalStorageState();

                if (Environment.MEDIA_MOUNTED.equals(state))

                {


                    final File picDir = new File(Environment.getExternalStorageDirectory() + "/Unordered Game");

                    if (!picDir.exists()) {
                        picDir.mkdir();
                    }
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache(true);
                    Bitmap bitmap = view.getDrawingCache();
                    final String fileName = "myScore.jpg";

                    final File picFile = new File(picDir + "/" + fileName);

                    try {
                        picFile.createNewFile();
                        FileOutputStream picOut = new FileOutputStream(picFile);
                        int hight = (int)(bitmap.getHeight()/1.2);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), hight); // cut off the bottom of the view
                        boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, picOut);
                        if (saved)
                            Toast.makeText(getApplicationContext(), "Image saved to your device Pictures directory!", Toast.LENGTH_SHORT).show();
                        picOut.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.destroyDrawingCache();//destroy view drawing cache at the end

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("Image/*");

                    String shareBody = "I got this score in this Vocabulary game , can you challenge me ;)";

                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My score");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(picFile.getAbsolutePath()));
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));

                }

            }
    }


    /**
     * Same single-click-player pattern as Main.Click: the previous player is released, then a new
     * one is created and started.
     */
    public void Click() {

        if (mp != null) {
            mp.release();
        }

        mp = MediaPlayer.create(Result.this, R.raw.clik);
        mp.start();


    }
    /**
     * Acts on Main's static player when there is one. It is null until Main.onCreate has run in
     * this process, as when the process was killed and this screen restored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (Main.song != null) Main.song.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereads Music on each resume using the db opened in onCreate, and skips the start when
        // Main's player does not exist.
        Cursor cSong = db.rawQuery("SELECT * FROM Settings", null);
        if (cSong.moveToFirst()) {
            if (cSong.getString(2).equals("On") && Main.song != null) {
                Main.song.start();
            }
        }
        cSong.close();

    }
}
