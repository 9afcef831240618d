package com.bravirel.app.common.domain;

import java.io.Serializable;

/** A news article handed to the news screen. */
public class News implements Serializable {
    public String id;
}
