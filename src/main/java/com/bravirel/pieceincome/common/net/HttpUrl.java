/*
 * Holds the server endpoint addresses used by this module as public static strings, each built
 * once, when the class is first initialized, by joining a base prefix with a path. Most entries
 * start from CommonUrl.getBaseVersionUrl() or CommonUrl.getBaseUrl(), one starts from
 * CommonUrl.getHost(), and one group is built from a fixed literal base plus apiVersionPath. The
 * controllers pass these strings to their request objects; nothing here sends a request. Some
 * fields are final and the rest are plain static, so any class may reassign the latter at run
 * time.
 */
package com.bravirel.pieceincome.common.net;

import com.bravirel.app.common.resoures.CommonUrl;

public class HttpUrl {
	/**
	 * Final, but the value comes from a method call, so it is not a compile-time constant: it is
	 * computed when HttpUrl is initialized and read from this class at run time rather than
	 * inlined into callers. Whatever CommonUrl returns at that first access is fixed for every
	 * string here, and a later change of the base is not picked up.
	 */
	public static final String productSupplyListUrl = CommonUrl.getBaseVersionUrl() + "taojin_productsupplylist";
	public static final String productSupplyListSubmitUrl = CommonUrl.getBaseVersionUrl() + "taojin_productsupplylistsubmit";
	public static final String bookingUrl = CommonUrl.getBaseVersionUrl() + "taojin_booking";

	/**
	 * These use getBaseUrl() instead of getBaseVersionUrl(), so each path carries its own leading
	 * segment, here creditbank/, instead of the shared versioned prefix.
	 */
	public static final String creditBankListUrl = CommonUrl.getBaseUrl() + "creditbank/banklist";
	public static final String creditBankInitUrl = CommonUrl.getBaseUrl() + "creditbank/init";
	/**
	 * Ends with a slash and is a prefix that callers complete with a final segment, unlike the two
	 * complete creditbank addresses above.
	 */
	public static final String creditBankUrl = CommonUrl.getBaseUrl() + "creditbank/";
	/**
	 * Starts from the host alone and spells out the full path, including its own version segment,
	 * so it follows neither base prefix; both controllers' loadAddressList methods send their
	 * request here.
	 */
	public static final String creditCityListUrl = CommonUrl.getHost() + "credit/mapi/appv260/citylist";

	/**
	 * From here the fields are not final: reassigning one changes what requests built afterwards
	 * use.
	 */
	public static String idCardInfoUrl = CommonUrl.getBaseVersionUrl() + "taojin_idcardinfo";
	public static String signNameUrl = CommonUrl.getBaseVersionUrl() + "SignName";
	public static String applysInfoUrl = CommonUrl.getBaseVersionUrl() + "applysinfo";
	public static String autoApplyUrl = CommonUrl.getBaseVersionUrl() + "autoapply";
	public static String uploadUrl = CommonUrl.getBaseVersionUrl() + "taojin_upload";
	public static String secondAssayUploadUrl = CommonUrl.getBaseVersionUrl() + "second_assay_uplode";
	public static String secondAssayCheckUrl = CommonUrl.getBaseVersionUrl() + "second_assay_check";
	public static String productReloanUrl = CommonUrl.getBaseVersionUrl() + "taojin_product_reloan";
	public static String buyProductCouponUrl = CommonUrl.getBaseVersionUrl() + "BuyProductCoupon";
	public static String imageInfoUrl = CommonUrl.getBaseVersionUrl() + "taojin_imageinfo";

