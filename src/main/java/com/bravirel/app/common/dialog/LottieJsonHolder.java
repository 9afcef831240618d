package com.bravirel.app.common.dialog;

import com.airbnb.lottie.LottieAnimationView;

/** Holds the page-loading animation and starts it on a view. */
public class LottieJsonHolder {

    static final String LOADING_JSON = "{\"v\":\"5.1.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,"
            + "\"layers\":[{\"ind\":1,\"ty\":4,\"nm\":\"dot\",\"ip\":0,\"op\":30,\"st\":0,"
            + "\"ks\":{\"o\":{\"a\":0,\"k\":100},\"p\":{\"a\":0,\"k\":[50,50,0]},\"a\":{\"a\":0,\"k\":[0,0,0]},"
            + "\"s\":{\"a\":0,\"k\":[100,100,100]},\"r\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[0],\"e\":[360],"
            + "\"i\":{\"x\":[1],\"y\":[1]},\"o\":{\"x\":[0],\"y\":[0]}},{\"t\":30}]}},"
            + "\"shapes\":[{\"ty\":\"gr\",\"it\":[{\"ty\":\"el\",\"p\":{\"a\":0,\"k\":[0,-30]},\"s\":{\"a\":0,\"k\":[16,16]}},"
            + "{\"ty\":\"fl\",\"c\":{\"a\":0,\"k\":[0.2,0.5,0.9,1]},\"o\":{\"a\":0,\"k\":100}},"
            + "{\"ty\":\"tr\",\"p\":{\"a\":0,\"k\":[0,0]},\"a\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[100,100]},"
            + "\"r\":{\"a\":0,\"k\":0},\"o\":{\"a\":0,\"k\":100}}]}]}]}";

    public static void load(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        view.setAnimationFromJson(LOADING_JSON);
        view.loop(true);
        view.playAnimation();
    }
}
