/*
 * An empty marker class; only whether instance is non-null matters.
 */
package com.cyvolio.downloadprovider.platform.report;

/**
 * The report side of the platform: error reports are uploaded only while instance is set
 * (StatPlatform.init sets it).
 */
public final class PlatformManager {

	public static PlatformManager instance;
}
