package com.cyvolio.downloadprovider.model;

/**
 * The record the launcher keeps of how the current page was reached, reported as a consume event
 * when the user acts on it.
 */
public class StatRecord extends ConsumeStatInfo {
}
