/*
 * A screen with a name field and an add button. A non-empty trimmed name is sent to the chat
 * manager as a contact to add and the screen closes. An empty name shows a toast and leaves the
 * screen open.
 */
package org.pelsaria.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * 添加联系人
 */
public class AddContactActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterTitleRes(R.string.add_contact);
		setLeftIcon(R.drawable.arrow_left);
		setRightHidden(true);
		inflateContent(R.layout.activity_add_contact);
	}

	@Override
	protected void onRightClick(View view) {
		finish();
	}

	@Override
	protected void initViews(View view) {
		nameEdit = (EditText) view.findViewById(R.id.addcontact_et_name);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.addcontact_btn_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming makes a name of only spaces count as empty.
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.getInstance().showToast(this, R.string.add_contact_empty);
			return;
		}
		EMChatManager.getInstance().addContact(name);
		// The screen closes as soon as the request is handed over, without waiting for an answer.
		finish();
	}
}
