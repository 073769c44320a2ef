/*
 * Routes clicks on the user-center page to actions by view id, using one instance that the
 * fragment attaches to its clickable views. The title-bar right button builds a logout
 * confirmation dialog and stores it in the fragment's logoutDialog field, which the confirm and
 * cancel listeners later clear. The login and register views start those flows. The pay-member
 * views open the payment screen with a pay style chosen from the VIP tier read from the fragment's
 * LoginManager. The remaining rows report a stat where needed and open play history, sitcom detail
 * or settings.
 */
package com.cyvolio.downloadprovider.frame.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.frame.settings.SettingsIndexActivity;
import com.cyvolio.downloadprovider.member.login.ui.UserCenterDetailActivity;
import com.cyvolio.downloadprovider.member.login.ui.UserInfoActivity;
import com.cyvolio.downloadprovider.member.pay.ui.PaymentWayActivity;
import com.cyvolio.downloadprovider.member.register.ui.RegisterActivity;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.vod.playlist.VodHistoryActivity;

final class UserClickListener implements View.OnClickListener {
    final UserFragment fragment;

    UserClickListener(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(final View v) {
        // Ids with no case fall to default and do nothing.
        switch (v.getId()) {
            default:
                break;

            case R.id.titlebar_right: {
                // The exit stat is reported before the dialog is built, so it counts taps and not
                // confirmed logouts.
                StatReporter3.reportExitEvent("exit");

                // An earlier dialog is dismissed and dropped first, so taps never stack two logout
                // dialogs; an exception while dismissing is printed and ignored, so a new dialog
                // is still built.
                if (fragment.logoutDialog != null) {
                    try {
                        if (fragment.logoutDialog.isShowing()) {
                            fragment.logoutDialog.dismiss();
                        }

                        fragment.logoutDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The dialog asks the user to confirm logging out, with confirm and cancel buttons
                // and the fail icon; each button clears logoutDialog again through its listener.
                fragment.logoutDialog = new ConfirmDialog(fragment.getActivity());
                fragment.logoutDialog.setConfirmButtonText("退出登录");
                fragment.logoutDialog.setCancelButtonText("取消");
                fragment.logoutDialog.setMessage("你确定要退出登录吗？");
                final Drawable failIcon = fragment.getResources().getDrawable(R.drawable.dlg_icon_fail);
                fragment.logoutDialog.setIcon(failIcon);
                fragment.logoutDialog.setConfirmListener(new LogoutConfirmListener(fragment));
                fragment.logoutDialog.setCancelListener(new LogoutCancelListener(fragment));
                fragment.logoutDialog.show();
                break;
            }

            case R.id.user_center_info:
            case R.id.user_center_avatar_img: {
                // The profile screen opens only when logged in; on the logged-out page these taps
                // do nothing.
                if (fragment.loginManager.isLoggedIn()) {
                    fragment.startActivity(new Intent(fragment.getActivity(), UserInfoActivity.class));
                }
                break;
            }
            case R.id.user_center_login:
            case R.id.user_center_login_btn_ly: {
                // Login starts only when not logged in, so taps on a logged-in page are ignored.
                if (!fragment.loginManager.isLoggedIn()) {
                    fragment.loginManager.startLogin(fragment.getActivity(), null, 1);
                }
                break;
            }
            case R.id.user_center_register_btn: {
                // Register opens whatever the login state.
                fragment.startActivity(new Intent(fragment.getActivity(), RegisterActivity.class));
                break;
            }
            case R.id.user_center_pay_member_ly:
            case R.id.user_center_pay_member_item: {
                if (fragment.loginManager.isLoggedIn()) {
                    // Pay style is 2 for a non-VIP and for an expired platinum or other-tier VIP,
                    // 3 for diamond, 1 for active platinum and 0 for another active VIP; only 3, 1
                    // and 0 also carry "nowdate". For example, an active platinum member gets
                    // paystyle 1 plus the formatted expire date. Diamond is chosen without an
                    // expiry check.
                    Intent intent = new Intent();
                    if (!fragment.loginManager.isVip()) {//not vip
                        intent.putExtra("paystyle", 2);

                    } else if (fragment.loginManager.isDiamondVip()) {//diamond
                        intent.putExtra("paystyle", 3);
                        intent.putExtra("nowdate", fragment.getExpireTime());

                    } else if (fragment.loginManager.isPlatinumVip()) {//platinum
                        if (fragment.loginManager.isVipExpired()) {
                            intent.putExtra("paystyle", 2);
                        } else {
                            intent.putExtra("paystyle", 1);
                            intent.putExtra("nowdate", fragment.getExpireTime());
                        }
                    } else {
                        if (fragment.loginManager.isVipExpired()) {
                            intent.putExtra("paystyle", 2);
                        } else {
                            intent.putExtra("paystyle", 0);
                            intent.putExtra("nowdate", fragment.getExpireTime());
                        }
                    }
                    intent.setClass(fragment.getActivity(), PaymentWayActivity.class);
                    intent.putExtra("from", 2);
                    // The payment screen is started for a result with request code 1; when not
                    // logged in, nothing opens.
                    fragment.startActivityForResult(intent, 1);
                }
                break;
            }
            case R.id.user_center_vodrecord_click_ly: {
                // Both rows report action 8015 with their own label before opening their screen.
                StatReporter3.reportTaskAction(8015, "vodRecord", null);
                fragment.startActivity(new Intent(fragment.getActivity(), VodHistoryActivity.class));
                break;
            }
            case R.id.user_center_sitcom_ly: {
                StatReporter3.reportTaskAction(8015, "sitcom", null);
                UserCenterDetailActivity.start(fragment.getActivity(), 3);
                break;
            }
            case R.id.user_center_setting_ly: {
                // Settings is started through the host activity and not the fragment, so no result
                // comes back to the fragment.
                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), SettingsIndexActivity.class));
                break;
            }
        }
    }
}
