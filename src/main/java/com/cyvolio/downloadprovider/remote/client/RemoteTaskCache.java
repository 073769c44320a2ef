package com.cyvolio.downloadprovider.remote.client;

/**
 * The manager's cache of the current device's tasks.
 */
final class RemoteTaskCache extends TaskCache {
}
