package com.bravirel.pieceincome.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.View;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.domain.GoldSelectInfoAble;
import com.bravirel.loans.domain.GoudCloudBaseInfoAnswer;
import com.bravirel.loans.widgets.GoldSelectInfoAlert;
import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;
import com.bravirel.pieceincome.controller.AddApplyInfoControl;
import com.bravirel.pieceincome.domain.BaseInfo;
import com.bravirel.pieceincome.domain.BaseInfoAnswer;
import com.bravirel.pieceincome.domain.ProductAddList;
import com.bravirel.pieceincome.domain.Province;
import com.bravirel.pieceincome.event.ApplyRefillingInfoEvent;
import com.bravirel.pieceincome.event.AreaEvent;
import com.bravirel.pieceincome.event.BaseEvent;
import com.bravirel.pieceincome.event.CityEvent;
import com.bravirel.pieceincome.event.GoldBaseInfoEvent;
import com.bravirel.pieceincome.event.GoldBaseinfoUploadEvent;
import com.bravirel.pieceincome.event.PrivinceEvent;
import com.bravirel.pieceincome.event.ProductAddListEvent;
import com.bravirel.pieceincome.event.RefillInfoUploadEvent;
import com.bravirel.pieceincome.notify.EventHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.garlazo.android.init.net.ServerCode;

/**
 * Additional information of an order: one field per question of the product's add list; saving
 * sends the answers as a JSON object keyed by question id and closes the screen. A question with
 * options (data) is answered in GoldSelectInfoAlert; one with an address (add_value) is answered
 * by picking a province, its city and its area from the server's lists, and sends their codes.
 * The contact, basic and refill forms are this form on their own questions.
 */
public class AddApplyInfoActivity extends PieceIncomeBaseActivity {

    protected AddApplyInfoControl control = AddApplyInfoControl.getInstance();
    protected String orderId;
    protected String productId;
    private LinearLayout form;
    protected final Map<String, EditText> fields = new LinkedHashMap<>();
    private final Map<String, String> choices = new HashMap<>();
    private TextView regionView;
    private String regionId;
    private final List<Province> region = new ArrayList<>();
    private final DataHandler dataHandler = new DataHandler();

    public AddApplyInfoActivity() {
        this("taojinyun_addinfo");
    }

