/*
 * Receives the outcome of Sina authorization. On success it reports the bind and wraps the
 * returned access token and expiry in a SinaAppConfig. The token and secret are then copied into
 * the helper's fields and into its storage under "sina_token" and "sina_secret". Error, exception
 * and cancel each show a toast and finish the helper's activity, and error and exception also
 * report a failed bind.
 */
package com.cyvolio.downloadprovider.share2;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.share.sina.net.AuthCallback;
import com.cyvolio.downloadprovider.share.sina.net.AuthError;
import com.cyvolio.downloadprovider.share.sina.net.SinaAppConfig;
import com.cyvolio.downloadprovider.share.sina.net.SinaResponse;

public final class SinaAuthListener implements AuthCallback {
    final WeiboShareHelper host;
    private Context context;

    public SinaAuthListener(WeiboShareHelper helper, Context context) {
        host = helper;
        this.context = context;
    }

    @Override
    public final void onComplete(Bundle bundle) {
        ShareStatistics.getInstance(host.activity).reportBind(2, 0);
        // Bundle.getString returns null for a missing key, so a reply without a token passes null
        // on.
        String token = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        SinaAppConfig sinaAppConfig = new SinaAppConfig(token, "YOUR_SINA_APP_SECRET");
        sinaAppConfig.setExpiresIn(expiresIn);
        // The secret is read back from the config, so the field and storage get the same value.
        host.sinaSecret = sinaAppConfig.getSecret();
        host.sinaToken = sinaAppConfig.token;
        host.storage.put("sina_token", sinaAppConfig.token);
        host.storage.put("sina_secret", sinaAppConfig.getSecret());
    }

    @Override
    public final void onError(AuthError error) {
        error.getErrorMessage();
        ShareStatistics.getInstance(host.activity).reportBind(2, 1);
        Toast.makeText(context, "", Toast.LENGTH_LONG).show();
        host.activity.finish();
    }

    @Override
    public final void onException(SinaResponse sinaResponse) {
        ShareStatistics.getInstance(host.activity).reportBind(2, 1);
        Toast.makeText(context, "Auth exception : " + sinaResponse.getMessage(), Toast.LENGTH_LONG).show();
        host.activity.finish();
    }

    @Override
    public final void onCancel() {
        // Cancel reports nothing to ShareStatistics, unlike error and exception.
        Toast.makeText(context, context.getString(R.string.share_auth_cancel), Toast.LENGTH_LONG).show();
        host.activity.finish();
    }
}
