/*
 * Holds shared constants only: string keys, plus integer codes for payment results, order states,
 * socket message kinds and request identifiers. Nothing is computed here, and there is no state.
 * Every member is a compile-time constant, so Java copies its value into each class that reads it.
 * Changing a value therefore means rebuilding those classes as well. Several request codes share a
 * number, as noted below.
 */
package com.du.qzd.utils;

public class Field {
	/**
	 * String keys. Every value in this class is distinct, so no two keys collide. Matching is
	 * case-sensitive: STOP_POINT is upper case, while START_LAT is lower case.
	 */
	public final static String DEFAULT_LOCAL = "default_local";
	public final static String LOGIN_INFO = "loginInfo";

	public final static String LANGUAGE = "language";

	public final static String NEW_INTENT_TYPE = "NewIntentType";

	/**
	 * All five values begin with onNewIntent_ and differ only after it, so a check on that prefix
	 * alone would match every one of them.
	 */
	public final static String NEWINTENT_REV_CROSS_ORDER = "onNewIntent_Rev_CrossOrder";
	public final static String NEWINTENT_DESTORY_ACCOUNT = "onNewIntent_Destory_account";
	public final static String NEWINTENT_RELASE_TRAVEL = "onNewIntent_Relase_Travel";
	public final static String NEWINTENT_WECHAT_PAY = "onNewIntent_WechatPay";
	public final static String NEWINTENT_RELASE_FREERIDE = "onNewIntent_Relase_FreerideOrder";

	public final static String EXIT_TIP = "exit_tip";

	public final static String STOP_POINT = "STOP_POINT";
	public final static String START_POINT = "START_POINT";
	public final static String START_LAT = "start_lat";
	public final static String START_LNG = "start_lng";
	public final static String STOP_LAT = "stop_lat";
	public final static String STOP_LNG = "stop_lng";

	public final static String START_BUILDING = "START_BUILDING";
	public final static String STOP_BUILDING = "STOP_BUILDING";
	public final static String USER_DETAIL = "user_detail";
	public final static String ADDRESS = "ADDRESS";
	public final static String ACCOUNT_INFO = "account_info";

	public final static String START_INTENT_ACTION = "START_INTENT_ACTION";

	public final static String MESSAGE = "MESSAGE";
	public final static String DATA = "data";

	public final static String BANNER_CONF = "banner_config";
	public final static String SERVICE_CONF = "service_conf";

	/**
	 * Two payment results, 1 and 2; the value 0 is neither of them.
	 */
	public final static int PayCode_Success = 1;
	public final static int PayCode_Fail = 2;

	public final static String PAY_CODE = "paycode";

	/**
	 * Order states run from 0 to 10 with no gaps, one value each. 0 means OrderFinish, not a
	 * neutral default, so an int field left at Java's default of 0 reads as a finished order.
	 */
	public final static int OrderFinish = 0;
	public final static int OrderRelase = 1;
	public final static int OrderShuttle = 2;
	public final static int OrderDiverArrive = 3;
	public final static int OrderInCar = 4;
	public final static int OrderNoPay = 5;
	public final static int OrderPayComplete = 6;
	public final static int OrderClientCancle = 7;
	public final static int OrderError = 8;
	public final static int OrderDiverCancle = 9;
	public final static int OrderCancleCost = 10;

	/**
	 * Socket message kinds run from 1 to 9, one value each, so 0 matches none of them.
	 */
	public final static int SOCKET_P_UIFLUSH = 1;
	public final static int SOCKET_D_DISTANCE_FLUSH = 2;
	public final static int SOCKET_P_D_AGREE_P = 3;
	public final static int SOCKET_D_REFUSE_P = 4;
	public final static int SOCKET_D_P_PAY = 5;
	public final static int SOCKET_D_PTOD_STATE = 6;
	public final static int SOCKET_D_REFUSE_D_STATE = 7;
	public final static int SOCKET_P_ORDER_AGREE = 8;
	public final static int SOCKET_P_FLUSH_USERINFO = 9;

