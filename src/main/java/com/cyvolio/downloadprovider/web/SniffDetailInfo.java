package com.cyvolio.downloadprovider.web;

/**
 * The sniff message of a resource's detail page: its summary row and play mode apply.
 */
public class SniffDetailInfo extends SniffMessage {
}
