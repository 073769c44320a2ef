/*
 * Builds requests to a remote service from an action path and a query string, adds login cookies,
 * and hands them to the shared RequestDispatcher. Every public request method follows the same
 * steps. It fills a parameter map and builds the URL. It creates a RemoteResponseParser named for
 * the action and seeds it with values the failure path needs. It stores a new HttpRequest carrying
 * the caller's MessageTag and the shared callback, then submits this object. When the reply
 * arrives, RemoteCallback wraps it in a ResponseMessage, using createFailureBody's empty result if
 * the transport failed, and posts it to the handler.
 */
package com.cyvolio.downloadprovider.remote.api;

import android.os.Handler;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;
import com.cyvolio.downloadprovider.remote.task.RemoteDevice;
import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;
import com.cyvolio.downloadprovider.remote.util.UrlCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works through the inherited handler and httpRequest fields; every request method overwrites
 * httpRequest before submitting this instance to the dispatcher.
 */
public class RemoteApi extends BaseRequest {
    public static final String TAG = RemoteApi.class.getSimpleName();
    /**
     * One callback per instance, bound to this api, so every reply is posted to this instance's
     * handler and sets this instance's state.
     */
    private ResponseCallback callback = new RemoteCallback(this);

    public RemoteApi(Handler handler) {
        super(handler, null);
    }

    // Builds the empty result handed to the caller when a request for the given action failed.
    static Object createFailureBody(String action, RemoteResponseParser responseParser) {
        // Keys on the parser's action name, not the URL path: createUrlTask and createBtTask both
        // call createOne but are told apart here by createOneUrl and createOneBt. An action not
        // listed leaves body null.
        Object body = null;
        if ("listPeer".equals(action)) {
            body = new ArrayList();
        } else if ("login".equals(action)) {
            LoginResult loginResult = new LoginResult();
            body = loginResult;
            // peerId comes from the parser, which login and logout seed with the device's peerId,
            // so a failed login still reports which device it was for.
            loginResult.peerId = responseParser.getPeerId();
        } else if ("logout".equals(action)) {
            LoginResult loginResult = new LoginResult();
            body = loginResult;
            loginResult.peerId = responseParser.getPeerId();
        } else if ("list".equals(action)) {
            TaskListResult taskListResult = new TaskListResult();
            body = taskListResult;
            taskListResult.tasks = new ArrayList();
        } else if ("createOneUrl".equals(action)) {
            body = new SimpleResult();
        } else if ("pause".equals(action)) {
            TaskBatchResult taskBatchResult = new TaskBatchResult();
            body = taskBatchResult;
            // taskIds are the ids the request method collected from its task list, so the caller
            // learns which tasks a failed batch was meant for.
            taskBatchResult.taskIds = responseParser.getTaskIds();
        } else if ("start".equals(action)) {
            TaskBatchResult taskBatchResult = new TaskBatchResult();
            body = taskBatchResult;
            taskBatchResult.taskIds = responseParser.getTaskIds();
        } else if ("del".equals(action)) {
            TaskBatchResult taskBatchResult = new TaskBatchResult();
            body = taskBatchResult;
            taskBatchResult.taskIds = responseParser.getTaskIds();
        } else if ("openVipChannel".equals(action)) {
            OpenChannelResult openChannelResult = new OpenChannelResult();
            body = openChannelResult;
            openChannelResult.peerId = responseParser.getPeerId();
            // The request methods seed the parser's timestamp with their taskId argument, so that
            // is the value a failure body carries here.
            openChannelResult.timestamp = responseParser.getTimestamp();
        } else if ("openLixianChannel".equals(action)) {
            OpenChannelResult openChannelResult = new OpenChannelResult();
            body = openChannelResult;
            openChannelResult.peerId = responseParser.getPeerId();
            openChannelResult.timestamp = responseParser.getTimestamp();
        } else if ("boxSpace".equals(action)) {
            BoxSpaceResult boxSpaceResult = new BoxSpaceResult();
            body = boxSpaceResult;
            boxSpaceResult.peerId = responseParser.getPeerId();
        } else if ("createOneBt".equals(action)) {
            body = new SimpleResult();
        }
        return body;
    }

    private static String buildUrl(String action, Map<String, String> params) {
        String url = null;
        if (action != null) {
            StringBuilder sb = new StringBuilder("http://remote.example/");
            boolean first = true;
            sb.append(action).append("?");
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (first) {
                    // The flag puts '&' only between pairs, never before the first one.
                    first = false;
                } else {
                    sb.append("&");
                }
                sb.append(param.getKey()).append("=").append(param.getValue());
            }
            url = sb.toString();
        }

