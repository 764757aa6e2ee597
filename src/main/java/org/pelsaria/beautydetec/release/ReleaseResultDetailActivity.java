/*
 * Shows one post passed in as the "postInfo" extra: author, category, time, text, result, up to
 * two pictures and its comments. initData starts a comments request whose ReleaseCommentsCallback
 * fills the package-visible comments list and adapter created in initViews;
 * ReleaseCommentClickListener reads the same list on taps. Tapping a picture opens
 * PictureShowActivity at that index. Tapping the subjective-judgment entry opens
 * ReleaseSubJudgmentActivity for a result, and a RESULT_OK reply hides the entry.
 */
package org.pelsaria.beautydetec.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.PostApi;
import org.pelsaria.beautydetec.bean.CommentInfo;
import org.pelsaria.beautydetec.bean.PostInfo;
import org.pelsaria.beautydetec.release.adapter.CommentListAdapter;
import org.pelsaria.beautydetec.utils.ActivityStack;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.TimeUtils;

/**
 * @description 我的检测发布信息界面
 */
public class ReleaseResultDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/** 主观判定请求码 */
	public static final int REQUEST_SUBJUDGMENT = 1;

	private ListView expertListView;
	private ImageView headImage, pictureOne, pictureTwo;
	private TextView nickNameText, testItemText, fromText, descText,
			joinNumText, testResultText;
	private TextView subjudgmentText;
	private PostInfo postInfo;
	/**
	 * True once the post has a subjective rating; the judgment entry is then hidden.
	 */
	private boolean isSubjective;
	/**
	 * Picture URLs in display order, at most two; the index sent to PictureShowActivity points
	 * into this list.
	 */
	private ArrayList<String> pictureUrls;
	// 发布评论信息数据集合
    List<CommentInfo> comments;
    /**
     * Shared by onClick and ReleaseCommentClickListener, each of which replaces it before starting
     * an activity.
     */
    Intent intent;
    // 构建发布评论适配器
    CommentListAdapter commentAdapter;
    // 进度条
 	RelativeLayout progressLayout;
 	// 遮罩视图
 	View blockView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterTitleRes(R.string.post_details);
		setLeftIcon(R.drawable.arrow_left);
		inflateContent(R.layout.activity_release_item_detail);
		ActivityStack.getInstance().push(this);
	}

	/***
	 * @function 处理视图
	 * @param baseView
	 *            基本视图构件
	 * @return void
	 */
	@Override
	protected void initViews(View baseView) {
		expertListView = (ListView) baseView
				.findViewById(R.id.releaseItemDetail_lv_expert);
		// 初始化数据集合
		comments = new ArrayList<>();
		// 通过发布评论数据集合构建发布评论适配器
		commentAdapter = new CommentListAdapter(this, comments);
		// comments and commentAdapter must exist before initData's request answers, because
		// ReleaseCommentsCallback adds to the list and notifies this adapter.
		expertListView.setAdapter(commentAdapter);
		
		blockView = findViewById(R.id.releaseItemDetail_v_block);
		progressLayout = (RelativeLayout) findViewById(R.id.common_rl_progressbar);
	    // Stays visible until the comments reply arrives; ReleaseCommentsCallback hides it on
	    // success and on a JSON error.
	    progressLayout.setVisibility(View.VISIBLE);
		// 主观判定
		subjudgmentText = (TextView) findViewById(R.id.releaseItemDetail_tv_subjudgment);
		subjudgmentText.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.releaseItemDetail_civ_headPic);
		pictureOne = (ImageView) findViewById(R.id.releaseItemDetail_iv_p1);
		pictureTwo = (ImageView) findViewById(R.id.releaseItemDetail_iv_p2);
		pictureOne.setOnClickListener(this);
		pictureTwo.setOnClickListener(this);
		nickNameText = (TextView) findViewById(R.id.releaseItemDetail_tv_userName);
		testItemText = (TextView) findViewById(R.id.releaseItemDetail_tv_testItem);
		fromText = (TextView) findViewById(R.id.releaseItemDetail_tv_from);
		descText = (TextView) findViewById(R.id.releaseItemDetail_tv_desc);
		joinNumText = (TextView) findViewById(R.id.releaseItemDetail_tv_joinNum);
		testResultText = (TextView) findViewById(R.id.releaseItemDetail_tv_testResult);
		expertListView.setOnItemClickListener(new ReleaseCommentClickListener(this));
	}

	/***
	 * @function 处理数据
	 * @return void
	 */
	@Override
	protected void initData() {
		// The post comes as a Serializable extra from ReleasePostClickListener; the comments
		// request starts before the views are filled.
		postInfo = (PostInfo) getIntent().getSerializableExtra("postInfo");
		loadComments(postInfo.getPost_id());
		pictureUrls = new ArrayList<String>();
		// Only the first two picture names are used; each one present is recorded in pictureUrls
		// and loaded into its ImageView with R.color.default_pic passed along.
		if (postInfo.getPicture_name().size() > 0) {
			pictureUrls.add(postInfo.getPicture_name().get(0));
			ImageLoader.displayImage(postInfo.getPicture_name().get(0), 
					pictureOne, R.color.default_pic);
		}
		if (postInfo.getPicture_name().size() > 1) {
			pictureUrls.add(postInfo.getPicture_name().get(1));
			ImageLoader.displayImage(postInfo.getPicture_name().get(1), 
					pictureTwo, R.color.default_pic);
		}
		// 是否对主观判定评分
		isSubjective = postInfo.isIs_subjective_comment();
		if (isSubjective) {
			subjudgmentText.setVisibility(View.GONE);
		} else {
			subjudgmentText.setVisibility(View.VISIBLE);
		}
		nickNameText.setText(postInfo.getNick_name());
		String menuName = MenuHelper.getNameByCode(this, postInfo.getCategory_id());
		// The test item reads as the category's menu name followed by the contrast string.
		testItemText.setText(menuName + getResources().getString(R.string.contrast));
		String time = TimeUtils.formatTime(postInfo.getTimestamp());
		// Example: formatted time, two spaces, the "from" string, then the client type.
		fromText.setText(time + "  " +  getResources().getString(R.string.from) + postInfo.getClient_type());
		descText.setText(postInfo.getBody());
		joinNumText.setText(postInfo.getProfessor_number_limit());
		testResultText.setText(postInfo.getDetect_result());
		ImageLoader.displayImage(postInfo.getUser_face(), headImage, R.drawable.icon_head);
	}

	/***
	 * @function 处理事件
	 * @return void
	 */
	@Override
	protected void initListeners() {

	}
	
	private void loadComments(String post_id){
		String token = (String) PreferenceUtils.get(this, "token", "");
		// Reads the saved token, or an empty string when none is saved, and hands the reply to
		// ReleaseCommentsCallback.
		PostApi.getInstance(this).loadComments(token, post_id, new ReleaseCommentsCallback(this));
	}

	/*
	 * 点击标题栏右边按钮响应方法
	 */
	@Override
	protected void onRightClick(View v) {
		// Uses the left-in/right-out slide, the reverse of the right-in/left-out used when this
		// screen was opened.
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}

	/*
	 * 点击返回键响应方法
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Same close and reverse slide as onRightClick, so the back key and the title button
		// behave alike.
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releaseItemDetail_iv_p1:
			intent = new Intent(ReleaseResultDetailActivity.this,
					PictureShowActivity.class);
			intent.putStringArrayListExtra("imageUrls", pictureUrls);
			// Indexes 0 and 1 match the order in which initData added the picture URLs.
			intent.putExtra("currentIndex", 0);
			startActivity(intent);
			break;
		case R.id.releaseItemDetail_iv_p2:
			intent = new Intent(ReleaseResultDetailActivity.this,
					PictureShowActivity.class);
			intent.putStringArrayListExtra("imageUrls", pictureUrls);
			intent.putExtra("currentIndex", 1);
			startActivity(intent);
			break;
		case R.id.releaseItemDetail_tv_subjudgment:
			intent = new Intent(ReleaseResultDetailActivity.this,
					ReleaseSubJudgmentActivity.class);
			intent.putExtra("postid", postInfo.getPost_id());
			// REQUEST_SUBJUDGMENT lets onActivityResult recognise this reply;
			// ReleaseSubmitCallback sets RESULT_OK once the server answers with a message.
			startActivityForResult(intent, REQUEST_SUBJUDGMENT);
			overridePendingTransition(R.anim.anim_slider_right_in,
					R.anim.anim_slider_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the cancel result left by a back press, keeps the entry
		// visible.
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_SUBJUDGMENT) {
			isSubjective = true;
			if (isSubjective) {
				subjudgmentText.setVisibility(View.GONE);
			} else {
				subjudgmentText.setVisibility(View.VISIBLE);
			}
		}
	}

}
