/*
 * Picks how to open a local file from its category. A picture launches PhotoBrowserActivity with
 * every picture in the same folder, and a package goes straight to an ACTION_VIEW intent. Any
 * other file first looks up a remembered component in the PREFS_DEFAULT_APPS preferences and
 * otherwise falls back to OpenWithActivity. All public entry points funnel into open(Context,
 * String, String), which returns one of the TYPE_ constants. ItemClickListener reuses viewIntent
 * and writes the same preferences when the user ticks the default box.
 */
package com.cyvolio.downloadprovider.openwith;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.app.FileCategoryUtil;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens a file: pictures in the photo browser, packages in the installer, everything else in the
 * app chosen as default for its extension or else through the OpenWithActivity chooser. The
 * answer says which (TYPE_*), or TYPE_NONE when the file is missing.
 */
public class FileOpener {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_PHOTO = 1;
	public static final int TYPE_INSTALL = 2;
	public static final int TYPE_CHOOSER = 3;
	public static final int TYPE_DEFAULT_APP = 4;
	/**
	 * Preferences file that maps a lower-cased extension to a flattened ComponentName string.
	 */
	static final String PREFS_DEFAULT_APPS = "open_with_default";

	/**
	 * The path-only entry points use the application singleton as context, so they can be called
	 * without one.
	 */
	public static int open(String path) {
		return open(BrothersApplication.getInstance(), path, null);
	}

	public static int open(String path, String from) {
		return open(BrothersApplication.getInstance(), path, from);
	}

	public static int openFile(String path) {
		return open(BrothersApplication.getInstance(), path, null);
	}

	public static int openFile(Context context, String path) {
		return open(context, path, null);
	}

	static int open(Context context, String path, String from) {
		// Switching to the application context keeps no activity alive; as a result every intent
		// started below needs NEW_TASK.
		context = context.getApplicationContext();
		File file = path == null ? null : new File(path);
		// A null path, a missing file or a directory each give the same toast and return
		// TYPE_NONE.
		if (file == null || !file.isFile()) {
			ToastUtil.showToast(context, context.getString(R.string.open_file_missing));
			return TYPE_NONE;
		}
		FileCategory category = FileCategoryUtil.getCategory(file.getName());
		if (category == FileCategory.E_PICTURE_CATEGORY) {
			ArrayList<String> pictures = new ArrayList<String>();
			// If listing the folder fails and returns null, the picture list falls back to this
			// file alone.
			File[] siblings = file.getParentFile().listFiles();
			for (File f : siblings == null ? new File[] { file } : siblings) {
				if (f.isFile() && FileCategoryUtil.getCategory(f.getName()) == FileCategory.E_PICTURE_CATEGORY) {
					pictures.add(f.getAbsolutePath());
				}
			}
			// The list is sorted by full path before the index is looked up. For example, a folder
			// holding b.jpg, a.jpg and c.png, opened on b.jpg, gives the list [a.jpg, b.jpg,
			// c.png] and index 1.
			Collections.sort(pictures);
			Intent intent = new Intent(context, PhotoBrowserActivity.class);
			intent.putStringArrayListExtra("list", pictures);
			intent.putExtra("index", pictures.indexOf(file.getAbsolutePath()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return TYPE_PHOTO;
		}
		Intent intent = viewIntent(path);
		// A package goes to whatever handles the package-archive type, without the default-app
		// check or the chooser.
		if (category == FileCategory.E_SOFTWARE_CATEGORY) {
			context.startActivity(intent);
			return TYPE_INSTALL;
		}
		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
		// The key is derived exactly as in ItemClickListener, so a saved default is found again.
		String ext = FileUtil.getExtensionOrDefault(path, "null").toLowerCase();
		String preferred = context.getSharedPreferences(PREFS_DEFAULT_APPS, Context.MODE_PRIVATE).getString(ext, null);
		// The saved component is used only while it still resolves for this intent. An app that
		// was removed or no longer matches falls through to the chooser.
		for (ResolveInfo app : apps) {
			ComponentName component = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
			if (component.flattenToString().equals(preferred)) {
				intent.setComponent(component);
				context.startActivity(intent);
				return TYPE_DEFAULT_APP;
			}
		}
		// The chooser opens even when apps is empty.
		OpenWithActivity.launch(context, apps, path, from);
		return TYPE_CHOOSER;
	}

	/** ACTION_VIEW of the file with the type its extension names. */
	static Intent viewIntent(String path) {
		// The default here is empty, unlike the "null" preferences key, and it feeds only the MIME
		// lookup.
		String ext = FileUtil.getExtensionOrDefault(path, "").toLowerCase();
		String type = FileCategoryUtil.getCategory(path) == FileCategory.E_SOFTWARE_CATEGORY
				? "application/vnd.android.package-archive" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
