/*
 * Opens ReleaseResultDetailActivity for the tapped post with the post as the "postInfo" extra,
 * sliding in from the right.
 */
package org.pelsaria.beautydetec.release;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.pelsaria.beautydetec.R;

class ReleasePostClickListener implements AdapterView.OnItemClickListener{
	
	final ReleaseResultActivity activity;
	
	ReleasePostClickListener(ReleaseResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity,
				ReleaseResultDetailActivity.class);
		// The static currentPost keeps the very object held in posts, so ReleaseSubmitCallback can
		// later mark it as rated and the list sees the change.
		ReleaseResultActivity.currentPost =  
				activity.posts.get(position);
		intent.putExtra("postInfo", ReleaseResultActivity.currentPost);
		activity.startActivity(intent);
		activity.overridePendingTransition(
				R.anim.anim_slider_right_in,
				R.anim.anim_slider_left_out);
	}
	
	
}
