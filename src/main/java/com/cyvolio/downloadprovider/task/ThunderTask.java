package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.app.BaseActivity;

/**
 * Base of the screens that create download tasks.
 */
public class ThunderTask extends BaseActivity {
}
