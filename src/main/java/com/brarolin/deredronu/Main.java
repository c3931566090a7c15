/*
 * Sets up the shared SQLite database on first launch and serves as the level-picking screen.
 * onCreate creates the word tables, the Settings table and the High table if they are absent,
 * seeds Settings and the three word tables when they are empty, and then reads the Settings row to
 * decide whether the looping background music plays and whether click sounds are on. If the stored
 * name is still the default, it sends the player straight to Settings. Each level button opens
 * Game with a level extra from "1" to "4" and closes this screen, and onPause and onResume pause
 * and restart the shared music according to the Music column.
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
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import static android.widget.Toast.LENGTH_LONG;

public class Main extends Activity implements View.OnClickListener {



/**
 * These buttons are looked up in onCreate, and five of them use this activity as their click
 * listener; onClick tells them apart by comparing the clicked view with each field by reference.
 */
Button setting , easy , normal , hard , harder , exit ;
/**
 * This single player is shared through the static field. Result reaches it as Main.song. It is
 * set only here in onCreate, so it is null on a screen restored after the process was killed.
 */
public static MediaPlayer song;
/**
 * Cached copy of the Settings Sounds column. onCreate sets it to "Off" only when the stored value
 * is exactly "Off", so any other stored value keeps click sounds on.
 */
String soundONOF = "On";
/**
 * Player for the short click effect. Click releases the previous one before creating a new one, so
 * at most one click player is held at a time.
 */
private MediaPlayer mp ;
/**
 * Handle to the app's private database file named DATABASE, opened in onCreate and reused by
 * onResume to reread Settings.
 */
SQLiteDatabase db;




@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// Window features must be requested before setContentView; changing them after content has been
// added makes the framework throw.
requestWindowFeature(Window.FEATURE_NO_TITLE);
setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
setContentView(R.layout.activity_main);
// Routes the hardware volume keys to the music stream while this screen is shown, so they adjust
// the background music.
setVolumeControlStream(AudioManager.STREAM_MUSIC);
setting = findViewById(R.id.setting);
easy = findViewById(R.id.easy);
normal = findViewById(R.id.normal);
hard = findViewById(R.id.hard);
harder = findViewById(R.id.harder);


setting.setOnClickListener(this);
easy.setOnClickListener(this);
normal.setOnClickListener(this);
hard.setOnClickListener(this);
harder.setOnClickListener(this);




// Every CREATE uses IF NOT EXISTS, so this block does nothing on later launches and only creates
// tables that are missing.
db = openOrCreateDatabase("DATABASE", MODE_PRIVATE, null);
db.execSQL("CREATE TABLE IF NOT EXISTS Easy (Words VARCHAR , ENMeaning VARCHAR, ARMeaning VARCHAR);");
db.execSQL("CREATE TABLE IF NOT EXISTS Normal (Words VARCHAR , ENMeaning VARCHAR, ARMeaning VARCHAR);");
db.execSQL("CREATE TABLE IF NOT EXISTS Hard (Words VARCHAR , ENMeaning VARCHAR, ARMeaning VARCHAR);");



// Settings columns are read by position: 1 is Name, 2 is Music and 3 is Sounds, with 0 being ID.
// Reordering the columns would break the getString(1..3) calls here and in Result.
db.execSQL("CREATE TABLE IF NOT EXISTS Settings (ID VARCHAR,Name VARCHAR , Music VARCHAR, Sounds VARCHAR, Ar VARCHAR);");

// High is created with no rows and is not read in this file.
db.execSQL("CREATE TABLE IF NOT EXISTS High (Easy VARCHAR, Normal VARCHAR, Hard VARCHAR, Hardest VARCHAR);");

// moveToFirst returns false when the query has no rows, so the default row is inserted only into
// an empty table and is never duplicated on later launches.
Cursor cS = db.rawQuery("SELECT * FROM Settings", null);
if (!cS.moveToFirst()) {
// Default row with the name "Player" and Music, Sounds and Ar all set to "On".
db.execSQL("INSERT INTO Settings (ID,Name , Music , Sounds,Ar) VALUES('1','Player','On','On','On')");

}
cS.close();

