/*
 * Robolectric runs these methods in place of the engine's natives, and init must come first: every
 * other call goes through core(), which throws IllegalStateException until then, while uninit
 * alone tolerates a missing core. Results reach the Java side by reflection. get and set find a
 * field by name up the superclass chain, and set skips absent fields and converts numbers, and
 * booleans to 0 or 1 for int fields. call invokes the first declared method matching name and
 * argument count, rethrowing its runtime exceptions. post runs work inline while the chosen
 * handler field is null. Otherwise it registers a guarded runnable with EngineCore and sends its
 * id through sendMessage. The guard closes the core instead of running once RuntimeEnvironment
 * reports another application. Creation calls end in created, which copies the returned task's id
 * and name into mTaskId and mFileName before giving back the result code.
 */
package com.cyvolio.stubhost.engine;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native libraries behind service.DownloadEngine (xl_common, embed_thunder,
 * embed_thunder_manager, mediaserver, xldpbrothers): a Robolectric shadow of its native methods
 * that hands the work to EngineCore and answers through the engine's own callbacks.
 *
 * Callbacks: state changes go to onTaskStateChangedNotify(taskId, state, errCode) and file name
 * changes to onTaskFileNameChangedNotify, both on the main thread (through sendMessage(id, taskId,
 * 0) and sendMessageHandler); after init, onNetworkChangedNotify(1, 0) once on the engine thread
 * (sendMessage(id, 0, 1)); getAllTasks calls addTaskItem for every stored task. States: 0 waiting,
 * 1 running, 2 paused, 3 success, 4 failed. Codes: 130 network, 3173 no space, 13 no access,
 * 15361 torrent missing, an HTTP status (e.g. 404) for a refused download; creation answers
 * 102409 (task exists, mTaskId set to it), 102416 (file exists), 102439 (bad link), -1 for kinds
 * that need the vendor's servers (cid, gcid, high-speed and offline channels). An ed2k link's task
 * is fetched from the download host (EngineCore.createEd2k). A finished file's cid (tcid) and gcid
 * come from its content (EngineCore.cid/gcid), told through onEventNotify(taskId, 1) just before
 * its success.
 */
@Implements(className = ShadowDownloadEngine.ENGINE, isInAndroidSdk = false)
public class ShadowDownloadEngine {
	static final String ENGINE = "com.cyvolio.downloadprovider.service.DownloadEngine";
	private static final String SERVICE = "com.cyvolio.downloadprovider.service.";

	@RealObject
	private Object engine;
	private EngineCore core;
	/** The test's application at init; a later test's main thread gets no news from this engine. */
	private Object app;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void initIDs() {
	}

	@Implementation
	protected static void sendMessageHandler(int what, int arg1) {
		EngineCore.runPosted(what);
	}

	@Implementation
	protected int init(Context context, @ClassName(ENGINE) Object engineObj, String engineDir, String deviceId,
			int appKey, int appId) {
		app = RuntimeEnvironment.getApplication();
		core = new EngineCore(new Host(), engineDir);
		core.defaultDir = (String) get(engine, "savePath");
		post(() -> call(engine, "onNetworkChangedNotify", 1, 0), true);
		return 0;
	}

	@Implementation
	protected int uninit() {
		if (core != null) {
			core.close();
		}
		return 0;
	}

	@Implementation
	protected int getAllTasks() {
		for (EngineCore.Task t : core().tasks()) {
			call(engine, "addTaskItem", t.id, t.shownState, t.name, t.dir, t.url, t.done, t.size, null, t.cookie,
					false, false, t.type, 0L, t.shownErr, t.created);
		}
		// restored waiting tasks start once the loaded list has gone out
		post(core::schedule, true);
		return 0;
	}

	@Implementation
	protected int setdownloadpath(String downloadPath) {
		core().defaultDir = downloadPath;
		return new File(downloadPath).isDirectory() || new File(downloadPath).mkdirs() ? 0 : EngineCore.ERR_ACCESS;
	}

	/** The calls pass (url, save folder, name, referer, cookie, -, name from server, task type, start paused). */
	@Implementation
	protected int createtaskbyurl(String url, String filePath, String fileName, String refUrl, String cookie,
			boolean ignorePort, boolean autoName, int taskType, boolean manualStart) {
		if (url != null && (url.startsWith("ed2k://") || taskType == 4)) {
			return created(core().createEd2k(url, filePath, fileName, manualStart));
		}
		return created(core().createUrl(url, filePath, fileName, refUrl, cookie, manualStart));
	}

