/*
 * Decides whether the user must reconfirm their work city and, if so, shows a dialog with two
 * candidate cities and a button that opens a full city picker. confirmWorkCity reads three things
 * from SharePManager: the located city, the currently selected city and the last confirmed pair.
 * It picks a comparison case and passes two City objects to showCityDialog. The dialog, log tag,
 * case code and callback are static fields shared by every call, so only one dialog exists at a
 * time and reset must run when the host screen goes away. Every button sets the global confirmed
 * flag, and later calls return without prompting while that flag stays true.
 */
package com.bravirel.loans.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.config.Constants;
import com.bravirel.app.common.dialog.GradeDialog;
import com.bravirel.app.common.domain.CityList;

import java.util.HashMap;

/**
 * 二次确认单工作城市逻辑封装
 */
public class ConfirmWorkCityUtil {

    /**
     * Lets the host react after the user presses one of the two city buttons; the picker button
     * does not call it.
     */
    public interface SelectCityCallback {
        void onCitySelected();
    }

    /**
     * The single shared dialog. It stays non-null while open, so repeated calls reuse it instead
     * of stacking dialogs, and it is nulled after any button press or reset.
     */
    static GradeDialog cityDialog;
    static String logTag;
    /**
     * Case code attached to every button log: "0" compares the located city with the selection
     * when no complete record exists, "1" means the located city changed since the last
     * confirmation, and "2" means the selection changed. It holds the value from the latest call
     * that reached a prompt.
     */
    static String cityType = "";
    /**
     * Static, so it outlives the screen that set it; reset clears it.
     */
    static SelectCityCallback cityCallback;
    
    public static void setCityCallback(SelectCityCallback callback) {
        cityCallback = callback;
    }

    /**
     * 城市二次确认
     * @param activity Activity上下文
     * @param logTagValue 统计日志标签
     */
    public static void confirmWorkCity(Activity activity, final String logTagValue) {
        // Stored before the confirmed check because the click handlers read this static field at
        // click time and log under the latest tag.
        logTag = logTagValue;
        // 工作城市尚未确认
        if (!Constants.CityConstants.cityConfirmed) {

            String mobileCityName = SharePManager.getInstance().getString("gps_city_name");
            String mobileCityId = SharePManager.getInstance().getString("gps_city_id");

            SharePManager.getInstance().getString("last_mobile_city_id");
            String lastMobileCityName = SharePManager.getInstance().getString("last_mobile_city_name");

            String selectCityName = SharePManager.getInstance().getString("selectcityname");  //当前选择城市名称
            String selectCityId = SharePManager.getInstance().getString("selectcityid");  //当前选择城市id
            String lastSelectedCityId = SharePManager.getInstance().getString("last_selected_city_id");
            String lastSelectedCityName = SharePManager.getInstance().getString("last_selected_city_name");

            // city becomes the first button (the located or newly selected city) and city2 the
            // second (the current or last confirmed selection).
            CityList.City city = new CityList.City();
            CityList.City city2 = new CityList.City();
                    
            // 上次确认的记录不完整，对比手机城市与当前选择城市
            if (TextUtils.isEmpty(lastSelectedCityName) || TextUtils.isEmpty(lastMobileCityName)) {

                // Prompts only when both names are known and differ. For example, located
                // "Beijing" with selected "Shanghai" prompts, while an empty located name skips
                // the dialog and leaves the flag unset.
                if (!TextUtils.isEmpty(mobileCityName) && !TextUtils.isEmpty(selectCityName)
                        && !mobileCityName.equals(selectCityName)) {
                    cityType = "0";
                    //手机城市
                    city.setId(mobileCityId);
                    city.setName(mobileCityName);

                    city2.setId(selectCityId);
                    city2.setName(selectCityName);

                    showCityDialog(activity, city, city2, mobileCityName, mobileCityId);
                }
            } else {
                // 上次都不为空，对比手机城市
                if (!TextUtils.isEmpty(mobileCityName) && !mobileCityName.equals(lastMobileCityName)) {
                    cityType = "1";
                    city.setId(mobileCityId);
                    city.setName(mobileCityName);

                    city2.setId(lastSelectedCityId);
                    city2.setName(lastSelectedCityName);
                    showCityDialog(activity, city, city2, mobileCityName, mobileCityId);
                } else if (!TextUtils.isEmpty(selectCityName) && !selectCityName.equals(lastSelectedCityName)) {
                    cityType = "2";
                    // 上次都不为空，对比城市选择
                    city.setId(selectCityId);
                    city.setName(selectCityName);

                    city2.setId(lastSelectedCityId);
                    city2.setName(lastSelectedCityName);
                    showCityDialog(activity, city, city2, mobileCityName, mobileCityId);
                }
            }
        }
    }
    
