/*
 * Shows the two comparison menus, skin and plastic, and opens ContrastActivity for whichever is
 * tapped. The extras tell the two apart: "Menutype" is 1 for skin and 2 for plastic, and "title"
 * carries the tapped menu's label text. A slide-in transition plays after each launch.
 */
package org.pelsaria.beautydetec;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.pelsaria.beautydetec.contrast.ContrastActivity;

public class ContrastFragment extends Fragment implements View.OnClickListener {

	private LinearLayout skinMenu;
	private LinearLayout plasticMenu;
	private TextView skinTitle, plasticTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contrast, null);

		// Both menu rows share this fragment as their click listener, so onClick switches on the
		// view id to tell them apart.
		skinMenu = (LinearLayout) rootView.findViewById(R.id.constrast_ll_menuSkin);
		plasticMenu = (LinearLayout) rootView.findViewById(R.id.constrast_ll_menuPlastic);
		skinMenu.setOnClickListener(this);
		plasticMenu.setOnClickListener(this);
		skinTitle = (TextView) rootView.findViewById(R.id.constrast_tv_menuSkin);
		plasticTitle = (TextView) rootView.findViewById(R.id.constrast_tv_menuPlastic);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击了肤质检测进入肤质检测对比页面
		case R.id.constrast_ll_menuSkin:
			Intent skinIntent = new Intent(getActivity(), ContrastActivity.class);
			// The receiving activity tells skin from plastic only by this number, 1 here and 2 in
			// the plastic branch.
			skinIntent.putExtra("Menutype", 1);
			// The label is read at click time, so the title extra matches whatever text the menu
			// currently shows.
			skinIntent.putExtra("title", skinTitle.getText());
			startActivity(skinIntent);
			// The transition must come right after startActivity, so the new screen slides in from
			// the right while this one leaves to the left.
			getActivity().overridePendingTransition(R.anim.anim_slider_right_in,
					R.anim.anim_slider_left_out);
			break;
		//点击了微整形进入微整形对比页面
		case R.id.constrast_ll_menuPlastic:
			Intent plasticIntent = new Intent(getActivity(), ContrastActivity.class);
			plasticIntent.putExtra("Menutype", 2);
			plasticIntent.putExtra("title", plasticTitle.getText());
			startActivity(plasticIntent);
			getActivity().overridePendingTransition(R.anim.anim_slider_right_in,
					R.anim.anim_slider_left_out);
			break;

		default:
			break;
		}
	}
}
