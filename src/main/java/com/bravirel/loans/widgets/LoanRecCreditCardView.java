/*
 * Shows recommended credit cards read from a local JSON cache and opens a card's detail page
 * through the router when a row is tapped. loadCards fills the list from getCreditProductData,
 * which parses the cached string with Gson. The cards field it sets is also what the click handler
 * indexes, so rows and positions line up. Ids and colours come from the commonui R class, while
 * the layout is named through the loans R class.
 */
package com.bravirel.loans.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.domain.CreditMainHotCards;
import com.bravirel.app.common.utils.ACache;
import com.bravirel.app.common.utils.BaseCommonUtil;
import com.bravirel.app.common.widgets.ListViewForScrollView;
import com.bravirel.app.commonui.R;
import com.bravirel.loans.adapter.LoanRecCreditCardAdapter;
import com.bravirel.srouter.api.SimpleRouter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 信用卡推荐
 */
public class LoanRecCreditCardView extends LinearLayout{

    private ListViewForScrollView cardList;
    /**
     * Null until loadCards finds cached cards; it holds the same list the adapter was built from.
     */
    List<CreditMainHotCards> cards;

    public LoanRecCreditCardView(Context context) {
        super(context);
        initViews();
    }

    public LoanRecCreditCardView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(getResources().getColor(R.color.white));

        View view = LayoutInflater.from(getContext()).inflate(com.bravirel.loans.R.layout.loan_rec_credit_card, this, true);

        cardList = view.findViewById(R.id.recCreditcards_list);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes cards directly, matching the adapter built from that list.
                CreditMainHotCards card = cards.get(position);
                openCardDetail(card);

            }
        });

    }

    /**
     * Passes the card's md5 id and the source "credit" as extras, and lets the router open
     * "/creditcard/carddespage".
     */
    public void openCardDetail(CreditMainHotCards card){
        Intent intent = new Intent();
        intent.putExtra("creditCardIDMD5", card.card_id_md5);
        // 申请来源
        intent.putExtra("apply_from", "credit");
        SimpleRouter.getInstance().open(getContext(), "/creditcard/carddespage", intent);
    }

    public void loadCards(){
        List<CreditMainHotCards> cache = getCreditProductData();
        // With no usable cache, the adapter and cards are left as they were, so an earlier list
        // stays shown.
        if (cache!=null) {
            cards = cache;

            LoanRecCreditCardAdapter recCardAdapter = new LoanRecCreditCardAdapter(getContext(), cards);
            cardList.setAdapter(recCardAdapter);

        }
    }

    /**
     * 获取信用卡缓存
     */
    public List<CreditMainHotCards> getCreditProductData() {
        // Returns null for a missing or empty string, a null parse result or an empty list, so
        // callers need test only for null.
        String str = ACache.get(BaseApplication.baseApplication).getAsString("rec_creditcard_a_cache");
        if (!TextUtils.isEmpty(str)) {
            // The anonymous TypeToken subclass keeps the List<CreditMainHotCards> element type
            // available to Gson at runtime.
            Type type = new TypeToken<List<CreditMainHotCards>>() {}.getType();
            List<CreditMainHotCards> cache = (List<CreditMainHotCards>) BaseCommonUtil.fromJson(str, type);
            if (cache != null && cache.size() > 0) {
                return cache;
            }
        }
        return null;
    }
}
