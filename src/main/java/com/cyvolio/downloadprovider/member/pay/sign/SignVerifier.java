/*
 * Gives a wallet result's signature verdict from its text alone, without using any key or network.
 */
package com.cyvolio.downloadprovider.member.pay.sign;

import android.app.Activity;

/**
 * Checks the signature of a wallet result string (resultStatus={..};memo={..};result={..}):
 * 0 when it can be trusted, 1 when not. A result without content (a cancel) carries nothing to
 * check; signed content can't be verified here, as this build holds no billing key, so it is
 * refused.
 */
public class SignVerifier {

	private final String result;

	public SignVerifier(String result, Activity activity) {
		this.result = result;
	}

	public int checkSign() {
		int start = result.indexOf("result={");
		// Empty means the closing brace sits right after result={, which for result={} is at start
		// + 8 and gives 0; result={x}, or a block with no closing brace, gives 1.
		if (start < 0 || result.indexOf('}', start) == start + "result={".length()) {
			return 0;
		}
		return 1;
	}
}
