/*
 * Keeps the signed-in user's id, ticket, sign info and profile in one lazily created singleton.
 * login splits and stores the identity, then hands the profile to keepAccountInfo, which writes it
 * as JSON. logout clears those fields, many preference keys and two whole preference stores, and
 * tries to clear a credit-report account store by reflection. Registered AttachedEvent listeners
 * hear about both changes when notify is true. Profile getters read through getAccountInfo; keep*
 * methods change one field and write the whole profile back, while set* methods such as setMobile
 * or setIdCard change only memory.
 */
package com.bravirel.app.common.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.bravirel.android.crypt.Security;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton holding the signed-in user. The in-memory fields mirror keys in
 * SharePManager.getInstance(), and the getters reload from storage whenever a field is empty, so
 * state survives a process restart.
 */
public class AccountManager {
	/**
	 * Preference keys: login writes the user id and ticket keys, keepAccountInfo writes
	 * ACCOUNT_INFO, and logout removes all four.
	 */
	public static final String ACCOUNT_USERID = "account_userid";
	public static final String ACCOUNT_TICKET = "account_ticket";
	public static final String ACCOUNT_NEW_TICKET = "account_new_ticket";  //存入新的txd ticket
	public static final String ACCOUNT_INFO = "account_info";
	/**
	 * volatile because login, logout and restoreAccount write these without holding the lock that
	 * the synchronized getters use.
	 */
	private volatile String userid;
	private volatile String ticket;
	private volatile AccountInfo accountInfo;
	/**
	 * Published through double-checked locking in getInstance; volatile stops another thread from
	 * seeing a partly built instance.
	 */
	private static volatile AccountManager instance;
	public interface AttachedEvent{
		void onLoginEvent();
		void onLogoutEvent();
	}
	
	/**
	 * Notified in insertion order by login and logout; addAttachedEvent keeps each listener in the
	 * list at most once.
	 */
	private ArrayList<AttachedEvent> attachedEvents = new ArrayList<>();
	
	/**
	 * Used by asyncAccountInfo; onSuccess runs only after the synced profile has been stored.
	 */
	public interface OnSyncAccountInfoListener{
		void onSuccess(AccountInfo info) throws Exception;
		void onFailure(Rong360AppException exception);
	}
	
	private AccountManager(){
	}

	/**
	 * The unlocked first check skips the lock once the instance exists; the second check inside
	 * the lock stops two threads that both saw null from creating two instances.
	 */
	public static AccountManager getInstance(){
		if(instance == null){
			synchronized(AccountManager.class) {
				if(instance == null){
					instance = new AccountManager();
				}			
			}
		}
		return instance;
	}

	/**
	 * Replaced on login only when the identity carries sign info, so a login without it keeps the
	 * earlier value; it is never written to storage, so it is lost with the process and is nulled
	 * on logout.
	 */
	private Identity.SignInfo signInfo;

	public Identity.SignInfo getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(Identity.SignInfo signInfo) {
		this.signInfo = signInfo;
	}

	public void login(Identity identity,AccountInfo accountInfo)
	{
		// Same as the three-argument form with notify true, so listeners are told.
		login(identity,accountInfo,true);
	}
	public void login(Identity identity,AccountInfo accountInfo,boolean notify)
	{	
		// Accepted only with a non-empty userid and a ticket longer than 16 characters. Example: a
		// 20-character ticket passes, its first 16 characters go to Security.savePassword and the
		// last 4 become the stored ticket; a ticket of exactly 16 characters is rejected and the
		// old id and ticket stay.
		if(identity!=null&&!TextUtils.isEmpty(identity.userid)
				&&!TextUtils.isEmpty(identity.ticket)&&identity.ticket.length()>16)
		{
			// 前16位交给Security保存，其余部分作为ticket
			userid = identity.userid;
			ticket = identity.ticket.substring(16,identity.ticket.length());
			if(identity.sign_info != null){
				signInfo = identity.sign_info;
			}
			
			SharePManager.getInstance().putString(ACCOUNT_USERID, userid);
			Security.savePassword(identity.ticket.substring(0,16));
			SharePManager.getInstance().putString(ACCOUNT_TICKET, ticket);
		}
		
		// Runs even when the identity was rejected; a null accountInfo leaves the current profile
		// untouched.
		keepAccountInfo(accountInfo);
		
		// Listeners run on the calling thread after the new state is saved, so they can read the
		// new user through the getters.
		if(notify&&attachedEvents!=null&&!attachedEvents.isEmpty()) for(AttachedEvent event:attachedEvents) event.onLoginEvent();
	}
	
