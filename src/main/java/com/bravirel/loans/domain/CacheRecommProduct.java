package com.bravirel.loans.domain;

import com.bravirel.loans.domain.recommend.RecommendResponse;

/**
 * Hands the last recommendation response from the recommend flow to its result page.
 */
public class CacheRecommProduct {
    public static RecommendResponse recommendResponse;
}
