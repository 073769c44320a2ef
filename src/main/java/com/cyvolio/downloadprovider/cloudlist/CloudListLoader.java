/*
 * Carries a BT cloud-play record to CloudListBTFileActivity through an intent, then rebuilds it
 * there as a loader. toIntent and fromIntent must use the same four extra keys. fromIntent wraps
 * the rebuilt record in a BtSubfileLoader named after the file. The activity sets a DataListener
 * and calls loadData with a token. Subclasses fill items and report through dataListener, so the
 * token lets the caller match each result to its request.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.content.Context;
import android.content.Intent;

import com.cyvolio.common.yunbo.XLYB_VODINFO;
import com.cyvolio.downloadprovider.vod.player.VodSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The files CloudListBTFileActivity shows, loaded page by page; results go to the data listener.
 */
public abstract class CloudListLoader {
	/**
	 * Extra keys shared by toIntent and fromIntent; renaming one on one side breaks the round
	 * trip.
	 */
	private static final String EXTRA_SRC_URL = "cloud_list_src_url";
	private static final String EXTRA_URL_HASH = "cloud_list_url_hash";
	private static final String EXTRA_NAME = "cloud_list_name";
	private static final String EXTRA_CREATE_TIME = "cloud_list_create_time";

	/**
	 * Returned live by getItems, so a reader sees pages as they are appended; clear empties it in
	 * place.
	 */
	final List<BtFileInfo> items = new ArrayList<BtFileInfo>();
	DataListener dataListener = null;
	String name = null;

	/** Asks for the page after the loaded items; token comes back with the result. */
	public abstract void loadData(Object token);

	public final void clear() {
		items.clear();
	}

	public final List<BtFileInfo> getItems() {
		return items;
	}

	public final String getName() {
		return name;
	}

	public final void setDataListener(DataListener listener) {
		dataListener = listener;
	}

	public final VodSource getPlaySource() {
		return VodSource.cloudlist;
	}

	/** Tasks made from these files come from the cloud list (26, as CloudThunderList's). */
	public final int getTaskSource() {
		return 26;
	}

	/** The intent that opens CloudListBTFileActivity on the files of a BT record. */
	static Intent toIntent(Context context, XLYB_VODINFO info) {
		Intent intent = new Intent(context, CloudListBTFileActivity.class);
		intent.putExtra(EXTRA_SRC_URL, info.src_url);
		intent.putExtra(EXTRA_URL_HASH, info.url_hash);
		intent.putExtra(EXTRA_NAME, info.file_name);
		intent.putExtra(EXTRA_CREATE_TIME, info.createtime);
		return intent;
	}

	/** The loader of the BT record named in the intent, or null when it names none. */
	public static CloudListLoader fromIntent(Intent intent) {
		// A missing source URL means there is no record to load; the other extras may still be
		// null without failing this check.
		if (intent.getStringExtra(EXTRA_SRC_URL) == null) {
			return null;
		}
		XLYB_VODINFO info = new XLYB_VODINFO();
		info.src_url = intent.getStringExtra(EXTRA_SRC_URL);
		info.url_hash = intent.getStringExtra(EXTRA_URL_HASH);
		info.file_name = intent.getStringExtra(EXTRA_NAME);
		info.createtime = intent.getStringExtra(EXTRA_CREATE_TIME);
		CloudListLoader loader = new BtSubfileLoader(info);
		// Set here rather than in the subclass, so getName returns the file name carried by the
		// intent.
		loader.name = info.file_name;
		return loader;
	}
}
