/*
 * Robolectric tests of a round. They check each level's name, clock, word, chances and meanings,
 * then how guess, hint and skip change the chances and the word count. They also check that the
 * round ends on its last word or when its clock runs out, and that leaving it stops the clock.
 * Each test reaches a round through the shared helpers that save settings and tap a level button,
 * and reads the expected words straight from the app's database in table order.
 */
package com.brarolin.deredronu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameTest extends Screens {

    /**
     * Advances the main looper's clock and runs any delayed work due by then, which is what moves
     * the round's countdown.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Sorts the characters so that two strings with the same letters compare equal whatever their
     * order; "tac" and "cat" both give "act".
     */
    private static String letters(CharSequence word) {
        char[] chars = word.toString().toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /**
     * Checks the shown word by its letters only, then the chances left and the words left in the
     * round.
     */
    private static void assertShows(Game game, String word, String chances, String count) {
        assertEquals(letters(word), letters(game.wordTV.getText()));
        assertEquals(chances, game.chance.getText().toString());
        assertEquals(count, game.wordcount.getText().toString());
    }

    @Test
    public void aRoundAtEachLevelShowsItsNameCountClockWordAndMeanings() {
        // Level 4 draws from the Hard table, so its word and count match level 3 and only its name
        // differs.
        String[] names = {"Easy", "Normal", "Hard", "Hardest"}, tables = {"Easy", "Normal", "Hard", "Hard"};
        // Clock patterns after one idle second; Hard shows 5:4x, which agrees with the skip test,
        // where the Hard round ends between 349 and 351 seconds.
        String[] counts = {"20", "20", "30", "30"}, clocks = {"1:5\\d ", "4:\\d ", "5:4\\d ", "7:2\\d "};
        Main menu = saved(true, true, true);
        for (int level = 1; level <= 4; level++) {
            Game game = play(menu, level);
            idleFor(1);
            String table = tables[level - 1];
            // The first row is joined with '|' so that the split gives the word, the English
            // meaning and the Arabic meaning.
            List<String> first = column("SELECT Words||'|'||ENMeaning||'|'||ARMeaning FROM " + table + " LIMIT 1");
            String[] row = first.get(0).split("\\|");
            assertEquals(names[level - 1], game.leveTV.getText().toString());
            assertTrue(game.counter.getText().toString().matches(clocks[level - 1]));
            assertShows(game, row[0], "3", counts[level - 1]);
            // Level 4 shows neither meaning.
            assertEquals(level == 4 ? "" : row[1], game.ent.getText().toString());
            assertEquals(level == 4 ? "" : row[2], game.art.getText().toString());
        }
        // With Arabic unticked, the English meaning still shows and the Arabic one is blank.
        Game noArabic = play(saved(true, true, false), 1);
        assertEquals(column("SELECT ENMeaning FROM Easy LIMIT 1").get(0), noArabic.ent.getText().toString());
        assertEquals("", noArabic.art.getText().toString());
    }

    @Test
    public void guessRejectsEmptyCostsAChanceWhenWrongDropsOnTheThirdMissAndScoresWhenRight() {
        Game game = play(saved(true, true, true), 1);
        List<String> words = column("SELECT Words FROM Easy");
        // An empty guess only shows an error; the chances and the count stay as they were.
        game.guessbtn.performClick();
        assertEquals("Dont leave it empty", game.err.getText().toString());
        assertShows(game, words.get(0), "3", "20");

        game.guess.setText("zzz");
        game.guessbtn.performClick();
        assertEquals("Wrong", game.err.getText().toString());
        assertTrue(played(R.raw.err));
        assertShows(game, words.get(0), "2", "20");
        // Two more misses make three, which drops the word: the next word shows, chances reset to
        // 3 and the count falls from 20 to 19.
        game.guessbtn.performClick();
        game.guessbtn.performClick();
        assertShows(game, words.get(1), "3", "19");

        game.guess.setText(words.get(1));
        game.guessbtn.performClick();
        assertEquals("Good", game.err.getText().toString());
        assertShows(game, words.get(2), "3", "18");
        while (!game.isFinishing()) game.skip.performClick();
        // One right guess ends with score 2, as six right guesses give 7 in ResultTest and none
        // give 1 in the skip test.
        assertEquals(2, shadowOf(game).getNextStartedActivity().getIntExtra("score", 0));
    }

    @Test
    public void hintGivesTheFirstLetterForAChanceAndComesBackAfterARightGuess() {
        Game game = play(saved(true, true, true), 1);
        List<String> words = column("SELECT Words FROM Easy");
        // The hint writes the word's first letter into the field, costs one chance and disables
        // itself for this word.
        game.help.performClick();
        assertEquals(words.get(0).substring(0, 1), game.guess.getText().toString());
        assertShows(game, words.get(0), "2", "20");
        assertFalse(game.help.isEnabled());

        game.guess.setText(words.get(0));
        game.guessbtn.performClick();
        assertShows(game, words.get(1), "3", "19");
        // A right guess enables the hint again, now with red text.
        assertTrue(game.help.isEnabled());
        assertEquals(Color.RED, game.help.getCurrentTextColor());
    }

    @Test
    public void skipDropsTheWordAndTheLastWordOrTheClockEndsTheRound() {
        Game game = play(saved(true, true, true), 2);
        List<String> words = column("SELECT Words FROM Normal");
        // A skip after a hint brings the hint back and resets the chances to 3.
        game.help.performClick();
        game.skip.performClick();
        assertShows(game, words.get(1), "3", "19");
        assertTrue(game.help.isEnabled());
        // Eighteen more skips take the count from 19 down to 1 without ending the round; skipping
        // that last word opens Result with score 1.
        for (int left = 19; left > 1; left--) game.skip.performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
        game.skip.performClick();
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(Result.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("score", 0));

        // Settings were saved earlier in this test, so the fresh menu's next screen is the round,
        // which next checks.
        Game timed = play(Robolectric.buildActivity(Main.class).setup().get(), 3);
        // With no input, the Hard round has not ended after 349 seconds; two more seconds open
        // Result.
        idleFor(349);
        assertNull(shadowOf(timed).getNextStartedActivity());
        idleFor(2);
        Result shown = next(timed, Result.class);
        assertEquals("1 of 30", shown.scoretv.getText().toString());
        assertEquals("Hard Level", shown.leveltv.getText().toString());
    }

    @Test
    public void leavingByXOrBackStopsTheClock() {
        Game game = play(saved(true, true, true), 1);
        // X opens the menu and finishes the round.
        game.X.performClick();
        next(game, Main.class);
        assertTrue(game.isFinishing());
        Game back = play(Robolectric.buildActivity(Main.class).setup().get(), 1);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // 200 seconds outlast the Easy clock, which shows 1:5x after one second, so any screen
        // started here would come from a clock still running after the round was left.
        idleFor(200);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(shadowOf(back).getNextStartedActivity());
    }
}