	public static String isolProductUrl = CommonUrl.getBaseVersionUrl() + "isol_product";
	public static String isolListUrl = CommonUrl.getBaseVersionUrl() + "isol_list";
	public static String isolDetailUrl = CommonUrl.getBaseVersionUrl() + "isol_detail";
	public static String isolIndexUrl = CommonUrl.getBaseVersionUrl() + "isol_index";
	public static String checkCrawlerCityUrl = CommonUrl.getBaseVersionUrl() + "check_crawler_city";
	public static String isolUploadUrl = CommonUrl.getBaseVersionUrl() + "isol_upload";
	/**
	 * Built from the same path as isolIndexUrl, so both name one endpoint unless one is
	 * reassigned; isolProductCopyUrl stands in the same relation to isolProductUrl.
	 */
	public static String isolIndexSecondUrl = CommonUrl.getBaseVersionUrl() + "isol_index";
	public static String isolProductCopyUrl = CommonUrl.getBaseVersionUrl() + "isol_product";
	public static String isolBaseInfoGroupSubmitUrl = CommonUrl.getBaseVersionUrl() + "isol_base_info_group_submit";
	public static String areaUrl = CommonUrl.getBaseVersionUrl() + "area";
    public static String isolContractListUrl = CommonUrl.getBaseVersionUrl() + "isol_contract_list";
	public static String isolContractDetailUrl = CommonUrl.getBaseVersionUrl() + "isol_contract_detail";
	public static String isolAutoContractSignUrl = CommonUrl.getBaseVersionUrl() + "isol_auto_contract_sign";
	public static String isolDelPicUrl = CommonUrl.getBaseVersionUrl() + "isol_delpic";

	/**
	 * A fixed literal that does not pass through CommonUrl, so this group does not follow whatever
	 * base the other groups use. It has no trailing slash, so apiVersionPath joins directly onto
	 * its last segment, giving paths that end in bankstmv12/initTagV2 and so on.
	 */
	public static String bankStmBaseUrl = "https://app.example/mapi/bankstm";

	/**
	 * Static fields initialize in textual order, so this and bankStmBaseUrl must stay above the
	 * fields that concatenate them. Reassigning either later leaves those derived strings
	 * unchanged, because they are computed only once.
	 */
	public static String apiVersionPath = "v12/";

	public static String initTagV2Url = bankStmBaseUrl+apiVersionPath+"initTagV2";
	/**
	 * The versioned prefix alone, ending in a slash, for callers that append their own action
	 * name.
	 */
	public static String bankStmV12Url = bankStmBaseUrl+apiVersionPath;
	public static String initForgetPasswordUrl = bankStmBaseUrl+apiVersionPath+"initForgetPassword";
	/**
	 * Adds a crawlercredit/ level beneath the versioned path; the next field shares it.
	 */
	public static String crawlerCreditRegisterUrl = bankStmBaseUrl+apiVersionPath+"crawlercredit/register";
	public static String crawlerCreditSubmitAddMessageUrl = bankStmBaseUrl+apiVersionPath+"crawlercredit/submitAddMessage";
	/**
	 * Built from getBaseUrl() and not from bankStmBaseUrl, even though its path has the same
	 * bankstmv12 form.
	 */
	public static String bankStmTaskerUrl = CommonUrl.getBaseUrl() + "bankstmv12/Tasker";

	/**
	 * The groups below each carry their version inside their own segment (ecv10, ecv12,
	 * operatorsv10, pay2v10 and so on) and join it to getBaseUrl(), so a change to
	 * getBaseVersionUrl() does not move them.
	 */
	public static String ecCrawlUrl = CommonUrl.getBaseUrl() + "ecv10/crawl";
	public static String ecSubmitVcodeUrl = CommonUrl.getBaseUrl() + "ecv10/submitVcode";
	public static String ecVcodeRefreshUrl = CommonUrl.getBaseUrl() + "ecv10/VcodeRefresh";
	/**
	 * A prefix with a trailing slash for callers to complete; operatorsV4Url further down extends
	 * the same segment with v4/.
	 */
	public static String operatorsUrl = CommonUrl.getBaseUrl() + "operatorsv10/";
	public static String zhimaFormUrl = CommonUrl.getBaseUrl() + "zhimav10/form";
	public static String ecMainListUrl = CommonUrl.getBaseUrl() + "ecv12/main_list";
	public static String ecWebviewConfigUrl = CommonUrl.getBaseUrl() + "ecv12/webview_config";
	public static String ecMainIndexUrl = CommonUrl.getBaseUrl() + "ecv12/main_index";
	public static String ecUrl = CommonUrl.getBaseUrl() + "ecv12/";
	/**
	 * These two isol entries use an explicit appv32 segment on getBaseUrl(), while the other isol_
	 * entries go through getBaseVersionUrl().
	 */
	public static String isolRepaymentPlanListUrl = CommonUrl.getBaseUrl() + "appv32/isol_repayment_plan_list";
	public static String isolConfirmStatusUrl = CommonUrl.getBaseUrl() + "appv32/isol_confirm_status";
	/**
	 * The pay2v10 entries split into a bank/ subpath and a capital/ subpath under the same
	 * segment.
	 */
	public static String supportBanksUrl = CommonUrl.getBaseUrl() + "pay2v10/bank/SupportBanks";
	public static String verifyCardRequestUrl = CommonUrl.getBaseUrl() + "pay2v10/capital/VerifyCardRequest";
	public static String verifyCardAdvanceUrl = CommonUrl.getBaseUrl() + "pay2v10/capital/VerifyCardAdvance";

