/*
 * Runs a login. start wraps the caller's callback in a CallbackDispatcher, then fetchLoginWay asks
 * the API which login way status.type needs and branches on the returned code. Ways "2" and "5"
 * continue in startLogin, which calls an init-style API and opens a web view activity. Other ways
 * open an email selection screen, an SDK manager activity, the operator task or a verify activity.
 * Failure paths report status 0 through the shared dispatcher, most of them with error code 1001
 * or 1002. start must run before either request method, since both use resultNotifier.
 */
package com.bravirel.app.crawler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.app.crawler.Activity.AlipayX5WebViewActivity;
import com.bravirel.app.crawler.Activity.CrawlerAlipayVerifyActivity;
import com.bravirel.app.crawler.Activity.CrawlerAlipayWebViewActivity;
import com.bravirel.app.crawler.Activity.CrawlerWebViewActivity;
import com.bravirel.app.crawler.Log.EventLog;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.Util.CrawlerLogger;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;
import com.bravirel.app.crawler.domin.LoginWay;
import com.bravirel.app.crawler.http.HttpClient;
import com.bravirel.app.crawler.http.HttpRequest2;
import com.bravirel.app.crawler.http.Rong360AppException;
import com.bravirel.app.crawler.http.ResponseCallback;
import com.bravirel.app.crawler.mail.SelectEmailActivity;
import com.bravirel.app.crawler.moxie.MoxieManagerActivity;
import com.bravirel.app.crawler.operator.CrawlerOperatorTask;
import com.bravirel.app.crawler.statist.StatistManager;

import java.util.HashMap;
import java.util.Map;

public class LoginTask {

	private Context context;
    private String type;
    private CrawlerStatus status;
    /**
     * Created anew on each start call, and every outcome of the flow is dispatched through it.
     */
    private CallbackDispatcher resultNotifier;

    public LoginTask(Context context, CrawlerStatus status) {
        this.context = context;
        this.status = status;
        // The type is copied once here, so fetchLoginWay and the empty check in startLogin use
        // this copy, while the branching at the end of startLogin reads status.type directly.
        this.type = status.type;
    }

    public void start(CrawlerCallBack callback) {
        resultNotifier = new CallbackDispatcher(callback, status);
        fetchLoginWay();
    }

    /**
     * 获取登录方式
     */
    private void fetchLoginWay() {
        // Without a type no request is sent, and status 0 is dispatched with no error code.
        if (TextUtils.isEmpty(type)) {
            resultNotifier.withStatus(0).dispatch();
            return;
        }

        HashMap<String, String> map = CommonUtil.crawlerStatustoApiParam(status);
        HashMap<String, String> ose = CommonUtil.GetOpenApiParam(status,"getLoginWay");
        String url = ApiUrls.getApiUrl();
        HttpRequest2 rq = new HttpRequest2(url, map, true, ose);
        HttpClient.request(rq, new ResponseCallback<LoginWay>() {

            @Override
            protected void onFailure(Rong360AppException e) {
                String msg = e.getServerMsg();
                CrawlerLogger.log(CrawlerManager.TAG, "getLoginWay error " + msg);
                resultNotifier.withStatus(0).withErrorCode(1002).dispatch();
            }

            @Override
            public void onSuccess(LoginWay data) throws Exception {
                if(data==null){
                    resultNotifier.withStatus(0).withErrorCode(1002).dispatch();
                }else{
                    if(CommonUtil.DEBUG){
						Log.d(CrawlerManager.TAG, "getLoginWay 请求成功 LoginWay:"+data.toString());
					}
                    // The collect flag and this status are handed to the StatistManager singleton
                    // before branching, so they are set for every login way, including unknown
                    // ones.
                    StatistManager.getInstance().collectClientData = data.collect_client_data;
                    StatistManager.getInstance().crawlerStatus = status;

                    // The session from this response is stored on the shared status object, which
                    // is then passed to each activity or task started below.
                    status.sessionid = data.session;
                    // The login way is a string code. For example, "5" leads to startLogin and
                    // later to CrawlerAlipayWebViewActivity, while an unknown code such as "8"
                    // falls to default and reports error 1002.
                    switch(data.login_way){
                        case "2":
                        case "5":
                            if ("2".equals(data.login_way)) {
								EventLog.record("sdk_zhifubao_loading","loginway_sucess");
							}
                            startLogin(type, data.init_url, data.login_way);
                            break;
                        case "7":
                        	SelectEmailActivity.start(context, status, data.init_url);
                        	break;
                        case "6":
                        	// Way "6" depends on the has_mx_sdk flag; without it the flow fails
                        	// with 1002.
                        	if (CommonUtil.has_mx_sdk) {
                        		MoxieManagerActivity.inVoke(context, status, type, data.api_key);
                        	} else {
                        		resultNotifier.withStatus(0).withErrorCode(1002).dispatch();
                        	}
                        	break;
                        case "1":
                        case "3":
                        case "4":
                            // Ways "3" and "4" hand the status and init_url to the
                            // CrawlerOperatorTask singleton. Way "1" needs a non-empty init_url,
                            // and "1" with an empty init_url fails with 1002.
                            if ("4".equals(data.login_way)
                            		||"3".equals(data.login_way)) {
                                CrawlerOperatorTask.getInstance(context).setData(status);
                                CrawlerOperatorTask.getInstance(context).startOperatorTask(true,data.init_url);
                            } else if ("1".equals(data.login_way)
                                    && !TextUtils.isEmpty(data.init_url)) {
                                // Status 6 is dispatched before the verify activity is started.
                                resultNotifier.withStatus(6).dispatch();
                                CrawlerAlipayVerifyActivity.start(context, status, data.init_url, data.login_way, type);
                            } else {
                                resultNotifier.withStatus(0).withErrorCode(1002).dispatch();
                            }
                            break;
						default:
							resultNotifier.withStatus(0).withErrorCode(1002).dispatch();
							break;
                    }
                }
            }
        });
    }

