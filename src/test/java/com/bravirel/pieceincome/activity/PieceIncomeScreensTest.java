package com.bravirel.pieceincome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.domain.CommonProduct;
import com.bravirel.app.common.utils.LoanJumpUtil;
import com.bravirel.loans.activity.OrderListActivity;
import com.bravirel.pieceincome.R;
import com.bravirel.pieceincome.notify.EventHandler;
import com.bravirel.srouter.api.SimpleRouter;
import com.megvii.idcardlib.IDCardScanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

/** Jobs P1-P4: the piece-income screens, opened the way the program opens them, on the stand-in server. */
@RunWith(AppTestRunner.class)
public class PieceIncomeScreensTest {

    public static final String API = "app.example/mapi/appv30/";

    /** Screens that earlier tests left open are never destroyed, so their handlers would still take events. */
    @Before
    public void forgetEarlierScreens() {
        ReflectionHelpers.<List<?>>getStaticField(EventHandler.class, "handlers").clear();
    }

    @Test
    public void p1_productVerifyFromLoanJumpToOrderResult() throws Exception {
        login();
        String info = Files.readString(Paths.get("stubs/data/" + API + "taojin_product_applyinfo.json"));
        StubServer.answer(API + "taojin_product_applyinfo", call -> {
            try {
                JSONObject json = new JSONObject(info);
                JSONObject data = json.getJSONObject("data");
                JSONObject asked = new JSONObject(call.params.get("data"));
                data.put("loan_quota_real", asked.optString("loan_quota", "3000"));
                data.put("loan_term_real", asked.optString("loan_term", "3"));
                if (StubServer.calls(API + "taojin_booking").isEmpty()) {
                    data.put("product_status", "1").put("booking_status", "1");
                }
                return json.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Activity from = AppRun.launch(null);
        CommonProduct.Products product = new CommonProduct.Products();
        product.product_id = "77";
        product.next_btn = "6";
        LoanJumpUtil.getLoan().jumpToLoan(product, from, "home");
        Activity page = AppRun.follow();
        assertTrue(page instanceof GCProductDesVerifyActivity);
        TextView apply = page.findViewById(R.id.apply_btn);
        AppRun.waitFor(() -> "设置提醒".equals(apply.getText().toString()));

        apply.performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开放申请时将提醒您"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppRun.waitFor(() -> "完成申请".equals(apply.getText().toString()));
        assertEquals("77", sent(API + "taojin_booking", 0, "product_id"));
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("基本信息", "以下认证2选1", "运营商", "电商", "身份证", "常填信息", "借款协议", "50元免息券")));

        page.findViewById(R.id.tv_money_value).performClick();
        pick(1);
        AppRun.waitFor(() -> "5000".equals(sent(API + "taojin_product_applyinfo", -1, "loan_quota")));
        page.findViewById(R.id.tv_term_value).performClick();
        pick(1);
        AppRun.waitFor(() -> "6".equals(sent(API + "taojin_product_applyinfo", -1, "loan_term")));
        AppRun.settle(200);
        assertEquals("5000", sent(API + "taojin_product_applyinfo", -1, "loan_quota"));
        assertEquals("6个月", ((TextView) page.findViewById(R.id.tv_term_value)).getText().toString());

        TextView receive = page.findViewById(R.id.iv_receive);
        receive.performClick();
        AppRun.waitFor(() -> "己领取".equals(receive.getText().toString()));
        assertEquals("c50", sent(API + "taojin_receive_coupon", 0, "bc_id"));

        ListView policies = page.findViewById(R.id.gv_listview_net);
        policies.getChildAt(1).performClick();
        AppRun.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent crawler = shadowOf(page).getNextStartedActivity();
        assertEquals(CrawlerGuideActivity.class.getName(), crawler.getComponent().getClassName());
        assertEquals("ec", crawler.getStringExtra("type"));
        assertEquals("ec", sent(API + "taojin_product_applyinfo_itemclick", 0, "wdname"));

        apply.performClick();
        AppRun.waitFor(() -> !StubServer.calls(API + "taojin_product_addnotify").isEmpty());
        AppRun.settle(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.waitFor(page::isFinishing);
        assertEquals("https://app.example/static/contract.html", sent(API + "taojin_contract_read", 0, "contract_url"));
        assertEquals("9001", sent(API + "taojin_product_addnotify", 0, "order_id"));
        assertEquals("9001", sent(API + "taojin_product_orderstatus", 0, "order_id"));
        assertEquals("return_to_account", shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(OrderListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** P1: each kind of verification item opens its own screen (bankimage's screen is missing). */
    @Test
    public void p1_eachVerifyItemOpensItsScreen() throws Exception {
        String[] items = {"add_info", "contact", "idcard", "ibank", "zhima", "mobile", "ec", "jd", "alipay", "taobao", "zx", "insure", "fund", "icredit"};
        JSONArray policy = new JSONArray();
        for (String item : items) {
            policy.put(new JSONArray().put(new JSONObject().put("wdname", item).put("name", item).put("wd", "0")
                    .put("ext", new JSONObject("{\"list\": [{\"id\": \"857\", \"title\": \"人脸\"}]}"))));
        }
        Activity page = verifyPageWith(policy);
        ListView rows = page.findViewById(R.id.gv_listview_net);

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            rows.getChildAt(i).performClick();
            AppRun.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent next = shadowOf(page).getNextStartedActivity();
            String screen = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
            opened.add(next.hasExtra("type") ? screen + ":" + next.getStringExtra("type") : screen);
        }
        assertEquals(Arrays.asList("AddApplyInfoActivity", "ContactVerifyActivity", "IDCardActivity", "BankListActivity",
                "ZhiMaFormActivity", "CrawlerGuideActivity:mobile", "CrawlerGuideActivity:ec", "JDVerifyActivity",
                "CrawlerGuideActivity:alipay", "CrawlerGuideActivity:taobao", "XSGAccountCheckActivity",
                "XSG_SelectSGLoginEnterActivity", "XSG_SelectSGLoginEnterActivity", "CreditNetBankVerifyActivity"), opened);
    }

    /** Logs in and opens the verify page of product 77 with these policy items; returns it once they show. */
    private static Activity verifyPageWith(JSONArray policy) throws Exception {
        JSONObject info = new JSONObject(Files.readString(Paths.get("stubs/data/" + API + "taojin_product_applyinfo.json")));
        info.getJSONObject("data").getJSONObject("policy_info").put("policy", policy);
        StubServer.answer(API + "taojin_product_applyinfo", call -> info.toString());
        login();
        Activity from = AppRun.launch(null);
        SimpleRouter.getInstance().open(from, "/pieceincome/GCProductDesVerify", new Intent().putExtra("product_id", "77"));
        Activity page = AppRun.follow();
        ListView rows = page.findViewById(R.id.gv_listview_net);
        AppRun.waitFor(() -> rows.getChildCount() == policy.length());
        return page;
    }

    /** P1, P6, L35: a new user passes basic info (options in the select alert, an address by province, city and area); then the other items open. */
    @Test
    public void p1_newUserPassesBasicInfoBeforeTheOtherItems() throws Exception {
        login();
        JSONObject info = new JSONObject(Files.readString(Paths.get("stubs/data/" + API + "taojin_product_applyinfo.json")));
        JSONObject basicItem = info.getJSONObject("data").getJSONObject("policy_info").getJSONArray("basic").getJSONObject(0);
        StubServer.answer(API + "taojin_product_applyinfo", call -> {
            try {
                boolean passed = !StubServer.calls(API + "taojin_upload_info").isEmpty();
                basicItem.put("wd", passed ? "2" : "0").put("button_text", passed ? "已完成" : "去认证");
                return info.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        StubServer.answer(API + "area", call -> call.params.get("data").contains("\"type\":\"city\"")
                ? "{\"status\": 0, \"data\": [{\"code\": \"310100\", \"name\": \"上海市\"}]}"
                : "{\"status\": 0, \"data\": [{\"code\": \"310104\", \"name\": \"徐汇区\"}]}");
        Activity from = AppRun.launch(null);
        SimpleRouter.getInstance().open(from, "/pieceincome/GCProductDesVerify", new Intent().putExtra("product_id", "77"));
        ActivityController<GCProductDesVerifyActivity> verify = Robolectric.buildActivity(GCProductDesVerifyActivity.class,
                shadowOf(from.getApplication()).getNextStartedActivity()).setup();
        Activity page = verify.get();
        ListView basic = page.findViewById(R.id.gv_listview_basic);
        AppRun.waitFor(() -> basic.getChildCount() == 1 && AppRun.texts(basic).contains("去认证"));

        basic.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(GoldVerifyBaseInfoActivity.class, open).setup().get();
        AppRun.tap("请选择");
        pick("已婚", 1);
        AppRun.tap("请选择");
        pick("上海", 1);
        pick("上海市", 0);
        pick("徐汇区", 0);
        AppRun.find(form.getWindow().getDecorView(), EditText.class).setText("漕溪路1号");
        assertTrue(AppRun.texts(form.getWindow().getDecorView()).containsAll(Arrays.asList("个人信息", "已婚", "上海 上海市 徐汇区")));
        AppRun.tap("保存");
        AppRun.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("77", sent(API + "taojin_apply", 0, "product_id"));
        JSONObject input = new JSONObject(sent(API + "taojin_upload_info", 0, "input"));
        assertEquals("2", input.getString("b1"));
        assertEquals("310000,310100,310104", input.getString("b2"));
        assertEquals("漕溪路1号", input.getString("b3"));

        verify.pause();
        shadowOf(page).receiveResult(open, Activity.RESULT_OK, null);
        verify.resume();
        AppRun.waitFor(() -> AppRun.texts(basic).contains("已完成"));
        ListView policies = page.findViewById(R.id.gv_listview_net);
        policies.getChildAt(1).performClick();
        AppRun.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent crawler = shadowOf(page).getNextStartedActivity();
        assertEquals("CrawlerGuideActivity:ec", crawler.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + crawler.getStringExtra("type"));
    }

    /** P4: the contacts item's form takes a contact's name and number from the phone's contacts. */
    @Test
    public void p4_contactItemTakesNameAndNumberFromThePicker() throws Exception {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity page = verifyPageWith(new JSONArray().put(new JSONArray()
                .put(new JSONObject().put("wdname", "contact").put("name", "联系人").put("wd", "0"))));
        ((ListView) page.findViewById(R.id.gv_listview_net)).getChildAt(0).performClick();
        AppRun.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Activity contact = AppRun.follow();
        assertTrue(contact instanceof ContactVerifyActivity);

        AppRun.tap("从通讯录选择");
        Intent pick = shadowOf(contact).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ChoiceContactActivity.class, pick).setup().get();
        ListView all = picker.findViewById(R.id.pieme_main_list);
        AppRun.waitFor(() -> all.getAdapter().getCount() == 12);
        all.getAdapter().getView(11, null, all).performClick();
        shadowOf(contact).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.tap("保存");
        AppRun.waitFor(contact::isFinishing);
        JSONObject input = new JSONObject(sent(API + "taojin_product_contactinfo_submit", 0, "input"));
        assertEquals("王五", input.getString("c1"));
        assertEquals("13900000011", input.getString("c2"));
    }

    @Test
    public void p2_idCardStepsStopAtTheRefusedLicence() throws Exception {
        login();
        Activity from = AppRun.launch(null);
        WebViewActivity.loadUrlForScheme(from, null, "r360scheme://auth?type=13&productId=77&orderId=9001&verifyPictures=857", null, "");
        Activity page = AppRun.follow();
        assertTrue(page instanceof IDCardActivity);
        AppRun.waitFor(() -> AppRun.texts(page.getWindow().getDecorView()).contains("第三步:请根据指示完成人脸识别"));
        assertEquals("77", sent(API + "taojin_idcardinfo", 0, "product_id"));

        tap(page.getWindow().getDecorView(), "点击开始人脸识别");
        assertEquals("人脸识别暂不可用，请稍后再试", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.ic_front_camera).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity scanner = Robolectric.buildActivity(IDCardScanActivity.class, scan).setup().get();
        assertTrue(scanner.isFinishing());
        shadowOf(page).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(StubServer.calls(API + "taojin_upload").isEmpty());

        byte[] image = Files.readAllBytes(Paths.get("stubs/data/cdn.example/upload/mall/goods.png"));
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("side", 0).putExtra("idcardImg", image));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请使用张三（110101199001011234)的身份证."));
        assertTrue(StubServer.calls(API + "taojin_upload").get(0).headers.get("Content-type").get(0).startsWith("multipart/form-data"));
        assertEquals("11010119900101567X", ((TextView) page.findViewById(R.id.front_photo_tip)).getText().toString());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新上传");
        assertEquals(IDCardScanActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void p3_operatorAuthorisationThroughTheCrawlerReturnsOk() throws Exception {
        login();
        String open = "openapi.loanapp.example/";
        StubServer.answer(open, call -> "getLoginWay".equals(call.params.get("method"))
                ? "{\"status\": 0, \"data\": {\"login_way\": \"2\", \"init_url\": \"open.crawler.login.init\", \"session\": \"s1\"}}"
                : "{\"status\": 0, \"data\": {\"session\": \"s2\", \"entrance_url\": \"https://login.carrier.example/login\","
                + " \"success_url\": \"https://login\\\\.carrier\\\\.example/home.*\"}}");
        Activity from = AppRun.launch(null);
        WebViewActivity.loadUrlForScheme(from, null, "r360scheme://auth?type=2&productId=77", null, "");
        Intent opened = shadowOf(from.getApplication()).getNextStartedActivity();
        Activity guide = Robolectric.buildActivity(CrawlerGuideActivity.class, opened).setup().get();
        assertEquals(CrawlerGuideActivity.class.getName(), opened.getComponent().getClassName());
        AppRun.waitFor(() -> shadowOf(guide.getApplication()).peekNextStartedActivity() != null);
        Activity login = AppRun.follow();
        assertEquals("https://login.carrier.example/login", login.getIntent().getStringExtra("crawler_url"));
        WebView web = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://login.carrier.example/home?from=login");
        AppRun.waitFor(guide::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        List<StubServer.Call> calls = StubServer.calls(open);
        assertEquals("getLoginWay", calls.get(0).params.get("method"));
        assertEquals("init", calls.get(1).params.get("method"));
        assertEquals("2010669", calls.get(0).params.get("merchant_id"));
        JSONObject biz = new JSONObject(calls.get(1).params.get("biz_data"));
        assertEquals("77", biz.getString("product_id"));
        assertEquals("s1", biz.getString("session"));
    }

    @Test
    public void p4_contactPickerPagesAndSearchesThePhoneContacts() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity from = AppRun.launch(null);
        SimpleRouter.getInstance().open(from, "/pieceincome/ChoiceContact", new Intent().putExtra("phoneNumber", "13900000003"));
        Activity page = AppRun.follow();
        assertTrue(page instanceof ChoiceContactActivity);
        ListView all = page.findViewById(R.id.pieme_main_list);
        AppRun.waitFor(() -> all.getAdapter().getCount() == 12); // pages of 10

        all.getAdapter().getView(0, null, all).performClick();
        assertEquals("请选择合法的电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        EditText search = page.findViewById(R.id.et_search);
        shadowOf(page).setCurrentFocus(search);
        search.setText("王");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = page.findViewById(R.id.search_result_list);
        assertTrue(found.isShown() && !all.isShown());
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("王五", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.rlParent).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("13900000011", shadowOf(page).getResultIntent().getStringExtra("friendPhoneNum"));
    }

    @Test
    public void p4_noPhoneContactsShowTheEmptyState() {
        Activity from = AppRun.launch(null);
        SimpleRouter.getInstance().open(from, "/pieceincome/ChoiceContact");
        Activity page = AppRun.follow();
        AppRun.waitFor(() -> page.findViewById(R.id.tv_not_hasdata).isShown());
        assertFalse(page.findViewById(R.id.pieme_main_list).isShown());
    }

    /** The phone's contacts: twelve numbers, the first one refused for its "+", the last one 王五's. */
    public static class PhoneContacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
            for (int i = 0; i < 12; i++) {
                ContentValues row = new ContentValues();
                row.put("display_name", i == 11 ? "王五" : "联系人" + i);
                row.put("data1", i == 0 ? "+8613900000000" : String.format("139000000%02d", i));
                db.insert("phone", null, row);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("phone", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static void tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            assertTrue(root.performClick());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** A field of the data that the app sent in the index-th call to a path (-1: the last). */
    public static String sent(String path, int index, String key) {
        List<StubServer.Call> calls = StubServer.calls(path);
        if (calls.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(calls.get(index < 0 ? calls.size() + index : index).params.get("data")).optString(key, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks in the shown dialog once it offers the text. */
    private static void pick(String text, int position) {
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        pick(position);
    }

    private static void pick(int position) {
        ListView list = listIn(ShadowDialog.getLatestDialog().findViewById(android.R.id.content));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void login() {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountManager.getInstance().login(identity, null, false);
    }
}
