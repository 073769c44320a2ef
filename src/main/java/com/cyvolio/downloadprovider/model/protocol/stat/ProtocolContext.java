/*
 * Single-constant enum naming where a request comes from; app is its only value.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

/**
 * Where a protocol request is made from; the game channel names the app itself.
 */
public enum ProtocolContext {
	app
}
