/*
 * Carries one push message as a Parcelable so it can be passed between Android components,
 * together with the int codes that its type field is compared against. The no-argument constructor
 * fills in default values, and the Parcel constructor and writeToParcel turn the object into a
 * parcel and back. Those two methods must list the fields in the same order, because a parcel
 * stores only values in sequence and no field names. CREATOR is the hook Android uses to rebuild
 * instances from a parcel.
 */
package com.bravirel.app.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PushInfo implements Parcelable{
	public int notificationId;  // 通知栏的ID
	
	
	public static final String BUNDLE_PUSH_INFO = "bundle_push_info";
	
	
	//信用卡进度推送
	public static final int PUSH_TYPE_CREDIT_CARD_PROGRESS = 1;
	//贷款进度推送
	public static final int PUSH_TYPE_LOAN_PROGRESS = 2;
	//速贷还款提醒推送
	public static final int PUSH_TYPE_FAST_LOAN_REPAYMENT = 3;
	//活动推送
	public static final int PUSH_TYPE_PROMOTION_WEB = 4;
	//文章推送
	public static final int PUSH_TYPE_ARTICLE_CONTENT = 5;
	//产品推荐
	public static final int PUSH_TYPE_LICAI_PRODUCT = 6;
	//信用卡进度推送
	public static final int PUSH_TYPE_CREDIT_CARD_PROGRESS_NEW = 7;
    //账单明细
    public static final int PUSH_TYPE_CREDIT_BILL = 8;
    //贷款进件
    public static final int PUSH_TYPE_LOAN_JINJIAN = 9;
    /**
     * Codes 10 and 12 have no label here, and the list skips some numbers. Always check the whole
     * list for a value before you reuse it.
     */
    public static final int PUSH_TYPE_CREDIT_REPORT_REMIND = 10;
    public static final int PUSH_TYPE_LICAI_BONUSES_REMIND = 12;
    //公积金提醒
    public static final int PUSH_TYPE_GONGJIJIN_REMIND = 13;
    //社保提醒
    public static final int PUSH_TYPE_SHEBAO_REMIND= 14;

    //理财新闻内容
    public static final int PUSH_TYPE_LICAI_NEWS_CONTENT = 15;

    //贷款进件
    public static final int PUSH_TYPE_LOAN_JINJIAN_PAGE = 16;

    //今日还款
    public static final int PUSH_TYPE_TODAY_PAYBACK= 17;

    public static final int PUSH_TYPE_LOAN_PERSONAL = 21;

    public static final int PUSH_TYPE_GOLD_CLOUD_LOAN_REPAYMENT = 22;

    public static final int PUSH_TYPE_GOLD_CLOUD_LIUSHI_USER = 23;

    public static final int PUSH_TYPE_GOLD_CLOUD_OLD_USER = 24;

    //信用检测
    public static final int PUSH_TYPE_CHECK_CREDIT = 25;

    public static final int PUSH_TYPE_CENTRAL_BANK_REPORT_QUERY = 26;

    public static final int PUSH_TYPE_ACCUMULATION_FUND_QUERY = 27;

    public static final int PUSH_TYPE_SOCIAL_SECURITY_QUERY = 28;

    //信用卡资料完成提醒
    public static final int PUSH_TYPE_CREDIT_COMPLETION_REMIND = 29;

    public static final int PUSH_TYPE_GOLD_USER_FULL = 30;

    public static final int PUSH_TYPE_CREDIT_SELECT = 31;//信用精选push

    public static final int PUSH_TYPE_BBS_DES_MESSAGE_LIST = 32;

    /**
     * This value is out of numeric order: 41 is the highest code, not 40 further down. A new code
     * must not be chosen by adding one to the last line.
     */
    public static final int PUSH_TYPE_BBS_DES = 41;//帖子push

    public static final int PUSH_TYPE_CENTRAL_INCOME = 36;

    //信用贷款导入
    public static final int PUSH_TYPE_CREDIT_JD = 37;//京东导入成功
    public static final int PUSH_TYPE_CREDIT_ZHIFUBAO = 38;//支付宝导入成功
    public static final int PUSH_TYPE_CREDIT_OPERARION = 39;//运营商导入成功
    public static final int PUSH_TYPE_CREDIT_MORE_TWO = 40;//导入2个以上

	public static final String NOTIFICATION_ID_PREFIX = "91";  // 通知栏的ID前缀
	

	public String taskId;
	public String pushId;
	public String alert;
	public String id;
	public String title;
	public String product;
	public int type;
	public String source;
	public String url;
	public String data;
	public long msgId;
	public String account_id;
	public int s;
	public String o;
	public String times;
	public String ut;
	public String bank_name;
	public String bank_id;
	public String tid;
	
	/**
	 * Sets the numeric fields to 0 and most strings to "", so callers can read them without null
	 * checks. taskId, bank_name and bank_id are not assigned here and stay null.
	 */
	public PushInfo(){
		this.notificationId = 0;
		this.pushId = "";
		this.alert = "";
		this.id = "";
		this.title = "";
		this.product = "";
		this.type = 0;
		this.source = "";
		this.url = "";
		this.data = "";
		this.msgId = 0;
		this.account_id = "";
		this.s = 0;
		this.o = "";
		this.times = "";
		this.ut = "";
		this.tid = "";
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: an int, six strings, the
	 * int type, three strings, the long msgId, a string, the int s, then five strings. If a field
	 * is added or moved on one side only, every later read gets the wrong value. For example, type
	 * would be read from the slot that holds title.
	 */
	protected PushInfo(Parcel in) {
		notificationId = in.readInt();
		taskId = in.readString();
		pushId = in.readString();
		alert = in.readString();
		id = in.readString();
		title = in.readString();
		product = in.readString();
		type = in.readInt();
		source = in.readString();
		url = in.readString();
		data = in.readString();
		msgId = in.readLong();
		account_id = in.readString();
		s = in.readInt();
		o = in.readString();
		times = in.readString();
		ut = in.readString();
		bank_name = in.readString();
		bank_id = in.readString();
		tid = in.readString();
	}

	/**
	 * Android finds this public static field by the name CREATOR when it unparcels a PushInfo.
	 * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
	 * slots are all null.
	 */
	public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
		@Override
		public PushInfo createFromParcel(Parcel in) {
			return new PushInfo(in);
		}

		@Override
		public PushInfo[] newArray(int size) {
			return new PushInfo[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored. Parcel.writeString accepts null, so the fields that the
	 * default constructor leaves null come back as null after the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(notificationId);
		dest.writeString(taskId);
		dest.writeString(pushId);
		dest.writeString(alert);
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(product);
		dest.writeInt(type);
		dest.writeString(source);
		dest.writeString(url);
		dest.writeString(data);
		dest.writeLong(msgId);
		dest.writeString(account_id);
		dest.writeInt(s);
		dest.writeString(o);
		dest.writeString(times);
		dest.writeString(ut);
		dest.writeString(bank_name);
		dest.writeString(bank_id);
		dest.writeString(tid);
	}
}
