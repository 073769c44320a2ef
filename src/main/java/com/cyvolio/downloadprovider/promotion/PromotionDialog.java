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

/**
 * Builds one layout and shows the part chosen by PromotionDialogActivity.dialogType: 0 intro, 1
 * waiting, 2 activation code, 3 failure, 4 success, 5 the eleven variant.
 */
final class PromotionDialog extends Dialog
{
  final PromotionDialogActivity activity;

  public PromotionDialog(PromotionDialogActivity paramPromotionDialogActivity, Context paramContext)
  {
    super(paramContext, R.style.bt_dialog);
    this.activity = paramPromotionDialogActivity;
    View localView = getLayoutInflater().inflate(R.layout.promotion_dialog, null);
    // Views go into the activity's fields, and the bind helpers read them back through
    // this.activity, so each view must be assigned before it is bound.
    paramPromotionDialogActivity.titleView = ((TextView)localView.findViewById(R.id.dlg_title));
    paramPromotionDialogActivity.messageView = ((TextView)localView.findViewById(R.id.dlg_content));
    paramPromotionDialogActivity.firstButtonLayout = ((LinearLayout)localView.findViewById(R.id.dlg_title_layout));
    paramPromotionDialogActivity.secondButtonLayout = ((LinearLayout)localView.findViewById(R.id.dlg_1btn_layout));
    paramPromotionDialogActivity.contentLayout = ((LinearLayout)localView.findViewById(R.id.dlg_2btn_layout));
    paramPromotionDialogActivity.extraLayout = ((LinearLayout)localView.findViewById(R.id.dlg_waitting_layout));
    // dialogType is static and read only here, so it must be set before construction; a later
    // change does not rebuild the dialog.
    if (PromotionDialogActivity.dialogType == 0)
    {
      paramPromotionDialogActivity.firstButtonLayout.setVisibility(0);
      paramPromotionDialogActivity.secondButtonLayout.setVisibility(0);
      String str4 = PromotionManager2.getCodeNotifyTitle();
      String str5 = PromotionManager2.getCodeNotifyDetail();
      // Server text wins, and a null or empty value falls back to the string resource.
      if (!TextUtils.isEmpty(str4))
        paramPromotionDialogActivity.titleView.setText(str4);
      else
        paramPromotionDialogActivity.titleView.setText(R.string.promotion_traffic_title);
      if (!TextUtils.isEmpty(str5))
        paramPromotionDialogActivity.messageView.setText(str5);
      else
        paramPromotionDialogActivity.messageView.setText(R.string.promotion_traffic_detail);
      paramPromotionDialogActivity.buttonText = ((TextView)localView.findViewById(R.id.dlg_bottom_btn));
      paramPromotionDialogActivity.buttonText.setText(R.string.promotion_btn_text);
      bindBottomButton(new DialogConfirmListener(this));
      setOnDismissListener(new DialogDismissListener2(this));
      StatReporter3.reportSourceEvent("networkData");
    }
    else if (PromotionDialogActivity.dialogType == 1)
    {
      // The waiting variant hides the title and binds no button.
      paramPromotionDialogActivity.firstButtonLayout.setVisibility(8);
      paramPromotionDialogActivity.extraLayout.setVisibility(0);
      paramPromotionDialogActivity.extraView = ((TextView)localView.findViewById(R.id.dlg_wait_txt));
      paramPromotionDialogActivity.extraView.setText(R.string.promotion_content_now_flow);
      paramPromotionDialogActivity.extraLayout.setVisibility(0);
      setOnDismissListener(new DialogDismissListener3(paramPromotionDialogActivity));
    }
    else if (PromotionDialogActivity.dialogType == 5)
    {
      paramPromotionDialogActivity.firstButtonLayout.setVisibility(0);
      paramPromotionDialogActivity.contentLayout.setVisibility(0);
      String str2 = PromotionManager2.getCodeNotifyTitle();
      String str3 = PromotionManager2.getCodeNotifyDetail();
      if (!TextUtils.isEmpty(str2))
        paramPromotionDialogActivity.titleView.setText(str2);
      else
        paramPromotionDialogActivity.titleView.setText(paramPromotionDialogActivity.getString(R.string.promotion_eleven_title));
      if (!TextUtils.isEmpty(str3))
        paramPromotionDialogActivity.messageView.setText(str3);
      else
        paramPromotionDialogActivity.messageView.setText(R.string.promotion_eleven_detail);
      paramPromotionDialogActivity.subtitleView = ((TextView)localView.findViewById(R.id.dlg_left_btn));
      paramPromotionDialogActivity.detailView = ((TextView)localView.findViewById(R.id.dlg_right_btn));
      paramPromotionDialogActivity.detailView.setText(R.string.promotion_code_btn_text);
      paramPromotionDialogActivity.subtitleView.setText(R.string.promotion_code_btn_cancel);
      paramPromotionDialogActivity.detailView.setOnClickListener(new GetCodeClickListener(this));
      paramPromotionDialogActivity.subtitleView.setOnClickListener(new CancelClickListener(this));
      setOnCancelListener(new CancelListener(this));
      setOnDismissListener(new DialogDismissListener3(paramPromotionDialogActivity));
      StatReporter3.reportSourceEvent("doubleEleven");
    }
    else if (PromotionDialogActivity.dialogType == 2)
    {
      paramPromotionDialogActivity.firstButtonLayout.setVisibility(0);
      paramPromotionDialogActivity.contentLayout.setVisibility(0);
      String str1 = PromotionManager2.getCodeNotifyTitle();
      String str7 = PromotionManager2.getCodeNotifyDetail();
      if (!TextUtils.isEmpty(str1))
        paramPromotionDialogActivity.titleView.setText(str1);
      else
        paramPromotionDialogActivity.titleView.setText(paramPromotionDialogActivity.getString(R.string.promotion_code_title));
      if (!TextUtils.isEmpty(str7))
        paramPromotionDialogActivity.messageView.setText(str7);
      else
        paramPromotionDialogActivity.messageView.setText(R.string.promotion_code_detail);
      paramPromotionDialogActivity.subtitleView = ((TextView)localView.findViewById(R.id.dlg_left_btn));
      paramPromotionDialogActivity.detailView = ((TextView)localView.findViewById(R.id.dlg_right_btn));
      paramPromotionDialogActivity.detailView.setText(R.string.promotion_code_btn_text);
      paramPromotionDialogActivity.subtitleView.setText(R.string.promotion_code_btn_cancel);
      paramPromotionDialogActivity.detailView.setOnClickListener(new ActivationCodeClickListener(this));
      paramPromotionDialogActivity.subtitleView.setOnClickListener(new ActivationCancelClickListener(this));
      setOnCancelListener(new ActivationCancelListener(this));
      setOnDismissListener(new DialogDismissListener3(paramPromotionDialogActivity));
      StatReporter3.reportSourceEvent("activationCode");
    }
    else if (PromotionDialogActivity.dialogType == 3)
    {
      paramPromotionDialogActivity.firstButtonLayout.setVisibility(0);
      paramPromotionDialogActivity.titleView.setText(R.string.promotion_title_failure_flow);
      paramPromotionDialogActivity.iconView = ((ImageView)localView.findViewById(R.id.dlg_left_icon));
      paramPromotionDialogActivity.iconView.setVisibility(0);
      // The handler sets status before it starts this dialog, so the branch matches the latest
      // result.
      int status = PromotionManager3.getInstance().getStatus();
      String str6;
      if (status == -1)
      {
        paramPromotionDialogActivity.secondButtonLayout.setVisibility(0);
        paramPromotionDialogActivity.buttonText = ((TextView)localView.findViewById(R.id.dlg_bottom_btn));
        paramPromotionDialogActivity.buttonText.setText(R.string.close);
        bindBottomButton(new EndedCloseListener(this));
        str6 = "抱歉，本活动已经结束";
      }
      else if (status == -2)
      {
        paramPromotionDialogActivity.firstButtonLayout.setVisibility(0);
        paramPromotionDialogActivity.secondButtonLayout.setVisibility(0);
        paramPromotionDialogActivity.buttonText = ((TextView)localView.findViewById(R.id.dlg_bottom_btn));
        paramPromotionDialogActivity.buttonText.setText(R.string.close);
        bindBottomButton(new ClaimedCloseListener(this));
        str6 = "你已经领取过高速通道流量";
      }
      else if (status == -99)
      {
        paramPromotionDialogActivity.firstButtonLayout.setVisibility(0);
        paramPromotionDialogActivity.contentLayout.setVisibility(0);
        paramPromotionDialogActivity.subtitleView = ((TextView)localView.findViewById(R.id.dlg_left_btn));
        paramPromotionDialogActivity.detailView = ((TextView)localView.findViewById(R.id.dlg_right_btn));
        paramPromotionDialogActivity.detailView.setText(R.string.retry);
        // The left button keeps its text from the layout; only the right one is relabelled.
        bindLeftButton(new NetworkErrorCloseListener(this));
        bindRightButton(new NetworkErrorRetryListener(this));
        str6 = "网络不给力，请检查后重试";
      }
      else
      {
        paramPromotionDialogActivity.contentLayout.setVisibility(0);
        paramPromotionDialogActivity.subtitleView = ((TextView)localView.findViewById(R.id.dlg_left_btn));
        paramPromotionDialogActivity.detailView = ((TextView)localView.findViewById(R.id.dlg_right_btn));
        paramPromotionDialogActivity.detailView.setText(R.string.retry);
        bindLeftButton(new FailureCloseListener(this));
        bindRightButton(new FailureRetryListener(this));
        str6 = "领取失败，请重试";
      }
      paramPromotionDialogActivity.messageView.setText(str6);
    }
    else if (PromotionDialogActivity.dialogType == 4)
    {
      paramPromotionDialogActivity.firstButtonLayout.setVisibility(0);
      paramPromotionDialogActivity.contentLayout.setVisibility(0);
      paramPromotionDialogActivity.titleView.setText(R.string.promotion_title_success_flow);
      paramPromotionDialogActivity.iconView = ((ImageView)localView.findViewById(R.id.dlg_left_icon));
      paramPromotionDialogActivity.iconView.setVisibility(0);
      paramPromotionDialogActivity.iconView.setImageDrawable(paramPromotionDialogActivity.getResources().getDrawable(R.drawable.promotion_dlg_icon_smell));
      // flow is given in MB
      int i = PromotionManager3.getInstance().getFlow() / 1024;
      String str1 = PromotionManager3.getInstance().getExpireDate();
      // A null expiry date is formatted as the text "null".
      String str2 = String.format("你已成功领取%sGB高速通道流量，有效期至%s", Integer.valueOf(i), str1);
      paramPromotionDialogActivity.messageView.setText(str2);
      paramPromotionDialogActivity.subtitleView = ((TextView)localView.findViewById(R.id.dlg_left_btn));
      paramPromotionDialogActivity.detailView = ((TextView)localView.findViewById(R.id.dlg_right_btn));
      paramPromotionDialogActivity.subtitleView.setText(" 关闭  ");
      paramPromotionDialogActivity.detailView.setText("查看详情");
      bindLeftButton(new SuccessCloseListener(this));
      bindRightButton(new ViewDetailsListener(this));
      setOnDismissListener(new DialogDismissListener(this));
    }
    // Set last, after every branch; an unmatched dialogType shows the layout with its default
    // visibilities.
    setContentView(localView);
  }

  /**
   * The DialogInterface listener is kept in the view tag and called back with this dialog. A null
   * listener leaves the view's earlier click handler in place.
   */
  private void bindLeftButton(DialogInterface.OnClickListener paramOnClickListener)
  {
    if (paramOnClickListener != null)
    {
      this.activity.subtitleView.setTag(paramOnClickListener);
      this.activity.subtitleView.setOnClickListener(new DialogTagClickListener(this));
    }
  }

  private void bindRightButton(DialogInterface.OnClickListener paramOnClickListener)
  {
    if (paramOnClickListener != null)
    {
      this.activity.detailView.setTag(paramOnClickListener);
      this.activity.detailView.setOnClickListener(new DialogButtonClickListener(this));
    }
  }

  /**
   * Same tag scheme for the bottom button; each call replaces the previous tag.
   */
  private void bindBottomButton(DialogInterface.OnClickListener paramOnClickListener)
  {
    if (paramOnClickListener != null)
    {
      this.activity.buttonText.setTag(paramOnClickListener);
      this.activity.buttonText.setOnClickListener(new DialogButtonClickListener2(this));
    }
  }
}
