/*
 * Mutable pair of a poster's image info and URL, both starting null.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.util.ImageInfo;

final class PosterHolder {
	public ImageInfo posterInfo = null;
	public String posterUrl = null;
}
