/*
 * Shows a screen with back, rate and exit entries and routes each tap through one onClick switch,
 * either to the activity's own back handling or to static helpers of EUGeneralClass.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.os.Bundle;
import android.view.View;

import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;

/**
 * Opened by back on the home screen when Splash_Exit_Ads is "1": rate the app or exit it. Back
 * returns to the home screen beneath.
 */
public class RateExitActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and fail on setOnClickListener.
        setContentView(R.layout.activity_rate_exit);
        EUGeneralClass.BottomNavigationColor(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.ll_rate).setOnClickListener(this);
        findViewById(R.id.ll_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The back icon reuses onBackPressed, so it acts exactly like the system back key.
                onBackPressed();
                break;
            case R.id.ll_rate:
                EUGeneralClass.ConformRateDialog(this);
                break;
            case R.id.ll_exit:
                EUGeneralClass.ExitApp(this);
                break;
        }
    }
}
