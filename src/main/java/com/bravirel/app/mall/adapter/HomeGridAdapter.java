/*
 * Binds each category from the list to a grid cell that shows an icon, a title and a description.
 * A cell is inflated only when there is none to recycle. Its child views are looked up once and
 * cached in a holder stored as the cell's tag.
 */
package com.bravirel.app.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.R;
import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.domain.HomeData;

import java.util.List;

public class HomeGridAdapter extends AdapterBase<HomeData.Category> {

    public HomeGridAdapter(Context context, List<HomeData.Category> container) {
        super(context,container);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no cell to recycle, so a new one is inflated and its
        // three children are found and cached this once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mall_item_home_grid, parent, false);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            holder.descText = (TextView) convertView.findViewById(R.id.desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomeData.Category data = list.get(position);
        // A null item leaves the cell untouched, so a recycled cell would keep showing the
        // previous item's icon and text.
        if (data != null) {
            loadImage(holder.iconImage,data.img);
            holder.titleText.setText(data.name);
            holder.descText.setText(data.desc);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iconImage;
        TextView titleText;
        TextView descText;
    }
}
