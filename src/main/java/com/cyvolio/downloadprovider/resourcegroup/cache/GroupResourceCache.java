/*
 * Caches group resource list items per user in a local SQLite table. saveResources flattens each
 * item's GroupResource into a row tagged with the user id. getResourcesByUserId reads those rows
 * back, largest resourceID first, and wraps each in a ListItem, and deleteByUserId clears one
 * user's rows. Every method works on the single shared helper, opens the database and closes it
 * again before returning, so no connection stays open between calls. A schema version change
 * discards the table and all its rows.
 */
package com.cyvolio.downloadprovider.resourcegroup.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.ListItem;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

import java.util.ArrayList;
import java.util.List;

public final class GroupResourceCache extends SQLiteOpenHelper {
    /**
     * Lazily created shared helper, so every caller of getInstance works on the same database
     * file.
     */
    private static GroupResourceCache instance = null;

    private GroupResourceCache() {
        // The file name and schema version 1 are fixed here. Opening a file stored at another
        // version runs onUpgrade or onDowngrade, and both drop and recreate the table empty.
        super(BrothersApplication.appContext, "dp_grouprescache.db", null, 1);
    }

    public static GroupResourceCache getInstance() {
        if (instance == null) {
            instance = new GroupResourceCache();
        }
        return instance;
    }

    /**
     * Runs a query on group_resources and maps each row into a new GroupResource wrapped in a
     * ListItem. Returns an empty list, never null, when nothing matches or when an Exception is
     * raised, because that branch only closes resources. Throwables that are not Exceptions are
     * rethrown after cleanup. Synchronized so a query and a write on the shared helper cannot
     * overlap while one of them closes the database.
     */
    private synchronized List<ListItem> queryResources(String where, String[] selectionArgs, String ordby) {
        List<ListItem> resourceLst;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        resourceLst = new ArrayList<>();
        try {
            db = getReadableDatabase();
            cursor = db.query("group_resources", new String[]{"*"}, where, selectionArgs, null, null, ordby);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once before the loop. A missing column throws
                    // IllegalArgumentException, which the Exception branch turns into an empty
                    // result.
                    int resourceId_col = cursor.getColumnIndexOrThrow("resourceID");
                    int groupId_col = cursor.getColumnIndexOrThrow("groupID");
                    int groupName_col = cursor.getColumnIndexOrThrow("groupName");
                    int author_col = cursor.getColumnIndexOrThrow("publicerName");
                    int userId_col = cursor.getColumnIndexOrThrow("publicerID");
                    int date_col = cursor.getColumnIndexOrThrow("publicTime");
                    int title_col = cursor.getColumnIndexOrThrow("resourceTitle");
                    int resMode_col = cursor.getColumnIndexOrThrow("resourceMode");
                    int fileType_col = cursor.getColumnIndexOrThrow("fileType");
                    int iconUrl_col = cursor.getColumnIndexOrThrow("iconURL");
                    int imgUrl_col = cursor.getColumnIndexOrThrow("posterURL");
                    int imgRatio_col = cursor.getColumnIndexOrThrow("posterResolution");
                    int commentNum_col = cursor.getColumnIndexOrThrow("commentNum");
                    int fileSize_col = cursor.getColumnIndexOrThrow("resourceSize");
                    do {
                        ListItem item = new ListItem();
                        GroupResource groupResource = new GroupResource();
                        groupResource.resourceId = cursor.getLong(resourceId_col);
                        groupResource.groupId = cursor.getLong(groupId_col);
                        groupResource.groupName = cursor.getString(groupName_col);
                        groupResource.publisherName = cursor.getString(author_col);
                        groupResource.publisherId = cursor.getLong(userId_col);
                        groupResource.publicTime = cursor.getLong(date_col);
                        groupResource.resourceTitle = cursor.getString(title_col);
                        groupResource.resourceMode = cursor.getInt(resMode_col);
                        groupResource.fileType = cursor.getInt(fileType_col);
                        groupResource.iconUrl = cursor.getString(iconUrl_col);
                        groupResource.posterUrl = cursor.getString(imgUrl_col);
                        groupResource.posterResolution = cursor.getString(imgRatio_col);
                        groupResource.commentNum = cursor.getInt(commentNum_col);
                        groupResource.resourceSize = cursor.getLong(fileSize_col);
                        // Every cached entry is given list item type 3 and carries its
                        // GroupResource as the item's data.
                        item.type = 3;
                        item.data = groupResource;
                        resourceLst.add(item);
                    } while (cursor.moveToNext());
                }
            }
            // The database is closed as well as the cursor, so the next call reopens it through
            // the helper.
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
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
     * Removes every row whose userId matches, inside a transaction. If the delete throws,
     * setTransactionSuccessful is skipped, so endTransaction in the catch rolls back and nothing
     * is deleted.
     */
    public final synchronized void deleteByUserId(long userId) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            db.delete("group_resources", "userId=?", new String[]{String.valueOf(userId)});
            db.setTransactionSuccessful();
            // endTransaction commits here because the transaction was already marked successful,
            // and it has to run before close.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        } catch (Exception e) {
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

