package com.bravirel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.apm.util.Env;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.account.LoginController;
import com.bravirel.app.common.dialog.ImageCodeDialog;
import com.bravirel.app.common.dialog.PushRemindDialog;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.base.ImageDialogType;
import com.bravirel.app.common.utils.GifPictureUtil;
import com.bravirel.app.common.view.MarqueeView;
import com.bravirel.app.common.view.form.FormInputCommonView;
import com.bravirel.app.common.view.form.IFormInputView;
import com.bravirel.app.common.widgets.ImageCodeLabel;
import com.bravirel.app.commonui.R;
import com.bravirel.app.credit_fund_insure.xsgaccount.model.ImageCodeData;
import com.bravirel.downloads.DownloadService;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.OnProgressListener;
import com.bravirel.downloads.manager.Rong360DownloadManager;
import com.bravirel.pieceincome.db.CityDBHandler;
import com.bravirel.pieceincome.domain.SelectCity;
import com.bravirel.pieceincome.domain.SelectProvince;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.garlazo.android.init.Init;
import me.garlazo.android.init.log.InitLog;
import me.garlazo.android.init.net.HttpResponseHandler;
import me.garlazo.android.init.net.NetModule;
import me.garlazo.android.init.net.request.DrawableRequest;
import me.garlazo.android.init.net.request.FileRequest;
import me.garlazo.android.init.net.request.GsonRequest;
import me.garlazo.android.init.net.request.JsonRequest;
import me.garlazo.android.init.task.Task;
import me.garlazo.android.init.task.TaskHandler;
import pl.droidsonroids.gif.GifImageView;
import stubs.AccountServer;
import stubs.StubServer;

