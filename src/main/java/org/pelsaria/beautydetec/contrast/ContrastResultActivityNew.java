/*
 * Result screen built from intent extras. It shows the type name for the type code, the similarity
 * rounded to two decimals with a mismatch note below 90, and the score. A grid shows the returned
 * image URLs. The comment button opens the sub-judgment release screen, and the right title action
 * and back both finish with a slide-out.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.contrast.adapter.ImageListAdapter;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.view.MyGridView;

/**
 * 智能诊断结果界面(new)
 */
public class ContrastResultActivityNew extends BaseActivity {

	private TextView typeView;
	private TextView resultView;
	private MyGridView gridView;
	private TextView commentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftIcon(R.drawable.arrow_left);
		inflateContent(R.layout.activity_contrast_result_new);
		setCenterTitleRes(R.string.intelligent_contrast);
	}

	@Override
	protected void initViews(View view) {
		typeView = (TextView) view.findViewById(R.id.result_type);
		resultView = (TextView) view.findViewById(R.id.result_tv_result);
		gridView = (MyGridView) view.findViewById(R.id.result_gv);
		commentButton = (TextView) view.findViewById(R.id.result_btn_comment);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();

		String point = intent.getStringExtra("score");
		String similar = intent.getStringExtra("similarity");
		String[] imageUrl = intent.getStringArrayExtra("imgId");
		String typeCode = intent.getStringExtra("typeCode");

		String type = getString(R.string.type) + " : "
				+ MenuHelper.getNameByCode(this, typeCode);
		typeView.setText(type);

		// similar must be numeric text: null throws NullPointerException and other text throws
		// NumberFormatException.
		double similarity = Double.parseDouble(similar);
		// "#.00" always prints two decimals and drops a zero integer part: 95.456 prints as 95.46
		// and 0.5 prints as .50.
		String similarityText = new DecimalFormat("#.00").format(similarity);

		String str = getString(R.string.similar) + " : " + similarityText + "\n";
		// A negative value removes the similarity line entirely, leaving only the score. For
		// example, 85 shows the value plus the no_same note, while 92 shows the value alone.
		if (similarity < 0) {
			str = "";
		} else if (similarity < 90) {
			str += "(" + getString(R.string.no_same) + ")\n";
		}
		str += getString(R.string.result) + " : " + point
				+ getString(R.string.point);

		resultView.setText(str);

		List<String> listUrl = new ArrayList<String>();

		// A missing imgId extra leaves imageUrl null, and this loop then throws.
		for (String url : imageUrl) {
			listUrl.add(url);
		}

		gridView.setAdapter(new ImageListAdapter(this, listUrl));
	}

	@Override
	protected void initListeners() {
		commentButton.setOnClickListener(new ResultReleaseClickListener(this));
	}

	@Override
	protected void onRightClick(View v) {
		// Same exit and animation as onBackPressed.
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}
}
