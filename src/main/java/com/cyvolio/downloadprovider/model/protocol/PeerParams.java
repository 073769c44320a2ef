/*
 * Builds a query string naming this device and user, e.g.
 * "peer_id=P&product_id=X&version=V&userid=&imei=I", with values appended as they are and not
 * URL-encoded.
 */
package com.cyvolio.downloadprovider.model.protocol;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;

public final class PeerParams {
	public static String buildPeerParams() {
		StringBuffer sb = new StringBuffer();
		String peerid = "" + DeviceInfo.getPeerId();
		String channel = DeviceInfo.getVersion(BrothersApplication.instance);
		String product = DeviceInfo.getProductId(BrothersApplication.instance);
		String imei = DeviceInfo.getImei();
		// Only a logged-in user adds an id; otherwise the userid key is still present but its
		// value is empty.
		String userid = (LoginManager.getInstance().isLoggedIn()
			? ("" + LoginManager.getInstance().getUserId())
			: "");
		sb.append("peer_id=").append(peerid)
			.append("&product_id=").append(product)
			.append("&version=").append(channel)
			.append("&userid=").append(userid)
			.append("&imei=").append(imei);
		return sb.toString();
	}
}
