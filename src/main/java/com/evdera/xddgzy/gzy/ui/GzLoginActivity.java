/*
 * Lets a user log in as one of three account kinds chosen with radio buttons, and links to
 * registration and password recovery. Choosing an option sets type, and loginClicked uses it to
 * build a JSON request that it sends through GZService. The reply comes back as a ResultTmp in
 * onEventMainThread and is matched against the stored reqString. On success the account is saved
 * in GZPersistent under the same type, and the app restarts DispatchActivity in a fresh task.
 */
package com.evdera.xddgzy.gzy.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.ui.admin.entity.AdmAccount;
import com.evdera.xddgzy.gzy.ui.enterprise.GzReg1Activity_;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EntpAccount;
import com.evdera.xddgzy.gzy.ui.student.entity.StudentAccount;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.DispatchActivity_;
import com.evdera.xddgzy.ui.account.PswFindActivity_;
import com.evdera.xddgzy.ui.account.RegisterActivity_;
import com.evdera.xddgzy.utils.Common;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.io.JsonStringEncoder;

@EActivity(R.layout.gz_activity_login)
public class GzLoginActivity extends BaseActivity {
	/**
	 * Request code for the registration screen; onResult only handles results that come back under
	 * this code.
	 */
	private static final int FLAG_REGISTER_REQUEST = 101;
	/**
	 * The account name is escaped for JSON before it goes in; the password goes in as its MD5 hex.
	 */
	private static final String FORMAT_REQUEST_LOGIN2 = "{\"name\":\"%s\",\"pwd\":\"%s\"}";
	@ViewById
	Toolbar toolbar;
	@ViewById
	EditText phoneNum;
	@ViewById
	EditText paswd;
	@ViewById
	Button login;
	@ViewById
	TextView findPsw;
	@ViewById
	RadioGroup radioGroup;
	@ViewById
	Button signupComp;
	@Bean
	Tip tip;
	@Bean
	GZService service;
	@Bean
	GZPersistent persistent;
	/**
	 * Stays 0 until a radio option is checked. Options map to 1 for student, 2 for enterprise and
	 * 3 for admin accounts, matching what onEventMainThread stores.
	 */
	private int type = 0;
	/**
	 * The last login request sent. A reply is handled only when it carries this same request.
	 */
	private String reqString;

	@AfterViews
	void init() {
		setTitle("用户登录");
		// Preselects the first option, which typeCheckedChanged maps to type 1.
		radioGroup.check(R.id.type0);
	}

	@Click
	void loginClicked() {
		// The account is JSON-escaped before the empty check, so the request stays valid JSON. For
		// example, a"b becomes a\"b, giving {"name":"a\"b","pwd":"<md5 hex>"}.
		String account = new String(JsonStringEncoder.getInstance().quoteAsString(phoneNum.getText().toString()));
		String psw = paswd.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
			tip.ShowShort("请填写账号和密码！");
			return;
		}
		showCover();
		psw = Common.md5(psw);
		// Cleared first, so a type outside 1 to 3 sends a null request instead of one left over
		// from an earlier attempt.
		reqString = null;
		switch (type) {
		case 1:
			reqString = String.format(FORMAT_REQUEST_LOGIN2, account, psw);
			break;
		case 2:
			reqString = String.format(FORMAT_REQUEST_LOGIN2, account, psw);
			break;
		case 3:
			reqString = String.format(FORMAT_REQUEST_LOGIN2, account, psw);
			break;
		default:
			break;
		}
		// The reply arrives in onEventMainThread, which hides the cover shown above.
		service.login(type, reqString);
	}

	@CheckedChange({ R.id.type0, R.id.type1, R.id.type2 })
	void typeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.type0:
				type = 1;
				// All three account kinds hide the password recovery and company signup links.
				findPsw.setVisibility(View.GONE);
				signupComp.setVisibility(View.GONE);
				break;
			case R.id.type1:
				type = 2;
				findPsw.setVisibility(View.GONE);
				signupComp.setVisibility(View.GONE);
				break;
			case R.id.type2:
				type = 3;
				findPsw.setVisibility(View.GONE);
				signupComp.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	@Click({ R.id.signup, R.id.signupComp })
	void signupClicked(View view) {
		switch (view.getId()) {
		case R.id.signup:
			// Started for a result so that a successful registration can also close this screen,
			// through onResult.
			startActivityForResult(RegisterActivity_.intent(this).get(),
					FLAG_REGISTER_REQUEST);
			break;
		case R.id.signupComp:
			GzReg1Activity_.intent(this).start();
			break;

		default:
			break;
		}
	}

	@OnActivityResult(FLAG_REGISTER_REQUEST)
	void onResult(int resultCode) {
		if (resultCode == RESULT_OK) {
			// Passes success back to whoever opened this login screen.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Click
	void findPswClicked() {
		startActivity(PswFindActivity_.intent(this).get());
	}

	public void onEventMainThread(ResultTmp event) {
		// Compared by reference, so only the exact String object sent by loginClicked matches.
		// Replies to other requests are ignored and leave the cover in place.
		if (event.getReq() != reqString) {
			return;
		}
		hideCover();
		if (event.getStatus().getSucceed() == 1) {
			switch (type) {
			case 1:
				// The data is cast according to the type selected when the reply arrives. Student,
				// enterprise and admin replies each go to their own setter.
				StudentAccount studentAccount = (StudentAccount) event
						.getData();
				persistent.setStudentInfo(studentAccount);
				persistent.setAccountType(1);
				setResult(RESULT_OK);
				// Relaunches dispatch in a new, cleared task so that no screen from before the
				// login stays on the back stack.
				DispatchActivity_.intent(context).isReDispatch(true)
						.flags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK)
						.start();
				break;
			case 2:
				EntpAccount entpAccount = (EntpAccount) event.getData();
				persistent.setEntpInfo(entpAccount);
				persistent.setAccountType(2);
				setResult(RESULT_OK);
				DispatchActivity_.intent(context).isReDispatch(true)
						.flags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK)
						.start();
				break;
			case 3:
				AdmAccount admAccount = (AdmAccount) event.getData();
				persistent.setAdmInfo(admAccount);
				persistent.setAccountType(3);
				setResult(RESULT_OK);
				DispatchActivity_.intent(context).isReDispatch(true)
						.flags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK)
						.start();
				break;
			default:
				break;
			}
			tip.ShowShort("登录成功");
			finish();
		} else {
			tip.ShowShort(event.getStatus().getError_desc());
		}
	}

}
