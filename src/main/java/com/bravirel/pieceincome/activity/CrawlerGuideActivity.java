/*
 * Opens a third-party data crawler for the kind named by the "type" extra and closes itself when
 * the crawler reports an end state. onCreate reads product, order, user and channel values from
 * the intent. It then calls one of four start methods; each builds a CrawlerStatus and starts it
 * through CrawlerManager with a callback cached on this instance. Each callback maps crawler
 * status codes to finishing, with RESULT_OK on success codes. Any other type starts nothing and
 * leaves the activity open. onDestroy unregisters all CrawlerManager callbacks and resets the
 * shared start gate.
 */
package com.bravirel.pieceincome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.utils.FileUtils;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;

/**
 * 爬虫跳转页面
 */
@SRouter
public class CrawlerGuideActivity extends Activity {

	private String productId;
	private String orderId;

	/**
	 * Default channel tag sent as "biz_bu" and "isol_apply_from". A non-empty "isofrom" extra
	 * overrides it, and "apply_from" is used only when "isofrom" is empty.
	 */
	private String bizBu = "taojinyun";

	/**
	 * Static, so every instance in the process shares it. Alipay and taobao starts set it false,
	 * and a status 0 or 6 callback or onDestroy sets it back. While it is false, another alipay or taobao
	 * start is skipped and that screen stays open. Mobile and ec ignore it.
	 */
	private static Boolean canStart = true;

	private String type;
	private String idCard;
	private String realName;
	/**
	 * Each callback is created on the first start of its kind and reused afterwards by this
	 * instance.
	 */
	CrawlerCallBack mobileCallback;
	CrawlerCallBack ecCallback;
	CrawlerCallBack alipayCallback;
	CrawlerCallBack taobaoCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			productId = getIntent().getStringExtra("product_id");
			orderId = getIntent().getStringExtra("intent_extra_order_id");
			duobaoActivityOn = getIntent().getBooleanExtra("isDuobaoActivityOn", false);
			activityShareUrl = getIntent().getStringExtra("activityShareUrl");
			if (!TextUtils.isEmpty(getIntent().getStringExtra("isofrom"))) {
				bizBu = getIntent().getStringExtra("isofrom");
			} else if (!TextUtils.isEmpty(getIntent().getStringExtra("apply_from"))) {
				bizBu = getIntent().getStringExtra("apply_from");
			}
			// Matched in onActivityResult. The default is 0, so without this extra any result
			// coming back with request code 0 finishes the activity.
			requestCode = getIntent().getIntExtra("requestCode", 0);

