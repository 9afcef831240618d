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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.pieceincome.activity.IDCardActivity;
import com.bravirel.pieceincome.domain.IDCard;

import java.io.File;

/**
 * Step of the ID-card screen for the photo holding the card: shows the photo already sent and
 * takes a new one with the camera, which the activity uploads.
 */
public class CardDetectFragment extends Fragment {

    private static final int REQUEST_PHOTO = 3001;
    private File photoFile;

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
        ImageView photo = new ImageView(getActivity());
        IDCard card = (IDCard) args.getSerializable("data");
        if (card != null && !TextUtils.isEmpty(card.photoUrl)) {
            ((IDCardActivity) getActivity()).loadImage(photo, card.photoUrl, 0);
        }
        photo.setMinimumHeight(200);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        root.addView(photo);
        return root;
    }

    private void takePhoto() {
        photoFile = new File(getActivity().getExternalCacheDir(), "idcard_in_hand.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_PHOTO);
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