	/**
	 * Back on the versioned base: the add-list, contact-info and apply-info paths each have a
	 * matching submit or item-click path further down this group.
	 */
	public static String productAddListUrl = CommonUrl.getBaseVersionUrl() + "taojin_productaddList";
	public static String productContactInfoUrl = CommonUrl.getBaseVersionUrl() + "taojin_product_contactinfo";
	public static String provinceUrl = CommonUrl.getBaseVersionUrl() + "province";
	public static String productAddSubmitUrl = CommonUrl.getBaseVersionUrl() + "taojin_productaddsubmit";
	public static String productContactInfoSubmitUrl = CommonUrl.getBaseVersionUrl() + "taojin_product_contactinfo_submit";
	public static String productApplyInfoUrl = CommonUrl.getBaseVersionUrl() + "taojin_product_applyinfo";
	public static String productApplyInfoItemClickUrl = CommonUrl.getBaseVersionUrl() + "taojin_product_applyinfo_itemclick";
	public static String productAddNotifyUrl = CommonUrl.getBaseVersionUrl() + "taojin_product_addnotify";
	public static String productOrderStatusUrl = CommonUrl.getBaseVersionUrl() + "taojin_product_orderstatus";

	public static String operatorsV4Url = CommonUrl.getBaseUrl() + "operatorsv10/v4/";
	public static String alipayWebviewConfigUrl = CommonUrl.getBaseUrl() + "alipayv10/webview_config";

	/**
	 * A prefix ending in a slash, completed by callers in the same way as creditBankUrl and ecUrl.
	 */
	public static String jdUrl = CommonUrl.getBaseUrl() + "jdv10/";

	/**
	 * Final again, as in the first group; from CONTRACT_READ on, the names switch to upper-case
	 * constant style with no change in how the values are built.
	 */
	public static final String phoneInfoUrl = CommonUrl.getBaseVersionUrl() + "taojin_phoneinfo";
	public static final String CONTRACT_READ = CommonUrl.getBaseVersionUrl() + "taojin_contract_read";
	public static final String RECEIVE_COUPON = CommonUrl.getBaseVersionUrl() + "taojin_receive_coupon";

