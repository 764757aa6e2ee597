/*
 * Shows posts in a pull-to-refresh list, loading them page by page from PostApi with the stored
 * token. initViews builds the list, shows the progress layout and binds an adapter to an empty
 * posts list. initData then requests the first page. The package-visible fields and loadPosts are
 * reachable from the refresh, response and item-click listener classes in this package, which hold
 * the paging state together with this activity.
 */
package org.pelsaria.beautydetec.release;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.PostApi;
import org.pelsaria.beautydetec.bean.PostInfo;
import org.pelsaria.beautydetec.release.adapter.PostListAdapter;
import org.pelsaria.beautydetec.utils.ActivityStack;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

public class ReleaseResultActivity extends BaseActivity {
    PullToRefreshListView refreshListView;
    List<PostInfo> posts;
    PostListAdapter postAdapter;
    RelativeLayout progressLayout;
    TextView emptyView;
    private ListView listView;
    /**
     * Paging starts at 1, and initData loads that page first.
     */
    int page = 1;
    /**
     * Static, so one selected post is shared across instances and can be read without a reference
     * to this activity.
     */
    public static PostInfo currentPost;
    boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitleRes(R.string.mine_contrast);
        setLeftIcon(R.drawable.arrow_left);
        inflateContent(R.layout.activity_release_result_list);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void initViews(View view) {
        refreshListView = (PullToRefreshListView) findViewById(R.id.releaseresult_lv_content);
        progressLayout = (RelativeLayout) findViewById(R.id.common_rl_progressbar);
        // The progress layout is visible from the start, before the first page request is sent.
        progressLayout.setVisibility(View.VISIBLE);
        emptyView = (TextView) findViewById(R.id.releaseresult_tv_nodate);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new ReleaseRefreshListener(this));
        // The list starts empty and is handed to the adapter before any data arrives.
        posts = new ArrayList<PostInfo>();
        postAdapter = new PostListAdapter(this, posts);
        listView.setAdapter(postAdapter);
    }

    @Override
    protected void initData() {
        String token = (String) PreferenceUtils.get(this, "token", "");
        loadPosts(token, page);
    }

    /**
     * Each call passes a new ReleasePostsCallback bound to this activity, whatever page is
     * requested.
     */
    final void loadPosts(String token, int pagekey) {
        PostApi.getInstance(ReleaseResultActivity.this).loadPosts(token, pagekey, new ReleasePostsCallback(this));
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new ReleasePostClickListener(this));
    }

    @Override
    protected void onRightClick(View view) {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

}
