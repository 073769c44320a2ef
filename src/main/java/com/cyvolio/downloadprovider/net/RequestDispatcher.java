/*
 * The private constructor means no instance of this subclass can be created from outside it.
 */
package com.cyvolio.downloadprovider.net;

/**
 * poster.RequestDispatcher under the net.RequestDispatcher name; getInstance() gives the one dispatcher.
 */
public final class RequestDispatcher extends com.cyvolio.downloadprovider.poster.RequestDispatcher {
	private RequestDispatcher() {
	}
}
