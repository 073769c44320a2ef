/*
 * Builds the promotion popup for its host activity and picks one of six setups from the static
 * PromotionDialogActivity.dialogType. Type 0 is the first-run offer, 1 a waiting text, 5 and 2
 * two-button code offers, 3 a failure chosen by PromotionManager3's status, and 4 a success
 * showing the claimed flow. The constructor inflates one shared layout, stores its views in the
 * activity's fields, shows only the parts the type needs and attaches listeners. Button handlers
 * are DialogInterface listeners, either set directly or wrapped by the bind helpers, and most of
 * them end by closing the activity's dialog.
 */
package com.cyvolio.downloadprovider.promotion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

final class PromotionDialog extends Dialog
{
  /**
   * The close listeners reach the host through this field to call closeDialog, and the bind
   * helpers read its button views from it.
   */
  final PromotionDialogActivity activity;

  /**
   * dialogType is read only here, so it must be set before the dialog is built. Any value outside
   * 0 to 5 leaves every part at its layout default and attaches no listener.
   */
  public PromotionDialog(PromotionDialogActivity dialogActivity, Context context)
  {
    super(context, R.style.bt_dialog);
    this.activity = dialogActivity;
    View contentView = getLayoutInflater().inflate(R.layout.promotion_dialog, null);
    // Found views go into the activity's fields rather than into this dialog, because the bind
    // helpers below read them back through this.activity.
    dialogActivity.titleView = ((TextView)contentView.findViewById(R.id.dlg_title));
    dialogActivity.messageView = ((TextView)contentView.findViewById(R.id.dlg_content));
    // firstButtonLayout holds dlg_title_layout, secondButtonLayout the one-button bar
    // (dlg_1btn_layout), contentLayout the two-button bar (dlg_2btn_layout) and extraLayout the
    // waiting bar.
    dialogActivity.firstButtonLayout = ((LinearLayout)contentView.findViewById(R.id.dlg_title_layout));
    dialogActivity.secondButtonLayout = ((LinearLayout)contentView.findViewById(R.id.dlg_1btn_layout));
    dialogActivity.contentLayout = ((LinearLayout)contentView.findViewById(R.id.dlg_2btn_layout));
    dialogActivity.extraLayout = ((LinearLayout)contentView.findViewById(R.id.dlg_waitting_layout));
    // Type 0 uses the single bottom button, sends confirmation to DialogConfirmListener and
    // dismissal to DialogDismissListener2, and logs the networkData source stat each time it is
    // built.
    if (PromotionDialogActivity.dialogType == 0)
    {
      dialogActivity.firstButtonLayout.setVisibility(View.VISIBLE);
      dialogActivity.secondButtonLayout.setVisibility(View.VISIBLE);
      String notifyTitle = PromotionManager2.getCodeNotifyTitle();
      String notifyDetail = PromotionManager2.getCodeNotifyDetail();
      // TextUtils.isEmpty treats null and "" alike, so a missing or empty configured title falls
      // back to the string resource; the detail below follows the same rule.
      if (!TextUtils.isEmpty(notifyTitle))
        dialogActivity.titleView.setText(notifyTitle);
      else
        dialogActivity.titleView.setText(R.string.promotion_traffic_title);
      if (!TextUtils.isEmpty(notifyDetail))
        dialogActivity.messageView.setText(notifyDetail);
      else
        dialogActivity.messageView.setText(R.string.promotion_traffic_detail);
      // buttonText must be assigned before bindBottomButton runs, because the helper reads it from
      // the activity; swapping the order would make it read an unassigned field.
      dialogActivity.buttonText = ((TextView)contentView.findViewById(R.id.dlg_bottom_btn));
      dialogActivity.buttonText.setText(R.string.promotion_btn_text);
      bindBottomButton(new DialogConfirmListener(this));
      setOnDismissListener(new DialogDismissListener2(this));
      StatReporter3.reportSourceEvent("networkData");
    }
    else if (PromotionDialogActivity.dialogType == 1)
    {
      // Type 1 hides the title bar and shows only the waiting text with no button listeners;
      // DialogDismissListener3 turns its dismissal into closing the activity.
      dialogActivity.firstButtonLayout.setVisibility(View.GONE);
      dialogActivity.extraLayout.setVisibility(View.VISIBLE);
      dialogActivity.extraView = ((TextView)contentView.findViewById(R.id.dlg_wait_txt));
      dialogActivity.extraView.setText(R.string.promotion_content_now_flow);
      dialogActivity.extraLayout.setVisibility(View.VISIBLE);
      setOnDismissListener(new DialogDismissListener3(dialogActivity));
    }
    else if (PromotionDialogActivity.dialogType == 5)
    {
      // Types 5 and 2 share the two-button bar and the text fallbacks but differ in listeners and
      // stat source. Their buttons are wired with setOnClickListener directly, not through the
      // tag-based bind helpers.
      dialogActivity.firstButtonLayout.setVisibility(View.VISIBLE);
      dialogActivity.contentLayout.setVisibility(View.VISIBLE);
      String notifyTitle = PromotionManager2.getCodeNotifyTitle();
      String notifyDetail = PromotionManager2.getCodeNotifyDetail();
      if (!TextUtils.isEmpty(notifyTitle))
        dialogActivity.titleView.setText(notifyTitle);
      else
        dialogActivity.titleView.setText(dialogActivity.getString(R.string.promotion_eleven_title));
      if (!TextUtils.isEmpty(notifyDetail))
        dialogActivity.messageView.setText(notifyDetail);
      else
        dialogActivity.messageView.setText(R.string.promotion_eleven_detail);
      // By their ids, subtitleView is the left button (cancel text) and detailView the right
      // button (get-code text).
      dialogActivity.subtitleView = ((TextView)contentView.findViewById(R.id.dlg_left_btn));
      dialogActivity.detailView = ((TextView)contentView.findViewById(R.id.dlg_right_btn));
      dialogActivity.detailView.setText(R.string.promotion_code_btn_text);
      dialogActivity.subtitleView.setText(R.string.promotion_code_btn_cancel);
      dialogActivity.detailView.setOnClickListener(new GetCodeClickListener(this));
      dialogActivity.subtitleView.setOnClickListener(new CancelClickListener(this));
      // A cancel, such as back, goes to CancelListener. Because cancelling also dismisses,
      // DialogDismissListener3 then closes the activity.
      setOnCancelListener(new CancelListener(this));
      setOnDismissListener(new DialogDismissListener3(dialogActivity));
      StatReporter3.reportSourceEvent("doubleEleven");
    }
    else if (PromotionDialogActivity.dialogType == 2)
    {
      dialogActivity.firstButtonLayout.setVisibility(View.VISIBLE);
      dialogActivity.contentLayout.setVisibility(View.VISIBLE);
      String notifyTitle = PromotionManager2.getCodeNotifyTitle();
      String notifyDetail = PromotionManager2.getCodeNotifyDetail();
      if (!TextUtils.isEmpty(notifyTitle))
        dialogActivity.titleView.setText(notifyTitle);
      else
        dialogActivity.titleView.setText(dialogActivity.getString(R.string.promotion_code_title));
      if (!TextUtils.isEmpty(notifyDetail))
        dialogActivity.messageView.setText(notifyDetail);
      else
        dialogActivity.messageView.setText(R.string.promotion_code_detail);
      dialogActivity.subtitleView = ((TextView)contentView.findViewById(R.id.dlg_left_btn));
      dialogActivity.detailView = ((TextView)contentView.findViewById(R.id.dlg_right_btn));
      dialogActivity.detailView.setText(R.string.promotion_code_btn_text);
      dialogActivity.subtitleView.setText(R.string.promotion_code_btn_cancel);
      // Same wiring as type 5, but both cancel paths log the activationCode cancel stat.
      dialogActivity.detailView.setOnClickListener(new ActivationCodeClickListener(this));
      dialogActivity.subtitleView.setOnClickListener(new ActivationCancelClickListener(this));
      setOnCancelListener(new ActivationCancelListener(this));
      setOnDismissListener(new DialogDismissListener3(dialogActivity));
      StatReporter3.reportSourceEvent("activationCode");
    }
    else if (PromotionDialogActivity.dialogType == 3)
    {
      // Type 3 is the failure dialog. PromotionHandler2 stores the status before calling
      // showFailureDialog, and the status alone picks the buttons and message: -1, -2, -99 or any
      // other value.
      dialogActivity.firstButtonLayout.setVisibility(View.VISIBLE);
      dialogActivity.titleView.setText(R.string.promotion_title_failure_flow);
      dialogActivity.iconView = ((ImageView)contentView.findViewById(R.id.dlg_left_icon));
      dialogActivity.iconView.setVisibility(View.VISIBLE);
      int status = PromotionManager3.getInstance().getStatus();
      String message;
      // -1 and -2 get a single Close button at the bottom. -99 and all other values get a left
      // close handler and a right Retry button.
      if (status == -1)
      {
        dialogActivity.secondButtonLayout.setVisibility(View.VISIBLE);
        dialogActivity.buttonText = ((TextView)contentView.findViewById(R.id.dlg_bottom_btn));
        dialogActivity.buttonText.setText(R.string.close);
        bindBottomButton(new EndedCloseListener(this));
        message = "抱歉，本活动已经结束";
      }
      else if (status == -2)
      {
        dialogActivity.firstButtonLayout.setVisibility(View.VISIBLE);
        dialogActivity.secondButtonLayout.setVisibility(View.VISIBLE);
        dialogActivity.buttonText = ((TextView)contentView.findViewById(R.id.dlg_bottom_btn));
        dialogActivity.buttonText.setText(R.string.close);
        bindBottomButton(new ClaimedCloseListener(this));
        message = "你已经领取过高速通道流量";
      }
      else if (status == -99)
      {
        // -99 is the status PromotionHandler2 stores when a result message has no FlowResult and
        // arg1 is -99; here Retry starts a new claim.
        dialogActivity.firstButtonLayout.setVisibility(View.VISIBLE);
        dialogActivity.contentLayout.setVisibility(View.VISIBLE);
        dialogActivity.subtitleView = ((TextView)contentView.findViewById(R.id.dlg_left_btn));
        dialogActivity.detailView = ((TextView)contentView.findViewById(R.id.dlg_right_btn));
        dialogActivity.detailView.setText(R.string.retry);
        bindLeftButton(new NetworkErrorCloseListener(this));
        bindRightButton(new NetworkErrorRetryListener(this));
        message = "网络不给力，请检查后重试";
      }
      else
      {
        // Covers every other status, such as -100 for a failed request or an unrecognised result
        // code, with the generic failure message and retry.
        dialogActivity.contentLayout.setVisibility(View.VISIBLE);
        dialogActivity.subtitleView = ((TextView)contentView.findViewById(R.id.dlg_left_btn));
        dialogActivity.detailView = ((TextView)contentView.findViewById(R.id.dlg_right_btn));
        dialogActivity.detailView.setText(R.string.retry);
        bindLeftButton(new FailureCloseListener(this));
        bindRightButton(new FailureRetryListener(this));
        message = "领取失败，请重试";
      }
      dialogActivity.messageView.setText(message);
    }
    else if (PromotionDialogActivity.dialogType == 4)
    {
      // Type 4 is the success dialog, built from the flow and expiry date that PromotionHandler2
      // stores on a code 0 result.
      dialogActivity.firstButtonLayout.setVisibility(View.VISIBLE);
      dialogActivity.contentLayout.setVisibility(View.VISIBLE);
      dialogActivity.titleView.setText(R.string.promotion_title_success_flow);
      dialogActivity.iconView = ((ImageView)contentView.findViewById(R.id.dlg_left_icon));
      dialogActivity.iconView.setVisibility(View.VISIBLE);
      dialogActivity.iconView.setImageDrawable(dialogActivity.getResources().getDrawable(R.drawable.promotion_dlg_icon_smell));
      // flow is given in MB
      int flowGb = PromotionManager3.getInstance().getFlow() / 1024;
      String expireDate = PromotionManager3.getInstance().getExpireDate();
      // The division by 1024 is integer division: 3072 shows as 3 GB, 1500 as 1, and anything
      // under 1024 as 0.
      String message = String.format("你已成功领取%sGB高速通道流量，有效期至%s", Integer.valueOf(flowGb), expireDate);
      dialogActivity.messageView.setText(message);
      dialogActivity.subtitleView = ((TextView)contentView.findViewById(R.id.dlg_left_btn));
      dialogActivity.detailView = ((TextView)contentView.findViewById(R.id.dlg_right_btn));
      dialogActivity.subtitleView.setText(" 关闭  ");
      dialogActivity.detailView.setText("查看详情");
      // Left closes the activity's dialog. Right opens the user tab and dismisses, which fires
      // DialogDismissListener.
      bindLeftButton(new SuccessCloseListener(this));
      bindRightButton(new ViewDetailsListener(this));
      setOnDismissListener(new DialogDismissListener(this));
    }
    // Content is attached only after every visibility, text and listener change, so the dialog
    // appears in its final state.
    setContentView(contentView);
  }

  /**
   * Stores the listener as the left button's tag and installs DialogTagClickListener, which reads
   * the tag back and calls it with this dialog and index 0. A null listener leaves the button
   * unbound, and subtitleView must be assigned first.
   */
  private void bindLeftButton(DialogInterface.OnClickListener listener)
  {
    if (listener != null)
    {
      this.activity.subtitleView.setTag(listener);
      this.activity.subtitleView.setOnClickListener(new DialogTagClickListener(this));
    }
  }

  /**
   * Same tag pattern for the right button through DialogButtonClickListener. activity.detailView
   * must already be set, and a null listener leaves the button unbound.
   */
  private void bindRightButton(DialogInterface.OnClickListener listener)
  {
    if (listener != null)
    {
      this.activity.detailView.setTag(listener);
      this.activity.detailView.setOnClickListener(new DialogButtonClickListener(this));
    }
  }

  /**
   * Same tag pattern for the bottom button through DialogButtonClickListener2. It requires
   * activity.buttonText to be set first.
   */
  private void bindBottomButton(DialogInterface.OnClickListener listener)
  {
    if (listener != null)
    {
      this.activity.buttonText.setTag(listener);
      this.activity.buttonText.setOnClickListener(new DialogButtonClickListener2(this));
    }
  }
}