	/** The call passes (torrent, save folder, name, cookie, files, -, start paused). */
	@Implementation
	protected int createBtTask(String torrentPath, String filePath, String fileName, String cookie, int[] indexes,
			boolean ignorePort, boolean manualStart) {
		String dir = filePath != null && (filePath.endsWith("/") || new File(filePath).isDirectory()) ? filePath
				: fileName;
		return created(core().createBt(torrentPath, dir, indexes, manualStart));
	}

	private int created(Object[] result) {
		EngineCore.Task t = (EngineCore.Task) result[1];
		if (t != null) {
			set(engine, "mTaskId", t.id);
			set(engine, "mFileName", t.name);
		}
		return (Integer) result[0];
	}

	@Implementation
	protected int createtaskbycid(String cid, String filePath, String fileName, String refUrl, String cookies,
			boolean replace, boolean ignorePort) {
		return EngineCore.ERR_FAILED;
	}

	/** The call passes (gcid, save folder, name, cookie, url, -, start paused): the resource hub has the content. */
	@Implementation
	protected int createtaskbygcid(String gcid, String filePath, String fileName, String cookie, String url,
			boolean replace, boolean manualStart) {
		return created(core().createUrl(EngineCore.RESOURCE_HUB + gcid, filePath, fileName, null, cookie, manualStart));
	}

	@Implementation
	protected String decodeBase64(String base64Url) {
		return EngineCore.decodeThunder(base64Url);
	}

	@Implementation
	protected int destroytask(int taskId, boolean deleteTaskFile) {
		return core().destroy(taskId, deleteTaskFile);
	}

	@Implementation
	protected int pausetask(int taskId) {
		return core().pause(taskId);
	}

	@Implementation
	protected int resumetask(int taskId) {
		return core().resume(taskId);
	}

	@Implementation
	protected int setDownSpeed(int speed) {
		core().setSpeedLimit(speed);
		return 0;
	}

	@Implementation
	protected int setTaskNum(int taskNum) {
		core().setMaxRunning(taskNum);
		return 0;
	}

	@Implementation
	protected int etmSetNetType(int type) {
		return 0;
	}

	@Implementation
	protected int setBackupParam(int flags, boolean iswifi, String torrentUrls) {
		return 0;
	}

	@Implementation
	protected String getdownloadurl(int taskId) {
		EngineCore.Task t = core().get(taskId);
		return t == null ? null : t.url;
	}

	@Implementation
	protected int gettaskstate(int taskId) {
		EngineCore.Task t = core().get(taskId);
		return t == null ? -1 : t.shownState;
	}

	@Implementation
	protected int gettaskinfo(int taskId) {
		EngineCore.Task t = core().get(taskId);
		if (t == null) {
			return -1;
		}
		Object info = get(engine, "mTaskInfo");
		set(info, "mTaskId", t.id);
		set(info, "mTaskState", t.shownState);
		set(info, "mTaskFailedCode", t.shownErr);
		set(info, "mTaskType", t.type);
		set(info, "mFileName", t.name);
		set(info, "mFilePath", t.dir);
		set(info, "mUrl", t.url);
		set(info, "mFileSize", t.size);
		set(info, "mDownloadedSize", t.done);
		set(info, "mStartTime", t.created);
		return 0;
	}

	@Implementation
	protected int gettaskrunningstatus(int taskId) {
		EngineCore.Task t = core().get(taskId);
		if (t == null) {
			return -1;
		}
		Object info = get(engine, "mTaskInfo");
		set(info, "mTaskId", t.id);
		set(info, "mFileSize", t.size);
		set(info, "mDownloadedSize", t.done);
		set(info, "mDownloadSpeed", core.speed(t));
		return 0;
	}

	@Implementation
	protected Object getAllTaskDownloadingInfo(int taskId) {
		EngineCore.Task t = core().get(taskId);
		if (t == null) {
			return null;
		}
		Object info = create(SERVICE + "TaskDownloadingInfo");
		int speed = core.speed(t);
		set(info, "mDownloadSpeed", speed);
		set(info, "mOriginResSpeed", speed);
		set(info, "mDownloadedDlBytes", t.done);
		set(info, "mOriginResDlBytes", t.runBytes);
		set(info, "mConnectedResourceCount", core.connected(t) ? 1 : 0);
		set(info, "mAllResourceCount", t.torrent != null ? t.torrent.webSeeds.size() : 1);
		return info;
	}