	/**
	 * 清楚征信报告账户信息
	 */
	private void clearCreditAccountInfo(){
		// Loads the class by name, so no compile-time reference to it is needed, calls its static
		// instance(Context) with the application object, then clearAccountInfo on the result. Any
		// failure, including the class being absent, is only printed, so logout goes on.
		try {
			Class<?> accountBDCls = Class
					.forName("com.bravirel.app.credit_fund_insure.credit.util.CreditReportUtil$CreditReportAccountDB");
			Method instance = accountBDCls.getMethod("instance", new Class[] { Context.class });
			Object accountDB = instance.invoke(null, BaseApplication.baseApplication);
			Method validCodeMethod = accountBDCls.getMethod("clearAccountInfo");
			validCodeMethod.invoke(accountDB);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	public void logout()
	{
		logout(true);
	}
	public void logout(boolean notify)
	{	
		// Nulling the fields makes the getters fall back to storage, which the lines below empty.
		userid = null;
		ticket = null;
		accountInfo = null;
		signInfo = null;
		SharePManager.userPreferences().clear();
		SharePManager.getInstance().remove("SHEBAO_LOGINED");
		SharePManager.getInstance().remove("GONGJIJIN_LOGINED");
		SharePManager.getInstance().remove(ACCOUNT_USERID);
		SharePManager.getInstance().remove(ACCOUNT_TICKET);
		SharePManager.getInstance().remove(ACCOUNT_NEW_TICKET);
		SharePManager.getInstance().remove(ACCOUNT_INFO);
		SharePManager.userCachePreferences().clear();

		// Keys owned by other features are removed by literal name from the shared store.
		SharePManager.getInstance().remove("credit_current_state");
		SharePManager.getInstance().remove("auth_card_num");
		SharePManager.getInstance().remove("sp_licai_bonus_num");
		//清空征信报告存储的登录状态
		clearCreditAccountInfo();
		
		// Listeners are told only after every stored value above is gone.
		if(notify&&attachedEvents!=null&&!attachedEvents.isEmpty()) for(AttachedEvent event:attachedEvents) event.onLogoutEvent();
	}
	
	public void addAttachedEvent(AttachedEvent event)
	{
		// Removing before adding moves an already registered listener to the end instead of
		// holding it twice; a null event is ignored.
		if((attachedEvents!=null)&(event!=null)){
			attachedEvents.remove(event);
			attachedEvents.add(event);
		}
		
	}
	public void clearAttachedEvents()
	{
		if(attachedEvents!=null&&!attachedEvents.isEmpty())	attachedEvents.clear();
	}
	
	/**
	 * 是否已登录
	 * @return 登录(true) 未登录(false) 
	 */
	public boolean isLogined()
	{	
		// Both getters reload from storage, so this stays true after a restart while the stored id
		// and ticket are non-empty.
		return !TextUtils.isEmpty(getUserid())&&!TextUtils.isEmpty(getTicket());
	}

	public boolean isNicknameSetted() {
		return true;
	}
	
	public boolean isLoanLogined() {
		// getAccountInfo loads the field first, so the field reads after it see the stored
		// profile; both mobile and realname must be non-empty.
		return getAccountInfo()!=null&&!TextUtils.isEmpty(accountInfo.mobile)&&!TextUtils.isEmpty(accountInfo.realname);
	}
	
	public synchronized void setUserid(String userid)
	{
		// Changes memory only; the stored key is untouched, so getUserid reloads the stored value
		// whenever this field is later empty.
		this.userid = userid;
	}

	public synchronized String getUserid() {
		// A null or empty cache rereads the stored key on every call until a non-empty value is
		// found.
		if (TextUtils.isEmpty(userid)) {
			userid = SharePManager.getInstance().getString(ACCOUNT_USERID);
		}
		return userid;
	}
	
	public synchronized void setTicket(String ticket)
	{
		// Memory only, like setUserid; the stored ticket is not changed.
		this.ticket = ticket;
	}
	
	public synchronized String getTicket() {
		if (TextUtils.isEmpty(ticket)) {
			ticket = SharePManager.getInstance().getString(ACCOUNT_TICKET);
		}
		return ticket;
	}
	
	public synchronized AccountInfo getAccountInfo()
	{
		// Parses the stored JSON on first use; bad JSON is printed and leaves the field null, so
		// the next call tries again.
		if(accountInfo==null)
		{
			try {
				String accountJson = SharePManager.getInstance().getString(ACCOUNT_INFO);
				if(!TextUtils.isEmpty(accountJson)) accountInfo = AccountInfo.fromJson(accountJson);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return accountInfo;
	}

	public void keepAccountInfo()
	{
		keepAccountInfo(accountInfo);
	}
	public void keepAccountInfo(AccountInfo accountInfo)
	{	
		if(accountInfo!=null)
		{
			// Keeps this object itself as the current profile. A nonzero changeJsdShow also calls
			// CommonUtil.setJsdDisable(false), while zero leaves that setting as it is.
			this.accountInfo = accountInfo;
			SharePManager.getInstance().putString(ACCOUNT_INFO, AccountInfo.toJson(accountInfo));
			if(accountInfo.changeJsdShow!=0){
				CommonUtil.setJsdDisable(false);
			}
		}
	}
	
	public void resetAccountInfo()
	{
		// Unlike getAccountInfo, always rereads storage, replacing in-memory changes not yet kept;
		// an empty stored value or bad JSON leaves the field as it was.
		try {
			String accountJson = SharePManager.getInstance().getString(ACCOUNT_INFO);
			if(!TextUtils.isEmpty(accountJson)) accountInfo = AccountInfo.fromJson(accountJson);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
	
	public void restoreAccount() {
		// Overwrites memory from storage even with empty values, and loads the profile only when
		// isLogined then finds both non-empty.
		userid = SharePManager.getInstance().getString(ACCOUNT_USERID);
		ticket = SharePManager.getInstance().getString(ACCOUNT_TICKET);
		if(isLogined())
		{
			try {
				String accountJson = SharePManager.getInstance().getString(ACCOUNT_INFO);
				if(!TextUtils.isEmpty(accountJson)) accountInfo = AccountInfo.fromJson(accountJson);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getMobile()
	{
		// These getters load the profile through getAccountInfo and return a default when none
		// exists: null for mobile, realname, id cards and credit card, an empty string for
		// username, head url and licai title, "0" for the hongbao alert, and zero or false for
		// numbers and flags.
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().mobile:null;
	}
	public void setMobile(String mobile)
	{
		// Memory only: the change is lost unless keepAccountInfo runs later. The profile must
		// already be loaded, as the field is used directly.
		accountInfo.mobile = mobile;
	}
	
	public void keepMobile(String mobile)
	{	
		// Needs a loaded profile; writes the whole profile back after changing one field.
		accountInfo.mobile = mobile;
		keepAccountInfo();
	}
	
	public String getRealname()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().realname:null;
	}
	
	public String getUsername()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().username:"";
	}
	
	public String getHeadUrl()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().head_image_url:"";
	}
	
	public void keepUsername(String username)
	{	
		if(accountInfo!=null){
			accountInfo.username = username;
			keepAccountInfo();
		}else{
			// Loads the stored profile before editing when the field is still null.
			accountInfo = getAccountInfo();
			accountInfo.username = username;
			keepAccountInfo();
		}
	}
	
	public void keepHeadUrl(String url)
	{	
		if(accountInfo!=null){
			accountInfo.head_image_url = url;
			keepAccountInfo();
		}else{
			accountInfo = getAccountInfo();
			accountInfo.head_image_url = url;
			keepAccountInfo();
		}
	}
	public void setRealname(String realname)
	{
		if(accountInfo!=null){
			accountInfo.realname = realname;
			keepAccountInfo();
		}else{
			accountInfo = getAccountInfo();
			// With no stored profile the name is dropped and keepAccountInfo does nothing, since
			// it ignores null.
			if(accountInfo!= null) accountInfo.realname = realname;
			keepAccountInfo();
		}
	}
	
	public void keepRealname(String realname)
	{	
		accountInfo.realname = realname;
		keepAccountInfo();
	}
	
	public String getIdCard()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().id_card:null;
	}
	
	public void setIdCard(String idcard)
	{
		accountInfo.id_card = idcard;
	}


	public String getMaskIdCard()
	{
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().mask_id_card:null;
	}

	public void setMaskIdCard(String maskIdcard)
	{
		accountInfo.mask_id_card = maskIdcard;
	}
	

	
	public void keepIdCard(String idcard)
	{	
		accountInfo.id_card = idcard;
		keepAccountInfo();
	}
	
	public float getYesterdayIncome()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().yesterday_income:0.0f;
	}
		
	public String getLicaiTitle()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().my_licai_title:"";
	}
	
	
	public String getLicaiHongbaoAlert()
	{
		accountInfo = getAccountInfo();
		// Otherwise the value comes from the red_alert sub-object of the profile.
		return accountInfo!=null?getAccountInfo().red_alert.licai_hongbao:"0";
		
	}
	
	public AccountCreditCardInfo getCreditInfo()
	{
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().credit_card:null;
		
	}

	
	public void setYesterdayIncome(float income)
	{	
		accountInfo.yesterday_income = income;
	}
	
	public void keepYesterdayIncome(float income)
	{	
		accountInfo.yesterday_income = income;
		keepAccountInfo();
	}
	
	public float getTotalIncome()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().total_income:0.0f;
	}
	
	public void setTotalIncome(float income)
	{	
		accountInfo.total_income = income;
	}
	
	public void keepTotalIncome(float income)
	{	
		accountInfo.total_income = income;
		keepAccountInfo();
	}
	
	public boolean isAuth()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().is_auth:false;
	}

	public void setAuth(boolean auth)
	{
		accountInfo.is_auth = auth;
	}

	public int isRealAuth()
	{
		accountInfo = getAccountInfo();
		return accountInfo!=null?accountInfo.is_real_auth:0;
	}

	public void setRealAuth(int realAuth)
	{
		accountInfo.is_real_auth = realAuth;
	}
	
	public void keepAuth(boolean is_auth)
	{	
		accountInfo.is_auth = is_auth;
		keepAccountInfo();
	}
	
	public int isSetpwd()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().is_set_password:0;
	}
	
