/*
 * Dialog with four item actions (open, delete, rename, show details). Its width is fitted to the
 * screen, and it closes on a touch outside. Clicks go through one onClick method. Without a
 * listener set through setOperateListener, any click only dismisses the dialog. With a listener,
 * each recognized button calls one ItemActionCallback method, and the dialog then dismisses. The
 * three separators are kept public so callers can change their visibility.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import com.cyvolio.downloadprovider.pad.R;

public final class FileOperateDialog extends com.cyvolio.downloadprovider.commonview.dialog.BaseDialog implements android.view.View.OnClickListener {
    public android.widget.TextView deleteButton;
    public android.widget.TextView detailsButton;
    public android.widget.TextView openButton;
    public android.widget.TextView renameButton;
    public android.widget.ImageView separator1;
    public android.widget.ImageView separator2;
    public android.widget.ImageView separator3;
    private com.cyvolio.downloadprovider.filemanager.ui.ItemActionCallback listener;
    private final String tag;

    /**
     * Builds the whole dialog at construction time, so the buttons exist as soon as the
     * constructor returns.
     */
    public FileOperateDialog(android.content.Context context)
    {
        super(context, R.style.bt_dialog);
        this.tag = this.getClass().getSimpleName();
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        // The default display's metrics give the screen width in pixels for the minimum-width
        // calculation below.
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // screen width minus a 34dp margin on each side
        int minWidth = (metrics.widthPixels - (com.cyvolio.downloadprovider.display.DensityUtils.dip2px(this.getContext(), 34.0F) * 2));
        android.view.View contentView = this.getLayoutInflater().inflate(R.layout.filemanager_file_operate_optional_layout, null);
        // As an example, on a 1080px-wide screen where dip2px turns 34dp into 68px, the minimum
        // width is 1080 − 136 = 944px.
        contentView.setMinimumWidth(minWidth);
        this.setContentView(contentView);
        this.setCanceledOnTouchOutside(true);
        this.openButton = ((android.widget.TextView) this.findViewById(R.id.file_operate_open));
        this.openButton.setOnClickListener(this);
        this.deleteButton = ((android.widget.TextView) this.findViewById(R.id.file_operate_delete));
        this.deleteButton.setOnClickListener(this);
        this.renameButton = ((android.widget.TextView) this.findViewById(R.id.file_operate_rename));
        this.renameButton.setOnClickListener(this);
        this.detailsButton = ((android.widget.TextView) this.findViewById(R.id.file_operate_show_details));
        this.detailsButton.setOnClickListener(this);
        this.separator1 = ((android.widget.ImageView) this.findViewById(R.id.seperator_1));
        this.separator2 = ((android.widget.ImageView) this.findViewById(R.id.seperator_2));
        this.separator3 = ((android.widget.ImageView) this.findViewById(R.id.seperator_4));
        return;
    }

    /**
     * Every path through this method dismisses the dialog, so one click handles at most one
     * action.
     */
    public void onClick(android.view.View view)
    {
        if (this.listener == null) {
            String noListenerTag = this.tag;
            this.dismiss();
        } else {
            // A click from any other view id calls no listener method, but the dialog still
            // dismisses.
            switch (view.getId()) {
                case R.id.file_operate_open:
                    String openTag = this.tag;
                    this.listener.onEnterEditMode();
                    break;
                case R.id.file_operate_delete:
                    String deleteTag = this.tag;
                    this.listener.onExitEditMode();
                    break;
                case R.id.file_operate_show_details:
                    String detailsTag = this.tag;
                    this.listener.onRefresh();
                    break;
                case R.id.file_operate_rename:
                    String renameTag = this.tag;
                    this.listener.onDeleteSelected();
                    break;
                default:
                    break;
            }
            this.dismiss();
        }
        return;
    }

    /**
     * The listener must be set before the user clicks; otherwise the buttons only close the
     * dialog.
     */
    public void setOperateListener(com.cyvolio.downloadprovider.filemanager.ui.ItemActionCallback listener)
    {
        this.listener = listener;
        return;
    }
}
