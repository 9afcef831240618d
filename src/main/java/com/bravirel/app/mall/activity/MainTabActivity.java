/*
 * Hosts three bottom tabs (home, order, account) as fragments in one container and resolves the
 * user's city at start-up. onCreate reads the show_type extra into initialTab and selects that
 * tab. It then checks for an upgrade and loads the city list, which is cached in
 * Constants.CityConstants.allCities, before binding WorkService. Once connected, the service is
 * asked for a location; handleLocation matches the fix against the city list or else requests the
 * city for its coordinates, stores the result in SharePManager and Constants, and passes the name
 * to the home fragment. Without a usable fix, SelectCityActivity is opened for request 1000, and
 * the stored choice is applied on return.
 */
package com.bravirel.app.mall.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.bravirel.app.R;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.config.Constants;
import com.bravirel.app.common.domain.CityList;
import com.bravirel.app.common.domain.LocationInfo;
import com.bravirel.app.common.domain.RongLocation;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.CityUtil;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.mall.fragment.AccountFragment;
import com.bravirel.app.mall.fragment.HomeFragment;
import com.bravirel.app.mall.fragment.OrderFragment;
import com.bravirel.app.mall.view.BottomTabLayout;
import com.bravirel.app.mall.view.ButtonListSelectorLayout;
import com.bravirel.app.resoures.Rong360Url;
import com.bravirel.app.service.WorkService;
import com.bravirel.app.util.H5OpenAppUtils;
import com.bravirel.app.util.UpgradeUtil;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SRouter
public class MainTabActivity extends BaseActivity {

    /**
     * Filled by initLogoutButton during onCreate, so it is non-null only after initBottomTab has
     * run.
     */
    public ButtonListSelectorLayout buttonListLayout;

    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private AccountFragment accountFragment;

    private BottomTabLayout bottomTabLayout;
    /**
     * Tab to select at start or on a new intent: 0 home, 1 order, 2 account, mapped from the
     * show_type extra; it keeps its previous value when the extra is missing or unrecognised.
     */
    private int initialTab = 0;
    /**
     * Tab currently shown; -1 means none yet, so the first showTab call never takes the early
     * return for an unchanged position.
     */
    private int currentTab = -1;

    private WorkService workService = null;
    /**
     * Result of bindService; onDestroy unbinds only when this is true, and unbindWorkService
     * clears it after unbinding.
     */
    private boolean serviceBound = false;
    /**
     * Last city resolved from location; cityName is also overwritten with the picker's stored
     * choice in onActivityResult.
     */
    private String cityName = "";
    private String cityId = "";

    /**
     * Used only to defer unbinding in unbindWorkService; onDestroy drops any such pending post.
     */
    private final Handler handler = new Handler();
    // The city picker is opened at most once per activity instance
    private boolean cityPickerShown = false;

    /**
     * Receives the fix requested in onServiceConnected and forwards it to handleLocation, which
     * also copes with a null fix.
     */
    private final WorkService.LocationCallback locationCallback = new WorkService.LocationCallback() {
        @Override
        public void onLocation(BDLocation location) {
            handleLocation(location);
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be a WorkService.ServiceBinder or this cast throws; the location
            // request starts as soon as the connection is made.
            workService = ((WorkService.ServiceBinder) service).getService();
            workService.getLocation(locationCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_main);
        // Must run before initBottomTab: it sets initialTab and picks up fragments the manager
        // re-added after recreation, so showTab reuses them instead of adding duplicates under the
        // same tags.
        restoreState(savedInstanceState);
        initBottomTab();
        checkUpgrade();
        // Binding WorkService, and with it the location lookup, starts only through this city list
        // load.
        loadCityList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra("show_type");
            if ("home".equals(type)) {
                initialTab = 0;
            } else if ("order".equals(type)) {
                initialTab = 1;
            } else if ("setting".equals(type)) {
                initialTab = 2;
            }
            // An empty or missing type leaves the tab alone; a non-empty but unknown type
            // reselects the previous initialTab, e.g. after show_type=order, a later show_type=foo
            // selects tab 1 again.
            if (!TextUtils.isEmpty(type)) {
                bottomTabLayout.setItemSelected(initialTab);
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("show_type");
            if ("home".equals(type)) {
                initialTab = 0;
            } else if ("order".equals(type)) {
                initialTab = 1;
            } else if ("setting".equals(type)) {
                initialTab = 2;
            }
        }
        // After recreation the fragment manager restores the fragments itself; looking them up by
        // the tags showTab uses keeps these fields pointing at those instances.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_tag");
            orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag("order_tag");
            accountFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag("mine_tag");
        }
    }

