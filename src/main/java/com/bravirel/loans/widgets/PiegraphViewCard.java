package com.bravirel.loans.widgets;

import android.content.Context;

import com.bravirel.loans.domain.OrderDesData;

/**
 * Pie graph of an order's cost items (calc_data.allCost), drawn by the piece-income card.
 */
public class PiegraphViewCard extends com.bravirel.pieceincome.widgets.PiegraphViewCard {

    public PiegraphViewCard(Context context, OrderDesData.CalculateData data, PieClickListener listener) {
        super(context, listener);
        if (data != null && data.allCost != null) {
            float[] values = new float[data.allCost.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = parse(data.allCost.get(i).value);
            }
            setValues(values);
        }
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
