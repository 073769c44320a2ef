/*
 * Keeps a map from a file-extension tag to the list of app entries for that type, built from an
 * XML filter file. The constructor first fills the map from the copy cached in the app's files
 * directory. It then sends a conditional HTTP request through RequestDispatcher. The request's
 * success and error listeners pass results to resultHandler. writeToFile stores downloaded text in
 * rawContent and on disk, and reparseContent rebuilds the map from rawContent. getFilterList then
 * reads the map. All disk access goes through getFilePath, so the cached copy and the rewritten
 * copy are always the same file.
 */
package com.cyvolio.downloadprovider.openwith;

import android.content.Context;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.util.FileUtil;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.net.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;

public final class AppFilterListManager extends BaseRequest {
    /**
     * File name under getFilesDir(). It is set once in the static block and used by getFilePath
     * and in parse error messages.
     */
    public static String FILTER_FILE_NAME;
    AppFilterXmlParser xmlParser;
    FilterResultHandler resultHandler;
    /**
     * Filled only by xmlParser, which appends entries under the tag name that is current when each
     * item element starts.
     */
    HashMap<String, ArrayList<AppFilterItem>> filterMap;
    /**
     * Holds the last downloaded text, set by writeToFile. reparseContent needs it to be non-null.
     */
    String rawContent;
    private Context context;

    static {
        FILTER_FILE_NAME = "app_filter_list.xml";
    }

    /**
     * The constructor parses the cache and dispatches the request, so the map may already be
     * filled when it returns, even though the network result arrives later.
     */
    public AppFilterListManager(Context context) {
        super(null, null);
        this.filterMap = new HashMap<String, ArrayList<AppFilterItem>>();
        this.xmlParser = new AppFilterXmlParser(this, (byte) 0);
        this.resultHandler = new FilterResultHandler(this, (byte) 0);
        this.context = context;
        // A cached file that fails to parse is logged and skipped. The network request is still
        // made, so a bad cache does not block the refresh.
        if (hasCachedFile()) {
            FileInputStream fileStream = null;
            try {
                String filePath = getFilePath();
                fileStream = new FileInputStream(filePath);
                this.xmlParser.parseStream(fileStream);
                new StringBuilder("AppFilterListExist parse ").append(filePath);
                fileStream.close();
            } catch (Exception ee) {
                new StringBuilder("parse ").append(FILTER_FILE_NAME).append(
                        "error ").append(ee.getMessage());
            }
        }

        StringBuilder url = new StringBuilder(
                "http://m.downloads.example/topic_xml/recommend/app_filter_file.xml");
        // The stored Last-Modified value from an earlier response is sent back as
        // If-Modified-Since. Before the first success, a fixed old default is used, so the server
        // should return the full file.
        String lastModified = BrothersApplication.instance.getApplicationContext()
                .getSharedPreferences("RECOMMEND_APP_INFO", Context.MODE_PRIVATE).getString(
                        "list_file_filter", "Mon,1 Jan 2000 00:00:00 GMT");
        new StringBuilder("url = ").append(url.toString());
        HttpRequest httpRequest = new HttpRequest(url.toString());
        httpRequest.addHeader("If-Modified-Since", lastModified);
        httpRequest.setErrorCallback(new FilterErrorListener(this));
        httpRequest.setSuccessCallback(new FilterSuccessListener(this));
        // The request must be assigned before dispatch(this), because the dispatcher receives this
        // manager and not the HttpRequest.
        this.request = httpRequest;
        RequestDispatcher.getInstance().dispatch(this);
    }

    // Replaces the cached filter file with the downloaded content
    static void writeToFile(AppFilterListManager manager, String content) {
        new StringBuilder("writeStringToFile content=").append(content);
        manager.rawContent = content;
        String filePath = getFilePath();
        // Any existing copy is deleted before writing, so the new file holds only the new content.
        // The exclusive channel lock is held only for the one write call.
        if (hasCachedFile()) {
            new File(filePath).delete();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(filePath);
            FileLock lock = stream.getChannel().lock();
            stream.write(content.getBytes());
            lock.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The map is cleared first because the parser only appends. Without the clear, entries from
     * the cached file would be repeated after a download.
     */
    static void reparseContent(AppFilterListManager manager) {
        manager.filterMap.clear();
        manager.xmlParser.parse(manager.rawContent.getBytes());
    }

    /**
     * Checks only that the file exists. Whether it can be parsed is found out later in the
     * constructor.
     */
    static boolean hasCachedFile() {
        return FileUtil.exists2(getFilePath());
    }

    static String getFilePath() {
        return BrothersApplication.instance.getFilesDir().getPath()
                + File.separator + FILTER_FILE_NAME;
    }

    /**
     * Returns null when the extension has no tag in the map. The key must match the XML element
     * name exactly, with no change of case.
     */
    public final ArrayList<AppFilterItem> getFilterList(String fileExt) {
        return this.filterMap.get(fileExt);
    }
}
