package com.cyvolio.downloadprovider.task.util;

/**
 * The task file helpers under the name the detail panel uses.
 */
public class TaskFileHelper extends BitmapUtil {
}
