package com.bravirel.pieceincome.domain;

import java.io.Serializable;

public class Province implements Serializable {
    public String code;
    public String name;
}
