/*
 * Shows a cancelable dialog that lists four fixed site options with checkboxes and an OK button.
 * The public constructor fills the options list and then binds it to the ListView through
 * SiteAdapter. Row and checkbox listeners change the options in place. The OK listener reads
 * countSelected and the callback set through setCallback.
 */
package com.cyvolio.downloadprovider.frame.thunder.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.common.DensityUtils;
import com.cyvolio.downloadprovider.commonview.dialog.BaseDialog;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class SiteChooseDialog extends BaseDialog
  implements View.OnClickListener
{
  SiteAdapter adapter;
  /**
   * Stays null until setCallback is called; the OK listener checks it before notifying.
   */
  SiteChooseCallback callback = null;
  Context context;
  TextView okButton;
  /**
   * Shared with the adapter and the listeners, which read and flip each option's selected flag
   * directly.
   */
  List<SiteOption> options = new ArrayList<SiteOption>();
  private ListView siteListView;

  private SiteChooseDialog(Context context)
  {
    super(context, R.style.plugin_del);
    this.context = context;
  }

  /**
   * The marker is ignored. This constructor builds the layout, and every option starts selected, so
   * OK is usable at first.
   */
  public SiteChooseDialog(Context context, byte marker)
  {
    this(context);
    this.context = context;
    setContentView(R.layout.site_choose_dialog);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    // The OK listener is attached here, before any option exists; it only reads the options when
    // clicked.
    this.okButton = ((TextView)findViewById(R.id.site_choose_ok));
    this.okButton.setOnClickListener(new SiteChooseOkListener(this));
    this.options.add(new SiteOption(this, "A67"));
    this.options.add(new SiteOption(this, "示例影库"));
    this.options.add(new SiteOption(this, "示例影视"));
    this.options.add(new SiteOption(this, "优酷"));
    this.siteListView = ((ListView)findViewById(R.id.site_choose_lv));
    this.adapter = new SiteAdapter(this, (byte)0);
    this.siteListView.setAdapter(adapter);
  }

  /**
   * Counts the options whose selected flag is set. An empty list gives 0, which both the OK
   * listener and the checkbox listener treat as nothing chosen.
   */
  public final int countSelected()
  {
    int count = 0;
    for (SiteOption option : this.options)
    {
      count = option.selected ? count + 1 : count;
    }
    return count;
  }

  @Override
  public final void onClick(View view)
  {
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Gravity 16 centers the dialog vertically and height -2 wraps its content. Width is the
    // screen width less 50 dp: on a 1080 px screen where 50 dp is 150 px, that gives 930 px.
    layoutParams.gravity = 16;
    layoutParams.width = (DisplayUtils.getScreenWidth(getContext().getApplicationContext()) - DensityUtils.dip2px(getContext(), 50.0F));
    layoutParams.height = -2;
    window.setAttributes(layoutParams);
  }

  public final void setCallback(SiteChooseCallback callback)
  {
    this.callback = callback;
  }
}
