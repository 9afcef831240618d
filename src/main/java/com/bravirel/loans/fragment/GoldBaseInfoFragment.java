package com.bravirel.loans.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.pieceincome.domain.IGoldMainSubmit;
import com.bravirel.pieceincome.common.net.HttpUrl;

import java.util.HashMap;

/**
 * Name and ID-card form; submit uploads them and tells the host activity (an IGoldMainSubmit).
 */
public class GoldBaseInfoFragment extends Fragment {
    private EditText nameEdit;
    private EditText idCardEdit;

    public static GoldBaseInfoFragment newInstance(String name, String idCard) {
        return newInstance(name, idCard, false);
    }

    public static GoldBaseInfoFragment newInstance(String name, String idCard, boolean fromRecommend) {
        GoldBaseInfoFragment fragment = new GoldBaseInfoFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("id_card", idCard);
        args.putBoolean("from_recommend", fromRecommend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(getActivity());
        nameEdit.setHint("姓名");
        idCardEdit = new EditText(getActivity());
        idCardEdit.setHint("身份证号");
        layout.addView(nameEdit);
        layout.addView(idCardEdit);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getActivity() instanceof IGoldMainSubmit) {
                    ((IGoldMainSubmit) getActivity()).setSubmitBtnable(
                            nameEdit.length() > 0 && idCardEdit.length() > 0);
                }
            }
        };
        nameEdit.addTextChangedListener(watcher);
        idCardEdit.addTextChangedListener(watcher);
        if (getArguments() != null) {
            reload(getArguments().getString("name"), getArguments().getString("id_card"));
        }
        return layout;
    }

    public void reload(String name, String idCard) {
        if (nameEdit != null) {
            nameEdit.setText(name);
            idCardEdit.setText(idCard);
        }
    }

    public void submit() {
        if (nameEdit == null) {
            return;
        }
        final String name = nameEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            Toast.makeText(getActivity(), "请填写姓名和身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("id_card", idCard);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.BASE_INFO_UPLOAD, params, true, false, false),
                new HttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) throws Exception {
                        if (getActivity() instanceof IGoldMainSubmit) {
                            ((IGoldMainSubmit) getActivity()).uploadBaseInfoSuccess(idCard, name);
                        }
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.getServerMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
