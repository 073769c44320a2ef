/*
 * Handles a tap on a third-party login entry in the login screen's list. While the entry list is
 * loading, it only shows a toast. If the list is empty, it shows a failure toast and requests the
 * login configuration again. Otherwise it opens UnionLoginActivity for the tapped entry.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfo;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfoParser;
import com.cyvolio.downloadprovider.model.protocol.ProtocolRequests;
import com.cyvolio.downloadprovider.pad.R;

final class LoginUnionItemClickListener implements AdapterView.OnItemClickListener {
    final LoginActivity activity;

    LoginUnionItemClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // UnionLoginAdapter disables every row while a login is running, so taps during an attempt
        // do nothing.
        if (view.isEnabled()) {
            if (UnionLoginInfoParser.loading) {
                Context applicationContext = this.activity.getApplicationContext();
                ToastType toastType = ToastType.XLTOAST_TYPE_SMILE;
                // The toastType local is never passed on; the toast gets only the context and the
                // text.
                ToastUtil.showToast(applicationContext, this.activity.getString(R.string.union_login_fetching));
            } else if (UnionLoginInfoParser.infos.size() == 0) {
                Context applicationContext = this.activity.getApplicationContext();
                ToastType toastType = ToastType.XLTOAST_TYPE_SMILE;
                ToastUtil.showToast(applicationContext, this.activity.getString(R.string.union_login_fetch_fail));
                // The activity's handler is passed as the target for the configuration request's
                // reply.
                ProtocolRequests.getInstance().requestLoginConfig(this.activity.handler);
            } else {
                this.activity.dismissErrorTip();
                // The error tip is dismissed before leaving. The tapped entry travels as the
                // "unioninfo_data" extra, cast to UnionLoginInfo so the matching putExtra overload
                // is chosen.
                Intent intent = new Intent(this.activity, UnionLoginActivity.class);
                intent.putExtra("unioninfo_data", (UnionLoginInfo) this.activity.unionLoginAdapter.getItem(position));
                this.activity.startActivity(intent);
            }
        }
    }
}
