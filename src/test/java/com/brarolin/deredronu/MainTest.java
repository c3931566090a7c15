/*
 * Robolectric tests of the menu. They check what a first start writes to the database and that a
 * second start adds nothing. They also check how each button opens its screen with a vibration and
 * a pressed background, and how the saved music and sound settings govern the looping music and
 * the tap sound.
 */
package com.brarolin.deredronu;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends Screens {

    /**
     * Joins the four tables' row counts into one string, so a single comparison checks all the
     * seeding.
     */
    private static final String COUNTS = "SELECT (SELECT COUNT(*) FROM Easy) || ' ' || (SELECT COUNT(*) FROM Normal)"
            + " || ' ' || (SELECT COUNT(*) FROM Hard) || ' ' || (SELECT COUNT(*) FROM Settings)";

    @Test
    public void firstStartSeedsTheTablesOnceAndAsksForTheName() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // A first start seeds 20 Easy, 20 Normal and 30 Hard words and one Settings row of
        // defaults, leaves High empty, and sends the player to Settings.
        assertEquals(Arrays.asList("20 20 30 1"), column(COUNTS));
        assertEquals(Arrays.asList("1 Player On On On"), column("SELECT ID||' '||Name||' '||Music||' '||Sounds||' '||Ar FROM Settings"));
        assertEquals(Arrays.asList("0"), column("SELECT COUNT(*) FROM High"));
        next(main, Settings.class);
        assertEquals("Please Set Your Name", ShadowToast.getTextOfLatestToast());

        // A second start leaves the counts unchanged, so seeding is not repeated.
        Robolectric.buildActivity(Main.class).setup();
        assertEquals(Arrays.asList("20 20 30 1"), column(COUNTS));
    }

    @Test
    public void menuOpensEachLevelAndSettingsWithItsPressedBackground() {
        Main main = saved(true, true, true);
        assertNull(shadowOf(main).getNextStartedActivity());
        for (int level = 1; level <= 4; level++) {
            // Each button passes its level as the string extra "1" to "4".
            assertEquals("" + level, play(main, level).getIntent().getStringExtra("level"));
        }
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // The latest vibration lasts 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // Touch down swaps in the pressed drawable, and touch up restores the normal one.
        main.setting.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(R.drawable.pressedsetting, shadowOf(main.setting.getBackground()).getCreatedFromResId());
        main.setting.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(R.drawable.settings, shadowOf(main.setting.getBackground()).getCreatedFromResId());
        // Runs the queued main-looper work before checking that Settings opened.
        shadowOf(main.getMainLooper()).idle();
        next(main, Settings.class);
    }

    @Test
    public void musicFollowsTheSavedSettingAndSoundsOffSilencesTaps() {
        ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
        // The defaults turn music on, so the static song plays and loops, and startup plays the
        // click sound.
        assertTrue(Main.song.isPlaying() && Main.song.isLooping());
        assertTrue(played(R.raw.clik));
        first.pause();
        assertFalse(Main.song.isPlaying());
        first.resume();
        assertTrue(Main.song.isPlaying());

        // With music and sounds off, resuming must not restart the music.
        saved(false, false, true);
        ActivityController<Main> menu = Robolectric.buildActivity(Main.class).setup();
        menu.pause().resume();
        assertFalse(Main.song.isPlaying());
        // Clears the recorded sounds so the check below sees only what the tap plays.
        played.clear();
        menu.get().easy.performClick();
        assertFalse(played(R.raw.clik));
    }
}
