/*
 * Feeds the plain evaluation-post list with one row per PostInfo, built from layout
 * view_release_lv_item. getView fetches nine views through ViewHolder and fills them with the
 * author's avatar and name, the test item, time and client, body text, participant limit,
 * detection result, and up to two pictures. The test item name comes from
 * MenuHelper.getNameByCode, which maps the post's category code back to a menu name.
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
import org.pelsaria.beautydetec.bean.PostInfo;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.TimeUtils;
import org.pelsaria.beautydetec.utils.ViewHolder;

/**
 * 测评贴的普通列表
 * 显示帖子里一些基本的数据
 *
 */
public class PostListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is stored by reference, and getCount reports its current size each time.
	 */
	private List<PostInfo> posts;
	public PostListAdapter(Context context, List<PostInfo> posts) {
		this.context = context;
		this.posts = posts;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, R.layout.view_release_lv_item);
		ImageView headPic = (ImageView) holder.getView(R.id.releaseLvItem_civ_headPic);
		TextView userName = (TextView) holder.getView(R.id.releaseLvItem_tv_userName);
		TextView testItem = (TextView) holder.getView(R.id.releaseLvItem_tv_testItem);
		TextView from = (TextView) holder.getView(R.id.releaseLvItem_tv_from);
		TextView desc = (TextView) holder.getView(R.id.releaseLvItem_tv_desc);
		TextView joinNum = (TextView) holder.getView(R.id.releaseLvItem_tv_joinNum);
		TextView testResult = (TextView) holder.getView(R.id.releaseLvItem_tv_testResult);
		ImageView pic1 = (ImageView) holder.getView(R.id.releaseLvItem_iv_p1);
		ImageView pic2 = (ImageView) holder.getView(R.id.releaseLvItem_iv_p2);
		userName.setText(posts.get(position).getNick_name());
		ImageLoader.displayImage(posts.get(position).getUser_face(), headPic, R.drawable.icon_head);
		// getNameByCode rebuilds its whole name-to-code map from resources on every call, so this
		// happens once per bound row. An unknown category code yields an empty name, and the row
		// then shows only the contrast suffix.
		String testItemName = MenuHelper.getNameByCode(context, posts.get(position).getCategory_id());
		testItem.setText(testItemName + context.getResources().getString(R.string.contrast));
		String fromAndTime = TimeUtils.formatTime(posts.get(position).getTimestamp());
		// This uses the same shape as the comment list: time, two spaces, the from string, then
		// the client type.
		from.setText(fromAndTime + "  " + context.getResources().getString(R.string.from)+ posts.get(position).getClient_type());
		desc.setText(posts.get(position).getBody());
		joinNum.setText(posts.get(position).getProfessor_number_limit());
		testResult.setText(posts.get(position).getDetect_result());
		// A picture the post does not carry shows the default, so a recycled row keeps no picture
		// of the post it showed before.
		List<String> pictures = posts.get(position).getPicture_name();
		// The index checks let posts with zero or one picture bind without an out-of-range error,
		// but getPicture_name itself must not return null.
		ImageLoader.displayImage(pictures.size() > 0 ? pictures.get(0) : null, pic1, R.color.default_pic);
		ImageLoader.displayImage(pictures.size() > 1 ? pictures.get(1) : null, pic2, R.color.default_pic);
		return holder.getConvertView();
	}

}