    /**
     * 显示城市二次确认弹框
     */
    private static void showCityDialog(final Activity activity, final CityList.City city, final CityList.City city2, final String mobileCityName, final String mobileCityId) {
            // 两个城市相同，或任一为"其它城市"时不弹框
            if ((!TextUtils.isEmpty(city.getName()) && city.getName().equals(city2.getName())) || "其它城市".equals(city.getName()) || "其它城市".equals(city2.getName())) {
                // Returning here leaves cityConfirmed false, so the whole check runs again on the
                // next confirmWorkCity call. For example, case "1" with a new located city equal
                // to the last confirmed selection ends here.
                return;
            }

            // The builder runs only when no dialog is held. A dialog kept from an earlier call
            // keeps that call's cities and labels, and this call's arguments are ignored until it
            // is dismissed or reset.
            if (cityDialog == null) {
                // The button listeners capture the final parameters, so each button writes the
                // city it was built with.
                cityDialog = new GradeDialog.GradeDialogBuild(activity).
                        setFirstButton(city.getName(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // Saves the chosen city as both the last confirmed and the current
                                // selection, together with the located pair seen now. The next
                                // confirmWorkCity then finds a complete record and compares
                                // against these values.
                                SharePManager.getInstance().putString("last_selected_city_name",city.getName());
                                SharePManager.getInstance().putString("last_selected_city_id",city.getId());
                                SharePManager.getInstance().putString("last_mobile_city_id",mobileCityId);
                                SharePManager.getInstance().putString("last_mobile_city_name",mobileCityName);
                                SharePManager.getInstance().putString("selectcityname",city.getName());
                                SharePManager.getInstance().putString("selectcityid",city.getId());

                                // Dismiss goes through the static field, so it must run before the
                                // field is nulled or it would throw.
                                cityDialog.dismiss();
                                // Set before the callback runs, so code triggered by
                                // onCitySelected that calls confirmWorkCity again returns at once.
                                Constants.CityConstants.cityConfirmed = true;
                                cityDialog = null;

                                // 回调接口处理城市选择后的操作
                                if (cityCallback != null) {
                                    cityCallback.onCitySelected();
                                }

                                // button_index 0, 1 or 2 names the pressed button; type carries
                                // cityType as it stands at click time.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", cityType);
                                map.put("button_index", "0");
                                RLog.d(logTag, "index_city_relocate_phone", map);
                                // An existing shared confirmed city is updated in place so every
                                // holder of that object sees the new values; otherwise a new one
                                // is created.
                                if (Constants.CityConstants.confirmedCity != null) {
                                    Constants.CityConstants.confirmedCity.setName(city.getName());
                                    Constants.CityConstants.confirmedCity.setId(city.getId());
                                } else {
                                    Constants.CityConstants.confirmedCity = new CityList.City();
                                    Constants.CityConstants.confirmedCity.setName(city.getName());
                                    Constants.CityConstants.confirmedCity.setId(city.getId());
                                }
                            }
                        }).setSecondButton(city2.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Same persistence as the first button, but for city2.
                        SharePManager.getInstance().putString("last_selected_city_name",city2.getName());
                        SharePManager.getInstance().putString("last_selected_city_id",city2.getId());
                        SharePManager.getInstance().putString("last_mobile_city_id",mobileCityId);
                        SharePManager.getInstance().putString("last_mobile_city_name",mobileCityName);
                        SharePManager.getInstance().putString("selectcityname",city2.getName());
                        SharePManager.getInstance().putString("selectcityid",city2.getId());

                        cityDialog.dismiss();
                        Constants.CityConstants.cityConfirmed = true;
                        cityDialog = null;


                        // 回调接口处理城市选择后的操作
                        if (cityCallback != null) {
                            cityCallback.onCitySelected();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", cityType);
                        map.put("button_index", "1");
                        RLog.d(logTag, "index_city_relocate_phone", map);
                        if (Constants.CityConstants.confirmedCity != null) {
                            Constants.CityConstants.confirmedCity.setName(city2.getName());
                            Constants.CityConstants.confirmedCity.setId(city2.getId());
                        } else {
                            Constants.CityConstants.confirmedCity = new CityList.City();
                            Constants.CityConstants.confirmedCity.setName(city2.getName());
                            Constants.CityConstants.confirmedCity.setId(city2.getId());
                        }
                    }
                }).setOtherButton("其他城市", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Writes no preferences and calls no callback. The picked city is
                        // delivered to the host activity's onActivityResult under request code
                        // 1000, not to this class.
                        openSelectCity(activity);
                        // 关闭二次确认弹框
                        Constants.CityConstants.cityConfirmed = true;
                        cityDialog.dismiss();
                        cityDialog = null;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", cityType);
                        map.put("button_index", "2");
                        RLog.d(logTag, "index_city_relocate_phone", map);
                    }
                }).setTitle("您在哪个城市工作\n机构仅办理当地工作人士申请").create();
            }

            // The isShowing check stops a second show of a dialog already open from an earlier
            // call; the "on" event is logged once per actual display.
            if (cityDialog != null && !cityDialog.isShowing()) {
                RLog.d(logTag, "index_city_relocate_on");
                cityDialog.show();
            }
    }
    
    /**
     * 打开城市选择页面
     */
    private static void openSelectCity(Activity activity) {
        Intent intent = new Intent();
        // The target is named by a class-name string; if no such activity exists,
        // startActivityForResult throws ActivityNotFoundException.
        intent.setClassName(activity, "com.bravirel.app.mall.activity.SelectCityActivity");
        activity.startActivityForResult(intent, 1000);
    }
    
    /**
     * 清理资源
     */
    public static void reset() {
        // Dismisses only an open dialog, then drops the static references, including the Activity
        // the dialog holds. cityType and cityConfirmed are left as they are.
        if (cityDialog != null && cityDialog.isShowing()) {
            cityDialog.dismiss();
        }
        cityDialog = null;
        cityCallback = null;
        logTag = "";
    }
}
