/*
 * Lets a user type a question about a loan product and send it, with the product id, to the ask
 * endpoint. launch puts the product id and organization name into the intent, and onCreate reads
 * them back. Submitting needs a non-empty trimmed question and a login. A logged-out user goes to
 * the login page with request code 1, and a successful return there submits the stored question.
 */
package com.bravirel.loans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.BaseTabActivity;
import com.bravirel.loans.domain.SuccessBase;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 金融详情页->问一问
 * 问一问页面
 */
@SRouter
public class LoanAskActivity extends BaseTabActivity{

	private  EditText contentInput;
	private  TextView submitButton;
	private  TextView remindText;
	private  String   productId;
	private  String   orgName;
	/**
	 * Stored on submit so it survives the trip to the login page and can be reused in
	 * onActivityResult.
	 */
	private  String   question;

	public static void launch(Context context, String productId, String orgName) {
		Intent intent = new Intent(context,LoanAskActivity.class);
		intent.putExtra("product_id",productId);
		intent.putExtra("org_name",orgName);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_ask);
		setPageTitle("新增问题");
		contentInput = (EditText)findViewById(R.id.content);
		submitButton = (TextView)findViewById(R.id.tv_submit);
		remindText = (TextView)findViewById(R.id.tv_remind);

		productId = getIntent().getStringExtra("product_id");
		orgName = getIntent().getStringExtra("org_name");
		// A missing org_name extra appears as "null" in the prompt, since string concatenation
		// prints null that way.
		remindText.setText("向"+orgName+"提问：");

		submitButton.setOnClickListener(this);
		Map<String,String> logMap = new HashMap<>();
		logMap.put("pagename","loan_detail_ask");
		RLog.d("loan_detail_ask", "page_start",logMap);
	}

	@Override
	public void onClick(View view) {
		// super handles the base tab views first; only submitButton is handled here.
		super.onClick(view);
		if(view == submitButton) {
			//上报点击提交事件
			RLog.d("loan_detail_ask", "loan_detail_ask_submitY");
			question = contentInput.getText().toString().trim();
			if(TextUtils.isEmpty(question)) {
				UIUtil.INSTANCE.showToast("请输入问题描述");
			}else {
				if(AccountManager.getInstance().isLogined()) {
					submitQuestion();
				}else {
					LoginActivity.invoke(this, 1);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//上报返回事件
		RLog.d("loan_detail_ask", "loan_detail_ask_back");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			// A submit happens here only after a successful result for request code 1, the login
			// started from onClick.
			if(requestCode == 1) {
				submitQuestion();
			}
		}
	}

	//网络请求
	private void submitQuestion() {
		showProgressDialog();
		Map<String, String> params = new HashMap<>();
		params.put("product_id", productId);
		params.put("question", question);
		showProgressDialog(R.string.please_wait);
		HttpRequest request = new HttpRequest(HttpUrl.LOAN_ASK,
				params,true,false,false);
		// Success shows a toast and closes the page. A failure keeps the page and the typed text
		// and shows the server's message.
		HttpUtilNew.execute(request, new HttpResponseHandler<SuccessBase>() {
			@Override
			public void onSuccess(SuccessBase data) throws Exception {
				dismissProgressDialog();
				UIUtil.INSTANCE.showToast("提交成功，机构回复后会第一时间通知您");
				finish();
			}
			@Override
			protected void onMsgSuccess(String msg) {
				super.onMsgSuccess(msg);
			}
			@Override
			protected void onFailure(Rong360AppException e) {
				dismissProgressDialog();
				UIUtil.INSTANCE.showToast(e.getServerMsg());
			}
		});
	}
}
