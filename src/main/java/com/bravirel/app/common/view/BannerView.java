/*
 * Builds an auto-sliding banner from an inflated layout that holds an AutoSlideGallery and a row
 * of indicator dots. The package-level fields dotViews, adverts, logTag and activity are shared
 * with BannerDotSelectedListener and BannerItemClickListener, which read them when the gallery
 * selects a slide or is tapped. SlideViewAdapter gives the gallery an endless-seeming list by
 * reporting a huge count and wrapping positions back onto its adverts. It resizes each slide to
 * the screen width once its image loads.
 */
package com.bravirel.app.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.domain.Advert;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.AutoSlideGallery;
import com.bravirel.app.commonui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * banner
 */
public class BannerView extends RelativeLayout implements View.OnClickListener {


    private AutoSlideGallery gallery;

    private LinearLayout indexDots;


    List<ImageView> dotViews = new ArrayList<ImageView>();

    List<Advert> adverts;

    String logTag;

    Activity activity;

    public BannerView(Context context) {
        super(context);
        // The context must be an Activity, since the click listener starts screens through this
        // field; any other context fails this cast.
        activity = (Activity) context;
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private View rootView;

    private void initView() {
        // Passing this view as root with attach set to true makes the inflated layout its
        // children, so the views found below live inside the banner.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_view, this, true);
        gallery = (AutoSlideGallery) rootView.findViewById(R.id.advAsg);

        indexDots = (LinearLayout) rootView.findViewById(R.id.index_dots);
    }

    @Override
    public void onClick(View v) {

    }


    public void setAutoSlide(boolean startStop) {
        if (gallery != null) {
            gallery.setAutoSlide(startStop);
        }
    }


    public static class SlideViewAdapter extends AdapterBase<Advert> {

        @Override
        public int getCount() {
            // More than one advert yields Integer.MAX_VALUE so the gallery can scroll without end;
            // one advert gives 1 and an empty list gives 0, so neither loops.
            return list.size() > 1 ? Integer.MAX_VALUE : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Wraps any position back into the list; e.g. 3 adverts and position 7 give item 7 % 3
            // = 1.
            return list.get(position % list.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when no convertView is offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.slide_item_view, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.ivImage);
                viewHolder.intro = (TextView) convertView.findViewById(R.id.tvIntro);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Advert item = list.get(position % list.size());
            if (null != item) {
                // A final copy is needed so the anonymous listener can reach the holder's image.
                final ViewHolder viewHolder1 = viewHolder;
                loadImage(convertView,viewHolder.image, item.getImage_url(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            float heightScale = bitmap.getHeight();
                            float widthScale = bitmap.getWidth();
                            // Keeps the bitmap's aspect ratio at screen width; e.g. a 750x300
                            // bitmap on a 1080 px wide screen gives scale 0.4 and height 432.
                            float scale = heightScale / widthScale;
                            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) viewHolder1.image.getLayoutParams();
                            imgParams.width = UIUtil.INSTANCE.getmScreenWidth();
                            imgParams.height = (int) (imgParams.width * 1.0f * scale);
                            viewHolder1.image.setLayoutParams(imgParams);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

            }

            return convertView;
        }

        protected SlideViewAdapter() {
            super(null);
        }

        static class ViewHolder {
            ImageView image;
            TextView intro;
        }


    }
}
