package com.bravirel.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.account.AccountInfo;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.config.Constants;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.mall.activity.MainTabActivity;
import com.bravirel.app.mall.activity.SelectCityActivity;
import com.bravirel.app.mall.fragment.OrderFragment;
import com.bravirel.app.service.WorkService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

/** Jobs M1-M9: the main screen, from the launcher. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    private static final String ORDERS = "api.shop.example/app/orders/app/orderList";

    @Before
    public void freshProcess() {
        device("39.915", "116.404", "北京市");
        Constants.CityConstants.allCities = null;
        Constants.CityConstants.cityList = null;
        Constants.CityConstants.selectedCity = null;
        Constants.CityConstants.gpsCityName = null;
        Constants.CityConstants.gpsCityId = null;
        AccountManager.getInstance().logout(false);
        ReflectionHelpers.setStaticField(WorkService.class, "lastLocation", null);
    }

    @After
    public void resetDevice() {
        device("39.915", "116.404", "北京市");
    }

    @Test
    public void m1_launcherPingsStartAndHandsOverToMainTabs() throws Exception {
        Activity top = AppRun.launch(null);

        assertTrue(top instanceof MainTabActivity);
        AppRun.waitFor(() -> !StubServer.calls("api.shop.example/app/app/manage/start").isEmpty());
        String sent = StubServer.calls("api.shop.example/app/app/manage/start").get(0).params.get("data");
        assertEquals(CommonUtil.getUUID(), new JSONObject(sent).getString("alias_id"));
    }

    @Test
    public void m2_threeTabsShowTypeAndRestoreByTag() {
        MainTabActivity main = start();
        tap(main, R.id.tab_money);
        assertTrue(fragment(main, "order_tag").isVisible());
        assertFalse(fragment(main, "home_tag").isVisible());
        tap(main, R.id.tab_mine);
        assertTrue(fragment(main, "mine_tag").isVisible());

        MainTabActivity.startWithShowType(main, "order");
        ActivityController<MainTabActivity> again = Robolectric.buildActivity(MainTabActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(fragment(again.get(), "order_tag").isVisible());
        again.recreate();
        List<Fragment> restored = again.get().getSupportFragmentManager().getFragments();
        assertEquals(1, restored.size());
        assertTrue(restored.get(0) instanceof OrderFragment && restored.get(0).isVisible());
    }

    @Test
    public void m3_cityNotInListIsAskedByCoordinatesAndShownOnHome() throws Exception {
        device("39.54", "116.68", "廊坊市");
        MainTabActivity main = (MainTabActivity) AppRun.launch(null);

        AppRun.waitFor(() -> shown(main).contains("天津"));
        assertEquals(1, StubServer.calls("app.example/mapi/appv30/citylist").size());
        JSONObject sent = new JSONObject(StubServer.calls("app.example/mapi/appv30/locatecity").get(0).params.get("data"));
        assertEquals("39.54", sent.getString("lat"));
        assertEquals("116.68", sent.getString("lng"));
        assertEquals("天津", SharePManager.getInstance().getString("selectcityname"));
        assertEquals("13", SharePManager.getInstance().getString("selectcityid"));
    }

    @Test
    public void m4_cityPickerFromHomeTitleSavesChoice() {
        MainTabActivity main = start();
        ((ViewGroup) fragment(main, "home_tag").getView().findViewById(R.id.title_bar)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, open.requestCode);

        SelectCityActivity pick = Robolectric.buildActivity(SelectCityActivity.class, open.intent).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.lv_citylist);
        TextView gps = (TextView) pick.findViewById(R.id.tv_gps);
        AppRun.waitFor(() -> list.getAdapter() != null && "北京".equals(gps.getText().toString()));
        View bar = pick.findViewById(R.id.sb_bar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, ('G' - 'A' + 0.5f) * bar.getHeight() / 26, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("广州", ((TextView) list.getChildAt(0).findViewById(R.id.tv_citylist)).getText().toString());

        View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        header.findViewById(R.id.sh).performClick();
        assertTrue(pick.isFinishing());
        assertEquals("2", SharePManager.getInstance().getString("selectcityid"));
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown(main).contains("上海"));
    }

    @Test
    public void m5_homeTabFilledFromServerAndTapsOpenWebView() {
        MainTabActivity main = start();
        View home = fragment(main, "home_tag").getView();
        assertTrue(shown(main).containsAll(Arrays.asList("最高可借额度(元)", "50,000", "立即提额", "电脑", "无线耳机", "¥ 899")));

        GridView grid = (GridView) home.findViewById(R.id.home_bar);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals("https://mall.example/category/2", openedUrl());
        RecyclerView goods = (RecyclerView) home.findViewById(R.id.recycler_view);
        goods.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("https://mall.example/goods/103", openedUrl());
        home.findViewById(R.id.button_tv).performClick();
        assertLoginAsked(main);
    }

    @Test
    public void m6_ordersTabLoggedOutEmptyAndList() {
        MainTabActivity main = start();
        tap(main, R.id.tab_money);
        assertTrue(shown(main).containsAll(Arrays.asList("登录后可查看订单", "立即登录")));
        find(main, "立即登录").performClick();
        assertLoginAsked(main);

        login();
        boolean[] empty = {true};
        StubServer.answer(ORDERS, call -> empty[0] ? "{\"status\":0,\"msg\":\"\",\"data\":{\"order_list\":[]}}" : null);
        tap(main, R.id.tab_home);
        tap(main, R.id.tab_money);
        AppRun.waitFor(() -> shown(main).contains("您还没有订单"));
        find(main, "去逛逛").performClick();
        assertEquals("home", shadowOf(main).getNextStartedActivity().getStringExtra("show_type"));

        empty[0] = false;
        tap(main, R.id.tab_home);
        tap(main, R.id.tab_money);
        AppRun.waitFor(() -> shown(main).contains("订单号 9001    待发货"));
        assertEquals("1", StubServer.calls(ORDERS).get(1).params.get("sec_level"));
        ((ViewGroup) find(main, "订单号 9001    待发货").getParent()).performClick();
        assertEquals("https://mall.example/order/9001", openedUrl());
        find(main, "订单详情").performClick();
        assertEquals("https://mall.example/order/9001/detail", openedUrl());
    }

    @Test
    public void m7_mineTabLoginStatePhoneAndHelp() {
        MainTabActivity main = start();
        tap(main, R.id.tab_mine);
        View mine = fragment(main, "mine_tag").getView();
        TextView phone = (TextView) mine.findViewById(R.id.tv_phone);
        assertEquals("立即登录", phone.getText().toString());
        phone.performClick();
        assertLoginAsked(main);
        find(main, "常见问题").performClick();
        assertEquals("https://mall.example/assets/page/qa/qa.html", openedUrl());

        login();
        tap(main, R.id.tab_home);
        tap(main, R.id.tab_mine);
        assertEquals("13800000000", phone.getText().toString());
        assertTrue(mine.findViewById(R.id.tv_log_out).isShown());
    }

    @Test
    public void m8_logoutFromSheet() {
        login();
        MainTabActivity main = start();
        tap(main, R.id.tab_mine);
        assertFalse(main.buttonListLayout.isShown());
        fragment(main, "mine_tag").getView().findViewById(R.id.tv_log_out).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(main.buttonListLayout.isShown());

        ((ViewGroup) main.buttonListLayout.getChildAt(0)).getChildAt(0).performClick();
        AppRun.waitFor(() -> !AccountManager.getInstance().isLogined());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("1", StubServer.calls("app.example/mapi/userv13/logout").get(0).params.get("sec_level"));
        assertFalse(main.buttonListLayout.isShown());
        assertEquals("立即登录", ((TextView) fragment(main, "mine_tag").getView().findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void m9_upgradePromptOncePerIntervalAndOkEndsTheApp() {
        // The start-up hotfix answer stores its own settings first; a later check's text follows.
        AppRun.waitFor(() -> "86400".equals(SharePManager.getInstance().getString("hotfix_loop_interval")));
        SharePManager.getInstance().putString("hotfix_version_update", "新版本 2.0 已发布");
        SharePManager.getInstance().putString("hotfix_loop_interval", "3600");
        start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(AppRun.texts(prompt.getWindow().getDecorView()).containsAll(Arrays.asList("版本更新", "新版本 2.0 已发布")));
        prompt.dismiss();

        AppRun.launch(null);
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // A forced prompt shows at every start; OK closes the screens and ends the app once it is
        // no longer in the foreground, so the update applies at the next start.
        SharePManager.getInstance().putString("hotfix_version_force", "1");
        Activity main = AppRun.launch(null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertNotSame(prompt, forced);
        forced.findViewById(R.id.ok).performClick();
        assertTrue(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        ActivityManager.RunningAppProcessInfo left = new ActivityManager.RunningAppProcessInfo();
        left.pid = Process.myPid();
        left.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(left));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static MainTabActivity start() {
        MainTabActivity main = (MainTabActivity) AppRun.launch(null);
        AppRun.waitFor(() -> shown(main).containsAll(Arrays.asList("北京", "智能手机 64G")));
        return main;
    }

    private static void device(String lat, String lng, String city) {
        System.setProperty("baidu.location.lat", lat);
        System.setProperty("baidu.location.lng", lng);
        System.setProperty("baidu.location.city", city);
        System.setProperty("baidu.location.addr", city);
    }

    private static void login() {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountInfo info = new AccountInfo();
        info.mobile = "13800000000";
        AccountManager.getInstance().login(identity, info);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(MainTabActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static List<String> shown(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /** The shown view whose text is the given one. */
    private static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private static String openedUrl() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getStringExtra("url");
    }

    private static void assertLoginAsked(Activity activity) {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
