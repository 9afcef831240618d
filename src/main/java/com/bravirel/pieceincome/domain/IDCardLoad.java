/*
 * Mutable holder for uploaded identity-card data: number, image URLs, pass flags and upload
 * settings. Flags start false and most URL and text fields start empty. idCard, idCardNumber,
 * idCardHuotiUrl and userName start null.
 */
package com.bravirel.pieceincome.domain;

import java.io.Serializable;

public class IDCardLoad implements Serializable{
    public String idCard;
    public String idCardNumber;
    public int    idCardTime;
    public String idCardHuotiUrl;
    public boolean passFacePhoto = false;
    public boolean passFrontOcr = false;
    public boolean passBackOcr = false;
    public String userName;
    public String timelimit =  "";
    public int    idCardUploadType = 0;
    public String idCardFrontUrl = "";
    public String idCardBackUrl = "";
    public String idCardInHandUrl = "";
    public String idCardRandomUrl = "";
    public int frontType;
    public int backType;
    public String authority = "";
    public String autoUrl =  "";
    public float compressRatio = 0;
    public boolean huotiPicStatus = false;

}