    private void initBottomTab() {
        bottomTabLayout = (BottomTabLayout) findViewById(R.id.layout_bottom_tab);
        bottomTabLayout.setCallback(new BottomTabLayout.BottomTabLayoutCallback() {
            @Override
            public void onItemSelected(int position) {
                showTab(position);
            }
        });
        bottomTabLayout.setItemSelected(initialTab);
        initLogoutButton();
    }

    /**
     * Shows the selector list if it is hidden; calling it while it is already shown does nothing.
     */
    public void refreshButtonList() {
        if (!buttonListLayout.isShowing()) {
            buttonListLayout.show();
        }
    }

    private void initLogoutButton() {
        buttonListLayout = (ButtonListSelectorLayout) findViewById(R.id.button_list_layout);
        List<String> items = new ArrayList<>();
        // The list has exactly one item, so position 0 is the only index the click handler acts
        // on.
        items.add("\u9000\u51fa\u767b\u5f55");
        buttonListLayout.setData(items);
        buttonListLayout.setOnItemClickListener(new ButtonListSelectorLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // Does nothing if the account tab has never been opened, because accountFragment
                // is created lazily in showTab.
                if (position == 0 && accountFragment != null) {
                    accountFragment.logout2();
                }
            }
        });
    }

    private void showTab(int position) {
        // Rejects positions outside 0..2 and repeat selections, so reselecting the current tab
        // neither refreshes data nor commits an empty transaction.
        if (position < 0 || position >= 3 || currentTab == position) {
            return;
        }

        // All hides, adds and shows go into one transaction, so the swap happens in a single
        // commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A tab's first visit adds its fragment with its tag; later visits show it and reload its
        // data. Example: going from tab 1 to tab 0 hides the order fragment and, if home was
        // created earlier, shows it and calls refreshData.
        if (position == 0) {
            hideFragments(transaction, orderFragment, accountFragment);
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
                transaction.add(R.id.fragment_container, homeFragment, "home_tag");
            } else {
                transaction.show(homeFragment);
                homeFragment.refreshData();
            }
        } else if (position == 1) {
            hideFragments(transaction, homeFragment, accountFragment);
            if (orderFragment == null) {
                orderFragment = OrderFragment.newInstance();
                transaction.add(R.id.fragment_container, orderFragment, "order_tag");
            } else {
                transaction.show(orderFragment);
                orderFragment.refreshData();
            }
        } else if (position == 2) {
            hideFragments(transaction, homeFragment, orderFragment);
            if (accountFragment == null) {
                accountFragment = AccountFragment.newInstance();
                transaction.add(R.id.fragment_container, accountFragment, "mine_tag");
            } else {
                transaction.show(accountFragment);
                accountFragment.refresh();
            }
        }

        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, at the cost that the change may not be saved; currentTab is updated
        // only after committing.
        transaction.commitAllowingStateLoss();
        currentTab = position;
    }

    /**
     * Null entries are skipped, so fragments never created are simply left out.
     */
    private void hideFragments(FragmentTransaction transaction, Fragment... fragments) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        H5OpenAppUtils.openApp(this);
        com.bravirel.app.common.pluginanddelivery.PluginUpdater.getInstance(this).checkNeedUpdatePlugin();
        com.bravirel.app.common.domain.RedReminder.obtainReminder(this);
        // Every resume reloads every tab fragment created so far, whether visible or not.
        refreshFragments();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending post first means the posted unbind cannot run after teardown; the
        // unbinding is done here instead.
        handler.removeCallbacksAndMessages(null);
        if (serviceBound) {
            // unbindService throws IllegalArgumentException if the connection is no longer
            // registered; the catch keeps that from breaking destruction, and the flags are reset
            // either way.
            try {
                if (workService != null) {
                    workService.stopLocation();
                }
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            serviceBound = false;
            workService = null;
        }
        super.onDestroy();
    }

    /**
     * The null checks cover tabs that have not been opened yet.
     */
    public void refreshFragments() {
        if (homeFragment != null) {
            homeFragment.refreshData();
        }
        if (orderFragment != null) {
            orderFragment.refreshData();
        }
        if (accountFragment != null) {
            accountFragment.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            return;
        }
        // Request 10005 with RESULT_OK calls H5OpenAppUtils.openApp again; request 1000 comes from
        // openCitySelector and is handled for any result code.
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            H5OpenAppUtils.openApp(this);
        } else if (requestCode == 1000) {
            // Returned from SelectCityActivity
            cityName = SharePManager.getInstance().getString("selectcityname");
            // The name is read back from storage rather than from the result intent, so a
            // cancelled picker reapplies whatever name was stored before.
            applyCityName(cityName);
        }
    }

    private void checkUpgrade() {
        // The UpgradeUtil singleton gets the application context, while this activity is passed to
        // checkUpgrade.
        UpgradeUtil.getInstance(BaseApplication.baseApplication).checkUpgrade(this, false);
    }

    private void loadCityList() {
        // The city list lives in a static field for the whole process and is fetched only while it
        // is still null; both branches end in proceedAfterCityLoad, so WorkService is bound only
        // once the list is available.
        if (Constants.CityConstants.allCities == null) {
            Map<String, String> params = new HashMap<>();
            HttpRequest request = new HttpRequest(Rong360Url.CITY_LIST_URL, params, true, false, false);
            HttpResponseHandler<CityList> handler = new HttpResponseHandler<CityList>() {
                @Override
                public void onSuccess(CityList data) throws Exception {
                    handleCityList(data);
                }

                public void handleCityList(CityList data) throws Exception {
                    // The list is cached before binding, so findCityByLocation has names to match
                    // when the location arrives.
                    Constants.CityConstants.allCities = data.getAllCities();
                    proceedAfterCityLoad();
                }

                @Override
                protected void onFailure(Rong360AppException e) {
                }
            };
            HttpUtilNew.execute(request, handler);
        } else {
            proceedAfterCityLoad();
        }
    }

    /**
     * Binding is the only step that follows the city list load, and it starts the location
     * request.
     */
    private void proceedAfterCityLoad() {
        bindWorkService();
    }

    private void bindWorkService() {
        Intent intent = new Intent(this, WorkService.class);
        // BIND_AUTO_CREATE creates the service if needed; the returned flag records whether
        // binding succeeded.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindWorkService() {
        // Posting defers the unbind to a later message, so it runs after handleLocation has
        // returned; the null check makes a second post do nothing once workService has been
        // cleared.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (workService != null) {
                    try {
                        workService.stopLocation();
                        unbindService(serviceConnection);
                        serviceBound = false;
                        workService = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private CityList.City findCityByLocation(BDLocation location) {
        // Names are normalised by CityUtil.getSimpleCityName and compared with exact equals; the
        // first match is returned, or null when the list is not loaded or nothing matches.
        String cityName = CityUtil.getSimpleCityName(location.getCity());
        if (Constants.CityConstants.allCities != null) {
            for (CityList.City city : Constants.CityConstants.allCities) {
                if (city.getName().equals(cityName)) {
                    return city;
                }
            }
        }
        return null;
    }

    private void handleLocation(BDLocation location) {
        if (location != null) {
            // Coordinates are stored in CommonUtil even when the fix carries no city name.
            CommonUtil.rongLocation = new RongLocation(location.getLongitude(), location.getLatitude());
        }

        // A fix without a city name is treated like no fix and opens the picker instead.
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            String selectCityName = SharePManager.getInstance().getString("selectcityname");
            String selectCityId = SharePManager.getInstance().getString("selectcityid");

            CityList.City city = findCityByLocation(location);
            if (city != null) {
                cityName = city.getName();
                cityId = city.getId();
                Log.i("gps_city", "id=" + cityId + "  name=" + cityName);
                // The located city is always saved under the gps_city keys, separately from the
                // user's selected city.
                SharePManager.getInstance().putString("gps_city_id", cityId);
                SharePManager.getInstance().putString("gps_city_name", cityName);

                // The selected city is written only when its stored id or name is empty, so an
                // earlier choice survives later fixes; the shared Constants object is updated in
                // place when it already exists.
                if (TextUtils.isEmpty(selectCityId) || TextUtils.isEmpty(selectCityName)) {
                    SharePManager.getInstance().putString("selectcityname", city.getName());
                    SharePManager.getInstance().putString("selectcityid", city.getId());
                    if (Constants.CityConstants.selectedCity == null) {
                        Constants.CityConstants.selectedCity = new CityList.City();
                        Constants.CityConstants.selectedCity.setName(city.getName());
                        Constants.CityConstants.selectedCity.setId(city.getId());
                    } else {
                        Constants.CityConstants.selectedCity.setName(city.getName());
                        Constants.CityConstants.selectedCity.setId(city.getId());
                    }
                }
                // The home fragment gets the located name even when the stored selection differs.
                applyCityName(cityName);
            } else {
                // If no name in the local list matches, the server is asked to resolve the city
                // from the coordinates, which are passed as strings.
                requestCityByCoordinates(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
            // Unbinding follows in both branches, so only one fix is handled per bind.
            unbindWorkService();
        } else {
            openCitySelector();
            unbindWorkService();
        }
    }

    /**
     * Called from handleLocation when there is no usable fix and from the coordinate lookup when
     * the reply has no city_info; the result arrives in onActivityResult as request 1000.
     */
    private void openCitySelector() {
        if (!cityPickerShown) {
            cityPickerShown = true;
            Intent intent = new Intent(this, SelectCityActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    private void requestCityByCoordinates(String latitude, String longitude) {
        Map<String, String> params = new HashMap<>();
        // Latitude and longitude are sent as the lat and lng parameters.
        params.put("lat", latitude);
        params.put("lng", longitude);
        HttpRequest request = new HttpRequest(Rong360Url.LOCATE_CITY_URL, params, true, false, false);
        HttpResponseHandler<LocationInfo> handler = new HttpResponseHandler<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo data) throws Exception {
                handleLocationInfo(data);
            }

            public void handleLocationInfo(LocationInfo locationInfo) throws Exception {
                // A reply without city_info opens the picker.
                if (locationInfo.city_info == null) {
                    openCitySelector();
                } else {
                    cityName = locationInfo.city_info.name;
                    cityId = locationInfo.city_info.id;

                    String selectCityName = SharePManager.getInstance().getString("selectcityname");
                    String selectCityId = SharePManager.getInstance().getString("selectcityid");

                    // Unlike handleLocation, this path does not write the gps_city keys, and it
                    // applies the name before checking the stored selection.
                    applyCityName(cityName);

                    // Same rule as in handleLocation: an empty stored id or name is filled from
                    // the reply and copied into Constants.CityConstants.selectedCity.
                    if (TextUtils.isEmpty(selectCityId) || TextUtils.isEmpty(selectCityName)) {
                        SharePManager.getInstance().putString("selectcityname", locationInfo.city_info.name);
                        SharePManager.getInstance().putString("selectcityid", locationInfo.city_info.id);
                        if (Constants.CityConstants.selectedCity == null) {
                            Constants.CityConstants.selectedCity = new CityList.City();
                            Constants.CityConstants.selectedCity.setName(locationInfo.city_info.name);
                            Constants.CityConstants.selectedCity.setId(locationInfo.city_info.id);
                        } else {
                            Constants.CityConstants.selectedCity.setName(locationInfo.city_info.name);
                            Constants.CityConstants.selectedCity.setId(locationInfo.city_info.id);
                        }
                    } else if (!selectCityName.equals(locationInfo.city_info.name)) {
                        if (Constants.CityConstants.selectedCity == null) {
                            Constants.CityConstants.selectedCity = new CityList.City();
                            Constants.CityConstants.selectedCity.setName(selectCityName);
                            Constants.CityConstants.selectedCity.setId(selectCityId);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Rong360AppException e) {
            }
        };
        HttpUtilNew.execute(request, handler);
    }

    /**
     * Only the home fragment receives the city; if that tab has not been created yet, the name is
     * not passed on.
     */
    private void applyCityName(String city) {
        if (homeFragment != null) {
            homeFragment.setCity(city);
        }
    }

    /**
     * show_type should be home, order or setting; if an existing instance receives the intent
     * through onNewIntent, that tab is selected.
     */
    public static void startWithShowType(Context context, String showType) {
        Intent intent = new Intent(context, MainTabActivity.class).putExtra("show_type", showType);
        context.startActivity(intent);
    }
}