			type = getIntent().getStringExtra("type");
			idCard = getIntent().getStringExtra("idCard");
			realName = getIntent().getStringExtra("realName");
		}

		// Exact, case-sensitive match on the type; any other value starts no crawler.
		if ("alipay".equals(type)) {
			startAlipayCrawler(CrawlerGuideActivity.this, productId, orderId);
		} else if ("mobile".equals(type)) {
			startMobileCrawler();
		} else if ("ec".equals(type)) {
			startEcCrawler(CrawlerGuideActivity.this, productId, orderId);
		} else if ("taobao".equals(type)) {
			startTaobaoCrawler(CrawlerGuideActivity.this, productId, orderId);
		}

	}

	/**
	 * Mobile is the only flow that sends the account phone number, and it puts the product under
	 * "product_id"; the other flows use "productID" plus "order_id".
	 */
	private void startMobileCrawler() {
		if (mobileCallback == null) {
			mobileCallback = new CrawlerCallBack() {
				@Override
				public void onStatus(CrawlerStatus status) {
					boolean isfinish = false;
					// Status 0 is an error. Error code 1001 gets its own message, and the activity
					// finishes without setting a result.
					if (status.status == 0) {
						isfinish = true;
						String msg = "服务出错";
						if (status.errorcode == 1001) {
							msg = "初始化参数错误";
						}
						UIUtil.INSTANCE.showToast(msg + "");
					}

					// Statuses 2, 4 and 5 finish; only 2 sets RESULT_OK.
					if (status.status == 4) {
						isfinish = true;
					} else if (status.status == 2) {
						isfinish = true;
						setResult(RESULT_OK);
					} else if (status.status == 5) {
						isfinish = true;
					} else if (status.status == 3) {
						// 跳转回来不关闭

					}

					if (isfinish) {
						finish();
					}
				}
			};
		}

		CrawlerStatus status = new CrawlerStatus();
		// The task id is the current time in milliseconds, so each start gets a new id.
		status.taskid = String.valueOf(System.currentTimeMillis());
		status.type = "mobile";
		status.appname = "JPMALL";
		status.id_card = idCard;
		status.real_name = realName;
		// The key is read from the "rsa.cer" asset on every start.
		status.privatekey = FileUtils.getFromAssets(CrawlerGuideActivity.this, "rsa.cer");
		status.merchant_id = String.valueOf(2010669);
		status.phonenum = AccountManager.getInstance().getMobile();
		status.cellphone = AccountManager.getInstance().getMobile();
		HashMap<String, String> extra = status.obtainExtraParams();
		extra.put("user_id", AccountManager.getInstance().getUserid());
		extra.put("biz_bu", bizBu);
		extra.put("isol_apply_from", bizBu);
		extra.put("product_id", productId);
		CrawlerManager.getInstance().startCrawlerByType(mobileCallback, status);

	}

	private boolean duobaoActivityOn;
	private String activityShareUrl;

	private int requestCode = 0;

	/**
	 * A result whose request code equals the one passed in finishes with RESULT_OK, whatever
	 * resultCode or data it carries.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Not gated by canStart, so repeated starts each reach CrawlerManager.
	 */
	private void startEcCrawler(Context context, String productId, String orderId) {
		if (null == ecCallback) {
			ecCallback = new CrawlerCallBack() {
				@Override
				public void onStatus(CrawlerStatus status) {
					boolean isfinish = false;
					if (status.status == 0) {
						isfinish = true;
						String msg = "服务出错";
						if (status.errorcode == 1001) {
							msg = "初始化参数错误";
						}
						UIUtil.INSTANCE.showToast(msg + "");
					}
					// Status 6 is ignored here. Status 3 finishes like 4 and 5, and only 2 sets
					// RESULT_OK.
					if (status.status == 6) {
					} else if (status.status == 4) {
						isfinish = true;
					} else if (status.status == 2) {
						isfinish = true;
						setResult(RESULT_OK);
					} else if (status.status == 5) {
						isfinish = true;
					} else if (status.status == 3) {
						isfinish = true;
					}

					if (isfinish) {
						finish();
					}
				}
			};
		}

		CrawlerStatus status = new CrawlerStatus();
		status.taskid = String.valueOf(System.currentTimeMillis());
		status.type = "ec";
		status.appname = "JPMALL";
		status.id_card = idCard;
		status.real_name = realName;
		status.privatekey = FileUtils.getFromAssets(context, "rsa.cer");
		status.merchant_id = String.valueOf(2010669);
		HashMap<String, String> extra = status.obtainExtraParams();
		extra.put("user_id", AccountManager.getInstance().getUserid());
		extra.put("biz_bu", bizBu);
		extra.put("isol_apply_from", bizBu);
		extra.put("productID", productId);
		extra.put("order_id", orderId);
		CrawlerManager.getInstance().startCrawlerByType(ecCallback, status);

	}

	/**
	 * Does nothing while canStart is false, and then no callback is registered for this screen.
	 */
	private void startAlipayCrawler(Context context, String productId, String orderId) {
		if (canStart) {
			if (null == alipayCallback) {
				alipayCallback = new CrawlerCallBack() {
					@Override
					public void onStatus(CrawlerStatus status) {
						boolean isfinish = false;
						if (status.status == 0) {
							isfinish = true;
							canStart = true;
							String msg = "服务出错";
							if (status.errorcode == 1001) {
								msg = "初始化参数错误";
							}
							UIUtil.INSTANCE.showToast(msg + "");
						}
						// Status 6 reopens the gate without finishing; for the "credit" channel it
						// also logs a page start.
						if (status.status == 6) {
							if ("credit".equals(bizBu)) {
								RLog.d("credit_alipay_report", "page_start");
							}
							canStart = true;
						} else if (status.status == 4) {
							isfinish = true;
						} else if (status.status == 2) {
							isfinish = true;
							setResult(RESULT_OK);
						} else if (status.status == 5) {
							if ("credit".equals(bizBu)) {
								RLog.d("credit_alipay_report", "credit_alipay_report_back");
							}
							isfinish = true;
						} else if (status.status == 3) {
							if ("credit".equals(bizBu)) {
								RLog.d("credit_alipay_report", "credit_alipay_report_success");
							}
							isfinish = true;
							setResult(RESULT_OK);
						}

						if (isfinish) {
							finish();
						}
					}
				};
			}
			// Closed before the crawler starts, so a second alipay or taobao start stays blocked
			// until status 0 or 6 arrives or some instance is destroyed.
			canStart = false;
			CrawlerStatus status = new CrawlerStatus();
			status.taskid = String.valueOf(System.currentTimeMillis());
			status.type = "alipay";
			status.appname = "JPMALL";
			status.id_card = idCard;
			status.real_name = realName;

			status.privatekey = FileUtils.getFromAssets(context, "rsa.cer");
			status.merchant_id = String.valueOf(2010669);
			HashMap<String, String> extra = status.obtainExtraParams();
			extra.put("user_id", AccountManager.getInstance().getUserid());
			extra.put("biz_bu", bizBu);
			extra.put("isol_apply_from", bizBu);
			extra.put("productID", productId);
			extra.put("order_id", orderId);
			CrawlerManager.getInstance().startCrawlerByType(alipayCallback, status);
		}

	}

	/**
	 * Same gate, status handling and "credit_alipay_report" log tags as the alipay flow, differing
	 * only in type "taobao".
	 */
	private void startTaobaoCrawler(Context context, String productId, String orderId) {
		if (canStart) {
			if (null == taobaoCallback) {
				taobaoCallback = new CrawlerCallBack() {
					@Override
					public void onStatus(CrawlerStatus status) {
						boolean isfinish = false;
						if (status.status == 0) {
							isfinish = true;
							canStart = true;
							String msg = "服务出错";
							if (status.errorcode == 1001) {
								msg = "初始化参数错误";
							}
							UIUtil.INSTANCE.showToast(msg + "");
						}
						if (status.status == 6) {
							if ("credit".equals(bizBu)) {
								RLog.d("credit_alipay_report", "page_start");
							}
							canStart = true;
						} else if (status.status == 4) {
							isfinish = true;
						} else if (status.status == 2) {
							isfinish = true;
							setResult(RESULT_OK);
						} else if (status.status == 5) {
							if ("credit".equals(bizBu)) {
								RLog.d("credit_alipay_report", "credit_alipay_report_back");
							}
							isfinish = true;
						} else if (status.status == 3) {
							if ("credit".equals(bizBu)) {
								RLog.d("credit_alipay_report", "credit_alipay_report_success");
							}
							isfinish = true;
							setResult(RESULT_OK);
						}

						if (isfinish) {
							finish();
						}
					}
				};
			}
			canStart = false;
			CrawlerStatus status = new CrawlerStatus();
			status.taskid = String.valueOf(System.currentTimeMillis());
			status.type = "taobao";
			status.appname = "JPMALL";
			status.id_card = idCard;
			status.real_name = realName;

			status.privatekey = FileUtils.getFromAssets(context, "rsa.cer");
			status.merchant_id = String.valueOf(2010669);
			HashMap<String, String> extra = status.obtainExtraParams();
			extra.put("user_id", AccountManager.getInstance().getUserid());
			extra.put("biz_bu", bizBu);
			extra.put("isol_apply_from", bizBu);
			extra.put("productID", productId);
			extra.put("order_id", orderId);
			CrawlerManager.getInstance().startCrawlerByType(taobaoCallback, status);
		}

	}

	/**
	 * unRegisterAllCallBack is not limited to this activity's callback. canStart is reset here
	 * even when this instance never closed it.
	 */
	@Override
	protected void onDestroy() {
		CrawlerManager.getInstance().unRegisterAllCallBack();
		canStart = true;
		super.onDestroy();
	}
}
