/*
 * Supplies the square screen's fallback data when nothing cached is available. loadLocalData reads
 * a JSON file from the app's assets, named by PlatformConfig, and parses it into a SquareResponse.
 * createChannels builds a bare channel list whose names come from string resources. Both read
 * resources through BrothersApplication.instance, so the application must be set up before either
 * is called.
 */
package com.cyvolio.downloadprovider.frame.square;

import android.content.res.Resources;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.protocol.square.ChannelInfo;
import com.cyvolio.downloadprovider.model.protocol.square.SquareResponse;
import com.cyvolio.downloadprovider.model.protocol.square.SquareResponseParser;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.platform.PlatformConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广场数据加载器，通过该类可以加载assets目录下的本地数据
 */
public final class SquareDataLoader {

	/**
	 * 返回默认的频道列表，按默认顺序创建
	 * 
	 * @return
	 */
	public static List<ChannelInfo> createChannels() {
		// Builds one ChannelInfo per id in CHANNEL_ORDER, in that order, each with an empty url;
		// for example, the first entry gets id 1 and the movie label.
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		for (int i = 0; i < CHANNEL_ORDER.length; i++) {
			ChannelInfo channel = new ChannelInfo();
			channel.id = CHANNEL_ORDER[i];
			channel.name = getChannelName(channel.id);
			channel.url = "";
			list.add(channel);
		}
		return list;
	}

	/**
	 * Ids in the order channels are listed; every id here has a matching case in getChannelName.
	 */
	private final static int[] CHANNEL_ORDER = new int[] { 1, 2, 6, 5, 7, 4, 3, 8 };

	/**
	 * Maps a channel id to its localized label; an id without a case yields null.
	 */
	private static String getChannelName(int channelId) {
		String ret = null;
		Resources resources = BrothersApplication.instance.getResources();
		switch (channelId) {
		case 1:
			ret = resources.getString(R.string.frame_slide_movie);
			break;
		case 2:
			ret = resources.getString(R.string.frame_slide_telepaly);
			break;
		case 6:
			ret = resources.getString(R.string.frame_slide_variety);
			break;
		case 5:
			ret = resources.getString(R.string.frame_slide_mv);
			break;
		case 7:
			ret = resources.getString(R.string.frame_slide_cartoon);
			break;
		case 4:
			ret = resources.getString(R.string.frame_slide_ebook);
			break;
		case 8:
			ret = resources.getString(R.string.frame_slide_subject);
			break;
		case 3:
			ret = resources.getString(R.string.frame_slide_short_video);
			break;
		default:
			break;
		}
		return ret;
	}

	private static String readStream(InputStream is) {
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader bfreader = new BufferedReader(reader);

		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			// readLine strips line endings, so the lines are joined with no separator; on an
			// IOException the text read so far is returned.
			while ((line = bfreader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * 从本地assets目录加载默认的数据
	 * 
	 * @return 解析失败时返回null
	 */
	public static SquareResponse loadLocalData() {
		// Any failure ends in the null return below: a missing asset, bad JSON, or a parse result
		// that is not a SquareResponse. The stream is closed either way.
		InputStream is = null;

		try {
			Resources resources = BrothersApplication.instance
					.getResources();
			is = resources.getAssets().open(PlatformConfig.getSquareDataFile());
			String jsonStr = readStream(is);
			// 去掉UTF-8 BOM
			if (jsonStr.startsWith("\ufeff")) {
				jsonStr = jsonStr.substring(1);
			}
			// Every space character is removed before parsing, including any inside string values.
			jsonStr = jsonStr.replace(" ", "");
			JSONObject response = new JSONObject(jsonStr);

			SquareResponseParser parser = new SquareResponseParser();
			return (SquareResponse) parser.parse(response);
		} catch (Exception e) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {

				}
			}
		}
		return null;
	}

}
