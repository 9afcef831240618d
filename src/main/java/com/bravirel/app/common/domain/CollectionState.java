package com.bravirel.app.common.domain;

/**
 * Favourite state of a product; is_fav "1" means collected.
 */
public class CollectionState {
    public String is_fav;
}
