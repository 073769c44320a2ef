/*
 * Opens PaymentWayActivity from a CloudVodList when its pay button is tapped, passing paystyle and
 * from values as intent extras.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.content.Intent;
import android.view.View;

import com.cyvolio.downloadprovider.member.pay.ui.PaymentWayActivity;
import com.cyvolio.downloadprovider.pad.R;

final class PayButtonClickListener implements View.OnClickListener {
    final CloudVodList vodList;

    PayButtonClickListener(CloudVodList cloudVodList) {
        this.vodList = cloudVodList;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.vod_list_pay_btn:
                Intent intent = new Intent();
                intent.putExtra("paystyle", 2);
                // The explicit class target sends the intent straight to PaymentWayActivity,
                // started from the vod list's own context.
                intent.setClass(this.vodList.getContext(), PaymentWayActivity.class);
                intent.putExtra("from", 3);
                this.vodList.getContext().startActivity(intent);
                return;
            default:
                return;
        }
    }
}
