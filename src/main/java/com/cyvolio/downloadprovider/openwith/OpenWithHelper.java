package com.cyvolio.downloadprovider.openwith;

/** The file opener under the name the task detail uses. */
public class OpenWithHelper extends FileOpener {
}
