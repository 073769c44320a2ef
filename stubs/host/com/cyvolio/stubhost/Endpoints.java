package com.cyvolio.stubhost;

/**
 * The stub server's endpoint sets, one line an area.
 */
final class Endpoints {

	private Endpoints() {
	}

	static void registerAll(StubServer server) {
		MemberEndpoints.register(server);
		CloudSdkEndpoints.register(server);
		DownloadEndpoints.register(server);
		PayEndpoints.register(server);
		FilesEndpoints.register(server);
		RemoteEndpoints.register(server);
		GroupEndpoints.register(server);
		WebEndpoints.register(server);
		CloudListEndpoints.register(server);
		PromoEndpoints.register(server);
		VodEndpoints.register(server);
		StatEndpoints.register(server);
		TaskEndpoints.register(server);
		CollectEndpoints.register(server);
		ContentEndpoints.register(server);
		ShareEndpoints.register(server);
		GuessLikeEndpoints.register(server);
	}
}
