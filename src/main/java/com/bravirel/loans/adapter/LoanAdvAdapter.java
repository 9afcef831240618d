package com.bravirel.loans.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.domain.Advert;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Banner images for the gallery; a tap opens the banner's page.
 */
public class LoanAdvAdapter extends BaseAdapter {
    private final Context context;
    private final List<Advert> adverts;

    public LoanAdvAdapter(Context context, List<Advert> adverts) {
        this.context = context;
        this.adverts = adverts;
    }

    @Override
    public int getCount() {
        return adverts == null ? 0 : adverts.size();
    }

    @Override
    public Advert getItem(int position) {
        return adverts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        final Advert advert = getItem(position);
        if (!TextUtils.isEmpty(advert.getImage_url())) {
            ImageLoader.getInstance().displayImage(advert.getImage_url(), image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(advert.getUrl())) {
                    WebViewActivity.invoke(context, advert.getUrl(), advert.getTitle());
                }
            }
        });
        return image;
    }
}
