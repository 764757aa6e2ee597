package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat service SDK's manager (com.easemob.chat.EMChatManager), which no registry
 * serves. It accepts a login and keeps each account's conversations and contacts (user names) in
 * the app's process; callbacks run on the calling thread.
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, List<String>> conversations = new HashMap<>();
	private final Map<String, List<String>> contacts = new HashMap<>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** There is no chat server to ask: every login is accepted. */
	public void login(String username, String password, EMCallBack callback) {
		// Any name and password are accepted, and the callback runs at once on the calling thread,
		// unlike the real SDK, which checks the account with its server and calls back later.
		currentUser = username;
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}

	/** The conversations are already held in memory. */
	public void loadAllConversations() {
	}

	/** User names of the logged-in account's conversations. */
	public List<String> getAllConversations() {
		return listOf(conversations);
	}

	public List<String> getContactUserNames() {
		return listOf(contacts);
	}

	public void addContact(String username) {
		addTo(contacts, username);
	}

	private List<String> listOf(Map<String, List<String>> map) {
		List<String> list = map.get(currentUser);
		if (list == null) {
			list = new ArrayList<>();
			map.put(currentUser, list);
		}
		return list;
	}

	private void addTo(Map<String, List<String>> map, String username) {
		List<String> list = listOf(map);
		if (!list.contains(username)) {
			list.add(username);
		}
	}
}
