package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.util.ImageResult;

/**
 * Mutable holder; both fields stay null until assigned.
 */
final class PosterHolder {
	public ImageResult posterInfo = null;
	public String posterUrl = null;
}
