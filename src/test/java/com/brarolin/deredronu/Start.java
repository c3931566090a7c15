package com.brarolin.deredronu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the Android host would, with Robolectric standing in for the device: it
 * launches the activity that the manifest names MAIN/LAUNCHER, follows the screens that it opens,
 * and prints the one in front, the text of each of its views and the latest toast.
 * Run by `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The host plays the app's sounds; Robolectric needs their length (an hour: the music loops).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        while (intent != null) {
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(front).getNextStartedActivity();
        }
        System.out.println("Screen: " + front.getClass().getSimpleName());
        print(front.findViewById(android.R.id.content));
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            return;
        }
        String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "[" + view.getContentDescription() + "]";
        if (view instanceof CompoundButton) text += ((CompoundButton) view).isChecked() ? " ticked" : " unticked";
        System.out.println("  " + view.getClass().getSimpleName() + " "
                + view.getResources().getResourceEntryName(view.getId()) + ": " + text);
    }
}
