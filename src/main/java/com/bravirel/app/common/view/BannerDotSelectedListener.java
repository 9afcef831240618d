/*
 * Keeps the banner's indicator dots in step with the gallery: each selection maps the gallery
 * position onto a dot by modulo and marks only that dot as selected.
 */
package com.bravirel.app.common.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class BannerDotSelectedListener implements AdapterView.OnItemSelectedListener{

    BannerView banner;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (banner.dotViews.size() > 0){
            // Example: with 3 dots, position 1000 gives 1000 % 3 = 1, which is the second dot.
            int index = position % banner.dotViews.size();
            if (index >= 0 && index < banner.dotViews.size()){
                for(int i = 0;i < banner.dotViews.size();i++){
                    banner.dotViews.get(i).setSelected(false);
                }
                banner.dotViews.get(index).setSelected(true);
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
