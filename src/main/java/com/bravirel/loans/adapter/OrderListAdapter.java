/*
 * Binds a mixed list of loan orders to list rows, choosing one of five card layouts for each row
 * from the order's standard_type and its nested order objects. getView asks getItemViewType for
 * the layout, reuses or inflates the matching holder, and hands the row to a bind method. The bind
 * method sets text, colours and visibility and attaches click listeners. Clicks lead to detail
 * screens, plugins, web views or the action chain in handleOrderAction, and most steps record an
 * RLog or LoanLog event. Delete and give-up clicks pass through a confirm dialog, then a request
 * whose success edits dataList or sends a message to the handler given in the constructor.
 */
package com.bravirel.loans.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.loans.adapter.base.AdapterBase;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.piinfo.PieceIncomeStatusInfo;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.ListViewForScrollView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.HowMuchResultBActivity;
import com.bravirel.loans.activity.LoanConfirmBankCardActivity;
import com.bravirel.loans.activity.LoanProductActivity;
import com.bravirel.loans.activity.LoanTaojinOrderDesActivity;
import com.bravirel.loans.activity.OrderAppraiseActivity;
import com.bravirel.loans.activity.OrderListDesActivity;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.OrderItemClick;
import com.bravirel.loans.domain.order.OrderList;
import com.bravirel.loans.domain.order.OrderList.DeleteInfo;
import com.bravirel.loans.domain.order.OrderList.Order;
import com.bravirel.loans.domain.order.OrderList.RyhTaoJinOrder;
import com.bravirel.loans.domain.order.OrderList.TaoJinOrder;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.srouter.api.SimpleRouter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are Order items held in the inherited dataList. The inherited context and inflater are used
 * for resources, layouts and starting screens, so the context must be able to start activities.
 */
public class OrderListAdapter extends AdapterBase<Order> {

	/**
	 * Chooses the page name for the show and click events: false uses the account_myloan names and
	 * true the entercomplete names. It also decides which LoanLog event the taojin, instalment and
	 * online_jinjian buttons send.
	 */
	private boolean fromEnterComplete;

	/**
	 * Used only by the new-standard card, which shows hours and minutes after the date. The
	 * date-only dateFormat field serves the other cards.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
	/**
	 * Receives what 1 with the Order in obj from the traditional card's button, what -1 after a
	 * successful delete and what -2 after a successful cancel. The adapter sends these messages
	 * but never reads a reply.
	 */
	private Handler handler;
	/**
	 * Only the values 1, 2 and 3 change behaviour. They pick the page for the appraise-click
	 * event, and 3 also picks the pay-page event in handleOrderAction.
	 */
	private int sourceType = 0;
	/**
	 * -1 means no cap. getCount ignores any value outside 1..size, and setVisibleCount clamps
	 * values above the list size.
	 */
	private int visibleCount = -1;
	/**
	 * Serves both as the RLog tag and as the start of event names such as logPrefix + "_order_on".
	 * The 5-argument constructor leaves it null, and string concatenation then yields event names
	 * like "null_order_on".
	 */
	private String logPrefix;

	/**
	 * Leaves visibleCount at -1, so every row is shown, and leaves logPrefix null.
	 */
	public OrderListAdapter(Context context, List<Order> dataList, boolean fromEnterComplete, Handler handler, int sourceType) {
		super(context, dataList);
		this.fromEnterComplete = fromEnterComplete;
		this.handler = handler;
		this.sourceType = sourceType;
	}

	/**
	 * Stores the row cap as given. setVisibleCount is the path that clamps it, and getCount skips
	 * it when it is not between 1 and the list size.
	 */
	public OrderListAdapter(Context context, List<Order> dataList, boolean fromEnterComplete, Handler handler, int sourceType, int visibleCount, String logPrefix) {
		super(context, dataList);
		this.fromEnterComplete = fromEnterComplete;
		this.handler = handler;
		this.sourceType = sourceType;
		this.visibleCount = visibleCount;
		this.logPrefix = logPrefix;
	}

	/**
	 * Each branch follows the same holder pattern: inflate and tag a new row when convertView is
	 * null, otherwise take the holder from the tag. The cast relies on the list reusing a view
	 * only for a row of the same view type, which is why getViewTypeCount must cover every value
	 * getItemViewType returns. A reused row keeps any state that the bind method does not set
	 * again, so a bind method must reset every view it may have changed for an earlier row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (2 == getItemViewType(position)) { /* 淘金云卡片 */

