/*
 * Turns a remote device's reply bytes into a typed result object, with the parser chosen by the
 * action string given at construction. parseResponseBytes strips jsonp parentheses. It then either
 * scans "createOneBt" text by hand or builds a JSONObject and passes it to parseJsonResponse,
 * which dispatches to one private parser per action. Each parser copies the reply's "rtn" into
 * resultCode and, on failure, sets errorCode to 1000 and returns a partly filled result instead of
 * throwing. peerId, timestamp and taskIds come from the setters and are copied into some results,
 * so they must be set before parsing.
 */
package com.cyvolio.downloadprovider.remote.api;

import com.cyvolio.downloadprovider.net.parser.JsonResponseParser;
import com.cyvolio.downloadprovider.remote.task.RemoteDevice;
import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;
import com.cyvolio.downloadprovider.remote.task.TaskCounters;
import com.cyvolio.downloadprovider.remote.task.TaskProgress;
import com.cyvolio.downloadprovider.remote.util.UrlCodec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteResponseParser extends JsonResponseParser {
	public static final String TAG = com.cyvolio.downloadprovider.remote.api.RemoteResponseParser.class.getSimpleName();

	/**
	 * Last "rtn" read; it starts at 0 and is not reset between parses, so a parse that fails
	 * before reading "rtn" leaves the earlier value.
	 */
	public int resultCode = 0;
	private String action = "";
	private String peerId = "";
	private long timestamp = 0;
	private List<Long> taskIds = null;
	
	public RemoteResponseParser(String action) {
		this.action = action;
	}

	/**
	 * Reads "rtn" by text search without parsing JSON: it takes the text after `"rtn":` up to the
	 * next comma, or up to the closing brace if no comma follows. For example, `{"rtn":0,"x":1}`
	 * gives "0" and `{"rtn": 5}` gives " 5", trimmed to 5. A non-numeric value throws from
	 * Integer.valueOf, which is caught here, so resultCode keeps its old value. The returned
	 * SimpleResult is left empty.
	 */
	private Object parseCreateBtResponse(String js){
		SimpleResult result = new SimpleResult();
		int rtn = -1;

		String key = "\"rtn\":";
		int keyIndex = -1;
		int endIndex = -1;
		String val = null;
		try{
			if(js != null && key.length() > 1)
			{
				//查找key的位置
				keyIndex = js.indexOf(key,0);
				if(keyIndex != -1){
					//检查','分隔或者'}'结束
					endIndex = js.indexOf(',',keyIndex);
					if(endIndex == -1){
						endIndex = js.indexOf('}',keyIndex);
					}

					if(endIndex != -1){
						val = js.substring(keyIndex+key.length(),endIndex).trim();
					}
				}
			}

			// No key or no terminator found: this is reported as rtn -1 together with errorCode
			// 1000.
			if(val != null){
				rtn = Integer.valueOf(val);
			}
			else{
				errorCode = 1000;
				rtn = -1;
			}
			resultCode = rtn;
			new StringBuilder("parserNewTaskBtResp ,rtn:").append(rtn);
		}catch(Exception e){
			errorCode = 1000;
		}
		return result;
	}
	
	/**
	 * Builds devices only when rtn is 0. A missing or mistyped field in any peer ends the loop, so
	 * devices already added are kept and errorCode is set. Names and path lists are URL-decoded as
	 * UTF-8.
	 */
	private Object parsePeerList(JSONObject json){
		List<RemoteDevice> devList = new ArrayList<RemoteDevice>();

		try{
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parseListPeerResp ,rtn:").append(rtn);
			if(rtn == 0){
				JSONArray jsonpeers = json.getJSONArray("peerList");

				for(int i =0; i <jsonpeers.length(); ++i){
					JSONObject jsonpeer = jsonpeers.getJSONObject(i);

					String pid = jsonpeer.getString("pid");
					int type= jsonpeer.getInt("type");
					String name = jsonpeer.getString("name");
					String utf8name = UrlCodec.urlDecode(name, "UTF-8");
					String path = jsonpeer.getString("path_list");
					String utf8pathlist = UrlCodec.urlDecode(path,"UTF-8");
					// A decoded path list with no ":" is passed to the device as null.
					if(!utf8pathlist.contains(":")){
						utf8pathlist = null;
					}
					String ip = jsonpeer.getString("localIP");
					int port = jsonpeer.getInt("vodPort");
					// Only the exact value 1 counts as online.
					boolean isOnline = jsonpeer.getInt("online")==1 ? true:false;
					int status = jsonpeer.getInt("status");
					String lastLoginTime = jsonpeer.getString("lastLoginTime");
					
					RemoteDevice dev = new RemoteDevice(pid, type, utf8name, utf8pathlist
									, ip, port, isOnline, status,lastLoginTime);
					new StringBuilder("parseListPeerResp ,dev:").append(dev.toString());
					devList.add(dev);
				}
			}
		}catch(Exception e){
			errorCode = 1000;
		}
		return devList;
	}

	/**
	 * Joins pathList with ";" and then URL-decodes the joined string once. For example,
	 * ["C%3A","D%3A"] becomes "C%3A;D%3A" and then "C:;D:". peerId comes from setPeerId and is
	 * filled in even if parsing fails.
	 */
	private Object parseLoginResponse(JSONObject json){
		LoginResult loginRst = new LoginResult();
		try{
			loginRst.peerId = peerId;
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserLoginResp ,rtn:").append(rtn);
			if(rtn == 0){
				loginRst.clientVersion = json.getString("clientVersion");

				String separator = "";
				JSONArray jsonpaths = json.getJSONArray("pathList");
				for(int i =0; i <jsonpaths.length(); ++i){
					String jsonpath = jsonpaths.getString(i);

					// The first element gets no separator, so the result has no leading ";".
					if(i==0)
					{
						separator = "";
					}
					else
					{
						separator = ";";
					}
					loginRst.paths += separator+jsonpath;
				}
				String utf8paths = UrlCodec.urlDecode(loginRst.paths, "UTF-8");
				loginRst.paths = utf8paths;
				new StringBuilder("parserLoginResp ,devversion:").append(
							loginRst.clientVersion).append(" paths:")
							.append(loginRst.paths);
			}
		}catch(Exception e){
			errorCode = 1000;
		}
		return loginRst;
	}
	
	/**
	 * Reuses LoginResult for logout; only peerId and resultCode carry information here.
	 */
	private Object parseLogoutResponse(JSONObject json){
		LoginResult rst = new LoginResult();

		try{
			rst.peerId = peerId;
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserLogoutResp ,rtn:").append(rtn);
		}catch(Exception e){
			errorCode = 1000;
		}
		return rst;
	}
	
	/**
	 * tasks is created before the try, so callers get a non-null list even on failure. sync and
	 * the tasks are read only when rtn is 0. A missing required field in one task stops the whole
	 * loop, and the tasks already added are kept.
	 */
	private Object parseTaskList(JSONObject json){
		TaskListResult tl = new TaskListResult();
		tl.tasks = new ArrayList<RemoteTaskInfo>();
		
		try{
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("listtask ,rtn:").append(rtn);
			if(rtn == 0){
				tl.sync = json.getInt("sync")!=0;

				JSONArray jsontasks = json.getJSONArray("tasks");

				for(int i =0; i <jsontasks.length(); ++i){
					JSONObject jsontask = jsontasks.getJSONObject(i);
					
					RemoteTaskInfo rti = new RemoteTaskInfo();
					
					rti.taskId = jsontask.getLong("id");
					rti.type = jsontask.getInt("type");
					
					String url = jsontask.getString("name");
					String name = UrlCodec.urlDecode(url, "UTF-8");
					rti.name =  name;
					// "url" is optional; if it is missing, url falls back to an empty string.
					try {
						String src = jsontask.getString("url");
						String srcurl = UrlCodec.urlDecode(src, "UTF-8");
						rti.url = srcurl; 
					} catch (Exception e) {
						rti.url = "";
					}
					String path = jsontask.getString("path");
					String taskPath = UrlCodec.urlDecode(path,"UTF-8");
					rti.path = taskPath;
					
					rti.totalSize = jsontask.getLong("size");
					rti.progress = jsontask.getInt("progress");
					rti.speed = jsontask.getInt("speed");

					rti.status = jsontask.getInt("state");
					
					rti.downloadedBytes=jsontask.getLong("createTime");
					rti.lastDownloadedBytes =jsontask.getLong("completeTime");
					rti.elapsedTime=jsontask.getLong("downTime");
					rti.startTime=jsontask.getLong("remainTime");
					rti.priority=jsontask.getInt("failCode");

					TaskProgress pg = new TaskProgress();
					// If the channel object is missing or incomplete, errorCode is set to 1000 but
					// the task is still added. highSpeedInfo is assigned only after every field has
					// been read.
					try {
						JSONObject vipJson = jsontask.getJSONObject("vipChannel");
						pg.state = vipJson.getInt("type");
						pg.acceleratedSize = vipJson.getLong("dlBytes");
						pg.accelerateSpeed = vipJson.getInt("speed");
						pg.peerCount = vipJson.getInt("opened");
						pg.usableState = vipJson.getInt("available");
						pg.uploadCount = vipJson.getInt("failCode");
						rti.highSpeedInfo  = pg;
					} catch (Exception e) {
						errorCode = 1000;
					}
					
					TaskCounters ct = new TaskCounters();
					// Same rule as vipChannel: offlineInfo is assigned only after all of its fields
					// have been read.
					try {
						JSONObject lixianJson = jsontask.getJSONObject("lixianChannel");
						ct.state = lixianJson.getInt("state");
						ct.accelerateSpeed = lixianJson.getInt("speed");
						ct.acceleratedSize = lixianJson.getLong("dlBytes");
						ct.failedCount = lixianJson.getInt("serverSpeed");
						ct.pausedCount = lixianJson.getInt("serverProgress");
						ct.waitingCount = lixianJson.getInt("failCode");
						rti.offlineInfo = ct;
					} catch (Exception e) {
						errorCode = 1000;
					}
					
					// The task is added even when either channel object failed to parse.
					tl.tasks.add(rti);
				}		
			}
		}catch(Exception e){
			errorCode = 1000;
		}
		return tl;
	}
	
	/**
	 * createOneUrl records only rtn; the returned SimpleResult stays empty.
	 */
	private Object parseNewTaskResponse(JSONObject json) {
		SimpleResult result = new SimpleResult();
		try {
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserNewTaskResp ,rtn:").append(rtn);
		}catch(Exception e){
			errorCode = 1000;
		}
		return result;
	}

	/**
	 * Unlike the list parser, this reads "tasks" whatever rtn is. If anything in the loop throws,
	 * the taskIds assignment below is skipped, so batch.taskIds stays the empty list from
	 * TaskBatchResult.
	 */
	private Object parsePauseTaskResponse(JSONObject json) {
		TaskBatchResult batch = new TaskBatchResult();
		try {
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserPauseTask ,rtn:").append(rtn);
			JSONArray jsontasks = json.getJSONArray("tasks");
			for(int i=0;i<jsontasks.length();++i){
				JSONObject task = jsontasks.getJSONObject(i);
				TaskOperationResult opt = new TaskOperationResult();
				
				opt.taskId = task.getLong("id");
				opt.result = task.getLong("result");

				batch.results.add(opt);
			}
			// Attaches the list given to setTaskIds by reference, so the caller can match its
			// request against the per-task results.
			batch.taskIds = this.taskIds;
		}catch(Exception e){
			errorCode = 1000;
		}		
		return batch;
	}
	
	/**
	 * Same parsing as pause, applied to a "start" reply.
	 */
	private Object parseResumeTaskResponse(JSONObject json) {
		TaskBatchResult batch = new TaskBatchResult();
		try {
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserResumeTask ,rtn:").append(rtn);
			JSONArray jsontasks = json.getJSONArray("tasks");
			for(int i=0;i<jsontasks.length();++i){
				JSONObject task = jsontasks.getJSONObject(i);
				TaskOperationResult opt = new TaskOperationResult();
				
				opt.taskId = task.getLong("id");
				opt.result = task.getLong("result");

				batch.results.add(opt);
			}
			batch.taskIds = this.taskIds;
		}catch(Exception e){
			errorCode = 1000;
		}		
		return batch;
	}
	
	/**
	 * Same parsing as pause, applied to a "del" reply.
	 */
	private Object parseDeleteTaskResponse(JSONObject json) {
		TaskBatchResult batch = new TaskBatchResult();
		try {
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserDelTask ,rtn:").append(rtn);
			JSONArray jsontasks = json.getJSONArray("tasks");
			for(int i=0;i<jsontasks.length();++i){
				JSONObject task = jsontasks.getJSONObject(i);
				TaskOperationResult opt = new TaskOperationResult();
				
				opt.taskId = task.getLong("id");
				opt.result = task.getLong("result");

				batch.results.add(opt);
			}
			batch.taskIds = this.taskIds;
			
		}catch(Exception e){
			errorCode = 1000;
		}		
		return batch;
	}

	/**
	 * peerId and timestamp are copied only after "rtn" is read; if "rtn" is missing, the result
	 * keeps null and 0.
	 */
	private Object parseOpenVipChannelResponse(JSONObject json) {
		OpenChannelResult rst = new OpenChannelResult();
		try {
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserOpenHighSpeedResp ,rtn:").append(rtn);

			rst.peerId = peerId;
			rst.timestamp = timestamp;
			
		} catch (Exception e) {
			errorCode = 1000;
		}
		return rst;
	}
	
	/**
	 * Same as the vip channel parser, for the lixian channel.
	 */
	private Object parseOpenLixianChannelResponse(JSONObject json) {
		OpenChannelResult rst = new OpenChannelResult();
		try {
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserOpenLixianResp ,rtn:").append(rtn);

			rst.peerId = peerId;
			rst.timestamp = timestamp;
			
		} catch (Exception e) {
			errorCode = 1000;
		}
		return rst;
	}

	/**
	 * peerId is set before the try, so it is present even when the reply fails to parse. Each path
	 * has ":/TDDOWNLOAD/" appended.
	 */
	private Object parseBoxSpaceResponse(JSONObject json) {
		BoxSpaceResult result = new BoxSpaceResult();
		result.peerId = this.peerId;

		try {
			int rtn = resultCode = json.getInt("rtn");
			new StringBuilder("parserBoxSpaceResp ,rtn:").append(rtn);

			JSONArray jsonspaces = json.getJSONArray("space");
			for(int i=0;i<jsonspaces.length();++i){
				JSONObject jsonspace = jsonspaces.getJSONObject(i);
				BoxSpaceEntry entry = new BoxSpaceEntry();

				entry.path = jsonspace.getString("path") + ":/TDDOWNLOAD/";
				entry.remain = jsonspace.getLong("remain");

				// keep the list sorted by remaining space, largest first
				int insertIndex = result.spaces.size();
				for(int j=0;j<result.spaces.size();++j){
					BoxSpaceEntry oldsp = result.spaces.get(j);
					if(entry.remain > oldsp.remain){
						insertIndex = j;
						break;
					}
				}

				result.spaces.add(insertIndex, entry);
			}
		} catch (Exception e) {
			errorCode = 1000;
		}

		return result;
	}


	@Override
	public final Object parseJsonResponse(JSONObject json) {
		Object rst = null;
		if("listPeer".equals(action)){
			rst = parsePeerList(json);
		}
		else if("login".equals(action)){
			rst = parseLoginResponse(json);
		}
		else if("logout".equals(action)){
			rst = parseLogoutResponse(json);
		}
		else if("list".equals(action)){
			rst = parseTaskList(json);
		}
		else if("createOneUrl".equals(action)){
			rst = parseNewTaskResponse(json);
		}
		else if("pause".equals(action)){
			rst = parsePauseTaskResponse(json);
		}
		else if("start".equals(action)){
			rst = parseResumeTaskResponse(json);
		}
		else if("del".equals(action)){
			rst = parseDeleteTaskResponse(json);
		}
		else if("openVipChannel".equals(action)){
			rst = parseOpenVipChannelResponse(json);
		}
		else if("openLixianChannel".equals(action)){
			rst = parseOpenLixianChannelResponse(json);
		}
		else if("boxSpace".equals(action)){
			rst = parseBoxSpaceResponse(json);
		}

		return rst;
	}

	@Override
	public final Object parseResponseBytes(byte[] bytes) {
		Object rst = null;

		String text = new String(bytes);
		
		/*
		 * for classic jsonp,what we need is ({"rtn":0})
		 */
		String jsStr = text.replace("\r\n",  "");
		int prefixIndex = -1;
		int suffixIndex = -1;
		if(jsStr.startsWith("(")){
			prefixIndex = jsStr.indexOf("(");
		}
		if(jsStr.endsWith(")")){
			suffixIndex = jsStr.lastIndexOf(")");
		}
		if(prefixIndex >= 0 && suffixIndex >= 0){
			jsStr = jsStr.substring(prefixIndex + 1, suffixIndex);
		}
		new StringBuilder("remote json str:").append(jsStr);
		
		try {
			//for create bt task parse
			if("createOneBt".equals(action)){
				if ("createOneBt".equals(action)) {
					rst = parseCreateBtResponse(jsStr);
				}
			}
			else{
				JSONObject json = new JSONObject(jsStr);
				rst = parseJsonResponse(json);
			}
		} catch (JSONException e) {
			new StringBuilder("remote json parse exception:").append(e.getMessage());
			errorCode = 1000;
		}
		
		return rst;
	}

	/**
	 * The three setters feed values that results copy at parse time, so call them before
	 * parseResponseBytes.
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setPeerId(String peerId) {
		this.peerId = peerId;
	}
	
	public final void setTaskIds(List<Long> ids)
	{
		this.taskIds = ids;
	}

	public final String getPeerId() {
		return peerId;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final List<Long> getTaskIds() {
		return this.taskIds;
	}
	
	public final int getResultCode() {
		return resultCode;
	}
	
	public final String getAction() {
		return action;
	}

}
