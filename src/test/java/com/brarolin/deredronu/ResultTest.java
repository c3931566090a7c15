/*
 * Robolectric tests of the result screen after the Normal round that round() plays before each
 * test. They check what the screen shows and that Home returns to the menu. They check that
 * sharing first asks for storage, then saves a picture and offers it through a chooser. They also
 * check that screens rebuilt without the menu's static music player still pause, resume and share.
 */
package com.brarolin.deredronu;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultTest extends Screens {

    private Result result;

    /** A Normal round of six right guesses and the rest skipped: 7 of 20, with the last word. */
    @Before
    public void round() {
        Game game = play(saved(true, true, true), 2);
        List<String> words = column("SELECT Words FROM Normal");
        for (int i = 0; i < 6; i++) {
            game.guess.setText(words.get(i));
            game.guessbtn.performClick();
        }
        while (!game.isFinishing()) game.skip.performClick();
        // Result must be the screen that the finished round opened.
        result = next(game, Result.class);
    }

    @Test
    public void resultShowsNameScoreAndLevelAndHomeOpensMain() {
        // The name comes from the one that saved() stored.
        assertEquals("Sam", result.nametv.getText().toString());
        assertEquals("7 of 20", result.scoretv.getText().toString());
        assertEquals("Normal Level", result.leveltv.getText().toString());
        result.home.performClick();
        next(result, Main.class);
    }

    @Test
    public void shareAsksForStorageFirstThenSavesTheScreenAndSharesIt() {
        // Without storage permission, share asks for write access and shows a toast instead of
        // saving.
        result.share.performClick();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(result).getLastRequestedPermission().requestedPermissions);
        assertEquals("Allow it and try again", ShadowToast.getTextOfLatestToast());

        // Granting both permissions and mounting storage let the second tap write the picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        result.share.performClick();
        // The picture sits in a folder under external storage and must not be empty.
        File picture = new File(Environment.getExternalStorageDirectory(), "Unordered Game/myScore.jpg");
        assertTrue(picture.length() > 0);
        assertEquals("Image saved!", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps a send intent whose stream is the picture's file Uri and whose text
        // mentions the score.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("score"));
    }

    @Test
    public void screensRestoredAfterTheProcessDiedPauseResumeAndShareWithoutTheMenusMusic() {
        // Clearing the static music player, as in a process where the menu never started, checks
        // that Result, Game and Settings still pause and resume without it.
        Main.song = null;
        Result restored = Robolectric.buildActivity(Result.class, result.getIntent()).setup().pause().resume().get();
        restored.share.performClick();
        // Permission is still not granted in this test, so share takes the asking path.
        assertEquals("Allow it and try again", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(Game.class, new Intent().putExtra("level", "1")).setup().pause().resume();
        Robolectric.buildActivity(Settings.class).setup().pause().resume();
    }
}
