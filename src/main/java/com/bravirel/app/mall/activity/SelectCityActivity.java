/*
 * Lets the user pick a city and records the choice in the shared `Constants.CityConstants` state
 * and in `SharePManager`. `onCreate` calls `initCityData`, which does two independent things. It
 * shows a remembered GPS city name or binds `WorkService` to locate one, and it shows the cached
 * city list or fetches it over HTTP. A location result goes through `onLocationReceived` and then
 * `applyGpsCity`, which matches the located name against the list to resolve a city ID. Each path
 * that records a choice (list row, quick-pick header label, GPS label, back) ends in
 * `saveSelectedCityAndFinish`. The floating section hint view is attached to the window in
 * `onStart` and detached in `onStop`.
 */
package com.bravirel.app.mall.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bravirel.android.log.RLog;
import com.bravirel.app.R;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.config.Constants;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.app.common.domain.CityList;
import com.bravirel.app.common.domain.RongLocation;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.CityUtil;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.widgets.SideBar;
import com.bravirel.app.resoures.Rong360Url;
import com.bravirel.app.service.WorkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    private ListView cityListView = null;
    private CitylistAdapter cityAdapter = null;
    private SideBar sideBar;
    private TextView sectionHintView;
    private WindowManager windowManager;
    private TextView gpsCityView;
    private boolean selectCitySkip = false;
    /**
     * Built in `showCityList` each time a list is shown, wrapping the header row of quick-pick
     * cities.
     */
    CityListHeader cityListHeader;
    // 7 天
    private long cacheDuration = 604800000L;
    /**
     * 是否从欢迎界面进入
     */
    private boolean fromGuide = false;

    /**
     * Non-null only from `onServiceConnected` until `unbindLocationService`, which uses it to stop
     * locating before clearing it.
     */
    private WorkService locationService = null;
    /**
     * Holds the result of `bindService`, so `unbindService` is called only after a bind that
     * succeeded, and at most once per bind.
     */
    private boolean locationBound = false;
    /**
     * Hands each location result from the service to `onLocationReceived`.
     */
    private WorkService.LocationCallback locationCallback = new WorkService.LocationCallback() {
        @Override
        public void onLocation(BDLocation bdLocation) {
            onLocationReceived(bdLocation);
        }
    };
    /**
     * On connection it asks for a location immediately. On disconnection it only logs and leaves
     * `locationService` set, so a later unbind still calls `stopLocation` on it.
     */
    private ServiceConnection locationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "location onServiceConnected");
            // The cast assumes the binder comes from `WorkService`'s `ServiceBinder`, which the
            // bind in `bindLocationService` guarantees.
            locationService = ((WorkService.ServiceBinder) iBinder).getService();
            locationService.getLocation(locationCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "location onServiceDisconnected");
        }
    };
    private static final String TAG = SelectCityActivity.class.getSimpleName();
    /**
     * Start time of the current locating attempt. 0 means no measurement is pending, which lets
     * `trackLocationDuration` report each attempt once.
     */
    private long locationStartTime = 0;

    /**
     * Views and listeners are set up before `initCityData`, because that call writes to
     * `gpsCityView` and may fill the list right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_select_city);
        fromGuide = getIntent().getBooleanExtra("from_guide", false);
        ((TextView) findViewById(R.id.activity_title)).setText("城市选择");
        View goBackBtn = findViewById(R.id.ll_back);
        goBackBtn.setVisibility(View.VISIBLE);
        goBackBtn.setOnClickListener(this);
        cityListView = (ListView) findViewById(R.id.lv_citylist);
        sideBar = (SideBar) findViewById(R.id.sb_bar);
        sideBar.setListView(cityListView);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and kept out of the layout; `onStart` adds it to the window as
        // an overlay, and `SideBar` drives it through `setTextView`.
        sectionHintView = (TextView) inflater.inflate(R.layout.list_position, null);
        sectionHintView.setVisibility(View.INVISIBLE);
        sideBar.setTextView(sectionHintView);
        gpsCityView = (TextView) findViewById(R.id.tv_gps);
        gpsCityView.setOnClickListener(this);
        selectCitySkip = getIntent().getBooleanExtra("selectcityskip", false);
        initCityData();
    }

    /**
     * A null list is ignored. Storing the list in `Constants.CityConstants.cityList` lets later
     * openings take the cached branch of `initCityData` without a network call.
     */
    private void showCityList(List<CityList.City> citylist) {
        if (citylist != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View headerView = inflater.inflate(R.layout.mall_city_list_header, null);
            cityListHeader = new CityListHeader(headerView);
            // The header is added before `setAdapter`, which older `ListView` versions require;
            // the list then wraps the adapter, so click positions count the header row.
            cityListView.addHeaderView(headerView);
            Constants.CityConstants.cityList = citylist;
            cityAdapter = new CitylistAdapter(this, citylist);
            cityListView.setAdapter(cityAdapter);
            // Called here so that a location that arrived before the list was loaded can now be
            // matched to a city ID.
            applyGpsCity();
            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The item is read from the parent's adapter, which includes the header row.
                    // Rows added with `addHeaderView(view)` carry null data, and the null check
                    // skips them.
                    CityList.City city = (CityList.City) parent.getAdapter().getItem(position);
                    if(city != null){
                        // `cityChanged` is raised only when an earlier choice exists and its ID
                        // differs. For example, previous ID "1" and a tap on ID "2" raise it; a
                        // first selection leaves it unchanged.
                        if(Constants.CityConstants.selectedCity != null && !city.getId().equals(Constants.CityConstants.selectedCity.getId())){
                            Constants.CityConstants.cityChanged = true;
                        }
                        Constants.CityConstants.selectedCity = city;
                        saveSelectedCityAndFinish();
                    }
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * With nothing selected, a dialog urges a choice, but its OK button still saves and finishes,
     * so `saveSelectedCityAndFinish` stores its fallback city.
     */
    private void handleBack() {
        if (Constants.CityConstants.selectedCity == null) {
            NormalDialog dialog = new NormalDialog(this, NormalDialogType.NOTNEEDDISMISSBUTTON);
            dialog.setMessage("亲，一定要选择对应城市，才能找到符合您需要的产品。");
            dialog.setOnOkClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveSelectedCityAndFinish();
                }
            });
            dialog.showDialog();
        } else {
            saveSelectedCityAndFinish();
        }
    }

    /**
     * Fills in a fallback city with ID "10001" when none was chosen, so the persisted ID and name
     * are never read from a null city.
     */
    private void saveSelectedCityAndFinish() {
        if (Constants.CityConstants.selectedCity == null) {
            Constants.CityConstants.selectedCity = new CityList.City();
            Constants.CityConstants.selectedCity.setId("10001");
            Constants.CityConstants.selectedCity.setName("其它城市");
        }
        // These keys are read back by `CityListHeader.highlightSelectedCity` and `CitylistAdapter`
        // to color the current choice on the next visit.
        SharePManager.getInstance().put("selectcityid", Constants.CityConstants.selectedCity.getId());
        SharePManager.getInstance().put("selectcityname", Constants.CityConstants.selectedCity.getName());
        // `MainTabActivity` is started only on the guide path; otherwise finishing returns to the
        // screen that opened this one.
        if(fromGuide){
            startActivity(new Intent(this, MainTabActivity.class));
        }
        SelectCityActivity.this.finish();
    }


    /**
     * A GPS name already located earlier in the process is reused instead of locating again.
     */
    private void initCityData() {

        if (!TextUtils.isEmpty(Constants.CityConstants.gpsCityName)) {
            gpsCityView.setText(Constants.CityConstants.gpsCityName);
        } else {
            startLocating();
        }
        if (Constants.CityConstants.cityList != null && !Constants.CityConstants.cityList.isEmpty()) {
            showCityList(Constants.CityConstants.cityList);
            // The cached branch clears any loading view here, since no request runs to hide it.
            hideLoadingView();
        } else {
            fetchCityList();
        }

    }


    /**
     * The overlay window is non-focusable and non-touchable, so the hint letter never takes
     * touches from the list beneath it. It is added on each start and removed on each stop, so it
     * is never attached twice.
     */
    @Override
    protected void onStart() {
        windowManager = (WindowManager) this.getSystemService("window");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                // 宽度、高度
                 WindowManager.LayoutParams.WRAP_CONTENT,
                 WindowManager.LayoutParams.WRAP_CONTENT,
                // 窗口类型与标志
                 WindowManager.LayoutParams.TYPE_APPLICATION,
                 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                         | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);


        windowManager.addView(sectionHintView, lp);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Exceptions from removal are only printed, so a view that is no longer attached does not
        // crash `onStop`.
        try {
            windowManager.removeViewImmediate(sectionHintView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                handleBack();
                break;
            case R.id.tv_gps:
                // The GPS label does nothing until `applyGpsCity` has resolved `gpsCityId`, which
                // happens only when the located name exactly matches a city in the list.
                if (!TextUtils.isEmpty(Constants.CityConstants.gpsCityId)) {
                    Constants.CityConstants.selectedCity = new CityList.City();
                    Constants.CityConstants.selectedCity.setName(Constants.CityConstants.gpsCityName);
                    Constants.CityConstants.selectedCity.setId(Constants.CityConstants.gpsCityId);
                    saveSelectedCityAndFinish();
                }
                break;
        }

    }


    /**
     * On failure a retry view is shown whose click calls this method again, so retries repeat the
     * same request until one succeeds.
     */
    private void fetchCityList() {
        showLoadingView("");
        HashMap<String, String> paras = new HashMap<String, String>();
        HttpUtilNew.execute(new HttpRequest(Rong360Url.CITY_LIST_URL, paras, true,
                false, false), new HttpResponseHandler<CityList>() {

            @Override
            public void onSuccess(CityList responseData) throws Exception {
                handleCityList(responseData);

            }

            public void handleCityList(CityList cityList) throws Exception {
                SelectCityActivity.this.hideLoadingView();
                // The loading view is hidden before the list is built.
                showCityList(cityList.getAllCities());
            }

            @Override
            protected void onFailure(Rong360AppException exception) {
                SelectCityActivity.this.showLoadFailView("点击重试", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fetchCityList();
                    }
                });
            }

        });
    }

    /**
     * Wraps the header row of fixed quick-pick city labels; `cityViews` collects them so the
     * current choice can be highlighted by comparing label text.
     */
    private class CityListHeader implements View.OnClickListener {
        private View rootView;
        private TextView beijingView;
        private TextView shanghaiView;
        private TextView guangzhouView;
        private TextView shenzhenView;
        private TextView wuhanView;
        private TextView tianjinView;
        private TextView xianView;
        private TextView nanjingView;
        private TextView hangzhouView;
        private TextView chengduView;
        private TextView chongqingView;
        private TextView otherView;

        private List<TextView> cityViews = new ArrayList<TextView>();

        CityListHeader(View rootView) {
            this.rootView = rootView;
            beijingView = (TextView) rootView.findViewById(R.id.bj);
            beijingView.setOnClickListener(this);
            cityViews.add(beijingView);
            shanghaiView = (TextView) rootView.findViewById(R.id.sh);
            cityViews.add(shanghaiView);
            shanghaiView.setOnClickListener(this);
            guangzhouView = (TextView) rootView.findViewById(R.id.gz);
            cityViews.add(guangzhouView);
            guangzhouView.setOnClickListener(this);
            shenzhenView = (TextView) rootView.findViewById(R.id.sz);
            cityViews.add(shenzhenView);
            shenzhenView.setOnClickListener(this);
            wuhanView = (TextView) rootView.findViewById(R.id.wh);
            cityViews.add(wuhanView);
            wuhanView.setOnClickListener(this);
            tianjinView = (TextView) rootView.findViewById(R.id.tj);
            cityViews.add(tianjinView);
            tianjinView.setOnClickListener(this);
            xianView = (TextView) rootView.findViewById(R.id.xa);
            cityViews.add(xianView);
            xianView.setOnClickListener(this);
            nanjingView = (TextView) rootView.findViewById(R.id.nj);
            cityViews.add(nanjingView);
            nanjingView.setOnClickListener(this);
            hangzhouView = (TextView) rootView.findViewById(R.id.hz);
            cityViews.add(hangzhouView);
            hangzhouView.setOnClickListener(this);
            chengduView = (TextView) rootView.findViewById(R.id.cd);
            cityViews.add(chengduView);
            chengduView.setOnClickListener(this);
            chongqingView = (TextView) rootView.findViewById(R.id.cq);
            cityViews.add(chongqingView);
            chongqingView.setOnClickListener(this);
            otherView = (TextView) rootView.findViewById(R.id.other);
            cityViews.add(otherView);
            otherView.setOnClickListener(this);

            highlightSelectedCity();
        }

        /**
         * Only the label whose text equals the persisted name is colored; the others keep their
         * layout color, since the header is freshly inflated each time.
         */
        public void highlightSelectedCity() {
            String selectedCityName = SharePManager.getInstance().getString("selectcityname");
            if (!TextUtils.isEmpty(selectedCityName)) {
                for (TextView cityView : cityViews) {
                    if (selectedCityName.equals(cityView.getText())) {
                        cityView.setTextColor(getResources().getColor(R.color.load_main_bule));
                    }
                }
            }
        }

        /**
         * Label text is matched against names in the cached list, and the matched city's name and
         * ID are copied into a new `City`. Nothing happens while the list is null.
         */
        @Override
        public void onClick(View view) {
            String cityname = ((TextView) view).getText().toString();
            if (Constants.CityConstants.cityList != null) {
                for (CityList.City city : Constants.CityConstants.cityList) {
                    // This check sits inside the loop, so it takes effect only when the cached
                    // list has at least one city. Clearing the selection makes
                    // `saveSelectedCityAndFinish` substitute its fallback.
                    if (cityname.equals("其它城市")) {
                        Constants.CityConstants.selectedCity = null;
                        saveSelectedCityAndFinish();
                        return;
                    } else if (city.getName().equals(cityname)) {
                        Constants.CityConstants.selectedCity = new CityList.City();
                        Constants.CityConstants.selectedCity.setName(city.getName());
                        Constants.CityConstants.selectedCity.setId(city.getId());
                        saveSelectedCityAndFinish();
                    }
                }
            }
        }

    }

    /**
     * Row adapter that also answers the side bar's letter lookups through `getPositionForSection`.
     * Catalog letters appear where a city's first domain letter differs from the row before, so
     * the list is expected to be grouped by that letter.
     */
    public static class CitylistAdapter extends BaseAdapter implements
            SectionIndexer {
        private Context context;
        private List<CityList.City> cities;

        public CitylistAdapter(Context context, List<CityList.City> citylist) {
            this.context = context;
            this.cities = citylist;
        }

        /**
         * Read once, when the adapter is created, so a selection saved while this adapter lives
         * does not change row colors.
         */
        String selectedCityName = SharePManager.getInstance().getString("selectcityname");

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * `section` is compared with a character code. For example, 'B' (66) returns the index of
         * the first city whose domain starts with "b" or "B", or -1 if none does. The index is
         * within this adapter's list and does not count the list header.
         */
        @Override
        public int getPositionForSection(int section) {
            int position = -1;
            for (int i = 0; i < cities.size(); i++) {
                CityList.City city = cities.get(i);
                String sortStr = city.getDomain().substring(0, 1).toUpperCase();
                if (sortStr.charAt(0) == section) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Rows are inflated once and their subviews cached in a `ViewHolder` tag; recycled
            // rows reuse them, so every field must be reset below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mall_citylist_item, null);
                holder = new ViewHolder();
                holder.cityNameView = (TextView) convertView.findViewById(R.id.tv_citylist);
                holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CityList.City city = cities.get(position);
            if (city != null) {
                // 根据position获取分类的首字母
                String domain = city.getDomain();
                String cityDomain = domain.substring(0, 1).toUpperCase(Locale
                        .getDefault());
                // The first row always shows its letter. Later rows show one only on a change:
                // domains "beijing", "baoding", "chengdu" give "B" on row 0, none on row 1, and
                // "C" on row 2.
                if (position == 0) {
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText(cityDomain);
                } else {
                    String prevDomain = cities.get(position - 1).getDomain()
                            .substring(0, 1).toUpperCase(Locale.getDefault());
                    if (cityDomain.equals(prevDomain)) {
                        holder.catalogView.setVisibility(View.GONE);
                    } else {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText(cityDomain.toUpperCase());
                    }
                }
                holder.cityNameView.setText(city.getName());

                // Color is set in both branches because a recycled row may still carry the
                // highlight from another city.
                if (city.getName().equals(selectedCityName)) {
                    holder.cityNameView.setTextColor(context.getResources().getColor(R.color.load_main_bule));
                } else {
                    holder.cityNameView.setTextColor(context.getResources().getColor(R.color.black));
                }


            }
            return convertView;
        }

        static class ViewHolder {
            TextView cityNameView;
            TextView catalogView;
        }
    }

    /**
     * Each branch ends by unbinding, so the first result, or a null one, ends locating. A null
     * location is reported as a failed attempt.
     */
    private void onLocationReceived(BDLocation location) {
        if (location == null) {
            trackLocationDuration(false);
            unbindLocationService();
        } else {
            // Coordinates are stored in `CommonUtil.rongLocation` for other code before the city
            // name is checked.
            CommonUtil.rongLocation = new RongLocation(location.getLongitude(), location.getLatitude());
            Log.d(TAG, "onReceiveLocation, city:" + location.getCity());
            trackLocationDuration(true);
            if (location.getCity() != null && !location.getCity().equals("")) {
                // The raw city name is shortened by `CityUtil.getSimpleCityName` so it can match
                // list names exactly in `applyGpsCity`.
                Constants.CityConstants.gpsCityName = CityUtil.getSimpleCityName(location.getCity());
                applyGpsCity();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gpsCityView.setText(Constants.CityConstants.gpsCityName);
                    }
                });
                unbindLocationService();
            } else {
                gpsCityView.setText("无法获得定位信息，请设置所在城市");
                unbindLocationService();
            }
        }
    }

    private void bindLocationService() {
        Intent intent = new Intent(this, WorkService.class);
        // `bindService` returns whether a bind was made; the service starts automatically through
        // `BIND_AUTO_CREATE`.
        locationBound = bindService(intent, locationConnection, BIND_AUTO_CREATE);
    }

    /**
     * Stops locating only once connected, and unbinds whenever a bind was made, so a repeat call
     * from onDestroy has no effect.
     */
    private void unbindLocationService() {
        Log.d(TAG, "unBindLocationService, locationService:" + locationService);
        if (locationService != null) {
            locationService.stopLocation();
            locationService = null;
        }
        if (locationBound) {
            unbindService(locationConnection);
            locationBound = false;
        }
    }

    /**
     * The timestamp is taken after the bind request, so the measured duration covers connecting
     * and locating.
     */
    private void startLocating() {
        bindLocationService();
        locationStartTime = System.currentTimeMillis();
    }

    /**
     * Sends the elapsed milliseconds and a 1/0 result through `RLog`, then zeroes the start time
     * so a second call does nothing. For example, start 1000 and now 3500 give duration "2500" and
     * result "1".
     */
    private void trackLocationDuration(boolean success) {
        Log.d(TAG, "trackLocationDuration, success:" + success + ", locationStartTime:" + locationStartTime);
        if (locationStartTime > 0) {
            long duration = System.currentTimeMillis() - locationStartTime;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("location_duration", "" + duration);
            params.put("location_result", "" + (success ? 1:0));
            RLog.d("select_city", "select_city_location_duration", params);
            locationStartTime = 0;
        }
    }

    /**
     * Nothing happens until the list is loaded. Matching runs only while the GPS name is known and
     * its ID is still unresolved, so a successful match stops later calls.
     */
    private void applyGpsCity() {
        if (Constants.CityConstants.cityList == null) {
            return;
        }
        if (TextUtils.isEmpty(Constants.CityConstants.gpsCityId) && !TextUtils.isEmpty(Constants.CityConstants.gpsCityName)) {
            // The unresolved ID and the name are persisted first; the ID is overwritten below only
            // if a list entry matches.
            SharePManager.getInstance().put("gps_city_id", Constants.CityConstants.gpsCityId);
            SharePManager.getInstance().put("gps_city_name", Constants.CityConstants.gpsCityName);
            for (CityList.City city : Constants.CityConstants.cityList) {
                if (city.getName().equals(Constants.CityConstants.gpsCityName)) {
                    Constants.CityConstants.gpsCityId = city.getId();
                    SharePManager.getInstance().put("gps_city_id", Constants.CityConstants.gpsCityId);
                    // The GPS city becomes the selection only if the user has not chosen one yet.
                    if (Constants.CityConstants.selectedCity == null) {
                        Constants.CityConstants.selectedCity = city;
                    }
                    // Saves the current time plus `cacheDuration`, which is 604800000 ms or 7
                    // days.
                    SharePManager.getInstance().put("gps_time", Long.valueOf(System.currentTimeMillis() + cacheDuration));
                    break;
                }
            }
        }
    }

    /**
     * Releases the location binding if the activity closes before any location result arrives.
     */
    @Override
    public void onDestroy() {
        unbindLocationService();
        super.onDestroy();
    }
}
