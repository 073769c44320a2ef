/*
 * Keeps recommended resources in a local SQLite table keyed by resource id, with a read flag and a
 * sortable faketime value, so read and unread recommendations can be reloaded as list items.
 * saveResources replaces whole rows, while updateResources changes only faketime and the read flag
 * of rows already stored. The getters all funnel into queryResources, which filters on isread and,
 * for some getters, on a faketime range. Each call opens the database through the single shared
 * helper and closes it before returning. Writes and queries are synchronized on that instance.
 */
package com.cyvolio.downloadprovider.resourcegroup.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.ListItem;
import com.cyvolio.downloadprovider.resourcegroup.RecommendedResource;

import java.util.ArrayList;
import java.util.List;

public class RecommendResourceCache extends SQLiteOpenHelper {
    private static final String LOG_TAG = RecommendResourceCache.class.getSimpleName();
    /**
     * Shared helper created on first use. getInstance is synchronized, so concurrent first calls
     * create only one instance.
     */
    private static RecommendResourceCache instance = null;

    private RecommendResourceCache() {
        this(BrothersApplication.getAppContext(), "dp_recommendedres.db");
    }

    private RecommendResourceCache(Context context, String name) {
        // Schema version 5. A stored file at any other version is rebuilt empty by onUpgrade or
        // onDowngrade.
        super(context, name, null, 5);
    }

    public static synchronized RecommendResourceCache getInstance() {
        if (instance == null) {
            instance = new RecommendResourceCache();
        }
        return instance;
    }