// Each word table uses the same seed-if-empty pattern: one multi-row INSERT fills it the first
// time. If a table already holds any row, nothing is added, so edits to these lists do not reach
// installs that are already seeded.
Cursor cE = db.rawQuery("SELECT * FROM Easy", null);
if (!cE.moveToFirst()) {
db.execSQL("INSERT INTO Easy (Words , ENMeaning , ARMeaning) VALUES('cat','a wild animal of the cat family','قط'),('bus','transport in a communal road vehicle','حافلة'),('apple','the tree which bears apples', 'تفاح'),('face','the face as expressing emotion; an expression shown on the face','وجه'),('fish','a limbless cold-blooded vertebrate animal with gills and fins and living wholly in water','سمك'),('new','of recent origin or arrival' , 'جديد'),('only','solely or exclusively','فقط'),('last','final','اخير'),('cup','a small, bowl-shaped container for drinking','فنجان'),('ready','fully prepared','جاهز'),('join','link; connect','انضمام'),('hear','listen or pay attention to','يسمع'),('care','a feeling of or occasion for anxiety','اهتمام'),('brown','of a color produced by mixing red, yellow, and blue, as of dark wood or rich soil','لون بنّي'),('page','one side of a sheet of paper in a collection of sheets bound together, ','صفحة'),('need','expressing necessity or obligation','حاجة'),('neck','the part of a persons or animals body connecting the head to the rest of the body','رقبة'),('shelf','a flat length of wood or rigid materia','رف'),('way','a method, style, or manner of doing something','طريق'),('young','having lived or existed for only a short time','عمر صغير') ;");
}
cE.close();

Cursor cN = db.rawQuery("SELECT * FROM Normal", null);
if (!cN.moveToFirst()) {
// Values sit inside single-quoted SQL literals, so any added text containing an apostrophe must
// double it ('') or the whole statement fails. The existing entries contain none.
db.execSQL("INSERT INTO Normal (Words, ENMeaning , ARMeaning) VALUES('consider','deem to be','يعتبر'),('accord','concurrence of opinion','اتفاق'),('evident','clearly revealed to the mind or the senses or judgment', 'واضح'),('practice','a customary way of operation or behavior','يمارس'),('gripe','complain','تذمر'),('intend','have in mind as a purpose' , 'اعتزم'),('concern','something that interests you because it is important','اهتمام'),('issue','some situation or event that is thought about','قضية'),('approach','move towards','مقاربة'),('establish','set up or found','إنشاء'),('utter','without qualification','بدون مؤهل'),('conduct','direct the course of; manage or control','سلوك'),('engage','consume all of one^s attention or time','تعلق'),('obtain','come into possession of','الحصول على'),('scarce','deficient in quantity or number compared with the demand, ','نادر'),('policy','a plan of action adopted by an individual or social group','سياسات'),('straight','successive, without a break','مباشرة'),('apparent','clearly revealed to the mind or the senses or judgment','واضح'),('property','a basic or essential attribute shared by members of a class','خاصية'),('concept','an abstract or general idea inferred from specific instances','مفهوم');");
}
cN.close();



Cursor cH = db.rawQuery("SELECT * FROM Hard", null);
if (!cH.moveToFirst()) {
// Hard is seeded with 30 words, while Easy and Normal get 20 each.
db.execSQL("INSERT INTO Hard (Words, ENMeaning , ARMeaning) VALUES('reprise','repeat an earlier theme of a composition','اقتص'),('viscous','having the sticky properties of an adhesive','لزج'),('apposite','being of striking appropriateness and pertinence','في محله'),('exegesis','an explanation or critical interpretation','تفسير'),('pendulous','hanging loosely or bending downward','متدل'),('apocryphal','being of questionable authenticity','مشكوك بأمره'),('euphony','any pleasing and harmonious sounds','عذوبة الصوت'),('pellucid','transparently clear; easily understandable','واضح،سهل الفهم'),('fructify','become productive or fruitful','أخصب'),('unconscionable','greatly exceeding bounds of reason or moderation','غير معقول'),('largesse','liberality in bestowing gifts','سخاء'),('preen','dress or groom with elaborate care','تأنق'),('bucolic','idyllically rustic','ريفي شاعري'),('captious','tending to find and call attention to faults','صعب إرضاؤه'),('fracas','noisy quarrel','مشاجرة'),('sleight','adroitness in using the hands','خدعة'),('nonentity','a person of no influence','شخص تافه'),('jocund','full of or showing high-spirited merriment','مازح'),('chary','characterized by great caution','حذر'),('fractious','easily irritated or annoyed','سهل اغضابه'),('stentorian','very loud or booming','جهوري'),('spate','a large number or amount or extent','فيض'),('vapid','lacking significance or liveliness or spirit or zest','بايخ'),('emend','make corrections to','صحح'),('cryptic','of an obscure nature','خفي'),('crabbed','annoyed and irritable','نكد المزاج'),('debacle','a sound defeat','هزيمة'),('palatial','suitable for or like a large and stately mansion','فخم'),('nuance','a subtle difference in meaning or opinion or attitude','فارق بسيط'),('prognosticate','make a prediction about; tell in advance','تنبؤ');");
}
cH.close();







// music start  first


if (song != null) {
// Releasing the old static player before replacing it keeps a second copy of the music from
// playing when a new Main is created, for example by Result's home button.
song.release();
}

