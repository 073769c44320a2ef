/*
 * Turns uiHandler messages into view updates on the fragment. Code 3000 redraws the whole page;
 * 3001 redraws only for connection state 0 and otherwise just shows the logged-out panel. Three
 * MemberRequestManager codes refresh the sitcom count, and any other code is ignored.
 */
package com.cyvolio.downloadprovider.frame.user;

import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.member.login.net.MemberRequestManager;
import com.cyvolio.downloadprovider.pad.R;

final class UserMessageHandler implements MessageCallback {
    final UserFragment fragment;

    UserMessageHandler(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1716850701:
                updateSitcomCount();
                break;
            case 1716850698: {
                // This code refreshes the count only when arg1 is 0.
                if (message.arg1 == 0) {updateSitcomCount();}
                break;
            }
            case 1716858880: {
                updateSitcomCount();
                break;
            }

            case 3000: {
                fragment.refreshLoginState();
                break;
            }
            case 3001:
                // arg1 carries the new connection state from LoginListener: 0 gets a full redraw,
                // and any other value hides the member panel and shows the logged-out one.
                if (message.arg1 == 0) {
                    fragment.refreshLoginState();
                }else{
                    fragment.titleView.setText(R.string.user_center_title);
                    fragment.memberLayout.setVisibility(View.GONE);
                    fragment.loggedOutLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Reads the current count: -1 leaves the text unchanged, 0 shows the plain title, and for
     * example 5 fills the count string with "5".
     */
    private void updateSitcomCount(){
        int allResource = MemberRequestManager.getInstance().getTvCount();
        if(allResource != -1){
            if (allResource == 0) {
                fragment.sitcomCountView.setText(fragment.getString(R.string.user_center_sitcom_title));
            } else {
                fragment.sitcomCountView.setText(
                        fragment.getString(
                                R.string.user_center_sitcom_count,
                                String.valueOf(allResource)
                        )
                );
            }
        }
    }
}