    /**
     * Reads the ten listed columns, builds a RecommendedResource for each row and wraps it in a
     * ListItem whose type is the stored restype. Returns an empty list when nothing matches or
     * when an SQLiteException occurs. Other throwables are rethrown after the cursor and database
     * are closed.
     */
    private synchronized List<ListItem> queryResources(String where, String[] selectionArgs, String ordby, int limit) {
        List<ListItem> resourceLst;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        resourceLst = new ArrayList<>();
        // a non-positive limit means no limit
        boolean limitCounting = limit > 0;
        try {
            db = getReadableDatabase();
            cursor = db.query("rec_resources", new String[]{"resid", "restype", "faketime", "isread", "title", "imageurl", "detailurl", "rating", "firstline", "secondline"}, where, selectionArgs, null, null, ordby);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int res_id_col = cursor.getColumnIndexOrThrow("resid");
                    int res_type_col = cursor.getColumnIndexOrThrow("restype");
                    int faketime_col = cursor.getColumnIndexOrThrow("faketime");
                    int is_read_col = cursor.getColumnIndexOrThrow("isread");
                    int title_col = cursor.getColumnIndexOrThrow("title");
                    int image_url_col = cursor.getColumnIndexOrThrow("imageurl");
                    int detail_url_col = cursor.getColumnIndexOrThrow("detailurl");
                    int rating_col = cursor.getColumnIndexOrThrow("rating");
                    int first_line_col = cursor.getColumnIndexOrThrow("firstline");
                    int second_line_col = cursor.getColumnIndexOrThrow("secondline");
                    // The size check runs after an item is added. With limit 20, after the 20th
                    // item the check 20 <= 20 lets the loop go on, and only after the 21st does 21
                    // > 20 end it, so up to limit + 1 items come back.
                    do {
                        String title = cursor.getString(title_col);
                        // isread is stored as an integer, and any value above 0 becomes true.
                        resourceLst.add(new ListItem(cursor.getInt(res_type_col), new RecommendedResource(cursor.getString(res_id_col), title, cursor.getLong(faketime_col), cursor.getInt(is_read_col) > 0, cursor.getString(image_url_col), cursor.getString(detail_url_col), cursor.getFloat(rating_col), cursor.getString(first_line_col), cursor.getString(second_line_col))));
                        String logTag = LOG_TAG;
                        new StringBuilder("query add:").append(title);
                    } while (cursor.moveToNext() && (!limitCounting || resourceLst.size() <= limit));
                }
            }
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (SQLiteException e) {
            String logTag = LOG_TAG;
            e.getMessage();
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Throwable t) {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            throw t;
        }
        return resourceLst;
    }

    /**
     * Read items with faketime strictly below version, newest first, with limit 20.
     */
    public final List<ListItem> getReadResourcesBefore(long version) {
        return queryResources(" isread=? and faketime<? ", new String[]{String.valueOf(1), String.valueOf(version)}, " faketime desc ", 20);
    }

    /**
     * Both bounds are exclusive and version1 is the upper one. With version1 100 and version2 50,
     * rows with faketime 51 through 99 are returned. If version1 <= version2 + 1 the result is
     * empty.
     */
    public final List<ListItem> getReadResourcesBetween(long version1, long version2) {
        return queryResources(" isread=? and faketime<? and faketime>? ", new String[]{String.valueOf(1), String.valueOf(version1), String.valueOf(version2)}, " faketime desc ", -1);
    }

    /**
     * Writes all items in one transaction and ignores a null or empty list. Each item's data must
     * be a RecommendedResource. The item's type is stored as restype so queryResources can rebuild
     * the same ListItem.
     */
    public final synchronized void saveResources(List<ListItem> resourceLst) {
        if (resourceLst != null) {
            if (resourceLst.size() > 0) {
                SQLiteDatabase db = null;
                try {
                    db = getWritableDatabase();
                    db.beginTransaction();
                    for (ListItem item : resourceLst) {
                        RecommendedResource resource = (RecommendedResource) item.data;
                        ContentValues content = new ContentValues();
                        content.put("resid", resource.id);
                        content.put("restype", Integer.valueOf(item.type));
                        content.put("faketime", Long.valueOf(resource.fakeTime));
                        content.put("isread", Integer.valueOf(resource.isRead ? 1 : 0));
                        content.put("title", resource.title);
                        content.put("imageurl", resource.imageUrl);
                        content.put("detailurl", resource.detailUrl);
                        content.put("rating", Float.valueOf(resource.rating));
                        content.put("firstline", resource.firstLine);
                        content.put("secondline", resource.secondLine);
                        // replace overwrites any existing row with the same resid, so saving a
                        // resource again resets every column, including isread. title, imageurl
                        // and detailurl are not null in the schema. A row missing one of them
                        // fails, replace returns -1 for it, and the rest of the batch still
                        // commits.
                        long rowId = db.replace("rec_resources", null, content);
                        String logTag = LOG_TAG;
                        new StringBuilder("replace r:").append(rowId).append(resource.title);
                    }
                    // Marks the batch for commit. An SQLiteException before this point leaves the
                    // transaction unmarked, so endTransaction in the catch rolls back every row.
                    db.setTransactionSuccessful();
                    if (db != null && db.isOpen()) {
                        db.endTransaction();
                        db.close();
                    }
                } catch (SQLiteException e) {
                    String logTag = LOG_TAG;
                    e.getMessage();
                    if (db != null && db.isOpen()) {
                        db.endTransaction();
                        db.close();
                    }
                } catch (Throwable t) {
                    if (db != null && db.isOpen()) {
                        db.endTransaction();
                        db.close();
                    }
                    throw t;
                }
            }
        }
    }

    /**
     * No ordering is given, so unread items come back in whatever order SQLite scans the table,
     * with no limit.
     */
    public final List<ListItem> getUnreadResources() {
        String logTag = LOG_TAG;
        return queryResources(" isread=? ", new String[]{String.valueOf(0)}, null, -1);
    }

    /**
     * Read items with faketime strictly above version, newest first, unlimited.
     */
    public final List<ListItem> getReadResourcesAfter(long version) {
        return queryResources(" isread=? and faketime>? ", new String[]{String.valueOf(1), String.valueOf(version)}, " faketime desc ", -1);
    }

    /**
     * Updates faketime and isread of each item's row by resid, one statement at a time without a
     * transaction, so an error partway through keeps the rows already updated. An item whose id is
     * not stored matches no row and changes nothing. A null or empty list is ignored.
     */
    public final synchronized void updateResources(List<ListItem> resourceLst) {
        if (resourceLst != null) {
            if (resourceLst.size() > 0) {
                SQLiteDatabase db = null;
                try {
                    db = getWritableDatabase();
                    for (ListItem item : resourceLst) {
                        RecommendedResource resource = (RecommendedResource) item.data;
                        ContentValues content = new ContentValues();
                        content.put("faketime", Long.valueOf(resource.fakeTime));
                        content.put("isread", Integer.valueOf(resource.isRead ? 1 : 0));
                        int ret = db.update("rec_resources", content, " resid=? ", new String[]{resource.id});
                        String logTag = LOG_TAG;
                        new StringBuilder("update count:").append(ret);
                    }
                    if (db != null && db.isOpen()) {
                        db.close();
                        String logTag = LOG_TAG;
                    }
                } catch (SQLiteException e) {
                    String logTag = LOG_TAG;
                    e.getMessage();
                    if (db != null && db.isOpen()) {
                        db.close();
                        String closeLogTag = LOG_TAG;
                    }
                } catch (Throwable t) {
                    if (db != null && db.isOpen()) {
                        db.close();
                        String logTag = LOG_TAG;
                    }
                    throw t;
                }
            }
        }
    }

    /**
     * The most recent read items by faketime, capped by limit 20.
     */
    public final List<ListItem> getLatestReadResources() {
        return queryResources(" isread=?  ", new String[]{String.valueOf(1)}, " faketime desc ", 20);
    }

    /**
     * Every read item, newest faketime first.
     */
    public final List<ListItem> getAllReadResources() {
        String logTag = LOG_TAG;
        return queryResources(" isread=? ", new String[]{String.valueOf(1)}, " faketime desc ", -1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // resid is the text primary key that replace and update match on. isread defaults to 1, so
        // a row inserted without it counts as read.
        db.execSQL("create table if not exists rec_resources (resid text primary key not null, restype integer default 0, faketime Integer default 0, isread integer default 1, title text not null, imageurl text not null, detailurl text not null, rating float, firstline text, secondline text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version changes drop the table and reuse onCreate, so all stored recommendations and
        // their read states are lost.
        db.execSQL("drop table if exists rec_resources");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists rec_resources");
        onCreate(db);
    }
}
