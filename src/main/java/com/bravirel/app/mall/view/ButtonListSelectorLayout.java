/*
 * Full-size overlay holding a vertical list of text rows followed by a fixed cancel row. The list
 * is moved up by its own height on show and back down by the same amount on hide. The outer layout
 * owns the open/shown flags and visibility. The inner ButtonContainerLayout builds the rows and
 * runs the animations, reporting their end through Animator listeners. A row tap first calls the
 * private OnButtonClick hook, which hides the overlay, and then the public listener.
 */
package com.bravirel.app.mall.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;

import java.util.List;

public class ButtonListSelectorLayout extends RelativeLayout {
    /**
     * opened is set when show() starts and cleared when hide() starts, while shown changes only
     * when an animation ends. Together they give four states: closed (false, false), opening
     * (true, false), open (true, true) and closing (false, true).
     */
    private boolean opened;
    private boolean shown;
    private ButtonContainerLayout container;

    public ButtonListSelectorLayout(Context context) {
        this(context, null);
    }

    public ButtonListSelectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonListSelectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xC7000810);
        container = new ButtonContainerLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(params);
        container.setButtonClickListener(new OnButtonClick() {
            @Override
            public void onClick2() {
                hide();
            }
        });
        addView(container);
    }

    public void setData(List<String> items) {
        container.setItems(items);
    }

    public synchronized void show() {
        // Proceeds only from closed. While opening or closing the call returns, so relative
        // translations cannot stack, for example two shows moving the list up by twice its height.
        if (opened || shown) {
            return;
        }
        opened = true;
        setVisibility(View.VISIBLE);
        container.show(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only from this point does the overlay count as open, so hide() is ignored until
                // the upward animation finishes.
                shown = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hide();
        return true;
    }

    public synchronized void hide() {
        // Proceeds only from open, with both flags true. In every other state the call does
        // nothing.
        if (!opened || !shown) {
            return;
        }
        opened = false;
        container.hide(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility drops to GONE only after the downward move completes. shown is reset
                // last, so show() stays blocked until then.
                setVisibility(GONE);
                container.setVisibility(GONE);
                shown = false;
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
     * True only from the end of the show animation until the end of the hide animation. It is
     * still false while opening.
     */
    public boolean isShowing() {
        return shown;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        container.setItemClickListener(listener);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        container.setCancelListener(listener);
    }

    /**
     * Holds the rows and the three listeners. Its height, captured in onSizeChanged, is the
     * distance both animations travel.
     */
    private static class ButtonContainerLayout extends LinearLayout {
        private List<String> items;
        private int containerHeight;
        private OnItemClickListener itemClickListener;
        private OnCancelListener cancelListener;
        private OnButtonClick buttonClickListener;

        public void setButtonClickListener(OnButtonClick listener) {
            this.buttonClickListener = listener;
        }

        public ButtonContainerLayout(Context context) {
            this(context, null);
        }

        public ButtonContainerLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ButtonContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(LinearLayout.VERTICAL);
        }

        public void setItems(List<String> items) {
            this.items = items;
            rebuildItems();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Zero until the first layout pass. A show() before then moves the list by 0 pixels.
            containerHeight = h;
        }

        public void show(Animator.AnimatorListener listener) {
            setVisibility(VISIBLE);
            // translationYBy is relative to the current offset, so show and hide must alternate
            // for the list to return to its start, and the outer flags enforce that. With a height
            // of 300 px, show moves by -300 and hide by +300, ending back at 0.
            ViewPropertyAnimator animator = this.animate().translationYBy(-containerHeight).setInterpolator(new AnticipateOvershootInterpolator()).setDuration(300);
            animator.setListener(listener);
        }

        public void hide(Animator.AnimatorListener listener) {
            ViewPropertyAnimator animator = this.animate().translationYBy(containerHeight).setInterpolator(new AnticipateOvershootInterpolator()).setDuration(300);
            animator.setListener(listener);
        }

        /**
         * Consumes every touch the rows do not take, so taps in gaps of the list never reach the
         * outer layout and close it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }

        private void rebuildItems() {
            // Old rows are cleared first, so calling setItems again replaces the list. With null
            // or empty items even the cancel row is left out.
            removeAllViews();
            if (items == null || items.size() == 0) {
                return;
            }
            int i = 0;
            for (String item : items) {
                TextView text = new TextView(getContext());
                text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(45)));
                text.setTextSize(16);
                text.setTextColor(0xFFFA5D5D);
                text.setGravity(Gravity.CENTER);
                text.setBackgroundColor(0xFFFFFFFF);
                text.setText(item);
                // The tag carries the item's text and its index, counted from 0 over the items
                // only, so the dividers do not shift positions.
                text.setTag(new ItemData(item, i));
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an item listener the tap does nothing, and the overlay is not
                        // hidden either.
                        if (itemClickListener != null) {
                            if (buttonClickListener != null) {
                                buttonClickListener.onClick2();
                            }
                            ItemData data = (ItemData) v.getTag();
                            if (data != null) {
                                itemClickListener.onItemClick(data.position, data.text);
                            }
                        }
                    }
                });
                addView(text);
                i++;
                // Dividers go only between items. For 3 items, i becomes 1 and 2 after the first
                // two rows, which both get a divider, then 3 after the last row, which gets none.
                if (i < items.size()) {
                    View dividerView = new View(getContext());
                    dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(0.5f)));
                    addView(dividerView);
                }
            }
            View dividerView = new View(getContext());
            // Integer division of the pixel value: a 1 dp value of 3 px gives a 1 px divider, and
            // a value of 1 px gives 0.
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(1) / 2));
            dividerView.setBackgroundColor(0xFFEFEFF4);
            addView(dividerView);

            TextView text = new TextView(getContext());
            text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(45)));
            text.setTextSize(16);
            text.setTextColor(0xFF333333);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(0xFFFFFFFF);
            text.setText("取消");
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hook is set in init, so cancel hides the overlay first and then notifies
                    // the optional cancel listener.
                    if (buttonClickListener != null) {
                        buttonClickListener.onClick2();
                    }
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
            addView(text);
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setCancelListener(OnCancelListener listener) {
            cancelListener = listener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String content);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private static class ItemData {
        public String text;
        public int position;

        ItemData(String t, int i) {
            text = t;
            position = i;
        }
    }

    /**
     * Internal hook wired in init to hide(). It is kept apart from the public listeners so the
     * rows can close the overlay.
     */
    private interface OnButtonClick {
        void onClick2();
    }
}
