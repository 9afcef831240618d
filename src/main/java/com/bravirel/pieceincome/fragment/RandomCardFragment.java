package com.bravirel.pieceincome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.pieceincome.activity.IDCardActivity;

import java.io.File;

/**
 * Step of the ID-card screen for a photo in a given pose (random_id names the pose): takes the
 * photo with the camera, which the activity uploads.
 */
public class RandomCardFragment extends Fragment {

    private static final int REQUEST_PHOTO = 3002;
    private File photoFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        String title = args.getString("card_title");
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getActivity());
            titleView.setText(title);
            root.addView(titleView);
        }
        TextView shoot = new TextView(getActivity());
        shoot.setText("点击拍照");
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoFile = new File(getActivity().getExternalCacheDir(), "random_" + getArguments().getString("random_id") + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        root.addView(shoot);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists()) {
            IDCardActivity activity = (IDCardActivity) getActivity();
            activity.showLoading("照片上传中");
            activity.uploadPhoto(photoFile, 3);
        }
    }
}
