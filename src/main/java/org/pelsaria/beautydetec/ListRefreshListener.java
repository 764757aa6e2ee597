/*
 * Drives paging of MessageFragment's list. Pull-down empties the list, resets to FIRST_PAGE and
 * reloads. Pull-up loads the next page while hasMore is set; otherwise it shows a "no more data"
 * notice.
 */
package org.pelsaria.beautydetec;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MessageFragment fragment;

	ListRefreshListener(MessageFragment messageFragment) {
		this.fragment = messageFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.messages.clear();
		// The adapter is told right after clearing, so old rows disappear while the first page
		// reloads.
		fragment.adapter.notifyDataSetChanged();
		fragment.pageIndex = MessageFragment.FIRST_PAGE;
		fragment.loadMessages(fragment.getActivity(), fragment.pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.hasMore) {
			fragment.pageIndex += 1;
			fragment.loadMessages(fragment.getActivity(), fragment.pageIndex);
		} else {
			Toast.makeText(fragment.getActivity(),
					fragment.getResources().getString(R.string.no_more_data),
					Toast.LENGTH_SHORT).show();
			// No load starts in this branch, so the refresh animation is ended here directly.
			fragment.refreshView.onRefreshComplete();
		}
	}
}
