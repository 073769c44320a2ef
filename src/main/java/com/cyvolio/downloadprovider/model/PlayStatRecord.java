package com.cyvolio.downloadprovider.model;

/**
 * A record whose report waits until the page's resource is played.
 */
public class PlayStatRecord extends StatRecord {
}
