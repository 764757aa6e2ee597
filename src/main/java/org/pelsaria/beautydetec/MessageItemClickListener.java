/*
 * Opens MessageDetailActivity for the tapped message under the "message" extra. The fragment
 * starts it with REQUEST_DETAIL, so the result returns to the fragment's onActivityResult, which
 * uses the stored selectedPosition.
 */
package org.pelsaria.beautydetec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.pelsaria.beautydetec.message.MessageDetailActivity;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageFragment fragment;

	MessageItemClickListener(MessageFragment messageFragment) {
		this.fragment = messageFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),
				MessageDetailActivity.class);
		fragment.selectedPosition = position;
		intent.putExtra("message", fragment.messages.get(position));
		fragment.startActivityForResult(intent, MessageFragment.REQUEST_DETAIL);
	}
}