    protected AddApplyInfoActivity(String pageName) {
        super(pageName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().hasExtra("intent_extra_order_id") ? getIntent().getStringExtra("intent_extra_order_id")
                : getIntent().getStringExtra("order_id");
        productId = getIntent().getStringExtra("product_id");
        ScrollView scroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        root.addView(form);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(save);
        scroll.addView(root);
        setContentView(scroll);
        setPageTitle(pageTitle());
        dataHandler.register();
        showLoading();
        load();
    }

    protected String pageTitle() {
        return "常填信息";
    }

    protected void load() {
        control.loadProductAddList(orderId, productId);
    }

    protected void upload(String input) {
        control.uploadGoldBaseInfo(input, orderId, false, productId);
    }

    protected void loadCities(String provinceCode) {
        control.loadCityList("city", provinceCode);
    }

    protected void loadAreas(String cityCode) {
        control.loadAreaList("area", cityCode);
    }

    private void submit() {
        Map<String, String> input = new HashMap<>(choices);
        for (Map.Entry<String, EditText> field : fields.entrySet()) {
            input.put(field.getKey(), field.getValue().getText().toString().trim());
        }
        showLoading();
        upload(new Gson().toJson(input));
    }

    protected void showForm(ProductAddList data) {
        clearForm();
        addQuestions(data.list);
    }

    protected void clearForm() {
        form.removeAllViews();
        fields.clear();
        choices.clear();
    }

    protected void addRow(View row) {
        form.addView(row);
    }

    protected void addQuestions(List<BaseInfo.PieceQask> list) {
        if (list == null) {
            return;
        }
        for (final BaseInfo.PieceQask qask : list) {
            TextView title = new TextView(this);
            title.setText(qask.title);
            form.addView(title);
            if (qask.data != null && !qask.data.isEmpty()) {
                final TextView select = new TextView(this);
                select.setText("请选择");
                for (BaseInfoAnswer answer : qask.data) {
                    if (answer.getValue() != null && answer.getValue().equals(qask.value)) {
                        select.setText(answer.getDesc());
                        choices.put(qask.id, qask.value);
                    }
                }
                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoldSelectInfoAlert.show(AddApplyInfoActivity.this, qask.data, new GoldSelectInfoAble() {
                            @Override
                            public void confirmSelect(GoudCloudBaseInfoAnswer answer) {
                                select.setText(answer.getDesc());
                                choices.put(qask.id, answer.getValue());
                            }
                        }, select.getText().toString());
                    }
                });
                form.addView(select);
            } else if (qask.add_value != null) {
                final TextView address = new TextView(this);
                address.setText(qask.add_value.isEmpty() ? "请选择" : names(qask.add_value));
                if (qask.value != null) {
                    choices.put(qask.id, qask.value);
                }
                address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        regionView = address;
                        regionId = qask.id;
                        region.clear();
                        control.loadProvinceList();
                    }
                });
                form.addView(address);
            } else {
                EditText edit = new EditText(this);
                edit.setText(qask.value);
                edit.setEnabled(!"1".equals(qask.readonly));
                form.addView(edit);
                fields.put(qask.id, edit);
            }
        }
    }

    private static String names(List<Province> places) {
        List<String> names = new ArrayList<>();
        for (Province place : places) {
            names.add(place.name);
        }
        return TextUtils.join(" ", names);
    }

    /** Offers the places of one level; the chosen one is kept and opens the next level. */
    private void pickPlace(final List<Province> places) {
        if (regionView == null || places == null || places.isEmpty()) {
            return;
        }
        String[] items = new String[places.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = places.get(i).name;
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Province place = places.get(which);
                region.add(place);
                if (region.size() == 1) {
                    loadCities(place.code);
                } else if (region.size() == 2) {
                    loadAreas(place.code);
                } else {
                    List<String> codes = new ArrayList<>();
                    for (Province chosen : region) {
                        codes.add(chosen.code);
                    }
                    choices.put(regionId, TextUtils.join(",", codes));
                    regionView.setText(names(region));
                    regionView = null;
                }
            }
        }).show();
    }

    /** Hides the loading state; tells the server's message when the load failed. */
    private boolean loaded(BaseEvent<?> event) {
        hideLoading();
        if (event.serverCode == ServerCode.SUCCESS && event.data != null) {
            return true;
        }
        UIUtil.INSTANCE.showToast(event.serverMsg);
        return false;
    }

    private void onUploaded(BaseEvent<?> event) {
        hideLoading();
        if (event.serverCode == ServerCode.SUCCESS) {
            setResult(RESULT_OK);
            finish();
        } else {
            UIUtil.INSTANCE.showToast(event.serverMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataHandler.unregister();
    }

    private class DataHandler extends EventHandler {
        public void onEvent(ProductAddListEvent event) {
            if (loaded(event)) {
                showForm(event.data);
            }
        }

        public void onEvent(GoldBaseInfoEvent event) {
            if (loaded(event) && event.data.list != null) {
                clearForm();
                for (BaseInfo group : event.data.list) {
                    TextView header = new TextView(AddApplyInfoActivity.this);
                    header.setText(group.title);
                    form.addView(header);
                    addQuestions(group.data);
                }
            }
        }

        public void onEvent(ApplyRefillingInfoEvent event) {
            if (loaded(event)) {
                clearForm();
                addQuestions(event.data.list);
            }
        }

        public void onEvent(GoldBaseinfoUploadEvent event) {
            onUploaded(event);
        }

        public void onEvent(RefillInfoUploadEvent event) {
            onUploaded(event);
        }

        public void onEvent(PrivinceEvent event) {
            if (event.data != null) {
                pickPlace(event.data.list);
            }
        }

        public void onEvent(CityEvent event) {
            pickPlace(event.data);
        }

        public void onEvent(AreaEvent event) {
            pickPlace(event.data);
        }
    }
}
