package com.bravirel.pieceincome.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.View;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;
import com.bravirel.pieceincome.controller.AddApplyInfoControl;
import com.bravirel.pieceincome.domain.BaseInfo;
import com.bravirel.pieceincome.domain.ProductAddList;
import com.bravirel.pieceincome.event.GoldBaseinfoUploadEvent;
import com.bravirel.pieceincome.event.ProductAddListEvent;
import com.bravirel.pieceincome.notify.EventHandler;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.garlazo.android.init.net.ServerCode;

/**
 * Additional information of an order: one field per question of the product's add list; saving
 * sends the answers as a JSON object keyed by question id and closes the screen.
 */
public class AddApplyInfoActivity extends PieceIncomeBaseActivity {

    protected AddApplyInfoControl control = AddApplyInfoControl.getInstance();
    protected String orderId;
    protected String productId;
    private LinearLayout form;
    private final Map<String, EditText> fields = new LinkedHashMap<>();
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

    private void submit() {
        Map<String, String> input = new HashMap<>();
        for (Map.Entry<String, EditText> field : fields.entrySet()) {
            input.put(field.getKey(), field.getValue().getText().toString().trim());
        }
        showLoading();
        upload(new Gson().toJson(input));
    }

    private void showForm(ProductAddList data) {
        form.removeAllViews();
        fields.clear();
        if (data.list == null) {
            return;
        }
        for (BaseInfo.PieceQask qask : data.list) {
            TextView title = new TextView(this);
            title.setText(qask.title);
            form.addView(title);
            EditText edit = new EditText(this);
            edit.setText(qask.value);
            edit.setEnabled(!"1".equals(qask.readonly));
            form.addView(edit);
            fields.put(qask.id, edit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataHandler.unregister();
    }

    private class DataHandler extends EventHandler {
        public void onEvent(ProductAddListEvent event) {
            hideLoading();
            if (event.serverCode == ServerCode.SUCCESS && event.data != null) {
                showForm(event.data);
            } else {
                UIUtil.INSTANCE.showToast(event.serverMsg);
            }
        }

        public void onEvent(GoldBaseinfoUploadEvent event) {
            hideLoading();
            if (event.serverCode == ServerCode.SUCCESS) {
                setResult(RESULT_OK);
                finish();
            } else {
                UIUtil.INSTANCE.showToast(event.serverMsg);
            }
        }
    }
}
