package com.bravirel.pieceincome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.pieceincome.activity.IDCardActivity;
import com.bravirel.pieceincome.domain.IDCard;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.io.File;

/**
 * Face liveness step of the ID-card screen. Detection needs a liveness licence; without one the
 * step says so and yields no files, so the activity's own "detect again" check applies.
 */
public class LiveDetectFragment extends Fragment implements IDCardActivity.LiveDetector {

    private TextView statusText;
    private File[] files;
    private String delta = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        SharePManager.getInstance().putInt("hand_ID", args.getInt("hand_ID"));
        SharePManager.getInstance().putInt("bio_assay", args.getInt("bio_assay"));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        String title = args.getString("card_title");
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getActivity());
            titleView.setText(title);
            root.addView(titleView);
        }
        statusText = new TextView(getActivity());
        statusText.setText("点击开始人脸识别");
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetect();
            }
        });
        root.addView(statusText);
        IDCard card = (IDCard) args.getSerializable("data");
        if (card != null) {
            refreshCard(card, true);
        }
        ((IDCardActivity) getActivity()).setPhotoRequired(!args.getBoolean("mHuoti"));
        return root;
    }

    private void startDetect() {
        if (new LivenessLicenseManager(getActivity()).checkCachedLicense() <= 0) {
            UIUtil.INSTANCE.showToast("人脸识别暂不可用，请稍后再试");
            return;
        }
        ((IDCardActivity) getActivity()).showSaveButton();
    }

    @Override
    public boolean isReady() {
        return isAdded() && statusText != null;
    }

    @Override
    public void refreshCard(IDCard card, boolean result) {
        if (statusText != null && card.passLive) {
            statusText.setText("人脸识别已通过");
        }
    }

    @Override
    public File[] getFiles() {
        return files;
    }

    @Override
    public void showFailMessage(String message) {
        files = null;
        if (statusText != null) {
            statusText.setText(message);
        }
    }

    @Override
    public String getDelta() {
        return delta;
    }
}
