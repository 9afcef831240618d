/*
 * Runs the ID card verification screen. It fetches the saved card data, shows the front and back
 * images with a tip state for each, lets the user scan each side, uploads each side for
 * recognition, and finally submits the card details together with live-detection files. onCreate
 * reads the intent extras and starts loadCardInfo, whose response fills the fields and builds the
 * step fragments from photoArr or itemType. Scan results arrive in onActivityResult and go to
 * uploadPhoto, whose response updates the fields through applyUploadResult and the views through
 * refreshUploadState and updateTipState. submitCard, which the back dialog also calls, takes files
 * and a delta from the LiveDetector fragment and posts them through uploadCardInfo.
 */
package com.bravirel.pieceincome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.DebugLog;
import com.bravirel.app.common.utils.LivenessUtils;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.pieceincome.R;
import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.pieceincome.common.view.IDCardVerifyDialog;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.pieceincome.domain.IDCard;
import com.bravirel.pieceincome.domain.IDCardLoad;
import com.bravirel.pieceincome.domain.IDCardUpload;
import com.bravirel.pieceincome.fragment.CardDetectFragment;
import com.bravirel.pieceincome.fragment.LiveDetectFragment;
import com.bravirel.pieceincome.fragment.RandomCardFragment;
import com.bravirel.pieceincome.utils.ImageUtils;
import com.bravirel.srouter.annotation.SRouter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SRouter
public class IDCardActivity extends PieceIncomeBaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {
    /**
     * Numbers the extra steps built from photoArr. It is static, so it outlives a single activity
     * instance, which is why fillCardInfo resets it to 3 before each numbering pass.
     * buildStepTitle increments it, and the add-fragment methods read the incremented value to
     * pick a container.
     */
    private static int stepCounter = 3;
    /**
     * Makes the "enter" event in loadCardInfo fire only for the first successful load of this
     * instance.
     */
    private boolean firstLoad = true;
    private TextView stepOneTitle;
    private TextView stepTwoTitle;
    private ImageView frontPhoto = null;
    private ImageView backPhoto = null;
    private File frontFile = null;
    private File backFile = null;
    private ImageView frontCamera;
    private ImageView backCamera;
    private ImageLoader imageLoader = null;
    /**
     * Holds the last value given to setLoading. onBackPressed asks to save or discard only when
     * this flag and photoRequired are both true.
     */
    private boolean modified = false;
    private boolean photoRequired = false;
    private TextView stepThreeTitle;
    /**
     * Upload item ids taken from the intent. onCreate replaces all three with fixed ids when
     * photoType is "live_derect".
     */
    private String itemIdFront = null;
    private String itemIdBack = null;
    private String itemIdFace = null;
    private String applyFrom = null;
    private ImageView frontTipIcon;
    private TextView frontDescText;
    private TextView frontCaptureText;
    private TextView frontCaptureSubText;
    private LinearLayout touchUploadLayout;
    private ImageView backTipIcon;
    private TextView backDescText;
    private TextView backCaptureText;
    private TextView frontTipText;
    private TextView backTipText;
    private FrameLayout frontTipLayout;
    private FrameLayout backTipLayout;
    private LinearLayout titleLayout;
    private View step3Line;
    private int itemType;
    private String photoType = null;

    private String userName;
    private String userIdNumber;
    private String signUnit;
    private String cardNumber;
    private String validDate;
    /**
     * Upload item ids that choose which extra step fragments fillCardInfo adds, in array order.
     * When this is null or empty, the single default fragment chosen by itemType is used instead.
     */
    private String[] photoArr = null;
    private String[] photoArrTitle = null;
    /**
     * Set from front OCR results. Later back-side uploads copy it into their card object so the
     * front result is kept. Within this class it is only ever set to true.
     */
    private boolean passFront = false;
    /**
     * Each flag is true until the first tap on its side. That first tap shows the capture tip
     * dialog, and later taps open the scanner directly.
     */
    private boolean frontCaptureAllowed = true;
    private boolean backCaptureAllowed = true;
    public String productId;
    public String orderId;
    public String failIdCards;
    /**
     * The most recently added live-detect fragment, seen through its interface. It stays null when
     * no live-detect fragment has been added, and every use checks for that.
     */
    private LiveDetector liveDetector;
    /**
     * Receives a message in onActivityResult for request code 2231. It must be set through
     * setHandler before that result arrives.
     */
    public Handler handler;
    public boolean huotiPicStatus=false;

    /**
     * Recognition type codes for each side, as last reported by the server. mapDetectType turns
     * them into the logged status values.
     */
    public int frontType;
    public int backType;
    /**
     * Flags, each 0 or 1, derived in loadCardInfo from the server response and passed to the
     * fragments and the enter event.
     */
    public int randomUploaded;
    public int handUploaded;
    public int bioAssay;

    public IDCardActivity() {
        super("taojinyun_idcards");
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        modified = loading;
    }

    @Override
    protected void submitCard() {
        // Files stay null when there is no live-detect fragment, or when the fragment reports
        // none.
        File[] files=null;
        if(liveDetector!=null){
            files=liveDetector.getFiles();
        }
        // A missing capture blocks saving only when photoRequired is set. The prompt depends on
        // itemType: 2 asks for a hand-held card photo, and anything else asks the user to redo
        // identity verification.
        if (files==null&&photoRequired) {
            if(itemType==2) {
                UIUtil.INSTANCE.showToast("请手持身份证进行拍照！");
            }else{
                UIUtil.INSTANCE.showToast("请重新进行身份识别验证！");
            }
        } else {
            int status = getCardStatus("ID_CARD");
            // The condition reduces to "status is not 3". Any other status uploads, and 3 shows an
            // "already verified" toast instead.
            if (status == 0 || 3 != status) {
                showLoading("身份证信息保存中...");
                uploadCardInfo(cardNumber, signUnit, validDate, files);
            } else {
                UIUtil.INSTANCE.showToast("身份证信息已验证，无需重复验证！");
            }
        }
    }

