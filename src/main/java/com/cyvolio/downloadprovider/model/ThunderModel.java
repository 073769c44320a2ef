/*
 * Keeps four user lists (sites, movies, series, channel categories) in memory and saves them
 * together as four serialized objects in one file under the app files directory. reload and store
 * must read and write them in the same order, and every change to those lists rewrites the whole
 * file. Display items (slides) and site states live only in memory; slides are matched by type
 * plus an id from idOf. All public methods lock the singleton, and getters return copies, so
 * callers never hold the live lists.
 */
package com.cyvolio.downloadprovider.model;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.frame.thunder.MovieInfo;
import com.cyvolio.downloadprovider.frame.thunder.RecordItem;
import com.cyvolio.downloadprovider.frame.thunder.SlideItem;
import com.cyvolio.downloadprovider.frame.thunder.TaskRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 本地数据: 收藏站点(web), 个人片单(cinemas), 追剧(st), 频道(ch) 四张表保存在应用目录下,
 * 推荐展示项(slide)只在内存中.
 */
public final class ThunderModel {

	private static ThunderModel instance;

	/**
	 * Replaced as a whole by reload and the save...List methods rather than cleared; callers only
	 * ever get copies.
	 */
	private ArrayList<SiteInfo> sites = new ArrayList<SiteInfo>();
	private ArrayList<MovieItem> movies = new ArrayList<MovieItem>();
	private ArrayList<TvItem> tvs = new ArrayList<TvItem>();
	private ArrayList<ChannelCategory> channels = new ArrayList<ChannelCategory>();
	/**
	 * Memory only and not part of the file; a new state for the same url overwrites the old one.
	 */
	private final Map<String, Integer> siteStates = new HashMap<String, Integer>();
	private final List<SlideItem> slides = new ArrayList<SlideItem>();

	private ThunderModel() {
		// The first getInstance call reads the file on the calling thread.
		reload();
	}

	public static synchronized ThunderModel getInstance() {
		if (instance == null) {
			instance = new ThunderModel();
		}
		return instance;
	}

	private static File storeFile() {
		return new File(BrothersApplication.getInstance().getFilesDir(), "thunder_model.dat");
	}

