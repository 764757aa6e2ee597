package org.pelsaria.beautydetec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.bean.ExperInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.GsonHelper;
import org.pelsaria.beautydetec.utils.ToastUtils;

class ExpertInfoCallback implements ResponseCallback {
	final ExpertInfoActivity activity;

	ExpertInfoCallback(ExpertInfoActivity expertInfoActivity) {
		this.activity = expertInfoActivity;
	}

	@Override
	public void onResponse(String jsonString) {
		try {
			JSONObject jObject = new JSONObject(jsonString);
			ExperInfo exper = GsonHelper.fromJson(
					jObject.getJSONObject("data").toString(), ExperInfo.class);
			activity.phoneText.setText(exper.getContact()); 
			activity.serviceText.setText(exper.getInstitution());
			activity.jobText.setText(exper.getTitle());
			activity.projectText.setText(exper.getExpertise());
			activity.learningText.setText(exper.getEducation());
			activity.jobResumeText.setText(exper.getExperience());
			activity.researchText.setText(exper.getAchievement());
			activity.academicPositionText.setText(exper.getPost());
			activity.linkText = exper.getLink();
			// The link text holds blocks separated by a blank line. Each block is tag text
			// followed by a URL starting with "http:". The part before "http:" becomes the tag,
			// and "http:" is put back in front of the part after it. A block without a URL, and an
			// empty or missing link text, add no row.
			String[] blocks = activity.linkText == null ? new String[0] : activity.linkText.split("\n\n");
			for (int i = 0; i < blocks.length; i++) {
				String[] parts = blocks[i].split("http:");
				if (parts.length < 2) {
					continue;
				}
				activity.tagList.add(parts[0]);
				// tagList and urlList are filled in step, so index i in one matches index i in
				// the other.
				activity.urlList.add("http:" + parts[1]);
			}
			for (int i = 0; i < activity.tagList.size(); i++) {
				View view = LayoutInflater.from(activity).inflate(
						R.layout.view_exper_url, null);
				TextView tagView = (TextView) view
						.findViewById(R.id.experUrl_tv_name);
				TextView urlView = (TextView) view
						.findViewById(R.id.experUrl_tv_url);
				tagView.setText(activity.tagList.get(i));
				urlView.setText(activity.urlList.get(i));
				// Each row is inserted at index i, so the rows come before any children the layout
				// already has, in link order.
				activity.homepageLayout.addView(view, i,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
								ViewGroup.LayoutParams.WRAP_CONTENT));
				urlView.setOnClickListener(new ExpertUrlClickListener(this, i));
			}
			activity.dismissLoadingDialog();
		} catch (JSONException e) {
			// The loading dialog closes even when the JSON cannot be parsed, and the user is told.
			activity.dismissLoadingDialog();
			ToastUtils.getInstance().showToast(activity, R.string.generic_error);
			e.printStackTrace();
	
		}
	}
}