	// loans module
	public static final String ACTIVITY_LOCATION_LIST = CommonUrl.getBaseVersionUrl() + "activity_location_list";
	/**
	 * Every entry in this block uses getBaseVersionUrl(); the path prefixes vary (activity_,
	 * loan_, taojin_, credit_withdraw_, howmuch_, order_) without a separate base for each.
	 */
	public static final String APPLY_INFO = CommonUrl.getBaseVersionUrl() + "loan_apply_info";
	public static final String APPLY_PRODUCT = CommonUrl.getBaseVersionUrl() + "loan_apply_product";
	public static final String APPLY_PRODUCTS = CommonUrl.getBaseVersionUrl() + "loan_apply_products";
	public static final String BASE_INFO_UPLOAD = CommonUrl.getBaseVersionUrl() + "loan_base_info_upload";
	public static final String BANK_CARD_LIST = CommonUrl.getBaseVersionUrl() + "taojin_bank_card_list";
	public static final String BANK_MAIN_DATA = CommonUrl.getBaseVersionUrl() + "loan_bank_index";
	public static final String BLACK_FEEDBACK = CommonUrl.getBaseVersionUrl() + "taojin_black_feedback";
	public static final String COLLECT = CommonUrl.getBaseVersionUrl() + "loan_collect";
	public static final String COLLECTION_STATE = CommonUrl.getBaseVersionUrl() + "loan_collection_state";
	public static final String COLLECT_PRODUCT = CommonUrl.getBaseVersionUrl() + "loan_collect_product";
	public static final String COLLECT_STATE = CommonUrl.getBaseVersionUrl() + "loan_collect_state";
	public static final String CONFIRM_BANK_CARD = CommonUrl.getBaseVersionUrl() + "taojin_confirm_bank_card";
	public static final String CREDIT_RECOMMEND_CARDS = CommonUrl.getBaseVersionUrl() + "credit_withdraw_recommend_cards";
	public static final String CREDIT_WITHDRAW_PRODUCT = CommonUrl.getBaseVersionUrl() + "credit_withdraw_product";
	public static final String CREDIT_CARD_RECOMMEND = CommonUrl.getBaseVersionUrl() + "loan_credit_card_recommend";
	public static final String DISNEY_APPLY = CommonUrl.getBaseVersionUrl() + "loan_disney_apply";
	public static final String FAST_LOAN_MAIN_LIST = CommonUrl.getBaseVersionUrl() + "taojin_main_list";
	public static final String FAST_LOAN_PRODUCT_LIST = CommonUrl.getBaseVersionUrl() + "taojin_product_list";
	public static final String FAST_LOAN_WHOLE_LIST = CommonUrl.getBaseVersionUrl() + "taojin_whole_list";
	/**
	 * These two differ only by the _data suffix; VERIFY_STATUS_URL at the end of the block shares
	 * the howmuch_ prefix.
	 */
	public static final String HOW_MUCH_PAGE = CommonUrl.getBaseVersionUrl() + "howmuch_page";
	public static final String HOW_MUCH_PAGE_DATA = CommonUrl.getBaseVersionUrl() + "howmuch_page_data";
	public static final String HOW_MUCH_PROBLEMS = CommonUrl.getBaseVersionUrl() + "howmuch_problems";
	public static final String LIMIT_DETAIL = CommonUrl.getBaseVersionUrl() + "loan_limit_detail";
	public static final String LOAN_ASK = CommonUrl.getBaseVersionUrl() + "loan_ask";
	public static final String LOAN_MAIN_DATA = CommonUrl.getBaseVersionUrl() + "loan_main_data";
	public static final String LOAN_MAIN_INDEX = CommonUrl.getBaseVersionUrl() + "loan_main_index";
	public static final String LOAN_RECOMMEND = CommonUrl.getBaseVersionUrl() + "loan_quickly_recommend";
	public static final String OLD_USER_APPLY = CommonUrl.getBaseVersionUrl() + "taojin_olduser_apply";
	public static final String OLD_USER_LOOPING = CommonUrl.getBaseVersionUrl() + "taojin_olduser_looping";
	public static final String ORDER_CANCEL = CommonUrl.getBaseVersionUrl() + "order_cancel";
	public static final String ORDER_CLICK = CommonUrl.getBaseVersionUrl() + "order_click";
	public static final String ORDER_DELETE = CommonUrl.getBaseVersionUrl() + "order_delete";
	public static final String ORDER_DETAIL = CommonUrl.getBaseVersionUrl() + "order_detail";
	public static final String ORDER_LIST = CommonUrl.getBaseVersionUrl() + "order_list";
	public static final String OTHER_PRODUCT_LIST = CommonUrl.getBaseVersionUrl() + "loan_other_product_list";
	public static final String PERSON_PRODUCT_DES = CommonUrl.getBaseVersionUrl() + "loan_person_product_detail";
	public static final String PRODUCT_DETAIL = CommonUrl.getBaseVersionUrl() + "loan_product_detail";
	public static final String PRODUCT_HOT_FORUM = CommonUrl.getBaseVersionUrl() + "loan_product_hot_forum";
	public static final String PRODUCT_LIST = CommonUrl.getBaseVersionUrl() + "loan_product_list";
	public static final String PRODUCT_QUESTIONS = CommonUrl.getBaseVersionUrl() + "loan_product_questions";
	public static final String RECOMMEND = CommonUrl.getBaseVersionUrl() + "loan_recommend";
	public static final String RECOMMEND_APPLY = CommonUrl.getBaseVersionUrl() + "loan_recommend_apply";
	public static final String RECOMMEND_QUALIFICATION = CommonUrl.getBaseVersionUrl() + "loan_recommend_qualification";
	public static final String RECOMMEND_QUIZ = CommonUrl.getBaseVersionUrl() + "loan_recommend_quiz";
	public static final String VERIFY_STATUS_URL = CommonUrl.getBaseVersionUrl() + "howmuch_verify_status";
}
