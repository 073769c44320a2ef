/*
 * Host activity for the promotion dialog. onCreate reads the dialog type from the intent and
 * builds the dialog, onStart shows it, and closeDialog dismisses it and finishes. The static
 * instance field points at the live host until closeDialog clears it.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;

public class PromotionDialogActivity extends BaseActivity {
    public static PromotionDialogActivity instance = null;
    /**
     * Static, so the dlg_type of the most recently created host is shared; it stays 0 when the
     * extra is missing.
     */
    static int dialogType = 0;
    TextView titleView = null;
    TextView messageView = null;
    ImageView iconView = null;
    LinearLayout firstButtonLayout = null;
    LinearLayout secondButtonLayout = null;
    TextView buttonText = null;
    LinearLayout contentLayout = null;
    TextView subtitleView = null;
    TextView detailView = null;
    TextView extraView = null;
    LinearLayout extraLayout = null;
    private PromotionDialog dialog = null;

    /**
     * Dismiss and finish run only while instance is set, so a second call just clears the fields
     * again; both fields are cleared either way.
     */
    public final void closeDialog() {
        if (instance != null) {
            this.dialog.dismiss();
            finish();
        }
        this.dialog = null;
        instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            dialogType = intent.getIntExtra("dlg_type", 0);
        }
        if (this.dialog == null) {
            this.dialog = new PromotionDialog(this, this);
        }
        instance = this;
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // For dialog type 0, leaving the screen clears the manager's in-progress flag, unless it
        // is waiting for a login, in which case the flag is left as it is.
        PromotionManager3 manager = PromotionManager3.getInstance();
        if (dialogType == 0 && !manager.isWaitingLogin()) {
            manager.setInProgress(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the dialog is shown again each time the activity comes back to
        // the foreground.
        this.dialog.show();
    }
}
