/*
 * Plain holder filled by TranscodeParser. The urls stay null and the int fields stay zero when the
 * answer omits them, except status, which the parser requires.
 */
package com.cyvolio.downloadprovider.model.protocol.transcode;

/**
 * The transcoding service's answer for a page: its status (0 and 3 ready, 2 in progress), the
 * original and transcoded urls, and whether the site is blacklisted (non-zero).
 */
public class TranscodeInfo {
	public int status;
	public String originalUrl;
	public String transcodeUrl;
	public int requestType;
	public int blackList;
}
