/*
 * Tracks a feed of resource items whose top and bottom time bounds are kept in the
 * "res_dyn_listview" preferences and whose item data lives in RecommendResourceCache. mergeNewPage
 * turns a fetched page of GroupResource into ListItems, stores the page's head and tail publicTime
 * as the new top and bottom, and counts items newer than the previous top. The static query and
 * position methods read or rewrite RecommendedResource entries through the cache. The single
 * instance holds lastTopIndex and the shown items. The bottom bound can be written by several
 * methods and is read back with -1 when none was stored.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.resourcegroup.RecommendedResource;
import com.cyvolio.downloadprovider.resourcegroup.cache.RecommendResourceCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class DynamicListManager {
    /**
     * Created lazily by getInstance; LOCK guards that creation.
     */
    private static DynamicListManager instance;
    /**
     * Stays -1 until mergeNewPage meets an item at or above the stored top. It then holds that
     * item's publicTime plus one.
     */
    private long lastTopIndex = -1;
    private static Object LOCK = new Object();
    private List<ListItem> items = new ArrayList();

    private DynamicListManager() {
    	
    }
    
    /*
    	获取DynamicListManager实例
    */
    public static DynamicListManager getInstance() {
    	// The outer check skips locking once the instance exists. The inner check stops a thread
    	// that waited on LOCK from building a second instance.
    	if(instance==null){
    		synchronized(LOCK){
    			if(instance==null){
    				instance = new DynamicListManager();
    			}
    		}
    	}
    	return instance;
    }
    
    /*
    	获取resourceid 在start to end 范围内的  数据列表
    */
    public static List<ListItem> loadRange(long start, long end) {
        return RecommendResourceCache.getInstance().getReadResourcesBetween(start, end);
    }
    
    /*
		保存当前 top resourceid
    */
    public static void saveTopIndex(long newIndex) {
        // commit writes synchronously, and its result is ignored. mergeNewPage reads this key
        // back, with -1 as the default.
        Editor editor = BrothersApplication.appContext.getSharedPreferences("res_dyn_listview", Context.MODE_PRIVATE).edit();
        editor.putLong("res_dyn_query_top_idx", newIndex);
        editor.commit();
    }
    
    /*
		设置列表的 position  并存入缓存
    */
    public static void setItemsPosition(List<ListItem> list, long startIndex) {
    	Iterator it = list.iterator();
    	while( it.hasNext()) {
    		ListItem listItem = (ListItem)it.next();
    		RecommendedResource item = (RecommendedResource)listItem.data;
    		// Every item gets the same position, startIndex, and isRead set to true before the whole
    		// list is written back to the cache.
    		item.fakeTime = startIndex ;
    		item.isRead = true;
    	}
    	RecommendResourceCache.getInstance().updateResources(list);
    }


    /**
     * Gives each item a random fakeTime in [startIndex, endIndex). For example, start 100 and end
     * 105 give range 5, so nextInt yields 0 to 4 and fakeTime falls between 100 and 104. A range
     * of zero or less sends every item to startIndex, which keeps nextInt from getting a bound it
     * rejects.
     */
    public static void scatterItemsPosition(List<ListItem> list, long endIndex, long startIndex) {
        long delta = endIndex - startIndex;
        int range = (int) delta;
        Iterator it = list.iterator();
        Random random = new Random();
        while (it.hasNext()) {
            
            RecommendedResource recommendedResource = (RecommendedResource)((ListItem)it.next()).data;
            if (range > 0) {
                recommendedResource.fakeTime = (((long) random.nextInt(range)) + startIndex);
            } else {
                recommendedResource.fakeTime = startIndex;
            }
            recommendedResource.isRead = true;
        }
        RecommendResourceCache.getInstance().updateResources(list);
    }

    public static long getBottomIndex() {
        // Returns -1 when no bottom was saved. peekBottomIndex reads the same key the same way.
        return BrothersApplication.appContext.getSharedPreferences("res_dyn_listview", Context.MODE_PRIVATE).getLong("res_dyn_query_bottom_idx", -1);
    }

    public static List<ListItem> wrapItems(List<GroupResource> items) {
        List<ListItem> list = new ArrayList();
        if (items.size() > 0) {
            // The last element's publicTime becomes the bottom before wrapping. An empty input
            // saves nothing and returns an empty list.
            saveBottomIndex(((GroupResource) items.get(items.size() - 1)).publicTime);
            Iterator it = items.iterator();
            while (it.hasNext()) {
                ListItem item = new ListItem();
                item.data = (GroupResource) it.next();
                item.type = 3;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Writes the same key as setBottomIndex, so either method can move the bottom bound.
     */
    public static void saveBottomIndex(long startIndex) {
        Editor editor = BrothersApplication.appContext.getSharedPreferences("res_dyn_listview", Context.MODE_PRIVATE).edit();
        editor.putLong("res_dyn_query_bottom_idx", startIndex);
        editor.commit();
    }

    public static List<ListItem> getCachedItems() {
        return RecommendResourceCache.getInstance().getUnreadResources();
    }

    public static void setBottomIndex(long startIndex) {
        Editor editor = BrothersApplication.appContext.getSharedPreferences("res_dyn_listview", Context.MODE_PRIVATE).edit();
        editor.putLong("res_dyn_query_bottom_idx", startIndex);
        editor.commit();
    }

    /** The items the feed shows now. */
    public final void setCurrentItems(List<ListItem> list) {
        // Keeps the caller's list object itself, so later changes the caller makes to it are
        // visible here.
        this.items = list;
    }

    /** Forgets the shown items before new positions are given out. */
    public final void clearPositions() {
        this.items = new ArrayList();
    }

    public final long getLastTopIndex() {
        return this.lastTopIndex;
    }

    /**
     * Worked example: the stored top is 50 and the page's publicTimes are 60, 55, 50, 40. Top
     * becomes 60 and bottom 40. count is 2 (60 and 55). lastTopIndex ends at 51, because 50 is the
     * last item at or above the old top.
     */
    public final PageResult mergeNewPage(List<GroupResource> new_groups) {
        long old_top_index;
        int count;
        GroupResource top_item;
        PageResult result = new PageResult(this);
        List<ListItem> list = new ArrayList();
        GroupResource head_item = null;
        GroupResource tail_item = null;
        if (new_groups.size() > 0) {
        	head_item = new_groups.get(0);
        	tail_item = (GroupResource)new_groups.get(new_groups.size()-1);
        	// The old top must be read before saveTopIndex overwrites it. Otherwise the
        	// comparisons below would run against this page's own head.
        	old_top_index = BrothersApplication.appContext.getSharedPreferences("res_dyn_listview", Context.MODE_PRIVATE).getLong("res_dyn_query_top_idx", -1);
            saveTopIndex(head_item.publicTime);
            saveBottomIndex(tail_item.publicTime);
            count = 0;
            Iterator it = new_groups.iterator();
            while (it.hasNext()) {
            	top_item = (GroupResource)it.next();              
                ListItem item = new ListItem();
                item.data = top_item;
                item.type = 3;
                list.add(item);
                // An item equal to the old top updates lastTopIndex but is not counted. Only
                // strictly greater items are counted. When no top is stored, the old top is -1, so
                // every item with publicTime above -1 is counted. The last matching item in page order sets
                // lastTopIndex.
                if (top_item.publicTime >= old_top_index) {
                    this.lastTopIndex = top_item.publicTime+1;
                }
                if (top_item.publicTime > old_top_index) {
                	count = count + 1;
                }
            }
        }else{       	
        	// An empty page saves no bounds, leaves lastTopIndex unchanged and returns count 0
        	// with an empty list.
        	count = 0;
        }
        result.count = count;
        result.items = list;
        return result;
    }

    /*
		对List item 进行排序
    */
    public final void sortItems(List<ListItem> item_list) {
        // Sorts the given list in place, with the highest time first.
        Collections.sort(item_list, new ItemComparator(this));
    }
    
    public static List<ListItem> queryItemsFrom(long sub_id) {
        // Despite the method name, this calls getReadResourcesBefore with sub_id.
        return RecommendResourceCache.getInstance().getReadResourcesBefore(sub_id);
    }

    public static List<ListItem> getAllCachedItems(){
    	return RecommendResourceCache.getInstance().getLatestReadResources();
    }
    public static List<ListItem> queryItemsBefore(long sub_id) {
        // Despite the method name, this calls getReadResourcesAfter with sub_id.
        return RecommendResourceCache.getInstance().getReadResourcesAfter(sub_id);
    }

    public static long peekBottomIndex() {
        return BrothersApplication.appContext.getSharedPreferences("res_dyn_listview", Context.MODE_PRIVATE).getLong("res_dyn_query_bottom_idx", -1);
    }
}
