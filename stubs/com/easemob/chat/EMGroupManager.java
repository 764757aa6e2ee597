package com.easemob.chat;

/**
 * Stand-in for the chat service SDK's group manager (com.easemob.chat.EMGroupManager). The stand-in
 * keeps no groups, so loading them has nothing to do.
 */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
