/*
 * STAND-IN for the app's account (passport) server, https://app.example/mapi/userv10/... and
 * userv13/... : code requests, logins by SMS/voice code or password, the identity checks, password
 * setting and phone change, account sync. Not the real service: a few accounts kept in memory,
 * answered through StubServer.answer. The code that every request accepts is CODE; a code or
 * password written "0000" + a passport status (e.g. "000088") is refused with that status and the
 * account's identity, the way the real server refuses a login that needs a further step.
 */
package stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class AccountServer {

    public static final String CODE = "123456";
    public static final String PASSWORD = "abc123";
    /** First 16 characters of every ticket: the key that the app keeps for sec_level 1. */
    private static final String TICKET_KEY = "0123456789abcdef";
    private static final String BASE = "app.example/mapi/";

    private static final class Account {
        String userid;
        String mobile;
        String realname;
        String idCard;
        String password;
        String needRealInfoCheck;
        String isNewUser = "0";
    }

    private static final Map<String, Account> byMobile = new HashMap<String, Account>();
    private static final Map<String, Account> byTicket = new HashMap<String, Account>();
    private static int nextId;

    private AccountServer() {
    }

    /** Seeds the accounts (need_real_info_check 0, 1 and 2) and answers every account endpoint. */
    public static synchronized void install() {
        byMobile.clear();
        byTicket.clear();
        nextId = 10000;
        add("13800000000", "张三", "110101199001011234", "0");
        add("13800000001", "李四", "110101199002022345", "1");
        add("13800000002", "王五", "110101199003033456", "2");
        on("userv10/smsvcode", d -> {
            String mobile = d.optString("mobile");
            return mobile.matches("1\\d{10}") ? ok("验证码已发送", "") : fail(97, "手机号格式不正确", null);
        });
        on("userv10/login", d -> login(d, "vcode", CODE));
        on("userv13/login_vcode", d -> login(d, "vcode", CODE));
        on("userv13/login_paswd", d -> login(d, "password", null));
        on("userv13/check_mobile_vcode", d -> {
            Account a = account(d.optString("mobile"), false);
            if (a == null || !CODE.equals(d.optString("vcode"))) {
                return fail(83, "验证码错误", null);
            }
            return ok("", identity(a, false).put("need_real_info_check", a.needRealInfoCheck)
                    .put("tips", "请核实" + a.mobile + "的身份信息"));
        });
        on("userv13/check_mobile_passwd", d -> checkPassword(d, false));
        on("userv13/check_mobile_passwd_vcode", d -> checkPassword(d, true));
        on("userv13/check_user_verification_info", d -> {
            Account a = byId(d.optString("user_id"));
            if (a == null || !d.optString("real_name").equals(a.realname)) {
                return fail(92, "姓名与账户不符", null);
            }
            return ok("", identity(a, "81".equals(d.optString("status"))));
        });
        on("userv13/check_user_real_info", d -> {
            Account a = byId(d.optString("user_id"));
            if (a == null || !d.optString("real_name").equals(a.realname) || !d.optString("id_card").equals(a.idCard)) {
                return fail(92, "姓名或身份证号不符", null);
            }
            return ok("", identity(a, "85".equals(d.optString("status"))));
        });
        on("userv13/login_repaswd", d -> setPassword(d, true));
        on("userv13/reset_passwd", d -> setPassword(d, false));
        on("userv13/change_user_by_mobile", d -> {
            Account old = validated(d);
            if (old == null) {
                return fail(100, "验证已过期", null);
            }
            byMobile.remove(old.mobile);
            Account a = add(d.optString("mobile"), "", "", "0");
            a.password = d.optString("password");
            a.isNewUser = "1";
            return ok("", identity(a, true));
        });
        on("userv13/modify_user_mobile", d -> {
            Account a = validated(d);
            String mobile = d.optString("mobile");
            if (a == null || !session(d)) {
                return fail(100, "验证已过期", null);
            }
            if (!CODE.equals(d.optString("vcode"))) {
                return fail(83, "验证码错误", null);
            }
            if (byMobile.containsKey(mobile)) {
                return fail(82, "该手机号已被使用", null);
            }
            byMobile.remove(a.mobile);
            a.mobile = mobile;
            byMobile.put(mobile, a);
            return ok("", identity(a, true));
        });
        on("userv10/adduserinfo", d -> {
            Account a = byTicket.get(d.optString("ticket"));
            if (a == null) {
                return fail(10002, "登录已过期", null);
            }
            a.realname = d.optString("realname");
            return ok("", "");
        });
        on("userv13/logout", d -> {
            byTicket.remove(d.optString("ticket"));
            return ok("", "");
        });
        on("userv13/sync", d -> {
            Account a = byTicket.get(d.optString("ticket"));
            if (a == null) {
                return fail(10002, "登录已过期", null);
            }
            return ok("", new JSONObject().put("uid", a.userid).put("mobile", a.mobile).put("realname", a.realname)
                    .put("id_card", a.idCard).put("is_set_password", a.password == null ? 0 : 1));
        });
    }

    private interface Handler {
        String handle(JSONObject data) throws JSONException;
    }

    private static void on(String path, Handler handler) {
        StubServer.answer(BASE + path, call -> {
            synchronized (AccountServer.class) {
                try {
                    return handler.handle(data(call));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private static Account add(String mobile, String realname, String idCard, String needRealInfoCheck) {
        Account a = new Account();
        a.userid = String.valueOf(++nextId);
        a.mobile = mobile;
        a.realname = realname;
        a.idCard = idCard;
        a.password = PASSWORD;
        a.needRealInfoCheck = needRealInfoCheck;
        byMobile.put(mobile, a);
        return a;
    }

    /** The account of a mobile; a code login registers an unknown mobile as a new user. */
    private static Account account(String mobile, boolean register) {
        Account a = byMobile.get(mobile);
        if (a == null && register && mobile.matches("1\\d{10}")) {
            a = add(mobile, "", "", "0");
            a.password = null;
            a.isNewUser = "1";
        }
        return a;
    }

    private static Account byId(String userid) {
        for (Account a : byMobile.values()) {
            if (a.userid.equals(userid)) {
                return a;
            }
        }
        return null;
    }

    private static Account validated(JSONObject d) {
        for (Account a : byMobile.values()) {
            if (("v" + a.userid).equals(d.optString("validated"))) {
                return a;
            }
        }
        return null;
    }

    private static boolean session(JSONObject d) {
        return byTicket.containsKey(d.optString("ticket"));
    }

    private static String login(JSONObject d, String secretKey, String code) throws JSONException {
        String secret = d.optString(secretKey);
        Account a = account(d.optString("mobile"), code != null);
        if (a == null) {
            return fail(87, "该手机号未注册，请使用验证码登录", null);
        }
        if (secret.matches("0000\\d\\d")) {
            int status = Integer.parseInt(secret.substring(4));
            return fail(status, "登录需要进一步验证(" + status + ")", identity(a, false));
        }
        if (code != null ? !code.equals(secret) : !secret.equals(a.password)) {
            return code != null ? fail(83, "验证码错误", null) : fail(98, "密码错误", null);
        }
        if (!d.optString("realname").isEmpty()) {
            a.realname = d.optString("realname");
        }
        return ok("", identity(a, true));
    }

    private static String checkPassword(JSONObject d, boolean withCode) throws JSONException {
        Account a = account(d.optString("mobile"), false);
        if (a == null || !d.optString("password").equals(a.password)) {
            return fail(98, "密码错误", null);
        }
        if (withCode && !CODE.equals(d.optString("vcode"))) {
            return fail(83, "验证码错误", null);
        }
        return ok("", identity(a, false));
    }

    private static String setPassword(JSONObject d, boolean login) throws JSONException {
        Account a = validated(d);
        if (a == null || !a.userid.equals(d.optString("user_id"))) {
            return fail(100, "验证已过期", null);
        }
        a.password = d.optString("new_password");
        return ok("", login ? identity(a, true) : new JSONObject());
    }

    /** The identity of an account; with a session, a new ticket (key + token). */
    private static JSONObject identity(Account a, boolean session) throws JSONException {
        JSONObject id = new JSONObject().put("userid", a.userid).put("validated", "v" + a.userid)
                .put("real_name", a.realname).put("is_new_user", a.isNewUser);
        if (session) {
            String token = "T" + a.userid + "x" + (++nextId);
            byTicket.put(token, a);
            id.put("ticket", TICKET_KEY + token)
                    .put("taojinyun", new JSONObject().put("from_web", "0"))
                    .put("is_online", new JSONObject().put("from_web", "1"));
        }
        return id;
    }

    private static JSONObject data(StubServer.Call call) {
        try {
            return new JSONObject(call.params.get("data"));
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    private static String ok(String msg, Object data) throws JSONException {
        return new JSONObject().put("status", 0).put("msg", msg).put("data", data).toString();
    }

    private static String fail(int status, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("data", data == null ? "" : data).toString();
    }
}
