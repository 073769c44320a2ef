/*
 * Screen listing play history page by page. onCreate wires the list, footer and title bar, then
 * requests the first page; each footer click requests the next one. onHistoryLoaded appends a page
 * to the shared items list, removes the footer once everything is loaded and closes the loading
 * dialog. The loading flag keeps only one page request in flight at a time.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;

public class VodHistoryActivity extends BaseActivity implements HistoryCallback
{
	private static final String TAG = VodHistoryActivity.class.getSimpleName();
	
	HistoryController controller = null;
	/**
	 * Shared by reference with the adapter and the item click listener, so it is only ever
	 * appended to, never replaced.
	 */
	final ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
	private HistoryAdapter adapter = null;
	private ListView listView = null;
	private View titleBarLeft = null;
	private TextView titleText = null;
	
	private LoadingDialog loadingDialog = null;
	
	private View footerView = null;
	
	private OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
	private OnClickListener backClickListener = new BackClickListener(this);
	private OnClickListener footerClickListener = new FooterClickListener(this);
	
	/**
	 * Offset for the next page, e.g. 40 after two full pages of 20.
	 */
	private int loadedCount = 0;
	/**
	 * Set when a request starts and cleared in onHistoryLoaded on success or failure, so a failed
	 * page can be retried from the footer.
	 */
	private boolean loading = false;

	final void loadNextPage()
	{
        // instanceof also fails while controller is null; a click during a running load is
        // ignored.
        if (controller instanceof HistoryController && !loading)
        {
        	loading = true;
        	controller.requestHistory(HistoryType.ALL, loadedCount);
        }
	}
	
	final void showLoadingDialog()
	{
		// The dialog is built once and reused for every later load.
		if (loadingDialog == null)
		{
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setLoadingText(getString(R.string.vod_history_loading));
		}
		
		loadingDialog.show();
	}
	
	@Override
	public final void onHistoryLoaded(int ret, int recordCount, ArrayList<HistoryItem> newItems)
	{
		loading = false;
		
		if (ret == 0)
		{
			// On success newItems comes from a HistoryResult, so it is never null.
			loadedCount += newItems.size();
			items.addAll(newItems);
			// For example with recordCount 45, pages of 20, 20 and 5 reach 45 and the footer goes,
			// so no more loads can be asked for; a missing record_num reads as 0 and removes it
			// after the first page.
			if (items.size() >= recordCount)
			{
				listView.removeFooterView(footerView);
			}
			
			adapter.notifyDataSetChanged();
			
			if (loadingDialog != null && loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
		}
		else
		{
			Context context = getApplicationContext();
			ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
			// items and loadedCount stay unchanged on failure, so a retry asks for the same
			// offset.
			ToastUtil.showToast(context, getString(R.string.vod_history_loading_error));
			if (loadingDialog != null) loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vod_history_list_activity);
		
		controller = new HistoryController(this);
		adapter = new HistoryAdapter(this);
		listView = (ListView)findViewById(R.id.vod_history_listview);
		titleBarLeft = findViewById(R.id.titlebar_left);
		titleText = (TextView)findViewById(R.id.titlebar_title);
		
		LayoutInflater inflater = getLayoutInflater();
		footerView = inflater.inflate(R.layout.vod_history_list_footer, null);
		
		titleText.setText(R.string.vod_history_title);
		titleBarLeft.setOnClickListener(backClickListener);
		footerView.setOnClickListener(footerClickListener);
		
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		// The first page loads at offset 0 with the dialog shown.
		showLoadingDialog();
		loadNextPage();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
