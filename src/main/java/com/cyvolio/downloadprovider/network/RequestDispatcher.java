/*
 * Declares nothing of its own, and the private constructor keeps code outside this class from
 * creating one.
 */
package com.cyvolio.downloadprovider.network;

/**
 * poster.RequestDispatcher under the network.RequestDispatcher name; getInstance() gives the one dispatcher.
 */
public final class RequestDispatcher extends com.cyvolio.downloadprovider.poster.RequestDispatcher {
	private RequestDispatcher() {
	}
}
