package com.bravirel.pieceincome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.pieceincome.domain.BaseInfo;
import com.bravirel.pieceincome.domain.FriendInfo;
import com.bravirel.pieceincome.domain.ProductAddList;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact information of an order: the same form as the additional information, on the
 * product's contact questions. Each group of questions is one contact; its "从通讯录选择" opens
 * ChoiceContactActivity, and the chosen contact's name fills the group's first text field and
 * the number its last.
 */
public class ContactVerifyActivity extends AddApplyInfoActivity {

    private final List<List<EditText>> contacts = new ArrayList<>();

    public ContactVerifyActivity() {
        super("taojinyun_contact");
    }

    @Override
    protected String pageTitle() {
        return "联系人信息";
    }

    @Override
    protected void load() {
        control.loadProductContactInfo(orderId, productId);
    }

    @Override
    protected void upload(String input) {
        control.uploadContactInfo(input, orderId, false, productId);
    }

    @Override
    protected void showForm(ProductAddList data) {
        clearForm();
        contacts.clear();
        List<List<BaseInfo.PieceQask>> groups = data.getGroupList();
        if (groups == null) {
            return;
        }
        for (List<BaseInfo.PieceQask> group : groups) {
            addQuestions(group);
            final List<EditText> texts = new ArrayList<>();
            for (BaseInfo.PieceQask qask : group) {
                if (fields.containsKey(qask.id)) {
                    texts.add(fields.get(qask.id));
                }
            }
            if (texts.isEmpty()) {
                continue;
            }
            final int request = contacts.size();
            contacts.add(texts);
            TextView choose = new TextView(this);
            choose.setText("从通讯录选择");
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChoiceContactActivity.class);
                    intent.putExtra("phoneNumber", texts.get(texts.size() - 1).getText().toString());
                    startActivityForResult(intent, request);
                }
            });
            addRow(choose);
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (result == RESULT_OK && data != null && request < contacts.size()) {
            FriendInfo friend = (FriendInfo) data.getSerializableExtra("friendInfo");
            List<EditText> texts = contacts.get(request);
            texts.get(0).setText(friend.getName());
            texts.get(texts.size() - 1).setText(friend.getNumber());
        }
    }
}