	/***************************************************************************************************************************************************/
	/* 网络请求 */
	/***************************************************************************************************************************************************/
	public final static int RetCode_PhoneState = 1;
	/**
	 * Has the same value, 2, as RetCode_VerifyCode below. Java rejects two case labels with equal
	 * values in one switch, so a switch cannot tell these two apart.
	 */
	public final static int RetCode_UserDetail = 2;
	public final static int RetCode_VerifyCode = 2;

	public final static int RetCode_FastRegist = 5;
	public final static int RetCode_Login = 4;
	public final static int RetCode_AssessService = 6;
	public final static int RetCode_CancelFastOrder = 7;
	public final static int RetCode_CountPrice = 8;

	public final static int RetCode_NearbyCar = 9;
	public final static int RetCode_CheckFast = 10;
	public final static int RetCode_PayCancel = 11;
	public final static int RetCode_PayAment = 12;
	public final static int RetCode_PayWechat = 13;
	/**
	 * Equal to RetCode_PayWechat (13).
	 */
	public final static int RetCode_PayAlipay = 13;
	public final static int RetCode_FastCarInfo = 14;
	public final static int RetCode_FastDriverInfo = 15;
	public final static int RetCode_PublishFast = 16;

	public final static int RetCode_Station = 17;
	public final static int RetCode_RelaseFreeRide = 18;
	public final static int RetCode_FreeRideOrder = 19;
	public final static int RetCode_FreeRideList = 20;

	public final static int RetCode_SameWayDriver = 21;
	public final static int RetCode_BookDriver = 22;
	public final static int RetCode_CancelTravel = 23;
	public final static int RetCode_RelaseTravelOrder = 24;
	public final static int RetCode_SharePassenger = 25;
	public final static int RetCode_GetDriverInfoCenter = 26;

	public final static int RetCode_ForgetPassword = 27;
	public final static int RetCode_RefuseDriver = 28;
	public final static int RetCode_GetAllOrder = 29;
	public final static int RetCode_ModifyPassword = 30;

	public final static int RetCode_DestoryAccount=32;
	public final static int RetCode_ModifyPhone=33;
	public final static int RetCode_GetSuduCarInfo=34;
	/**
	 * Equal to RetCode_GetSuduCarInfo (34).
	 */
	public final static int RetCode_UploadHead=34;

	public final static int RetCode_StartFastDrivers=35;
	public final static int RetCode_StopFastDrivers=36;
	public final static int RetCode_DriverRefresh=37;

	/**
	 * Codes 37 to 40 each appear twice: DriverRefresh and BindBankCard share 37, GetBankCard and
	 * DriverCancelFastOrder share 38, QueryCancelCount and DrawCash share 39, and DriverAssess and
	 * FastDriverGetCancelCount share 40.
	 */
	public final static int RetCode_BindBankCard=37;
	public final static int RetCode_GetBankCard=38;
	public final static int RetCode_DriverCancelFastOrder=38;

	public final static int RetCode_QueryCancelCount=39;
	public final static int RetCode_DrawCash=39;
	public final static int RetCode_DriverAssess=40;

	public final static int RetCode_FastDriverGetCancelCount=40;
	public final static int RetCode_FastDriveRoutOfContactPassenger=41;
	public final static int RetCode_FastTradeLog=42;
	public final static int RetCode_CheckVersion=43;

	public final static int RetCode_DrvierRercharOrderSign=44;
	public final static int RetCode_QueryArea=45;
	public final static int RetCode_PopAds=46;
	public final static int RetCode_UnBindBank=47;
	public final static int RetCode_CountPriceRule=48;

	public final static int RetCode_Other_UploadLog=49;
	public final static int RetCode_Subscript_Topic=50;
	public final static int RetCode_TradeDetail=51;

}
