/*
 * Routes member-request messages to the user-centre screen by what. Three codes pass the list in
 * obj to onDataReceived with detail type 1, 2 or 3. Three remove the row whose id is in obj and
 * toast, as success, the name that the removal returns. Three toast a name for a failed delete,
 * and unknown codes are ignored.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.os.Message;

import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.pad.R;

/**
 * Member request results for the user-centre screen: lists (sites, movies, series) replace the
 * shown list; a delete that went through removes the row, and either way a toast says so.
 */
final class DetailMessageCallback implements MessageCallback {
	final UserCenterDetailActivity activity;

	DetailMessageCallback(UserCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only a String obj counts as an id; list messages carry other objects, so id is null for
		// them and goes unused.
		String id = msg.obj instanceof String ? (String) msg.obj : null;
		switch (msg.what) {
		case 1716850688:
			UserCenterDetailActivity.onDataReceived(activity, msg.obj, 1);
			break;
		case 1716850693:
			UserCenterDetailActivity.onDataReceived(activity, msg.obj, 2);
			break;
		case 1716850698:
			UserCenterDetailActivity.onDataReceived(activity, msg.obj, 3);
			break;
		case 1716850691:
			toast(R.string.user_center_delete_ok, activity.removeWebsite(id));
			break;
		case 1716850696:
			toast(R.string.user_center_delete_ok, UserCenterDetailActivity.removeCinema(activity, id));
			break;
		case 1716850701:
			toast(R.string.user_center_delete_ok, UserCenterDetailActivity.removeSitcom(activity, id));
			break;
		case 1716850692:
			toast(R.string.user_center_delete_fail, UserCenterDetailActivity.findWebsiteName(activity, id));
			break;
		case 1716850697:
			toast(R.string.user_center_delete_fail, UserCenterDetailActivity.findCinemaTitle(activity, id));
			break;
		// For series, a failed delete shows the raw id rather than a looked-up title.
		case 1716850702:
			toast(R.string.user_center_delete_fail, id);
			break;
		default:
			break;
		}
	}

	/**
	 * A null name becomes an empty string, so the format argument is never null.
	 */
	private void toast(int format, String name) {
		XLToast.showToast(activity.getApplicationContext(), activity.getString(format, name == null ? "" : name));
	}
}
