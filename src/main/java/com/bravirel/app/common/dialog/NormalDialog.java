/*
 * Builds an alert dialog on CustomDialog whose look depends on a NormalDialogType. The main
 * constructors call createView to inflate one layout, bind the views and attach the ok, cancel and
 * close listeners, then call applyType to set visibility, texts, colours and extra content for the
 * type. Each built-in listener reports to the optional BaseDialogClickListener, then closes the
 * dialog and finishes a ShowDialogActivity host. Many public methods are one-line aliases of the
 * setters, and most setters return this for chaining. The deprecated one-argument constructor
 * inflates a different layout and binds fewer views.
 */
package com.bravirel.app.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.common.activity.ShowDialogActivity;
import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.domain.TaojinPop;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.CustomDialog;
import com.bravirel.app.commonui.R;

import java.util.List;

public class NormalDialog {

    /**
     * Created anew by createView or by the legacy constructor; show, dismiss and the force upgrade
     * flag all go through it.
     */
    private CustomDialog dialog;

    /**
     * 取消
     */
    private TextView cancelButton;

    /**
     * 确定/知道了
     */
    private TextView okButton;

    /**
     * 提示
     */
    private TextView hintView;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 取消按钮旁的分隔线
     */
    private View dividerView;

    /**
     * 分隔线
     */
    private View lineView;

    /**
     * 图标
     */
    private ImageView imageView;

    /**
     * 叉叉
     */
    private ImageView imgCancelView;



    /**
     * The row holding the ok and cancel buttons; the NOBUTTON_HAS_CANCLE_X and CONTENTVIEW types
     * hide it entirely.
     */
    private LinearLayout btnGroup;

    /**
     * Root of the dialog layout; CHECKBACKCARD and JISU recolour it.
     */
    private RelativeLayout mainView;

    /**
     * Holds extra content: the contract check box, a layout inflated by applyType, or the caller's
     * contentView. The layout's default visibility applies until one of these shows it.
     */
    private LinearLayout containerView;

    /**
     * Receives onClickOk, onClickCancel or onClickDismiss before the dialog closes. It may be
     * null, in which case clicks only close the dialog.
     */
    private BaseDialogClickListener clickListener;

    Context context;

    private boolean legacyMode = false;

    /**
     * A view supplied by the caller. Only the CONTENTANDTWOBUTTON and CONTENTVIEW types add it to
     * containerView.
     */
    private View contentView;

    public NormalDialog setHintText(String hint) {
        hintView.setText(hint);
        return this;
    }

    /**
     * The one-line methods from here to showCancelButton only forward to the primary setters, so
     * they share their behaviour and return values.
     */
    public NormalDialog setMessage(String message) { return setHintText(message); }

    public NormalDialog setTitleText(String title) { return setTitle(title); }

    public NormalDialog setIconRes(int resId) { return setImageResId(resId); }

    public NormalDialog setOnOkClickListener(View.OnClickListener listener) { return setOkClickListener(listener); }

    /**
     * Forwards to hideCancelAndDivider, so the divider beside the cancel button disappears too.
     */
    public void hideCancelButton() { hideCancelAndDivider(); }

    /**
     * Unlike ImageCodeDialog.show, this does not check whether the dialog is already showing.
     */
    public void showDialog() { show(); }

    public NormalDialog setContent(String message) { return setMessage(message); }

    public NormalDialog setPositiveText(CharSequence text) { return setOkText(text); }

    public NormalDialog setConfirmText(CharSequence text) { return setOkText(text); }

    public NormalDialog setPositiveListener(View.OnClickListener listener) { return setOkClickListener(listener); }

    public NormalDialog setPositiveClickListener(View.OnClickListener listener) { return setOkClickListener(listener); }

    public NormalDialog setConfirmClickListener(View.OnClickListener listener) { return setOkClickListener(listener); }

    public NormalDialog setOnConfirmClickListener(View.OnClickListener listener) { return setOkClickListener(listener); }

    public NormalDialog setNegativeText(CharSequence text) { return setCancelText(text); }

    public NormalDialog setNegativeListener(View.OnClickListener listener) { return setCancelClickListener(listener); }

    public NormalDialog setNegativeClickListener(View.OnClickListener listener) { return setCancelClickListener(listener); }

