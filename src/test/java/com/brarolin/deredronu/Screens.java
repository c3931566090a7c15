package com.brarolin.deredronu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the sounds the host plays, and the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    final List<DataSource> played = new ArrayList<>();

    @Before
    public void sounds() {
        // As Start does: an hour long, so that the looping music never ends while the clock runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3600000, 0);
        });
    }

    boolean played(int sound) {
        return played.contains(DataSource.toDataSource("android.resource://com.brarolin.deredronu/" + sound));
    }

    /** Sets up the screen that {@code from} opened last, which must be a {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app, saves the name "Sam" and these ticks on Settings, and gives the menu that Save opens. */
    static Main saved(boolean music, boolean sounds, boolean arabic) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        if (shadowOf(main).peekNextStartedActivity() == null) main.setting.performClick();
        Settings settings = next(main, Settings.class);
        settings.name.setText("Sam");
        settings.music.setChecked(music);
        settings.sound.setChecked(sounds);
        settings.Ar.setChecked(arabic);
        settings.save.performClick();
        return next(settings, Main.class);
    }

    /** Taps the menu's button for level 1 to 4 and gives the round it opens. */
    static Game play(Main main, int level) {
        new Button[]{main.easy, main.normal, main.hard, main.harder}[level - 1].performClick();
        return next(main, Game.class);
    }

    /** Each row of a query's first column, as the app's database holds it. */
    static List<String> column(String sql) {
        List<String> rows = new ArrayList<>();
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("DATABASE", 0, null);
             Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        return rows;
    }
}
