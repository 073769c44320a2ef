/*
 * Shows a purchase confirmation built from three intent extras, and closes with RESULT_OK from
 * either the title-bar back or the OK button.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.pad.R;

/**
 * Tells the user what was bought (extras userName, productname, buytime); the button returns to
 * the order screen.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		((TextView) findViewById(R.id.titlebar_title)).setText(R.string.pay_success_title);
		findViewById(R.id.titlebar_left).setOnClickListener(this);
		findViewById(R.id.pay_success_ok).setOnClickListener(this);
		((TextView) findViewById(R.id.pay_success_text)).setText(getString(R.string.pay_success_text,
				getIntent().getStringExtra("userName"), getIntent().getStringExtra("productname"),
				getIntent().getStringExtra("buytime")));
	}

	@Override
	public void onClick(View v) {
		// Both clickable views share this handler, so either tap reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		finish();
	}
}
