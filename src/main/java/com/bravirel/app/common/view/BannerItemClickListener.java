/*
 * Routes a tap on a banner slide. The gallery position is folded back onto the advert list and the
 * tap is logged. The advert's URL is then tested against three scheme prefixes in turn, and the
 * first match opens a plugin screen, a card-selection screen or a scheme handler. Any other URL
 * opens in WebViewActivity.
 */
package com.bravirel.app.common.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.domain.Advert;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.SchemeUtil;

import java.util.HashMap;
import java.util.Map;

class BannerItemClickListener implements AdapterView.OnItemClickListener{

    BannerView banner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Gallery positions run past the advert count when the adapter loops, so the modulo
        // recovers the advert index; e.g. 4 adverts and position 9 give advert 1.
        int realPosition = position % banner.adverts.size();
        HashMap params = new HashMap();
        // Logs the 1-based slot number and the advert title under the banner's log tag.
        params.put("flash", (realPosition + 1) + "");
        params.put("type",  (banner.adverts.get(realPosition)).getTitle());
        RLog.d(banner.logTag,"index_banner",params);
        if((banner.adverts.get(realPosition)).getUrl().startsWith("r360scheme://licaiaidrecordinvest")){
            InVokePluginUtils.inVokeActivity(banner.activity, 20, null);
        }else  if((banner.adverts.get(realPosition)).getUrl().startsWith("r360scheme://creditselectcard")){
            // Only the first value of each of bank_id, bank_name and color_id is forwarded, and
            // each extra is set only when the URL carries that parameter.
            Map<String, String[]> requestMap = WebViewActivity.getParamsMap(banner.adverts.get(realPosition).getUrl(), "utf-8");
            Intent intent1 = new Intent();
            intent1.setClassName(banner.getContext().getPackageName(), "com.bravirel.creditapply.activity.CreditSelectCardActivity");
            if (requestMap.containsKey("bank_id")) {
                intent1.putExtra("bank_id", requestMap.get("bank_id")[0]);
            }
            if (requestMap.containsKey("bank_name")) {
                intent1.putExtra("bank_name", requestMap.get("bank_name")[0]);
            }
            if (requestMap.containsKey("color_id")) {
                intent1.putExtra("color_id", requestMap.get("color_id")[0]);
            }
            banner.activity.startActivity(intent1);
        }else if (banner.adverts.get(realPosition).getUrl().startsWith("r360scheme://newscheme")) {
            SchemeUtil.invokeSchemeTargetPage(banner.activity, banner.adverts.get(realPosition).getUrl());
        }else {
            Intent intent = new WebViewActivity.WebViewIntentBuild(banner.activity, banner.adverts.get(realPosition).getUrl(), banner.adverts.get(realPosition).getTitle())
                    .putNeedPost(banner.adverts.get(realPosition).getIsPostloginParam()).build();
            banner.activity.startActivity(intent);
        }
    }
}