	@Implementation
	protected int gettaskstatinfo(int taskId, int resType) {
		EngineCore.Task t = core().get(taskId);
		if (t == null) {
			return -1;
		}
		Object stat = get(engine, "mTaskDownStatInfo");
		set(stat, "createTime", t.created * 1000L);
		set(stat, "totalDownloadSize", t.done);
		set(stat, "orisrvDownloadSize", t.done);
		set(stat, "percent", t.size > 0 ? (int) (t.done * 100 / t.size) : 0);
		return 0;
	}

	@Implementation
	protected int istaskfilesexist(int taskId) {
		EngineCore.Task t = core().get(taskId);
		if (t == null) {
			return -1;
		}
		if (t.type != 1) {
			return new File(t.dir, t.name).exists() ? 0 : 1;
		}
		for (EngineCore.Sub s : t.subs) {
			if (s.need && s.done > 0 && !new File(t.dir + s.entry.dir, s.entry.fileName).exists()) {
				return 1;
			}
		}
		return 0;
	}

	@Implementation
	protected int getbttaskfilescount(int taskId) {
		EngineCore.Task t = core().get(taskId);
		return t == null ? 0 : t.subs.size();
	}

	@Implementation
	protected int[] getbttaskfileindexes(int taskId, int fileCount) {
		EngineCore.Task t = core().get(taskId);
		if (t == null) {
			return null;
		}
		int[] indexes = new int[Math.min(fileCount, t.subs.size())];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = t.subs.get(i).entry.index;
		}
		return indexes;
	}

	@Implementation
	protected int getbttaskfileinfo(int taskId, int btListIndex) {
		EngineCore.Task t = core().get(taskId);
		if (t == null || btListIndex < 0 || btListIndex >= t.subs.size()) {
			return -1;
		}
		EngineCore.Sub s = t.subs.get(btListIndex);
		int state = s.state == EngineCore.SUCCESS ? EngineCore.SUCCESS
				: !s.need ? EngineCore.WAITING
						: t.state != EngineCore.RUNNING ? t.state
								: s.state == EngineCore.RUNNING ? EngineCore.RUNNING : EngineCore.WAITING;
		Object info = get(engine, "mBtTaskItemFileInfo");
		set(info, "mTaskId", t.id);
		set(info, "mFileIndex", s.entry.index);
		set(info, "mNeedDonwload", s.need);
		set(info, "mState", state);
		set(info, "mFailedCode", state == EngineCore.FAILED ? s.err : 0);
		set(info, "mFileName", s.entry.fileName);
		set(info, "mFilePath", s.entry.dir);
		set(info, "mFileSize", s.entry.size);
		set(info, "mDonwloadedFileSize", s.done);
		return 0;
	}

	@Implementation
	protected int setBtDownLoadFile(int taskId, int[] fileIndexes) {
		return core().select(taskId, fileIndexes);
	}

	@Implementation
	protected String gettorrentpath(int taskId) {
		EngineCore.Task t = core().get(taskId);
		return t == null ? null : t.torrentPath;
	}

	/** The call passes a torrent file's path. */
	@Implementation
	protected Object getTorrentSeedInfos(String torrentPath, int strLen) {
		Torrent torrent = readTorrent(torrentPath);
		if (torrent == null) {
			return null;
		}
		Class<?> type = load(SERVICE + "TorrentSeedInfo");
		Object seeds = Array.newInstance(type, torrent.files.size());
		for (int i = 0; i < torrent.files.size(); i++) {
			Torrent.Entry e = torrent.files.get(i);
			Object seed = create(type.getName());
			set(seed, "mFileIndex", e.index);
			set(seed, "mFileName", e.fileName);
			set(seed, "mFilePath", e.dir);
			set(seed, "mFileSize", e.size);
			set(seed, "mTitleName", torrent.name);
			Array.set(seeds, i, seed);
		}
		return seeds;
	}

	/** The info hash of the torrent file at torrentPath. */
	@Implementation
	protected String getTaskInfoId(String torrentPath, int strLen) {
		Torrent torrent = readTorrent(torrentPath);
		return torrent == null ? null : torrent.infoHash;
	}

	@Implementation
	protected String getetmversion() {
		return "stand-in 1.0";
	}

	@Implementation
	protected String getetversion() {
		return "stand-in 1.0";
	}

	@Implementation
	protected String getfilecid(String filePath) {
		return filePath == null ? null : EngineCore.cid(new File(filePath));
	}

	@Implementation
	protected String getTaskTcid(int taskId) {
		File file = doneFile(taskId);
		return file == null ? null : EngineCore.cid(file);
	}

	@Implementation
	protected String gettaskgcid(int taskId) {
		File file = doneFile(taskId);
		return file == null ? null : EngineCore.gcid(file);
	}

	/** The file of a finished task that has one (not BT), else null. */
	private File doneFile(int taskId) {
		EngineCore.Task t = core().get(taskId);
		return t == null || t.type == 1 || t.state != EngineCore.SUCCESS ? null : new File(t.dir, t.name);
	}

	@Implementation
	protected int addLixianServerResourceForBttask(int taskId, long fileIndex, int[] btIndexes, long[] btSize,
			String[] fileName, String[] downloadUrl, String[] cookies) {
		return EngineCore.ERR_FAILED;
	}

	@Implementation
	protected int addLixianServerResourceForNormaltask(int taskId, long fileSize, String downloadUrl, String cookies,
			String filename) {
		return EngineCore.ERR_FAILED;
	}

	@Implementation
	protected int isHighSpeedChannelUsable(int taskId, int isBackupTask) {
		return 0;
	}

	@Implementation
	protected int setOriginalMode(int taskId, int isOriginalMode) {
		return 0;
	}

	@Implementation
	protected int openHighSpeedChannel(int taskId, int downloadMode, boolean isHighSpeedPaidUser) {
		return EngineCore.ERR_FAILED;
	}

	@Implementation
	protected int setHighSpeedChannelBusinessFlag(int value, int channelType) {
		return 0;
	}

	@Implementation
	protected int native_setHighSpeedChannelUserInfo(long userId, String sessionId) {
		return 0;
	}

	private EngineCore core() {
		if (core == null) {
			throw new IllegalStateException("download engine used before init");
		}
		return core;
	}

	private static Torrent readTorrent(String path) {
		try {
			return path == null ? null : Torrent.read(new File(path));
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** Hands EngineCore's news to the Java side, on the thread the engine code expects. */
	private final class Host implements EngineCore.Host {
		@Override
		public void post(Runnable r, boolean engineThread) {
			ShadowDownloadEngine.this.post(r, engineThread);
		}

		@Override
		public void stateChanged(int taskId, int state, long errCode) {
			// the content ids of a finished file are known before its finish is told
			if (state == EngineCore.SUCCESS && doneFile(taskId) != null) {
				call(engine, "onEventNotify", taskId, 1);
			}
			call(engine, "onTaskStateChangedNotify", taskId, state, errCode);
		}

		@Override
		public void nameChanged(int taskId, String name) {
			call(engine, "onTaskFileNameChangedNotify", taskId, name);
		}
	}

	/** Posts through the engine's sendMessage: 0 is its main handler, 1 its engine thread. */
	private void post(Runnable r, boolean engineThread) {
		if (get(engine, engineThread ? "engineHandler" : "mainHandler") == null) {
			r.run();
			return;
		}
		Runnable guarded = () -> {
			if (RuntimeEnvironment.getApplication() != app) {
				core.close();
				return;
			}
			r.run();
		};
		call(engine, "sendMessage", EngineCore.register(guarded), 0, engineThread ? 1 : 0);
	}

	private Class<?> load(String name) {
		try {
			return Class.forName(name, true, engine.getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object create(String name) {
		try {
			return load(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		return null;
	}

	private static Object get(Object obj, String name) {
		Field f = field(obj.getClass(), name);
		try {
			return f == null ? null : f.get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets a field the Java class has, converting a number to the field's type. */
	private static void set(Object obj, String name, Object value) {
		Field f = obj == null ? null : field(obj.getClass(), name);
		if (f == null) {
			return;
		}
		Class<?> type = f.getType();
		if (value instanceof Number) {
			Number n = (Number) value;
			if (type == int.class || type == Integer.class) {
				value = n.intValue();
			} else if (type == long.class || type == Long.class) {
				value = n.longValue();
			} else if (type == float.class || type == Float.class) {
				value = n.floatValue();
			} else if (type == double.class || type == Double.class) {
				value = n.doubleValue();
			} else if (type == String.class) {
				value = n.toString();
			}
		} else if (value instanceof Boolean && (type == int.class || type == Integer.class)) {
			value = (Boolean) value ? 1 : 0;
		}
		try {
			f.set(obj, value);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			throw new IllegalStateException("cannot set " + name, e);
		}
	}

	private static Object call(Object obj, String name, Object... args) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					try {
						return m.invoke(obj, args);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						Throwable cause = e.getCause();
						throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
					}
				}
			}
		}
		throw new IllegalStateException("no method " + name);
	}
}
