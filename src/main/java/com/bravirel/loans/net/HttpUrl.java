package com.bravirel.loans.net;

import com.bravirel.app.common.resoures.CommonUrl;

/**
 * Endpoint addresses of the loans module, on the app's versioned mobile API.
 */
public class HttpUrl {
    public static final String ACTIVITY_LOCATION_LIST = CommonUrl.getBaseVersionUrl() + "activity_location_list";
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
