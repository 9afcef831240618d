package com.bravirel.pieceincome.domain;

import java.io.Serializable;

/**
 * Answer to an ID-card photo upload: the OCR result of the side sent, the tip code (type) and,
 * after the final save, the face check result (face_type).
 */
public class IDCardUpload implements Serializable {
    public String idCard;
    public String idCardNumber;
    public String userName;
    public String authority;
    public String timelimit;
    public boolean passFrontOcr;
    public boolean passBackOcr;
    public int frontType;
    public int backType;
    public int type;
    public String face_type;
}
