/*
 * Checks whether the wallet client is present by asking the package manager for the info of its
 * package.
 */
package com.cyvolio.downloadprovider.member.pay.client;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.StringUtils;

/**
 * Stands in for the wallet SDK's client check: the wallet client is there when its package is
 * installed. When it is not, the user is told so and false comes back.
 */
public class PayClientChecker {

	/** The wallet client's package. */
	static final String WALLET_PACKAGE = "com.example.wallet";

	private final Activity activity;

	public PayClientChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean isAvailable() {
		try {
			activity.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			StringUtils.createInfoDialog(activity, activity.getString(R.string.pay_client_missing),
					activity.getString(R.string.isee), null).show();
			return false;
		}
	}
}
