package com.selnenix.smarttoucher.cc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.spread.AppActions;

/**
 * Tells that the feature needs the upgrade and opens this app's store page.
 */
public class UpgradeActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_activity);
        findViewById(R.id.upgrade_store).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppActions.openUrl(this, "market://details?id=" + getPackageName());
    }
}
