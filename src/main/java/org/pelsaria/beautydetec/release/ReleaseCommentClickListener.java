/*
 * Opens ExpertInfoActivity for a tapped comment, sending that comment's nick name, user id and
 * face as the "name", "id" and "photoUrl" extras.
 */
package org.pelsaria.beautydetec.release;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.pelsaria.beautydetec.ExpertInfoActivity;

class ReleaseCommentClickListener implements AdapterView.OnItemClickListener{
	final ReleaseResultDetailActivity activity;
	
	ReleaseCommentClickListener(ReleaseResultDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, 
			View view, int position, long id) {
		activity.intent = new Intent(activity,
				ExpertInfoActivity.class);
		// position indexes the activity's comments list, the same list its comment adapter shows,
		// so the tapped row and the comment read here match.
		activity.intent.putExtra("name",
				activity.comments.get(position)
					.getNick_name());
		activity.intent.putExtra("id",
				activity.comments.get(position)
					.getUser_id());
		activity.intent.putExtra("photoUrl",
				activity.comments.get(position)
					.getUser_face());
		activity.startActivity(activity.intent);
	}
	
	
}
