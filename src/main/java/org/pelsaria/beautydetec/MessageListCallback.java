/*
 * Parses a page of messages from the server reply and appends each entry, as a MessageModel, to
 * MessageFragment's messages list. It then updates the fragment's empty text, adapter, progress
 * bar and refresh view. It writes straight into the fragment's package-visible fields, including
 * hasMore, which it sets from the size of this page.
 */
package org.pelsaria.beautydetec;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.bean.MessageModel;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.GsonHelper;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * 获取消息后操作
 */
class MessageListCallback implements ResponseCallback {
    /**
     * The fragment whose fields every response reads and writes.
     */
    final MessageFragment fragment;

    MessageListCallback(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.log("我的消息数据：", response);
        try {
            // A missing data or messages key skips the rest and leaves the list unchanged; the
            // progress bar and refresh view still finish, and the user is told.
            JSONObject jo = new JSONObject(response);
            JSONObject jd = jo.getJSONObject("data");
            JSONArray ja = jd.getJSONArray("messages");
            // The threshold is 10 entries: a reply with 10 sets hasMore true, and one with 9 or
            // fewer sets it false.
            if (ja.length() >= 10) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
            }

            int length = ja.length();
            for (int i = 0; i < length; i++) {
                String data = ja.getJSONObject(i).toString();
                MessageModel mm = GsonHelper.fromJson(data, MessageModel.class);
                // Nothing here clears the list, so each response adds to the entries earlier
                // responses added.
                fragment.messages.add(mm);
            }
            // The check covers the whole accumulated list, so an empty later page still keeps the
            // empty text hidden when earlier pages had items.
            if (fragment.messages.size() > 0) {
                fragment.emptyText.setVisibility(View.GONE);
            } else {
                fragment.emptyText.setVisibility(View.VISIBLE);
            }

            // The adapter is notified once, after the whole page has been added.
            fragment.adapter.notifyDataSetChanged();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshView.onRefreshComplete();

        } catch (JSONException e) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshView.onRefreshComplete();
            ToastUtils.getInstance().showToast(fragment.getActivity(), R.string.generic_error);
        }
    }
}
