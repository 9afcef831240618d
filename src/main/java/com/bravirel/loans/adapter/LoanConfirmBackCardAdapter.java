/*
 * Renders each bank-card entry of a list as a row showing the bank logo, a checked or unchecked
 * marker, and the bank name followed by the card text in parentheses. Rows are recycled through a
 * ViewHolder stored as the row's tag, so child views are looked up only when a row is first
 * inflated.
 */
package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.utils.PictureUtil;
import com.bravirel.app.common.widgets.widget.RoundedImageView;
import com.bravirel.loans.R;
import com.bravirel.loans.domain.FastLoanBankCard;

import java.util.List;

public class LoanConfirmBackCardAdapter extends AdapterBase<FastLoanBankCard.BankCardItem>{

	public LoanConfirmBackCardAdapter(Context context,
			List<FastLoanBankCard.BankCardItem> list) {
		super(context, list);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_config_bankcard,null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            viewHolder.selectBox = (ImageView) convertView.findViewById(R.id.cb_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, which leaves a recycled row showing whatever it was last
		// bound to.
		final  FastLoanBankCard.BankCardItem data = list.get(position);
		if(data != null)
		{
			PictureUtil.setCachedImageNeedCompleteDefault(context, viewHolder.icon,
                    data.bank_logo,  R.drawable.rong360_empty_view_img);
	    	// The marker follows isSelect alone; nothing in this adapter changes that flag.
	    	if(data.isSelect){
	    		viewHolder.selectBox.setImageResource(R.drawable.loan_confirm_bk_checked);
	    	}else{
	    		viewHolder.selectBox.setImageResource(R.drawable.loan_confirm_bk_unchecked);
	    	}
			// For example open_bank "X" and bank_card "1234" give the text "X(1234)".
			viewHolder.bankName.setText(data.open_bank +"(" + data.bank_card +")");
		}
		return convertView;
	}
	
	static class ViewHolder {
		RoundedImageView icon;
        ImageView selectBox;
        TextView bankName;
	}

}
