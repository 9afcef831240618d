package com.bravirel.loans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.loans.domain.productdes.ProductDetailInfo;

import java.util.List;

/**
 * Process steps of a product as a time line; steps up to the current one are highlighted.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.StepHolder> {
    private final Context context;
    private final int count;
    private final List<ProductDetailInfo.Step> steps;
    private int currentStep = -1;

    public TimeLineAdapter(Context context, int count, List<ProductDetailInfo.Step> steps) {
        this.context = context;
        this.count = count;
        this.steps = steps;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        notifyDataSetChanged();
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(24, 12, 24, 12);
        return new StepHolder(view);
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        ProductDetailInfo.Step step = steps.get(position);
        holder.text.setText((position + 1) + ". " + step.text + (step.desc != null ? "\n" + step.desc : ""));
        holder.text.setTextColor(position <= currentStep ? Color.rgb(0x15, 0x65, 0xc0) : Color.DKGRAY);
    }

    @Override
    public int getItemCount() {
        return Math.min(count, steps.size());
    }

    static class StepHolder extends RecyclerView.ViewHolder {
        final TextView text;

        StepHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
