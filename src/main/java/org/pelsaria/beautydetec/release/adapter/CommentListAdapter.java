/*
 * Feeds a ListView with one row per CommentInfo, each built from layout
 * view_release_detail_lv_item. getView fetches the row's four views through ViewHolder. It then
 * fills the avatar, the nickname, a result line, and a line that joins the formatted timestamp
 * with the client type.
 */
package org.pelsaria.beautydetec.release.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.CommentInfo;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.TimeUtils;
import org.pelsaria.beautydetec.utils.ViewHolder;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, not copied. getCount reads its current size, so changes the
	 * caller makes show up once the list is told its data changed.
	 */
	private List<CommentInfo> comments;
	private Context context;

	public CommentListAdapter(Context context, List<CommentInfo> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView,R.layout.view_release_detail_lv_item);
		TextView userName = (TextView) holder.getView(R.id.releaseExpertLvItem_tv_userName);
		TextView from = (TextView) holder.getView(R.id.releaseExpertLvItem_tv_from);
		TextView testResult = (TextView) holder.getView(R.id.releaseExpertLvItem_tv_testResult);
		ImageView headPic = (ImageView) holder.getView(R.id.releaseExpertLvItem_civ_headPic);
		
		// R.drawable.icon_head is passed as the default image id for the avatar.
		ImageLoader.displayImage(comments.get(position).getUser_face(), headPic, R.drawable.icon_head);
		userName.setText(comments.get(position).getNick_name());
		// The result text is the assessment_results string with the percent value appended
		// directly, with no separator between them.
		testResult.setText(context.getResources().getString(R.string.assessment_results)+comments.get(position).getPercent());
		String fromAndTime = TimeUtils.formatTime(comments.get(position).getTimestamp());
		// One TextView shows the formatted time, two spaces, the from string, and then the client
		// type.
		from.setText(fromAndTime
				+ "  "
				+ context.getResources().getString(R.string.from)
				+ comments.get(position).getClient_type());
		
		return holder.getConvertView();
	}

}
