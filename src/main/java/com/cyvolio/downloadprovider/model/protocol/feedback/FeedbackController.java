/*
 * Sends one user feedback submission and retries it after a failure. submitFeedback stores
 * comments, mail and qq in fields, builds a device string and hands everything to
 * ProtocolRequests.requestCidQuery. The reply target it passes is sender, a CallbackHandler built
 * around this controller's FeedbackControllerHandler. That handler reads tryTimes, needTryAgain
 * and the stored fields to call submitFeedback again, so these fields are state shared by the two
 * classes.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.model.protocol.ProtocolRequests;
import com.cyvolio.downloadprovider.model.protocol.stat.ReportInfo;

/**
 * The Class FeedbackController.
 * 
 */
public final class FeedbackController {
    /** tag. */
    public final String TAG = "fe-FeedBackController";
    
    private final int feedbackType = 1;
    
    /**
     * Caps the sends per instance, and tryTimes is never reset. With 3, the first send and two
     * retries run (tryTimes 1, 2, 3), and the check 3 < 3 then stops further attempts.
     */
    static int MAX_TRY_TIMES = 3;
    
    private Context context;
    private CallbackHandler sender;
    private MessageCallback listener;
    int tryTimes = 0;
    boolean needTryAgain = true;
    String mail = null;
    String qq = null;
    String comments = null;
    
    public FeedbackController(Context context) {
        // The handler has to exist before sender is built, because sender wraps it.
        this.listener = new FeedbackControllerHandler(this);
        this.context = context;
        this.sender = new CallbackHandler(listener);
    }
    
    public final void submitFeedback(String comments, String mail, String qq) {
        StringBuilder builder = new StringBuilder();
        builder.append("submitComments comments=").append(comments).append(",mTryTime=")
                .append(tryTimes);
        
        this.mail = mail;
        this.qq = qq;
        this.comments = comments;

        boolean networkTrue = NetworkUtil.isNetworkAvailable(context);
        if (networkTrue) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            String devicesInfo = Build.MODEL + imei;
            // Example: model "AB 1" with device id "99" gives "AB_199". A null device id is joined
            // in as the text "null".
            devicesInfo = devicesInfo.replace(' ', '_');

            ProtocolRequests.getInstance();
            ProtocolRequests.requestCidQuery(context, qq, mail, comments, ReportInfo.getDeviceInfo(),
                    ReportInfo.getProductId(), "127.0.0.1", ReportInfo.getVersion(), devicesInfo, sender);
            tryTimes++;
        } else {
            // Without network nothing is sent and tryTimes stays unchanged. needTryAgain set to
            // false stops FeedbackControllerHandler from retrying on this instance from then on.
            needTryAgain = false;
        }
    }
    
}
