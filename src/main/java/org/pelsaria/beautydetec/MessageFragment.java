/*
 * Lists the user's messages page by page in a pull-to-refresh list. onCreateView builds the list
 * and adapter over the messages list, then requests the first page through MessageApi with a
 * MessageListCallback. ListRefreshListener pages through the package-visible fields pageIndex,
 * hasMore, messages, adapter and refreshView. MessageItemClickListener records selectedPosition
 * and opens the detail screen. onActivityResult drops that entry when the detail returns
 * RESULT_OK.
 */
package org.pelsaria.beautydetec;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.beautydetec.api.MessageApi;
import org.pelsaria.beautydetec.bean.MessageModel;
import org.pelsaria.beautydetec.message.adapter.MessageListAdapter;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

/**
 * 我的消息lv
 *
 * 刷新
 */
public class MessageFragment extends Fragment {

	public static final int FIRST_PAGE = 1;
	public static final int REQUEST_DETAIL = 1;
	/**
	 * While false, a pull-up only shows a notice and ends the refresh instead of loading another
	 * page.
	 */
	boolean hasMore;
	/**
	 * The next page to load starts at FIRST_PAGE. ListRefreshListener resets it on pull-down
	 * and increments it on pull-up.
	 */
	int pageIndex = FIRST_PAGE;
	/**
	 * Set by MessageItemClickListener just before the detail screen opens, and used by
	 * onActivityResult to remove that same row.
	 */
	int selectedPosition;
	PullToRefreshListView refreshView;
	private ListView listView;
	MessageListAdapter adapter;
	public List<MessageModel> messages;
	RelativeLayout progressBar;
	TextView emptyText;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message, null);
		refreshView = (PullToRefreshListView) rootView.findViewById(R.id.message_lv_content);
		emptyText = (TextView) rootView.findViewById(R.id.message_tv_nodate);
		progressBar = (RelativeLayout) rootView.findViewById(R.id.common_rl_progressbar);
		// The progress layout is shown from the start, since the first page is requested during
		// view creation.
		progressBar.setVisibility(View.VISIBLE);
		listView = refreshView.getRefreshableView();
		// messages must exist before the adapter and ListRefreshListener use it.
		messages = new ArrayList<>();
		refreshView.setOnRefreshListener(new ListRefreshListener(this));
		adapter = new MessageListAdapter(getActivity(), messages);
		listView.setAdapter(adapter);
		loadMessages(getActivity(), pageIndex);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		return rootView;
	}


	/**
	 * The parameter hides the field of the same name; callers pass the page they want fetched.
	 */
	public void loadMessages(Context context, final int pageIndex){
		// A missing token is passed on as an empty string.
		String token = (String) PreferenceUtils.get(context, "token", "");
		MessageApi.getInstance(context).getMessages( token,pageIndex,new MessageListCallback(this));
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_DETAIL && resultCode== Activity.RESULT_OK){
			// Example: with three messages, an OK result for position 1 leaves two; removing the
			// last one also shows the empty text.
			messages.remove(selectedPosition);
			if(messages.size() == 0){
				emptyText.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();

		}
	}
}
