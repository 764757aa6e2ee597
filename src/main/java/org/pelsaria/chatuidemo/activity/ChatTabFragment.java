/*
 * A chat tab with two headings that switch one list between conversations and contact names from
 * the chat manager. showList refills the shared names list in place and notifies the adapter. It
 * runs on every resume, so the list reflects changes made on other screens. Tapping a heading also
 * passes the chosen mode to HomeActivity.
 */
package org.pelsaria.chatuidemo.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.beautydetec.HomeActivity;
import org.pelsaria.beautydetec.R;

/**
 * 消息tab：会话列表和联系人列表
 */
public class ChatTabFragment extends Fragment implements View.OnClickListener {
	private TextView conversationTab, contactTab;
	/**
	 * The adapter holds this list itself, so it is changed in place and never replaced.
	 */
	private final List<String> names = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	// 是否显示联系人
	private boolean contactMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chat_tab, null);
		conversationTab = (TextView) rootView.findViewById(R.id.chat_tv_conversations);
		contactTab = (TextView) rootView.findViewById(R.id.chat_tv_contacts);
		ListView listView = (ListView) rootView.findViewById(R.id.chat_lv_content);
		// The empty view appears on its own whenever the adapter has no rows.
		listView.setEmptyView(rootView.findViewById(R.id.chat_tv_empty));
		adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		conversationTab.setOnClickListener(this);
		contactTab.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从添加联系人页面返回时刷新
		showList(contactMode);
	}

	@Override
	public void onClick(View v) {
		// Any tapped view other than the contacts heading selects conversations.
		showList(v.getId() == R.id.chat_tv_contacts);
		// Reads contactMode after showList has updated it.
		HomeActivity.getInstance().setContactMode(contactMode);
	}

	private void showList(boolean contacts) {
		contactMode = contacts;
		// Clearing first keeps rows from the other mode or an earlier resume from piling up.
		names.clear();
		names.addAll(contacts ? EMChatManager.getInstance().getContactUserNames()
				: EMChatManager.getInstance().getAllConversations());
		adapter.notifyDataSetChanged();
		// The selected heading gets text_light and the other gets text_gray.
		conversationTab.setTextColor(getResources().getColor(contacts ? R.color.text_gray : R.color.text_light));
		contactTab.setTextColor(getResources().getColor(contacts ? R.color.text_light : R.color.text_gray));
	}
}
