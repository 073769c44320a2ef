// Stands in for the PC-transfer library's command channel (com.cyvolio.thundermp). The plain
// protocol of this stand-in carries files only, so registered listeners are kept but get no
// commands.
package com.cyvolio.thundermp;

import java.util.HashMap;
import java.util.Map;

public final class CommandChannel {
	public interface CommandAndScriptListener {
		void commandReq(int command, String data);

		void commandResp(int command, String data);

		void scriptReq(String data);

		void scriptResp(int retCode, String data);
	}

	private static final Map<String, CommandAndScriptListener> channels = new HashMap<String, CommandAndScriptListener>();

	private CommandChannel() {
	}

	public static synchronized void registerCommandChannel(String name, CommandAndScriptListener listener) {
		channels.put(name, listener);
	}
}
