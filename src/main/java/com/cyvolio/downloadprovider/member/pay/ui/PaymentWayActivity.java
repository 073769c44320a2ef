/*
 * Offers the membership recharge choices. One row opens PaymentOrderActivity, passing the
 * "paystyle" and "nowdate" extras through. The other row opens ActivationActivity and is shown
 * only for paystyle 2. Both rows report a pay event and pass "from" as 3 when this screen was
 * opened with from 3, otherwise 0. In the from-3 case this screen finishes after launching.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.SimpleTitleBar;
import com.cyvolio.downloadprovider.member.activation.ui.ActivationActivity;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

public class PaymentWayActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RelativeLayout paymentLayout;
	private RelativeLayout activationLayout;
	private SimpleTitleBar titleBar;

	/**
	 * Read from the launching intent in onCreate and forwarded unchanged to the order screen.
	 */
	private int payStyle = -1;
	// 当前日期
	private String nowDate = "";
	// 取得从页面传过来的值
	private int fromWhere;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_rl:
			StatReporter3.reportPayEvent();
			Intent paymentIntent = new Intent(PaymentWayActivity.this,
					PaymentOrderActivity.class);
			paymentIntent.putExtra("paystyle", payStyle);
			paymentIntent.putExtra("nowdate", nowDate);
			if (fromWhere == 3) {
				paymentIntent.putExtra("from", 3);
			} else {
				paymentIntent.putExtra("from", 0);
			}
			startActivity(paymentIntent);
			if (fromWhere == 3) {
				finish();
			}
			break;
		case R.id.activation_rl:
			StatReporter3.reportPayEvent();
			Intent intent = new Intent(PaymentWayActivity.this,
					ActivationActivity.class);
			if (fromWhere == 3) {
				intent.putExtra("from", 3);
			} else {
				intent.putExtra("from", 0);
			}
			startActivity(intent);
			if (fromWhere == 3) {
				finish();
			}
			break;
		case R.id.simple_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_way);
		payStyle = getIntent().getIntExtra("paystyle", -1);
		nowDate = getIntent().getStringExtra("nowdate");
		// 取得从页面传过来的值
		fromWhere = getIntent().getIntExtra("from", 1);

		titleBar = (SimpleTitleBar) findViewById(R.id.payment_way_titlebar);
		titleBar.setTitle(R.string.userinfo_member_recharge);
		titleBar.setOnBackClickListener(this);

		paymentLayout = (RelativeLayout) findViewById(R.id.payment_rl);
		paymentLayout.setOnClickListener(this);

		activationLayout = (RelativeLayout) findViewById(R.id.activation_rl);
		activationLayout.setOnClickListener(this);
		if (payStyle == 2) {
			activationLayout.setVisibility(View.VISIBLE);
		} else {
			activationLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatReporter3.reportEnterEvent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes on back and still passes the event to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
