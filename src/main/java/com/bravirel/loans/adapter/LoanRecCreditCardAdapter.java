/*
 * Renders recommended credit cards as rows with the card name, maximum limit, approval speed and
 * card image. Rows are recycled through a ViewHolder kept as each row's tag, and card images are
 * loaded through the inherited loadImage.
 */
package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.domain.CreditMainHotCards;
import com.bravirel.loans.R;

import java.util.List;

public class LoanRecCreditCardAdapter extends AdapterBase<CreditMainHotCards>{

    public LoanRecCreditCardAdapter(Context context,
                                    List<CreditMainHotCards> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_loan_rec_credit_card,null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.specialTitle);
            viewHolder.limit = (TextView) convertView.findViewById(R.id.specialLimit);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_credit_img);
            viewHolder.applyTime = (TextView)convertView.findViewById(R.id.applyCardTime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null card skips all binding, so a recycled row keeps its earlier content.
        final CreditMainHotCards item = list.get(position);
        if(item != null){
            viewHolder.title.setText(item.card_name);
            // max_limit and check_speed are shown exactly as given, with no unit or formatting
            // added here.
            viewHolder.limit.setText(item.max_limit);
            // The default bank logo is set first, so a recycled row does not keep the previous
            // card's picture unless loadImage replaces it.
            viewHolder.image.setImageResource(com.bravirel.app.commonui.R.drawable.default_bank_logo);// 默认图
            viewHolder.applyTime.setText(item.check_speed);

            loadImage(convertView,viewHolder.image,item.card_image,true);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView limit;
        TextView applyTime;
    }

}
