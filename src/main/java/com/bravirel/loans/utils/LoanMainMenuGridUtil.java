/*
 * Sets up the loan home menu grid. setupMenuAdapter binds the menu list, and setupMenuClick
 * installs a listener that maps each menu's type string to a log event and a destination. Both
 * work on the same grid in either order. Clicked items are read back through the adapter, so the
 * click handling follows the item data, not its position. The car loan URL is built at click time
 * from the currently selected city.
 */
package com.bravirel.loans.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.widgets.GridViewInScrollView;
import com.bravirel.loans.activity.FastLoanProductsListActivity;
import com.bravirel.loans.activity.LoanProductActivity;
import com.bravirel.loans.adapter.LoanMainMenuAdapter;
import com.bravirel.loans.domain.LoanMainData;

import java.util.List;

/**
 * 贷款主页菜单网格工具类
 * 统一处理menuGrid的点击事件逻辑
 */
public class LoanMainMenuGridUtil {

    /**
     * 设置菜单点击事件
     * @param context 上下文
     * @param applyFrom 申请来源
     * @param menuGrid 菜单网格视图
     */
    public static void setupMenuClick(final Context context, final String applyFrom, GridViewInScrollView menuGrid) {
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Items that are not LoanMenu, and menu types other than "1" to "10", are ignored.
                Object itemAdapter = adapterView.getItemAtPosition(i);
                if (itemAdapter instanceof LoanMainData.LoanMenu) {
                    LoanMainData.LoanMenu menu = (LoanMainData.LoanMenu)itemAdapter;
                    if ("1".equals(menu.type)) {//白领
                        // Types 1 to 4 log through LoanLog.onEvent, and types 5 to 10 through
                        // RLog.d.
                        LoanLog.onEvent("loan_home_page_new","loan_inedx_commuter");
                        // Types 1 to 4 differ only in the fourth argument ("4", "2", "1", "10");
                        // type 10 passes "" there.
                        LoanProductActivity.start(context, "","0","4",applyFrom);
                    }else if ("2".equals(menu.type)) {//企业主
                        LoanLog.onEvent("loan_home_page_new","loan_index_boss");
                        LoanProductActivity.start(context, "","0","2",applyFrom);
                    } else if("3".equals(menu.type)) {//个体户
                        LoanLog.onEvent("loan_home_page_new","loan_index_entrepreneur");
                        LoanProductActivity.start(context, "","0","1",applyFrom);
                    }else if ("4".equals(menu.type)){
                        LoanLog.onEvent("loan_home_page_new","loan_index_workhome");
                        LoanProductActivity.start(context,"","0","10",applyFrom);
                    }else if ("5".equals(menu.type)) {//信用贷
                        RLog.d("loan_home_page_new","loan_inedx_credit");
                        // Types 5 and 6 differ only in the fifth argument, "2" versus "1".
                        LoanProductActivity.startWithGuarantee(context, "","0","","2",applyFrom);
                    }else if ("6".equals(menu.type)) {//房产
                        RLog.d("loan_home_page_new","loan_index_mortgage");
                        LoanProductActivity.startWithGuarantee(context, "","0","","1",applyFrom);
                    } else if("7".equals(menu.type)) {//车贷
                        RLog.d("loan_home_page_new","loan_index_car");
                        // Built on each click, so it reflects the city selected at that moment.
                        WebViewActivity.invoke(context, buildCarLoanUrl(), "车贷");
                    } else if("8".equals(menu.type)) {//房贷
                        RLog.d("loan_home_page_new","loan_index_house");
                        Intent intent = new Intent();
                        // Named by a class-name string; if no such activity exists, startActivity
                        // throws ActivityNotFoundException.
                        intent.setClassName(context, "com.bravirel.app.calculates.activity.HouseLoanActivity");
                        context.startActivity(intent);
                    } else if("9".equals(menu.type)) {
                        RLog.d("loan_home_page_new","loan_index_jisu_click");
                        Intent intent = new Intent(context, FastLoanProductsListActivity.class);
                        // Uses the fixed source "quick_loan" instead of the caller's applyFrom.
                        intent.putExtra("apply_from", "quick_loan");
                        context.startActivity(intent);
                    }else if ("10".equals(menu.type)) {
                        RLog.d("loan_home_page_new","loan_index_dae_click");
                        LoanProductActivity.start(context, "", "0", "", applyFrom);
                    }
                }
            }
        });
    }

    /**
     * 设置菜单适配器
     * @param context 上下文
     * @param menuGrid 菜单网格视图
     * @param menuList 菜单数据列表
     */
    public static void setupMenuAdapter(Context context, GridViewInScrollView menuGrid, List<LoanMainData.LoanMenu> menuList) {
        // Each call installs a new adapter that replaces the previous one; the click listener is
        // not affected.
        menuGrid.setAdapter(new LoanMainMenuAdapter(context, menuList));
    }

    /**
     * 构建车贷URL
     * @return 车贷URL
     */
    private static String buildCarLoanUrl() {
        // If no id is stored and getString returns null, the concatenation below inserts the text
        // "null".
        String cityId = SharePManager.getInstance().getString("selectcityid");
        // The query carries the city id, inapp=1, utm values from the channel and version name,
        // and the campaign tag daikuan_home.
        return "http://m.lender.example/chedai?city_id=" + cityId + "&inapp=1" + "&utm_source=" + CommonUtil.getCustomChannelInfo() + "&utm_medium=r360_Android_" + CommonUtil.getVersionName() + "&utm_campaign=daikuan_home";
    }

}
