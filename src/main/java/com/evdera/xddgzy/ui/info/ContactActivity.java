/*
 * Edits a contact name, phone and address, prefilled from the launching intent's extras, and hands
 * the values back as the activity result. Saving needs a name and a phone and returns RESULT_OK
 * with the same extra keys. Pressing back with both fields filled asks for confirmation in a
 * dialog, and confirming returns RESULT_CANCELED.
 */
package com.evdera.xddgzy.ui.info;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.FrmConfirm;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contact)
public class ContactActivity extends BaseActivity implements FrmConfirm.onConfirmDlgResult {

	@ViewById
	Toolbar toolbar;
	@ViewById
	EditText contact;
	@ViewById
	EditText contactPhone;
	@ViewById
	EditText address;
	@ViewById
	Button save;
	@Extra
	String name;
	@Extra
	String phone;
	@Extra
	String addr;

	@Bean
	Personal personal;

	@Bean
	Tip tip;
	private FrmConfirm confirmFrm;

	@AfterViews
	void init() {
		toolbar.setTitle("联系人信息");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
		toolbar.setNavigationOnClickListener(navClicked);
		// The activity itself receives the dialog's answer in onConfirmResult.
		confirmFrm = new FrmConfirm();
		confirmFrm.setConfirmResultListener(this);
		contact.setText(name);
		contactPhone.setText(phone);
		address.setText(addr);
	}

	@Click
	void saveClicked() {
		// The address may be empty; only the contact and the phone are checked.
		String name = contact.getText().toString();
		String phone = contactPhone.getText().toString();
		String addr = address.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
			tip.ShowShort("联系人和联系电话必填");
			return;
		}
		// The values are written into the launching intent, so the caller reads them under the
		// name, phone and addr keys.
		getIntent().putExtra("name", name);
		getIntent().putExtra("phone", phone);
		getIntent().putExtra("addr", addr);
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onConfirmResult(String tag, boolean confirm) {
		// Declining leaves the activity open with its current text.
		if (confirm) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Back with both fields filled opens the delete dialog and consumes the event; otherwise
	 * default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String name = contact.getText().toString();
		String phone = contactPhone.getText().toString();
		if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
			confirmFrm.setPositiveText("删除");
			confirmFrm.setTitle("删除联系人信息");
			confirmFrm.isHtml(false);
			confirmFrm.setMsg("是否删除当前联系人信息？");
			confirmFrm.show(frmMgr, "1");
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