        return url;
    }

    /**
     * arg1 and arg2 carry the pass/fail flag and code chosen by RemoteCallback; with no handler
     * the result is dropped without notice.
     */
    static void sendMessage(RemoteApi api, int what, int arg1, int arg2, Object obj) {
        if (api.handler != null) {
            api.handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    /**
     * Rebuilt on every request from LoginManager, so a session changed by a new login is used by
     * the next call. It yields one Cookie entry, for example 'clientoperationid=18; sessionid=s1;
     * userid=42; vip_level=2; jumpkey=k1'. A null session id or jump key is appended as the text
     * null.
     */
    private static HashMap<String, String> buildCookieHeader() {
        LoginManager mLoginMgr = LoginManager.getInstance();
        StringBuilder cookieBuilder = new StringBuilder();
        cookieBuilder.append("clientoperationid=18;");
        String sessionId = mLoginMgr.getSessionId();
        cookieBuilder.append(" sessionid=").append(sessionId).append(";");
        long userId = mLoginMgr.getUserId();
        cookieBuilder.append(" userid=").append(userId).append(";");
        int level = mLoginMgr.getVipLevel();
        cookieBuilder.append(" vip_level=").append(level).append(";");
        String jumpKey = mLoginMgr.getJumpKey();
        cookieBuilder.append(" jumpkey=").append(jumpKey);
        HashMap<String, String> requestHeader = new HashMap<String, String>();
        requestHeader.put("Cookie", cookieBuilder.toString());
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("listpeer, cookie:");
        sb.append(cookieBuilder.toString());
        return requestHeader;
    }

    /**
     * Returns whatever the dispatcher's submit returns; the result comes later on the handler with
     * tag.what as the message code, so tag must not be null.
     */
    public final int listPeers(MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("v", "1");
        params.put("type", "0");
        params.put("callback", "");
        String url = buildUrl("listPeer", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("getRemoteDevices, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "listPeer");
        // Every request here except openLixianChannel passes this same pair of numeric arguments.
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        // The dispatcher is handed this whole object, which now holds the request just built.
        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * The peerId is sent as pid and is also stored on the parser, so a failure body can still name
     * the device.
     */
    public final int login(RemoteDevice device, MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", device.peerId);
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("login", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("remoteLogin, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "login");
        parser.setPeerId(device.peerId);
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * The url is always encoded; name and path are encoded and sent only when non-null, and are
     * otherwise left out of the query. pid is put in as given.
     */
    public final int createUrlTask(String peerId, int taskType, String url,
            String fileName, String filePath, MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        params.put("type", "" + taskType);
        params.put("url", UrlCodec.urlEncode(url,
                "UTF-8"));
        if (fileName != null) {
            params.put("name", UrlCodec.urlEncode(fileName,
                    "UTF-8"));
        }

        if (filePath != null) {
            params.put("path", UrlCodec.urlEncode(filePath,
                    "UTF-8"));
        }

        params.put("callback", "");
        params.put("v", "1");
        // The path createOne is shared with createBtTask; the parser's action createOneUrl is what
        // picks the failure body type.
        String reqUrl = buildUrl("createOne", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("newUrlTask, url:");
        sb.append(reqUrl);
        RemoteResponseParser parser = new RemoteResponseParser(
                "createOneUrl");
        httpRequest = new HttpRequest(reqUrl, "GET", null,
                null, buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * taskId is sent as a decimal string and also handed to the parser as its timestamp.
     */
    public final int openVipChannel(String peerId, long taskId, MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        params.put("taskid", "" + taskId);
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("openVipChannel", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("openHighspeedChannel, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "openVipChannel");
        parser.setPeerId(peerId);
        parser.setTimestamp(taskId);
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * Only pid varies, and every other query value is fixed. A failed call yields a TaskListResult
     * with an empty task list.
     */
    public final int listTasks(String peerId, MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        params.put("pos", "0");
        params.put("number", "100");
        params.put("type", "3");
        params.put("needUrl", "1");
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("list", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("getTasksList, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "list");
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * Returns -1 without building or submitting anything when btFilePath does not exist or is not
     * a regular file, for example a directory. indexes must be non-null, because its length is
     * read.
     */
    public final int createBtTask(String peerId, String fileName,
            String filePath, int[] indexes, String btFilePath, MessageTag tag) {
        File btFile = new File(btFilePath);
        if (!btFile.exists() || !btFile.isFile()) {
            return -1;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        params.put("type", "2");
        // url is sent empty; the file at btFilePath goes in the POST body instead.
        params.put("url", "");
        if (fileName != null) {
            params.put("name", UrlCodec.urlEncode(fileName,
                    "UTF-8"));
        }

        if (filePath != null) {
            params.put("path", UrlCodec.urlEncode(filePath,
                    "UTF-8"));
        }
        boolean first = true;
        String indexList = "";
        // Joins indexes with commas: {0, 2, 5} gives '0,2,5', and an empty array sends btSub with
        // an empty value.
        for (int i = 0; i < indexes.length; i++) {
            if (first) {
                first = false;
            } else {
                indexList += ",";
            }

            indexList += indexes[i];
        }
        params.put("btSub", indexList);
        params.put("upload", "1");
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("createOne", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("newBtTask, url:");
        sb.append(url);
        // postData holds only the opening delimiter and the part headers, ending in a blank line.
        // The file is given to HttpRequest by path, and bodyEnd supplies the closing delimiter.
        // The delimiter lines here and in bodyEnd must match the boundary in the Content-Type
        // header, apart from the two leading dashes multipart adds, so change all three together.
        String postData = "-------------------------------18dd358308bf\r\n";
        postData += "Content-Disposition: form-data; name=\"filepath\"; filename=\"";
        String btFileName = btFile.getName();
        // The file name is URL-encoded before it goes into the quoted filename attribute.
        btFileName = UrlCodec.urlEncode(btFileName, "UTF-8");
        postData += btFileName + "\"\r\n";
        postData += "Content-Type: application/octet-stream\r\n\r\n";

        RemoteResponseParser parser = new RemoteResponseParser(
                "createOneBt");
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type",
                "multipart/form-data; boundary=-----------------------------18dd358308bf");
        // Content-Type is put first; the cookie map holds only Cookie, so putAll adds to the map
        // without replacing anything.
        headerParams.putAll(buildCookieHeader());
        httpRequest = new HttpRequest(url, "POST", postData,
                btFilePath, headerParams, parser, 40000,
                30000);
        // Set after construction; the closing delimiter ends with two extra dashes to mark the
        // last part.
        httpRequest.bodyEnd = "\r\n-------------------------------18dd358308bf--\r\n";
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * Each task is sent as taskId_status, joined by commas. For example, tasks 7 (status 1) and 9
     * (status 0) give '7_1,9_0', and an empty list sends tasks with an empty value. The ids alone
     * go to the parser for the failure body.
     */
    public final int pauseTasks(String peerId, List<RemoteTaskInfo> tasks,
            MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        boolean first = true;
        String taskList = "";
        List<Long> taskIds = new ArrayList<Long>();
        for (RemoteTaskInfo task : tasks) {
            if (first) {
                first = false;
            } else {
                taskList += ",";
            }

            taskList += task.taskId + "_" + task.status;
            taskIds.add(task.taskId);
        }
        params.put("tasks", taskList);
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("pause", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("pauseTasks, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "pause");
        parser.setTaskIds(taskIds);
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * Uses the same task encoding as pauseTasks. deleteFile is sent as 'true' or 'false', and
     * recycleTask is always 'true'.
     */
    public final int deleteTasks(String peerId, List<RemoteTaskInfo> tasks,
            boolean deleteFile, MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        boolean first = true;
        String taskList = "";
        List<Long> taskIds = new ArrayList<Long>();
        for (RemoteTaskInfo task : tasks) {
            if (first) {
                first = false;
            } else {
                taskList += ",";
            }

            taskList += task.taskId + "_" + task.status;
            taskIds.add(task.taskId);
        }
        params.put("tasks", taskList);
        params.put("deleteFile", String.valueOf(deleteFile));
        params.put("recycleTask", String.valueOf(true));
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("del", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("deleteTasks, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "del");
        parser.setTaskIds(taskIds);
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * Mirrors login, with the same parameters under the logout action; the peerId is kept on the
     * parser for the failure body.
     */
    public final int logout(RemoteDevice device, MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", device.peerId);
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("logout", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("remoteLogout, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "logout");
        parser.setPeerId(device.peerId);
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * Like openVipChannel but always adds open=true. It builds HttpRequest with the shorter
     * constructor that takes no numeric arguments, so that constructor's own defaults apply.
     */
    public final int openLixianChannel(String peerId, long taskId,
            MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        params.put("taskid", "" + taskId);
        params.put("open", String.valueOf(true));
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("openLixianChannel", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("openLixianChannel, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "openLixianChannel");
        parser.setPeerId(peerId);
        parser.setTimestamp(taskId);
        httpRequest = new HttpRequest(url, "GET", null,
                buildCookieHeader(), parser);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * peerId goes on the parser, so a failed call still yields a BoxSpaceResult naming the peer.
     */
    public final int getFreeSpace(String peerId, MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("boxSpace", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("getFreeSpace, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "boxSpace");
        parser.setPeerId(peerId);
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }

    /**
     * Uses the same task encoding as pauseTasks, sent under the start action; on failure, the
     * parser's start action gives a TaskBatchResult holding these ids.
     */
    public final int resumeTasks(String peerId, List<RemoteTaskInfo> tasks,
            MessageTag tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", peerId);
        boolean first = true;
        String taskList = "";
        List<Long> taskIds = new ArrayList<Long>();
        for (RemoteTaskInfo task : tasks) {
            if (first) {
                first = false;
            } else {
                taskList += ",";
            }

            taskList += task.taskId + "_" + task.status;
            taskIds.add(task.taskId);
        }
        params.put("tasks", taskList);
        params.put("callback", "");
        params.put("v", "1");
        String url = buildUrl("start", params);
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("resumeTasks, url:");
        sb.append(url);
        RemoteResponseParser parser = new RemoteResponseParser(
                "start");
        parser.setTaskIds(taskIds);
        httpRequest = new HttpRequest(url, "GET", null, null,
                buildCookieHeader(), parser, 40000,
                30000);
        httpRequest.tag = tag;
        httpRequest.setCallback(callback);

        return RequestDispatcher.getInstance().submit(this);
    }
}