    public void showSaveButton() {
        // Shows the right-hand title button with the "save" label.
        showRightButton("保存");
    }
    public void setPhotoRequired(boolean photoRequired) {
        this.photoRequired = photoRequired;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_id_card);
        // Starts the license work on a background thread, so it runs alongside the rest of
        // onCreate.
        checkLicense();
        Intent intent = getIntent();
        productId = intent.getStringExtra("product_id");
        failIdCards = intent.getStringExtra("fail_idcards");
        orderId = intent.getStringExtra("order_id");
        itemIdFront = intent.getStringExtra("item_id_front");
        itemIdBack = intent.getStringExtra("item_id_back");
        itemIdFace = intent.getStringExtra("item_id_face");
        applyFrom = intent.getStringExtra("apply_from");
        // Defaults to 2, which selects the card-detect fragment when photoArr is empty. Any other
        // value selects live detect.
        itemType = intent.getIntExtra("item_type", 2);
        photoType = intent.getStringExtra("photo_type");
        // Assumes the intent carries an extras bundle. A launch without extras would throw here.
        Bundle extras = getIntent().getExtras();
        photoArr = extras.getStringArray("photo_arr");
        photoArrTitle = extras.getStringArray("photo_arr_title");
        setPageTitle("身份证信息");
        // The "live_derect" photo type forces the fixed front, back and face item ids and itemType
        // 1, so the default fragment becomes live detect.
        if ("live_derect".equals(photoType)) {
            itemIdFront = "682";
            itemIdBack = "683";
            itemIdFace = "857";
            itemType = 1;
        }
        imageLoader = ImageLoader.getInstance();
        // Creates the shared "image" folder in public external storage if needed. Both default
        // capture files for request codes 10001 and 10002 live there.
        File dir = Environment.getExternalStoragePublicDirectory("image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        frontFile = new File(dir, "icon_idcard_front.jpg");
        backFile = new File(dir, "icon_idcard_back.jpg");
        stepOneTitle = (TextView)findViewById(R.id.title_step_one);
        stepTwoTitle = (TextView)findViewById(R.id.title_step_two);
        frontPhoto = (ImageView) findViewById(R.id.front_photo);
        frontPhoto.setOnClickListener(this);
        backPhoto = (ImageView) findViewById(R.id.back_photo);
        backPhoto.setOnClickListener(this);
        frontCamera = (ImageView) findViewById(R.id.ic_front_camera);
        frontCamera.setOnClickListener(this);
        backCamera = (ImageView) findViewById(R.id.ic_back_camera);
        backCamera.setOnClickListener(this);
        stepThreeTitle = (TextView) findViewById(R.id.title_step_three);
        frontTipIcon = (ImageView) findViewById(R.id.iv_tip_front);
        frontDescText = (TextView) findViewById(R.id.tv_desc_front);
        frontCaptureText = (TextView) findViewById(R.id.tv_front_capture);
        frontCaptureText.setOnClickListener(this);
        frontCaptureSubText = (TextView) findViewById(R.id.tv_front_capture_sub);
        frontCaptureSubText.setOnClickListener(this);
        touchUploadLayout = (LinearLayout) findViewById(R.id.ll_touch_upload);
        frontTipLayout = (FrameLayout) findViewById(R.id.fl_front_photo_tip);
        frontTipText = (TextView) findViewById(R.id.front_photo_tip);
        backTipIcon = (ImageView) findViewById(R.id.iv_tip_back);
        backDescText = (TextView) findViewById(R.id.tv_desc_back);
        backCaptureText = (TextView) findViewById(R.id.tv_back_capture);
        backCaptureText.setOnClickListener(this);
        backTipLayout = (FrameLayout) findViewById(R.id.fl_back_photo_tip);
        backTipText = (TextView) findViewById(R.id.back_photo_tip);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        step3Line = findViewById(R.id.step3_line);
        // Fetches the card for the current account. Its response builds the fragments and fills
        // the views, so the views must be bound before this call.
        loadCardInfo(AccountManager.getInstance().getUserid());
        Map<String, String> map = new HashMap<String, String>();
        map.put("productID", productId);
        map.put("order_id", orderId);
        // Logs the page start with product and order ids; either value may be null if its extra
        // was absent.
        RLog.d("taojinyun_idcards", "page_start", map);
    }

    // Maps a card recognition type to the status code reported in the logs.
    private int mapDetectType(int type) {
        // Unlisted types, including 0 for a side with no type, map to 0. For example, 2 and 5 both
        // give 1, 6 gives 2, and 1 and 7 both give 3.
        int result = 0;
        switch (type) {
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 1:
            case 7:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 1;
                break;
            case 6:
                result = 2;
                break;
        }
        return result;
    }