// MediaPlayer.create returns a player that is already prepared, so start can follow without a
// prepare call. Looping keeps the track repeating until it is paused or released.
song = MediaPlayer.create(Main.this, R.raw.app_music);
song.setLooping(true);





Cursor cSong = db.rawQuery("SELECT * FROM Settings", null);
// Music (column 2) plays only when it is exactly "On". Sounds (column 3) turns click sounds off
// only when it is exactly "Off".
if (cSong.moveToFirst()) {
if (cSong.getString(2).equals("On")) {
song.start();
}
if (cSong.getString(3).equals("Off")) {
soundONOF = "Off";
}
}
cSong.close();



// the default name means the player has not set one yet
Cursor cPlayer = db.rawQuery("SELECT * FROM Settings", null);
if (cPlayer.moveToFirst()) {
// finish only schedules this activity's teardown and does not return, so the rest of onCreate,
// including the touch listener setup, still runs after the hand-over to Settings.
if (cPlayer.getString(1).equals("Player")) {


if (soundONOF == "On") {
Click();
}
Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
v.vibrate(50);
Intent i = new Intent(Main.this, Settings.class);
startActivity(i);
overridePendingTransition(android.R.anim.slide_in_left,
android.R.anim.slide_out_right);
finish();
Toast.makeText(getApplicationContext(), "Please Set Your Name", LENGTH_LONG).show();

}
}
cPlayer.close();




// Swaps the settings button's background while it is held. Returning false leaves the event
// unconsumed, so normal click handling still fires onClick on release.
setting.setOnTouchListener(new View.OnTouchListener() {
@Override
public boolean onTouch(View view, MotionEvent motionEvent) {
switch (motionEvent.getAction()){

case MotionEvent.ACTION_DOWN:
setting.setBackgroundResource(R.drawable.pressedsetting);

break;
case MotionEvent.ACTION_UP:
setting.setBackgroundResource(R.drawable.settings);


break;
}return false;
}
});




}


@Override
public void onClick(View view) {

// Each branch plays the click if sounds are on, vibrates, starts its target and finishes this
// screen, so Main is not left on the back stack.
if (view == setting) {

if (soundONOF == "On") {
Click();
}
Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
v.vibrate(50);
Intent i = new Intent(Main.this, Settings.class);
startActivity(i);
overridePendingTransition(android.R.anim.slide_in_left,
android.R.anim.slide_out_right);
finish();

}

if (view == easy) {

if (soundONOF == "On") {
Click();
}
Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
v.vibrate(50);
Intent i = new Intent(Main.this, Game.class);
// Game receives the level as a string extra: "1" from easy, "2" from normal, "3" from hard and "4"
// from harder.
i.putExtra("level", "1");//save extra info //
startActivity(i);
finish();

overridePendingTransition(android.R.anim.slide_in_left,
android.R.anim.slide_out_right);
}

if (view == normal) {


if (soundONOF == "On") {
Click();
}
Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
v.vibrate(50);
Intent i = new Intent(Main.this, Game.class);
i.putExtra("level", "2");//save extra info //
startActivity(i);
finish();
overridePendingTransition(android.R.anim.slide_in_left,
android.R.anim.slide_out_right);

}
if (view == hard) {


if (soundONOF == "On") {
Click();
}
Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
v.vibrate(50);
Intent i = new Intent(Main.this, Game.class);
i.putExtra("level", "3");//save extra info //
startActivity(i);
finish();
overridePendingTransition(android.R.anim.slide_in_left,
android.R.anim.slide_out_right);

}

if (view == harder) {


if (soundONOF == "On") {
Click();
}
Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
// The harder button vibrates for 100 ms, twice the 50 ms used by the other buttons.
v.vibrate(100);
Intent i = new Intent(Main.this, Game.class);
i.putExtra("level", "4");//save extra info //
startActivity(i);
finish();
overridePendingTransition(android.R.anim.slide_in_left,
android.R.anim.slide_out_right);

}



}






/**
 * Builds a fresh player on each call so the click always plays from its start. Releasing the
 * previous one first frees it even if it is still playing, which cuts that earlier click short.
 */
public void Click() {

if (mp != null) {
mp.release();
}

mp = MediaPlayer.create(Main.this, R.raw.clik);
mp.start();



}




@Override
protected void onPause() {
super.onPause();
// onResume restarts the music only if Settings still says "On".
song.pause();
}

@Override
protected void onResume() {
super.onResume();

// Rereads Settings instead of using a cached value, so the stored Music value at the time of
// resuming decides. onResume also runs right after onCreate, where start may hit an already
// playing player; that call has no effect.
Cursor cSong = db.rawQuery("SELECT * FROM Settings", null);
if (cSong.moveToFirst()) {
if (cSong.getString(2).equals("On")) {
song.start();
}
}
cSong.close();

}


}
