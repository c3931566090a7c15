/*
 * Robolectric tests of Settings and Support. Settings shows the first-start defaults and answers
 * About and Ads with a toast. Its share and rate buttons both use one store link, and Save writes
 * the ticks and a blank name to the Settings row. Support's close button returns to Settings.
 */
package com.brarolin.deredronu;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends Screens {

    @Test
    public void settingsShowsTheSavedRowSavesTheTicksAndLinksToTheStore() {
        // A first start opens Settings, so the screen shows the default row.
        Settings settings = next(Robolectric.buildActivity(Main.class).setup().get(), Settings.class);
        assertEquals("Player", settings.name.getText().toString());
        assertTrue(settings.music.isChecked() && settings.sound.isChecked() && settings.Ar.isChecked());

        settings.about.performClick();
        assertEquals("soon", ShadowToast.getTextOfLatestToast());
        settings.ads.performClick();
        // Three toasts: the first-start name prompt and the two "soon" ones.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("soon", ShadowToast.getTextOfLatestToast());

        settings.shareApp.performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // Rate must open this same link, so it is kept for the comparison below.
        assertTrue(link.startsWith("https://play.google.com/store/apps/details?id="));
        settings.rate.performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());

        // A blank name is stored as the lowercase default, and the ticks are stored as On or Off
        // text.
        settings.name.setText("  ");
        settings.music.setChecked(false);
        settings.Ar.setChecked(false);
        settings.save.performClick();
        assertEquals(Arrays.asList("player Off On Off"), column("SELECT Name||' '||Music||' '||Sounds||' '||Ar FROM Settings"));
        next(settings, Main.class);
    }

    @Test
    public void supportCloseOpensSettings() {
        Support support = Robolectric.buildActivity(Support.class,
                new Intent(RuntimeEnvironment.getApplication(), Support.class)).setup().get();
        // Close opens Settings and finishes Support.
        support.close.performClick();
        assertEquals(Settings.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
        assertTrue(support.isFinishing());
    }
}
