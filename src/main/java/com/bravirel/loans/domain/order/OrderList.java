/*
 * Holds a user's orders in three source lists (standard orders, cash-out TaoJinOrder entries and
 * RyhTaoJinOrder entries) and flattens them into one list of Order objects for display.
 * getOrderList and getTJYOrderList wrap each TaoJinOrder or RyhTaoJinOrder in a fresh Order whose
 * standard_type tells which nested object is set. getStandarOrderList returns standard orders only
 * when new_style is "1". That flag also rewrites standard_type on the stored orders themselves, so
 * calling getOrderList or getStandarOrderList changes state that later readers see.
 */
package com.bravirel.loans.domain.order;

import com.bravirel.loans.domain.ResponseData;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends ResponseData {

    public static class OrderProductTagItem {
        public String type;
        public String desc;
    }

    public static class InstalmentOrderInfo {
        public String img;
        public String name;
        public String num;
        public String price;
        public String prop;
        public String terms;
        public String term_price;

    }



    public static class TagHead {
        public String value;
        public String color;
        public String url;
    }

    public static class TagBody {
        public String value;
        public String color;
    }

    public static class TagItem {
        public TagHead head;
        public List<TagBody> body;
    }


    public static class Order {
        /**
         * Values for standard_type. The wrappers built below use ORDER_TYPE_TAOJIN and
         * ORDER_TYPE_RYH, and new_style "1" switches stored orders to ORDER_TYPE_STANDED_NEW.
         */
        public static final int ORDER_TYPE_STANDED = 0;//原来订单中心通用订单
        public static final int ORDER_TYPE_PERSONAL = 1;//个人信贷
        public static final int ORDER_TYPE_TAOJIN = 2;//套现类订单
        public static final int ORDER_TYPE_RYH = 3;//荣易花类订单
        public static final int ORDER_TYPE_STANDED_NEW = 4;//推荐类
        public static final int ORDER_TYPE_INSTALMENT = 5;//分期乐类

        /**
         * One more than the highest constant above, 5, so it counts types 0 through 5; it stays
         * right only while the constants run from 0 to typeCount - 1 without gaps.
         */
        public static final int typeCount = 6;//总类型数目

        public int standard_type;//订单类型标识
        public int order_status;//订单状态
        public String order_status_text;//订单状态描述
        public long create_time;//订单日期
        public String update_time;
        public String action_type;
        public String button_text;

        public String month_rate;//普通订单，月利率
        public String name_interest_rate;//推荐类订单

        public String order_id;
        public String product_id;
        public String name;//产品名称
        public String logo_icon_image_name;//logo地址
        public String bank_org_name;//机构名称

        public String once_rate;//一次性费用
        public String month_expense;//费率
        public String total_expense;//总利息+费用

        public String loan_limit;// 贷款额度
        public String loan_term;// 贷款期限

        public String banker_extphone;//banker电话
        public String city_name;//城市名字
        public String city_id;
        public String banker_show_title;

        /**
         * getOrderList and getTJYOrderList set exactly one of these two on each wrapper they
         * build, matching its standard_type.
         */
        public RyhTaoJinOrder ryhTaoJinOrder;
        public TaoJinOrder taoJinOrder;

        public DeleteInfo del_info; // 删除相关设置
        public boolean needCover;
        public String status_show_type; // 显示类型，0,失败；1,普通；2,成功

        //在线预审
        public String online_jinjian;
        public String online_jinjian_enabled;
        public String online_jinjian_finish;

        public String show_red_alert; // 是否显示小红点

        /**
         * Starts empty and is filled on demand by getStatus.
         */
        private List<OrderStatusData.OrderStatus> orderStaus = new ArrayList<OrderStatusData.OrderStatus>();

        /**
         * On the first call, while the list is still empty, builds one OrderStatus from
         * order_status, order_status_text and create_time and keeps it. Later calls return the
         * same list, so changes to those three fields after the first call do not show. For
         * example, order_status 3 yields a one-item list holding status 3 with the current text
         * and time. The returned list is the internal one, so a caller that adds to it changes
         * what later calls return.
         */
        public final List<OrderStatusData.OrderStatus> getStatus() {
            if (orderStaus.isEmpty()) {
                OrderStatusData.OrderStatus orderStatus = new OrderStatusData.OrderStatus();
                orderStatus.status = order_status;
                orderStatus.status_text = order_status_text;
                orderStatus.create_time = create_time;
                orderStaus.add(orderStatus);
            }
            return orderStaus;
        }
    }

    /**
     * Standard orders. Starts as an empty list, can be replaced or set to null through
     * setProduct_list, and each reader below checks for null.
     */
    private List<Order> order_list = new ArrayList<Order>();

    /** --------------------套现类订单------------------------ */
    public List<TaoJinOrder> taojin_order_list;
    public TaoJinOrder order_info;

    public static class CardStatuTip {
        public String time_text;
        public String time_text_color;
        public String time_desc;
        public String time_desc_color;
    }

    public static class TaoJinOrder {
        /**
         * Possible action_type values, held as strings, so comparisons need equals rather than ==.
         */
        public static final String ACTION_TYPE_ADD_INFO_NO_ORDER = "1";
        public static final String ACTION_TYPE_ADD_INFO_HAS_ORDER = "2";
        public static final String ACTION_TYPE_VERIFYING = "3";
        public static final String ACTION_TYPE_BINDING = "4";
        public static final String ACTION_TYPE_BIND_FAIL = "5";
        public static final String ACTION_TYPE_TO_LOAN = "6";
        public static final String ACTION_TYPE_VERIFY_FAIL = "7";
        public static final String ACTION_TYPE_LOAN_CANCEL = "8";
        public static final String ACTION_TYPE_VERIFY_OK = "9";
        public static final String ACTION_TYPE_TO_REPAY = "10";
        public static final String ACTION_TYPE_TO_SIGN_CONTRACT = "11";
        public static final String ACTION_TYPE_LOADED = "12";
        public static final String ACTION_TYPE_OVERDUEING = "13";
        public static final String ACTION_TYPE_LOAN_CLOSED = "14";
        public static final String ACTION_TYPE_LOAN_CANCELED_APPLY_AGAIN = "15";

        public String order_id;//订单id
        public String product_id;//产品id
        public String update_time;//更新时间
        public String desc; //备注
        public String apply_status;//标志审核状态
        public String status_show_type; // 订单显示状态（0,失败；1,普通；2,成功）
        /**
         * The three values status_show_type takes according to its comment.
         */
        public static final String STATUS_SHOW_TYPE_FAIL = "0";   // 失败
        public static final String STATUS_SHOW_TYPE_NORMAL = "1"; // 普通
        public static final String STATUS_SHOW_TYPE_OK = "2";     // 成功
        public String show_red_alert;

        public String product_logo;
        public String text;
        public String banker_extphone;
        public String create_time;//创建时间

        public String rate; //年利率
        public String term_unit; //借款期限单位
        public String name;//显示名称
        public String name_interest_rate;

        public String fangkuan_limit; // 放款额度
        public String fangkuan_term; // 放款期限

        public String confirm_amount; // 审批额度
        public String goods_fee; // 手续费
        public String loan_term; // 申请期限
        public String loan_limit; // 额度范围
        //卡信息相关
        public String card_status_txt; // 卡状态描述
        public String card_status_val; // 卡状态值
        public String card_amount_txt; // 卡金额描述
        public String card_amount_val; // 卡金额值
        public String card_enhance_tip; // 产品描述
        public CardStatuTip card_status_tip; // 卡状态相关文字显示


        public String action_type;

        public String order_status_text;
        public String risk_order_status; // 根据这个值判断是否展示撤回按钮
        public String is_vritual_order;
        public String rating_entry;
        public String rating_id;
        public String product_tag_desc;
        public List<OrderProductTagItem> product_tag_items;

        public String use_webview;
        public List<TagItem> tags;
        public String order_url;
        public String buttonText;
        public boolean isShowButton;

        public String bind_card_no;
        public String bind_card_bank;
        public InstalmentOrderInfo instalment_order_info;
        public DeleteInfo del_info; // 删除相关设置
        public boolean needCover;

        public String rating_red_alert; // 信用评级小红点
        public String jumpUrl;
        public String bank_name;
        public String bank_logo;
        public String tjy_product_type;

        public String total_fee;
        public String data_valid;

        /**
         * True only when apply_status is exactly "2". Null or any other text gives false, because
         * calling equals on the literal keeps a null field from throwing.
         */
        public boolean hasVerifyed() {
            return "2".equals(apply_status);
        }
    }

    public static class RyhTaoJinOrder {
        // 订单id
        public String order_id;
        // 产品id
        public String product_id;
        // 订单创建时间
        public String create_time;
        // 按钮文案
        public String button_text;
        // 显示按钮
        public String is_show_button;
        public String card_enhance_tip;
        public CardStatuTip card_status_tip;
        // 订单状态
        public String order_status_text;
        // 荣易花订单名称
        public String name;
        // 标志审核状态
        public String status;
        public String action_type;
        public DeleteInfo del_info; // 删除相关设置
        public String status_show_type; // 订单显示状态（0,失败；1,普通；2,成功）
        public String show_red_alert; // 是否显示小红点
        public boolean needCover;

        public String loan_limit;// 额度
        public String loan_term;// 期限
    }

    /**
     * Delete and withdraw settings shared by Order, TaoJinOrder and RyhTaoJinOrder; all of its
     * flags are strings.
     */
    public static class DeleteInfo {
        public String can_del; // 是否可以显示删除按钮
        public String btn_type;
        public String can_cancel; // 是否可以显示撤回按钮
        public String msg;
    }

    /**
     * 我的订单
     *
     * @param list the product_list to set
     */
    public void setProduct_list(List<Order> list) {
        // Stores the caller's list reference itself, without copying, so later edits to that list
        // appear here. Null is accepted because each reader checks for it.
        this.order_list = list;
    }

    /**
     * Builds a new list on each call: standard orders first, then one wrapper per TaoJinOrder,
     * then one per RyhTaoJinOrder, skipping null sources. With new_style "1", two standard orders,
     * one TaoJinOrder and no others, the result has three items typed 4, 4 and 2.
     */
    public List<Order> getOrderList() {
        List<Order> all = new ArrayList<Order>();
        // Writes into the stored Order objects, not copies, so the type change lasts after the
        // call.
        if ("1".equals(new_style) && order_list != null) {
            for (Order p : order_list) {
                p.standard_type = Order.ORDER_TYPE_STANDED_NEW;
            }
        }
        if (order_list != null) {
            // Adds the same Order instances, so the returned list shares them with order_list.
            all.addAll(order_list);
        }
        if (taojin_order_list != null) {
            for (TaoJinOrder tjy : taojin_order_list) {
                // The wrapper's other fields keep their defaults, such as order_status 0 and a
                // null order_status_text, so getStatus on a wrapper builds its entry from those
                // defaults.
                Order o = new Order();
                o.standard_type = Order.ORDER_TYPE_TAOJIN;//套现类订单
                o.taoJinOrder = tjy;
                all.add(o);
            }
        }
        if (rongyihua_order_list != null) {
            for (RyhTaoJinOrder tjy : rongyihua_order_list) {
                Order o = new Order();
                o.standard_type = Order.ORDER_TYPE_RYH;//荣易花类订单
                o.ryhTaoJinOrder = tjy;
                all.add(o);
            }
        }
        return all;
    }

    /**
     * Returns an empty list unless new_style is exactly "1". In that case it returns every stored
     * order, retyped in place to ORDER_TYPE_STANDED_NEW as getOrderList does.
     */
    public List<Order> getStandarOrderList() {
        List<Order> all = new ArrayList<Order>();
        if ("1".equals(new_style) && order_list != null) {
            for (Order p : order_list) {
                p.standard_type = Order.ORDER_TYPE_STANDED_NEW;
                all.add(p);
            }
        }
        return all;
    }

    /**
     * Does the same wrapping as the second half of getOrderList but leaves out standard orders:
     * TaoJinOrder wrappers first, then RyhTaoJinOrder wrappers, each a new Order on every call.
     */
    public List<Order> getTJYOrderList() {
        List<Order> all = new ArrayList<Order>();
        if (taojin_order_list != null) {
            for (TaoJinOrder tjy : taojin_order_list) {
                Order o = new Order();
                o.standard_type = Order.ORDER_TYPE_TAOJIN;
                o.taoJinOrder = tjy;
                all.add(o);
            }
        }
        if (rongyihua_order_list != null) {
            for (RyhTaoJinOrder tjy : rongyihua_order_list) {
                Order o = new Order();
                o.standard_type = Order.ORDER_TYPE_RYH;
                o.ryhTaoJinOrder = tjy;
                all.add(o);
            }
        }
        return all;
    }


    //荣易花
    public String new_style;
    /**
     * Source for the RyhTaoJinOrder wrappers in getOrderList and getTJYOrderList; null means there
     * are none.
     */
    public List<RyhTaoJinOrder> rongyihua_order_list;
}
