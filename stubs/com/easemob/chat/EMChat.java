package com.easemob.chat;

import android.content.Context;

/**
 * Stand-in for the chat service SDK's entry point (com.easemob.chat.EMChat). The stand-in chat
 * service lives in the app's process (EMChatManager), so there is no connection to set up.
 */
public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/** Nothing to connect: the stand-in keeps its state in this process. */
	public void init(Context context) {
	}

	/** The stand-in writes no log of its own. */
	public void setDebugMode(boolean debugMode) {
	}
}
