/*
 * Drives paging for ReleaseResultActivity's pull-to-refresh list. Pulling down empties posts and
 * reloads page 1; pulling up requests the next page only while hasMore holds. Both use the token
 * stored in preferences, or an empty string when none is saved. ReleasePostsCallback fills posts
 * and sets hasMore from each reply.
 */
package org.pelsaria.beautydetec.release;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

class ReleaseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final ReleaseResultActivity activity;
	
	ReleaseRefreshListener(ReleaseResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.posts.clear();
		// The adapter is notified right after clearing so no stale rows show while page 1 loads.
		activity.postAdapter.notifyDataSetChanged();
		activity.page = 1;
		String token = (String) PreferenceUtils.get(
				activity, "token", "");
		activity.loadPosts(token, activity.page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// hasMore is true only after the last response returned a full page of 10 posts, so
		// another page may exist.
		if(activity.hasMore) {
			String token = (String) PreferenceUtils.get(
					activity, "token", "");
			activity.page = activity.page + 1;
			activity.loadPosts(token, activity.page);
	    } else {
	    	Toast.makeText(activity, 
	    			activity.getResources().getString(R.string.no_more_data), 
	    			Toast.LENGTH_SHORT).show();
	    	activity.refreshListView.onRefreshComplete();
		}
	}
}
