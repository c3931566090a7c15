/*
 * Screen showing the support layout, whose close button vibrates for 50 ms, opens Settings and
 * finishes itself with a slide transition.
 */
package com.brarolin.deredronu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

public class Support extends Activity {
    ImageButton close;
    ImageView mPie,sPie,lPie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features cannot be added after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_support);

        close=findViewById(R.id.closeSupport);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //=========================vibration======================//
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);
                // A new Settings screen is started rather than returning to an earlier one, and
                // finish removes this screen, so back from Settings does not reopen it.
                Intent i = new Intent(Support.this, Settings.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                finish();

            }
        });
    }
}
