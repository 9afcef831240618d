/*
 * Holds a sign-in result; AccountManager.login reads userid, ticket and sign_info, keeping
 * sign_info only when present.
 */
package com.bravirel.app.common.account;

public class Identity {
 public String userid;
 public String ticket;
 public String is_new_user;
 public Taojinyun is_online;
 public String validated;
 public String tips;
 public String real_name;
 public String need_real_info_check;
 public Taojinyun taojinyun;
 public SignInfo sign_info;

 public static class SignInfo{
  public String wv_signature;
  public String expire_second;
  public String sign_ver;
 }
 
 public static class Taojinyun{
  public String from_web;
 }
}
