/*
 * A full-size overlay with a column of text buttons anchored to its bottom, used to pick one entry
 * or cancel. setData builds one button per string plus a trailing cancel button inside
 * ButtonContainerLayout. Tapping either asks the outer layout to hide and then notifies the item
 * or cancel listener. show and hide slide the container by its measured height, and the isLocking
 * and isShowing flags make a call that arrives while the opposite animation runs be ignored.
 * Touches on the backdrop hide the overlay, while the container consumes its own touches.
 */
package com.bravirel.app.common.widgets;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;

import java.util.List;

/**
 * Description: 简单的弹出选择控件：底部显示，多选一
 */

public class ButtonListSelectorLayout extends RelativeLayout {
    private ButtonContainerLayout buttonContainerLayout;
    /**
     * True only after the show animation has finished, and stays true until the hide animation
     * finishes.
     */
    private boolean isShowing;
    /**
     * Set as soon as show starts and cleared as soon as hide starts; together with isShowing it
     * blocks overlapping animations.
     */
    private boolean isLocking;

    public ButtonListSelectorLayout(Context context) {
        this(context, null);
    }

    public ButtonListSelectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonListSelectorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(0x99333333);
        buttonContainerLayout = new ButtonContainerLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        buttonContainerLayout.setLayoutParams(params);
        buttonContainerLayout.setOnButtonClickListener(new OnButtonClick() {
            @Override
            public void onDismissRequested() {
                hide();
            }
        });
        addView(buttonContainerLayout);
    }


    public void setData(List<String> items) {

        buttonContainerLayout.setItems(items);
    }


    /**
     * Ignored while a show is running (isLocking) or the overlay is already up. During a hide,
     * isShowing stays true until that animation ends, so show is ignored then too.
     */
    public synchronized void show() {
        if (isLocking || isShowing) {
            return;
        }
        isLocking = true;
        this.setVisibility(VISIBLE);
        buttonContainerLayout.showWithAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowing = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Any touch that reaches the backdrop, outside the button column that consumes its own
     * touches, dismisses the overlay; returning true keeps the touch in this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hide();
        return true;
    }

    /**
     * Acts only once the show animation has completed, so a hide requested mid-show is dropped.
     * Clearing isLocking here lets a new show start only after this hide's animation has cleared
     * isShowing.
     */
    public synchronized void hide() {
        if (!isLocking || !isShowing) {
            return;
        }
        isLocking = false;
        buttonContainerLayout.hideWithAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay and the container both end up GONE; showWithAnimation makes the
                // container visible again.
                setVisibility(GONE);
                buttonContainerLayout.setVisibility(GONE);
                isShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        buttonContainerLayout.setOnItemClickListener(listener);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        buttonContainerLayout.setOnCancelListener(listener);
    }

    public interface OnItemClickListener {
        void onItemClick(int index, String text);

    }

    public interface OnCancelListener {
        void onCancel();
    }

    private interface OnButtonClick {
        void onDismissRequested();
    }

    /**
     * Vertical column of item buttons and the cancel button. It only reports clicks; the outer
     * layout owns the visibility state through the OnButtonClick dismissal callback.
     */
    private static class ButtonContainerLayout extends LinearLayout {
        private List<String> items;
        private OnItemClickListener itemClickListener;
        private OnButtonClick buttonClickListener;
        private OnCancelListener cancelListener;

        public void setOnButtonClickListener(OnButtonClick buttonClickListener) {
            this.buttonClickListener = buttonClickListener;
        }

        public ButtonContainerLayout(Context context) {
            this(context, null);
        }

        public ButtonContainerLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ButtonContainerLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.setOrientation(VERTICAL);
        }

        public void setItems(List<String> items) {
            this.items = items;
            rebuildButtons();
        }

        /**
         * Last laid-out height, used as the slide distance; it is 0 until the first layout, so an
         * animation before then moves nothing.
         */
        private int containerHeight;

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            this.containerHeight = h;
        }


        /**
         * Moves up by the container height from its current offset over 300 ms, with an
         * interpolator that first pulls back and then overshoots. hideWithAnimation moves down by
         * the same amount, so a show followed by a hide returns to the starting offset as long as
         * the height did not change in between.
         */
        public void showWithAnimation(Animator.AnimatorListener listener) {
            setVisibility(VISIBLE);
            animate().translationYBy(-containerHeight).setInterpolator(new AnticipateOvershootInterpolator()).setDuration(300).setListener(listener);
        }

        public void hideWithAnimation(Animator.AnimatorListener listener) {
            animate().translationYBy(containerHeight).setInterpolator(new AnticipateOvershootInterpolator()).setDuration(300).setListener(listener);
        }

        /**
         * Consumes every touch on the column, so taps between buttons do not fall through to the
         * outer layout's onTouchEvent and dismiss it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }

        private void rebuildButtons() {
            removeAllViews();
            // Null or empty input leaves the column completely empty, with no cancel button
            // either.
            if (items == null || items.size() == 0) {
                return;
            }

            int index = 0;
            for (String item : items) {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(50)));
                textView.setTextSize(14);
                textView.setTextColor(0xff333333);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(0xffffffff);
                textView.setText(item);
                // The tag carries the item text and its zero-based position, which are read back
                // on click.
                textView.setTag(new ItemData(item, index));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an item listener a tap does nothing, not even dismissing. With
                        // one, the overlay is asked to hide before the listener runs.
                        if (itemClickListener != null) {
                            if (buttonClickListener != null) {
                                buttonClickListener.onDismissRequested();
                            }
                            ItemData tag = (ItemData) v.getTag();
                            if (tag != null) {
                                itemClickListener.onItemClick(tag.index, tag.text);
                            }
                        }
                    }
                });
                addView(textView);
                index++;
                // Dividers go only between items: three items give two divider lines, and none
                // follows the last item.
                if (index < items.size()) {
                    View lineView = new View(getContext());
                    lineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(0.5f)));
                    lineView.setBackgroundColor(0xffd8d9dc);
                    addView(lineView);
                }
            }

            // The cancel button always follows the items, 10 dp below them. It dismisses the
            // overlay and then notifies the cancel listener if one is set.
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(50));
            lp.topMargin = UIUtil.INSTANCE.DipToPixels(10);
            textView.setLayoutParams(lp);
            textView.setTextSize(14);
            textView.setTextColor(0xff333333);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(0xffffffff);
            textView.setText("取消");
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onDismissRequested();
                    }
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
            addView(textView);
        }

        /**
         * Listeners are read at click time, so they can be set before or after setData.
         */
        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setOnCancelListener(OnCancelListener listener) {
            this.cancelListener = listener;
        }
    }

    private static class ItemData {
        public String text;
        public int index;

        ItemData(String text, int index) {
            this.text = text;
            this.index = index;
        }
    }
}
