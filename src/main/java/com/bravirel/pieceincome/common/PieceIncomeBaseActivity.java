package com.bravirel.pieceincome.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.pieceincome.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base screen of the piece income module: a title bar (back icon, title, right button) over the
 * content, a loading state and image loading. pageName names the page in the logs.
 */
public class PieceIncomeBaseActivity extends BaseActivity {

    protected final String pageName;
    protected Context context;
    protected View titleBar;
    protected View titleBarBackground;
    protected ImageView backIcon;
    protected TextView titleText;
    protected TextView rightButton;
    private FrameLayout contentFrame;
    private boolean titleOverContent;

    public PieceIncomeBaseActivity(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        FrameLayout root = new FrameLayout(this);
        contentFrame = new FrameLayout(this);
        contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(buildTitleBar(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight()));
        super.setContentView(root);
        layoutTitleBar();
    }

    private int titleHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    private View buildTitleBar() {
        FrameLayout bar = new FrameLayout(this);
        titleBarBackground = new View(this);
        titleBarBackground.setBackgroundColor(Color.WHITE);
        bar.addView(titleBarBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backIcon = new ImageView(this);
        backIcon.setImageResource(R.drawable.ic_back_black);
        backIcon.setScaleType(ImageView.ScaleType.CENTER);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
                finish();
            }
        });
        bar.addView(backIcon, new FrameLayout.LayoutParams(titleHeight(), ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));
        titleText = new TextView(this);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        bar.addView(titleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightButton = new TextView(this);
        rightButton.setTextColor(Color.BLACK);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setPadding(titleHeight() / 4, 0, titleHeight() / 4, 0);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCard();
            }
        });
        bar.addView(rightButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        titleBar = bar;
        return bar;
    }

    private void layoutTitleBar() {
        if (contentFrame == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        lp.topMargin = titleOverContent || titleBar.getVisibility() != View.VISIBLE ? 0 : titleHeight();
        contentFrame.setLayoutParams(lp);
    }

    /**
     * Called when the title bar's back icon is tapped, before the screen closes.
     */
    protected void onBackClicked() {
    }

    /**
     * Called when the title bar's right button is tapped.
     */
    protected void submitCard() {
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    public void setTitleTextColor(int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }

    public void showRightButton(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Title bar laid over the top of the content, transparent until the page scrolls.
     */
    public void initScrollTitleBar() {
        titleOverContent = true;
        titleBarBackground.setAlpha(0);
        backIcon.setImageResource(R.drawable.ic_back);
        setTitleTextColor(Color.WHITE);
        layoutTitleBar();
    }

    /**
     * Opaque title bar above the content.
     */
    public void initInstalmentTitleBar() {
        titleOverContent = false;
        titleBarBackground.setAlpha(1);
        backIcon.setImageResource(R.drawable.ic_back_black);
        setTitleTextColor(Color.BLACK);
        layoutTitleBar();
    }

    public void prepareTitleBar() {
        titleBarBackground.setVisibility(View.VISIBLE);
    }

    public void resetTitleBar() {
        titleBarBackground.setAlpha(titleOverContent ? 0 : 1);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
        layoutTitleBar();
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        layoutTitleBar();
    }

    public void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showLoadingView() {
        showLoadingView(null);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    public void showLoading() {
        setLoading(true);
    }

    public void showLoading(String msg) {
        setLoading(true);
        if (!TextUtils.isEmpty(msg)) {
            showProgressDialog(msg);
        }
    }

    public void hideLoading() {
        setLoading(false);
    }

    public void hideInputMethod() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Shows the image at url in imageView; an empty url shows defaultId instead (0: none).
     */
    public void loadImage(ImageView imageView, String url, int defaultId) {
        if (TextUtils.isEmpty(url)) {
            if (defaultId != 0) {
                imageView.setImageResource(defaultId);
            }
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
