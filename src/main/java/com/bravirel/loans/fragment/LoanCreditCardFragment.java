/*
 * Shows the recommended credit cards returned by a presenter, and passes the header option and
 * change notices to the hosting callBack. initView builds the views and the presenter, which
 * answers through showCreditCards or showRetryView. The dataLoaded flag is set once the views
 * exist and is cleared whenever a load starts, so the first load runs once the page is both laid
 * out and visible, whichever happens last. A shared preference flag, credit_need_update, forces
 * one extra reload the next time the page becomes visible. Tapping a row opens the card detail
 * route for that card.
 */
package com.bravirel.loans.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.ProgressManager;
import com.bravirel.app.common.widgets.RoundCornerImageView;
import com.bravirel.loans.R;
import com.bravirel.loans.contract.LoanCreditCardFragmentContract;
import com.bravirel.loans.domain.LoanCreditCardData;
import com.bravirel.loans.fragment.base.LoanCreditBaseFragment;
import com.bravirel.loans.presenter.LoanCreditCardFragmentPresenter;
import com.bravirel.loans.widgets.LinearLayoutForListView;
import com.bravirel.srouter.api.SimpleRouter;

import java.util.List;

public class LoanCreditCardFragment extends LoanCreditBaseFragment implements LoanCreditCardFragmentContract.View{

    private LinearLayoutForListView reportList;
    private FrameLayout headerContainer;
    LoanCreditCardFragmentContract.Presenter presenter;
    ProgressManager progressManager;

    public LoanCreditCardFragment() {
    }

    public LoanCreditCardFragment(Context context,CallBack callBack) {
        super(context);
        this.callBack=callBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_creditcard_fragment_layout;
    }

    @Override
    protected void initData() {
        initPageName();
    }

    @Override
    protected void initView(View rootView) {
        reportList = (LinearLayoutForListView) rootView.findViewById(R.id.report_list);
        headerContainer = (FrameLayout) rootView.findViewById(R.id.header);
        headerContainer.addView(getHeaderView());
        progressManager=new ProgressManager(rootView);
        presenter=new LoanCreditCardFragmentPresenter(this);
        // Marking the views ready here lets onVisibilityChanged start the first load later if the
        // page is not visible yet. Clearing the flag before loadData keeps that later call from
        // loading a second time.
        dataLoaded = true;
        if (isVisibleToUser && dataLoaded) {
            RLog.d("liquidate_credit_card", "page_start");
            dataLoaded = false;
            presenter.loadData();
        }
    }

    @Override
    protected void onDataReady() {

    }

    @Override
    protected void onPauseView() {

    }


    /**
     * The passed text is ignored and an empty string is always forwarded; without a
     * loadingCallback this does nothing.
     */
    @Override
    public void showLoadingView(String s) {
        if (loadingCallback!=null){
            loadingCallback.showLoadingView("");
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadingCallback!=null){
            loadingCallback.hideLoadingView();
        }
    }

    /**
     * Null data only hides the loading view and sends no notices. An empty or missing rec_card
     * leaves whatever adapter the list already had, yet the callback is still told that content
     * changed and that data loaded.
     */
    @Override
    public void showCreditCards(LoanCreditCardData data) {
        hideLoading(null);
        if (data != null) {
            if (data.credit_head_option!=null&&callBack!=null){
                callBack.updateHeader(data.credit_head_option,pageName);
            }
            if (data.rec_card != null && data.rec_card.size() > 0) {
                LoanCreditCardItemAdapter adapter = new LoanCreditCardItemAdapter(getContext(), data.rec_card);
                reportList.setAdapter(adapter);
            }
            if (callBack!=null){
                callBack.onContentChanged();
                callBack.onDataLoaded();
            }
        }

    }

    @Override
    public void showRetryView() {
        hideLoading(null);
        // The retry button reuses the same presenter, so a successful retry lands back in
        // showCreditCards.
        showErrorView(null, "",new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showLoading(null, "");
                presenter.loadData();
            }
        });
    }

    /**
     * Clearing dataLoaded stops a following visibility change from firing a second load when
     * initView left the flag set.
     */
    @Override
    public void refreshData() {
        presenter.loadData();
        dataLoaded = false;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser){
            RLog.d("liquidate_credit_card", "page_start");
        }
        this.isVisibleToUser = isVisibleToUser;
        // The presenter check covers a visibility change that arrives before initView. The
        // preference flag is removed once used, so it triggers only one reload. Clearing
        // dataLoaded keeps the next block from loading again in the same call. That next block
        // needs no null check, because dataLoaded only turns true in initView after the presenter
        // exists.
        if (this.isVisibleToUser && presenter != null && SharePManager.getInstance().getBoolean("credit_need_update")) {
            presenter.loadData();
            dataLoaded = false;
            SharePManager.getInstance().remove("credit_need_update");
        }

        if (isVisibleToUser && dataLoaded) {
            dataLoaded = false;
            presenter.loadData();
        }
        super.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    protected void initPageName() {
        this.pageName ="credit_card";
    }

    public class LoanCreditCardItemAdapter extends AdapterBase<LoanCreditCardData.Reccarditem> {

        List<LoanCreditCardData.Reccarditem> products;
        Context context;

        public LoanCreditCardItemAdapter(Context context, List<LoanCreditCardData.Reccarditem> objects) {
            super(context, objects);
            this.products = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHodler holder = null;


            if (convertView == null) {
                // A new row is inflated only when no recycled view is given; its holder is kept as
                // the default tag so later reuse skips the findViewById lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.loan_creditcard_limit_item_new, null);
                holder = new ViewHodler();
                holder.image = (RoundCornerImageView) convertView.findViewById(R.id.iv_credit_img);
                holder.limit = (TextView) convertView.findViewById(R.id.specialLimit);
                holder.speed = (TextView) convertView.findViewById(R.id.speed);
                holder.title = (TextView) convertView.findViewById(R.id.specialTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(products.get(position).card_image,holder.image);
            holder.title.setText(products.get(position).card_name);
            holder.limit.setText(products.get(position).limit);
            holder.speed.setText(products.get(position).speed);
            // The item is stored under a keyed tag, apart from the holder, so the click listener
            // reads the item for the row's current position even after the view has been recycled.
            convertView.setTag(R.id.specialLimit, products.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LoanCreditCardData.Reccarditem item = (LoanCreditCardData.Reccarditem) view.getTag(R.id.specialLimit);
                    Intent intent = new Intent();
                    intent.putExtra("creditCardIDMD5", item.card_id_md5);
                    intent.putExtra("apply_from", "home_cardvalue");
                    // Routes to the card description page, identified by the item's card_id_md5
                    // and tagged with a fixed apply_from.
                    SimpleRouter.getInstance().open(context,"/creditcard/carddespage",intent);

                }
            });
            return convertView;
        }
    }

    /**
     * Caches the image, title, limit and speed views of one card row.
     */
    public class ViewHodler{
        RoundCornerImageView image;
        TextView title;
        TextView limit;
        TextView speed;
    }

}
