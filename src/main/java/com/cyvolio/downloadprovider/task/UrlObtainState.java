/*
 * Four states for obtaining a URL: unknow, in progress, obtained and failed.
 */
package com.cyvolio.downloadprovider.task;

enum UrlObtainState {
	unknow, url_obtaining, url_obtained, url_obtain_failed;
}
