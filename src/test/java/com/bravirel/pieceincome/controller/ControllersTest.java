package com.bravirel.pieceincome.controller;

import static com.bravirel.pieceincome.activity.PieceIncomeScreensTest.API;
import static com.bravirel.pieceincome.activity.PieceIncomeScreensTest.login;
import static com.bravirel.pieceincome.activity.PieceIncomeScreensTest.sent;
import static com.bravirel.pieceincome.activity.PieceIncomeScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.domain.CommonProduct;
import com.bravirel.app.common.utils.LoanJumpUtil;
import com.bravirel.pieceincome.activity.AddApplyInfoActivity;
import com.bravirel.pieceincome.activity.PieceIncomeScreensTest;
import com.bravirel.pieceincome.activity.RefillApplyInfoActivity;
import com.bravirel.pieceincome.event.BaseEvent;
import com.bravirel.pieceincome.event.CityEvent;
import com.bravirel.pieceincome.event.PrivinceEvent;
import com.bravirel.pieceincome.notify.EventHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/** Jobs P5 and P6: the controllers' requests, answered by the stand-in server, come back as events. */
@RunWith(AppTestRunner.class)
public class ControllersTest {

    @Before
    public void forgetEarlierScreens() {
        new PieceIncomeScreensTest().forgetEarlierScreens();
    }

    @Test
    public void p5_additionalInfoFormAndTheAddRequestsPostTheirEvents() throws Exception {
        login();
        Activity from = AppRun.launch(null);
        WebViewActivity.loadUrlForScheme(from, null, "r360scheme://auth?type=12&productId=77&orderId=9001", null, "");
        Activity page = AppRun.follow();
        assertTrue(page instanceof AddApplyInfoActivity);
        AppRun.waitFor(() -> AppRun.texts(page.getWindow().getDecorView()).contains("月收入(元)"));
        List<EditText> fields = new ArrayList<>();
        collect(page.getWindow().getDecorView(), fields);
        assertTrue(fields.get(0).isEnabled() && !fields.get(1).isEnabled());
        fields.get(0).setText("8000");
        tap(page.getWindow().getDecorView(), "保存");
        AppRun.waitFor(page::isFinishing);
        assertEquals("9001", sent(API + "taojin_productaddsubmit", 0, "order_id"));
        JSONObject input = new JSONObject(sent(API + "taojin_productaddsubmit", 0, "input"));
        assertEquals("8000", input.getString("q1"));
        assertEquals("云速科技", input.getString("q2"));

        Events events = new Events();
        AddApplyInfoControl control = AddApplyInfoControl.getInstance();
        control.loadProvinceList();
        control.loadCityList("city", "110000");
        control.loadAreaList("area", "110100");
        control.loadApplyRefillInfo("9001", "77");
        control.uploadRefillInfo("9001", "77", "{}");
        control.loadAddressList(true);
        AppRun.waitFor(() -> events.got.size() == 6);
        events.unregister();
        for (BaseEvent<?> event : events.got) {
            assertEquals(event.getClass().getSimpleName(), 0, event.serverCode);
        }
        assertEquals("北京", events.first(PrivinceEvent.class).data.list.get(0).name);
        assertEquals("东城区", events.first(CityEvent.class).data.get(0).name);
        assertTrue(StubServer.calls(API + "taojin_area").stream().anyMatch(c -> c.params.get("data").contains("\"data_code\":\"110000\"")));
    }

    /** P5: the refill form, opened by LoanJump, sends the order's answers. */
    @Test
    public void p5_refillFormFromLoanJumpSendsItsAnswers() throws Exception {
        login();
        Activity from = AppRun.launch(null);
        CommonProduct.Products product = new CommonProduct.Products();
        product.product_id = "77";
        product.order_id = "9001";
        product.next_btn = "8";
        LoanJumpUtil.getLoan().jumpToLoan(product, from, "home");
        Activity page = AppRun.follow();
        assertTrue(page instanceof RefillApplyInfoActivity);
        AppRun.waitFor(() -> AppRun.texts(page.getWindow().getDecorView()).contains("单位电话"));
        AppRun.tap("保存");
        AppRun.waitFor(page::isFinishing);
        assertEquals("77", sent(API + "taojin_productsupplylist", 0, "product_id"));
        assertEquals("9001", sent(API + "taojin_productsupplylistsubmit", 0, "order_id"));
        assertEquals("010-12345678", new JSONObject(sent(API + "taojin_productsupplylistsubmit", 0, "input")).getString("r1"));
    }

    @Test
    public void p6_basicInfoRequestsPostTheirEvents() throws Exception {
        login();
        AppRun.launch(null);
        Events events = new Events();
        BasicInfoDataController control = BasicInfoDataController.getInstance();
        control.loadBasicInfo("taojinyun", "8800", "77", "1");
        control.loadCityList("city", "110000");
        control.loadAreaList("area", "110100");
        control.uploadBaseInfo("{\"name\":\"张三\"}");
        control.loadAddressList(false);
        AppRun.waitFor(() -> events.got.size() == 5);
        events.unregister();
        for (BaseEvent<?> event : events.got) {
            assertEquals(event.getClass().getSimpleName(), 0, event.serverCode);
        }
        assertEquals("西城区", events.first(CityEvent.class).data.get(1).name);
        assertEquals("8800", sent(API + "taojin_apply", 0, "userid_card_num"));
        assertEquals("1", sent(API + "taojin_apply", 0, "can_modify"));
        assertEquals("{\"name\":\"张三\"}", sent(API + "taojin_upload_info", 0, "input"));
        assertEquals(2, StubServer.calls(API + "area").size());
    }

    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static class Events extends EventHandler {
        final List<BaseEvent<?>> got = new ArrayList<>();

        Events() {
            register();
        }

        public void onEvent(BaseEvent<?> event) {
            got.add(event);
        }

        <T> T first(Class<T> type) {
            for (BaseEvent<?> event : got) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            throw new AssertionError(type.getSimpleName());
        }
    }
}
