/*
 * Shows menu entries as rows of an icon and a name, recycling rows through a ViewHolder kept as
 * each row's tag.
 */
package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.loans.R;
import com.bravirel.loans.domain.LoanMainData;

import java.util.List;

/**
 * Entries come from the list passed at construction, and each position indexes that list directly.
 */
public class LoanMainMenuAdapter extends AdapterBase<LoanMainData.LoanMenu>{

	public LoanMainMenuAdapter(Context context, List<LoanMainData.LoanMenu> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_loan_main_menu,null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final LoanMainData.LoanMenu item = list.get(position);
        if (item != null) {
            // The icon is loaded from the entry's icon value by the inherited loadImage, which
            // also receives the row view. A null entry leaves the row as it was last bound.
            loadImage(convertView, viewHolder.icon, item.icon);
            viewHolder.name.setText(item.name);
        }

        return convertView;
	}
	static class ViewHolder {
        ImageView icon;
		TextView name;
	}

}
