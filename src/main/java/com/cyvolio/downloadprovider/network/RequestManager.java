/*
 * This is a second alias of the same dispatcher base, and its private constructor blocks creating
 * one from outside.
 */
package com.cyvolio.downloadprovider.network;

/**
 * poster.RequestDispatcher under the network.RequestManager name; getInstance() gives the one dispatcher.
 */
public final class RequestManager extends com.cyvolio.downloadprovider.poster.RequestDispatcher {
	private RequestManager() {
	}
}
