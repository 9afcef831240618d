/*
 * Routes a tapped product to a screen chosen by its `next` code. Codes "1" to "7" each open a
 * specific activity, plugin target or router path. Any other value, including a null `next`, falls
 * to the final branch and opens the product description screen with the product and group ids. The
 * caller's `from` value is passed to `setApplyFrom` before any check, so it is recorded even when
 * `info` is null, and most routes also carry it as the `apply_from` extra.
 */
package com.bravirel.loans.utils;

import android.content.Context;
import android.content.Intent;

import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.loans.activity.FastLoanProductsDesActivity;
import com.bravirel.loans.activity.LoanDerectTrainActivity;
import com.bravirel.loans.activity.OrderListDesActivity;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.srouter.api.SimpleRouter;

public class LoanTaojinJumpUtil extends LoanJump
{

	public void jumpToProduct(FastLoanProductList.Products info, Context context,String from)
	{
		// Runs ahead of the null check, so the source is recorded even when no screen opens.
		setApplyFrom(from);
		if (info != null)
		{
			// Putting the literal first means a null `next` is not dereferenced; it matches none
			// of the codes and reaches the default branch.
			if ("1".equals(info.next))
			{// 极速贷
				Intent intent2 = new Intent(context, LoanDerectTrainActivity.class);
				// This route sends fixed `apply_from` and `source` values instead of the caller's
				// `from`.
				intent2.putExtra("apply_from", "quick_loan_express");
				intent2.putExtra("source", "order_list");
				context.startActivity(intent2);
			}
			else if ("2".equals(info.next))
			{// 返回P2P产品详情页
				jumpToP2pProduct(info.product_id,context);
			} else if("3".equals(info.next)) {
				Intent desIntent = new Intent(context, FastLoanProductsDesActivity.class);
				desIntent.putExtra("product_id", info.product_id);
				desIntent.putExtra("apply_from", from);
				// Codes "3" and "4" open the same description screen, and only "3" adds
				// `is_old_user`; neither sends `group_id`, unlike the default branch.
				desIntent.putExtra("is_old_user",true);
				context.startActivity(desIntent);
			} else if("4".equals(info.next)) {
				Intent desIntent = new Intent(context, FastLoanProductsDesActivity.class);
				desIntent.putExtra("product_id", info.product_id);
				desIntent.putExtra("apply_from", from);
				context.startActivity(desIntent);
			}else if ("5".equals(info.next))
			{// 返回传统产品进度详情页
				OrderListDesActivity.startOrderDetail(context, info.order_id, info.product_type);
			}
			else if ("6".equals(info.next)) {
				// An `applyinfo` of "new" launches plugin target 47 with the order id. Any other
				// value, including null, launches target 34 without the order id.
				if("new".equals(info.applyinfo)) {
					Intent intent2 = new Intent();
					intent2.putExtra("product_id", info.product_id);
					intent2.putExtra("order_id", info.order_id);
					intent2.putExtra("apply_from", from);
					InVokePluginUtils.inVokeActivity(context, 47, intent2);
				}else{
					Intent intent2 = new Intent();
					intent2.putExtra("product_id", info.product_id);
					intent2.putExtra("apply_from", from);
					InVokePluginUtils.inVokeActivity(context, 34, intent2);
				}
			} else if("7".equals(info.next)) {
				Intent intent = new Intent();
				intent.putExtra("product_id",info.product_id);
				intent.putExtra("group_id",info.group_id);
				// Opened through the router by path with product and group ids only; no
				// `apply_from` is passed on this route.
				SimpleRouter.getInstance().open(context,"/loan/LoanConfirmFastPro",intent);
			}else
			{// 快速口子产品详情页
				Intent desIntent = new Intent(context, FastLoanProductsDesActivity.class);
				desIntent.putExtra("product_id", info.product_id);
				desIntent.putExtra("group_id", info.group_id);
				desIntent.putExtra("apply_from", from);
				context.startActivity(desIntent);
			}
		}

	}

}
