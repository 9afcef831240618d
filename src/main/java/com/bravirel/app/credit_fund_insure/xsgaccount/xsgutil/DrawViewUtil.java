/*
 * Builds an input form at runtime from a list of ViewInfo entries. It inflates one row per entry
 * into a LinearLayout and records each row's text view in caller-supplied maps, keyed by the
 * entry's key. fillInputViews fills inputStrings (values to submit), cacheViews (values restored
 * from the cache), titles, imgcodes and imgcodeLAbels. Callers then use checkAllFilled to validate
 * those maps, collectValues to turn them into key-to-string pairs, and saveViewsToCache or
 * saveViewsToCacheWithFlag to write them to SheBaoCacheDatabase under cache_table plus key, which
 * getCachedValue reads back. The static keyBoardView must be set before fillInputViews to take
 * effect; the keyBoardManager that fillInputViews creates is shared with touchListener.
 */
package com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.db.SheBaoCacheDatabase;
import com.bravirel.app.common.softkeyboard.CustomKeyBoardView;
import com.bravirel.app.common.softkeyboard.IDCardKeyBoardManager;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.ImageCodeLabel;
import com.bravirel.app.credit_fund_insure.R;
import com.bravirel.app.credit_fund_insure.custom_view.TextChangeFrequentTextView;
import com.bravirel.app.credit_fund_insure.xsgaccount.model.ViewInfo;
import com.bravirel.app.credit_fund_insure.xsgaccount.model.ViewOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawViewUtil {
    /**
     * Public prefixes a caller can pass as cache_table; the stored key is the prefix joined
     * directly to the field key, so "gjjCach" and "login_name" give "gjjCachlogin_name".
     */
    public static String SHEBAO_CACHE = "shebaoCach";
    public static String GJJ_CACHE = "gjjCach";
    public static String ZX_CACHE = "zxCach";
    /**
     * Flag used by getCachedValue and saveViewsToCache; getCachedValue always reads with this
     * flag, so rows written by saveViewsToCacheWithFlag under another flag are not returned by it.
     */
    public static String CACHE_FLAG = "1";
    /**
     * Static and kept across calls until replaced; while it is null, login_name and id_card fields
     * get touchListener instead of the custom keyboard binding.
     */
    private static CustomKeyBoardView keyBoardView;
    /**
     * Replaced with a fresh manager on every fillInputViews call; touchListener always reads
     * whichever manager was created last.
     */
    private static IDCardKeyBoardManager keyBoardManager = null;

    /**
     * Only affects rows built by later fillInputViews calls, because the binding check runs while
     * each row is created.
     */
    public static void setKeyBoardView(CustomKeyBoardView mKeyBoardView) {
        keyBoardView = mKeyBoardView;
    }

    /**
     * 用动态方式生成所有视图
     */

    public static void fillInputViews(Context mContext, boolean findAccountName, boolean showForgetPassword, boolean showFirstRemindPic, List<ViewInfo> view_infos, HashMap<String, TextView> inputStrings,
                                      HashMap<String, TextView> cacheViews, HashMap<String, String> titles, HashMap<String, TextView> imgcodes, HashMap<String, ImageCodeLabel> imgcodeLAbels, LinearLayout container,
                                      String cache_table, int type,

                                      final DownImageCodeAndSendMessageLister lister) {
        // With no context nothing is built: the maps and the container stay untouched and
        // keyBoardManager is not recreated.
        if (mContext == null) {
            return;
        }
        // Forces the first entry into type "2", the only branch that can show the first remind
        // picture; this changes the caller's ViewInfo itself, and a first entry of type "1" loses
        // its find-account link and gets the custom keyboard only if its key is "id_card".
        if (view_infos != null && view_infos.size() > 0 && showFirstRemindPic) {
            ViewInfo info0 = view_infos.get(0);
            if (!"2".equals(info0.type)) {
                info0.type = "2";
            }
        }
        keyBoardManager = new IDCardKeyBoardManager();
        // A single LayoutParams with 15dp left and right margins is shared by every row added
        // below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtil.dip2px(15), 0, CommonUtil.dip2px(15), 0);

        if (view_infos != null) {
            // Makes sure only the first type "2" row gets the remind icon that reports true; later
            // type "2" rows show the icon only when they have a detail_hint.
            boolean showedFirstPic = false;
            for (int i = 0; i < view_infos.size(); i++) {
                final ViewInfo info = view_infos.get(i);
                // Each row stores its divider here so that, after the branch, the divider of the
                // last entry can be hidden; title, label and auto-fill entries leave it null.
                View lineView = null;
                if ("1".equals(info.type)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_string, null);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    final EditText input_String = (EditText) item.findViewById(R.id.input_string);
                    TextView find_account_name = (TextView) item.findViewById(R.id.find_account_name);
                    ImageView remindImg = (ImageView) item.findViewById(R.id.remind_iv);
                    lineView = item.findViewById(R.id.line);

                    // The link is hidden with GONE when findAccountName is false, so the click
                    // listener set next cannot fire in that case.
                    if (findAccountName) {
                        find_account_name.setVisibility(View.VISIBLE);
                    } else {
                        find_account_name.setVisibility(View.GONE);
                    }
                    find_account_name.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lister != null) {
                                lister.onFindAccountClick();
                            }
                        }
                    });
                    // The remind icon appears only when a detail_hint exists, and its click
                    // reports false with this entry's hint and picture.
                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(false, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else {
                        remindImg.setVisibility(View.GONE);
                    }

                    // The same EditText goes into both maps, so this field is submitted and also
                    // refilled from the cache by the loop after the rows are built.
                    inputStrings.put(info.key, input_String);
                    cacheViews.put(info.key, input_String);
                    title.setText(info.title);
                    if (!TextUtils.isEmpty(info.mask_value)) {  //如果有展示值
                        input_String.setText(info.mask_value);
                        input_String.setTag(R.id.item_key, info.value);
                        // Gaining or losing focus clears the field only if the mask is still
                        // there. The tag stays set, so once cleared, an
                        // untouched field reads as empty rather than falling back to the tag.
                        input_String.setOnFocusChangeListener(new OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // The field still contains "*" only while the mask_value has not
                                // been replaced, so any focus change after the user has typed real
                                // text keeps that text.
                                if (input_String.getText().toString().trim().contains("*")
                                        || input_String.getText().toString().trim().contains("*")) {
                                    input_String.setText("");
                                }
                            }
                        });
                    } else if (!TextUtils.isEmpty(info.value)) {
                        input_String.setText(info.value);
                    }
                    input_String.setHint(info.hint);
                    // A login_name field gets an 18-character limit and the custom keyboard when
                    // one is set; that field does not get touchListener, while every other type
                    // "1" field does.
                    if ("login_name".equals(info.key) && keyBoardView != null) {
                        input_String.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                        keyBoardManager.bindEditText(input_String, keyBoardView);
                    } else {
                        input_String.setOnTouchListener(touchListener);
                    }

                    container.addView(item, params);
                } else if ("2".equals(info.type)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_string, null);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    final EditText input_String = (EditText) item.findViewById(R.id.input_string);
                    ImageView remindImg = (ImageView) item.findViewById(R.id.remind_iv);
                    lineView = item.findViewById(R.id.line);

                    // The first type "2" row under showFirstRemindPic shows the icon even when
                    // detail_hint is empty, and its click reports true.
                    if (showFirstRemindPic && !showedFirstPic) {
                        showedFirstPic = true;
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(true, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(false, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else {
                        remindImg.setVisibility(View.GONE);
                    }

                    inputStrings.put(info.key, input_String);
                    cacheViews.put(info.key, input_String);
                    title.setText(info.title);
                    if (!TextUtils.isEmpty(info.mask_value)) {  //如果有展示值
                        input_String.setText(info.mask_value);
                        input_String.setTag(R.id.item_key, info.value);
                        input_String.setOnFocusChangeListener(new OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // Gaining focus alone clears the field, so refocusing erases any
                                // typed text; losing focus clears it only while the mask is still
                                // shown.
                                if (hasFocus
                                        || input_String.getText().toString().trim().contains("*")
                                        || input_String.getText().toString().trim().contains("*")) {
                                    input_String.setText("");
                                }
                            }
                        });
                    } else if (!TextUtils.isEmpty(info.value)) {
                        input_String.setText(info.value);
                    }
                    input_String.setHint(info.hint);
                    // Same 18-character limit and custom keyboard as the login_name case, but
                    // applied here to the id_card key.
                    if ("id_card".equals(info.key) && keyBoardView != null) {
                        input_String.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                        keyBoardManager.bindEditText(input_String, keyBoardView);
                    } else {
                        input_String.setOnTouchListener(touchListener);
                    }

                    container.addView(item, params);
                } else if ("3".equals(info.type)) {//文本输入纯数字
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_string, null);


                    TextView title = (TextView) item.findViewById(R.id.title);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    EditText input_String = (EditText) item.findViewById(R.id.input_string);
                    lineView = item.findViewById(R.id.line);

                    input_String.setInputType(InputType.TYPE_CLASS_NUMBER);
                    input_String.setOnTouchListener(touchListener);
                    inputStrings.put(info.key, input_String);
                    cacheViews.put(info.key, input_String);

                    ImageView remindImg = (ImageView) item.findViewById(R.id.remind_iv);
                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(false, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else {
                        remindImg.setVisibility(View.GONE);
                    }
                    title.setText(info.title);
                    input_String.setHint(info.hint);

                    container.addView(item, params);
                } else if ("4".equals(info.type)) {  //纯数字,有小数点
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_string, null);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    EditText input_String = (EditText) item.findViewById(R.id.input_string);
                    lineView = item.findViewById(R.id.line);

                    input_String.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    input_String.setOnTouchListener(touchListener);
                    ImageView remindImg = (ImageView) item.findViewById(R.id.remind_iv);
                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(false, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else {
                        remindImg.setVisibility(View.GONE);
                    }
                    inputStrings.put(info.key, input_String);
                    cacheViews.put(info.key, input_String);
                    title.setText(info.title);
                    input_String.setHint(info.hint);

                    container.addView(item, params);
                } else if ("5".equals(info.type)) {//文本输入，手机输入
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_string, null);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    final EditText input_String = (EditText) item.findViewById(R.id.input_string);
                    input_String.setOnTouchListener(touchListener);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    ImageView remindImg = (ImageView) item.findViewById(R.id.remind_iv);
                    lineView = item.findViewById(R.id.line);

                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(false, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else {
                        remindImg.setVisibility(View.GONE);
                    }

                    inputStrings.put(info.key, input_String);
                    cacheViews.put(info.key, input_String);
                    input_String.setInputType(InputType.TYPE_CLASS_PHONE);

                    title.setText(info.title);
                    if (!TextUtils.isEmpty(info.mask_value)) {  //如果有展示值
                        input_String.setText(info.mask_value);
                        input_String.setTag(R.id.item_key, info.value);
                        input_String.setOnFocusChangeListener(new OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus
                                        || input_String.getText().toString().trim().contains("*")
                                        || input_String.getText().toString().trim().contains("*")) {
                                    input_String.setText("");
                                }
                            }
                        });
                    } else if (!TextUtils.isEmpty(info.value)) {
                        input_String.setText(info.value);
                    }
                    input_String.setHint(info.hint);

                    container.addView(item, params);
                } else if ("6".equals(info.type)) {

                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_string, null);
                    TextView title = (TextView) item.findViewById(R.id.title);

                    EditText input_String = (EditText) item.findViewById(R.id.input_string);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    ImageView remindImg = (ImageView) item.findViewById(R.id.remind_iv);
                    lineView = item.findViewById(R.id.line);


                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(false, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else {
                        remindImg.setVisibility(View.GONE);
                    }
                    inputStrings.put(info.key, input_String);
                    cacheViews.put(info.key, input_String);
                    input_String.setInputType(InputType.TYPE_CLASS_NUMBER);
                    input_String.setOnTouchListener(touchListener);

                    title.setText(info.title);
                    input_String.setHint(info.hint);
                    container.addView(item, params);
                } else if ("7".equals(info.type)) {//文本输入，密码输入
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_password, null);

                    EditText input_String = (EditText) item.findViewById(R.id.input_password);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    TextView findPass = (TextView) item.findViewById(R.id.find_pass);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    lineView = item.findViewById(R.id.line);

                    // The forgot-password link shows when showForgetPassword is set or a
                    // detail_hint exists; its click passes detail_hint, which may be empty.
                    if (!showForgetPassword && TextUtils.isEmpty(info.detail_hint)) {
                        findPass.setVisibility(View.GONE);
                    } else {
                        findPass.setVisibility(View.VISIBLE);
                    }
                    findPass.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (lister != null) {
                                lister.onFindPasswordClick(info.detail_hint);
                            }
                        }
                    });

                    input_String.setOnTouchListener(touchListener);


                    title.setText(info.title);
                    input_String.setHint(info.hint);
                    inputStrings.put(info.key, input_String);
                    container.addView(item, params);
                } else if ("8".equals(info.type)) {//验证码，
                    RelativeLayout item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_imgcode, null);
                    final EditText input_String = (EditText) item.findViewById(R.id.input_code);
                    imgcodes.put(info.key, input_String);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    final ImageCodeLabel code = (ImageCodeLabel) item.findViewById(R.id.img_code_container);
                    lineView = item.findViewById(R.id.line);

                    // The label is stored under the same key that onRefreshImageCode receives, so
                    // the listener can look the label up in imgcodeLAbels.
                    imgcodeLAbels.put(info.key, code);
                    input_String.setOnTouchListener(touchListener);

                    // Requests the first image code while the row is being built, before the row
                    // is added to the container.
                    lister.onRefreshImageCode(info.refresh_method, info.getParams(), info.key);

                    title.setText(info.title);
                    input_String.setHint(info.hint);
                    inputStrings.put(info.key, input_String);

                    code.codeImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The type argument only selects which log tag a tap records; values
                            // other than 0, 1 and 2 log nothing and still refresh the code.
                            if (type == 0) {
                                RLog.d("credit_report_06", "credit_report_06_identify");
                            } else if (type == 1) {
                                RLog.d("credit_report_01", "credit_report_01_identify");
                            } else if (type == 2) {
                                RLog.d("credit_report_02", "credit_report_02_identify");
                            }


                            lister.onRefreshImageCode(info.refresh_method, info.getParams(), info.key);

                        }
                    });

                    container.addView(item, params);
                } else if ("9".equals(info.type)) {//短信验证码输入
                    RelativeLayout item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_messagecode, null);
                    EditText input_String = (EditText) item.findViewById(R.id.input_code);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    lineView = item.findViewById(R.id.line);


                    title.setText(info.title);
                    input_String.setHint(info.hint);
                    final TextChangeFrequentTextView bt = (TextChangeFrequentTextView) item.findViewById(R.id.get_sms_code);
                    bt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lister.onSendSmsRequested(info.refresh_method, info.getParams(), bt);
                        }
                    });
                    input_String.setOnTouchListener(touchListener);

                    inputStrings.put(info.key, input_String);
                    container.addView(item, params);
                } else if ("10".equals(info.type)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_string, null);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    EditText input_String = (EditText) item.findViewById(R.id.input_string);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    ImageView remindImg = (ImageView) item.findViewById(R.id.remind_iv);
                    lineView = item.findViewById(R.id.line);

                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(false, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else {
                        remindImg.setVisibility(View.GONE);
                    }
                    input_String.setOnTouchListener(touchListener);

                    inputStrings.put(info.key, input_String);
                    cacheViews.put(info.key, input_String);
                    title.setText(info.title);
                    input_String.setHint(info.hint);
                    container.addView(item, params);
                } else if ("11".equals(info.type)) { //开户行选择
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_bankcode, null);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    final TextView text_tv = (TextView) item.findViewById(R.id.input_bankcode);
                    final TextView value_tv = (TextView) item.findViewById(R.id.input_bankcode_value);
                    lineView = item.findViewById(R.id.line);
                    // The display view cannot take focus, so a tap reaches the row's click
                    // listener and opens the option picker instead of a text cursor.
                    text_tv.setFocusableInTouchMode(false);
                    text_tv.setFocusable(false);

                    item.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SelectValueByArray.selectValue(mContext, info.options, new SelectValueByArray.ISelectValue() {
                                @Override
                                public void onSelected(ViewOptions options) {
                                    text_tv.setText(options.title);
                                    value_tv.setText(options.value);
                                }
                            }, "");
                        }
                    });

                    // Only value_tv is stored in the maps, so the cache loop restores the value
                    // but leaves the displayed title empty.
                    inputStrings.put(info.key, value_tv);
                    cacheViews.put(info.key, value_tv);
                    title.setText(info.title);
                    text_tv.setHint(info.hint);
                    container.addView(item, params);
                } else if ("12".equals(info.type)) { //自动填充
                    lister.onAutoFill(info.value);
                } else if ("13".equals(info.type)) {   //密码上面有留言
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_password, null);

                    EditText input_String = (EditText) item.findViewById(R.id.input_password);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    TextView findPass = (TextView) item.findViewById(R.id.find_pass);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    lineView = item.findViewById(R.id.line);

                    findPass.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindText.setText(info.detail_hint);
                        remindText.setVisibility(View.VISIBLE);
                    }
                    input_String.setOnTouchListener(touchListener);
                    title.setText(info.title);
                    input_String.setHint(info.hint);
                    inputStrings.put(info.key, input_String);
                    container.addView(item, params);
                } else if ("14".equals(info.type)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_password, null);

                    EditText input_String = (EditText) item.findViewById(R.id.input_password);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    TextView findPass = (TextView) item.findViewById(R.id.find_pass);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    lineView = item.findViewById(R.id.line);

                    findPass.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindText.setText(info.detail_hint);
                        remindText.setVisibility(View.VISIBLE);
                    }

                    inputStrings.put(info.key, input_String);
                    title.setText(info.title);
                    input_String.setHint(info.hint);
                    container.addView(item, params);
                } else if ("15".equals(info.type)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_xsg_view_title, null);
                    TextView tv = (TextView) item.findViewById(R.id.title);
                    tv.setText(info.title);
                    container.addView(item, params);
                } else if ("16".equals(info.type)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_xsg_view_label, null);
                    TextView tv = (TextView) item.findViewById(R.id.title);
                    tv.setText(info.title);
                    container.addView(item, params);
                } else {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_shebao_input_string, null);
                    TextView title = (TextView) item.findViewById(R.id.title);
                    final EditText input_String = (EditText) item.findViewById(R.id.input_string);
                    TextView remindText = (TextView) item.findViewById(R.id.remind_text);
                    lineView = item.findViewById(R.id.line);

                    ImageView remindImg = (ImageView) item.findViewById(R.id.remind_iv);
                    if (!TextUtils.isEmpty(info.detail_hint)) {
                        remindImg.setVisibility(View.VISIBLE);
                        remindImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lister != null) {
                                    lister.onRemindClick(false, info.detail_hint, info.pic);
                                }
                            }
                        });
                    } else {
                        remindImg.setVisibility(View.GONE);
                    }

                    inputStrings.put(info.key, input_String);
                    cacheViews.put(info.key, input_String);
                    title.setText(info.title);
                    input_String.setHint(info.hint);
                    container.addView(item, params);
                }
                // Runs for every entry, display and auto-fill types included; a repeated key
                // overwrites the earlier entry here and in every other map, so the last row with
                // that key wins.
                titles.put(info.key,
                        info.title);

                // Only the last entry's divider is hidden; if that entry created no row, the
                // divider of the previous row stays visible.
                if (i == view_infos.size() - 1) {//如果是最后一条，不需要画横线
                    if (lineView != null) {
                        lineView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // This runs after all rows exist and covers every entry in cacheViews, including entries
        // the caller put in before this call. It also runs when view_infos is null. Unmasked
        // fields that are still empty take the cached text; a value set above is kept.
        Set entries = cacheViews.entrySet();
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // EditText is tested before TextView because EditText is a TextView subclass; in the
            // other order this branch would never run.
            if (entry.getValue() instanceof EditText) {
                EditText input = (EditText) entry.getValue();
                // A field with a tag holds a masked real value and is skipped; for example, an
                // empty numeric field with a cached value "12" shows "12", while a prefilled field
                // keeps its text.
                if (input.getTag(R.id.item_key) == null && input.length() == 0) {
                    input.setText(getCachedValue(cache_table, (String) entry.getKey()));
                }
            } else if (entry.getValue() instanceof TextView) {
                TextView tv = (TextView) entry.getValue();
                // Plain TextViews, such as the bank value, are overwritten with whatever the cache
                // returns, without the emptiness check used for EditText.
                tv.setText(getCachedValue(cache_table, (String) entry.getKey()));
            }
        }


    }

    /**
     * 输入框点击事件，包含自定义键盘的逻辑
     */
    private static View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Returns false, so the touch still gets normal handling (focus, cursor, system keyboard)
        // after the custom keyboard is hidden.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (keyBoardManager.getKeyboardVisibility() == View.VISIBLE)
                keyBoardManager.hideKeyboard();
            return false;
        }
    };

    /**
     * Callbacks fillInputViews uses for actions it cannot do itself; every method is invoked from
     * a click or while rows are being built.
     */
    public interface DownImageCodeAndSendMessageLister {
        /**
         * tips is the password row's detail_hint and may be empty when the link is shown only
         * because showForgetPassword is true.
         */
        void onFindPasswordClick(String tips);
        /**
         * imageKey is the entry key under which the matching ImageCodeLabel was stored in
         * imgcodeLAbels.
         */
        void onRefreshImageCode(String refresh_method, Map<String, String> parmse, String imageKey);
        void onSendSmsRequested(String refresh_method, Map<String, String> parm, TextChangeFrequentTextView button);
        void onFindAccountClick();
        /**
         * with_pass_remind_tips is true only for the first type "2" row under showFirstRemindPic;
         * pic is passed through from the entry as it is.
         */
        void onRemindClick(boolean with_pass_remind_tips, String tips, ViewInfo.RemindPic pic);
        /**
         * Receives the type "12" entry's value unchanged.
         */
        void onAutoFill(String result_json);
    }

    /**
     * 获取cacheDB中的内容
     */
    public static String getCachedValue(String cache_table, String input) {
        // Looks up cache_table joined directly to the key, always with CACHE_FLAG; for example
        // "shebaoCach" and "id_card" give "shebaoCachid_card".
        return SheBaoCacheDatabase.getInstance().search(cache_table + input, CACHE_FLAG);
    }

    /**
     * For each entry, deletes any stored row for the key and CACHE_FLAG, then adds the current
     * text; the EditText and TextView branches write the same thing.
     */
    public static void saveViewsToCache(String cache_table, HashMap<String, TextView> inputs) {
        String value;
        Set entries = inputs.entrySet();
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (entry.getValue() instanceof EditText) {
                // The visible text is saved, not the tag, so a field still showing its mask is
                // stored with asterisks.
                value = ((EditText) entry.getValue())
                        .getText().toString();
                SheBaoCacheDatabase.getInstance().deleteContainFlag(cache_table + (String) entry.getKey(), CACHE_FLAG);
                SheBaoCacheDatabase.getInstance().addContainFlag(cache_table + entry.getKey(), value, CACHE_FLAG);
            } else if (entry.getValue() instanceof TextView) {
                value = ((TextView) entry.getValue())
                        .getText().toString();
                SheBaoCacheDatabase.getInstance().deleteContainFlag(cache_table + (String) entry.getKey(), CACHE_FLAG);
                SheBaoCacheDatabase.getInstance().addContainFlag(cache_table + entry.getKey(), value, CACHE_FLAG);
            }
        }
    }
    /**
     * Works like saveViewsToCache but writes under the caller's flag; getCachedValue reads only
     * CACHE_FLAG, so these rows are not returned by it unless flag equals that value.
     */
    public static void saveViewsToCacheWithFlag(String cache_table, HashMap<String, TextView> inputs,String flag) {
        String value;
        Set entries = inputs.entrySet();
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (entry.getValue() instanceof EditText) {
                value = ((EditText) entry.getValue())
                        .getText().toString();
                SheBaoCacheDatabase.getInstance().deleteContainFlag(cache_table + (String) entry.getKey(), flag);
                SheBaoCacheDatabase.getInstance().addContainFlag(cache_table + entry.getKey(), value, flag);
            } else if (entry.getValue() instanceof TextView) {
                value = ((TextView) entry.getValue())
                        .getText().toString();
                SheBaoCacheDatabase.getInstance().deleteContainFlag(cache_table + (String) entry.getKey(), flag);
                SheBaoCacheDatabase.getInstance().addContainFlag(cache_table + entry.getKey(), value, flag);
            }
        }
    }

    /**
     * Stops at the first empty field, shows a toast and returns false; because HashMap order is
     * unspecified, which field fails first is not fixed. An empty map passes.
     */
    public static boolean checkAllFilled(HashMap<String, TextView> input_validate, HashMap<String, String> titles) {
        Set entries = ((HashMap) input_validate).entrySet();
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();
            if (val instanceof EditText) {
                EditText ev = (EditText) val;
                String valContent = ev.getText().toString();
                // A tagged field that still shows its mask is checked against its real value, so
                // "138****0000" with a stored number passes; a tagged field the user cleared is
                // empty and fails.
                if (ev.getTag(R.id.item_key) != null && (valContent.contains("*") || valContent.contains("*"))) {
                    valContent = ev.getTag(R.id.item_key).toString();
                }
                if (valContent == null || TextUtils.isEmpty(valContent)) {
                    UIUtil.INSTANCE.showToast("请完成信息填写");
                    return false;
                }
            } else if (val instanceof TextView) {
                TextView tv = (TextView) val;
                String valContent = tv.getText().toString();
                if (valContent == null || TextUtils.isEmpty(valContent)) {
                    UIUtil.INSTANCE.showToast("请完成信息填写");

                    return false;
                }
            }
        }
        return true;
    }

    //从界面上收集键值
    public static Map<String, String> collectValues(HashMap<String, TextView> eitext_tv) {
        // Returns a new map with one pair per entry, empty strings included, and leaves the
        // caller's map unchanged.
        Map<String, String> params = new HashMap<String, String>();
        Set entries = ((HashMap) eitext_tv).entrySet();
        Iterator iter = entries.iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();
            if (val instanceof EditText) {
                EditText ev = (EditText) val;
                String valContent = ev.getText().toString();
                // While a tagged field's text still contains "*", the tag's real value is sent in
                // place of the mask; once the user has replaced the text, the typed text is sent.
                if (ev.getTag(R.id.item_key) != null && (valContent.contains("*") || valContent.contains("*"))) {
                    valContent = ev.getTag(R.id.item_key).toString();
                }
                params.put((String) entry.getKey(), valContent);
            } else if (val instanceof TextView) {
                TextView tv = (TextView) val;
                String valContent = tv.getText().toString();
                params.put((String) entry.getKey(), valContent);
            }
        }
        return params;
    }
}
