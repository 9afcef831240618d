/*
 * Builds a dynamic loan-qualification form from quiz groups, either taken from a supplied
 * recommend response or fetched over HTTP, and collects the answers into a request parameter map.
 * Each question becomes a text input, a fixed amount or term picker, or a dropdown whose chosen
 * option can reveal child questions in a nested container. When the operation-type option "4" is
 * chosen, an income-type selector is also shown. This fragment is the SelectQuiz callback for most
 * dialogs, so every click first stores the target keys in currentUrlKey and currentThirdUrlKey,
 * and confirmSelect uses them to decide which field and value map to update. getSubmitParams reads
 * the value maps and the input fields, and returns null after a toast when any answer is missing
 * or invalid.
 */
package com.bravirel.loans.fragment;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.D;
import com.bravirel.app.common.softkeyboard.CustomKeyBoardView;
import com.bravirel.app.common.softkeyboard.IDCardKeyBoardManager;
import com.bravirel.app.common.utils.CheckIDCardIsValid;
import com.bravirel.app.common.utils.CommonFormFactoryUtils;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.domain.DerectLisener;
import com.bravirel.loans.domain.SelectQuiz;
import com.bravirel.loans.domain.apply.ApplySelectDomain;
import com.bravirel.loans.domain.apply.Qask;
import com.bravirel.loans.domain.apply.QaskFour;
import com.bravirel.loans.domain.apply.QaskSecond;
import com.bravirel.loans.domain.apply.QaskThird;
import com.bravirel.loans.domain.apply.QuizGroup;
import com.bravirel.loans.domain.recommend.RecommendResponse;
import com.bravirel.loans.fragment.base.LoanBaseFragment;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanCachUtil;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.widgets.QuizAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdditionalQuestionFragment extends LoanBaseFragment implements SelectQuiz {

	/**
	 * Read from the "apply_from" fragment argument in initView.
	 */
	private String applyFrom;

	private LinearLayout contentLayout;

	/**
	 * Input field of each top-level question, keyed by its urlkey. handleSelection writes the
	 * chosen option text into it, and getSubmitParams reads typed answers from it; a repeated
	 * urlkey replaces the earlier field.
	 */
	private Map<String, EditText> selectEditTexts;
	/**
	 * Container under each top-level question that addChildViews fills when the chosen option has
	 * children, and that handleSelection hides when it has none.
	 */
	private Map<String, LinearLayout> childLayouts;

	/**
	 * Chosen option value of each top-level dropdown question. addQuizView seeds it with "" so
	 * that getSubmitParams treats the question as unanswered until confirmSelect replaces the
	 * value.
	 */
	private Map<String, String> secondQuizValues;
	/**
	 * For each top-level urlkey, the chosen values of its dropdown children keyed by child urlkey.
	 * The whole inner map is rebuilt each time the parent's option changes.
	 */
	private Map<String, Map<String, String>> fourQuizValues;

	/**
	 * For each top-level urlkey, every child field (input or dropdown) of the currently chosen
	 * option, keyed by child urlkey.
	 */
	private Map<String, Map<String, EditText>> fourQuizEditTexts;

	/**
	 * Set by the "-1" and "-2" type questions; if both exist, getSubmitParams requires them and
	 * adds loan_limit and loan_term.
	 */
	private EditText limitEditText;
	private EditText termEditText;

	/**
	 * This must be set before a dialog opens, because confirmSelect has no other way to know which
	 * question the choice belongs to.
	 */
	private String currentUrlKey;        //当前第二层级的key
	private String currentThirdUrlKey;   //当前第四层级的key

	/**
	 * Kept so updateCurrentUrlKey can map a child's parent id to a urlkey, and so getSubmitParams
	 * can walk every question for typed answers.
	 */
	private List<QuizGroup> quizGroups;

	private CommonFormFactoryUtils formFactory;

	private DerectLisener listener;

	private String claimUrl = "https://www.loans.example/static/main/claim/claim.html";

	/**
	 * Set from the clicked question's title. When it is over 10, handleSelection cuts option text
	 * longer than 5 characters to its first 4, and resets this to 0 only when such a cut happens.
	 */
	private int titleLength = 0;                              //标题的长度

	/**
	 * Supplied by the host through setKeyBoardView and bound to the ID card input fields.
	 */
	private CustomKeyBoardView keyBoardView;
	private boolean isEnabled = true;
	private IDCardKeyBoardManager idCardManager = null;
	private String loanType;
	private String loanLimit;
	private String loanTerm;
	/**
	 * If this is supplied with quiz_group, loadData renders it without a network request;
	 * otherwise it is filled from the request's response.
	 */
	private RecommendResponse recommendResponse;
	private ScrollView scrollView;
	/**
	 * When true, requestRecommend adds apply_from=quick_loan_express to the request.
	 */
	private boolean isQuickLoan;

	/**
	 * Leaves the loan fields and recommendResponse null, so loadData always falls through to
	 * requestRecommend.
	 */
	public AdditionalQuestionFragment(){}

	/**
	 * Stores the loan context used by requestRecommend. A response carrying quiz_group lets the
	 * form be built without a request.
	 */
	public AdditionalQuestionFragment(String loanType, String optionData, String loanLimit, String loanTerm,
									  RecommendResponse recommendResponse, boolean isQuickLoan) {
		this.loanType = loanType;
		this.loanLimit = loanLimit;
		this.loanTerm = loanTerm;
		this.recommendResponse = recommendResponse;
		this.isQuickLoan = isQuickLoan;
	}

	@Override
	public void onAttach(Activity activity) {
		if (activity instanceof DerectLisener){
			listener = (DerectLisener)activity;
		}
		super.onAttach(activity);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_additional_quiz;
	}


	/**
	 * Call this before the quiz views are built, because addQuizView binds ID card fields to
	 * whatever keyboard view is held at that moment.
	 */
	public void setKeyBoardView(CustomKeyBoardView keyBoardView) {
		this.keyBoardView = keyBoardView;
	}

	@Override
	protected void initData() {
		selectEditTexts = new HashMap<String, EditText>();
		childLayouts = new HashMap<String, LinearLayout>();
		secondQuizValues = new HashMap<String, String>();
		fourQuizValues = new HashMap<String, Map<String, String>>();
		fourQuizEditTexts = new HashMap<String, Map<String, EditText>>();

	}

	@Override
	protected void initView(View view) {
		if(getArguments() != null){
			applyFrom = getArguments().getString("apply_from");
		}
		contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
		scrollView = (ScrollView) view.findViewById(R.id.svMain);

		// The factory creates each question row from its layout tag; it needs the host activity,
		// which exists by this point.
		formFactory = new CommonFormFactoryUtils(getActivity());
		idCardManager = new IDCardKeyBoardManager();
	}

	@Override
	protected void initListener() {
		// Hides the custom keyboard as soon as the user drags the form. Returning false lets the
		// ScrollView still handle the gesture and scroll.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						//取消简易键盘
						hideKeyboard();
						break;

					default:
						break;
				}

				return false;
			}
		});
	}

	@Override
	protected void loadData() {
		if (recommendResponse != null && recommendResponse.quiz_group != null) {
			showQuizGroups(recommendResponse.quiz_group);
		}else {
			requestRecommend();
		}
	}

	/**
	 * Posts the loan term and limit, and shows a loading indicator until the callback runs. On
	 * success the returned groups are rendered; on failure the indicator is only hidden.
	 */
	public void requestRecommend(){
		Map<String, String> param2 = new HashMap<String, String>();
		param2.put("loan_term", loanTerm);
		param2.put("loan_limit", loanLimit);
		if (isQuickLoan) {
			param2.put("apply_from", "quick_loan_express");
		}
		HttpRequest request = new HttpRequest(HttpUrl.RECOMMEND, param2, true, false,
		                false);
		showLoading(R.string.please_wait);
		com.bravirel.app.common.http.HttpUtilNew.execute(request, new HttpResponseHandler<RecommendResponse>() {
			@Override
			public void onSuccess(RecommendResponse response) throws Exception {
				handleResponse(response);
			}

			@Override
			protected void onFailure(Rong360AppException e) {
				// The callback can arrive after the fragment has left its activity, so UI work is
				// skipped in that case.
				if(getActivity() != null) {
					hideLoading();
				}
			}

			// The host is told that loading ended even when the response is null; only a non-null
			// response is stored and rendered.
			public void handleResponse(RecommendResponse mResponse) throws Exception {
				if(getActivity() != null) {
					hideLoading();
					if (listener != null) {
						listener.onLoadRecommendEnd();
					}
					if (null != mResponse) {
	                    recommendResponse = mResponse;
	                    showQuizGroups(recommendResponse.quiz_group);
	                }
                }
			}
		});
	}

	/**
	 * 获取借款金额列表
	 */
	private List<QaskSecond> getLoanAmountList(){
		// Builds a new list on every call. Each entry shows its desc but carries a plain number as
		// its value, for example desc "0.5万" with value "0.5"; the amount picker writes the value,
		// not the desc, into the field.
		List<QaskSecond> loanAmountList = new ArrayList<QaskSecond>();
		QaskSecond loanAmount1 = new QaskSecond();
		loanAmount1.setDesc("0.5万");
		loanAmount1.setValue("0.5");
		QaskSecond loanAmount9 = new QaskSecond();
		loanAmount9.setDesc("1万");
		loanAmount9.setValue("1");
		QaskSecond loanAmount2 = new QaskSecond();
		loanAmount2.setDesc("2万");
		loanAmount2.setValue("2");
		QaskSecond loanAmount3 = new QaskSecond();
		loanAmount3.setDesc("3万");
		loanAmount3.setValue("3");
		QaskSecond loanAmount4 = new QaskSecond();
		loanAmount4.setDesc("5万");
		loanAmount4.setValue("5");
		QaskSecond loanAmount5 = new QaskSecond();
		loanAmount5.setDesc("10万");
		loanAmount5.setValue("10");
		QaskSecond loanAmount6 = new QaskSecond();
		loanAmount6.setDesc("15万");
		loanAmount6.setValue("15");
		QaskSecond loanAmount7 = new QaskSecond();
		loanAmount7.setDesc("20万");
		loanAmount7.setValue("20");
		QaskSecond loanAmount13 = new QaskSecond();
		loanAmount13.setDesc("25万");
		loanAmount13.setValue("25");
		QaskSecond loanAmount14 = new QaskSecond();
		loanAmount14.setDesc("30万");
		loanAmount14.setValue("30");
		QaskSecond loanAmount10 = new QaskSecond();
		loanAmount10.setDesc("50万");
		loanAmount10.setValue("50");
		QaskSecond loanAmount11 = new QaskSecond();
		loanAmount11.setDesc("100万");
		loanAmount11.setValue("100");
		QaskSecond loanAmount12 = new QaskSecond();
		loanAmount12.setDesc("200万");
		loanAmount12.setValue("200");
		
		QaskSecond loanAmount21 = new QaskSecond();
		loanAmount21.setDesc("500万");
		loanAmount21.setValue("500");
		QaskSecond loanAmount22 = new QaskSecond();
		loanAmount22.setDesc("1000万");
		loanAmount22.setValue("1000");
		
		// The add order, not the variable suffixes, sets the dialog order, which rises from 0.5 to
		// 1000.
		loanAmountList.add(loanAmount1);
		loanAmountList.add(loanAmount9);
		loanAmountList.add(loanAmount2);
		loanAmountList.add(loanAmount3);
		loanAmountList.add(loanAmount4);
		loanAmountList.add(loanAmount5);
		loanAmountList.add(loanAmount6);
		loanAmountList.add(loanAmount7);
		loanAmountList.add(loanAmount13);
		loanAmountList.add(loanAmount14);
		loanAmountList.add(loanAmount10);
		loanAmountList.add(loanAmount11);
		loanAmountList.add(loanAmount12);
		loanAmountList.add(loanAmount21);
		loanAmountList.add(loanAmount22);
		
		return loanAmountList;

	}

	/**
	 * 获取借款期限列表
	 */
	private List<QaskSecond> getLoanTermList(){
		// Values are month counts even when the desc is in years, for example "2年" has value "24".
		// The term picker writes the value into the field.
		List<QaskSecond> loanTermList = new ArrayList<QaskSecond>();
		QaskSecond loanTerm1 = new QaskSecond();
		loanTerm1.setDesc("3个月");
		loanTerm1.setValue("3");
		QaskSecond loanTerm2 = new QaskSecond();
		loanTerm2.setDesc("6个月");
		loanTerm2.setValue("6");
		QaskSecond loanTerm3 = new QaskSecond();
		loanTerm3.setDesc("12个月");
		loanTerm3.setValue("12");
		QaskSecond loanTerm4 = new QaskSecond();
		loanTerm4.setDesc("2年");
		loanTerm4.setValue("24");
		QaskSecond loanTerm5 = new QaskSecond();
		loanTerm5.setDesc("3年");
		loanTerm5.setValue("36");
		QaskSecond loanTerm6 = new QaskSecond();
		loanTerm6.setDesc("5年");
		loanTerm6.setValue("60");
		QaskSecond loanTerm7 = new QaskSecond();
		loanTerm7.setDesc("10年");
		loanTerm7.setValue("120");

		loanTermList.add(loanTerm1);
		loanTermList.add(loanTerm2);
		loanTermList.add(loanTerm3);
		loanTermList.add(loanTerm4);
		loanTermList.add(loanTerm5);
		loanTermList.add(loanTerm6);
		loanTermList.add(loanTerm7);
		return loanTermList;
	}
	
	/**
	 * 显示问题组
	 */
	public void showQuizGroups(List<QuizGroup> groups) {
		// Nothing is built when the host activity is gone or groups is null. Otherwise the groups
		// are stored and one view is appended to contentLayout for each question, in group order.
		if(getHostActivity() != null){
			if(groups ==null ){
				return;
			}
			if (groups == null) return;
			this.quizGroups = groups;


			int index = 1;

			List<Qask> loanQuestion = new ArrayList<Qask>();
			for (Qask qAsk : loanQuestion) {
				addQuizView(index, qAsk);
				index++;
			}
            // Groups with a null or empty question list add no views.
            for (QuizGroup questionGroup : groups) {
                List<Qask> quizList = questionGroup.getList();
                if(quizList == null || quizList.isEmpty()) {
                    continue;
                }
                for (Qask q : quizList) {
                    addQuizView(index, q);
                    index++;
                }
            }
		}
	}

	/**
	 * 根据id更新urlkey
	 */
	private void updateCurrentUrlKey(String urlKey){
		// Child questions carry their parent's id, so this finds the top-level question with that
		// id and makes its urlkey current. A child's choice then lands in the parent's maps. If no
		// id matches, currentUrlKey is left unchanged.
		if(quizGroups ==null ){
			return;
		}
		for (QuizGroup questionGroup : quizGroups) {
			List<Qask> quizList = questionGroup.getList();
			if(quizList == null || quizList.isEmpty()) {
				continue;
			}
			for (Qask q : quizList) {
				if (q.getId().equals(urlKey)) {
					currentUrlKey = q.getUrlkey();
					D.info("====currentSecondUrlKey======" + currentUrlKey);
					return;
				}
			}
		}

	}

	/**
	 * 添加一个问题的视图
	 */
	private void addQuizView(int position, final Qask qAsk) {

		// The type string selects the behaviour: "3" or "4" gives an editable field; "-1" opens
		// the fixed amount list; "-2" opens the fixed term list; any other type opens a dropdown
		// built from the question's own data. The field and the child container are registered
		// first, so confirmSelect can reach them during history restore below.
		if(getHostActivity() != null){

			View quizItemView = formFactory.createViewByTag(10007);

			RelativeLayout rlTitle = (RelativeLayout) quizItemView.findViewById(R.id.rltitle);
			TextView tvTitle = (TextView) quizItemView.findViewById(R.id.tvTitle);
			TextView tvUnit = (TextView) quizItemView.findViewById(R.id.tvUnit);
			ImageView ivSelect = (ImageView) quizItemView.findViewById(R.id.ivSelect);
			final EditText etSelect = (EditText) quizItemView.findViewById(R.id.etSelect);
			final LinearLayout llChildContent = ((LinearLayout) quizItemView.findViewById(R.id.llChildContent));
			selectEditTexts.put(qAsk.getUrlkey(), etSelect);
			childLayouts.put(qAsk.getUrlkey(), llChildContent);

			if("3".equals(qAsk.getType()) || "4".equals(qAsk.getType())){
				//输入
				etSelect.setFocusableInTouchMode(true);
				etSelect.setFocusable(true);
				ivSelect.setVisibility(View.GONE);
				// The two ID card keys use the custom keyboard manager. Every other input gets
				// idCardTouchListener, so touching it hides that keyboard.
				if("ID_card".equals(qAsk.getUrlkey()) || "ID_card_number2".equals(qAsk.getUrlkey())){
					etSelect.setInputType(InputType.TYPE_CLASS_TEXT);
					etSelect.setFilters(new InputFilter[]{new InputFilter.LengthFilter(qAsk.getInput_length())});
					idCardManager.bindEditText(etSelect, keyBoardView);
				}else{
					etSelect.setOnTouchListener(idCardTouchListener);
				}
				if(!TextUtils.isEmpty(qAsk.getCurrent_val())){
					etSelect.setText(qAsk.getCurrent_val());
				}
				etSelect.setHint("请输入内容");
				// This filter replaces the one set above for ID cards, using the same length, so
				// every input field is capped at input_length.
				etSelect.setFilters(new InputFilter[]{new InputFilter.LengthFilter(qAsk.getInput_length())});
				tvUnit.setText(qAsk.getUnit());
				if (!TextUtils.isEmpty(qAsk.getUnit())) {
					if (qAsk.getUnit().length() > 1) {
						etSelect.setPadding(UIUtil.INSTANCE.DipToPixels(3), 0, UIUtil.INSTANCE.DipToPixels(3), 0);
					} else {
						etSelect.setPadding(UIUtil.INSTANCE.DipToPixels(3), 0, UIUtil.INSTANCE.DipToPixels(3),0);
					}
				}
			}else if ("-1".equals(qAsk.getType())) {
				//请选择金额
				etSelect.setFocusableInTouchMode(false);
				// A non-focusable field never opens the soft keyboard, so a tap reaches the click
				// listeners that open the picker.
				etSelect.setFocusable(false);
				etSelect.setHint("请选择");
				if (!TextUtils.isEmpty(qAsk.getCurrent_val())) {
					etSelect.setText(qAsk.getCurrent_val());
				}
				etSelect.setPadding(UIUtil.INSTANCE.DipToPixels(3), 0, UIUtil.INSTANCE.DipToPixels(15), 0);
				tvUnit.setText(qAsk.getUnit());
				// If several "-1" questions exist, the last one built becomes the field that
				// getSubmitParams reads.
				limitEditText = etSelect;
				// The title row, the arrow icon and the field below all open the same amount
				// dialog with "" as the default. Confirming writes the option value, for example
				// "10" for "10万", into limitEditText.
				rlTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						if (getHostActivity() != null) {
							QuizAlert.show(getHostActivity(), getLoanAmountList(), new SelectQuiz() {
								@Override
								public void selectQuiz(ApplySelectDomain apply) {

								}

								@Override
								public void confirmSelect(ApplySelectDomain apply) {
									limitEditText.setText(apply.getValue());
								}

							}, "");
						}
					}
				});
				ivSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						if (getHostActivity() != null) {
							QuizAlert.show(getHostActivity(), getLoanAmountList(), new SelectQuiz() {
								@Override
								public void selectQuiz(ApplySelectDomain apply) {

								}

								@Override
								public void confirmSelect(ApplySelectDomain apply) {
									limitEditText.setText(apply.getValue());
								}

							}, "");
						}
					}
				});
				etSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						if (getHostActivity() != null) {
							QuizAlert.show(getHostActivity(), getLoanAmountList(), new SelectQuiz() {
								@Override
								public void selectQuiz(ApplySelectDomain apply) {

								}

								@Override
								public void confirmSelect(ApplySelectDomain apply) {
									limitEditText.setText(apply.getValue());
								}

							}, "");
						}
					}
				});
			}else if ("-2".equals(qAsk.getType())) {
				//请选择期限
				etSelect.setFocusable(false);
				etSelect.setFocusableInTouchMode(false);
				etSelect.setHint("请选择");
				if (!TextUtils.isEmpty(qAsk.getCurrent_val())) {
					etSelect.setText(qAsk.getCurrent_val());
				}
				etSelect.setPadding(UIUtil.INSTANCE.DipToPixels(3), 0, UIUtil.INSTANCE.DipToPixels(15), 0);
				tvUnit.setText(qAsk.getUnit());
				// If several "-2" questions exist, the last one built becomes the field that
				// getSubmitParams reads.
				termEditText = etSelect;
				// Three click targets open the term dialog. Confirming writes the month value, for
				// example "36" for "3年", into termEditText.
				rlTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						if (getHostActivity() != null) {
							QuizAlert.show(getHostActivity(), getLoanTermList(), new SelectQuiz() {
								@Override
								public void selectQuiz(ApplySelectDomain apply) {

								}

								@Override
								public void confirmSelect(ApplySelectDomain apply) {
									termEditText.setText(apply.getValue());
								}

							}, "");
						}
					}
				});
				etSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						if (getHostActivity() != null) {
							QuizAlert.show(getHostActivity(), getLoanTermList(), new SelectQuiz() {
								@Override
								public void selectQuiz(ApplySelectDomain apply) {

								}

								@Override
								public void confirmSelect(ApplySelectDomain apply) {
									termEditText.setText(apply.getValue());
								}

							}, "");
						}
					}
				});
				ivSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						if (getHostActivity() != null) {
							QuizAlert.show(getHostActivity(), getLoanTermList(), new SelectQuiz() {
								@Override
								public void selectQuiz(ApplySelectDomain apply) {

								}

								@Override
								public void confirmSelect(ApplySelectDomain apply) {
									termEditText.setText(apply.getValue());
								}

							}, "");
						}
					}
				});
			}else{
				//选择
				secondQuizValues.put(qAsk.getUrlkey(), "");
				// The empty value just stored marks this dropdown as unanswered until
				// confirmSelect replaces it.
				etSelect.setFocusable(false);
				etSelect.setFocusableInTouchMode(false);
				etSelect.setHint("请选择");
				tvUnit.setText(qAsk.getUnit());
				// Each of the three click targets records titleLength and currentUrlKey before
				// opening the dialog, because the fragment is that dialog's callback and routes
				// the choice through these fields. The field's current text is passed as the
				// default.
				rlTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hideKeyboard();
						D.info("====qask.getvar======" + qAsk.getUrlkey());
						titleLength = qAsk.getTitle().length();
						currentUrlKey = qAsk.getUrlkey();
						showSecondQuizDialog(qAsk.getData(), etSelect.getText().toString().trim());
					}
				});

				etSelect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hideKeyboard();
						D.info("====qask.getvar======" + qAsk.getUrlkey());
						titleLength = qAsk.getTitle().length();
						currentUrlKey = qAsk.getUrlkey();
						showSecondQuizDialog(qAsk.getData(), etSelect.getText().toString().trim());
					}
				});

				ivSelect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hideKeyboard();

						D.info("====qask.getvar======" + qAsk.getUrlkey());
						titleLength = qAsk.getTitle().length();
						currentUrlKey = qAsk.getUrlkey();
						showSecondQuizDialog(qAsk.getData(), etSelect.getText().toString().trim());
					}
				});
			}

			tvTitle.setText(qAsk.getTitle());

			// The row is added before history is applied, so the child container registered above
			// is ready when confirmSelect builds children.
			contentLayout.addView(quizItemView);

			//应用历史选择
			if(!TextUtils.isEmpty(qAsk.getCurrent_val())){
				// This restores a previous answer. It looks for the first option whose value
				// equals current_val; unless the type is "3" or "4", it replays that choice
				// through confirmSelect, which sets the text, the stored value and any child
				// views. If no option matches, the answer is not restored.
				List<QaskSecond> qaskSeconds = qAsk.getData();
				if(qaskSeconds != null){
					for (QaskSecond qaskSecond : qaskSeconds){
						if(qaskSecond.getValue().equals(qAsk.getCurrent_val())){
							if(!"3".equals(qAsk.getType()) && !"4".equals(qAsk.getType())){
								//选择
								currentUrlKey = qAsk.getUrlkey();
								confirmSelect(qaskSecond);
							}
							break;
						}
					}
				}
			}

		}

	}

	/**
	 * 构建工资发放形式问题对象
	 */
	private QaskThird createIncomeTypeQuiz() {
		// Builds three fixed options whose values "1", "2" and "3" match the incomeType numbers
		// used by showIncomeTypeDialog and addChildViews.
		QaskThird qaSkThird = new QaskThird();
		qaSkThird.setTitle("工资发放形式");
		List<QaskFour> qaskFours = new ArrayList<QaskFour>();
		QaskFour qaSkFour1 = new QaskFour();
		qaSkFour1.setDesc("银行卡发放");
		qaSkFour1.setValue("1");
		qaskFours.add(qaSkFour1);

		QaskFour qaSkFour2 = new QaskFour();
		qaSkFour2.setDesc("现金发放");
		qaSkFour2.setValue("2");
		qaskFours.add(qaSkFour2);

		QaskFour qaSkFour3 = new QaskFour();
		qaSkFour3.setDesc("部分银行卡，部分现金");
		qaSkFour3.setValue("3");
		qaskFours.add(qaSkFour3);

		qaSkThird.setData(qaskFours);

		return qaSkThird;
	}

	/**
	 * 添加工资发放形式视图
	 */
	private void addIncomeTypeView(LinearLayout llContainer) {
		// Adds the income-type row at the top of the child container. Clicking the row or its
		// field opens the income dialog.
		final QaskThird qaSkThird = createIncomeTypeQuiz();
		View quizItemView = formFactory.createViewByTag(10008);
		TextView tvTitle = (TextView) quizItemView.findViewById(R.id.tvTitle);
		TextView tvUnit = (TextView) quizItemView.findViewById(R.id.tvUnit);
		ImageView ivSelect = (ImageView) quizItemView.findViewById(R.id.ivSelect);
		final EditText etSelect = (EditText) quizItemView.findViewById(R.id.etSelect);
		tvTitle.setText(qaSkThird.getTitle());
		etSelect.setFocusable(false);
		etSelect.setFocusableInTouchMode(false);
		etSelect.setHint("请选择");

		quizItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				showIncomeTypeDialog(qaSkThird.getData(), etSelect.getText().toString().trim(), etSelect);
			}
		});

		etSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				showIncomeTypeDialog(qaSkThird.getData(), etSelect.getText().toString().trim(), etSelect);
			}
		});

		// The stored incomeType is loaded here, before addChildViews builds the card and cash
		// rows, so those rows can set their visibility from it. A stored value other than 1, 2 or
		// 3 leaves the field empty.
		llContainer.addView(quizItemView);

		//默认选中工资发放形式
		incomeType = SharePManager.getInstance().getInt("incomeType");
		if (incomeType == 1) {
			etSelect.setText("银行卡发放");
		} else if (incomeType == 2) {
			etSelect.setText("现金发放");
		} else if (incomeType == 3) {
			etSelect.setText("部分银行卡，部分现金");
		}
	}

	/**
	 * Uses its own callback instead of the fragment, so this choice never changes currentUrlKey or
	 * isOpTypeFour. Choosing 1 clears and hides the cash row and shows the card row; choosing 2
	 * does the reverse; choosing 3 shows both and clears neither. The choice is then saved to
	 * SharePManager. It expects addChildViews to have assigned the card and cash views and fields.
	 */
	private void showIncomeTypeDialog(List<QaskFour> quizData, String defaultSelect, final EditText etSelect) {
		if (getHostActivity() != null) {
			QuizAlert.show(getHostActivity(), quizData, new SelectQuiz() {
				@Override
				public void selectQuiz(ApplySelectDomain apply) {

				}

				@Override
				public void confirmSelect(ApplySelectDomain apply) {
					etSelect.setText(apply.getDesc());
					if ("1".equals(apply.getValue())) {
						incomeType = 1;
						cashIncomeEditText.setText("");
						cardIncomeView.setVisibility(View.VISIBLE);
						cashIncomeView.setVisibility(View.GONE);
					} else if ("2".equals(apply.getValue())) {
						incomeType = 2;
						cardIncomeEditText.setText("");
						cardIncomeView.setVisibility(View.GONE);
						cashIncomeView.setVisibility(View.VISIBLE);
					} else if ("3".equals(apply.getValue())) {
						incomeType = 3;
						cardIncomeView.setVisibility(View.VISIBLE);
						cashIncomeView.setVisibility(View.VISIBLE);
					}
					SharePManager.getInstance().putInt("incomeType", incomeType);
				}

			}, defaultSelect);
		}
	}

	/**
	 * 1 means bank card, 2 means cash, 3 means both, matching the option text in
	 * createIncomeTypeQuiz.
	 */
	private int incomeType;//工资发放形式

	/**
	 * These rows are found in addChildViews by urlkey substring, and showIncomeTypeDialog toggles
	 * their visibility.
	 */
	private View cardIncomeView;
	private View cashIncomeView;

	private EditText cardIncomeEditText;
	private EditText cashIncomeEditText;

	/**
	 * 根据需要重新排序
	 */
	private void sortChildrenByCard(List<QaskThird> quizData){
		// Reorders the list in place as a stable partition: children whose urlkey contains
		// "user_income_by_card" or "cash_receipts" come first, and the rest keep their order. For
		// example [a, cash_receipts, b, user_income_by_card] becomes [cash_receipts,
		// user_income_by_card, a, b]. A null list is left alone.
		List<QaskThird> temp1 = new ArrayList<QaskThird>();
		List<QaskThird> temp2 = new ArrayList<QaskThird>();
		if(quizData != null){
			for (QaskThird qaskThird : quizData){
				if(qaskThird.getUrlkey().contains("user_income_by_card") || qaskThird.getUrlkey().contains("cash_receipts") ){
					temp1.add(qaskThird);
				}else {
					temp2.add(qaskThird);
				}
			}
			quizData.clear();
			quizData.addAll(temp1);
			quizData.addAll(temp2);
		}

	}

	/**
	 * 添加孩子项
	 */
	private void addChildViews(LinearLayout llContent, List<QaskThird> quizData) {
		// Rebuilds the child container of currentUrlKey for the chosen option. It adds the income
		// row when op_type 4 is active, one row per child, and then the child value and field maps
		// stored under currentUrlKey.
		if(getHostActivity() != null){
			// A new op_type choice drops the previous income fields, so getSubmitParams does not
			// fill stale ones. They are set again below only when the new choice is 4.
			if("op_type".equals(currentUrlKey)){
				cardIncomeEditText = null;
				cashIncomeEditText = null;
			}

			// Earlier child rows are removed so that repeated choices do not stack up.
			llContent.removeAllViews();
			//专门针对第四个孩子处理
			if(isOpTypeFour){
				//重新排序问题
				sortChildrenByCard(quizData);

				addIncomeTypeView(llContent);
			}
			llContent.setVisibility(View.VISIBLE);
			// The old child values are dropped at once; itemMap replaces them after the loop.
			fourQuizValues.remove(currentUrlKey);
			Map<String, String> itemMap = new HashMap<String, String>();
			Map<String, EditText> itemETMap = new HashMap<String, EditText>();

			for (final QaskThird child : quizData) {
				View quizItemView = formFactory.createViewByTag(10008);
				TextView tvTitle = (TextView) quizItemView.findViewById(R.id.tvTitle);
				TextView tvUnit = (TextView) quizItemView.findViewById(R.id.tvUnit);
				ImageView ivSelect = (ImageView) quizItemView.findViewById(R.id.ivSelect);
				final EditText etSelect = (EditText) quizItemView.findViewById(R.id.etSelect);
				// Every child field is registered here, but only dropdown children get a ""
				// placeholder in itemMap, so typed children are checked through their fields
				// instead.
				itemETMap.put(child.getUrlkey(), etSelect);
				//添加工资发放形式
				if(isOpTypeFour && child.getUrlkey().contains("user_income_by_card")){
					cardIncomeEditText = etSelect;
					cardIncomeView = quizItemView;
					// incomeType was just restored by addIncomeTypeView. For example, 2 hides this
					// card row, and the cash row below stays visible.
					if(incomeType == 1 || incomeType ==3){
						cardIncomeView.setVisibility(View.VISIBLE);
					}else {
						cardIncomeView.setVisibility(View.GONE);
					}
				}

				if(isOpTypeFour && child.getUrlkey().contains("cash_receipts")){
					cashIncomeEditText = etSelect;
					cashIncomeView = quizItemView;
					if(incomeType == 2 || incomeType ==3){
						cashIncomeView.setVisibility(View.VISIBLE);
					}else {
						cashIncomeView.setVisibility(View.GONE);
					}
				}

				// Typed child: it takes focus and its text is capped at input_length. Its answer
				// is read only in getSubmitParams.
				if ("3".equals(child.getType()) || "4".equals(child.getType())) {
					//输入
					ivSelect.setVisibility(View.GONE);
					etSelect.setFocusableInTouchMode(true);
					etSelect.setFocusable(true);
					etSelect.setHint("请输入内容");

					if (!TextUtils.isEmpty(child.getUnit())) {
						if (child.getUnit().length() > 1) {
							etSelect.setPadding(UIUtil.INSTANCE.DipToPixels(3), 0, UIUtil.INSTANCE.DipToPixels(3),0);
						} else {
							etSelect.setPadding(UIUtil.INSTANCE.DipToPixels(3), 0, UIUtil.INSTANCE.DipToPixels(3),0);
						}
					}
					tvUnit.setText(child.getUnit());
					if(!TextUtils.isEmpty(child.getCurrent_val())){
						etSelect.setText(child.getCurrent_val());
					}
					etSelect.setFilters(new InputFilter[]{new InputFilter.LengthFilter(child.getInput_length())});
				} else {
					//选择
					itemMap.put(child.getUrlkey(), "");
					// The "" placeholder already put in itemMap marks this child as unanswered
					// until a choice is confirmed.
					etSelect.setFocusable(false);
					etSelect.setFocusableInTouchMode(false);
					etSelect.setHint("请选择");

					// The three click targets record this child's urlkey and use its parent id to
					// make the parent current. The choice then lands in the right maps even if
					// another question was clicked since these rows were built.
					quizItemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							hideKeyboard();
							currentThirdUrlKey = child.getUrlkey();
							D.info("====currentFUrlKey======" + child.getUrlkey());
							updateCurrentUrlKey(child.getParent_id());

							titleLength = child.getTitle().length();
							showFourQuizDialog(child.getData(), etSelect.getText().toString().trim());
						}
					});
					ivSelect.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							hideKeyboard();
							currentThirdUrlKey = child.getUrlkey();
							D.info("====currentFUrlKey======" + child.getUrlkey());
							updateCurrentUrlKey(child.getParent_id());

							titleLength = child.getTitle().length();
							showFourQuizDialog(child.getData(), etSelect.getText().toString().trim());
						}
					});

					etSelect.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							hideKeyboard();
							currentThirdUrlKey = child.getUrlkey();
							D.info("====currentFUrlKey======" + child.getUrlkey());
							updateCurrentUrlKey(child.getParent_id());

							titleLength = child.getTitle().length();
							showFourQuizDialog(child.getData(), etSelect.getText().toString().trim());
						}
					});

				}
				tvTitle.setText(child.getTitle());

				llContent.addView(quizItemView);
			}
			// Stored under the option's question key before the history loop, which can change
			// currentUrlKey through updateCurrentUrlKey.
			fourQuizValues.put(currentUrlKey, itemMap);
			fourQuizEditTexts.put(currentUrlKey, itemETMap);

			//应用历史选择
			for(final QaskThird qaskThird : quizData){
				// Restores child answers. For each child with a current_val, the first matching
				// option is replayed through confirmSelect, but only for dropdown children;
				// currentThirdUrlKey and the parent key are set first so the value lands in the
				// right maps.
				if(!TextUtils.isEmpty(qaskThird.getCurrent_val())){
					List<QaskFour> qaskFours = qaskThird.getData();
					if(qaskFours != null ){
						for (QaskFour qaskFour : qaskFours){
							if(qaskFour.getValue().equals(qaskThird.getCurrent_val())){
								currentThirdUrlKey = qaskThird.getUrlkey();
								D.info("====currentFUrlKey======" + qaskThird.getUrlkey());
								updateCurrentUrlKey(qaskThird.getParent_id());
								if(!"3".equals(qaskThird.getType()) && !"4".equals(qaskThird.getType())){
									//选择
									confirmSelect(qaskFour);
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 二级问题弹出框
	 */
	private void showSecondQuizDialog(List<QaskSecond> quizData, String defaultSelect){
		// The fragment itself receives the result, and the field's current text is passed as the
		// default choice.
		if(getHostActivity() != null){
			QuizAlert.show(getHostActivity(), quizData, this, defaultSelect);
		}
	}


	/**
	 * 第四层级dialog
	 */
	private void showFourQuizDialog(List<QaskFour> quizData, String defaultSelect){
		// The result arrives in confirmSelect as a QaskFour and is routed by currentUrlKey and
		// currentThirdUrlKey.
		if(getHostActivity() != null){
			QuizAlert.show(getHostActivity(), quizData, this, defaultSelect);
		}
	}


	/**
	 * addChildViews reads this to decide whether to add the income row and to reorder and track
	 * the card and cash rows.
	 */
	private boolean isOpTypeFour;//op_type 是否选择了 4

	/**
	 * Interim selections from the dialog are ignored; only a confirmed choice changes anything.
	 */
	@Override
	public void selectQuiz(ApplySelectDomain apply) {

	}

	/**
	 * Every confirmation routed here recomputes the flag, including child choices. It becomes true
	 * only when the current key is op_type and the confirmed value is "4".
	 */
	@Override
	public void confirmSelect(ApplySelectDomain apply) {
		if ("op_type".equals(currentUrlKey) && "4".equals(apply.getValue())) {
			isOpTypeFour = true;
		} else {
			isOpTypeFour = false;
		}
		handleSelection(apply);

	}

	/**
	 * The option's runtime type picks the level: a QaskSecond answers a top-level question and may
	 * rebuild its children; a QaskFour answers a child question of the current parent.
	 */
	private void handleSelection(ApplySelectDomain apply) {
		if (apply instanceof QaskSecond) {
			QaskSecond qaskSecond = (QaskSecond) apply;
			EditText etSelect = selectEditTexts.get(currentUrlKey);
			String content = apply.getDesc();
			// Shortens long option text under long titles. With titleLength 12, a 7-character desc
			// is shown as its first 4 characters, and a 5-character desc is shown whole. The
			// stored value is never shortened.
			if(titleLength > 10){
				if(content.length() > 5){
					content = content.substring(0,4);
					titleLength = 0;
				}
			}
			etSelect.setText(content);
			
			// The submitted value is the option value, not the text shown.
			secondQuizValues.remove(currentUrlKey);
			secondQuizValues.put(currentUrlKey, apply.getValue());

			// An option with children rebuilds the child rows. An option without children drops
			// the child maps and hides the container, so answers to the earlier option's children
			// are no longer submitted.
			if (qaskSecond != null) {
				List<QaskThird> children = qaskSecond.getChildren();
				LinearLayout llChild = childLayouts.get(currentUrlKey);
				if (children != null && !children.isEmpty()) {
					addChildViews(llChild, children);
				} else {
					fourQuizValues.remove(currentUrlKey);
					fourQuizEditTexts.remove(currentUrlKey);
					if (llChild != null) {
						llChild.removeAllViews();
						llChild.setVisibility(View.GONE);
					}
				}
			}
		} else if (apply instanceof QaskFour) {
			// Updates the displayed text only when the parent's field map contains the current
			// child key.
			Map<String, EditText> thirdFourQuizValues = fourQuizEditTexts.get(currentUrlKey);
			if(thirdFourQuizValues != null){
				if(thirdFourQuizValues.containsKey(currentThirdUrlKey)){
					EditText etSelect = thirdFourQuizValues.get(currentThirdUrlKey);
					String content = apply.getDesc();
					if(titleLength > 10){
						if(content.length() > 5){
							content = content.substring(0,4);
							titleLength = 0;
						}
					}
					etSelect.setText(content);
				}
			}

			// The chosen value is recorded only when the parent has a value map, which
			// addChildViews creates.
			Map<String, String> thirdFourQuizValues2 = fourQuizValues.get(currentUrlKey);
			if(thirdFourQuizValues2 != null){
				thirdFourQuizValues2.remove(currentThirdUrlKey);
				thirdFourQuizValues2.put(currentThirdUrlKey, apply.getValue());
			}
		}
	}

	/**
	 * 获取提交参数
	 */
	public Map<String, String> getSubmitParams() {

		//专门针对自曝工资处理情况
		if(incomeType != 3 && cashIncomeEditText != null && cardIncomeEditText != null) {
			// Applies when income type isn't 3 and both income fields exist: if exactly one of the
			// two fields has text, the empty one is set to "0", so the typed-input check below
			// doesn't reject it.
			String cardIncome = cashIncomeEditText.getText().toString().trim();
			String cashIncome = cardIncomeEditText.getText().toString().trim();

			if (TextUtils.isEmpty(cardIncome) && !TextUtils.isEmpty(cashIncome)) {
				cashIncomeEditText.setText("0");
			} else if (!TextUtils.isEmpty(cardIncome) && TextUtils.isEmpty(cashIncome)) {
				cardIncomeEditText.setText("0");
			}
		}

		// Answers are gathered in this order: top-level dropdown values, child dropdown values,
		// typed answers at both levels, then amount and term. All keys share one flat map, and the
		// first empty answer shows a toast and returns null.
		Map<String, String> params = new HashMap<String, String>();
		//第一层级
		Set<String> secondQuizKeys = secondQuizValues.keySet();
		D.info("---secondQuizMap-----" + secondQuizValues);
		// Any "" placeholder left from addQuizView means a dropdown has not been answered.
		for (String key : secondQuizKeys) {
			String value = secondQuizValues.get(key);
			if (TextUtils.isEmpty(value)) {
				ToastUtil.show("请完成资质填写");
				return null;
			}
			params.put(key, value);
		}

		//第三层级
		Set<String> fourQuizKeys = fourQuizValues.keySet();
		D.info("---fourQuizMap-----" + fourQuizValues);
		// Child keys go into the same flat map, so a child urlkey equal to another key overwrites
		// that entry.
		for (String key : fourQuizKeys) {
			Map<String, String> thirdFourQuizValues = fourQuizValues.get(key);
			for (String key2 : thirdFourQuizValues.keySet()) {
				String value = thirdFourQuizValues.get(key2);
				if (TextUtils.isEmpty(value)) {
					ToastUtil.show("请完成资质填写");
					return null;
				}
				params.put(key2, value);
			}
		}

		// Collects typed answers. Top-level inputs are read through selectEditTexts. For child
		// inputs, every option's children are walked, but only fields stored for the currently
		// chosen option exist in fourQuizEditTexts; children of other options give null and are
		// skipped.
		if (quizGroups != null) {
			for (QuizGroup questionGroup : quizGroups) {
				List<Qask> quizList = questionGroup.getList();
				if(quizList == null || quizList.isEmpty()) {
					continue;
				}
				for (Qask q : quizList) {
					//第二层
					if("3".equals(q.getType()) || "4".equals(q.getType())){
						EditText selectEditText = selectEditTexts.get(q.getUrlkey());
						if (selectEditText != null) {
							String value = selectEditText.getText().toString().trim();
							if(TextUtils.isEmpty(value)){
								ToastUtil.show("请完成资质填写");
								return null;
							}
							params.put(q.getUrlkey(), value);
						}
					}
					List<QaskSecond> secondQuizData = q.getData();
					if (secondQuizData == null) {
						continue;
					}
					for (QaskSecond qaskSecond : secondQuizData) {
						if (qaskSecond != null) {
							//第三层
							List<QaskThird> children = qaskSecond.getChildren();
							if (children != null && !children.isEmpty()) {
								for (QaskThird qaSkThird : children) {
									if("3".equals(qaSkThird.getType()) || "4".equals(qaSkThird.getType())){
										if (fourQuizEditTexts.containsKey(q.getUrlkey())) {
											EditText etThird = fourQuizEditTexts.get(q.getUrlkey()).get(qaSkThird.getUrlkey());
											if (etThird != null) {
												String value = etThird.getText().toString().trim();
												if(TextUtils.isEmpty(value)){
													ToastUtil.show("请完成资质填写");
													return null;
												}
												params.put(qaSkThird.getUrlkey(), etThird.getText().toString().trim());
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		//增加贷款金额和期限
		D.info("-----limitEditText----" + limitEditText);
		D.info("-----termEditText----" + termEditText);
		// The amount and term are saved to LoanCachUtil before the emptiness check, so an empty
		// value is saved too before the method returns null.
		if(limitEditText != null && termEditText != null){
			String termString = termEditText.getText().toString().trim();
			String limitString = limitEditText.getText().toString().trim();
			LoanCachUtil.saveLoanInfo(limitString,termString);
			if(TextUtils.isEmpty(termString) || TextUtils.isEmpty(limitString)){
				ToastUtil.show("请输入贷款金额或者期限");
				return null;
			}
			params.put("loan_term", termString);
			params.put("loan_limit", limitString);
		}

		D.info("--------param-------" + params);
		// Added after the logged copy, so the log line above doesn't show it.
		params.put("application_type", "9");
		// An ID card answer that fails CheckIDCardIsValid shows a toast, and the whole result
		// becomes null.
		if(params.containsKey("ID_card")){
			String idCard = params.get("ID_card");
			if(!CheckIDCardIsValid.verify(idCard)){
				UIUtil.INSTANCE.showToast("请输入有效的身份证");
				params = null;
			}
		}
		return params;
	}

	//触摸普通输入框时处理身份证键盘
	private View.OnTouchListener idCardTouchListener = new View.OnTouchListener() {

		// Touching a plain input hides the custom ID card keyboard when the manager reports
		// visibility 0. Returning false lets the field still take focus and handle the touch as
		// usual.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (idCardManager.getKeyboardVisibility() == 0) {
				idCardManager.hideKeyboard();
			}
			return false;
		}
	};
}
