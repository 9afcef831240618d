package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.ProductAddList;

public class ProductAddListEvent extends BaseEvent<ProductAddList> {
}
