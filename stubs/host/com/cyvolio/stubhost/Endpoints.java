package com.cyvolio.stubhost;

/**
 * The stub server's endpoint sets, one line an area.
 */
final class Endpoints {

	private Endpoints() {
	}

	static void registerAll(StubServer server) {
		DownloadEndpoints.register(server);
	}
}