    public void loadCardInfo(final String userId) {
        IDCard idCard = getCachedCard(userId);
        if (idCard != null) {
            fillCardInfo(idCard);
            refreshCardViews(idCard);
        }
        // A fresh card is built from each server response rather than patching a stored one.
        final IDCard newCard = new IDCard();
        // Shows the loading state before the request. Both the success and failure callbacks hide
        // it.
        showLoading("");
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("product_id", productId);
        map1.put("fail_idcards", failIdCards);
        // Sends the product id and the failed-card list. Both come straight from intent extras and
        // may be null.
        HttpRequest httpRequest = new HttpRequest(HttpUrl.idCardInfoUrl, map1, true, true, true);
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<IDCardLoad>() {
            public void loadSuccess(IDCardLoad idCardLoad) throws Exception {
                hideLoading();
                newCard.uid = userId;
                newCard.backUrl = idCardLoad.idCardBackUrl;
                newCard.frontUrl = idCardLoad.idCardFrontUrl;
                newCard.photoUrl = idCardLoad.idCardInHandUrl;
                newCard.randomUrl = idCardLoad.idCardRandomUrl;
                newCard.detectType = idCardLoad.idCardUploadType;
                newCard.number = idCardLoad.idCard;
                newCard.passBack = idCardLoad.passBackOcr;
                newCard.passFront = idCardLoad.passFrontOcr;
                newCard.passLive = idCardLoad.passFacePhoto;
                newCard.signUnit = idCardLoad.authority;
                newCard.validDate = idCardLoad.timelimit;
                newCard.frontType = idCardLoad.frontType;
                newCard.backType = idCardLoad.backType;
                newCard.userName = idCardLoad.userName;
                newCard.idCardNumber = idCardLoad.idCardNumber;
                // Besides filling the card, the callback copies the name, id number and live-photo
                // status into fields. updateTipState later uses them in the "use this person's
                // card" messages.
                newCard.huotiPicStatus=idCardLoad.huotiPicStatus;
                userName = idCardLoad.userName;
                userIdNumber = idCardLoad.idCardNumber;
                huotiPicStatus=idCardLoad.huotiPicStatus;

                frontType = idCardLoad.frontType;
                backType = idCardLoad.backType;
                // A non-empty URL counts as uploaded. A null or "" URL gives 0.
                if (!TextUtils.isEmpty(idCardLoad.idCardRandomUrl)) {
                    randomUploaded = 1;
                } else {
                    randomUploaded = 0;
                }
                if (!TextUtils.isEmpty(idCardLoad.idCardInHandUrl)) {
                    handUploaded = 1;
                } else {
                    handUploaded = 0;
                }
                if (idCardLoad.huotiPicStatus) {
                    bioAssay = 1;
                } else {
                    bioAssay = 0;
                }
                // Stores the compress ratio as an integer percentage, truncated. A ratio of 0.8
                // becomes 80, and 0.755 becomes 75.
                SharePManager.getInstance().putInt("GoldCloud_Compress_rate", (int) (idCardLoad.compressRatio * 100));
                // The upload flags above must be set before fillCardInfo. The fragment bundles it
                // builds carry huotiPicStatus, handUploaded and bioAssay.
                restoreCard(newCard);
                fillCardInfo(newCard);
                refreshCardViews(newCard);

                if(firstLoad) {
                    firstLoad = false;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("productID", productId);
                    map.put("order_id", orderId);
                    // Logs each side's type through mapDetectType. For example, a frontType of 4
                    // is logged as "4" and a backType of 0 as "0".
                    map.put("ID_Positive", mapDetectType(frontType) + "");
                    map.put("ID_Negative", mapDetectType(backType) + "");
                    map.put("random_selfie", randomUploaded + "");
                    map.put("hand_ID", handUploaded + "");
                    map.put("bio_assay", bioAssay + "");
                    RLog.d("loan_taojinyun_idcards", "loan_taojinyun_idcards_enter", map);
                }
            }
            @Override
            protected void onFailure(Rong360AppException e) {
                hideLoading();
                DebugLog.info(e.getMessage());
                // Shows the server's message to the user. The page keeps whatever it displayed
                // before the request.
                UIUtil.INSTANCE.showToast(e.getServerMsg());
            }

            @Override
            public void onSuccess(IDCardLoad obj) throws Exception {
                // Forwards to loadSuccess, so all response handling lives in one method.
                loadSuccess(obj);
            }
        });
    }
    private IDCard getCachedCard(String userId) {
        return null;
    }
    private void restoreCard(IDCard card) {
    }
    /**
     * Copies the card's text fields, logs a status event for each side that has an image URL,
     * loads both images, then rebuilds the step fragments in a single transaction.
     */
    private void fillCardInfo(IDCard card) {
        signUnit = card.signUnit;
        cardNumber = card.number;
        validDate = card.validDate;
        if (!TextUtils.isEmpty(card.backUrl)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("productID", productId);
            map.put("order_id", orderId);
            // Status "2" marks the back side and "1" marks the front side, matching the values
            // logged from applyUploadResult.
            map.put("card_status", "2");
            map.put("card_verify_status", "0");
            RLog.d("taojinyun_idcards", "taojinyun_idcards_status", map);
        }
        if (!TextUtils.isEmpty(card.frontUrl)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("productID", productId);
            map.put("order_id", orderId);
            map.put("card_status", "1");
            map.put("card_verify_status", "0");
            RLog.d("taojinyun_idcards", "taojinyun_idcards_status", map);
        }
        // Empty URLs leave the image views untouched, because loadImage returns early.
        loadImage(backPhoto, card.backUrl, R.drawable.icon_idcard_back);
        loadImage(frontPhoto, card.frontUrl, R.drawable.icon_idcard_front);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (photoArr == null || photoArr.length < 1) {
            addDefaultFragment(transaction, card);
        } else {
            // With an explicit step list, the built-in title is hidden and numbering restarts at
            // step three. For example, {"393","857"} yields a step-three card-detect title, then a
            // step-four live-detect title.
            titleLayout.setVisibility(View.GONE);
            stepCounter = 3;
            // Ids outside 393, 857 and 844–847 are skipped, so they add no fragment and do not
            // advance stepCounter.
            for (int i = 0; i < photoArr.length; i++) {
                if ("393".equals(photoArr[i])) {
                    String cardTitle = buildStepTitle(photoArr[i]);
                    addCardDetectFragment(transaction, card, cardTitle);

                } else if ("857".equals(photoArr[i])) {
                    String cardTitle = buildStepTitle(photoArr[i]);
                    addLiveDetectFragment(transaction, card, cardTitle);
                } else if ("844".equals(photoArr[i]) || "845".equals(photoArr[i])
                        || "846".equals(photoArr[i]) || "847".equals(photoArr[i])) {
                    String cardTitle = buildStepTitle(photoArr[i]);
                    addRandomCardFragment(transaction, card, photoArr[i] + "", cardTitle);

                }
            }
        }
        // This method runs from a network callback, which may arrive after the activity has saved
        // its state. commitAllowingStateLoss avoids the IllegalStateException that a plain commit
        // throws in that case.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds "<step prefix><step text>" and advances stepCounter as a side effect. Counter values
     * 3, 4 and 5 pick the third, fourth and fifth step prefixes, and any other value falls back to
     * the initial prefix. A type id outside the known sets gives only the prefix.
     */
    private String buildStepTitle(String type) {
        String title = "第三步:";
        String cardTitle = "";
        if (stepCounter == 3) {
            title = "第三步:";
        } else if (stepCounter == 4) {
            title = "第四步:";
        } else if (stepCounter == 5) {
            title = "第五步:";
        }
        stepCounter++;
        if ("393".equals(type)) {
            cardTitle = "手持身份证正身照片";
        } else if ("857".equals(type)) {
            cardTitle = "请根据指示完成人脸识别";
        } else if ("844".equals(type) || "845".equals(type)
                || "846".equals(type) || "847".equals(type)) {
            cardTitle = "请按照指定姿势拍照";
        }
        return title + cardTitle;
    }
    private void addDefaultFragment(FragmentTransaction transaction, IDCard card) {
        String title = "";
        // itemType 2 adds card detect, and any other value adds live detect. Both get an empty
        // title, so the built-in step-three title stays visible.
        if (itemType == 2) {
            addCardDetectFragment(transaction, card, title);
        } else {
            addLiveDetectFragment(transaction, card, title);
        }
    }
    /**
     * Always replaces the main container, whatever the step number. A titled call hides the
     * built-in title and its step line, and an untitled call shows them with the card-detect
     * step-three label.
     */
    private void addCardDetectFragment(FragmentTransaction transaction, IDCard card, String title) {
        Fragment cardDetectFragment = new CardDetectFragment();
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
            step3Line.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            step3Line.setVisibility(View.VISIBLE);
            stepThreeTitle.setText(Html.fromHtml(getString(R.string.str_gc_id_card_step_three_label)));
        }
        Bundle bundle = new Bundle();
        bundle.putString("mItemFrontId", itemIdFront);
        bundle.putString("mItemBackId", itemIdBack);
        bundle.putString("mOrderId", orderId);
        bundle.putString("mProductId", productId);
        // Passes the live-photo and upload flags from the latest server response, so this must run
        // after loadSuccess has set them.
        bundle.putBoolean("mHuoti",huotiPicStatus);
        bundle.putInt("hand_ID",handUploaded);
        bundle.putString("card_title",title);
        bundle.putInt("bio_assay",bioAssay);
        bundle.putSerializable("data", card);
        cardDetectFragment.setArguments(bundle);
        transaction.replace(R.id.container, cardDetectFragment);
    }

    private void addLiveDetectFragment(FragmentTransaction transaction, IDCard card, String title) {
        Fragment liveDetectFragment = new LiveDetectFragment();
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
            step3Line.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            stepThreeTitle.setText(Html.fromHtml(getString(R.string.str_gc_live_detect_step_three_label)));
        }
        // Requires LiveDetectFragment to implement LiveDetector, or this cast throws. Each call
        // replaces the previous reference, so with several live-detect steps only the last one is
        // used by submitCard and the dialogs.
        liveDetector = (LiveDetector) liveDetectFragment;
        Bundle bundle = new Bundle();
        bundle.putString("mProductId", productId);
        bundle.putString("card_title",title);
        bundle.putBoolean("mHuoti",huotiPicStatus);
        bundle.putInt("hand_ID",handUploaded);
        bundle.putInt("bio_assay",bioAssay);
        bundle.putSerializable("data", card);
        liveDetectFragment.setArguments(bundle);
        // Compares the counter after buildStepTitle advanced it. A default, unnumbered step always
        // goes in the first container.
        if (TextUtils.isEmpty(title) || stepCounter <= 4) {
            transaction.replace(R.id.container_one, liveDetectFragment);
        } else {
            transaction.replace(R.id.container_two, liveDetectFragment);
        }
    }

    /**
     * Random-pose steps never use the main container. Because buildStepTitle has already advanced
     * stepCounter, a random step listed first (counter now 4) goes into the first container and
     * hides the title, while later ones go into the second.
     */
    private void addRandomCardFragment(FragmentTransaction transaction, IDCard card, String itemId, String title) {
        Fragment randomCardFragment = new RandomCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mOrderId", orderId);
        bundle.putString("mProductId", productId);
        bundle.putString("random_id", itemId);
        bundle.putString("card_title",title);
        randomCardFragment.setArguments(bundle);
        if (stepCounter <= 4) {
            titleLayout.setVisibility(View.GONE);
            step3Line.setVisibility(View.GONE);
            transaction.replace(R.id.container_one, randomCardFragment);
        } else {
            transaction.replace(R.id.container_two, randomCardFragment);
        }
    }

    /**
     * Pushes the card to the live detector only when it reports ready, then sets the front and
     * back text tips and the tip states for both sides.
     */
    private void refreshCardViews(IDCard card) {
        if (liveDetector != null && liveDetector.isReady()) {
            liveDetector.refreshCard(card,true);
        }
        if (card.passFront) {
            passFront = true;
        }
        // The recognized card number replaces the front camera icon. A missing number hides only
        // the tip, and the camera icon's visibility is then set by updateTipState(-1).
        if (!TextUtils.isEmpty(card.number)) {
            frontTipLayout.setVisibility(View.VISIBLE);
            frontTipText.setText(card.number);
            frontCamera.setVisibility(View.GONE);
        } else {
            frontTipLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(card.validDate)) {
            backTipLayout.setVisibility(View.VISIBLE);
            backTipText.setText(card.validDate);
            backCamera.setVisibility(View.GONE);
        } else {
            backTipLayout.setVisibility(View.GONE);
        }
        // A type of 0 or below falls back to -1 for the front default and -2 for the back default.
        // A positive type is passed as is, and its value alone decides which side's views change.
        if (card.frontType > 0) {
            updateTipState(card.frontType,false);
        } else {
            updateTipState(-1,false);
        }
        if (card.backType > 0) {
            updateTipState(card.backType,false);
        } else {
            updateTipState(-2,false);
        }
        // Front re-capture is disabled when the recognized number equals the number the server
        // holds for the user.
        if (!TextUtils.isEmpty(card.idCardNumber) && card.idCardNumber.equals(card.number)) {
            frontPhoto.setClickable(false);
        }
    }

    /**
     * Does nothing for a null or empty URL. Caching in memory and on disk is off, so each display
     * fetches the URL again; a re-captured file at the same path therefore shows its new contents.
     * RGB_565 uses two bytes per pixel.
     */
    public void loadImage(ImageView imageView, String url, int defaultId) {
        if (!TextUtils.isEmpty(url)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_photo_default)
                    .showImageForEmptyUri(R.drawable.ic_photo_default)
                    .showImageOnFail(R.drawable.ic_photo_default).cacheInMemory(false)
                    .cacheOnDisc(false).imageScaleType(ImageScaleType.EXACTLY)
                    .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            imageLoader.displayImage(url, imageView, options);
        }
    }
    /**
     * Handles only steps 1 and 2. A step-3 upload leaves the fields and images unchanged here.
     */
    private void applyUploadResult(IDCard idCard, int step, IDCardUpload idCardUpload) {
        switch (step) {
            case 1:
                Map<String, String> map = new HashMap<String, String>();
                map.put("productID", productId);
                map.put("order_id", orderId);
                map.put("card_status", "1");
                map.put("card_verify_status", "0");
                RLog.d("taojinyun_idcards", "taojinyun_idcards_status", map);
                // The front upload supplies the card number, and the back upload supplies the
                // issuing authority and validity date. submitCard sends these three fields later.
                cardNumber = idCard.number;
                frontType = idCardUpload.frontType;
                loadImage(frontPhoto, idCard.frontUrl, R.drawable.icon_idcard_front);
                break;
            case 2:
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("productID", productId);
                map1.put("order_id", orderId);
                map1.put("card_status", "2");
                map1.put("card_verify_status", "0");
                RLog.d("taojinyun_idcards", "taojinyun_idcards_status", map1);
                signUnit = idCard.signUnit;
                validDate = idCard.validDate;
                backType = idCardUpload.backType;
                loadImage(backPhoto, idCard.backUrl, R.drawable.icon_idcard_back);
                break;
        }
    }
    /**
     * Posts the card details with item id 857 and any live-detection files, named file1, file2 and
     * so on. The upload source is added only for the two recognised apply sources, and the delta
     * only when a live detector exists.
     */
    public void uploadCardInfo(String cardNumber, String cardUnit, String cardDate, final File[] files) {
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("idCard", cardNumber);
        map1.put("authority", cardUnit);
        map1.put("timelimit", cardDate);
        map1.put("product_id", productId);
        if("applyinfo".equals(applyFrom)) {
            map1.put("upload_from", applyFrom);
        }else if("shenjia".equals(applyFrom)){
            map1.put("upload_from", applyFrom);
        }
        if(liveDetector!=null){
            map1.put("delta",liveDetector.getDelta());
        }
        HttpRequest httpRequest = new HttpRequest(HttpUrl.uploadUrl, map1, true, true, true);
        httpRequest.add("item_id", "857");
        if(files!=null) {
            for (int i = 0; i < files.length; i++) {
                httpRequest.addFile("file" + (i + 1), files[i]);
            }
        }
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<IDCardUpload>() {
            public void uploadSuccess(IDCardUpload uploadResult) throws Exception {
                hideLoading();
                // Local capture files are deleted only after a successful upload. On failure they
                // are kept on disk.
                if(files!=null){
                    for(File file:files){
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("productID", productId);
                map.put("order_id", orderId);
                RLog.d("taojinyun_idcards", "taojinyim_idcard_save", map);
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("productID", productId);
                map1.put("order_id", orderId);
                map1.put("card_status", "3");
                map1.put("card_verify_status", "0");
                RLog.d("taojinyun_idcards", "taojinyun_idcards_status", map1);
                // face_type values "1" to "5" keep the user on the page with an explanatory
                // dialog. Any other value, including null, finishes the activity.
                if ("1".equals(uploadResult.face_type) || "2".equals(uploadResult.face_type) || "3".equals(uploadResult.face_type)||"4".equals(uploadResult.face_type)||"5".equals(uploadResult.face_type)) {
                    //人脸或活体不同过
                    showFaceFailDialog(uploadResult.face_type);
                } else {
                    finish();
                }
            }
            @Override
            protected void onFailure(Rong360AppException e) {
                hideLoading();
                DebugLog.info(e.getMessage());
                UIUtil.INSTANCE.showToast(e.getServerMsg());
            }

            @Override
            public void onSuccess(IDCardUpload obj) throws Exception {
                uploadSuccess(obj);
            }
        });
    }

    /**
     * The dialog shows only a confirm button. Confirming passes the same text to the live detector
     * before dismissing. An unknown face_type gives an empty message.
     */
    public void showFaceFailDialog(String face_type){
        final NormalDialog dialog = new NormalDialog(IDCardActivity.this,
                NormalDialogType.CONTAINALLBUTTON);
        dialog.hideCancelButton();
        // Declared final so the click listener below can read the built text.
        final StringBuffer message= new StringBuffer();
        if ("1".equals(face_type)) {
            message.append("人脸与身份证对比失败，请重新进行身份证上传及活体认证");
        } else if ("2".equals(face_type)) {
            message.append("人脸和身份证对比失败，请重新进行身份证上传及活体认证");
        } else if ("3".equals(face_type)) {
            message.append("活体认证失败，请重新进行活体验证");
        } else if ("4".equals(face_type)) {
            message.append("人脸与身份证对比相似度低，请重新进行身份证上传及活体认证");
        } else if ("5".equals(face_type)) {
            message.append("请重新上传身份证及手持身份证");
        }
        dialog.setMessage(message.toString());
        dialog.setPositiveText((CharSequence) "我知道了");
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(liveDetector!=null){
                    liveDetector.showFailMessage(message.toString());
                }
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    private int getCardStatus(String type){
        // The status stays at 0 unless set, which submitCard treats as "not yet verified".
        int status = 0;
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 10001 and 10002 handle a camera file for the front and back. The file is re-saved
        // through ImageUtils, and the returned path replaces the file only when it is non-empty;
        // otherwise the original file is uploaded.
        if (requestCode == 10002) {
            if (resultCode == RESULT_OK && backFile != null) {
                String cameraFile = ImageUtils.saveImage(ImageUtils.readImage(backFile));
                if (!TextUtils.isEmpty(cameraFile)) {
                    backFile = new File(cameraFile);
                }
                if (backFile != null) {
                    showLoading("身份证识别中");
                    uploadPhoto(backFile, 2);
                }
            }
        } else if (requestCode == 10001) {
            if (resultCode == RESULT_OK && frontFile != null) {
                String cameraFile = ImageUtils.saveImage(ImageUtils.readImage(frontFile));
                if (!TextUtils.isEmpty(cameraFile)) {
                    frontFile = new File(cameraFile);
                }
                if (frontFile != null) {
                    showLoading("身份证识别中");
                    uploadPhoto(frontFile, 1);
                }
            }
        }else if(requestCode==2231){
            if(resultCode==RESULT_OK){
                SharePManager.getInstance().putInt("current_code",requestCode);
                Message msg=new Message();
                msg.what=2231;
                handler.sendMessage(msg);

            }
        }else if(requestCode==100 && resultCode==RESULT_OK){
            int side=data.getIntExtra("side",0);
            byte[] imgBytes = data.getByteArrayExtra("idcardImg");
            if(imgBytes!=null){
                if (side == 0){
                    //正面
                    frontFile = LivenessUtils.getFileByByteArray(imgBytes, LivenessUtils.storageFolder, "idcard_front");
                    if(frontFile!=null){
                        showLoading("身份证识别中");
                        uploadPhoto(frontFile, 1);
                    }
                }else{
                    //反面
                    backFile = LivenessUtils.getFileByByteArray(imgBytes, LivenessUtils.storageFolder, "idcard_back");
                    if(backFile!=null){
                        showLoading("身份证识别中");
                        uploadPhoto(backFile, 2);
                    }
                }
            }
        }
        else {
            // Result codes not handled above go to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showReuploadDialog(String message) {
        // Offers a retry that always reopens the front scanner. Its callers are updateTipState
        // codes 2, 3 and 8, which all describe front-side problems.
        final NormalDialog dialog = new NormalDialog(IDCardActivity.this, NormalDialogType.NOTNEEDDISMISSBUTTON);
        dialog.setMessage(message);
        dialog.setPositiveText((CharSequence) "重新上传");
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFrontScan();
                dialog.dismissDialog();
            }
        });
        dialog.setNegativeText((CharSequence) "取消");
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Uploads one captured side and then updates the state. Step 1 uses item 682 (front) and step
     * 2 uses 683 (back). Any other step uses 393, the same id fillCardInfo treats as the hand-held
     * card step. The local file URI goes into a temporary card so the image can be shown from
     * disk.
     */
    public void uploadPhoto(File photo, final int step) {
        final IDCard card = new IDCard();
        Map<String, String> map1 = new HashMap<String, String>();
        if("applyinfo".equals(applyFrom)) {
            map1.put("upload_from", applyFrom);
        }else if("shenjia".equals(applyFrom)){
            map1.put("upload_from", applyFrom);
        }
        HttpRequest httpRequest = new HttpRequest(HttpUrl.uploadUrl, map1, true, true,true);
        if (step == 1) {
            card.frontUrl = Uri.fromFile(photo).toString();
            httpRequest.add("item_id", "682");
        } else if (step == 2) {
            card.backUrl = Uri.fromFile(photo).toString();
            httpRequest.add("item_id", "683");
        } else {
            card.randomUrl = Uri.fromFile(photo).toString();
            httpRequest.add("item_id", "393");
        }
        // The photo is always sent as "file1", with the step number as a separate parameter.
        httpRequest.addFile("file1", photo);
        httpRequest.addParam("step", String.valueOf(step));
        httpRequest.add("product_id", productId);
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<IDCardUpload>() {
            public void uploadPhotoSuccess(IDCardUpload idCardUpload) throws Exception {
                hideLoading();
                if (step == 1) {
                    passFront = idCardUpload.passFrontOcr;
                    card.passFront = idCardUpload.passFrontOcr;
                    card.number = idCardUpload.idCard;
                    userName = idCardUpload.userName;
                    userIdNumber = idCardUpload.idCardNumber;
                } else {
                    // A back upload does not report front OCR, so the front result stored earlier
                    // is carried over.
                    card.passFront = passFront;
                    card.passBack = idCardUpload.passBackOcr;
                    card.signUnit = idCardUpload.authority;
                    card.validDate = idCardUpload.timelimit;
                }
                // Fields and images are updated first, then the tips. refreshUploadState relies on
                // userIdNumber, which was set just above for step 1.
                applyUploadResult(card, step, idCardUpload);
                refreshUploadState(step, idCardUpload);
            }
            @Override
            protected void onFailure(Rong360AppException e) {
                hideLoading();
                Map<String, String> map = new HashMap<String, String>();
                map.put("productID", productId);
                map.put("order_id", orderId);
                // Failed side uploads log a failure event before showing the server message. The
                // loading state is cleared either way.
                RLog.d("taojinyun_idcards", "taojinyun_idcards_fail", map);
                DebugLog.info(e.getMessage());
                UIUtil.INSTANCE.showToast(e.getServerMsg());
            }

            @Override
            public void onSuccess(IDCardUpload obj) throws Exception {
                uploadPhotoSuccess(obj);
            }
        });
    }

    /**
     * Updates the text tips for the uploaded side and, when the server reports a positive type,
     * the tip state with dialogs enabled. Types 2, 3 and 8 then also pop the reupload dialog.
     */
    public void refreshUploadState(int step, IDCardUpload idCardUpload) {
        if (idCardUpload.passFrontOcr) {
            passFront = true;
        }
        if (step == 1) {
            if (!TextUtils.isEmpty(idCardUpload.idCard)) {
                frontTipLayout.setVisibility(View.VISIBLE);
                frontTipText.setText(idCardUpload.idCard);
                frontCamera.setVisibility(View.GONE);
            } else {
                frontTipLayout.setVisibility(View.GONE);
            }
            // Front re-capture is disabled once the newly recognized number equals the user's id
            // number from the server.
            if (!TextUtils.isEmpty(userIdNumber) && userIdNumber.equals(idCardUpload.idCard)) {
                frontPhoto.setClickable(false);
            }
        }
        if (step == 2) {
            if (!TextUtils.isEmpty(idCardUpload.timelimit)) {
                backTipLayout.setVisibility(View.VISIBLE);
                backTipText.setText(idCardUpload.timelimit);
                backCamera.setVisibility(View.GONE);
            } else {
                backTipLayout.setVisibility(View.GONE);
            }
        }
        if (idCardUpload.type > 0) {
            updateTipState(idCardUpload.type,true);
        }
    }
    @Override
    public void onClick(View view) {
        // Four front views and three back views share this handler. Each tap logs a side-specific
        // event before deciding between the tip dialog and the scanner.
        if (view == frontCamera || view == frontCaptureText || view == frontPhoto || view == frontCaptureSubText) {
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("productID", productId);
            map1.put("order_id", orderId);
            RLog.d("taojinyun_idcards", "taojinyun_idcards_up", map1);
            if (frontCaptureAllowed) {
                frontCaptureAllowed = false;
                showCaptureTip(1);
            } else {
                openFrontScan();
            }
        } else if (view == backCamera || view == backCaptureText || view == backPhoto) {
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("productID", productId);
            map1.put("order_id", orderId);
            RLog.d("taojinyun_idcards", "taojinyun_idcards_down", map1);
            if (backCaptureAllowed) {
                backCaptureAllowed = false;
                showCaptureTip(2);
            } else {
                openBackScan();
            }
        }
    }
    /**
     * Both scanners use request code 100. The side extra (0 front, 1 back) tells the scanner which
     * side to capture, and onActivityResult reads a "side" extra from the returned data.
     */
    private void openFrontScan(){
        Intent realCameraIntent = new Intent(IDCardActivity.this, IDCardScanActivity.class);
        realCameraIntent.putExtra("side", 0);
        realCameraIntent.putExtra("isvertical", true);
        startActivityForResult(realCameraIntent, 100);
    }
    private void openBackScan(){
        Intent realCameraIntent = new Intent(IDCardActivity.this, IDCardScanActivity.class);
        realCameraIntent.putExtra("side", 1);
        realCameraIntent.putExtra("isvertical", true);
        startActivityForResult(realCameraIntent, 100);
    }
    @Override
    public void onBackPressed() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("productID", productId);
        map.put("order_id", orderId);
        RLog.d("taojinyun_idcards", "taojinyun_idcards_back", map);
        // Asks to save or discard only when a load is in progress and photos are required. Saving
        // calls submitCard, and discarding finishes the activity without saving.
        if (modified&&photoRequired) {
            final NormalDialog dialog = new NormalDialog(IDCardActivity.this, NormalDialogType.NOTNEEDDISMISSBUTTON);
            dialog.setMessage("您填写的信息还未保存,你确定放弃修改身份证信息吗？");
            dialog.setPositiveText((CharSequence) "保存");
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCard();
                    dialog.dismissDialog();
                }
            });
            dialog.setNegativeText((CharSequence) "放弃");
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.showDialog();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        // Resets the one-time capture tip flags on this instance before logging the leave event.
        frontCaptureAllowed = true;
        backCaptureAllowed = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("productID", productId);
        map.put("order_id", orderId);
        map.put("ID_Positive", mapDetectType(frontType) + "");
        map.put("ID_Negative", mapDetectType(backType) + "");
        map.put("random_selfie", randomUploaded + "");
        // Unlike the enter event, the leave event reads the hand-held and bio-assay flags from
        // shared preferences rather than from this instance's fields.
        map.put("hand_ID", SharePManager.getInstance().getInt("hand_ID") + "");
        map.put("bio_assay", SharePManager.getInstance().getInt("bio_assay") + "");
        RLog.d("loan_taojinyun_idcards", "loan_taojinyun_idcards_leave", map);
        super.onDestroy();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Codes -1, 1, 2, 3 and 8 change only the front views, and -2 and 4 to 7 change only the back
     * views; any other code changes nothing. 1 and 4 accept a side and disable further taps on its
     * photo. 2 and 5 report failed recognition. 3 and 8 ask for the named person's card. 6 and 7
     * suggest a card within its validity date. The dialog flag adds a reupload dialog only for 2,
     * 3 and 8.
     */
    private void updateTipState(int status, boolean dialog) {
        switch (status) {
            case -2:
                backTipIcon.setVisibility(View.GONE);
                backCamera.setVisibility(View.VISIBLE);
                backDescText.setText("身份证完整，有效期清晰");
                backCaptureText.setVisibility(View.GONE);
                break;
            case -1:
                frontTipIcon.setVisibility(View.GONE);
                frontCamera.setVisibility(View.VISIBLE);
                frontDescText.setText("身份证完整，身份证号清晰");
                frontCaptureText.setVisibility(View.GONE);
                frontCaptureSubText.setVisibility(View.GONE);
                touchUploadLayout.setVisibility(View.GONE);
                break;
            case 1:
                frontTipIcon.setVisibility(View.GONE);
                frontCamera.setVisibility(View.GONE);
                frontPhoto.setClickable(false);
                frontDescText.setText("请确保身份证完整清晰，若不清晰 ");
                frontCaptureText.setVisibility(View.VISIBLE);
                frontCaptureSubText.setVisibility(View.GONE);
                touchUploadLayout.setVisibility(View.GONE);
                break;
            case 2:
                frontTipIcon.setVisibility(View.VISIBLE);
                frontCamera.setVisibility(View.GONE);
                frontTipIcon.setBackgroundResource(R.drawable.icon_tip_red);
                frontDescText.setText("身份证信息识别失败，请 ");
                frontCaptureText.setText("重新上传");
                frontCaptureText.setVisibility(View.VISIBLE);
                touchUploadLayout.setVisibility(View.GONE);
                frontCaptureSubText.setVisibility(View.GONE);
                if (dialog) {
                    hideLoading();
                    showReuploadDialog("身份证信息识别失败，请重新上传.");
                }
                break;
            case 3:
                frontTipIcon.setVisibility(View.VISIBLE);
                frontCamera.setVisibility(View.GONE);
                frontTipIcon.setBackgroundResource(R.drawable.icon_tip_red);
                // Builds the message from the name and id number of the last server response.
                // Either value is rendered as "null" if the response left it unset.
                frontDescText.setText("请使用"+userName+"（"+userIdNumber + ")的身份证，");
                frontCaptureSubText.setText("去上传");
                touchUploadLayout.setVisibility(View.VISIBLE);
                frontCaptureSubText.setVisibility(View.VISIBLE);
                frontCaptureText.setVisibility(View.GONE);
                if (dialog) {
                    hideLoading();
                    showReuploadDialog("请使用"+userName+"（"+userIdNumber + ")的身份证.");
                }
                break;
            case 4:
                backTipIcon.setVisibility(View.GONE);
                backCamera.setVisibility(View.GONE);
                backPhoto.setClickable(false);
                backDescText.setText("请确保身份证完整清晰，若不清晰 ");
                backCaptureText.setVisibility(View.VISIBLE);
                break;
            case 5:
                backTipIcon.setVisibility(View.VISIBLE);
                backCamera.setVisibility(View.GONE);
                backTipIcon.setBackgroundResource(R.drawable.icon_tip_red);
                backDescText.setText("身份证有效期识别失败，请 ");
                backCaptureText.setText("重新上传");
                backCaptureText.setVisibility(View.VISIBLE);
                break;
            case 6:
                backTipIcon.setVisibility(View.VISIBLE);
                backCamera.setVisibility(View.GONE);
                backTipIcon.setBackgroundResource(R.drawable.icon_tip_yellow);
                backDescText.setText("建议使用有效期内的身份证，");
                backCaptureText.setText("去上传");
                backCaptureText.setVisibility(View.VISIBLE);
                break;
            case 7:
                backTipIcon.setVisibility(View.VISIBLE);
                backCamera.setVisibility(View.GONE);
                backTipIcon.setBackgroundResource(R.drawable.icon_tip_yellow);
                backDescText.setText("建议使用有效期内的身份证，");
                backCaptureText.setText("去上传");
                backCaptureText.setVisibility(View.VISIBLE);
                break;
            case 8:
                frontTipIcon.setVisibility(View.VISIBLE);
                frontCamera.setVisibility(View.GONE);
                frontTipIcon.setBackgroundResource(R.drawable.icon_tip_red);
                frontDescText.setText("请使用"+userName+"（"+userIdNumber + ")的身份证，");
                frontCaptureSubText.setText("去上传");
                touchUploadLayout.setVisibility(View.VISIBLE);
                frontCaptureSubText.setVisibility(View.VISIBLE);
                frontCaptureText.setVisibility(View.GONE);
                if (dialog) {
                    hideLoading();
                    showReuploadDialog("姓名识别与基本信息不一致，请重新上传并保证身份证拍摄清晰.");
                }
                break;
        }
    }

    /**
     * Shows a tip for step 1 (front) or step 2 (back), whose confirm button dismisses it and opens
     * the matching scanner. Any other step shows a dialog with no tip set.
     */
    private void showCaptureTip(int step) {
        final IDCardVerifyDialog dialog = new IDCardVerifyDialog(IDCardActivity.this, "", "");
        switch (step) {
            case 1:
                dialog.setTipTitle("拍摄身份证正面");
                dialog.setTipImage(R.drawable.icon_idcard_front_tip);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        openFrontScan();
                    }
                });
                break;
            case 2:
                dialog.setTipTitle("拍摄身份证反面");
                dialog.setTipImage(R.drawable.icon_idcard_gesture_back);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        openBackScan();
                    }
                });
                break;
        }
        dialog.showDialog();
    }

    private void checkLicense(){
        // Runs on a new thread each time the activity is created. Two Manager instances are each
        // paired with a license manager, one for card quality and one for liveness.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager idcardManager = new Manager(IDCardActivity.this);
                IDCardQualityLicenseManager idCardQualityLicenseManager = new IDCardQualityLicenseManager(IDCardActivity.this);
                idcardManager.a(idCardQualityLicenseManager);
                idcardManager.c("13213214321424");
                idcardManager.a("13213214321424");

                Manager livenessManager = new Manager(IDCardActivity.this);
                LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(IDCardActivity.this);
                livenessManager.a(livenessLicenseManager);
                livenessManager.c("13213214321424");
            }
        }).start();
    }

    /**
     * Implemented by the live-detect fragment. It supplies the capture files and delta for
     * submission and receives card refreshes and failure messages.
     */
    public interface LiveDetector {
        boolean isReady();
        void refreshCard(IDCard card, boolean result);
        /**
         * A null return means there is no capture. submitCard treats this as missing when photos
         * are required.
         */
        File[] getFiles();
        void showFailMessage(String message);
        /**
         * Sent as the "delta" parameter of the final card upload.
         */
        String getDelta();
    }
}