	public void setPwd(int digit)
	{	
		// Does nothing when the profile is not in memory; unlike the getters it does not reload
		// from storage first.
		if(accountInfo!=null)
		{	
			accountInfo.is_set_password = digit;
			keepAccountInfo();
		}
	}
	
	public void keepPwd(int digit)
	{	
		accountInfo.is_set_password = digit;
		keepAccountInfo();
	}
	
	public int getCardStatus()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().card_status:0;
	}
	
	public void setCardStatus(int status)
	{
		accountInfo.card_status = status;
	}
	
	public void keepCardStatus(int status)
	{	
		accountInfo.card_status = status;
		keepAccountInfo();
	}
	
	public int getChangeJsdShow()
	{	
		accountInfo = getAccountInfo();
		return accountInfo!=null?getAccountInfo().changeJsdShow:0;
	}
	
	public void setChangeJsdShow(int changeJsdShow)
	{
		accountInfo.changeJsdShow = changeJsdShow;
	}
	
	public void keepChangeJsdShow(int changeJsdShow)
	{	
		accountInfo.changeJsdShow = changeJsdShow;
		keepAccountInfo();
	}
	
	/**
	 * 获取AccountCreditCardInfo对象
	 */
	public AccountCreditCardInfo getCreditCard(){
		// Returns the same object as getCreditInfo.
		accountInfo= getAccountInfo();
		return accountInfo!=null?accountInfo.credit_card:null;
	}
	
	/**
	 * 获取爬虫，报告等信息对象
	 */
	public AccountCrawlerInfo getCrawlerInfo(){
		accountInfo = getAccountInfo();
		return accountInfo!=null?accountInfo.crawler_info:null;
	}
	
	/**
	 * 异步更新AccountInfo信息
	 */
	public void asyncAccountInfo(Context context,final OnSyncAccountInfoListener listener)
	{
		// Empty map: the request carries no fields of its own.
		HashMap<String, String> params = new HashMap<String, String>();
		HttpRequest httpRequest = new HttpRequest("https://api.example/mapi/userv12/sync",params, true, true, true);
		httpRequest.setSecLevel(1);
		HttpUtilNew.execute(httpRequest,new HttpResponseHandler<AccountInfo>() {
			@Override
			public void onSuccess(AccountInfo info)
					throws Exception {
				// The profile is stored before the listener runs, so the listener sees it through
				// the getters; a null info is not stored.
				keepAccountInfo(info);
				if(listener!=null) listener.onSuccess(info);
			}
				@Override
				protected void onFailure(
						Rong360AppException e) {
					// On failure the stored profile is left unchanged.
					if(listener!=null) listener.onFailure(e);
				}
			});
	}
}