			TaojinViewHolder holder;
			if (null == convertView) {
				// attachToRoot is false because the list adds the returned row to parent itself.
				// parent is still passed so the layout params of the row's root are read.
				convertView = this.inflater.inflate(R.layout.loan_taojin_order_item, parent, false);
				holder = new TaojinViewHolder(context, inflater, convertView);
				convertView.setTag(holder);
			} else {
				holder = (TaojinViewHolder) convertView.getTag();
			}
			final Order order = dataList.get(position);
			// For types 2, 3 and 5, a row whose nested order is null is returned without binding,
			// so a reused view still shows its previous order.
			if (null != order && null != order.taoJinOrder) {
				bindTaojinOrder(order.taoJinOrder, holder, position);
			}
		} else if (3 == getItemViewType(position)) { /* 融易花卡片 */
			RyhViewHolder holder;
			if (null == convertView) {
				convertView = this.inflater.inflate(R.layout.loan_ryh_order_item, parent, false);
				holder = new RyhViewHolder(context, inflater, convertView);
				convertView.setTag(holder);
			} else {
				holder = (RyhViewHolder) convertView.getTag();
			}
			final Order order = dataList.get(position);
			if (null != order && null != order.ryhTaoJinOrder) {
				bindRyhOrder(order.ryhTaoJinOrder, holder, position);
			}
		} else if (0 == getItemViewType(position)) { /* 传统流程卡片 */

			ViewHolder holder;
			if (null == convertView) {
				convertView = this.inflater.inflate(R.layout.loan_order_item, parent, false);
				holder = new ViewHolder(context, inflater, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Order order = dataList.get(position);
			if (null != order) {
				// The last-item flag compares with getCount, so under a visibleCount cap it marks
				// the last row shown, not the last entry in dataList.
				bindOrder(order, holder, position == getCount() - 1, position);
			}

		} else if (4 == getItemViewType(position)) { //2.0标准
			NewStandedViewHolder holder;
			if (null == convertView) {
				convertView = this.inflater.inflate(R.layout.loan_order_new_standed_item, parent, false);
				holder = new NewStandedViewHolder(context, inflater, convertView);
				convertView.setTag(holder);
			} else {
				holder = (NewStandedViewHolder) convertView.getTag();
			}
			final Order order = dataList.get(position);
			if (null != order) {
				bindNewStandedOrder(order, holder, position);
			}
		} else if (5 == getItemViewType(position)) { /* 淘金云分期卡片 */
			InstalmentViewHolder holder;
			if (null == convertView) {
				convertView = this.inflater.inflate(R.layout.loan_instalment_order_item, parent, false);
				holder = new InstalmentViewHolder(context, inflater, convertView);
				convertView.setTag(holder);
			} else {
				holder = (InstalmentViewHolder) convertView.getTag();
			}
			final Order order = dataList.get(position);
			if (null != order && null != order.taoJinOrder) {
				// getItemViewType returns 5 only when taoJinOrder.instalment_order_info is
				// non-null, and bindInstalmentProduct reads that object without a null check.
				bindInstalmentOrder(order.taoJinOrder, holder, position);
			}
		}
		return convertView;
	}

	/**
	 * Date-only pattern for the taojin, instalment and traditional cards. Like dateTimeFormat it
	 * is one instance shared by every row, and it is used only from getView's thread.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

	/*
	跳转到产品申请
	 */
	private void openProductApply(String product_id) {
		// An empty or "0" product id opens plugin 321 with the center_order_more source. Any other
		// id opens plugin 47 for that product. handleSpecialAction passes "" or "0" deliberately
		// to take the first branch.
		if (TextUtils.isEmpty(product_id) || "0".equals(product_id)) {
			Intent intent = new Intent();
			intent.putExtra("apply_from", "center_order_more");
			InVokePluginUtils.inVokeActivity(context, 321, intent);
		} else {
			((BaseActivity) context).dismissProgressDialog();
			Intent intent = new Intent();
			intent.putExtra("product_id", product_id);
			intent.putExtra("apply_from", "center_buchong");
			InVokePluginUtils.inVokeActivity(context, 47, intent);
		}
	}

	/**
	 * Turns a seconds timestamp string into a long and returns 0 for null, empty or non-numeric
	 * text. For example, "abc" is caught as NumberFormatException and gives 0, while "86400" gives
	 * 86400. Callers multiply the result by 1000 and treat 0 as having no date.
	 */
	private long parseLongOrZero(String text) {
		long time = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				time = Long.parseLong(text);
			} catch (Exception e) {
			}
		}
		return time;
	}

	/*
   综合分期
	 */
	private void bindInstalmentOrder(final TaoJinOrder order, final InstalmentViewHolder holder, final int position) {
		// Binds the type-5 card. The header, delete button and status colours are set here,
		// bindInstalmentProduct fills the goods block, and the card click opens the order detail.
		// The layout toggles below are reversed inside bindInstalmentProduct, so the instalment
		// block is what ends up visible.
		this.setCoverVisible(order.needCover, holder);
		Map<String, String> logProduct = new HashMap<String, String>(1);
		logProduct.put("id", order.product_id);
		// The show event is sent on every bind, so scrolling a row back into view logs it again.
		RLog.d(logPrefix, logPrefix + "_order_on", logProduct);
		holder.limitTermLayout.setVisibility(View.VISIBLE);
		holder.instalmentLayout.setVisibility(View.GONE);
		this.setCoverVisible(order.needCover, holder);

		/* 绑定分期商品 */
		this.bindInstalmentProduct(order, holder, position);

		// This map is built once per bind and is used only by the show events below. The delete
		// listener builds its own map from the same fields when clicked.
		Map<String, String> logClick = new HashMap<String, String>(4);
		logClick.put("orderID", order.order_id);
		logClick.put("productID", order.product_id);
		logClick.put("action_type", order.action_type);
		logClick.put("risk_status", order.risk_order_status);
		// can_cancel is tested before can_del, so an order with both flags set to "1" is labelled
		// for giving up the loan. When del_info is null, or neither flag is "1", the button stays
		// visible but disabled and grey, and no show event is logged.
		if (order.del_info != null && "1".equals(order.del_info.can_cancel)) {
			holder.deleteView.setText("放弃贷款");
			holder.deleteView.setEnabled(true);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap3);
			holder.deleteView.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
			if (!fromEnterComplete) {
				RLog.d("account_myloan_edit", "loan_giveup_show", logClick);
			} else {
				RLog.d("account_loan_entercomplete_edit", "loan_giveup_show", logClick);
			}
		} else if (order.del_info != null && "1".equals(order.del_info.can_del)) {

			holder.deleteView.setText("删除订单");
			holder.deleteView.setEnabled(true);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap3);
			holder.deleteView.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));

			if (!fromEnterComplete) {
				RLog.d("account_myloan_edit", "loan_delete_show", logClick);
			} else {
				RLog.d("account_loan_entercomplete_edit", "loan_delete_show", logClick);
			}

		} else {
			holder.deleteView.setText("删除订单");
			holder.deleteView.setEnabled(false);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap4_gray);
			holder.deleteView.setTextColor(Color.parseColor("#999999"));
		}
		this.loadImage(holder.logoView, order.product_logo);
		holder.titleView.setText(order.name);

		Resources resources = this.context.getResources();
		// Only "0", "1" and "2" are handled: "0" gives the red state text and red button, "1" and
		// "2" give grey text and a blue button. Any other value leaves the colours that a reused
		// row already had.
		if ("0".equals(order.status_show_type)) {
			holder.stateView.setTextColor(resources.getColor(R.color.load_assistant_light_red));
			holder.nextButton.setBackgroundResource(R.drawable.text_wrap_red);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.bottom_red_default));
		} else if ("1".equals(order.status_show_type)) {
			holder.stateView.setTextColor(resources.getColor(R.color.load_txt_color_6));
			holder.nextButton.setBackgroundResource(R.drawable.loan_text_wrap_blue);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
		} else if ("2".equals(order.status_show_type)) {
			holder.stateView.setTextColor(resources.getColor(R.color.load_txt_color_6));
			holder.nextButton.setBackgroundResource(R.drawable.loan_text_wrap_blue);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
		}

		// update_time arrives in seconds; multiplying by 1000 gives the milliseconds Date expects,
		// so "86400" becomes 86400000. A missing or unparsable value yields 0, the date text is
		// then not set, and a reused row keeps its old date.
		final long update_time = this.parseLongOrZero(order.update_time) * 1000;
		if (0 != update_time) {
			holder.orderDateView.setText(dateFormat.format(new Date(update_time)));
		}
		holder.stateView.setText(order.order_status_text);
		holder.cardGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An order id of "0" makes the card inert: no click report, no navigation and no
				// order log event.
				if (!"0".equals(order.order_id)) {
					reportOrderClick(order.order_id);
					// Empty rating fields are passed on as empty strings, so the detail screen
					// receives "" rather than null.
					String ratingId = "";
					String ratingRedAlert = "";
					String ratingEntry = "";
					if (!TextUtils.isEmpty(order.rating_id)) {
						ratingId = order.rating_id;
					}
					if (!TextUtils.isEmpty(order.rating_red_alert)) {
						ratingRedAlert = order.rating_red_alert;
					}
					if (!TextUtils.isEmpty(order.rating_entry)) {
						ratingEntry = order.rating_entry;
					}

					// A virtual order ("1") goes back to product application through plugin 47 and
					// skips the order log event sent in the other branch.
					if ("1".equals(order.is_vritual_order)) {
						Intent intent = new Intent();
						intent.putExtra("product_id", order.product_id);
						intent.putExtra("apply_from", "center_buchong");
						InVokePluginUtils.inVokeActivity(context, 47, intent);
					} else {
						// Product types "1" and "2" show the order's order_url in a web view.
						// Every other type opens the native detail screen with source "2" and the
						// three rating values.
						if ("1".equals(order.tjy_product_type) || "2".equals(order.tjy_product_type)) {
							WebViewActivity.invoke(context, order.order_url, "订单详情");
						} else {
							LoanTaojinOrderDesActivity.startWithRating(context, order.order_id, "2", ratingId,
									ratingRedAlert, ratingEntry, order.product_id, order.action_type);
						}
						Map<String, String> logProduct = new HashMap<String, String>(1);
						logProduct.put("id", order.product_id);
						RLog.d(logPrefix, logPrefix + "_order", logProduct);
					}
				}
			}
		});

		// On click, can_del is tested before can_cancel. Each path logs a click event and shows
		// the matching dialog. An order with a null del_info, or with neither flag set, does
		// nothing when tapped.
		holder.deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> logClick = new HashMap<String, String>(4);
				logClick.put("orderID", order.order_id);
				logClick.put("productID", order.product_id);
				logClick.put("action_type", order.action_type);
				logClick.put("risk_status", order.risk_order_status);
				if (order.del_info != null && "1".equals(order.del_info.can_del)) {
					deleteOrder(order.del_info, order.order_id, position);

					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplet_edit", "loan_delete_click", logClick);
					} else {
						RLog.d("account_myloan_edit", "loan_delete_click", logClick);
					}
				} else if (order.del_info != null && "1".equals(order.del_info.can_cancel)) {

					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplet_edit", "loan_giveup_click", logClick);
					} else {
						RLog.d("account_myloan_edit", "loan_giveup_click", logClick);
					}
					cancelOrder(order.del_info, order.order_id, position);
				}
			}
		});
	}

	/**
	 * 绑定分期商品
	 */
	private void bindInstalmentProduct(final TaoJinOrder order, final InstalmentViewHolder holder, final int position) {
		// Called only from bindInstalmentOrder after that method showed limitTermLayout; this
		// switches the card to the goods block. instalment_order_info must be non-null, which
		// getItemViewType guarantees for type 5.
		holder.limitTermLayout.setVisibility(View.GONE);
		holder.instalmentLayout.setVisibility(View.VISIBLE);
		this.loadImage(holder.instalmentIcon, order.instalment_order_info.img);
		holder.instalmentName.setText(order.instalment_order_info.name);
		holder.instalmentConfig.setText(order.instalment_order_info.prop);
		// Prices are shown as received, after a currency sign. The monthly line joins term price,
		// count and the period word, so term_price "8.25" with terms "12" shows as ￥8.25x12期.
		holder.instalmentPrice.setText("￥" + order.instalment_order_info.price);
		holder.instalmentNum.setText("x" + order.instalment_order_info.num);
		holder.instalmentMonthRepay.setText("￥" + order.instalment_order_info.term_price + "x"
				+ order.instalment_order_info.terms + "期");
		// The action button appears only with non-empty buttonText and isShowButton true;
		// otherwise it is hidden. Its click follows the same path as the taojin card's next
		// button.
		if(!TextUtils.isEmpty(order.buttonText) && order.isShowButton) {
			holder.instalmentOpt.setVisibility(View.VISIBLE);
			holder.instalmentOpt.setText(order.buttonText);
			holder.instalmentOpt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Virtual orders skip handleOrderAction and the click report, and reopen
					// product application through plugin 47.
					if ("1".equals(order.is_vritual_order)) {
						Intent intent = new Intent();
						intent.putExtra("product_id", order.product_id);
						intent.putExtra("apply_from", "center_buchong");
						InVokePluginUtils.inVokeActivity(context, 47, intent);
					} else {
						// handleOrderAction runs before reportOrderClick, so the next screen is
						// already starting when the click report request is sent.
						handleOrderAction(order);
						reportOrderClick(order.order_id);
						//分期埋点
						if ("1".equals(order.status_show_type) && fromEnterComplete) {
							Map<String, String> map = new HashMap<>(1);
							map.put("order_id", order.order_id);
							LoanLog.onEvent("account_myloan", "taojinyun_entercomplete_completematerial", map);

						} else if ("1".equals(order.status_show_type) && !fromEnterComplete) {
							Map<String, String> map = new HashMap<>(1);
							map.put("order_id", order.order_id);
							LoanLog.onEvent("account_loan_entercomplete", "taojinyun_loan_query_completematerial", map);

						}
					}
				}
			});
		}else {
			holder.instalmentOpt.setVisibility(View.GONE);
		}
		// Only card_status_txt is checked before building the text. StringBuffer.append writes
		// "null" for a null card_status_val, so such a value appears after the label as the word
		// null.
		if(!TextUtils.isEmpty(order.card_status_txt)) {
			holder.instalmentRemind.setVisibility(View.VISIBLE);
			StringBuffer remindTXT = new StringBuffer();
			remindTXT.append(order.card_status_txt).append(order.card_status_val);
			holder.instalmentRemind.setText(remindTXT.toString());
		}else {
			holder.instalmentRemind.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the type-2 card. It sets cover, tips, red dot, rating entry, delete button, header and
	 * status colours in that order. It then either hides the bill and tag blocks or fills amount,
	 * bill, tags and button, and attaches the card, delete and appraise listeners. Last, it sets
	 * dividerLine3 from order.tags; because that step runs after the button block, its result
	 * decides the divider's final visibility.
	 */
	private void bindTaojinOrder(final TaoJinOrder order, final TaojinViewHolder holder, final int position) {
		this.setCoverVisible(order.needCover, holder);
		holder.oldUserArea.setVisibility(View.VISIBLE);
		Map<String, String> logProduct = new HashMap<String, String>(1);
		logProduct.put("id", order.product_id);
		RLog.d(logPrefix, logPrefix + "_order_on", logProduct);
		holder.limitTermLayout.setVisibility(View.VISIBLE);
		this.setCoverVisible(order.needCover, holder);
		// The tips view is hidden when card_enhance_tip is empty, so a reused row never shows the
		// previous order's tip.
		if (!TextUtils.isEmpty(order.card_enhance_tip)) {
			holder.tipsView.setVisibility(View.VISIBLE);
			holder.tipsView.setText(order.card_enhance_tip);
		} else {
			holder.tipsView.setVisibility(View.GONE);
		}

		// Only "1" and "0" change the red dot; any other value leaves the visibility of a reused
		// row.
		if ("1".equals(order.show_red_alert)) {
			holder.redDot.setVisibility(View.VISIBLE);
		} else if ("0".equals(order.show_red_alert)) {
			holder.redDot.setVisibility(View.GONE);
		}
		// rating_entry "1" shows the button labelled for a first review and "2" labels it for an
		// added review. Any other value, including empty, hides both the verify layout and the
		// button.
		if (!TextUtils.isEmpty(order.rating_entry)) {
			if ("1".equals(order.rating_entry)) {
				holder.verifyLayout.setVisibility(View.VISIBLE);
				holder.appraiseButton.setVisibility(View.VISIBLE);
				holder.appraiseButton.setText("去评价");
			} else if ("2".equals(order.rating_entry)) {
				holder.verifyLayout.setVisibility(View.VISIBLE);
				holder.appraiseButton.setVisibility(View.VISIBLE);
				holder.appraiseButton.setText("追加评价");
			} else {
				holder.verifyLayout.setVisibility(View.GONE);
				holder.appraiseButton.setVisibility(View.GONE);
			}
		} else {
			holder.verifyLayout.setVisibility(View.GONE);
			holder.appraiseButton.setVisibility(View.GONE);
		}
		//评价入口，显示角标
		if (order.rating_red_alert != null && "1".equals(order.rating_red_alert)) {
			holder.appraiseRedDot.setVisibility(View.VISIBLE);
		} else {
			holder.appraiseRedDot.setVisibility(View.GONE);
		}
		Map<String, String> logClick = new HashMap<String, String>(4);
		logClick.put("orderID", order.order_id);
		logClick.put("productID", order.product_id);
		logClick.put("action_type", order.action_type);
		logClick.put("risk_status", order.risk_order_status);
		// Same rule as the instalment card: can_cancel wins over can_del for the label, and a
		// missing del_info leaves the button disabled and grey.
		if (order.del_info != null && "1".equals(order.del_info.can_cancel)) {
			holder.deleteView.setText("放弃贷款");
			holder.deleteView.setEnabled(true);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap3);
			holder.deleteView.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
			if (!fromEnterComplete) {
				RLog.d("account_myloan_edit", "loan_giveup_show", logClick);
			} else {
				RLog.d("account_loan_entercomplete_edit", "loan_giveup_show", logClick);
			}
		} else if (order.del_info != null && "1".equals(order.del_info.can_del)) {
			holder.deleteView.setText("删除订单");
			holder.deleteView.setEnabled(true);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap3);
			holder.deleteView.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
			if (!fromEnterComplete) {
				RLog.d("account_myloan_edit", "loan_delete_show", logClick);
			} else {
				RLog.d("account_loan_entercomplete_edit", "loan_delete_show", logClick);
			}
		} else {
			holder.deleteView.setText("删除订单");
			holder.deleteView.setEnabled(false);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap4_gray);
			holder.deleteView.setTextColor(Color.parseColor("#999999"));
		}
		this.loadImage(holder.logoView, order.product_logo);
		holder.titleView.setText(order.name);

		Resources resources = this.context.getResources();
		if ("0".equals(order.status_show_type)) {
			holder.stateView.setTextColor(resources.getColor(R.color.load_assistant_light_red));
			holder.nextButton.setBackgroundResource(R.drawable.text_wrap_red);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.bottom_red_default));
		} else if ("1".equals(order.status_show_type)) {
			holder.stateView.setTextColor(resources.getColor(R.color.load_txt_color_6));
			holder.nextButton.setBackgroundResource(R.drawable.loan_text_wrap_blue);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
		} else if ("2".equals(order.status_show_type)) {
			holder.stateView.setTextColor(resources.getColor(R.color.load_txt_color_6));
			holder.nextButton.setBackgroundResource(R.drawable.loan_text_wrap_blue);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
		}

		final long update_time = this.parseLongOrZero(order.update_time) * 1000;
		if (0 != update_time) {
			holder.orderDateView.setText(dateFormat.format(new Date(update_time)));
		}
		holder.stateView.setText(order.order_status_text);

		// An order with instalment data whose product type is not "2" hides the bill and tag
		// areas. For that order the amount, bill, tag and button filling in the else branch is
		// skipped.
		if (order.instalment_order_info != null && !"2".equals(order.tjy_product_type)) {
			holder.billGroup.setVisibility(View.GONE);
			holder.tagGroup.setVisibility(View.GONE);
		} else {
			// Units are cleared, and each value below is shown as the server sends it.
			holder.amountUnit.setText("");
			holder.termUnit.setText("");
			holder.interestUnit.setText("");
			//优先显示放款
			if (!TextUtils.isEmpty(order.fangkuan_limit)) {
				holder.amountValue.setText(order.fangkuan_limit);
			} else {
				holder.amountValue.setText(order.loan_limit);
			}
			//权益商品显示
			if ("2".equals(order.tjy_product_type)) {
				holder.amountValue.setText(order.confirm_amount + "+" + order.goods_fee);
			}

			// The term follows the same preference: fangkuan_term if non-empty, else loan_term.
			if (!TextUtils.isEmpty(order.fangkuan_term)) {
				holder.termValue.setText(order.fangkuan_term);
			} else {
				holder.termValue.setText(order.loan_term);
			}
			holder.interestValue.setText(order.name_interest_rate);

			//是否有信用卡账单
			if (!TextUtils.isEmpty(order.card_amount_val)) {
				holder.billGroup.setVisibility(View.VISIBLE);
				holder.billTitle.setText(order.card_amount_txt);
				holder.billValue.setText(order.card_amount_val);

				//还款时间
				if (order.card_status_tip != null) {
					if (!TextUtils.isEmpty(order.card_status_tip.time_text)) {
						holder.repayDateTitle.setVisibility(View.VISIBLE);
						holder.repayDateTitle.setText(order.card_status_tip.time_text);
					}
					if (!TextUtils.isEmpty(order.card_status_tip.time_text_color)) {
						holder.repayDateTitle.setTextColor(Color.parseColor(order.card_status_tip.time_text_color));
					}
					if (!TextUtils.isEmpty(order.card_status_tip.time_desc)) {
						holder.repayDate.setVisibility(View.VISIBLE);
						holder.repayDate.setText(order.card_status_tip.time_desc);
					}
					if (!TextUtils.isEmpty(order.card_status_tip.time_desc_color)) {
						holder.repayDate.setTextColor(Color.parseColor(order.card_status_tip.time_desc_color));
					}
				} else if (!TextUtils.isEmpty(order.card_status_val)) {
					holder.repayDateTitle.setVisibility(View.VISIBLE);
					holder.repayDate.setVisibility(View.GONE);
					String repaymentText = "还款日:" + order.card_status_val;
					holder.repayDateTitle.setText(repaymentText);
				}

			} else {
				holder.billGroup.setVisibility(View.GONE);
			}

			// The cost fields are always hidden on this card.
			holder.costTitle.setVisibility(View.GONE);
			holder.costValue.setVisibility(View.GONE);

			// tagsLayout is emptied first because a reused row still holds the tag views of its
			// previous order. Null tag items are skipped and get no spacer.
			if (order.product_tag_items != null && !order.product_tag_items.isEmpty()) {
				holder.actionTitle.setText(order.product_tag_desc);
				holder.tagGroup.setVisibility(View.VISIBLE);
				holder.tagsLayout.removeAllViews();
				OrderList.OrderProductTagItem tagItem;
				for (int i = 0; i < order.product_tag_items.size(); i++) {
					tagItem = order.product_tag_items.get(i);
					if (tagItem != null) {
						TextView tagTextView = new TextView(this.context);
						tagTextView.setPadding(10, 3, 10, 3);
						tagTextView.setText(tagItem.desc);
						// All three residues apply the same blue text and background, so every tag
						// looks the same whatever its index.
						if (i % 3 == 0) {
							tagTextView.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
							tagTextView.setBackgroundResource(R.drawable.loan_text_wrap_blue);
						} else if (i % 3 == 1) {
							tagTextView.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
							tagTextView.setBackgroundResource(R.drawable.loan_text_wrap_blue);
						} else if (i % 3 == 2) {
							tagTextView.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
							tagTextView.setBackgroundResource(R.drawable.loan_text_wrap_blue);
						}
						tagTextView.setTextSize(10);
						tagTextView.setGravity(Gravity.CENTER);
						holder.tagsLayout.addView(tagTextView);

						// An empty padded TextView after each tag adds 15 px of gap, and the last
						// tag is followed by one too.
						TextView tvEmpty = new TextView(this.context);
						tvEmpty.setPadding(15, 0, 0, 0);
						holder.tagsLayout.addView(tvEmpty);
					}
				}
			} else {
				holder.tagGroup.setVisibility(View.GONE);
			}
			// The button's visibility rule and click path are the same as the instalment card's
			// action button. The same flag also shows or hides nextGroup and dividerLine3.
			if(!TextUtils.isEmpty(order.buttonText) && order.isShowButton) {
				holder.nextGroup.setVisibility(View.VISIBLE);
				holder.nextButton.setVisibility(View.VISIBLE);
				holder.dividerLine3.setVisibility(View.VISIBLE);
				holder.nextButton.setText(order.buttonText);
				holder.nextButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("1".equals(order.is_vritual_order)) {
							Intent intent = new Intent();
							intent.putExtra("product_id", order.product_id);
							intent.putExtra("apply_from", "center_buchong");
							InVokePluginUtils.inVokeActivity(context, 47, intent);
						} else {
							handleOrderAction(order);
							reportOrderClick(order.order_id);
							//分期埋点
							if ("1".equals(order.status_show_type) && fromEnterComplete) {
								Map<String, String> map = new HashMap<>(1);
								map.put("order_id", order.order_id);
								LoanLog.onEvent("account_myloan", "taojinyun_entercomplete_completematerial", map);

							} else if ("1".equals(order.status_show_type) && !fromEnterComplete) {
								Map<String, String> map = new HashMap<>(1);
								map.put("order_id", order.order_id);
								LoanLog.onEvent("account_loan_entercomplete", "taojinyun_loan_query_completematerial", map);

							}
						}

					}
				});
			}else {
				holder.nextGroup.setVisibility(View.GONE);
				holder.nextButton.setVisibility(View.GONE);
				holder.dividerLine3.setVisibility(View.GONE);
			}
		}


		// Same card-click path as the instalment card: "0" ids are ignored, virtual orders go to
		// plugin 47, and product types "1" and "2" open order_url.
		holder.cardGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"0".equals(order.order_id)) {
					reportOrderClick(order.order_id);
					String ratingId = "";
					String ratingRedAlert = "";
					String ratingEntry = "";
					if (!TextUtils.isEmpty(order.rating_id)) {
						ratingId = order.rating_id;
					}
					if (!TextUtils.isEmpty(order.rating_red_alert)) {
						ratingRedAlert = order.rating_red_alert;
					}
					if (!TextUtils.isEmpty(order.rating_entry)) {
						ratingEntry = order.rating_entry;
					}

					if ("1".equals(order.is_vritual_order)) {
						Intent intent = new Intent();
						intent.putExtra("product_id", order.product_id);
						intent.putExtra("apply_from", "center_buchong");
						InVokePluginUtils.inVokeActivity(context, 47, intent);
					} else {
						if ("1".equals(order.tjy_product_type) || "2".equals(order.tjy_product_type)) {
							WebViewActivity.invoke(context, order.order_url, "订单详情");
						} else {
							LoanTaojinOrderDesActivity.startWithRating(context, order.order_id, "2", ratingId,
									ratingRedAlert, ratingEntry, order.product_id, order.action_type);
						}
						Map<String, String> logProduct = new HashMap<String, String>(1);
						logProduct.put("id", order.product_id);
						RLog.d(logPrefix, logPrefix + "_order", logProduct);
					}
				}
			}
		});
		holder.deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Map<String, String> logClick = new HashMap<String, String>(4);
				logClick.put("orderID", order.order_id);
				logClick.put("productID", order.product_id);
				logClick.put("action_type", order.action_type);
				logClick.put("risk_status", order.risk_order_status);
				if (order.del_info != null && "1".equals(order.del_info.can_del)) {
					deleteOrder(order.del_info, order.order_id, position);
					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplet_edit", "loan_delete_click", logClick);
					} else {
						RLog.d("account_myloan_edit", "loan_delete_click", logClick);
					}
				} else if (order.del_info != null && "1".equals(order.del_info.can_cancel)) {
					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplet_edit", "loan_giveup_click", logClick);
					} else {
						RLog.d("account_myloan_edit", "loan_giveup_click", logClick);
					}
					cancelOrder(order.del_info, order.order_id, position);
				}
			}
		});

		holder.appraiseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// sourceType 1, 2 and 3 each log the appraise click under a different page. Other
				// values log nothing but still open the appraise screen.
				if (sourceType == 1) {
					Map<String, String> map = new HashMap<String, String>(3);
					map.put("orderID", order.order_id);
					map.put("productID", order.product_id);
					map.put("action_type", order.action_type);
					RLog.d("account_loan_entercomplete", "account_loan_entercomplete_taojinyun_comment", map);
				} else if (sourceType == 2) {
					Map<String, String> map = new HashMap<String, String>(3);
					map.put("orderID", order.order_id);
					map.put("productID", order.product_id);
					map.put("action_type", order.action_type);
					RLog.d("account_myloan", "account_loan_query_taojinyun_comment", map);
				} else if (sourceType == 3) {
					Map<String, String> map = new HashMap<String, String>(3);
					map.put("orderID", order.order_id);
					map.put("productID", order.product_id);
					map.put("action_type", order.action_type);
					RLog.d("account_loan_pay", "account_loan_pay_taojinyun_comment", map);
				}
				Intent intent = new Intent(context, OrderAppraiseActivity.class);
				intent.putExtra("productId", order.product_id);
				intent.putExtra("orderId", order.order_id);
				intent.putExtra("orderStatu", order.order_status_text);
				intent.putExtra("productName", order.name);
				intent.putExtra("action_type", order.action_type);
				intent.putExtra("productLogo", order.product_logo);
				// Missing rating id and red-alert values are sent as "-1" here, whereas the card
				// click passes empty strings for them.
				if (!TextUtils.isEmpty(order.rating_id)) {
					intent.putExtra("id", order.rating_id);
				} else {
					intent.putExtra("id", "-1");
				}
				if (!TextUtils.isEmpty(order.rating_red_alert)) {
					intent.putExtra("ratingRedAlert", order.rating_red_alert);
				} else {
					intent.putExtra("ratingRedAlert", "-1");
				}
				context.startActivity(intent);
			}
		});

		// order.tags fill the nested tag list and show the divider only for orders without
		// instalment data; an order with instalment data never shows the divider. A new
		// OrderListTagsAdapter is created on every bind.
		if (order.instalment_order_info == null) {
			if (null != order.tags && order.tags.size() > 0) { //tag展示
				holder.dividerLine3.setVisibility(View.VISIBLE);
				holder.tagList.setAdapter(new OrderListTagsAdapter(context, order.tags));
			} else {
				holder.dividerLine3.setVisibility(View.GONE);
			}
		} else {//订单有分期信息的话，和下面的分期一起显示
			holder.dividerLine3.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs the taojin button action in three stages: log a click event, then either open a web
	 * view or try handleSpecialAction, then fall back on the action_type chain below. Example:
	 * action "7" with data_valid "1" is taken by handleSpecialAction and opens the generic
	 * application. Action "7" with an empty data_valid is not, so openProductApply receives the
	 * order's product id.
	 */
	private void handleOrderAction(final TaoJinOrder order) {

		// sourceType 3 takes precedence over fromEnterComplete when choosing the page for the
		// click event.
		if (sourceType == 3) {
			Map<String, String> map = new HashMap<String, String>(3);
			map.put("order_id", order.order_id);
			map.put("productID", order.product_id);
			map.put("order_status", order.action_type);
			RLog.d("account_loan_pay", "taojinyun_loan_pay_clickbutton", map);
		} else if (!fromEnterComplete) {
			Map<String, String> map = new HashMap<String, String>(3);
			map.put("order_id", order.order_id);
			map.put("productID", order.product_id);
			map.put("order_status", order.action_type);
			RLog.d("account_myloan", "taojinyun_loan_query_clickbutton", map);
		} else {
			Map<String, String> map = new HashMap<String, String>(3);
			map.put("order_id", order.order_id);
			map.put("productID", order.product_id);
			map.put("order_status", order.action_type);
			RLog.d("account_loan_entercomplete", "taojinyun_enter_complete_clickbutton", map);
		}

		//根据是否为webview来跳转
		if ("1".equals(order.use_webview)) {
			if (!TextUtils.isEmpty(order.jumpUrl)) {
				WebViewActivity.invoke(context, order.jumpUrl, order.buttonText);
			} else {
				UIUtil.INSTANCE.showToast("跳转失败，请重试");
			}
		} else {
			if (!handleSpecialAction(order)) {
				// Action types "2", "1" and "7" that handleSpecialAction did not take resume the
				// product application for this product.
				if ("2".equals(order.action_type)) {//已放款
					openProductApply(order.product_id);
				} else if ("1".equals(order.action_type)) {// 小微补全信息
					openProductApply(order.product_id);
				} else if ("7".equals(order.action_type)) {// 完善贷款资料
					openProductApply(order.product_id);
				} else if ("14".equals(order.action_type) || "15".equals(order.action_type)
						|| "1".equals(order.action_type) || "8".equals(order.action_type)
						|| "15".equals(order.action_type)) {
					// Opens LoanProductActivity with fixed extras (limit "5", term "12", op_type
					// "4"), not values from the order. Types "14" and "8" reach this branch only
					// when data_valid is neither "0" nor "1".
					Intent intent = new Intent(context, LoanProductActivity.class);
					intent.putExtra("loan_limit", "5");
					intent.putExtra("loan_term", "12");
					intent.putExtra("op_type", "4");
					context.startActivity(intent);
				} else {
					// Any other action posts jumpUrl to the fixed page as its post_string; with no
					// jumpUrl nothing happens and no screen opens.
					if (!TextUtils.isEmpty(order.jumpUrl)) {
						Intent intent = WebViewActivity.newIntent(context, "https://app.lender.example/mapi/app2web/taojinbind", order.buttonText);
						intent.putExtra("post_string", order.jumpUrl);
						context.startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Returns true when it has started a screen for action_type, and false to let
	 * handleOrderAction continue. Types "14", "7" and "8" are taken only with data_valid "0" or
	 * "1", and all six of those cases open the generic application by passing "" to
	 * openProductApply.
	 */
	private boolean handleSpecialAction(final TaoJinOrder order) {
		if ("22".equals(order.action_type)) {
			//进入选择银行页并添加orderId在包中
			SharePManager.getInstance().remove("confirm_bank_order_id");
			Intent intent = new Intent(context, LoanConfirmBankCardActivity.class);
			intent.putExtra("extra", "");
			intent.putExtra("orderId", order.order_id);
			intent.putExtra("from_order_list", true);
			intent.putExtra("productid", order.product_id);
			context.startActivity(intent);
		}else if ("16".equals(order.action_type)) {//查看原因
			Intent intent = new Intent();
			intent.putExtra("is_reason", true);
			intent.putExtra("product_id", order.product_id);
			intent.putExtra("apply_from", "order_refuse");
			InVokePluginUtils.inVokeActivity(context, 321, intent);
		}else if ("18".equals(order.action_type)) {
			// Passing "0" sends openProductApply to its no-product branch, the same one an empty
			// id takes.
			openProductApply("0");
		} else if ("14".equals(order.action_type) && "0".equals(order.data_valid)) {
			openProductApply("");
		} else if ("14".equals(order.action_type) && "1".equals(order.data_valid)) {
			openProductApply("");
		} else if ("7".equals(order.action_type) && "0".equals(order.data_valid)) {
			openProductApply("");
		} else if ("7".equals(order.action_type) && "1".equals(order.data_valid)) {
			openProductApply("");
		} else if ("8".equals(order.action_type) && "0".equals(order.data_valid)) {
			openProductApply("");
		} else if ("8".equals(order.action_type) && "1".equals(order.data_valid)) {
			openProductApply("");
		} else if ("19".equals(order.action_type)) {//补资料
			Intent intent = new Intent();
			intent.putExtra("isFromComplete", true);
			intent.putExtra("sp_type", "2");
			intent.putExtra("order_id", order.order_id);
			intent.putExtra("apply_from", "taojinyun_shenpi_19");
			InVokePluginUtils.inVokeActivity(context, 321, intent);
		} else if("20".equals(order.action_type)) {//补订单
			Intent intent = new Intent();
			intent.putExtra("isFromComplete", true);
			intent.putExtra("sp_type", "1");
			intent.putExtra("order_id", order.order_id);
			intent.putExtra("apply_from", "taojinyun_shenpi_20");
			InVokePluginUtils.inVokeActivity(context, 321, intent);
		} else if("23".equals(order.action_type)){//补资料
			Intent intent = new Intent();
			intent.putExtra("product_id", order.product_id);
			intent.putExtra("order_id", order.order_id);
			// Screens of another package are named by a class-name string, so a renamed class
			// fails only at run time, with ActivityNotFoundException from startActivity.
			intent.setClassName(context, "com.bravirel.pieceincome.activity.RefillApplyInfoActivity");
			context.startActivity(intent);
		} else if ("26".equals(order.action_type)) {// 活体检测
			Intent intent = new Intent();
			intent.putExtra("product_id", order.product_id);
			intent.putExtra("order_id", order.order_id);
			intent.setClassName(context,"com.bravirel.pieceincome.activity.LiveDetectActivity");
			context.startActivity(intent);
		} else{
			return false;
		}
		return true;

	}

	/*
	打开容易花插件.
	 */
	private void openRyhPlugin(RyhTaoJinOrder order) {
		Intent intent = new Intent();
		InVokePluginUtils.inVokeActivity(context, 45, intent);
	}

	/**
	 * 设置订单覆盖层
	 */
	private void setCoverVisible(boolean visible, BaseHolder holder) {
		// INVISIBLE keeps the state label's space while the cover is shown, so the header does not
		// reflow. Removing the cover uses GONE so it takes no space. Any holder works because both
		// fields live in BaseHolder.
		if (visible) {
			holder.coverLayout.setVisibility(View.VISIBLE);
			holder.stateView.setVisibility(View.INVISIBLE);
		} else {
			holder.coverLayout.setVisibility(View.GONE);
			holder.stateView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 绑定容易花订单
	 */
	private void bindRyhOrder(final RyhTaoJinOrder order, final RyhViewHolder holder, final int position) {
		// Binds the type-3 card from a RyhTaoJinOrder: a fixed logo, the raw create_time, amount
		// and term, a plugin button and delete handling. This method never sets the delete
		// button's text, enabled state or colours, and it logs no show events.
		this.setCoverVisible(order.needCover, holder);
		holder.logoView.setImageResource(R.drawable.loan_icon_ryh);

		holder.titleView.setText(order.name);

		this.setCoverVisible(order.needCover, holder);
		if ("1".equals(order.show_red_alert)) {
			holder.redDot.setVisibility(View.VISIBLE);
		} else if ("0".equals(order.show_red_alert)) {
			holder.redDot.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(order.card_enhance_tip)) {
			holder.tipsView.setVisibility(View.VISIBLE);
			holder.tipsView.setText(order.card_enhance_tip);
		} else {
			holder.tipsView.setVisibility(View.GONE);
		}

		Resources resources = this.context.getResources();
		if ("0".equals(order.status_show_type)) {
			holder.stateView.setTextColor(resources.getColor(R.color.load_assistant_light_red));
			holder.nextButton.setBackgroundResource(R.drawable.text_wrap_red);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.bottom_red_default));
		} else if ("1".equals(order.status_show_type)) {
			holder.stateView.setTextColor(resources.getColor(R.color.load_txt_color_6));
			holder.nextButton.setBackgroundResource(R.drawable.loan_text_wrap_blue);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
		} else if ("2".equals(order.status_show_type)) {
			// For status "2" this card colours the state text blue; the other cards use the grey
			// text colour.
			holder.stateView.setTextColor(resources.getColor(R.color.load_main_bule));
			holder.nextButton.setBackgroundResource(R.drawable.loan_text_wrap_blue);
			holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
		}
		// create_time is shown exactly as received, not parsed from seconds like update_time on
		// the other cards.
		holder.orderDateView.setText(order.create_time);
		holder.stateView.setText(order.order_status_text);

		holder.amountValue.setText(order.loan_limit);
		holder.termValue.setText(order.loan_term);

		// The empty listener replaces any listener a reused view held, so tapping this card does
		// nothing.
		holder.cardGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The button needs non-empty button_text and is_show_button "1"; on this order type the
		// flag is a string, not the boolean used by TaoJinOrder.
		if (!TextUtils.isEmpty(order.button_text) && "1".equals(order.is_show_button)) {
			holder.nextGroup.setVisibility(View.VISIBLE);
			holder.nextButton.setVisibility(View.VISIBLE);
			holder.nextButton.setText(order.button_text);
			holder.nextButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The plugin opens before the click report request is sent.
					openRyhPlugin(order);
					reportOrderClick(order.order_id);
				}
			});
		} else {
			holder.nextGroup.setVisibility(View.GONE);
			holder.nextButton.setVisibility(View.GONE);
		}
		holder.deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> logClick = new HashMap<String, String>(4);
				logClick.put("orderID", order.order_id);
				logClick.put("productID", order.product_id);
				logClick.put("action_type", order.action_type);
				// On this order type the logged risk_status comes from the status field.
				logClick.put("risk_status", order.status);

				if (order.del_info != null && "1".equals(order.del_info.can_del)) {
					deleteOrder(order.del_info, order.order_id, position);
					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplet_edit", "loan_delete_click", logClick);
					} else {
						RLog.d("account_myloan_edit", "loan_delete_click", logClick);
					}
				} else if (order.del_info != null && "1".equals(order.del_info.can_cancel)) {
					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplet_edit", "loan_giveup_click", logClick);
					} else {
						RLog.d("account_myloan_edit", "loan_giveup_click", logClick);
					}
					cancelOrder(order.del_info, order.order_id, position);
				}
			}
		});
	}

	/**
	 * description : 绑定2.0标准订单
	 */
	private void bindNewStandedOrder(final Order order, final NewStandedViewHolder holder, final int position) {
		// Binds the type-4 card. Delete state, red dot, logo and the two listeners are set as in
		// bindOrder, followed by a title, a timed date, three two-line figures and two buttons
		// that open router paths. Each figure view gets its label through setText before the value
		// is appended. That reset stops appended values from piling up on a reused view.
		this.setCoverVisible(order.needCover, holder);
		Map<String, String> logClick = new HashMap<String, String>(4);
		logClick.put("orderID", order.order_id);
		logClick.put("productID", order.product_id);
		logClick.put("action_type", order.action_type);
		// Concatenating with "" turns order_status into a string whatever its type.
		logClick.put("risk_status", order.order_status + "");
		// When del_info is null none of the three branches runs, so the delete view keeps whatever
		// state and visibility the row already had.
		if (order.del_info != null && "1".equals(order.del_info.can_cancel)) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setText("放弃贷款");
			holder.deleteView.setEnabled(true);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap5);
			holder.deleteView.setTextColor(Color.parseColor("#666666"));
			if (!fromEnterComplete) {
				RLog.d("account_myloan_edit", "loan_giveup_show", logClick);
			} else {
				RLog.d("account_loan_entercomplete_edit", "loan_giveup_show", logClick);
			}
		} else if (order.del_info != null && "1".equals(order.del_info.can_del)) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setText("删除订单");
			holder.deleteView.setEnabled(true);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap5);
			holder.deleteView.setTextColor(Color.parseColor("#666666"));
			if (!fromEnterComplete) {
				RLog.d("account_myloan_edit", "loan_delete_show", logClick);
			} else {
				RLog.d("account_loan_entercomplete_edit", "loan_delete_show", logClick);
			}
		} else if (order.del_info != null) {
			holder.deleteView.setText("删除订单");
			holder.deleteView.setEnabled(false);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap4_gray);
			holder.deleteView.setTextColor(Color.parseColor("#999999"));
		}
		if ("1".equals(order.show_red_alert)) {
			holder.redDot.setVisibility(View.VISIBLE);
		} else if ("0".equals(order.show_red_alert)) {
			holder.redDot.setVisibility(View.GONE);
		}
		this.loadImage(holder.logoView, order.logo_icon_image_name);
		holder.cardGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openOrderDetail(order);
			}
		});
		holder.deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteClick(order, position);
			}
		});
		Map<String, String> logProduct = new HashMap<String, String>(1);
		logProduct.put("id", order.product_id);
		RLog.d(logPrefix, logPrefix + "_order_on", logProduct);
		holder.stateView.setText(order.order_status_text);
		// Joins bank and product name with a hyphen; a null part shows as the word null.
		holder.titleView.setText(order.bank_org_name + "-" + order.name);
		final long update_time = this.parseLongOrZero(order.update_time) * 1000;
		if (0 != update_time) {
			// Uses the hours-and-minutes pattern and a prefix label; as elsewhere, a zero time
			// leaves the old text in place.
			holder.orderDateView.setText("订单时间：" + dateTimeFormat.format(new Date(update_time)));
		}
		holder.leadsLayout.setVisibility(View.VISIBLE);

		holder.limitView.setText("额度\n");
		holder.termView.setText("期限\n");
		holder.monthPayView.setText("月还款\n");
		// Each call appends a 16-unit, opaque dark grey value after the label's line break, so
		// loan_limit "5" shows the label and then 5万 on the second line. A null month_expense is
		// skipped by appendStyledText and leaves only the label.
		this.appendStyledText(holder.limitView, order.loan_limit + "万", 16, 0xff333333);
		this.appendStyledText(holder.termView, order.loan_term + "个月", 16, 0xff333333);
		this.appendStyledText(holder.monthPayView, order.month_expense, 16, 0xff333333);
		// Both buttons log a product click under logPrefix, with the _credit or _zhitongche
		// suffix, and open a fixed router path with an empty intent. The order is used only for
		// its product id in the log.
		holder.directButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> logProduct = new HashMap<String, String>(1);
				logProduct.put("id", order.product_id);
				RLog.d(logPrefix, logPrefix + "_credit", logProduct);
				SimpleRouter.getInstance().open(context, "/loan/LoanDerectTrain", new Intent());
			}
		});
		holder.creditButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> logProduct = new HashMap<String, String>(1);
				logProduct.put("id", order.product_id);
				RLog.d(logPrefix, logPrefix + "_zhitongche", logProduct);
				SimpleRouter.getInstance().open(context, "/Credit/XSG_Index", new Intent());
			}
		});
	}

	/**
	 * Binds the type-0 traditional card: cover, delete state, red dot, logo, card and delete
	 * listeners, and a show event. bindOrderStatus then sets the title, date, status text, button
	 * and figures.
	 */
	private void bindOrder(final Order order, final ViewHolder holder, boolean isLastItem, final int position) {
		this.setCoverVisible(order.needCover, holder);
		Map<String, String> logClick = new HashMap<String, String>(4);
		logClick.put("orderID", order.order_id);
		logClick.put("productID", order.product_id);
		logClick.put("action_type", order.action_type);
		logClick.put("risk_status", order.order_status + "");
		// Same delete-button rule as the new-standard card, including keeping a reused row's state
		// when del_info is null.
		if (order.del_info != null && "1".equals(order.del_info.can_cancel)) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setText("放弃贷款");
			holder.deleteView.setEnabled(true);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap5);
			holder.deleteView.setTextColor(Color.parseColor("#666666"));
			if (!fromEnterComplete) {
				RLog.d("account_myloan_edit", "loan_giveup_show", logClick);
			} else {
				RLog.d("account_loan_entercomplete_edit", "loan_giveup_show", logClick);
			}
		} else if (order.del_info != null && "1".equals(order.del_info.can_del)) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setText("删除订单");
			holder.deleteView.setEnabled(true);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap5);
			holder.deleteView.setTextColor(Color.parseColor("#666666"));
			if (!fromEnterComplete) {
				RLog.d("account_myloan_edit", "loan_delete_show", logClick);
			} else {
				RLog.d("account_loan_entercomplete_edit", "loan_delete_show", logClick);
			}
		} else if (order.del_info != null) {
			holder.deleteView.setText("删除订单");
			holder.deleteView.setEnabled(false);
			holder.deleteView.setBackgroundResource(R.drawable.text_wrap4_gray);
			holder.deleteView.setTextColor(Color.parseColor("#999999"));
		}
		if ("1".equals(order.show_red_alert)) {
			holder.redDot.setVisibility(View.VISIBLE);
		} else if ("0".equals(order.show_red_alert)) {
			holder.redDot.setVisibility(View.GONE);
		}
		this.loadImage(holder.logoView, order.logo_icon_image_name);
		holder.cardGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openOrderDetail(order);
			}
		});
		holder.deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteClick(order, position);
			}
		});
		Map<String, String> logProduct = new HashMap<String, String>(1);
		logProduct.put("id", order.product_id);
		RLog.d(logPrefix, logPrefix + "_order_on", logProduct);
		// bindOrderStatus runs next and sets the state text again in both of its branches, so this
		// value is always replaced.
		holder.stateView.setText(order.order_status_text);

		bindOrderStatus(holder, order, position);
	}

	/**
	 * Splits on online_jinjian. With "1", the button continues through the handler or plugin 65
	 * and the state text falls back to fixed wording. Any other value colours the status, and the
	 * button opens HowMuchResultBActivity. Both paths then fill amount, term and an interest
	 * figure whose label depends on which fields are present.
	 */
	private void bindOrderStatus(final ViewHolder holder, final Order order, int position) {
		holder.titleView.setText(order.name);
		holder.orderDateView.setVisibility(View.VISIBLE);
		final long update_time = this.parseLongOrZero(order.update_time) * 1000;
		if (0 != update_time) {
			holder.orderDateView.setText(dateFormat.format(new Date(update_time)));
		}
		// The next button is shown by default and is hidden below only in the online_jinjian "1"
		// flow when button_text is empty.
		holder.nextGroup.setVisibility(View.VISIBLE);
		holder.nextButton.setVisibility(View.VISIBLE);
		if ("1".equals(order.online_jinjian)) {
			// 资料是否填写完整
			if (("1".equals(order.online_jinjian_finish))) {
				// Whether or not online_jinjian_finish is "1", an empty button_text hides the
				// button. The label set on the hidden button is never visible, while the same
				// wording serves as the state text when order_status_text is empty.
				if (TextUtils.isEmpty(order.button_text)) {
					holder.nextGroup.setVisibility(View.GONE);
					holder.nextButton.setVisibility(View.GONE);
					holder.nextButton.setText("贷款资料已提交");
				} else {
					holder.nextGroup.setVisibility(View.VISIBLE);
					holder.nextButton.setVisibility(View.VISIBLE);
					holder.nextButton.setText(order.button_text);
				}
				if (TextUtils.isEmpty(order.order_status_text)) {
					holder.stateView.setText("贷款资料已提交");
				} else {
					holder.stateView.setText(order.order_status_text);
				}
			} else {
				if (TextUtils.isEmpty(order.button_text)) {
					holder.nextGroup.setVisibility(View.GONE);
					holder.nextButton.setVisibility(View.GONE);
					holder.nextButton.setText("完善贷款资料");
				} else {
					holder.nextGroup.setVisibility(View.VISIBLE);
					holder.nextButton.setVisibility(View.VISIBLE);
					holder.nextButton.setText(order.button_text);
				}
				if (TextUtils.isEmpty(order.order_status_text)) {
					holder.stateView.setText("完善贷款资料");
				} else {
					holder.stateView.setText(order.order_status_text);
				}
			}
			holder.nextButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					reportOrderClick(order.order_id);
					if (fromEnterComplete) {
						Map<String, String> map = new HashMap<String, String>(1);
						map.put("order_id", order.order_id);
						LoanLog.onEvent("account_loan_entercomplete", "isonline_entercomplete_completematerial", map);
					} else {
						Map<String, String> map = new HashMap<String, String>(1);
						map.put("order_id", order.order_id);
						LoanLog.onEvent("account_myloan", "isonline_loan_query_completematerial", map);
					}
					// Trace for the button: with online_jinjian_enabled "1" and
					// TYPE_DEBUG_MYSELF_UNUSE_PLUGIN false, it sends what 1 and returns at once.
					// With the flag true, it starts plugin 65 and continues to the finish check.
					// With enabled not "1", only the finish check runs. An unfinished order then
					// sends what 1 when the flag is false, or starts plugin 65 when it is true; a
					// finished order does nothing.
					if ("1".equals(order.online_jinjian_enabled)) {
						if (!PieceIncomeStatusInfo.TYPE_DEBUG_MYSELF_UNUSE_PLUGIN) {
							// obtainMessage takes a Message from the shared pool already targeted
							// at this handler; obj carries the whole Order.
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = order;
							handler.sendMessage(msg);
							return;
						} else {
							Intent intent = new Intent();
							intent.putExtra("productId", order.product_id);
							intent.putExtra("orderId", order.order_id);
							intent.putExtra("cityId", order.city_id);
							intent.putExtra("cityName", order.city_name);
							InVokePluginUtils.inVokeActivity(context, 65, intent);
						}
					}

					if (!"1".equals(order.online_jinjian_finish)) {
						if (PieceIncomeStatusInfo.TYPE_DEBUG_MYSELF_UNUSE_PLUGIN) {
							Intent intent = new Intent();
							intent.putExtra("productId", order.product_id);
							intent.putExtra("orderId", order.order_id);
							intent.putExtra("cityId", order.city_id);
							intent.putExtra("cityName", order.city_name);
							InVokePluginUtils.inVokeActivity(context, 65, intent);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = order;
							handler.sendMessage(msg);
						}
					}

				}
			});

		} else {
			holder.stateView.setText(order.order_status_text);
			// Colours are applied only in this branch; the online_jinjian "1" branch keeps
			// whatever colours the reused view had.
			Resources resources = this.context.getResources();
			if ("0".equals(order.status_show_type)) {
				holder.stateView.setTextColor(resources.getColor(R.color.load_assistant_light_red));
				holder.nextButton.setBackgroundResource(R.drawable.text_wrap_red);
				holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.bottom_red_default));
			} else if ("1".equals(order.status_show_type)) {
				holder.stateView.setTextColor(resources.getColor(R.color.load_txt_color_6));
				holder.nextButton.setBackgroundResource(R.drawable.loan_text_wrap_blue);
				holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
			} else if ("2".equals(order.status_show_type)) {
				holder.stateView.setTextColor(resources.getColor(R.color.load_txt_color_6));
				holder.nextButton.setBackgroundResource(R.drawable.loan_text_wrap_blue);
				holder.nextButton.setTextColor(this.context.getResources().getColor(R.color.load_main_bule));
			}
			// An empty button_text falls back to a fixed label instead of hiding the button.
			if (TextUtils.isEmpty(order.button_text)) {
				holder.nextButton.setText("贷款额度预估");
			} else {
				holder.nextButton.setText(order.button_text);
			}
			holder.nextButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs under a fixed page and event with no order fields, opens the screen,
					// and only then reports the click.
					RLog.d("account_myloan", "account_myloan_price");
					Intent intent = new Intent(context, HowMuchResultBActivity.class);
					context.startActivity(intent);
					reportOrderClick(order.order_id);
				}
			});
		}

		// Units are added to the value text itself, so "5" shows as 5万 and term "12" as 12月, and
		// the unit views are cleared.
		holder.amountValue.setText(order.loan_limit + "万");
		holder.amountUnit.setText("");
		holder.termValue.setText(order.loan_term + "月");
		holder.termUnit.setText("");

		// Label and value are chosen in order: name_interest_rate when non-empty, else month_rate
		// when standard_type is 1, else total_expense with the 万 unit.
		if (!TextUtils.isEmpty(order.name_interest_rate)) {
			holder.interestTitle.setText("利息");
			holder.interestValue.setText(order.name_interest_rate);
			holder.interestUnit.setText("");
		} else {
			if (order.standard_type == 1) {
				holder.interestTitle.setText("月费");
				holder.interestValue.setText(order.month_rate);
				holder.interestUnit.setText("");
			} else {
				holder.interestTitle.setText("总利息");
				holder.interestValue.setText(order.total_expense);
				holder.interestUnit.setText("万");
			}
		}

	}

	private void openOrderDetail(Order order) {
		// Shared by the traditional and new-standard cards. An order id of "0" does nothing.
		// Otherwise the method reports the click, opens the detail screen with "1" or "0" taken
		// from online_jinjian, and logs the order event.
		if (!"0".equals(order.order_id)) {
			reportOrderClick(order.order_id);

			if ("1".equals(order.online_jinjian)) {
				OrderListDesActivity.startOrderDetail(context, order.order_id, "1");
			} else {
				OrderListDesActivity.startOrderDetail(context, order.order_id, "0");
			}
			Map<String, String> logProduct = new HashMap<String, String>(1);
			logProduct.put("id", order.product_id);
			RLog.d(logPrefix, logPrefix + "_order", logProduct);
		}
	}


	/*
	普通订单的删除或放弃点击.
	 */
	private void onDeleteClick(final Order order, final int position) {
		// Tests can_del before can_cancel, like the taojin delete listeners, and logs under the
		// entercomplete_edit page when fromEnterComplete is true. A null del_info, or neither flag
		// set, leaves the click without effect.
		Map<String, String> logClick = new HashMap<String, String>(4);
		logClick.put("orderID", order.order_id);
		logClick.put("productID", order.product_id);
		logClick.put("action_type", order.action_type);
		logClick.put("risk_status", order.order_status + "");
		if (order.del_info != null && "1".equals(order.del_info.can_del)) {
			deleteOrder(order.del_info, order.order_id, position);
			if (fromEnterComplete) {
				RLog.d("account_loan_entercomplete_edit", "loan_delete_click", logClick);
			} else {
				RLog.d("account_myloan_edit", "loan_delete_click", logClick);
			}
		} else if (order.del_info != null && "1".equals(order.del_info.can_cancel)) {
			if (fromEnterComplete) {
				RLog.d("account_loan_entercomplete_edit", "loan_giveup_click", logClick);
			} else {
				RLog.d("account_myloan_edit", "loan_giveup_click", logClick);
			}
			cancelOrder(order.del_info, order.order_id, position);
		}
	}

	/**
	 * 订单点击的日志统计.
	 */
	private void reportOrderClick(String orderId) {
		// Sends the order id to the click endpoint and ignores the outcome: success ends in an
		// empty handleClickResult and failures are dropped. Navigation therefore never waits on
		// this request or depends on it.
		Map<String, String> paramMap = new HashMap<String, String>(1);
		paramMap.put("order_id", orderId);
		HttpRequest request = new HttpRequest(HttpUrl.ORDER_CLICK, paramMap, true, false, false);
		HttpUtilNew.execute(request, new HttpResponseHandler<OrderItemClick>() {
			@Override
			public void onSuccess(OrderItemClick responseObj) throws Exception {
				OrderItemClick orderItemClick = responseObj;
				handleClickResult(orderItemClick);
			}

			@Override
			protected void onMsgSuccess(String msg) {
				super.onMsgSuccess(msg);
			}

			@Override
			protected void onFailure(Rong360AppException e) {
			}

			public void handleClickResult(OrderItemClick orderItemClick) throws Exception {
			}
		});
	}

	/**
	 * 删除订单
	 */
	private void deleteOrder(DeleteInfo delInfo, String orderId, int position) {
		// A null delInfo does nothing; otherwise the user must confirm in a dialog before any
		// request is sent.
		if (null != delInfo) {
			showDeleteConfirm(delInfo, orderId, position);
		}
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(DeleteInfo delInfo, String orderId, int position) {
		if (null != delInfo) {
			// btn_type "1" shows an information dialog that sends no request. Any other value,
			// including null, asks for confirmation and then cancels.
			if ("1".equals(delInfo.btn_type)) { // 我知道了
				showKnowDialog(delInfo, position);
			} else { // 确定取消

				showCancelConfirm(delInfo, orderId, position);
			}
		}
	}

	/**
	 * 取消普通类型的订单.
	 */
	private void showCancelConfirm(final DeleteInfo delInfo, final String orderId, final int position) {
		// The listener keeps the position captured when the row was bound. On confirm, if the list
		// has since shrunk so that the position is out of range, it only dismisses. Otherwise it
		// logs the fields of the order now at that position, dismisses, and cancels the captured
		// orderId.
		final NormalDialog dialog = new NormalDialog(this.context, NormalDialogType.NOTNEEDDISMISSBUTTON);
		dialog.setMessage(delInfo.msg);
		dialog.setTitle("提示");
		dialog.setPositiveText((CharSequence) "确定");
		dialog.setIcon(R.drawable.icon_changgui);
		dialog.setPositiveClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>(4);
				if(dataList.size() <= position) {
					dialog.dismiss();
				} else {
					// Log fields come from the nested taojin order, else the nested ryh order,
					// else the plain order. risk_status is added only for the two nested types.
					if (dataList.get(position).taoJinOrder != null) {
						map.put("orderID", dataList.get(position).taoJinOrder.order_id);
						map.put("productID", dataList.get(position).taoJinOrder.product_id);
						map.put("action_type", dataList.get(position).taoJinOrder.action_type);
						map.put("risk_status", dataList.get(position).taoJinOrder.risk_order_status);
					} else if (dataList.get(position).ryhTaoJinOrder != null) {
						map.put("orderID", dataList.get(position).ryhTaoJinOrder.order_id);
						map.put("productID", dataList.get(position).ryhTaoJinOrder.product_id);
						map.put("action_type", dataList.get(position).ryhTaoJinOrder.action_type);
						map.put("risk_status", dataList.get(position).ryhTaoJinOrder.status);
					} else {
						map.put("orderID", dataList.get(position).order_id);
						map.put("productID", dataList.get(position).product_id);
						map.put("action_type", dataList.get(position).action_type);
					}
					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplete_edit", "loan_giveup_alert_click", map);
					} else {
						RLog.d("account_myloan_edit", "loan_giveup_alert_click", map);
					}
					dialog.dismiss();
					requestCancelOrder(orderId, position);
				}
			}
		});
		dialog.setNegativeClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 显示“我知道了”提示框
	 */
	private void showKnowDialog(final DeleteInfo delInfo, final int position) {
		// Acknowledgement-only dialog, with no title set, showing delInfo.msg. Its positive button
		// logs the same give-up alert event as the cancel confirm but sends no request.
		final NormalDialog dialog = new NormalDialog(this.context, NormalDialogType.CONTAINALLBUTTON);
		dialog.setMessage(delInfo.msg);
		dialog.setPositiveText((CharSequence) "我知道了");
		dialog.setIcon(R.drawable.icon_changgui);
		dialog.setPositiveClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>(4);
				if(dataList.size() <= position) {
					dialog.dismiss();
				} else {
					if (dataList.get(position).taoJinOrder != null) {
						map.put("orderID", dataList.get(position).taoJinOrder.order_id);
						map.put("productID", dataList.get(position).taoJinOrder.product_id);
						map.put("action_type", dataList.get(position).taoJinOrder.action_type);
						map.put("risk_status", dataList.get(position).taoJinOrder.risk_order_status);
					} else if (dataList.get(position).ryhTaoJinOrder != null) {
						map.put("orderID", dataList.get(position).ryhTaoJinOrder.order_id);
						map.put("productID", dataList.get(position).ryhTaoJinOrder.product_id);
						map.put("action_type", dataList.get(position).ryhTaoJinOrder.action_type);
						map.put("risk_status", dataList.get(position).ryhTaoJinOrder.status);
					} else {
						map.put("orderID", dataList.get(position).order_id);
						map.put("productID", dataList.get(position).product_id);
						map.put("action_type", dataList.get(position).action_type);
					}
					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplete_edit", "loan_giveup_alert_click", map);
					} else {
						RLog.d("account_myloan_edit", "loan_giveup_alert_click", map);
					}
					dialog.dismiss();
				}
			}
		});
		dialog.setNegativeClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 显示删除订单提示框
	 */
	private void showDeleteConfirm(final DeleteInfo delInfo, final String orderId, final int position) {
		// Same structure as showCancelConfirm. It logs the delete alert event and then calls
		// requestDeleteOrder with the orderId captured when the listener was bound.
		final NormalDialog dialog = new NormalDialog(this.context, NormalDialogType.NOTNEEDDISMISSBUTTON);
		dialog.setMessage(delInfo.msg);
		dialog.setTitle("提示");
		dialog.setPositiveText((CharSequence) "确定");
		dialog.setIcon(R.drawable.icon_changgui);
		dialog.setPositiveClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>(4);
				if(dataList.size() <= position) {
					dialog.dismiss();
				} else {
					if (dataList.get(position).taoJinOrder != null) {
						map.put("orderID", dataList.get(position).taoJinOrder.order_id);
						map.put("productID", dataList.get(position).taoJinOrder.product_id);
						map.put("action_type", dataList.get(position).taoJinOrder.action_type);
						map.put("risk_status", dataList.get(position).taoJinOrder.risk_order_status);
					} else if (dataList.get(position).ryhTaoJinOrder != null) {
						map.put("orderID", dataList.get(position).ryhTaoJinOrder.order_id);
						map.put("productID", dataList.get(position).ryhTaoJinOrder.product_id);
						map.put("action_type", dataList.get(position).ryhTaoJinOrder.action_type);
						map.put("risk_status", dataList.get(position).ryhTaoJinOrder.status);
					} else {
						map.put("orderID", dataList.get(position).order_id);
						map.put("productID", dataList.get(position).product_id);
						map.put("action_type", dataList.get(position).action_type);
					}
					if (fromEnterComplete) {
						RLog.d("account_loan_entercomplete_edit", "loan_delete_alert_click", map);
					} else {
						RLog.d("account_myloan_edit", "loan_delete_alert_click", map);
					}
					dialog.dismiss();
					requestDeleteOrder(orderId, position);
				}
			}
		});
		dialog.setNegativeClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 删除订单
	 */
	private void requestDeleteOrder(String orderId, final int position) {
		// Only a successful response changes the list; failures are silent and the row stays.
		Map<String, String> paramMap = new HashMap<String, String>(1);
		paramMap.put("order_id", orderId);
		HttpRequest request = new HttpRequest(HttpUrl.ORDER_DELETE, paramMap, true, false, false);
		HttpUtilNew.execute(request, new HttpResponseHandler<OrderItemClick>() {
			@Override
			public void onSuccess(OrderItemClick responseObj) throws Exception {
				OrderItemClick orderItemClick = responseObj;
				handleClickResult(orderItemClick);
			}

			@Override
			protected void onMsgSuccess(String msg) {
				super.onMsgSuccess(msg);
			}

			@Override
			protected void onFailure(Rong360AppException e) {
			}

			public void handleClickResult(OrderItemClick orderItemClick) throws Exception {
				// Removes the entry at the index captured when the row was bound, redraws, and
				// sends what -1 to the handler. With a cap of 3 on a list of 3, the list drops to
				// 2 and getCount then returns 2, because the cap now exceeds the size.
				dataList.remove(position);
				notifyDataSetChanged();

				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);

			}
		});
	}

	/**
	 * 取消订单
	 */
	private void requestCancelOrder(String orderId, final int position) {
		// On success dataList stays unchanged and the handler only receives what -2; the response
		// text is not inspected, and failures are dropped.
		Map<String, String> paramMap = new HashMap<String, String>(1);
		paramMap.put("order_id", orderId);
		HttpRequest request = new HttpRequest(HttpUrl.ORDER_CANCEL, paramMap, true, false, false);
		HttpUtilNew.execute(request, new HttpResponseHandler<String>() {
			@Override
			public void onSuccess(String responseObj) throws Exception {
				// The cancel response is a String. The delete and click responses are
				// OrderItemClick.
				String stateStr = responseObj;
				handleCancelResult(stateStr);
			}

			@Override
			protected void onMsgSuccess(String msg) {
				super.onMsgSuccess(msg);
			}

			@Override
			protected void onFailure(Rong360AppException e) {
			}

			public void handleCancelResult(String stateStr) throws Exception {
				Message msg = new Message();
				msg.what = -2;
				handler.sendMessage(msg);

			}
		});
	}

	/**
	 * Clamps the cap to the list size and redraws. With 3 orders, setVisibleCount(5) stores 3 and
	 * setVisibleCount(2) shows 2 rows. Zero or negative values are stored as given, and getCount
	 * then shows every row.
	 */
	public void setVisibleCount(int visibleCount) {
		if (visibleCount > dataList.size()) {
			this.visibleCount = dataList.size();
		} else {
			this.visibleCount = visibleCount;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The cap applies only while it is between 1 and the list size. If deletions shrink the
		// list below the cap, every remaining row is shown.
		if (visibleCount > 0 && visibleCount <= dataList.size()) {
			return visibleCount;
		}
		return dataList.size();
	}


	/**
	 * Appends str in the given colour and size after whatever the view already shows; a null str
	 * appends nothing. The size passes through UIUtil's DipToPixels before AbsoluteSizeSpan, which
	 * treats a single int argument as pixels. Both spans cover the whole string.
	 */
	private void appendStyledText(TextView text, String str, int sp, int color) {
		if (str != null) {
			SpannableString strs = new SpannableString(str);
			strs.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			strs.setSpan(new AbsoluteSizeSpan(UIUtil.INSTANCE.DipToPixels(sp)), 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			text.append(strs);
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns, which is 5, so that the list can
		// keep a separate reuse pool for each type.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// standard_type decides first. 2 gives 5 when taoJinOrder has instalment data and
		// tjy_product_type is not "2", otherwise 2; 3 gives 3; 4 gives 4; any other value gives 0.
		// A null entry in dataList throws NullPointerException here, before getView's own null
		// checks run.
		Order order = dataList.get(position);
		if (order.standard_type == 2) { //概率标准
			if(null != order.taoJinOrder && null != order.taoJinOrder.instalment_order_info && !"2".equals(order.taoJinOrder.tjy_product_type)) {//分期卡片
				return 5;
			}
			return 2;
		} else if (order.standard_type == 3) { //容易花
			return 3;
		} else if (order.standard_type == 4) { // new standard
			return 4;
		}
		return 0; //传统流程
	}

	/**
	 * Holds the views every card type has, so setCoverVisible and the header code can take any
	 * holder.
	 */
	private static class BaseHolder {
		ImageView logoView;
		TextView titleView;
		RelativeLayout coverLayout;
		TextView deleteView;
		TextView stateView;
	}

	private static class ViewHolder extends BaseHolder {

		View dividerView;
		View limitTermLayout;
		View amountGroup;
		TextView amountTitle;
		TextView amountValue;
		TextView amountUnit;
		View termGroup;
		TextView termTitle;
		TextView termValue;
		TextView termUnit;
		View interestGroup;
		TextView interestTitle;
		TextView interestValue;
		TextView interestUnit;
		View nextGroup;
		TextView nextButton;
		TextView orderDateView;
		TextView tipsView;
		LinearLayout cardGroup;
		ImageView redDot;

		/**
		 * Looks each view up once so that getView can reuse them through the row's tag. All ids
		 * must exist in the traditional layout, or the field is null and the bind method throws
		 * NullPointerException.
		 */
		ViewHolder(Context context, LayoutInflater inflater, View convertView) {

			logoView = (ImageView) convertView.findViewById(R.id.logo);
			titleView = (TextView) convertView.findViewById(R.id.title);
			orderDateView = (TextView) convertView.findViewById(R.id.tv_order_date);

			stateView = (TextView) convertView.findViewById(R.id.state);
			dividerView = convertView.findViewById(R.id.divider_0);
			limitTermLayout = convertView.findViewById(R.id.limit_term_rl);
			amountGroup = convertView.findViewById(R.id.ll_group_amount);
			amountTitle = (TextView) convertView.findViewById(R.id.tv_amount_title);
			amountValue = (TextView) convertView.findViewById(R.id.tv_amount_value);
			amountUnit = (TextView) convertView.findViewById(R.id.tv_amount_unit);
			termGroup = convertView.findViewById(R.id.ll_group_term);
			termTitle = (TextView) convertView.findViewById(R.id.tv_term_title);
			termValue = (TextView) convertView.findViewById(R.id.tv_term_value);
			termUnit = (TextView) convertView.findViewById(R.id.tv_term_unit);
			interestGroup = convertView.findViewById(R.id.ll_group_interest);
			interestTitle = (TextView) convertView.findViewById(R.id.tv_interest_title);
			interestValue = (TextView) convertView.findViewById(R.id.tv_interest_value);
			interestUnit = (TextView) convertView.findViewById(R.id.tv_interest_unit);
			nextGroup = convertView.findViewById(R.id.rl_next_group);
			nextButton = (TextView) convertView.findViewById(R.id.next);
			tipsView = (TextView) convertView.findViewById(R.id.tv_tips);
			cardGroup = (LinearLayout) convertView.findViewById(R.id.ll_card_group);
			coverLayout = (RelativeLayout) convertView.findViewById(R.id.re_cover);
			deleteView = (TextView) convertView.findViewById(R.id.tv_delete_order);

			redDot = (ImageView) convertView.findViewById(R.id.redDot);
		}
	}

	// 融易花holder
	private static class RyhViewHolder extends BaseHolder {

		View dividerView;
		View limitTermLayout;
		View amountGroup;
		TextView amountTitle;
		TextView amountValue;
		View termGroup;
		TextView termTitle;
		TextView termValue;
		View interestGroup;
		View nextGroup;
		TextView nextButton;
		TextView orderDateView;
		TextView tipsView;
		LinearLayout cardGroup;

		ImageView redDot;

		/**
		 * The ryh layout has no unit or interest text views, matching bindRyhOrder, which fills
		 * only amount and term.
		 */
		RyhViewHolder(Context context, LayoutInflater inflater, View convertView) {

			logoView = (ImageView) convertView.findViewById(R.id.logo);
			titleView = (TextView) convertView.findViewById(R.id.title);
			orderDateView = (TextView) convertView.findViewById(R.id.tv_order_date);
			stateView = (TextView) convertView.findViewById(R.id.state);
			dividerView = convertView.findViewById(R.id.divider_0);
			limitTermLayout = convertView.findViewById(R.id.limit_term_rl);
			amountGroup = convertView.findViewById(R.id.ll_group_amount);
			amountTitle = (TextView) convertView.findViewById(R.id.tv_amount_title);
			amountValue = (TextView) convertView.findViewById(R.id.tv_amount_value);
			termGroup = convertView.findViewById(R.id.ll_group_term);
			termTitle = (TextView) convertView.findViewById(R.id.tv_term_title);
			termValue = (TextView) convertView.findViewById(R.id.tv_term_value);
			interestGroup = convertView.findViewById(R.id.ll_group_interest);
			nextGroup = convertView.findViewById(R.id.rl_next_group);
			nextButton = (TextView) convertView.findViewById(R.id.next);
			tipsView = (TextView) convertView.findViewById(R.id.tv_tips);
			cardGroup = (LinearLayout) convertView.findViewById(R.id.ll_card_group);
			coverLayout = (RelativeLayout) convertView.findViewById(R.id.re_cover);
			deleteView = (TextView) convertView.findViewById(R.id.tv_delete_order);

			redDot = (ImageView) convertView.findViewById(R.id.redDot);
		}
	}

	// 淘金云holder
	private static class TaojinViewHolder extends BaseHolder {

		View dividerView;
		View limitTermLayout;
		View amountGroup;
		TextView amountTitle;
		TextView amountValue;
		TextView amountUnit;
		View termGroup;
		TextView termTitle;
		TextView termValue;
		TextView termUnit;
		View interestGroup;
		TextView interestTitle;
		TextView interestValue;
		TextView interestUnit;
		View dividerLine1;//分割线1

		View billGroup;//还款金额和还款日
		TextView billTitle;//账单金额
		TextView billValue;//账单金额数据
		TextView billUnit;//账单金额单位
		TextView repayDate;//还款日
		TextView repayDateTitle;//还款日title

		TextView costTitle;//预估总费用
		TextView costValue;//预估总费用数据

		View dividerLine2;//分割线2
		View tagGroup;//标签区域
		TextView actionTitle;//动作标题
		LinearLayout tagsLayout;//标签列表

		ListViewForScrollView tagList;//标签列表

		View dividerLine3;//分割线3

		View nextGroup;
		TextView nextButton;
		TextView orderDateView;
		TextView tipsView;
		LinearLayout cardGroup;
		ImageView redDot;
		TextView appraiseButton;//评价按钮
		ImageView appraiseRedDot;//评价入口，红点提醒
		RelativeLayout verifyLayout;
		View oldUserArea;//老用户界面

		/**
		 * Besides the shared header, finds the bill, cost, tag, appraise and old-user views. The
		 * tags use both a LinearLayout that bindTaojinOrder fills itself and a nested list that
		 * gets an adapter.
		 */
		TaojinViewHolder(Context context, LayoutInflater inflater, View convertView) {

			logoView = (ImageView) convertView.findViewById(R.id.logo);
			titleView = (TextView) convertView.findViewById(R.id.title);
			orderDateView = (TextView) convertView.findViewById(R.id.tv_order_date);

			stateView = (TextView) convertView.findViewById(R.id.state);
			dividerView = convertView.findViewById(R.id.divider_0);
			limitTermLayout = convertView.findViewById(R.id.limit_term_rl);
			amountGroup = convertView.findViewById(R.id.ll_group_amount);
			amountTitle = (TextView) convertView.findViewById(R.id.tv_amount_title);
			amountValue = (TextView) convertView.findViewById(R.id.tv_amount_value);
			amountUnit = (TextView) convertView.findViewById(R.id.tv_amount_unit);
			termGroup = convertView.findViewById(R.id.ll_group_term);
			termTitle = (TextView) convertView.findViewById(R.id.tv_term_title);
			termValue = (TextView) convertView.findViewById(R.id.tv_term_value);
			termUnit = (TextView) convertView.findViewById(R.id.tv_term_unit);
			interestGroup = convertView.findViewById(R.id.ll_group_interest);
			interestTitle = (TextView) convertView.findViewById(R.id.tv_interest_title);
			interestValue = (TextView) convertView.findViewById(R.id.tv_interest_value);
			interestUnit = (TextView) convertView.findViewById(R.id.tv_interest_unit);
			dividerLine1 = convertView.findViewById(R.id.v_devide_1);

			billGroup = convertView.findViewById(R.id.rl_bill_group);
			billTitle = (TextView) convertView.findViewById(R.id.tv_bill_title);
			billValue = (TextView) convertView.findViewById(R.id.tv_bill_value);
			billUnit = (TextView) convertView.findViewById(R.id.tv_bill_unit);

			repayDate = (TextView) convertView.findViewById(R.id.tv_repay_date);
			repayDateTitle = (TextView) convertView.findViewById(R.id.tv_repay_date_title);

			costTitle = (TextView) convertView.findViewById(R.id.tv_cost_title);
			costValue = (TextView) convertView.findViewById(R.id.tv_cost_value);

			dividerLine2 = convertView.findViewById(R.id.v_devide_2);
			tagGroup = convertView.findViewById(R.id.rl_tag_group);
			actionTitle = (TextView) convertView.findViewById(R.id.action_title);
			tagsLayout = (LinearLayout) convertView.findViewById(R.id.tags);
			tagList = (ListViewForScrollView) convertView.findViewById(R.id.lvs_tag);

			dividerLine3 = convertView.findViewById(R.id.v_devide_3);

			nextGroup = convertView.findViewById(R.id.rl_next_group);
			nextButton = (TextView) convertView.findViewById(R.id.next);
			tipsView = (TextView) convertView.findViewById(R.id.tv_tips);
			cardGroup = (LinearLayout) convertView.findViewById(R.id.ll_card_group);
			coverLayout = (RelativeLayout) convertView.findViewById(R.id.re_cover);
			deleteView = (TextView) convertView.findViewById(R.id.tv_delete_order);
			redDot = (ImageView) convertView.findViewById(R.id.redDot);
			appraiseButton = (TextView) convertView.findViewById(R.id.btn_appraise);
			appraiseRedDot = (ImageView) convertView.findViewById(R.id.redDotBtn);
			verifyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_verify);
			oldUserArea = convertView.findViewById(R.id.tv_old_user_area);
		}
	}

	/**
	 * description: 2.0 新标准订单 holder
	 */
	private static class NewStandedViewHolder extends BaseHolder {
		LinearLayout cardGroup;
		ImageView redDot;
		View leadsLayout;
		TextView orderDateView;
		TextView limitView;
		TextView termView;
		TextView monthPayView;
		TextView creditButton;
		TextView directButton;

		/**
		 * This card uses its own ids for the date and figure views, so its layout must provide the
		 * new_ ids rather than those of the other cards.
		 */
		NewStandedViewHolder(Context context, LayoutInflater inflater, View convertView) {
			logoView = (ImageView) convertView.findViewById(R.id.logo);
			titleView = (TextView) convertView.findViewById(R.id.title);
			stateView = (TextView) convertView.findViewById(R.id.state);
			cardGroup = (LinearLayout) convertView.findViewById(R.id.ll_card_group);
			coverLayout = (RelativeLayout) convertView.findViewById(R.id.re_cover);
			deleteView = (TextView) convertView.findViewById(R.id.tv_delete_order);
			redDot = (ImageView) convertView.findViewById(R.id.redDot);
			leadsLayout = convertView.findViewById(R.id.new_leads_order_layout);
			orderDateView = (TextView) convertView.findViewById(R.id.tv_new_order_date);
			limitView = (TextView) convertView.findViewById(R.id.new_limit_tv);
			termView = (TextView) convertView.findViewById(R.id.new_term_tv);
			monthPayView = (TextView) convertView.findViewById(R.id.new_month_pay_tv);
			directButton = (TextView) convertView.findViewById(R.id.derect);
			creditButton = (TextView) convertView.findViewById(R.id.credit);
		}
	}

	/*---------------------分期-----------------------*/
	private static class InstalmentViewHolder extends BaseHolder {

		View dividerView;
		View limitTermLayout;
		View amountGroup;
		TextView amountTitle;
		TextView amountValue;
		TextView amountUnit;
		View termGroup;
		TextView termTitle;
		TextView termValue;
		TextView termUnit;
		View interestGroup;
		TextView interestTitle;
		TextView interestValue;
		TextView interestUnit;
		View dividerLine1;//分割线1

		View nextGroup;
		TextView nextButton;
		TextView orderDateView;
		LinearLayout cardGroup;
		View instalmentLayout;//分期结构
		ImageView instalmentIcon;
		TextView instalmentName;
		TextView instalmentConfig;
		TextView instalmentPrice;
		TextView instalmentNum;
		TextView instalmentMonthRepay;
		TextView instalmentRemind;
		TextView instalmentOpt;

		/**
		 * Finds the header and figure views plus the goods views that bindInstalmentProduct fills.
		 * The card's layout has no tips or red-dot views.
		 */
		InstalmentViewHolder(Context context, LayoutInflater inflater, View convertView) {

			logoView = (ImageView) convertView.findViewById(R.id.logo);
			titleView = (TextView) convertView.findViewById(com.bravirel.loans.R.id.title);
			orderDateView = (TextView) convertView.findViewById(R.id.tv_order_date);

			stateView = (TextView) convertView.findViewById(com.bravirel.loans.R.id.state);
			dividerView = convertView.findViewById(com.bravirel.loans.R.id.divider_0);
			limitTermLayout = convertView.findViewById(R.id.limit_term_rl);
			amountGroup = convertView.findViewById(com.bravirel.loans.R.id.ll_group_amount);
			amountTitle = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_amount_title);
			amountValue = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_amount_value);
			amountUnit = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_amount_unit);
			termGroup = convertView.findViewById(com.bravirel.loans.R.id.ll_group_term);
			termTitle = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_term_title);
			termValue = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_term_value);
			termUnit = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_term_unit);
			interestGroup = convertView.findViewById(com.bravirel.loans.R.id.ll_group_interest);
			interestTitle = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_interest_title);
			interestValue = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_interest_value);
			interestUnit = (TextView) convertView.findViewById(com.bravirel.loans.R.id.tv_interest_unit);
			dividerLine1 = convertView.findViewById(com.bravirel.loans.R.id.v_devide_1);

			nextGroup = convertView.findViewById(R.id.rl_next_group);
			nextButton = (TextView) convertView.findViewById(R.id.next);
			cardGroup = (LinearLayout) convertView.findViewById(R.id.ll_card_group);
			coverLayout = (RelativeLayout) convertView.findViewById(R.id.re_cover);
			deleteView = (TextView) convertView.findViewById(R.id.tv_delete_order);

			instalmentLayout = convertView.findViewById(R.id.instalment_order_layout);
			instalmentIcon = (ImageView) convertView.findViewById(R.id.iv_instalment_pro_icon);
			instalmentName = (TextView) convertView.findViewById(R.id.tv_instalment_pro_name);
			instalmentConfig = (TextView) convertView.findViewById(R.id.tv_instalment_pro_config);
			instalmentPrice = (TextView) convertView.findViewById(R.id.tv_instalment_pro_price);
			instalmentNum = (TextView) convertView.findViewById(R.id.tv_instalment_num);
			instalmentMonthRepay = (TextView) convertView.findViewById(R.id.tv_instalment_pro_month_repay);
			instalmentRemind = (TextView) convertView.findViewById(R.id.tv_instalment_pro_remind);
			instalmentOpt = (TextView) convertView.findViewById(R.id.tv_instalment_pro_opt);
		}
	}
}
