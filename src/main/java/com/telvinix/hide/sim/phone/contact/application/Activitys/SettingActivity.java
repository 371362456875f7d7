/*
 * Lists the share, rate, more-apps and privacy-policy actions and dispatches each tap in one
 * onClick switch, mostly to static EUGeneralClass helpers. The privacy entry instead builds an
 * ACTION_VIEW intent for EUGeneralHelper.privacy_policy_url, and the system hands it to whichever
 * app handles that URI.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;

/**
 * Settings, opened from the home screen's settings icon: share the app, rate it, more apps from
 * the developer and the privacy policy.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        EUGeneralClass.BottomNavigationColor(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.ll_share_app).setOnClickListener(this);
        findViewById(R.id.ll_rate_app).setOnClickListener(this);
        findViewById(R.id.ll_more_apps).setOnClickListener(this);
        findViewById(R.id.ll_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ll_share_app:
                EUGeneralClass.ShareApp(this);
                break;
            case R.id.ll_rate_app:
                // Unlike the one-argument call on the rate-or-exit screen, this overload gets the
                // store link built from EUGeneralHelper.rate_url plus this app's package name, the
                // app's name and the prompt text.
                EUGeneralClass.ConformRateDialog(this, EUGeneralHelper.rate_url + getPackageName(),
                        getString(R.string.app_name), "If you enjoy this app, please rate it.");
                break;
            case R.id.ll_more_apps:
                EUGeneralClass.MoreApps(this);
                break;
            case R.id.ll_privacy_policy:
                // Uri.parse does not check the string, and the app that handles ACTION_VIEW for it
                // opens on top, so this activity stays beneath it on the back stack.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EUGeneralHelper.privacy_policy_url)));
                break;
        }
    }
}