/**
 * The README's library example: the parts of the first commit that the program never calls (JOBS
 * G1-G5, AP4, D3, A9, P7, C17, C18, C21, C26, C28), used once each the way a calling app would, on the
 * started program with the stand-in server running. Prints what each step returned or showed. Not
 * part of the test suite (its name does not end in Test).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

    private static final String CAPTCHA = "https://app.example/mapi/zhengxinv11/getImageCode";
    private static final int TASK_TYPE = 17;

    /** The captcha answer as a Gson type: the server's envelope around ImageCodeData. */
    public static class CaptchaAnswer {
        int status;
        ImageCodeData data;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = AppRun.launch(null);
        System.out.println("== program started on " + main.getClass().getName());

        String captcha = initModule(app);
        accountChecks(main);
        download(app);
        cityDatabase(app);
        controls(main, captcha);
    }

    /** G1-G5 and AP4; gives back the captcha picture that the answer carried. */
    private String initModule(Application app) throws Exception {
        String before = String.valueOf(Init.getInstance());
        Init.init(app);
        System.out.println("G1 Init.getInstance() after the start: " + before + "; after Init.init(app): application "
                + Init.getApplication().getClass().getName());

        String url = StubServer.url(CAPTCHA);
        AtomicReference<CaptchaAnswer> gson = new AtomicReference<>();
        AtomicReference<String> callbackThread = new AtomicReference<>();
        NetModule.doRequest(new GsonRequest<CaptchaAnswer>(url, CaptchaAnswer.class) {
            @Override
            protected void init(Map<String, String> params) {
                params.put("scene", "findpwd");
            }

            @Override
            protected void onPrepare(Builder builder) {
            }
        }, new HttpResponseHandler<CaptchaAnswer>() {
            @Override
            public void onSuccess(CaptchaAnswer entity) {
                callbackThread.set(Thread.currentThread().getName());
                gson.set(entity);
            }
        });
        AppRun.waitFor(() -> gson.get() != null);
        StubServer.Call sent = StubServer.calls(CAPTCHA.substring(8)).get(0);
        System.out.println("G1 NetModule.doRequest(request, handler): " + sent.method + " " + sent.path + " " + sent.params
                + " -> onSuccess on thread \"" + callbackThread.get() + "\"");
        System.out.println("G2 GsonRequest -> CaptchaAnswer{status=" + gson.get().status + ", data.pic_code="
                + gson.get().data.pic_code.length() + " Base64 chars}");

        // G4: a task run by a TaskHandler thread; its work is the blocking form of NetModule.doRequest.
        AtomicReference<String> ran = new AtomicReference<>();
        TaskHandler handler = new TaskHandler(TASK_TYPE, 1000) {
            @Override
            protected boolean isOverload(int maxHandlerCount, int taskCount) {
                return false; // one thread is enough here, so newInstance is never asked for
            }

            @Override
            protected TaskHandler newInstance() {
                return null;
            }

            @Override
            protected void handleTask(Task task) {
                String result;
                try {
                    JSONObject answer = NetModule.doRequest(new JsonRequest(url, JSONObject.class) {
                        @Override
                        protected void init(Map<String, String> params) {
                            params.put("scene", "findpwd");
                        }

                        @Override
                        protected void onPrepare(Builder builder) {
                        }
                    });
                    result = "JSONObject{status=" + answer.getInt("status") + ", data.pic_code="
                            + answer.getJSONObject("data").getString("pic_code").length() + " Base64 chars}";
                } catch (Exception e) {
                    result = e.toString();
                }
                ran.set(Thread.currentThread().getName() + "; G2 JsonRequest (blocking, in that task) -> " + result);
            }
        };
        new Task(0, 1) {
            {
                call(TASK_TYPE); // a task queues itself: call is protected
            }
        };
        handler.start();
        AppRun.waitFor(() -> ran.get() != null);
        handler.quit();
        System.out.println("G4 TaskHandler: the queued task ran on thread " + ran.get());

        String fileUrl = StubServer.url("https://garlazo.example/files/terms.txt");
        List<String> progress = new ArrayList<>();
        AtomicReference<File> file = new AtomicReference<>();
        NetModule.doRequest(new FileRequest(fileUrl), new HttpResponseHandler<File>() {
            @Override
            public void onSuccess(File entity) {
                file.set(entity);
            }

            @Override
            public void onProgress(String key, long currentBytes, long totalBytes) {
                progress.add(currentBytes + "/" + totalBytes);
            }
        });
        AppRun.waitFor(() -> file.get() != null && progress.size() > 0 && progress.get(progress.size() - 1).startsWith(file.get().length() + "/"));
        System.out.println("G3 FileRequest -> " + file.get() + " (" + file.get().length() + " bytes), progress " + progress);

        AtomicReference<String> drawable = new AtomicReference<>();
        NetModule.doRequest(new DrawableRequest(StubServer.url("https://cdn.example/upload/banner/b1.png"), null) {
        }, new HttpResponseHandler<Drawable>() {
            @Override
            public void onSuccess(Drawable entity) {
                drawable.set(entity.getClass().getSimpleName() + " " + entity.getIntrinsicWidth() + "x" + entity.getIntrinsicHeight());
            }
        });
        AppRun.waitFor(() -> drawable.get() != null);
        System.out.println("G3 DrawableRequest -> " + drawable.get());

        InitLog.i("LibraryExample", "captcha of %d chars, file of %d bytes", gson.get().data.pic_code.length(), file.get().length());
        AppRun.waitFor(() -> InitLog.getLogDir().listFiles() != null && InitLog.getLogDir().listFiles().length == 1
                && InitLog.getLogDir().listFiles()[0].length() > 0);
        File log = InitLog.getLogDir().listFiles()[0];
        System.out.println("G5 InitLog.i (Init.isReleased() " + Init.isReleased() + ": to the log file) -> " + log + ": "
                + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim());

        System.out.println("AP4 Env.isSDCardExist() = " + Env.isSDCardExist()
                + ", Env.SDCardPathHelper.getAbsoluteSdcardPath() = " + Env.SDCardPathHelper.getAbsoluteSdcardPath());
        return gson.get().data.pic_code;
    }

    /** A9's checks are protected: a caller outside their package reaches them from a subclass. */
    static class AccountChecks extends LoginController {
        final List<String> results = new ArrayList<>();

        AccountChecks(Activity activity) {
            super(activity);
            setLoginProgressListener(new LoginProgressCustomDefaultListener() {
                @Override
                public void verifyPhoneNumPasswordSuccess(Identity identity) {
                    results.add("verifyPhoneNumPasswordSuccess: userid " + identity.userid + ", validated " + identity.validated);
                }

                @Override
                public void verifyPhoneNumPasswordFailure(Rong360AppException error) {
                    results.add("verifyPhoneNumPasswordFailure: " + error.getCode() + " " + error.getServerMsg());
                }
            });
        }

        void check(String phone, String code, String password) {
            int before = results.size();
            if (password != null) {
                verifyPhoneNumVcodePassword(phone, code, password);
            } else {
                verifyPhoneNumVcode(phone, code);
            }
            AppRun.waitFor(() -> results.size() > before);
            System.out.println("A9 " + (password != null ? "verifyPhoneNumVcodePassword(" + phone + ", " + code + ", " + password
                    : "verifyPhoneNumVcode(" + phone + ", " + code) + ") -> " + results.get(before));
        }
    }

    private void accountChecks(Activity main) {
        AccountChecks checks = new AccountChecks(main);
        checks.check("13800000000", AccountServer.CODE, AccountServer.PASSWORD);
        checks.check("13800000000", "999999", null);
        System.out.println("A9 screens started by the checks: " + shadowOf(main).getNextStartedActivity());
    }

    /** D3: one download through the manager, watched by a progress listener. */
    private void download(Application app) throws Exception {
        while (shadowOf(app).getNextStartedService() != null) {
            // starts that the program made before; only the download's own start is run below
        }
        Rong360DownloadManager manager = Rong360DownloadManager.getInstance(app);
        DownloadItem item = new DownloadItem();
        item.murl = StubServer.url("https://files.example/download/sample.txt");
        item.mfileName = "sample.txt";
        item.mdownloadid = manager.startDownload(item);
        List<Integer> percents = new ArrayList<>();
        OnProgressListener listener = new OnProgressListener(app, item.mdownloadid);
        listener.setCallback((id, percent) -> percents.add(percent));
        manager.addProgressListener(listener);
        // Robolectric runs no started service by itself: run the one that startDownload started.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        AppRun.waitFor(() -> percents.contains(100));
        manager.removeProgressListener(listener);
        File saved = new File(item.getFiledir());
        System.out.println("D3 Rong360DownloadManager.startDownload -> id " + item.mdownloadid + ", progress listener got "
                + percents + "%, saved " + saved + " (" + saved.length() + " bytes)");
    }

    /** P7: the offline city database (assets/city.db): provinces, one's cities, one city's counties, an unknown name. */
    private void cityDatabase(Application app) {
        CityDBHandler db = new CityDBHandler(app);
        List<SelectProvince> provinces = db.loadProvinces();
        List<String> names = new ArrayList<>();
        for (SelectProvince province : provinces) {
            names.add(province.getName());
        }
        SelectProvince province = provinces.get(provinces.size() - 1);
        db.loadCities(province);
        List<String> cities = new ArrayList<>();
        for (SelectCity city : province.getCitys()) {
            cities.add(city.getName());
        }
        SelectCity city = province.getCitys().get(province.getCitys().size() - 1);
        db.loadCounties(province, city);
        System.out.println("P7 CityDBHandler.loadProvinces() -> " + names + "; loadCities(" + province.getName() + ") -> "
                + cities + "; loadCounties(" + province.getName() + ", " + city.getName() + ") -> " + city.getCountys());
        SelectProvince unknown = new SelectProvince();
        unknown.setName("海南省");
        db.loadCities(unknown);
        System.out.println("P7 CityDBHandler.loadCities(" + unknown.getName() + "), a name the database does not hold -> "
                + unknown.getCitys());
    }

    /** C17, C18, C21, C26, C28 on one screen, with the data the example gives them. */
    private void controls(Activity main, String captcha) throws Exception {
        LinearLayout panel = new LinearLayout(main);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xffffffff);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(panel,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        MarqueeView marquee = new MarqueeView(main);
        panel.addView(marquee, new LinearLayout.LayoutParams(14 * 14 * (int) main.getResources().getDisplayMetrics().density,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AtomicInteger tapped = new AtomicInteger(-1);
        marquee.setOnItemClickListener((position, view) -> tapped.set(position));
        String notice = "今日已有一千二百三十四位用户成功借款，最快三分钟到账。";
        marquee.startWithText(notice);
        AppRun.runFrames(() -> marquee.getChildCount() > 0);
        String first = ((TextView) marquee.getCurrentView()).getText().toString();
        AppRun.runFrames(() -> marquee.getPosition() == 1);
        marquee.getCurrentView().performClick();
        System.out.println("C21 MarqueeView.startWithText(\"" + notice + "\") shows \"" + first + "\", then \""
                + ((TextView) marquee.getCurrentView()).getText() + "\"; a tap on it -> onItemClick(" + tapped.get() + ")");

        GifImageView gifView = new GifImageView(main);
        panel.addView(gifView, new LinearLayout.LayoutParams(120, 120));
        String gifUrl = StubServer.url("https://cdn.example/upload/gif/notice.gif");
        GifPictureUtil.getInstance().disPlay(main, gifUrl, gifView);
        File saved = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "notice.gif");
        AppRun.waitFor(() -> gifView.getDrawable() != null && saved.exists());
        Bitmap still = ((BitmapDrawable) gifView.getDrawable()).getBitmap();
        // Robolectric's Movie decodes no GIF, so GifPictureUtil takes its still-picture branch and
        // never reaches GifDrawable, whose native decoder the JVM cannot load (README).
        String gifShown = "shows it as a still " + still.getWidth() + "x" + still.getHeight() + " picture, kept as "
                + saved + " (" + saved.length() + " bytes)";
        System.out.println("C26 GifPictureUtil.disPlay(" + gifUrl + ") " + gifShown);

        FormInputCommonView form = new FormInputCommonView(main);
        panel.addView(form);
        form.performClick();
        System.out.println("C28 FormInputCommonView: " + form.getChildCount() + " child, tapped, getValue() = \""
                + ((IFormInputView) form).getValue() + "\"");

        ShadowBuild.setManufacturer("Xiaomi");
        new PushRemindDialog.PushRemindDialogBuild(main).show();
        Dialog push = ShadowDialog.getLatestDialog();
        String title = ((TextView) push.findViewById(R.id.title_tv)).getText().toString();
        AppRun.waitFor(() -> !StubServer.calls("cdn.example/upload/jpg/4c/29/4c29364cb401a31b163d89057e969457.jpg").isEmpty());
        push.findViewById(R.id.btn_set).performClick();
        System.out.println("C18 PushRemindDialog on a Xiaomi phone shows \"" + title + "\" and fetches its picture; its button -> "
                + shadowOf(main).getNextStartedActivity().getAction() + ", dialog showing: " + push.isShowing());

        ImageCodeDialog codeDialog = new ImageCodeDialog(main, captcha, ImageDialogType.DEFAULT);
        codeDialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        Bitmap picture = ((BitmapDrawable) ((ImageCodeLabel) shown.findViewById(R.id.code_img_label)).codeImage.getDrawable()).getBitmap();
        codeDialog.codeEdit.setText("ab12");
        String typed = codeDialog.getCode();
        shown.findViewById(R.id.ok).performClick();
        System.out.println("C17 ImageCodeDialog shows G2's captcha (" + picture.getWidth() + "x" + picture.getHeight()
                + "); typed code getCode() = \"" + typed + "\"; OK -> dialog showing: " + shown.isShowing());
    }
}
