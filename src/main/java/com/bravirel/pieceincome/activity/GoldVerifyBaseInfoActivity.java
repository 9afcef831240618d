package com.bravirel.pieceincome.activity;

import com.bravirel.pieceincome.controller.BasicInfoDataController;

/**
 * Basic information of the applicant for a product: the form on the groups of questions that
 * BasicInfoDataController loads; saving uploads the answers and returns RESULT_OK.
 */
public class GoldVerifyBaseInfoActivity extends AddApplyInfoActivity {

    private final BasicInfoDataController basicControl = BasicInfoDataController.getInstance();

    public GoldVerifyBaseInfoActivity() {
        super("taojinyun_baseinfo");
    }

    @Override
    protected String pageTitle() {
        return "基本信息";
    }

    @Override
    protected void load() {
        basicControl.loadBasicInfo(getIntent().getStringExtra("apply_from"), null, productId,
                getIntent().getBooleanExtra("can_modify", false) ? "1" : "0");
    }

    @Override
    protected void upload(String input) {
        basicControl.uploadBaseInfo(input);
    }

    @Override
    protected void loadCities(String provinceCode) {
        basicControl.loadCityList("city", provinceCode);
    }

    @Override
    protected void loadAreas(String cityCode) {
        basicControl.loadAreaList("area", cityCode);
    }
}