    /**
     * Inserts one row per item for the given user in a single transaction, so an Exception partway
     * through rolls back the whole batch. A null or empty list does nothing. Each item's data must
     * be a GroupResource, and any other type raises ClassCastException, which also rolls the batch
     * back.
     */
    public final synchronized void saveResources(List<ListItem> resourceLst, long userId) {
        if (!(resourceLst == null || resourceLst.size() == 0)) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.beginTransaction();
                for (ListItem item : resourceLst) {
                    GroupResource groupResource = (GroupResource) item.data;
                    ContentValues content = new ContentValues();
                    content.put("resourceID", Long.valueOf(groupResource.resourceId));
                    content.put("groupID", Long.valueOf(groupResource.groupId));
                    content.put("groupName", groupResource.groupName);
                    content.put("publicerName", groupResource.publisherName);
                    content.put("publicerID", Long.valueOf(groupResource.publisherId));
                    content.put("resourceTitle", groupResource.resourceTitle);
                    content.put("publicTime", Long.valueOf(groupResource.publicTime));
                    content.put("resourceMode", Integer.valueOf(groupResource.resourceMode));
                    content.put("fileType", Integer.valueOf(groupResource.fileType));
                    content.put("iconURL", groupResource.iconUrl);
                    content.put("posterURL", groupResource.posterUrl);
                    content.put("posterResolution", groupResource.posterResolution);
                    content.put("commentNum", Integer.valueOf(groupResource.commentNum));
                    content.put("resourceSize", Long.valueOf(groupResource.resourceSize));
                    content.put("userId", Long.valueOf(userId));
                    // resourceID is the primary key, so a resource already cached for any user is
                    // not added again. insert returns -1 for that row instead of throwing, and the
                    // other rows still commit. Example: saving ids 7 and 8 when 7 already exists
                    // adds only row 8.
                    db.insert("group_resources", null, content);
                }
                db.setTransactionSuccessful();
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                    db.close();
                }
            } catch (Exception e) {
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

    /**
     * Returns the given user's cached items with the largest resourceID first. userId is bound as
     * a selection argument, not concatenated into the SQL.
     */
    public final List<ListItem> getResourcesByUserId(long userId) {
        return queryResources("userId=?", new String[]{String.valueOf(userId)}, "resourceID desc");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // resourceID is the primary key and every numeric column defaults to 0. userId records
        // which user saved the row and drives both lookup and delete.
        db.execSQL("create table if not exists group_resources (resourceID long primary key default 0,groupID long default 0,groupName text,publicerName text ,publicerID long default 0,resourceTitle text ,publicTime long default 0,resourceMode integer default 0,fileType integer default 0,iconURL text ,posterURL text,posterResolution text ,commentNum text ,userId long default 0 ,resourceSize long default 0 );");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all cached rows and recreates the empty table instead of
        // migrating them.
        db.execSQL("drop table if exists group_resources");
        db.execSQL("create table if not exists group_resources (resourceID long primary key default 0,groupID long default 0,groupName text,publicerName text ,publicerID long default 0,resourceTitle text ,publicTime long default 0,resourceMode integer default 0,fileType integer default 0,iconURL text ,posterURL text,posterResolution text ,commentNum text ,userId long default 0 ,resourceSize long default 0 );");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades take the same path as upgrades, so opening the file with an older schema
        // version also empties the cache.
        db.execSQL("drop table if exists group_resources");
        db.execSQL("create table if not exists group_resources (resourceID long primary key default 0,groupID long default 0,groupName text,publicerName text ,publicerID long default 0,resourceTitle text ,publicTime long default 0,resourceMode integer default 0,fileType integer default 0,iconURL text ,posterURL text,posterResolution text ,commentNum text ,userId long default 0 ,resourceSize long default 0 );");
    }
}
