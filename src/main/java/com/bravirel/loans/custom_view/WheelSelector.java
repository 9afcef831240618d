/*
 * Bottom pop-up picker that shows a list of strings in a ListView and slides itself down when
 * dismissed. setCandidate must be called before any row is tapped, because the item click handler
 * reads the same list the adapter displays. Every button and item click first calls dismiss, then
 * notifies whichever listeners are set, skipping null ones. dismiss animates only while state is
 * 0; its end handler sets the bottom margin to baseMargin and state back to 1, so later calls do
 * nothing until state is 0 again. The parent must give this view RelativeLayout.LayoutParams.
 */
package com.bravirel.loans.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.loans.R;

import java.util.List;

/**
 * 底部滚动选择器
 */
public class WheelSelector extends FrameLayout {
    /**
     * Duration in milliseconds of the dismiss slide. It is static and not final, so one change
     * affects every instance.
     */
    private static int animationDuration = 500;
    private ListView contentList;
    private List<String> candidates;
    private TextView cancelButton;
    private OnSelectedListener selectedListener;
    private OnConformListener conformListener;
    private OnCancelListener cancelListener;
    OnAnimationListener animationListener;
    /**
     * 0 means shown and dismissable. The start value 1 makes dismiss a no-op, and dismiss's end
     * handler sets it back to 1.
     */
    int state = 1;
    /**
     * The dismiss slide ends offset - baseMargin pixels below the start. For example, offset 600
     * and baseMargin 0 move the view 600 px down.
     */
    int offset = 0;
    /**
     * 收起动画结束后设置的底部margin值
     */
    private int baseMargin;
    private SelectedConform selectedConformListener;

    public WheelSelector(Context context) {
        super(context);
        initViews();
    }

    public WheelSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WheelSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
     */
    public void setCancelBtnVisible(boolean visiable) {
        if (visiable)
            cancelButton.setVisibility(VISIBLE);
        else
            cancelButton.setVisibility(INVISIBLE);
    }

    private void initViews() {
        // Attaches the inflated layout as children of this FrameLayout, so the findViewById calls
        // below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.loan_widget_wheel_select, this, true);
        contentList = (ListView) findViewById(R.id.content_list);
        contentList.setDividerHeight(1);
        cancelButton = (TextView) findViewById(R.id.cancel_bt);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both callbacks index candidates by the clicked position, which matches the row
                // because the adapter shows that same list. The two listeners get the same pair in
                // opposite argument orders.
                dismiss();
                if (selectedConformListener != null)
                    selectedConformListener.onSelectedConform(candidates.get(position),
                            position);
                if (selectedListener != null)
                    selectedListener.onSelected(position, candidates.get(position));
            }
        });

        // The ok and cancel views are hidden with GONE but still get click handlers, so showing
        // them again restores their actions.
        TextView ok = (TextView) findViewById(R.id.ok);
        ok.setVisibility(GONE);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (conformListener != null) conformListener.onConform();
            }
        });
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setVisibility(GONE);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    public void setCandidate(List<String> candidate) {
        this.candidates = candidate;
        // A new adapter is built on each call and keeps the same list reference stored in
        // candidates.
        SelectWheelAdapter adapter = new SelectWheelAdapter(getContext(), candidate);
        contentList.setAdapter(adapter);
    }

    /**
     * 消失动画
     */
    public void dismiss() {
        // The cast runs before the state check, so a parent with a different LayoutParams type
        // throws here even when no animation runs.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (state == 0) {
            TranslateAnimation inAnimation = new TranslateAnimation(0, 0, 0, offset - baseMargin);
            inAnimation.setInterpolator(new DecelerateInterpolator());
            inAnimation.setDuration(animationDuration);
            // Stops any running animation first so the new slide starts from the view's laid-out
            // position.
            if (getAnimation() != null) {
                getAnimation().cancel();
                clearAnimation();
            }
            startAnimation(inAnimation);
            // startAnimation only schedules the animation for a later frame, so the listener
            // attached here still receives the start callback.
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animationListener != null)
                        animationListener.onAnimationStart2();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animationListener != null)
                        animationListener.onAnimationEnd2();
                    // Applies baseMargin as the resting bottom margin and removes the finished
                    // animation, then marks the selector as hidden by setting state to 1.
                    params.bottomMargin = baseMargin;
                    setLayoutParams(params);
                    clearAnimation();
                    state = 1;
                }
            });
        }
    }

    /**
     * 选择项目回调接口
     */
    public interface OnSelectedListener {
        public void onSelected(int index, String item);
    }

    public interface OnCancelListener {
        public void onCancel();
    }

    public interface OnConformListener {
        public void onConform();

    }

    /**
     * 下拉控件的动画事件:
     * 1. onAnimationStart2   动画开始事件
     * 2. onAnimationEnd2     动画结束事件
     */
    public interface OnAnimationListener {
        /**
         * Not called from this class. dismiss reports only onAnimationStart2 and onAnimationEnd2.
         */
        public void onAnimationPrepare();

        public void onAnimationIdle();

        public void onAnimationStart2();  //动画开始

        public void onAnimationEnd2();  //动画结束
    }

    /**
     * Still honored: an item click calls this listener before the OnSelectedListener.
     */
    @Deprecated
    public void setSelectedConform(SelectedConform SelectedConform) {
        this.selectedConformListener = SelectedConform;
    }

    public interface SelectedConform {
        public void onSelectedConform(String item, int index);
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setOnConformListener(OnConformListener conformListener) {
        this.conformListener = conformListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    public void setOnAnimationListener(OnAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Adapter over the caller's list. getItemId returns 0 for every row, so ids cannot tell rows
     * apart.
     */
    static class SelectWheelAdapter extends BaseAdapter {
        private Context context;
        private List<String> items;

        SelectWheelAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When ListView passes a recycled row, its tagged holder is reused, which avoids
            // another inflate and findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.loan_wheel_text_centered, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String item = items.get(position);
            // A null entry skips setText, but getCount still counts it as a row.
            if (item != null) {
                holder.label.setText(item);
            }
            return convertView;
        }

        static class ViewHolder {
            TextView label;
        }
    }
}
