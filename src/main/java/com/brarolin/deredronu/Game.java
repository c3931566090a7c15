/*
 * Runs one round of a word-unscramble game. The "level" extra picks a word table, a start value
 * for the word counter and a time limit, and the Settings row controls the click sound, music and
 * the second translation. Each row of the table fills three parallel lists, and the head of those
 * lists is the current word, shown scrambled with its translations. The guess, skip and help
 * buttons and the countdown all advance or end the round; ending opens Result with the score, the
 * level label and the word counter.
 */
package com.brarolin.deredronu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Game extends Activity {
    String Level = null;
    String soundONOF = "On";
    String  TableStr = "Hard";
    TextView counter,chance,wordcount;
    /**
     * Holds column 0 of each table row, the answer. WordsENT and WordsART hold columns 1 and 2 of
     * the same rows, so every pop must hit all three lists together or the translations drift off
     * their word.
     */
    LinkedList<String> WordsList=new LinkedList<String>();

    LinkedList<String> WordsENT=new LinkedList<String>();
    LinkedList<String> WordsART=new LinkedList<String>();
    /**
     * Tries left on the current word: each wrong guess or hint costs one, and reaching zero drops
     * the word without a point. Moving to a new word resets it to 3.
     */
    int chances = 3;
    int score = 0;
    TextView leveTV,wordTV,ent,art,err;
    EditText guess;
    ImageButton X;
    Button skip,guessbtn,help;
    /**
     * Set only from the level and sent to Result as "count". After the first change the on-screen
     * count shows the list size instead.
     */
    int wordcounter;
    int time = 120000;
    SQLiteDatabase db;
    private MediaPlayer mp;
    /**
     * Built in countdown(). Every exit path cancels it so onFinish cannot open Result after this
     * screen has gone.
     */
    CountDownTimer countdowntimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_game);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        counter = findViewById(R.id.counter);
        chance = findViewById(R.id.chance);
        wordcount = findViewById(R.id.wordcount);
        wordTV = findViewById(R.id.word);
        ent = findViewById(R.id.EnT);
        art = findViewById(R.id.ArT);
        err = findViewById(R.id.err);
        leveTV = findViewById(R.id.levelTV);
        guess = findViewById(R.id.guess);
        help = findViewById(R.id.helpbt);
        guessbtn = findViewById(R.id.guessbt);
        skip = findViewById(R.id.skipbt);
        X=findViewById(R.id.close);
        Level =   getIntent().getExtras().getString("level");
        // Levels 3 and 4 both read the Hard table and differ only in time and in checkTrans hiding
        // translations for level 4. Any other value keeps the field defaults: table Hard, 120000
        // ms and wordcounter 0.
        if(Level.equals("1")){
            wordcounter = 20;
            TableStr = "Easy";
            time = 120000;
        }

        else if(Level.equals("2")){
            wordcounter = 20;
            TableStr = "Normal";
            time = 250000;
        }

        else if(Level.equals("3")){
            wordcounter = 30;
            TableStr = "Hard";
            time = 350000;
        }

        else if(Level.equals("4")){
            wordcounter = 30;
            TableStr = "Hard";
           time = 450000;
        }

        // Set before Unorder runs, so for level 4 checkTrans then replaces "Hard" with "Hardest".
        leveTV.setText(TableStr);
        wordcount.setText( "" +wordcounter);
        db = openOrCreateDatabase("DATABASE", MODE_APPEND, null);
        Cursor cS = db.rawQuery("SELECT * FROM Settings", null);
        if (cS.moveToFirst()) {
            // Column 3 of the first Settings row switches the click sound. Column 2 is read in
            // onResume for music and column 4 in arabic() for the second translation.
            if (cS.getString(3).equals("Off")) soundONOF = "Off";
        }
        cS.close();
        // The table name is always one of the fixed strings set above, never taken from the
        // intent.
        Cursor listgetter = db.rawQuery("SELECT * FROM " + TableStr, null);
        while (listgetter.moveToNext()) {
            WordsList.add(listgetter.getString(0));
            WordsENT.add(listgetter.getString(1));
            WordsART.add(listgetter.getString(2));
        }
        listgetter.close();
        X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundONOF == "On") Click();
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);
                // Cancelled before leaving so the timer does not later launch Result.
                countdowntimer.cancel();
                Intent i = new Intent(Game.this, Main.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right );
                finish();
            }
        });
        // Shows the first word before the timer starts. Unorder needs at least one word loaded,
        // since element() throws on an empty list.
        wordTV.setText(Unorder());
        countdown();

        guessbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundONOF == "On") Click();
                Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v1.vibrate(50);
                // With only one word left, the press ends the round with one more point before the
                // typed text is checked.
                if (WordsList.size() == 1) {
                    score = score + 1;
                    Intent i = new Intent(Game.this, Result.class);
                    i.putExtra("score", score);
                    i.putExtra("level", leveTV.getText());
                    i.putExtra("count",wordcounter);
                    countdowntimer.cancel();
                    startActivity(i);
                    finish();
                } else {
                    if (guess.getText().toString().isEmpty()){
                        err.setTextColor(Color.BLUE);
                        err.setText("Dont leave it empty");
                    }
                    else if (guess.getText().toString().equals(WordsList.element())) {
                        err.setTextColor(Color.GREEN);
                        err.setText("Good");
                        WordsList.pop();
                        WordsART.pop();
                        WordsENT.pop();
                        wordTV.setText(Unorder());
                        guess.requestFocus();
                        guess.setText("");
                        guess.requestFocus();
                        score = score + 1;
                        wordcount.setText("" + WordsList.size());
                        chances = 3;
                        chance.setText("" + chances);
                        help.setEnabled(true);
                        help.setTextColor(Color.RED);
                    } else {
                        err();
                        err.setTextColor(Color.RED);
                        err.setText("Wrong");
                        guess.requestFocus();
                        guess.selectAll();
                        chances = chances - 1;
                        chance.setText("" + chances);
                        // After the third miss the word is dropped unscored. The size check above
                        // means at least one word remains for Unorder.
                        if (chances == 0) {
                            WordsList.pop();
                            WordsART.pop();
                            WordsENT.pop();
                            wordcount.setText("" + WordsList.size());
                            wordTV.setText(Unorder());
                            chances = 3;
                            chance.setText("" + chances);
                            help.setEnabled(true);
                            help.setTextColor(Color.RED);
                        }
                    }
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundONOF == "On") Click();
                Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v1.vibrate(50);
                skipping();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundONOF == "On") Click();
                Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v1.vibrate(50);
                // The hint writes the first letter into the field and costs a chance. It stays
                // disabled until a new word appears.
                char helpChar = WordsList.element().charAt(0);
                guess.setText("" + helpChar);
                chances = chances -1;
                chance.setText(""+chances);
                help.setEnabled(false);
                guess.requestFocus();
                help.setTextColor(Color.GRAY);
                if(chances==0){
                    WordsList.pop();
                    WordsART.pop();
                    WordsENT.pop();
                    wordcount.setText("" + WordsList.size());
                    wordTV.setText(Unorder());
                    chances = 3;
                    chance.setText("" + chances);
                    help.setEnabled(true);
                    help.setTextColor(Color.RED);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Main.song is shared, and null when the process was killed and this screen restored.
        // onResume restarts it only when Settings column 2 is "On".
        if (Main.song != null) Main.song.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads Settings each time the screen returns, so a music change made elsewhere is
        // applied.
        Cursor cSong = db.rawQuery("SELECT * FROM Settings", null);
        if (cSong.moveToFirst()) {
            if (cSong.getString(2).equals("On") && Main.song != null) Main.song.start();
        }
        cSong.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
           finish();
           // Stops the timer after back navigation so onFinish does not open Result from a closed
           // screen.
           countdowntimer.cancel();
    }

    /**
     * Returns the head word with its letters in random order and refreshes the translation labels
     * for that word. For "tea" the letters are drawn one at a time, for example e, a, t, giving
     * "eat".
     */
    String Unorder() {
        String word = WordsList.element();
        System.out.println(word+"   String");
        char wordchars[] = word.toCharArray();
        ArrayList<Character> ls = new ArrayList<>();
        for (int i = 0; i < wordchars.length; i++) {
            ls.add(wordchars[i]);
            System.out.println(ls);
        }
        String scrambled = "";
        char letter;
        // draw the remaining letters in random order
        for (int i = 0; i < wordchars.length; i++) {
            letter = ls.get(new Random().nextInt(ls.size()));
            // Passing the index picks remove(int). Passing the char would widen it to an int and
            // remove by that position. Removing the first equal letter is enough, because
            // duplicate letters cannot be told apart.
            ls.remove(ls.indexOf(letter));
            scrambled = scrambled + letter;
            System.out.println(scrambled);
        }
        checkTrans();
        return scrambled;
    }

    public void countdown(){
        // Ticks every 500 ms so the shown seconds keep up with the real time. onFinish adds one
        // point and opens Result, the same way the last-word paths do.
        countdowntimer = new CountDownTimer(time,500) {
            public void onTick(long millisUntilFinished) {
                // Minutes and leftover seconds, with no zero padding. For 125400 ms: toMinutes
                // gives 2, toSeconds gives 125, 125 minus 120 leaves 5, so the label reads "2:5 ".
                counter.setText(String.format("%d:%d ",
                        TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds( millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished))));
            }
            public void onFinish() {
                score = score + 1;
                Intent i = new Intent(Game.this, Result.class);
                i.putExtra("score", score);
                i.putExtra("level", leveTV.getText());
                i.putExtra("count",wordcounter);
                countdowntimer.cancel();
                startActivity(i);
                finish();
            }
        }.start();
    }

    /**
     * Releases the previous player before creating a new one. Click and err share mp, so only one
     * sound player is held at a time.
     */
    public void Click(){
        if(mp!=null){
            mp.release();
        }
        mp = MediaPlayer.create(Game.this, R.raw.clik);
        mp.start();
    }

    /**
     * Drops the head word without scoring, then shows the next one with full chances and the hint
     * re-enabled. On the last word it ends the round and sends score plus one to Result instead.
     */
    public void skipping(){
        if (WordsList.size() == 1) {
            score = score + 1;
            Intent i = new Intent(Game.this, Result.class);
            i.putExtra("score", score);
            i.putExtra("level", leveTV.getText());
            i.putExtra("count",wordcounter);
            countdowntimer.cancel();
            startActivity(i);
            finish();
        } else {
            WordsList.pop();
            WordsART.pop();
            WordsENT.pop();
            wordTV.setText(Unorder());
            help.setEnabled(true);
            help.setTextColor(Color.RED);
            wordcount.setText("" + WordsList.size());
            chances = 3;
            chance.setText("" + chances);
        }


    }

    /**
     * Levels 1 to 3 show both translations of the head word. Level 4 blanks them and labels itself
     * "Hardest". Other level values leave the labels unchanged.
     */
    void checkTrans(){
        if(Level.equals("1")){
            ent.setText(WordsENT.element());
            art.setText(arabic());
            leveTV.setText("Easy");
        }
        if(Level.equals("2")){
            ent.setText(WordsENT.element());
            art.setText(arabic());
            leveTV.setText("Normal");
        }
        if(Level.equals("3")){
            ent.setText(WordsENT.element());
            art.setText(arabic());
            leveTV.setText("Hard");
        }
        if(Level.equals("4")){
            ent.setText("");
            art.setText("");
            leveTV.setText("Hardest");
        }
    }

    /**
     * Returns the head word's column-2 text only when column 4 of the first Settings row is "On",
     * otherwise an empty string. The query runs on every word change.
     */
    private String arabic() {
        Cursor cS = db.rawQuery("SELECT * FROM Settings",null);
        String mean = "";
        if(cS.moveToFirst()){
            if(cS.getString(4).equals("On"))mean=WordsART.element();
        }
        cS.close();
        return mean;
    }

    /**
     * Plays the error sound through the shared mp, releasing any sound that is still playing
     * first.
     */
    private void err() {
        if(mp!=null){
            mp.release();
        }
        mp = MediaPlayer.create(Game.this, R.raw.err);
        mp.start();
    }
}
