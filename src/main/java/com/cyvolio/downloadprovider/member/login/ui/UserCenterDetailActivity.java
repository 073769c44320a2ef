/*
 * Shows one of a user's saved lists (collected websites, cinemas or booked sitcoms), chosen by the
 * "detail_type" extra, in a list with a styled empty view. onCreate copies cached data from the
 * MemberRequestManager singleton, may ask it for fresh data, and registers loginObserver until
 * onDestroy. The static helpers take the activity explicitly, read detailType and the one list
 * that type initialized, and change or look up entries. Every list change ends in refreshAdapter
 * so the view redraws from the shared list.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.commonview.XLToastType;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.frame.entertainment.channel.ChannelCategoryActivity;
import com.cyvolio.downloadprovider.member.login.net.MemberRequestManager;
import com.cyvolio.downloadprovider.model.ChannelItem;
import com.cyvolio.downloadprovider.model.MovieItem;
import com.cyvolio.downloadprovider.model.SiteInfo;
import com.cyvolio.downloadprovider.model.TvItem;
import com.cyvolio.downloadprovider.model.protocol.report.StatReporter;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;
import com.cyvolio.downloadprovider.web.WebLauncher;

import java.util.ArrayList;
import java.util.List;

public class UserCenterDetailActivity extends BaseActivity {

	private TitleBarHolder	titleBar = null;
	private UserCenterAdapter adapter = null;
	private FallbackAdapter fallbackAdapter = null;
	private ViewStub		listStub = null;
	private ViewStub		secondaryStub = null;
	private ListView		listView = null;
	private GridView		gridView = null;
	private View.OnClickListener clickListener = null;
	/**
	 * Read from the "detail_type" extra: 1 websites, 2 cinemas, 3 sitcoms; 0 (the default) only
	 * picks a title and builds no adapter or list.
	 */
	int						detailType = 0;
	ArrayList<ChannelItem>	channels = null;
	/**
	 * Only the list matching detailType is created in onCreate; the others stay null, so code
	 * touching a list must first check detailType.
	 */
	ArrayList<SiteInfo> collectedWebsites = null;
	ArrayList<MovieItem>	cinemas = null;
	ArrayList<TvItem>		sitcoms = null;
	
	private final MessageCallback	loginCallback = new DetailMessageCallback(this);
	/**
	 * Added to MemberRequestManager in onCreate and removed in onDestroy, so callbacks stop once
	 * the activity is gone.
	 */
	final CallbackHandler 	loginObserver = new CallbackHandler(loginCallback);
	/*
	 * @note 删除本地网址中指定的一条，返回其名称；未找到时返回传入值
	 */
	final String removeWebsite(String id)
	{
		// Starts as the id so a null id or a miss returns it unchanged; a hit returns the site's
		// name instead.
		String targetID = id;
		if(null != id)
		{
			List<SiteInfo> websites = collectedWebsites;
			int size = websites.size();
			for(int i = 0; i < size; i++)
			{
				SiteInfo website = websites.get(i);
				// Websites are matched by url, not by a separate id.
				if(id.equals(website.url))
				{
					websites.remove(i);
					targetID = website.name;
					refreshAdapter();
					// The break stops at the first match, which also keeps the loop from reading
					// past the shortened list after remove.
					break;
				}
			}
		}
		return targetID;
	}
	
	private void initListView()
	{
		// Needs setContentView and the adapter to exist already; onCreate calls this last for that
		// reason.
		listStub = (ViewStub)findViewById(R.id.user_center_detail_list_vs);
		 View v = listStub.inflate();
		 listView = (ListView)v.findViewById(R.id.user_center_detail_listview);
		 
		 int normalColor = getResources().getColor(R.color.download_list_empty_top);
		 int extraColor = getResources().getColor(R.color.download_list_empty_bottom);
		 View emptyView = v.findViewById(R.id.user_center_detail_list_empty);
		 emptyView.setBackgroundResource(R.drawable.default_bg);
		  ((ImageView)(emptyView.findViewById(R.id.img_remote_task_empty))).setImageResource(R.drawable.list_empty_icon);
		 SpannableString spannableString = null;
		 int topText = 0;
		 if(0 == detailType)
		 {
			 spannableString = new SpannableString(getString(R.string.user_center_channel_empty_bottom));
			 // Colors characters 2 to 4 (end index 5 is exclusive); the string must be at least 5
			 // characters or setSpan throws.
			 spannableString.setSpan(new ForegroundColorSpan(0xFF65AADA), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			 topText = R.string.user_center_channel_empty_top;
			
		 }
		 else if(1 == detailType)
		 {
			 spannableString = new SpannableString(getString(R.string.user_center_website_empty_bottom));
			 spannableString.setSpan(new ForegroundColorSpan(0xFF65AADA), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			 topText = R.string.user_center_website_empty_top;
		 }
		 else if(2 == detailType)
		 {
			 spannableString = new SpannableString(getString(R.string.user_center_cinemas_empty_bottom));
			 spannableString.setSpan(new ForegroundColorSpan(0xFF65AADA), 2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			 topText = R.string.user_center_cinemas_empty_top;
		 }
		 else if(3 == detailType)
		 {
			spannableString = new SpannableString(getString(R.string.user_center_sitcom_emtpy_bottom));
			// The sitcom text colors its first six characters, indices 0 to 5.
			spannableString.setSpan(new ForegroundColorSpan(0xFF65AADA), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			topText = R.string.user_center_sitcom_emtpy_top;
		 }
		 TextView tipTextView = (TextView)emptyView.findViewById(R.id.remote_task_empty_tiptext);
		 tipTextView.setTextColor(extraColor);
		 tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		 tipTextView.setText(spannableString);
		 if(0 == detailType)
		 {
			 // Type 0 hides the tip line and shows only the top text.
			 tipTextView.setVisibility(View.GONE);
		 }
		 else
		 {
			 tipTextView.setVisibility(View.VISIBLE);
		 }
		 ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams)tipTextView.getLayoutParams();
		 params.topMargin = DensityUtils.dipToPx(this, 3);
		 tipTextView.setLayoutParams(params);
		 TextView topTextView = (TextView)(emptyView.findViewById(R.id.remote_task_empty_top_text));
		 topTextView.setText(topText);
		 topTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		 topTextView.setTextColor(normalColor);
		 // The empty view's clicks go to the same listener as the title bar's left button.
		 emptyView.setOnClickListener(clickListener);
		 listView.setAdapter(adapter);
		 // The list shows emptyView whenever the adapter reports no items.
		 listView.setEmptyView(emptyView);
	}
	
	public static void start(Context activity, int type)
	{
		Intent intent = new Intent(activity, UserCenterDetailActivity.class);
		// Needed because the passed Context may not be an Activity, and starting an activity from
		// such a context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("detail_type", type);
		activity.startActivity(intent);
	}
	/*
	 * @note 切换电视剧的预约状态
	 */
	static void onSitcomBookClick(UserCenterDetailActivity activity, TvItem sitcom)
	{
		// The current booked state is reported as the text "true" or "false" before any request is
		// sent.
		StatReporter.reportSitcomBook(sitcom.id, "notbook", "user_center", sitcom.booked ? "true" : "false");
		if(NetworkUtil.isConnected(activity))
		{
			// Only the delete request is sent here; the local list is unchanged, so the refresh
			// just redraws the current rows.
			MemberRequestManager.getInstance().requestTeleplayDelete(sitcom.id);
			activity.refreshAdapter();
		}
		else
		{
			Context context = activity.getApplicationContext();
			XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
			XLToast.showToast(context, activity.getString(R.string.net_not_available));
		}
	}
	/*
	 * @note 取消收藏影视
	 */
	static void onCinemaCollectClick(UserCenterDetailActivity activity, MovieItem cinema)
	{
		StatReporter.reportCinemaCollect(cinema.id, "notbook", "user_center");
		if(NetworkUtil.isConnected(activity))
		{
			MemberRequestManager.getInstance().requestCinemasDelete(cinema.id);
			activity.refreshAdapter();
		}
		else
		{
			Context context = activity.getApplicationContext();
			XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
			XLToast.showToast(context, activity.getString(R.string.net_not_available));
		}
	}
	/*
	 * @note 删除收藏的网址，本地网址直接删除，其余需联网
	 */
	static void onWebsiteDeleteClick(UserCenterDetailActivity activity, SiteInfo website)
	{
		StatReporter.reportWebsiteAction(8005, website.url, website.getReportExtra());
		// Type 0 sites are stored locally and are removed at once, with no network check; other
		// types need a server delete.
		if(0 == website.type)
		{
			MemberRequestManager.getInstance().removeSite(website.url);
			// Drops the site from this screen's own copy too, since collectedWebsites is separate
			// from the manager's list.
			activity.removeWebsite(website.url);
		}
		else if(NetworkUtil.isConnected(activity))
		{
			MemberRequestManager.getInstance().requestSiteDelete(website.url);
			activity.refreshAdapter();
		}
		else
		{
			Context context = activity.getApplicationContext();
			XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
			XLToast.showToast(context, activity.getString(R.string.net_not_available));
		}
	}
	/*
	 * @note 收到与当前类型相符的数据后替换列表内容
	 */
	@SuppressWarnings("unchecked")
	static void onDataReceived(UserCenterDetailActivity activity, Object data, int type)
	{
		// Data for another list type is ignored, so one observer can safely receive every kind of
		// result.
		if(null != data && type == activity.detailType)
		{
			if(1 == activity.detailType)
			{
				try
				{
					// The unchecked cast only checks that data is a List; element types are not
					// checked until the elements are used.
					List<SiteInfo> list = (List<SiteInfo>)data;
					// Clearing first makes an empty result empty the screen instead of keeping
					// stale rows.
					activity.collectedWebsites.clear();
					if(!list.isEmpty())
						activity.collectedWebsites.addAll(list);
					activity.refreshAdapter();
				}
				catch(ClassCastException e)
				{
				}
			}
			else if(2 == activity.detailType)
			{
				try
				{
					List<MovieItem> list = (List<MovieItem>)data;
					activity.cinemas.clear();
					if(!list.isEmpty())
						activity.cinemas.addAll(list);
					activity.refreshAdapter();
				}
				catch(ClassCastException e)
				{
				}
			}
			else if(3 == activity.detailType)
			{
				try
				{
					List<TvItem> list = (List<TvItem>)data;
					activity.sitcoms.clear();
					if(!list.isEmpty())
						activity.sitcoms.addAll(list);
					activity.refreshAdapter();
				}
				catch(ClassCastException e)
				{
				}
			}
		}
	}
	/*
	 * @note 查找网址对应的名称；未找到时返回传入值
	 */
	static String findWebsiteName(UserCenterDetailActivity activity, String url)
	{
		// Returns the url itself when no site has that url, so callers always get a non-null label
		// for a non-null url.
		String name = url;
		if(null != url)
		{
			List<SiteInfo> websites = activity.collectedWebsites;
			int size = websites.size();
			for(int i = 0; i < size; i++)
			{
				SiteInfo website = websites.get(i);
				if(url.equals(website.url))
				{
					name = website.name;
					break;
				}
			}
		}
		return name;
	}
	/*
	 * @note 通过notifyDataSetChanged刷新界面
	 */
	final void refreshAdapter()
	{
		// adapter takes priority; fallbackAdapter is refreshed only when adapter is null.
		if(null != adapter)
			adapter.notifyDataSetChanged();
		else if(null != fallbackAdapter)
			fallbackAdapter.notifyDataSetChanged();
	}
	static void openSitcom(UserCenterDetailActivity activity, TvItem sitcom)
	{
		// Without a url nothing opens and nothing is reported.
		if(null != sitcom && null != sitcom.url)
		{
			StatReporter.reportSitcomClick(sitcom.id, "user_center");
			WebLauncher.getInstance();
			WebLauncher.openDetailPage(activity, sitcom.url, sitcom.name);
		}
	}
	static void openCinema(UserCenterDetailActivity activity, MovieItem cinema)
	{
		if(null != cinema && !TextUtils.isEmpty(cinema.detail))
		{
			// Appends a query parameter, so detail is expected to hold a query already, e.g.
			// "…?id=7" becomes "…?id=7&collect=1".
			String url = cinema.detail + "&collect=1";
			String title = activity.getString(R.string.yuanxian_detail_web_title);
			WebLauncher.getInstance();
			// Uses the application context, unlike openSitcom and openWebsite, which pass the
			// activity.
			WebLauncher.openDetailPage(activity.getApplicationContext(), url, title);
			StatReporter.reportCinemaClick(cinema.id, "user_center");
		}
	}
	static void openWebsite(UserCenterDetailActivity activity, SiteInfo website)
	{
		if(null != website && null != website.url)
		{
			// Opening reports action 8004; deleting in onWebsiteDeleteClick reports 8005.
			StatReporter.reportWebsiteAction(8004, website.url, website.getReportExtra());
			WebLauncher.getInstance();
			WebLauncher.openBrowser(activity, website.url, true, BrowserPageInfo.unknow);
		}
	}
	/*
	 * @note 删除指定影视，返回其标题；未找到时返回传入值
	 */
	static String removeCinema(UserCenterDetailActivity activity, String id)
	{
		// Cinemas are matched by id; on a hit the item is removed, the list redrawn and its name
		// returned, otherwise the id comes back.
		String title = id;
		if(null != id)
		{
			List<MovieItem> list = activity.cinemas;
			int size = list.size();
			for(int i = 0; i < size; i++)
			{
				MovieItem cinema = list.get(i);
				if(id.equals(cinema.id))
				{
					list.remove(i);
					title = cinema.name;
					activity.refreshAdapter();
					break;
				}
			}
		}
		return title;
	}
	/*
	 * @note 查找影视对应的标题；未找到时返回传入值
	 */
	static String findCinemaTitle(UserCenterDetailActivity activity, String id)
	{
		String title = id;
		if(null != id)
		{
			List<MovieItem> list = activity.cinemas;
			int size = list.size();
			for(int i = 0; i < size; i++)
			{
				MovieItem cinema = list.get(i);
				if(id.equals(cinema.id))
				{
					title = cinema.name;
					break;
				}
			}
		}
		return title;
	}
	/*
	 * @note 删除指定电视剧，返回其标题；未找到时返回传入值
	 */
	static String removeSitcom(UserCenterDetailActivity activity, String id)
	{
		// Same rules as removeCinema, applied to the sitcom list.
		String title = id;
		if(null != id)
		{
			List<TvItem> list = activity.sitcoms;
			int size = list.size();
			for(int i = 0; i < size; i++)
			{
				TvItem sitcom = list.get(i);
				if(id.equals(sitcom.id))
				{
					list.remove(i);
					title = sitcom.name;
					activity.refreshAdapter();
					break;
				}
			}
		}
		return title;
	}
	/*
	 * @note 空列表被点击时按类型跳转
	 */
	static void onEmptyViewClick(UserCenterDetailActivity activity)
	{
		// Type 0 does nothing on an empty-view click.
		if(1 == activity.detailType)
		{
			WebLauncher.getInstance();
			WebLauncher.openBrowser(activity, "http://m.portal.example/v2/site/site_index_3.4.html", true,
					BrowserPageInfo.unknow);
		}
		else if(2 == activity.detailType)
		{
			// For cinemas the empty view simply closes this screen.
			activity.finish();
		}
		else if(3 == activity.detailType)
		{
			ChannelCategoryActivity.start(activity);
		}
	}
	@Override
	public void onBackPressed()
	{
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before addHandler and any request so the manager is running when loginObserver
		// is registered.
		MemberRequestManager.getInstance().start();
		detailType = getIntent().getIntExtra("detail_type", 0);
		// Created before initListView, which attaches it to the empty view.
		this.clickListener = new DetailClickListener(this);
		MemberRequestManager.getInstance().addHandler(loginObserver);
		if(1 == detailType)
		{
			adapter = new UserCenterAdapter(this, this); // 初始化适配器
			collectedWebsites = new ArrayList<SiteInfo>();
			// Cached sites are shown at once; a network request is made only when the cache is
			// null or empty.
			List<SiteInfo> websites = MemberRequestManager.getInstance().getSiteInfos(); 
			if(null != websites)
				collectedWebsites.addAll(websites);

			if(NetworkUtil.isConnected(this))
			{
				if(null == websites || 0 == websites.size())
					MemberRequestManager.getInstance().requestSiteBrowse();
			}
				
		}
		else if(2 == detailType)
		{
			adapter = new UserCenterAdapter(this, this); // 初始化适配器
			cinemas = new ArrayList<MovieItem>();
			if(NetworkUtil.isConnected(this))
			{
				// Cinemas are always re-requested when online, while the cached items are shown in
				// the meantime.
				MemberRequestManager.getInstance().requestPersonal();
			}
			// This local shadows the field, which is why the copy below writes through
			// this.cinemas.
			List<MovieItem> cinemas = MemberRequestManager.getInstance().getMovieItems();
			if(null != cinemas)
				this.cinemas.addAll(cinemas);
		}
		else if(3 == detailType)
		{
			adapter = new UserCenterAdapter(this, this); // 初始化适配器
			sitcoms = new ArrayList<TvItem>();
			// 进入详情页就刷新数据
			if(NetworkUtil.isConnected(this))
			{
				// On first launch onResume sends this same request again after onCreate.
				MemberRequestManager.getInstance().requestTeleplayRecommend();
			}
			List<TvItem> sitcoms = MemberRequestManager.getInstance().getTvItems();
			if(null != sitcoms)
				this.sitcoms.addAll(sitcoms);

		}
		// Must come before TitleBarHolder and initListView, which both look up views in this
		// layout.
		setContentView(R.layout.user_center_detail_view);
		titleBar = new TitleBarHolder(this);
		titleBar.leftButton.setVisibility(View.VISIBLE);
		titleBar.leftButton.setOnClickListener(clickListener);
		titleBar.rightButton.setVisibility(View.INVISIBLE);
		// Defaults to the channel title, so an unknown detailType still gets a valid string.
		int id = R.string.user_center_booked_channel;
		if(0 == detailType)
			id = R.string.user_center_booked_channel;
		else if(1 == detailType)
			id = R.string.user_center_collected_website;
		else if(2 == detailType)
			id = R.string.user_center_cinemas;
		else if(3 == detailType)
			id = R.string.user_center_sitcom_title;
		titleBar.titleText.setText(id);

		// No list is inflated for type 0, so that screen shows only the title bar.
		if(1 == detailType)
			initListView();
		
		else if(2 == detailType)
		{
			initListView();
		}
		else if(3 == detailType)
			initListView();
		
	}
	@Override
	protected void onDestroy()
	{
		MemberRequestManager.getInstance().removeHandler(loginObserver);
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		// Sitcom data is refreshed on every return to this screen while online.
		if(3 == detailType && NetworkUtil.isConnected(this))
			MemberRequestManager.getInstance().requestTeleplayRecommend();
		super.onResume();
	}
}