	/** 重新从文件加载四张表 */
	@SuppressWarnings("unchecked")
	public synchronized void reload() {
		File file = storeFile();
		// With no file yet, the lists stay empty as initialised.
		if (!file.exists()) {
			return;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// Read in the order store writes. If a later read fails, the lists already read
				// keep their new values and the rest keep the old ones.
				sites = (ArrayList<SiteInfo>) in.readObject();
				movies = (ArrayList<MovieItem>) in.readObject();
				tvs = (ArrayList<TvItem>) in.readObject();
				channels = (ArrayList<ChannelCategory>) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure is printed and dropped, so memory and file may differ until the next successful
	 * store.
	 */
	private void store() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(storeFile()));
			try {
				out.writeObject(sites);
				out.writeObject(movies);
				out.writeObject(tvs);
				out.writeObject(channels);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- web (sites) ----

	public synchronized void saveSiteList(List<SiteInfo> list) {
		// Copies the given list, so later changes by the caller are not kept.
		sites = new ArrayList<SiteInfo>(list);
		store();
	}

	public synchronized boolean deleteSite(String url) {
		for (Iterator<SiteInfo> it = sites.iterator(); it.hasNext();) {
			// Removes only the first site with this url, and writes the file only when something
			// was removed.
			if (it.next().url.equals(url)) {
				it.remove();
				store();
				return true;
			}
		}
		return false;
	}

	public synchronized boolean removeSiteInfo(SiteInfo item) {
		// A null item returns false without touching the list.
		return item != null && deleteSite(item.url);
	}

	/** state 0: 服务器已删除, 1: 删除失败 */
	public synchronized void updateSiteState(int state, String url) {
		siteStates.put(url, state);
	}

	public synchronized List<SiteInfo> getSiteInfos() {
		return new ArrayList<SiteInfo>(sites);
	}

	public synchronized int getWebCount() {
		return sites.size();
	}

	// ---- cinemas (movies) ----

	public synchronized void saveMovieList(List<MovieItem> list) {
		movies = new ArrayList<MovieItem>(list);
		store();
	}

	public synchronized void addMovieItem(MovieItem item) {
		// Deletes any entry with the same id, then puts the new one first, so each id appears once
		// with the newest at the front; a replacement writes the file twice.
		deleteMovie(item.id);
		movies.add(0, item);
		store();
	}

	public synchronized boolean deleteMovie(String id) {
		for (Iterator<MovieItem> it = movies.iterator(); it.hasNext();) {
			if (it.next().id.equals(id)) {
				it.remove();
				store();
				return true;
			}
		}
		return false;
	}

	public synchronized boolean removeMovieItem(MovieItem item) {
		return item != null && deleteMovie(item.id);
	}

	/** 删除后去掉对应的推荐展示项 */
	public synchronized void onMovieDeleted(String movieId) {
		// Drops every movie display item with this id from memory; the movie list itself is left
		// alone.
		for (Iterator<SlideItem> it = slides.iterator(); it.hasNext();) {
			SlideItem item = it.next();
			if (item.data instanceof MovieInfo && ((MovieInfo) item.data).movieId.equals(movieId)) {
				it.remove();
			}
		}
	}

	public synchronized List<MovieItem> getMovieItems() {
		return new ArrayList<MovieItem>(movies);
	}

	// ---- st (series) ----

	public synchronized void saveTvList(List<TvItem> list) {
		tvs = new ArrayList<TvItem>(list);
		store();
	}

	public synchronized void addTvItem(TvItem item) {
		deleteTv(item.id);
		// Same replace-and-move-to-front rule as addMovieItem.
		tvs.add(0, item);
		store();
	}

	public synchronized boolean deleteTv(String id) {
		for (Iterator<TvItem> it = tvs.iterator(); it.hasNext();) {
			if (it.next().id.equals(id)) {
				it.remove();
				store();
				return true;
			}
		}
		return false;
	}

	public synchronized boolean removeTvItem(TvItem item) {
		return item != null && deleteTv(item.id);
	}

	public synchronized void onTvDeleted(String id) {
		deleteTv(id);
	}

	public synchronized List<TvItem> getTvItems() {
		return new ArrayList<TvItem>(tvs);
	}

	public synchronized int getTvCount() {
		return tvs.size();
	}

	// ---- ch ----

	public synchronized List<ChannelCategory> getChannelCategories() {
		return new ArrayList<ChannelCategory>(channels);
	}

	// ---- slides ----

	private static String idOf(SlideItem item) {
		// Task items are keyed by task id, movie items by movie id, and others by title, which may
		// be null.
		if (item.data instanceof TaskRecord) {
			return ((TaskRecord) item.data).taskId;
		} else if (item.data instanceof MovieInfo) {
			return ((MovieInfo) item.data).movieId;
		}
		return item.title;
	}

	/** 同类型同id的项被替换 */
	public synchronized void saveItem(SlideItem item) {
		String id = idOf(item);
		for (int i = 0; i < slides.size(); i++) {
			SlideItem old = slides.get(i);
			// A null id never matches, so such an item is always appended; a match is replaced at
			// its old index. Example: saving a type-1 task item for id "42" twice leaves one
			// entry, in the first one's place.
			if (old.type == item.type && id != null && id.equals(idOf(old))) {
				slides.set(i, item);
				return;
			}
		}
		slides.add(item);
	}

	public synchronized List<SlideItem> getSlideList() {
		return new ArrayList<SlideItem>(slides);
	}

	public synchronized List<RecordItem> getRecords() {
		List<RecordItem> records = new ArrayList<RecordItem>();
		// One RecordItem per display item, in list order, with the id from idOf.
		for (SlideItem item : slides) {
			records.add(new RecordItem(item.type, idOf(item), item.startTime, item.endTime));
		}
		return records;
	}

	public synchronized boolean hasItem(String id, int type) {
		for (SlideItem item : slides) {
			// A null id returns false.
			if (item.type == type && id != null && id.equals(idOf(item))) {
				return true;
			}
		}
		return false;
	}

	/** 下载任务展示项 */
	public synchronized SlideItem findItem(String taskId) {
		for (SlideItem item : slides) {
			// Matches only task display items, whatever their type value, and returns the first
			// hit.
			if (item.data instanceof TaskRecord && ((TaskRecord) item.data).taskId.equals(taskId)) {
				return item;
			}
		}
		return null;
	}

	/** 电影展示项 */
	public synchronized SlideItem findMovie(String movieId) {
		for (SlideItem item : slides) {
			if (item.data instanceof MovieInfo && ((MovieInfo) item.data).movieId.equals(movieId)) {
				return item;
			}
		}
		return null;
	}

	/** 已上映的电影移出片单 */
	public synchronized void removeMovie(String movieId) {
		// Removes only the stored movie entry; its display item stays unless onMovieDeleted is
		// also called.
		deleteMovie(movieId);
	}
}