    public NormalDialog setCloseClickListener(View.OnClickListener listener) { return setImgCancelClickListener(listener); }

    public NormalDialog setDialogClickListener(BaseDialogClickListener listener) { return setClickListener(listener); }

    public NormalDialog setIcon(int resId) { return setImageResId(resId); }

    public void dismissDialog() { dismiss(); }

    /**
     * A later setTitle makes the title visible again, because a hidden view reports isShown() as
     * false.
     */
    public void hideTitle() { titleView.setVisibility(View.GONE); }

    public void showCancelButton() { showCancelAndDivider(); }

    private CheckBox contractBox;

    /** Adds an "I have read and agree" check box naming the contracts; see isContractChecked. */
    public NormalDialog setContracts(List<TaojinPop.LoanContract> contracts) {
        // For two contracts titled A and B, the label becomes the prefix followed by 《A》《B》; a
        // null or empty list leaves only the prefix.
        StringBuilder text = new StringBuilder("我已阅读并同意");
        for (int i = 0; contracts != null && i < contracts.size(); i++) {
            text.append("《").append(contracts.get(i).title).append("》");
        }
        // Each call adds another check box. Earlier boxes stay in the container, but only the
        // latest one is read by isContractChecked.
        contractBox = new CheckBox(context);
        contractBox.setText(text);
        // Requires containerView, which only createView binds; the legacy constructor leaves it
        // null.
        containerView.addView(contractBox);
        containerView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Returns false when setContracts was never called.
     */
    public boolean isContractChecked() { return contractBox != null && contractBox.isChecked(); }

    /**
     * A disabled ok button delivers no clicks, so neither the listener callback nor the dismiss
     * runs.
     */
    public void setOkEnabled(boolean enable) {
        okButton.setEnabled(enable);
    }

    /**
     * The text is applied only when the title is not on screen. isShown() is false before the
     * dialog is displayed or while the title is hidden, so a call made while the title is visible
     * changes nothing.
     */
    public NormalDialog setTitle(String title) {
        if (!titleView.isShown()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Overrides the gravity the layout gives the hint, left-aligning its lines.
     */
    public NormalDialog setHintLeftAligned() {
        hintView.setGravity(Gravity.LEFT);
        return this;
    }

    public void hideImage() {
        imageView.setVisibility(View.GONE);
    }

    public NormalDialog setHintTextColor(int color) {
        hintView.setTextColor(color);
        return this;
    }

    /**
     * The value is extra spacing in pixels added to each line, and the multiplier stays 1.0.
     */
    public NormalDialog setHintLineSpacing(int spacingAdd) {
        hintView.setLineSpacing(spacingAdd, 1.0f);
        return this;
    }

    /**
     * Sets only left and right padding and resets top and bottom to zero.
     */
    public NormalDialog setHintPadding(int pxAll) {
        hintView.setPadding(pxAll, 0, pxAll, 0);
        return this;
    }

    public NormalDialog setOkText(CharSequence text) {
        okButton.setText(text);
        return this;
    }

    public NormalDialog setOkTextColor(int color){
        okButton.setTextColor(color);
        return this;
    }

    @Deprecated
    public NormalDialog setCancelText(CharSequence text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
        return this;
    }

    /**
     * Read at click time by the built-in listeners, so it can be set after construction. The
     * CONTENTANDTWOBUTTON ok listener is different: it captures the listener that is present while
     * the constructor runs.
     */
    public NormalDialog setClickListener(BaseDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Replaces the built-in ok listener, so a click no longer reaches clickListener and no longer
     * dismisses the dialog or finishes the host.
     */
    @Deprecated
    public NormalDialog setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }

    @Deprecated
    public NormalDialog setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Replaces dismissClickListener on the close icon, bypassing onClickDismiss and the automatic
     * dismiss. createView must have run first, because the legacy constructor leaves imgCancelView
     * null.
     */
    public NormalDialog setImgCancelClickListener(View.OnClickListener dismissClickListener){
        imgCancelView.setOnClickListener(dismissClickListener);
        return this;
    }

    /**
     * The order is: report to the callback, then close the dialog unless the force upgrade flag is
     * set, then finish the host.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(clickListener != null){
                clickListener.onClickOk();
            }
            // While the flag is set, the dialog is left showing. The host, if present, is still
            // finished below.
            if (!dialog.getForceUpgradeApp()) {
                NormalDialog.this.dismiss();
            }
            if(activity != null){
                activity.finish();
            }
        }
    };

    /**
     * Follows the same order as the ok path, but always dismisses, because the force upgrade flag
     * is not consulted here.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(clickListener != null){
                clickListener.onClickCancel();
            }
            NormalDialog.this.dismiss();
            if(activity != null){
                activity.finish();
            }
        }
    };

    /**
     * Attached to the close icon. It calls onClickDismiss instead of onClickCancel, so callers can
     * tell the close icon apart from the cancel button.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(clickListener != null){
                clickListener.onClickDismiss();
            }
            NormalDialog.this.dismiss();
            if(activity != null){
                activity.finish();
            }
        }
    };

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Besides closing the dialog, this finishes a ShowDialogActivity host, so every path through
     * here also ends that activity.
     */
    public void dismiss() {
        dialog.dismiss();
        if(activity != null){
            activity.finish();
        }
    }

    /**
     * The null checks keep this usable in legacy mode, where cancel and divider are bound but
     * other views are not.
     */
    @Deprecated
    public void hideCancelAndDivider() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Chains with a null listener, title and hint, so the layout's default texts stay unless
     * applyType changes them.
     */
    public NormalDialog(Context context,NormalDialogType dialogType) {
        this(context,dialogType, null);
        if (context instanceof ShowDialogActivity)
            activity = (ShowDialogActivity) context;
    }

    public NormalDialog(Context context,NormalDialogType dialogType, BaseDialogClickListener clickListener2) {
        this(context,dialogType,clickListener2,null,null);
        if (context instanceof ShowDialogActivity)
            activity = (ShowDialogActivity) context;
    }

    ShowDialogActivity activity;

    /**
     * @param defaultTitle 标题
     * @param hintStr  内容 文字
     */
    public NormalDialog(Context context,NormalDialogType dialogType,BaseDialogClickListener clickListener,String defaultTitle,String hintStr) {
        this.context = context;
        this.clickListener = clickListener;
        if (context instanceof ShowDialogActivity)
            activity = (ShowDialogActivity) context;
        // The order matters: createView creates the dialog and binds the views that applyType
        // changes, and setView must come after both so the dialog gets the finished view.
        View v = createView(this.context,defaultTitle,hintStr);
        applyType(dialogType);
        dialog.setView(v);
    }

    public NormalDialog(Context context,NormalDialogType dialogType,BaseDialogClickListener clickListener,View contetView) {
        this.context = context;
        this.clickListener = clickListener;
        if (context instanceof ShowDialogActivity)
            activity = (ShowDialogActivity) context;
        View v = createView(this.context,null,null);
        // Assigned after createView but before applyType, because applyType reads contentView for
        // the types that embed it.
        this.contentView = contetView;
        applyType(dialogType);
        dialog.setView(v);
    }

    /**
     * This constructor binds only ok, cancel, divider, hint, line and title from the dialog_normal
     * layout. Image, close icon, container, button group and main view stay null, so setters using
     * them cannot be called on this instance.
     */
    @Deprecated
    public NormalDialog(Context context) {
        this.context = context;
        if (context instanceof ShowDialogActivity)
            activity = (ShowDialogActivity) context;
        legacyMode = true;
        dialog = new CustomDialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        okButton = (TextView) v.findViewById(R.id.ok);
        dividerView = v.findViewById(R.id.nomal_dialog_devide);
        okButton.setOnClickListener(okClickListener);
        cancelButton = (TextView) v.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        hintView = (TextView) v.findViewById(R.id.hint_text);
        lineView = v.findViewById(R.id.nomal_dialog_line);
        titleView = (TextView) v.findViewById(R.id.title);
        dialog.setView(v);
    }

    /**
     * 创建
     * @param defaultTitle  标题默认值
     * @param hintStr   内容默认值
     */
    private View createView(Context context,String defaultTitle,String hintStr) {
        // Each call replaces the dialog, so it runs exactly once per constructor, before anything
        // touches the dialog.
        dialog = new CustomDialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_base_normal_new, null);

        mainView = (RelativeLayout) v.findViewById(R.id.main_view);
        btnGroup = (LinearLayout) v.findViewById(R.id.btn_group);

        okButton = (TextView) v.findViewById(R.id.ok);
        okButton.setOnClickListener(okClickListener);
        cancelButton = (TextView) v.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        dividerView = v.findViewById(R.id.nomal_dialog_devide);
        imageView = (ImageView) v.findViewById(R.id.image);
        imgCancelView = (ImageView) v.findViewById(R.id.img_cancel);
        // The close icon gets its own listener, which reports onClickDismiss rather than
        // onClickCancel.
        imgCancelView.setOnClickListener(dismissClickListener);
        containerView = (LinearLayout) v.findViewById(R.id.container);
        hintView = (TextView) v.findViewById(R.id.hint_text);
        titleView = (TextView) v.findViewById(R.id.title);
        lineView = v.findViewById(R.id.nomal_dialog_line);

        // Null or empty defaults leave the texts defined in the layout.
        if (!TextUtils.isEmpty(defaultTitle)) {
            titleView.setText(defaultTitle);
        }
        if (!TextUtils.isEmpty(hintStr)) {
            hintView.setText(hintStr);
        }
        return v;
    }

    /**
     * Stored on the CustomDialog and read by okClickListener at click time, so it can be changed
     * while the dialog is showing.
     */
    public void setForceUpgrade(boolean isForceUpgrade) {
        dialog.setForceUpgradeApp(isForceUpgrade);
    }

    public NormalDialog setImageResId(int resId) {
        imageView.setImageResource(resId);
        return this;
    }


    /**
     * Has no null checks, unlike hideCancelAndDivider, so it needs the views that createView
     * binds.
     */
    private void showCancelAndDivider() {
        cancelButton.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * A null type keeps the layout as inflated. Cases mostly adjust views that createView already
     * bound; some also inflate extra content into containerView.
     */
    private void applyType(NormalDialogType type) {
        if (type == null) return;
        switch (type) {
            // Shows all three exits: the close icon, the cancel button and the divider.
            case NEEDDISMISSBUTTON:
                imgCancelView.setVisibility(View.VISIBLE);
                showCancelAndDivider();
                break;
            // Both types behave the same way here: two buttons without the close icon.
            case CONTRACTNODISMISSBUTTON:
            case NOTNEEDDISMISSBUTTON:
                imgCancelView.setVisibility(View.GONE);
                showCancelAndDivider();
                break;
            // Leaves ok as the only button, styled with a single-button background.
            case CONTAINALLBUTTON:
                hideCancelAndDivider();
                okButton.setBackgroundResource(R.drawable.dialog_one_btn_selector);
                break;

            // Sets only the title and icon; the buttons keep the layout's visibility.
            case LOGOUT:
                titleView.setText("退出登录");
                imageView.setImageResource(R.drawable.icon_weixian);
                break;
            case CLEARCACHE:
                titleView.setText("清除缓存");
                imageView.setImageResource(R.drawable.icon_changgui);
                break;
            // Blue theme: the root and the button row get blue backgrounds, and the title, ok text
            // and hint turn light.
            case CHECKBACKCARD:
                imageView.setImageResource(R.drawable.dialog_card_icon);
                mainView.setBackgroundResource(R.drawable.dialog_bg_color_blue);
                btnGroup.setBackgroundResource(R.drawable.dialog_btn_color_blue);
                okButton.setTextColor(Color.WHITE);
                titleView.setTextColor(Color.WHITE);
                hintView.setTextColor(0xffd6e2f4);
                break;
            // The cancel button gets the confirm label and ok gets the cancel label. The button
            // the user reads as confirm therefore triggers onClickCancel, and the one read as
            // cancel triggers onClickOk.
            case SOCIALLOGOUT:
                cancelButton.setText("确定");
                okButton.setText("取消");
                titleView.setText("退出登录");
                showCancelAndDivider();
                imgCancelView.setVisibility(View.GONE);
                break;
            case JISU:
                okButton.setText("极速申请");
                titleView.setText("在线申请");
                hideCancelAndDivider();
                // The same blue is applied to the root, the title and the hint backgrounds so they
                // read as one surface.
                mainView.setBackgroundColor(Color.parseColor("#5492d8"));

                titleView.setTextColor(Color.parseColor("#ffffff"));
                titleView.setBackgroundColor(Color.parseColor("#5492d8"));
                hintView.setTextColor(Color.parseColor("#d6e2f4"));
                hintView.setBackgroundColor(Color.parseColor("#5492d8"));
                okButton.setTextColor(Color.parseColor("#ffffff"));
                okButton.setBackgroundResource(R.drawable.btn_dialog_color);
                break;
            // A single ok button with no close icon, so ok is the only way out.
            case VERIFYDIALOG:
                hideCancelAndDivider();
                okButton.setText("去认证");
                okButton.setBackgroundResource(R.drawable.dialog_btn_hold_one_color);
                titleView.setText("提示");
                imgCancelView.setVisibility(View.GONE);
                break;
            // Hides the image, title and hint and shows an inflated layout in their place, with ok
            // as the only button.
            case LICAIWANGDAIDIALOG:
                hideCancelAndDivider();
                okButton.setText("去看看");
                okButton.setBackgroundResource(R.drawable.dialog_one_btn_selector);
                imageView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                containerView.setVisibility(View.VISIBLE);

                // Inflating with the container as parent but without attaching it gives the view
                // layout params that suit the container; addView then attaches it.
                View customView =  LayoutInflater.from(context).inflate(R.layout.licai_custom_dialog_content,containerView,false);
                containerView.addView(customView);
                break;

            case LICAIRECORDHELPERDIALOG:
                imgCancelView.setVisibility(View.GONE);
                showCancelAndDivider();
                // getDimension returns pixels as a float, which the cast truncates. Vertical
                // padding is 4dp converted to pixels.
                int hintLRPadding = (int) context.getResources().getDimension(R.dimen.licai_dialog_padding_lr);
                hintView.setPadding(hintLRPadding, UIUtil.INSTANCE.DipToPixels(4), hintLRPadding, UIUtil.INSTANCE.DipToPixels(4));

                containerView.setVisibility(View.VISIBLE);
                // Casts the container's existing params to the RelativeLayout type and edits them
                // in place, so the 10dp top margin takes effect on the next layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
                layoutParams.topMargin = UIUtil.INSTANCE.DipToPixels(10);

                View customReocordHelperView =  LayoutInflater.from(context).inflate(R.layout.licai_record_helper_content_layout,containerView,false);
                containerView.addView(customReocordHelperView);
                break;

            // Removes the button row and the separator line, leaving the close icon and the
            // inflated list as the only content.
            case NOBUTTON_HAS_CANCLE_X:
                btnGroup.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);

                containerView.setVisibility(View.VISIBLE);
                View killerDiaLogContentView = LayoutInflater.from(context).inflate(R.layout.killer_dialog_list, containerView,false);
                containerView.addView(killerDiaLogContentView);
                break;

            // Hides the image, title, hint and close icon, so only the caller's contentView and
            // the buttons remain.
            case CONTENTANDTWOBUTTON :
                imageView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                imgCancelView.setVisibility(View.GONE);

                // This ok listener only calls onClickOk and never dismisses, so the callback must
                // close the dialog. Without a listener at construction, the default
                // okClickListener stays in place.
                if(clickListener != null) {
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onClickOk();
                        }
                    });
                }

                if(contentView != null) {
                    containerView.addView(contentView);
                }
                containerView.setVisibility(View.VISIBLE);
                break;

            // Shows only the title and the caller's view: the buttons, close icon, image and line
            // are hidden.
            case CONTENTVIEW:
                btnGroup.setVisibility(View.GONE);
                imgCancelView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);

                if(contentView != null){
                    // The fresh params carry no positioning rules from the layout file and have
                    // zero margins, so the container fills the width at the root's default
                    // position.
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    containerParams.setMargins(0,0,0,0);
                    containerView.setLayoutParams(containerParams);

                    LinearLayout.LayoutParams contentViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    contentViewLP.setMargins(0,0,0,0);
                    contentView.setLayoutParams(contentViewLP);
                    containerView.addView(contentView);
                }

                containerView.setVisibility(View.VISIBLE);


            default:
                break;
        }
    }
}
