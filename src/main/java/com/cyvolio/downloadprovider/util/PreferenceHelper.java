/*
 * Adds only a constructor, because Java does not inherit the parent's (context, name) constructor.
 */
package com.cyvolio.downloadprovider.util;

import android.content.Context;

/** The same helper as {@link com.cyvolio.downloadprovider.display.PreferenceHelper}. */
public class PreferenceHelper extends com.cyvolio.downloadprovider.display.PreferenceHelper {

	public PreferenceHelper(Context context, String name) {
		super(context, name);
	}
}
