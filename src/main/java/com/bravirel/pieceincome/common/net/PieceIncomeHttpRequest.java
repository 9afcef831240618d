package com.bravirel.pieceincome.common.net;

import com.bravirel.app.common.http.HttpRequest;

import java.util.Map;

/**
 * Request of this module that neither reads nor fills the response cache.
 */
public class PieceIncomeHttpRequest extends HttpRequest {

    public PieceIncomeHttpRequest(String url, Map<String, String> params, boolean isSigned) {
        super(url, params, isSigned, false, false);
    }
}
