/*
 * Base activity that adds nothing beyond the support library's ActionBarActivity.
 */
package com.selnenix.smarttoucher.core;

import android.support.v7.app.ActionBarActivity;

public class BaseActivity extends ActionBarActivity {

	@Override
	protected void onResume() {
		super.onResume();
	}
}
