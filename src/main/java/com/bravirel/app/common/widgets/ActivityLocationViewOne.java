/*
 * Shows a cycling banner carousel with indicator dots and routes a tap on a banner to a native
 * screen or a web page. showBanners turns the incoming items into Advert objects, rebuilds the
 * indicators, installs a SlideViewAdapter on the AutoSlideGallery, and wires selection and click
 * listeners. Both listeners map the gallery position back to a banner with a modulo, because the
 * adapter reports an endless count when there is more than one banner. updateAutoSlide,
 * pauseAutoSlide, setAutoSlide and resumeAutoSlide forward to the gallery, and updateAutoSlide
 * needs showBanners to have produced banners first.
 */
package com.bravirel.app.common.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.domain.ActivityLocationListData;
import com.bravirel.app.common.domain.Advert;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.SchemeUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.commonui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityLocationViewOne extends RelativeLayout implements View.OnClickListener {

    private AutoSlideGallery gallery;
    private LinearLayout indicatorContainer;
    /**
     * One indicator per banner, in banner order, filled only when there are at least two banners;
     * the selection listener highlights the entry that matches the current gallery position.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Banners currently shown; replaced on every non-empty showBanners call and read at click time
     * by the item-click listener.
     */
    private List<Advert> advertList;
    private View rootView;
    private Context context;

    public ActivityLocationViewOne(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ActivityLocationViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * Null or empty input returns early and leaves the earlier banners, indicators and listeners
     * untouched. isNewIndex picks the indicator style: false uses the slide_index_new drawable
     * with explicit wrap-content params, true uses the slide_index drawable.
     */
    public void showBanners(List<ActivityLocationListData.ActivityListItem> list, boolean isNewIndex) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Each item's picurl becomes the image URL and its jumpurl the click target, in list
        // order, so a folded gallery position is a direct index into this list.
        advertList = new ArrayList();

        for (ActivityLocationListData.ActivityListItem item : list) {
            Advert advert = new Advert();
            advert.setImage_url(item.picurl);
            advert.setTitle(item.title);
            advert.setUrl(item.jumpurl);
            advertList.add(advert);
        }

        // Indicators are rebuilt from scratch, so a repeat call never keeps dots from an earlier,
        // longer list.
        indicatorViews.clear();
        indicatorContainer.removeAllViews();

        // A single banner gets no indicator at all, so indicatorViews stays empty and the
        // selection listener below does nothing.
        if (list.size() > 1) {

            if (!isNewIndex) // 以前指示器
            {
                for (int i = 0; i < list.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(lp);
                    imageView.setImageResource(R.drawable.slide_index_new);
                    indicatorViews.add(imageView);
                    indicatorContainer.addView(imageView);
                    imageView.setSelected(false);
                    if (i != 0) {
                        MarginLayoutParams params = (MarginLayoutParams) imageView.getLayoutParams();
                    }
                }
            } else {
                // 小圆点指示器
                for (int i = 0; i < list.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.slide_index);
                    indicatorViews.add(imageView);
                    indicatorContainer.addView(imageView);
                    if (i != 0) {
                        MarginLayoutParams params = (MarginLayoutParams) imageView.getLayoutParams();
                    }
                }
            }
            // Marks the first banner as current before any selection event arrives.
            indicatorViews.get(0).setSelected(true);
        }

        // A new adapter and new listeners are set on each call, replacing those from any earlier
        // call.
        SlideViewAdapter adapter = new SlideViewAdapter(context, advertList);
        gallery.setAdapter(adapter);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (indicatorViews.size() > 0) {
                    // Adapter positions run far past the banner count, so the modulo folds them
                    // back; with 3 dots, position 7 highlights dot 1. The range check guards the
                    // index before all dots are cleared and one is selected.
                    int index = position % indicatorViews.size();
                    if (index >= 0 && index < indicatorViews.size()) {
                        for (int i = 0; i < indicatorViews.size(); i++) {
                            indicatorViews.get(i).setSelected(false);
                        }
                        indicatorViews.get(index).setSelected(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same modulo mapping as the indicators: with 4 banners, gallery position 9 opens
                // banner 1.
                int index = position % advertList.size();

                HashMap<String, String> map = new HashMap<String, String>();
                // The logged flash value is 1-based, so banner 0 is reported as 1.
                map.put("flash", (index + 1) + "");
                RLog.d("index", "index_banner", map);
                // The route is chosen by URL prefix, tested in this order; the first match wins
                // and anything unmatched falls through to the in-app web view.
                if (advertList.get(index).getUrl().startsWith("r360scheme://licaiaidrecordinvest")) {// 定期理财
                    InVokePluginUtils.inVokeActivity(context, 20, null);
                } else if (advertList.get(index).getUrl().startsWith("r360scheme://creditselectcard")) {// 选择卡房处理
                    // 使用解析工具解析参数
                    Map<String, String[]> params = WebViewActivity.getParamsMap(advertList.get(index).getUrl(), "utf-8");
                    // The target activity is addressed by class name within this app's package.
                    // Only the first value of bank_id, bank_name and color_id is forwarded, each
                    // only when the URL carries it.
                    Intent intent = new Intent();
                    intent.setClassName(ActivityLocationViewOne.this.getContext().getPackageName(),
                            "com.bravirel.creditapply.activity.CreditSelectCardActivity");
                    if (params.containsKey("bank_id")) {
                        intent.putExtra("bank_id", params.get("bank_id")[0]);
                    }
                    if (params.containsKey("bank_name")) {
                        intent.putExtra("bank_name", params.get("bank_name")[0]);
                    }
                    if (params.containsKey("color_id")) {
                        intent.putExtra("color_id", params.get("color_id")[0]);
                    }
                    context.startActivity(intent);

                } else if (advertList.get(index).getUrl().startsWith("r360scheme://newscheme")) {// 新原生页面scheme
                    SchemeUtil.invokeSchemeTargetPage(context, advertList.get(index).getUrl());
                } else {
                    // Default route: opens WebViewActivity with the banner's URL and title,
                    // passing the advert's post-login flag through putNeedPost.
                    context.startActivity(new WebViewActivity.WebViewIntentBuild(context, advertList.get(index).getUrl(),
                            advertList.get(index).getTitle()).putNeedPost(advertList.get(index).getIsPostloginParam()).build());
                }
            }
        });
    }

    /**
     * Inflates item_banner_view directly into this layout and hides its v_devide view. The
     * gallery's constructor has already scheduled sliding with its 5000 ms default, so the 3500 ms
     * set here applies only from the next time sliding restarts.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_view, this, true);
        gallery = (AutoSlideGallery) rootView.findViewById(R.id.advAsg);
        gallery.setDelay(3500);
        indicatorContainer = (LinearLayout) rootView.findViewById(R.id.index_dots);
        rootView.findViewById(R.id.v_devide).setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Makes the banner list look endless: with two or more adverts it reports Integer.MAX_VALUE
     * items, and every position is reduced modulo the list size.
     */
    public static class SlideViewAdapter extends AdapterBase<Advert> {
        public SlideViewAdapter(Context c, List<Advert> aItems) {
            super(c, aItems);
        }

        static class ViewHolder {
            ImageView image;
            TextView intro;
        }

        @Override
        public int getCount() {
            // With one advert the count is 1 and the gallery cannot scroll past it; with none it
            // is 0.
            return list.size() > 1 ? Integer.MAX_VALUE : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position % list.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A final copy of the holder, so the anonymous image listener can reach the ImageView
            // once the image arrives.
            final ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the view's tag instead of looking the child
            // views up again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.slide_item_view, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
                holder.intro = (TextView) convertView.findViewById(R.id.tvIntro);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            viewHolder = holder;
            Advert advert = list.get(position % list.size());
            if (advert != null) {
                // loadImage comes from AdapterBase; only the completion callback acts, resizing
                // the image once its real dimensions are known.
                loadImage(convertView, holder.image, advert.getImage_url(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (null != bitmap) {
                            float height = bitmap.getHeight();
                            float width = bitmap.getWidth();

                            // The cast requires ivImage to sit inside a RelativeLayout in
                            // slide_item_view.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                            params.width = UIUtil.INSTANCE.getmScreenWidth();
                            // The height keeps the bitmap's aspect ratio at full screen width: a
                            // 750x300 bitmap on a screen 1080 pixels wide gives 300 / 750 * 1080 =
                            // 432.
                            params.height = (int) (height / width * params.width * 1.0f);
                            viewHolder.image.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            return convertView;
        }

    }


    /**
     * Turns sliding on only for two or more banners and off for one; before showBanners has
     * produced banners it returns without touching the gallery. It sets only the gallery's flag: a
     * running timer keeps ticking and skips scrolling while the flag is off.
     */
    public void updateAutoSlide() {
        if (advertList == null || advertList.isEmpty() || gallery == null) {
            return;
        }

        if (advertList.size() > 1) {
            gallery.setAutoSlide(true);
        } else {
            gallery.setAutoSlide(false);
        }
    }

    /**
     * Cancels the gallery's timer but leaves its auto-slide flag as it was, so a later touch
     * release or resumeAutoSlide starts sliding again.
     */
    public void pauseAutoSlide() {
        if (gallery != null) {
            gallery.stopAutoSlide();
        }
    }

    public void setAutoSlide(boolean isAuto) {
        if (gallery != null) {
            gallery.setAutoSlide(isAuto);
        }
    }

    /**
     * Restarts the timer with the current delay; does nothing while the gallery's auto-slide flag
     * is false.
     */
    public void resumeAutoSlide() {
        if (gallery != null) {
            gallery.startAutoSlide();
        }
    }

}
