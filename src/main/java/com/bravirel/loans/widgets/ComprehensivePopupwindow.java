/*
 * Builds a full-screen filter popup for a loan list. It offers a repayment style (no limit, single
 * period or multiple periods) and either a minimum/maximum amount range or, when `productType` is
 * "294", a single toggle held in `tieSelected`. The class extends PopupWindow, but its content
 * lives in a separate `limitPopup` created in `initViews`, and `show` displays that inner window.
 * Selections are saved in SharePManager under `dlg_select_type`,
 * `select_limit_min`/`select_limit_max` and `dlg_select_ti_e`, and `initViews` restores them at
 * construction. Pressing complete fills the shared `resultParams` through `collectParams`, hands
 * the map to the item listener and dismisses the popup. Every dismissal then passes the same map
 * to the dismiss listener, which must already be set.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.loans.R;

import java.util.HashMap;
import java.util.Map;

public class ComprehensivePopupwindow extends PopupWindow {
    private Activity activity;
    private Context context;
    private View parent;
    /**
     * -1 means no bound. Both values are loaded from preferences in `initViews` and used only to
     * prefill the two fields.
     */
    private int limitMin = -1;
    private int limitMax = -1;
    private EditText lowest_value_ed, highest_value_ed;
    private TextView noLimit_tv, singleLimit_tv, multipleLimit_tv, reset_tv, complete_tv;
    private ImageView noLimit_iv, singleLimit_iv, multipleLimit_iv;
    private LinearLayout noLimit_ll, singleLimit_ll, multipleLimit_ll;
    private OnPopItemClickListenner itemClickListener;
    private OnPopDismissListener dismissListener;
    private int screenWidth, screenHeight;
    private boolean flag = false;
    /**
     * 0 = no limit, 1 = single period, 2 = multiple periods; set only through the three select
     * methods and the reset button.
     */
    private int repayStyle = 0;
    /**
     * Only "1" counts as selected. Toggling writes "1" or "0", reset writes "", and any other
     * stored value, including null, shows as off.
     */
    private String tieSelected = "";
    /**
     * One map is reused for the popup's whole life, so both listeners receive the same instance
     * each time. Keys written earlier stay unless `clearParams` or a later write replaces them.
     */
    private Map<String, String> resultParams = null;
    /**
     * This inner window is the one actually displayed; the superclass window is not shown by this
     * class.
     */
    private PopupWindow limitPopup = null;
    String productType;

    public ComprehensivePopupwindow(Activity act, View parent) {
        // The superclass is given `parent` as its content, but all display goes through
        // `limitPopup`.
        super(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = act;
        this.context = parent.getContext();
        this.parent = parent;
        initViews();
    }

    /**
     * A `productType` of "294" switches to the toggle section. The two-argument constructor leaves
     * it null, so the range inputs show.
     */
    public ComprehensivePopupwindow(Activity act, View parent,String productType) {
        super(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = act;
        this.context = parent.getContext();
        this.parent = parent;
        this.productType = productType;
        initViews();
    }

    public void setItemClickListener(OnPopItemClickListenner itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDismissListener(OnPopDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Called with `resultParams` after complete succeeds, before the popup is dismissed.
     */
    public interface OnPopItemClickListenner {
        void onItemClick(Map<String, String> params);
    }

    /**
     * Called on every dismissal of `limitPopup`, including after complete and after an outside
     * touch.
     */
    public interface OnPopDismissListener {
        void onDismiss2(Map<String, String> params);
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.dlg_tjy_select, null);
        initScreenSize(context);
        // `initScreenSize` must run first because it fills `screenWidth` and `screenHeight`. The
        // window is 90 px narrower than the screen, as tall as the screen minus the status bar,
        // and focusable so the fields can take input.
        limitPopup = new PopupWindow(view, screenWidth - 90, screenHeight - getStatusBarHeight(context), true);
        limitPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        resultParams = new HashMap<>();
        lowest_value_ed = (EditText) view.findViewById(R.id.et_lowest_value);
        highest_value_ed = (EditText) view.findViewById(R.id.et_highest_value);
        noLimit_tv = (TextView) view.findViewById(R.id.tv_no_limit);
        singleLimit_tv = (TextView) view.findViewById(R.id.tv_single_limit);
        multipleLimit_tv = (TextView) view.findViewById(R.id.tv_multiple_limit);
        noLimit_iv = (ImageView) view.findViewById(R.id.iv_no_limit);
        singleLimit_iv = (ImageView) view.findViewById(R.id.iv_single_limit);
        multipleLimit_iv = (ImageView) view.findViewById(R.id.iv_multiple_limit);
        noLimit_ll = (LinearLayout) view.findViewById(R.id.ll_no_limit);
        singleLimit_ll = (LinearLayout) view.findViewById(R.id.ll_single_limit);
        multipleLimit_ll = (LinearLayout) view.findViewById(R.id.ll_multiple_limit);
        reset_tv = (TextView) view.findViewById(R.id.tv_reset);
        complete_tv = (TextView) view.findViewById(R.id.tv_complete);
        // The no-limit option is highlighted as the default before the saved choice is applied
        // below.
        noLimit_iv.setVisibility(View.VISIBLE);
        noLimit_ll.setBackgroundResource(R.drawable.loan_text_wrap_blue);
        noLimit_tv.setTextColor(context.getResources().getColor(R.color.load_main_bule));
        repayStyle = 0;
        noLimit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNoLimit();
            }
        });
        singleLimit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSingleLimit();
            }
        });
        multipleLimit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMultipleLimit();
            }
        });
        // A stored type of 0, 1 or 2 is reapplied; the select methods also write it back. The
        // default -1 keeps the no-limit look with `repayStyle` 0.
        if (SharePManager.getInstance().getInt("dlg_select_type", -1) == 0) {
            selectNoLimit();
        } else if (SharePManager.getInstance().getInt("dlg_select_type", -1) == 1) {
            selectSingleLimit();
        } else if (SharePManager.getInstance().getInt("dlg_select_type", -1) == 2) {
            selectMultipleLimit();
        }
        limitMin = SharePManager.getInstance().getInt("select_limit_min", -1);
        limitMax = SharePManager.getInstance().getInt("select_limit_max", -1);
        tieSelected = SharePManager.getInstance().getString("dlg_select_ti_e");
        // Stored bounds in the wrong order are shown swapped. For example, a min of 5000 and a max
        // of 1000 show 1000 as lowest and 5000 as highest.
        if (limitMin > limitMax && limitMin != -1 && limitMax != -1) {
            if (limitMin > 0) {
                lowest_value_ed.setText("" + limitMax);
            }
            if (limitMax > 0 ) {
                highest_value_ed.setText("" + limitMin);
            }
        } else {
            // Only positive bounds are shown, so 0 and -1 leave the field empty.
            if (limitMin > 0) {
                lowest_value_ed.setText("" + limitMin);
            }
            if (limitMax > 0) {
                highest_value_ed.setText("" + limitMax);
            }
        }
        // Reset clears the fields, the params and the toggle, then reselects no limit, which also
        // saves type 0. The saved amount bounds and toggle value change only on the next complete.
        reset_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowest_value_ed.setText("");
                highest_value_ed.setText("");
                noLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
                singleLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
                multipleLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
                noLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
                singleLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
                multipleLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
                noLimit_tv.setText("不限");
                singleLimit_tv.setText("单期");
                multipleLimit_tv.setText("多期");
                repayStyle = 0;
                clearParams();
                selectNoLimit();
                tieSelected = "";
                view.findViewById(R.id.ll_ti_e).setBackgroundResource(R.drawable.bg_btn_half_grey);
                ((TextView) view.findViewById(R.id.tv_tie)).setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
                view.findViewById(R.id.iv_tie).setVisibility(View.GONE);
            }
        });
        complete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-numeric entry, or a number too large for an int, throws before the map or
                // preferences change. The popup then stays open and the listener is not called.
                try {
                    collectParams();
                } catch (NumberFormatException e) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(resultParams);
                }
                // Dismissing here also fires the dismiss listener, so complete delivers the map to
                // both listeners.
                limitPopup.dismiss();
            }
        });
        limitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // There is no null check, so `setDismissListener` must be called before the popup
                // can close.
                dismissListener.onDismiss2(resultParams);
            }
        });
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // A translucent black background replaces the earlier one. Together with the outside-touch
        // setting, this lets a touch outside the content dismiss the window.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        limitPopup.setBackgroundDrawable(dw);
        limitPopup.setFocusable(true);
        limitPopup.setOutsideTouchable(true);
        limitPopup.setContentView(view);
        // "294" hides the range inputs and shows the toggle section; other types do the reverse.
        // `collectParams` branches on the same value.
        if("294".equals(productType)){
            view.findViewById(R.id.input_limit_ll).setVisibility(View.GONE);
            view.findViewById(R.id.ti_e_ll).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.input_limit_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ti_e_ll).setVisibility(View.GONE);
        }
        // Restores the toggle's look from the value loaded from preferences.
        if (!"1".equals(tieSelected)) {
            view.findViewById(R.id.ll_ti_e).setBackgroundResource(R.drawable.bg_btn_half_grey);
            ((TextView) view.findViewById(R.id.tv_tie)).setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
            view.findViewById(R.id.iv_tie).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll_ti_e).setBackgroundResource(R.drawable.loan_text_wrap_blue);
            ((TextView) view.findViewById(R.id.tv_tie)).setTextColor(context.getResources().getColor(R.color.load_main_bule));
            view.findViewById(R.id.iv_tie).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.ll_ti_e).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between "1" and "0". The value is saved only when complete runs for a
                // "294" product.
                if ("1".equals(tieSelected)) {
                    tieSelected = "0";
                    view.findViewById(R.id.ll_ti_e).setBackgroundResource(R.drawable.bg_btn_half_grey);
                    ((TextView) view.findViewById(R.id.tv_tie)).setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
                    view.findViewById(R.id.iv_tie).setVisibility(View.GONE);
                } else {
                    tieSelected = "1";
                    view.findViewById(R.id.ll_ti_e).setBackgroundResource(R.drawable.loan_text_wrap_blue);
                    ((TextView) view.findViewById(R.id.tv_tie)).setTextColor(context.getResources().getColor(R.color.load_main_bule));
                    view.findViewById(R.id.iv_tie).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each select method sets `repayStyle`, highlights its own option, greys the other two and
     * saves the type at once, so the choice persists even if complete is never pressed.
     */
    private void selectNoLimit() {
        repayStyle = 0;
        noLimit_ll.setBackgroundResource(R.drawable.loan_text_wrap_blue);
        singleLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
        multipleLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
        noLimit_tv.setText("不限");
        noLimit_iv.setVisibility(View.VISIBLE);
        noLimit_tv.setTextColor(context.getResources().getColor(R.color.load_main_bule));
        singleLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
        multipleLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
        multipleLimit_iv.setVisibility(View.GONE);
        singleLimit_iv.setVisibility(View.GONE);
        singleLimit_tv.setText("单期");
        multipleLimit_tv.setText("多期");
        SharePManager.getInstance().putInt("dlg_select_type", 0);
    }

    private void selectSingleLimit() {
        repayStyle = 1;
        noLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
        singleLimit_ll.setBackgroundResource(R.drawable.loan_text_wrap_blue);
        multipleLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
        singleLimit_tv.setText("单期");
        singleLimit_iv.setVisibility(View.VISIBLE);
        noLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
        singleLimit_tv.setTextColor(context.getResources().getColor(R.color.load_main_bule));
        multipleLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
        noLimit_tv.setText("不限");
        multipleLimit_tv.setText("多期");
        multipleLimit_iv.setVisibility(View.GONE);
        noLimit_iv.setVisibility(View.GONE);
        SharePManager.getInstance().putInt("dlg_select_type", 1);
    }

    private void selectMultipleLimit() {
        repayStyle = 2;
        noLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
        singleLimit_ll.setBackgroundResource(R.drawable.bg_btn_half_grey);
        multipleLimit_ll.setBackgroundResource(R.drawable.loan_text_wrap_blue);
        multipleLimit_tv.setText("多期");
        multipleLimit_iv.setVisibility(View.VISIBLE);
        noLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
        singleLimit_tv.setTextColor(context.getResources().getColor(R.color.load_txt_color_3));
        multipleLimit_tv.setTextColor(context.getResources().getColor(R.color.load_main_bule));
        noLimit_tv.setText("不限");
        singleLimit_tv.setText("单期");
        singleLimit_iv.setVisibility(View.GONE);
        noLimit_iv.setVisibility(View.GONE);
        SharePManager.getInstance().putInt("dlg_select_type", 2);
    }

    private Map<String, String> collectParams() {
        // The "294" path writes only the style and the toggle and returns early. Range keys
        // already in the map are left unchanged, and the saved bounds are not touched.
        if ("294".equals(productType)) {
            resultParams.put("repay_style", String.valueOf(repayStyle));
            resultParams.put("tjy_incre_quota", tieSelected);
            SharePManager.getInstance().putString("dlg_select_ti_e", tieSelected);
            return resultParams;
        }
        // An empty field gives -1; a non-empty field that is not a number throws
        // NumberFormatException.
        int min = !TextUtils.isEmpty(lowest_value_ed.getText().toString().trim()) ? Integer.parseInt(lowest_value_ed.getText().toString().trim()) : -1;
        int max = !TextUtils.isEmpty(highest_value_ed.getText().toString().trim()) ? Integer.parseInt(highest_value_ed.getText().toString().trim()) : -1;
        // Bounds entered in the wrong order are swapped back into the fields. For example, 800 and
        // 300 become lowest 300 and highest 800.
        if (min > max && min != -1 && max != -1) {
            if (max > -1) {
                lowest_value_ed.setText("" + max);
            }
            if (min > -1) {
                if (!TextUtils.isEmpty(highest_value_ed.getText().toString().trim())) {
                    highest_value_ed.setText("" + min);
                }
            }
        }
        // The texts are read again after any swap. The map gets the string, and preferences get
        // the int, or -1 when the field is empty, matching how `initViews` reads an unset bound.
        if (!TextUtils.isEmpty(lowest_value_ed.getText().toString().trim())) {
            resultParams.put("loan_limit_min", lowest_value_ed.getText().toString().trim());
            SharePManager.getInstance().putInt("select_limit_min", Integer.parseInt(lowest_value_ed.getText().toString().trim()));
        } else {
            resultParams.put("loan_limit_min", "");
            SharePManager.getInstance().putInt("select_limit_min", -1);
        }
        if (!TextUtils.isEmpty(highest_value_ed.getText().toString().trim())) {
            resultParams.put("loan_limit_max", highest_value_ed.getText().toString().trim());
            SharePManager.getInstance().putInt("select_limit_max", Integer.parseInt(highest_value_ed.getText().toString().trim()));
        } else {
            resultParams.put("loan_limit_max", "");
            SharePManager.getInstance().putInt("select_limit_max", -1);
        }
        resultParams.put("repay_style", String.valueOf(repayStyle));
        return resultParams;
    }

    /**
     * Leaves `tjy_incre_quota` in the map, so a toggle value written earlier survives a reset
     * until the next complete overwrites it.
     */
    private void clearParams() {
        resultParams.remove("loan_limit_min");
        resultParams.remove("loan_limit_max");
        resultParams.remove("repay_style");
    }

    public void show() {
        int[] local = new int[2];
        parent.getLocationOnScreen(local);
        limitPopup.setAnimationStyle(R.style.popwin_anim_style);
        // Shown below `parent`, offset by the screen width minus 90 px horizontally and by 1 px
        // vertically.
        limitPopup.showAsDropDown(parent, screenWidth - 90, 1);
        limitPopup.update();
    }

    /**
     * 初始化窗口显示界面长、宽
     */
    private void initScreenSize(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Looks up the platform's `status_bar_height` dimension, returning 0 when the resource is not
     * found.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
