package com.bravirel.loans.activity;

import android.text.TextUtils;

import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.domain.order.OrderList;

/**
 * Handler for an order query. The activity field must be assigned before the response arrives.
 */
class LoanJisuListActivity$4 extends
    HttpResponseHandler<OrderList> {

  LoanJisuListActivity activity;

  @Override
  public void onSuccess(final OrderList responseObj) throws Exception {
    handleOrderResult((OrderList) responseObj);
  }

  @Override
  protected void onFailure(final Rong360AppException e) {
    UIUtil.INSTANCE.showToast(e.getServerMsg());
  }

  public void handleOrderResult(OrderList data) throws Exception {
    activity.dismissProgressDialog();

    // With no order id, this falls back to opening the selected product. A null selection does
    // nothing.
    if (data != null && data.order_info != null && !TextUtils
        .isEmpty(data.order_info.order_id)) {
      LoanJisuListActivity.access$4000(activity,
          data.order_info);
    } else if (activity.selectedProduct != null) {
      if ("1".equals(activity.selectedProduct.use_webview)) {
        WebViewActivity.invoke(activity, activity.selectedProduct.jump_url,
            activity.selectedProduct.title);
      } else {
        LoanJisuListActivity.access$4100(activity, activity.selectedProduct.id);
      }

    }
  }


}