    private void startLogin(final String type, final String initUrl, final String loginWay) {
        // An empty type ends the flow with error code 1001 and no request.
        if (TextUtils.isEmpty(type)) {
            resultNotifier.withStatus(0).withErrorCode(1001).dispatch();
            return;
        }

        Map<String, String> map = CommonUtil.crawlerStatustoApiParam(status);
        map.put("module", type);
        map.put("login_way", loginWay);

        String url = ApiUrls.getApiUrl();
        String api_name = "init";
		// The API name is the text after the last dot of initUrl, or "init" when initUrl is empty.
		// For example, "a.b.loginInit" gives "loginInit", and an initUrl with no dot gives the
		// whole string, because lastIndexOf returns -1.
		if (!TextUtils.isEmpty(initUrl)) {
			api_name = initUrl.substring(initUrl.lastIndexOf(".") + 1, initUrl.length());
		}
		HashMap<String, String> ose = CommonUtil.GetOpenApiParam(status,api_name);
        HttpRequest2 rq = new HttpRequest2(url, map, true, ose);
        HttpClient.request(rq, new ResponseCallback<LoginSuccessRuleData>() {
            @Override
            protected void onFailure(Rong360AppException e) {
            	if(CommonUtil.DEBUG){
					String msg = e.getServerMsg();
					Log.d(CrawlerManager.TAG, "init error " + msg);
				}
                resultNotifier.withStatus(0).withErrorCode(1002).dispatch();
            }

            @Override
            public void onSuccess(LoginSuccessRuleData ruleData) throws Exception {
                if (ruleData == null) {
                    if ("2".equals(loginWay)) {
						EventLog.record("sdk_zhifubao_loading","sdkinit_fail");
					}
                    resultNotifier.withStatus(0).withErrorCode(1002).dispatch();
                    return;
                }

                // Only way "2" records event-log milestones for its init outcome.
                if ("2".equals(loginWay)) {
					EventLog.record("sdk_zhifubao_loading","sdkinit_sucess");
				}
                
                CrawlerLogger.log(CrawlerManager.TAG, "LoginTask: getLoginSuccessRule success");
                // Status 1 with the new session is dispatched before any activity starts. So for
                // way "2" on type "alipay" with an empty crawl_js, the caller receives status 1
                // and then status 0 with error 1001.
                resultNotifier.withStatus(1).withSession(ruleData.session).dispatch();

                String sdkName = null;
                
                // sdkName stays null for any type other than "alipay" and "taobao".
                if(status.type.equals("alipay")) {
                	sdkName = "支付宝";
                }else if(status.type.equals("taobao")) {
                	sdkName = "淘宝";
                }
                // Way "5" uses CrawlerAlipayWebViewActivity for any type. Way "2" uses the X5
                // activity only for type "alipay". Everything else, including way "2" on other
                // types, goes to CrawlerWebViewActivity, the only branch handed resultNotifier.
                if ("5".equals(loginWay)) {
                	CrawlerAlipayWebViewActivity.start(context, status, ruleData.entrance_url, sdkName, ruleData);
                } else if ("2".equals(loginWay)&&status.type.equals("alipay")) {
                	// The crawl source is put into the status's extra params before crawl_js is
                	// checked, so it is set even when the flow then fails with 1001.
                	status.obtainExtraParams().put("crawl_source", "js");
                	if(TextUtils.isEmpty(ruleData.crawl_js)){
                		resultNotifier.withStatus(0).withErrorCode(1001).dispatch();
                	}else{
                		AlipayX5WebViewActivity.start(context, status, ruleData.entrance_url,sdkName,ruleData,ruleData.crawl_js,ruleData.pre_load);
                	}
                } else {
                    CrawlerWebViewActivity.start(context, status, resultNotifier, ruleData.entrance_url, sdkName, ruleData);
                }
            }
        });
    }
}
