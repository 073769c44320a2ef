/*
 * Turns the login screen's messages into view updates: error tips that put focus on the field at
 * fault, and the union login list's visibility and refreshes. The list message refreshes the
 * adapter and then starts icon loading, and each later ICON_LOADED message only refreshes the
 * adapter again.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfo;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfoParser;

/**
 * The login screen's messages: 1 shows the no-net tip again, 2 and 3 the password and account
 * tips, 264285 the union login list has been fetched, UnionLoginInfo.ICON_LOADED an icon is ready.
 */
final class LoginHandler extends Handler
{
	final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity)
	{
		this.activity = loginActivity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Messages that arrive after finish() are dropped, so no view of a closing activity is
		// touched.
		if (activity.isFinishing())
			return;
		switch (msg.what)
		{
		case 1:
			activity.showNoNetHint();
			break;
		case LoginActivity.ACCOUNT_NAME_UNMATCH_PWD:
			activity.passwordEdit.requestFocus();
			activity.showAccountUnmatchPwdTip();
			break;
		case LoginActivity.ACCOUNT_NAME_IS_NOT_EXIST:
			activity.userNameEdit.requestFocus();
			activity.showAccountNotExistTip();
			break;
		case 264285:
			boolean hasInfos = UnionLoginInfoParser.infos.size() > 0;
			// With no entries, the union login layout keeps its space (INVISIBLE) while the tip
			// text takes none (GONE).
			activity.unionLoginLayout.setVisibility(hasInfos ? View.VISIBLE : View.INVISIBLE);
			activity.otherLoginTipText.setVisibility(hasInfos ? View.VISIBLE : View.GONE);
			activity.unionLoginAdapter.notifyDataSetChanged();
			activity.loadUnionLoginIcons();
			break;
		case UnionLoginInfo.ICON_LOADED:
			activity.unionLoginAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
