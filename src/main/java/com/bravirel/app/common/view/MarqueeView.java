/*
 * A ViewFlipper that scrolls text vertically. startWithText waits for layout, and showText cuts
 * the string into chunks sized to the view's width. setupFlipper, posted to the UI queue, then
 * shows the first chunk and starts flipping when there are several. After each in-animation ends,
 * the next chunk is written into a recycled or new TextView tagged with its index, which
 * getPosition reads back for click callbacks. Style values come from XML attributes read in
 * initAttrs.
 */
package com.bravirel.app.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bravirel.app.commonui.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    private int interval = 3000;//view间切换的时间
    private boolean hasAnimDuration = false;//是否设置了动画时间
    private int animDuration = 1000;//切换动画时间
    private int textSize = 14;//字体大小
    private int textColor = 0;//字体的颜色
    private boolean singleLine = false;//是否单行
    private int gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;//内容对齐方式
    private boolean hasDirection = false;//是否设置了方向
    private int direction = 0;//第一次进入是起始方向，默认是起始方向

    @AnimRes private int inAnimRes = R.anim.text_in_bottom;
    @AnimRes private int outAnimRes = R.anim.text_out_top;
    private OnItemClickListener itemClickListener;//itemClick

    private int currentIndex;//当前的index
    private List<CharSequence> notices = new ArrayList<>();//内容的集合

    public MarqueeView(Context context) {
        this(context,null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs,0);
    }


    /** 初始化属性
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        interval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        // Recorded separately because a duration overrides the animation resources' own durations
        // only when this attribute was given.
        hasAnimDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration,animDuration);
        singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine,false);
        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)){
            // The dimension arrives in pixels and is converted to sp, the unit
            // TextView.setTextSize(float) expects; textSize also serves as the per-character width
            // in showText.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = Utils.pxToSp(context,textSize);
        }
        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor,context.getResources().getColor(R.color.load_txt_color_3));

        int gravityType = typedArray.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        // Values other than 0, 1 and 2 keep the default left, vertically centred alignment.
        switch (gravityType){
            case 0: gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;break;
            case 1: gravity = Gravity.CENTER;break;
            case 2: gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;break;
        }

        hasDirection = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvDirection);
        direction = typedArray.getInt(R.styleable.MarqueeViewStyle_mvDirection, direction);

        if (hasDirection){
            switch (direction) {
                case 0: inAnimRes = R.anim.text_in_bottom; outAnimRes = R.anim.text_out_top; break;
            }
        }else {
            inAnimRes = R.anim.text_in_bottom;
            outAnimRes = R.anim.text_out_top;
        }

        typedArray.recycle();

        setFlipInterval(interval);
    }

    /** Shows the text, cut into lines as wide as the view, once the view has been laid out. */
    public void startWithText(String text) {
        MarqueeLayoutListener listener = new MarqueeLayoutListener();
        listener.marqueeView = this;
        listener.text = text;
        listener.inAnim = inAnimRes;
        listener.outAnim = outAnimRes;
        getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /** 解析文本的内容
     */
    void showText(String text,@AnimRes int inAnim,@AnimRes int outAnim) {
        int length = text.length();//内容的长度
        int width = Utils.pxToDp(getContext(),getWidth());//以dp为单位的宽度

        // A zero width leaves no line length to compute, so the view must have a real width before
        // text is shown.
        if (width == 0) throw new RuntimeException("Please set the width of MarqueeView !");

        // Each character is taken as textSize dp wide; e.g. 300 dp at textSize 14 allows 21
        // characters per line.
        int perTextNumber = width / textSize;//每行展示的文字数量

        List<CharSequence> parseTextList = new ArrayList<>();
        if (length <= perTextNumber){//不需要解析
            parseTextList.add(text);
        }else {
            //分隔字符串
            int number = length / perTextNumber + ((length % perTextNumber == 0) ? 0 : 1);
            // number is the length divided by the line length, rounded up; e.g. 50 characters at
            // 21 per line give 2 + 1 = 3 chunks, cut at 0-21, 21-42 and 42-50, with the last
            // clipped to the length.
            for (int i = 0; i < number; i++) {
                parseTextList.add(text.substring(i * perTextNumber, ((i + 1) * perTextNumber >= length ? length : (i + 1) * perTextNumber)));
            }
        }
        // A new list is filled, so a list passed to setNotices is left untouched.
        notices = new ArrayList<>();
        notices.addAll(parseTextList);

        postSetup(inAnim,outAnim);
    }

    /** 通过post发送消息设置动画
     */
    private void postSetup(final @AnimRes int inAnim, final @AnimRes int outAnim) {
        // Posting defers flipper setup to a later pass of the UI thread's message queue, after the
        // current layout callback returns.
        post(new Runnable() {
            @Override public void run() {
                setupFlipper(inAnim,outAnim);
            }
        });
    }

    /** 初始化TextView和动画
     */
    private void setupFlipper(@AnimRes int inAnim, @AnimRes int outAnim){
        // Clears old children and any running animation so a repeated showText starts again from
        // the first chunk.
        removeAllViews();
        clearAnimation();
        currentIndex = 0;//重置位置
        addView(createTextView(notices.get(currentIndex)));//初始化第一个textView并加入

        // With a single chunk, setupFlipper loads no animations and starts no flipping, so that
        // chunk is shown still.
        if (notices.size() > 1){
            loadAnimations(inAnim, outAnim);
            startFlipping();
        }
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}

                @Override public void onAnimationEnd(Animation animation) {
                    // Each finished in-animation advances currentIndex, wrapping to 0 past the
                    // last chunk, and prepares the view for the following flip.
                    currentIndex++;
                    if (currentIndex >= notices.size()) currentIndex = 0;
                    TextView textView = createTextView(notices.get(currentIndex));
                    // Only a newly created TextView needs adding; a reused child is already in the
                    // flipper.
                    if (textView.getParent() == null) addView(textView);
                }

                @Override public void onAnimationRepeat(Animation animation) {}
            });
        }
    }

    /** 创建一个TextView
     */
    private TextView createTextView(CharSequence text){
        // Reuses the child in the slot after the displayed one, modulo 3. A new TextView is made
        // and added only when that slot is empty, so createTextView adds no child once three
        // exist.
        TextView tv = (TextView) getChildAt((getDisplayedChild() + 1) % 3);//获取下一个位置的View
        if (tv == null) {//判断是否是第一次初始化
            tv = new TextView(getContext());
            tv.setGravity(gravity);//对齐方式
            tv.setTextColor(textColor);//设置字条的颜色
            tv.setTextSize(textSize);//字体大小
            tv.setSingleLine(singleLine);//是否是单行
        }
        tv.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(getPosition(), (TextView) v);
            }
        });

        tv.setText(text);//设置文字
        // The tag records the chunk index so getPosition can report which chunk a clicked view
        // shows.
        tv.setTag(currentIndex);//设置标示位
        return tv;
    }

    /** 获取当前View的Position
     */
    public int getPosition(){
        return Integer.parseInt(String.valueOf(getCurrentView().getTag()));
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /** 设置显示的内容
     */
    public void setNotices(List<CharSequence> notices){
        // The list is stored as given, but the next showText replaces it with its own chunks.
        this.notices = notices;
    }

    /** 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, TextView textView);
    }

    /** 加载动画
     */
    private void loadAnimations(@AnimRes int inAnim, @AnimRes int outAnim){
        Animation bottom2Top = AnimationUtils.loadAnimation(getContext(), inAnim);
        // Both animations get the same duration, and only when mvAnimDuration was set.
        if (hasAnimDuration) bottom2Top.setDuration(animDuration);
        setInAnimation(bottom2Top);

        Animation top2Bottom = AnimationUtils.loadAnimation(getContext(), outAnim);
        if (hasAnimDuration) top2Bottom.setDuration(animDuration);
        setOutAnimation(top2Bottom);
    }
}
