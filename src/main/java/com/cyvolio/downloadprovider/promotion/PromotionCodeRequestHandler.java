/*
 * Receives the activation code HTTP response for the promotion screen, parses it, stores its
 * fields and shows them, or shows an error.
 */
package com.cyvolio.downloadprovider.promotion;

import android.text.TextUtils;

import org.apache.http.Header;

import com.cyvolio.downloadprovider.network.http.HttpResponseHandler;

final class PromotionCodeRequestHandler extends HttpResponseHandler {
	final PromotionCodeActivity activity;

	PromotionCodeRequestHandler(PromotionCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, Object resultObj,Object extra) {
		ActivationCodeInfo activationCodeInfo = null;
		// A result that is not a String leaves the info null, which takes the error branch below.
		if (resultObj instanceof String) {
			activationCodeInfo = PromotionManager2
					.parseActivationCodeInfo((String) resultObj);
		}
		// A response that parses but has an empty code is treated like bad JSON: error 1.
		if ((activationCodeInfo instanceof ActivationCodeInfo)
				&& !TextUtils.isEmpty(activationCodeInfo.activationCode)) {
			new StringBuilder("onHttpFinish, activationCodeInfo.mActivationCode = ")
					.append(activationCodeInfo.activationCode);
			// All four fields are saved before display, so later reads such as the copy button see
			// the new code.
			PromotionManager2.saveActivationCode(activationCodeInfo.activationCode);
			PromotionManager2.saveActivationCodeType(activationCodeInfo.type);
			PromotionManager2.saveActivationPrefix(activationCodeInfo.prefix);
			PromotionManager2.saveActivationCodePeriod(activationCodeInfo.period);

			activity.showCode(activationCodeInfo.prefix, activationCodeInfo.activationCode,
							activationCodeInfo.type, activationCodeInfo.period);
		} else {
			activity.showError(1);
		}
	}

	@Override
	public final void onFailure(Throwable throwable, Object extra) {
		// Network or transport failure shows error 2, distinct from the parse error 1.
		activity.showError(2);
	}

}
