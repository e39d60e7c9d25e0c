/*
 * Holds shared values used across the app: intent extra keys, user-facing messages, numeric type
 * codes, notification and GPS service identifiers, and location intervals. Nearly all are static
 * final, so callers read them as fixed values; two strings at the top are not final.
 */
package com.bs.erp.common;

public class Constants {

    /**
     * These two strings are not final, so any code can reassign them at runtime, unlike the rest
     * of this class.
     */
    public static String EXTRA_TYPE_PICKER_CHECKER = "pick_check";
    public static String TRIP_TYPE_FULFILLMENT = "FM";
    /**
     * Picker and checker are told apart by these distinct ints, 1 and 2.
     */
    public static final int TYPE_PICKER = 1;
    public static final int TYPE_CHECKER = 2;

    public static final String EXTRA_SELECTED_OUTLET_ID = "selected_outlet_id";

    public static final String MSG_SERVER_TIME = "Please check your mobile time or sync once";
    public static final String MSG_NO_INTERNET = "Please connect to internet first";
    public static final String MSG_NO_WHATSAPP = "Please install whatsapp first";
    public static final String NO_LOCATION = "Location not found, please try again later";
    public static final String PRINTER_SMALL_VERSION = "v1";
    public static final String PRINTER_BIG_VERSION = "v2";

    public static final String CLOSE = "Close";
    public static final String CALL = "Call";
    public static final String CONFIRMATION = "Confirmation";
    public static final String YES = "Yes";
    public static final String NO = "No";

    public static final String SELECT_OPTION = "Please select option";
    public static final String SYNC_PENDING = "Data sync is pending ";

    public static final String EXTRA_ROLE_ID = "roleId";
    public static final String EXTRA_EMP_ID = "empId";
    public static final String EXTRA_EMP_NAME = "empName";
    public static final String EXTRA_STAFF_ID = "staffID";
    public static final String EXTRA_TRIP_NO = "tripNo";
    public static final String EXTRA_ORDER_TYPE = "order_type";
    public static final String EXTRA_TRIP_NO_VAN = "trip_no_van";
    public static final String EXTRA_SITE_CODE_VAN = "site_code_van";
    public static final String EXTRA_SITE_PARTY_TYPE_VAN = "site_party";
    public static final String EXTRA_SITE_ID_VAN = "site_id_van";
    public static final String EXTRA_FROM_VAN = "from_van";

    public static final String ADD_NOTE = "add_note";
    public static final String NOTE = "note";

    public static final String USER = "user";

    public static final String EXTRA_DELIVERY_CANCEL = "delv_status";
    public static final String STATUS_DELIVERY_CANCEL = "delv_cancelled";


    //GRV Type
    public static final int GRV_TYPE = 2;
    /**
     * Good returns use 2 and bad use 1; GRV_G and GRV_B repeat those same values, and GRV_TYPE
     * also equals 2.
     */
    public static final int GRV_GOOD_TYPE = 2;
    public static final int GRV_BAD_TYPE = 1;
    public static final int GRV_G = 2;
    public static final int GRV_B = 1;

    public static final String ATTENDANCE = "attendance";
    public static final String PARTNER = "partner";
    public static final String OUTLET = "outlet";
    public static final String SIGNATURE = "signature";

    public static final String CHEQUE_FILE = "cheque_file";
    public static final String CHEQUE_IMAGE = "cheque_image";
    public static final String ONLINE_FILE = "online_file";
    public static final String ONLINE_IMAGE = "online_image";
    public static final String LEAVE_FILE = "leave_file";

    public static final String VAN_SALES_SUMMARY = "van_sale_sum";
    public static final String shop_list= "shop_list";

    public static final String company_list= "company_list";

    public static final int CAMERA_REQUEST = 34;

    //ORDER TYPE
    public static final int ORDER_TYPE = 1;
    public static final int PREV_DUE_ORDER_TYPE = 15;

    /**
     * The notification id is an int, while the channel id is a separate string; the two are used
     * in different places and need not match.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final String NOTIFICATION_CHANNEL_ID = "1002";
    public static final String NOTIFICATION_CHANNEL_NAME = "spro_channel_name";
    /**
     * INTERVAL is twice INTERVAL_FASTER: 10000 against 5000.
     */
    public static final long INTERVAL = 10000L;
    public static final long INTERVAL_FASTER = 5000L;

    /**
     * These three action strings must stay distinct, because each names a different GPS service
     * request.
     */
    public static final String ACTION_GPS_START_BACKGROUND = "GPS_SERVICE_RESUME";
    public static final String ACTION_GPS_START_SINGLE = "GPS_SERVICE_START_NORMAL";
    public static final String ACTION_GPS_STOP = "GPS_SERVICE_STOP";
    /**
     * The GPS notification channel has its own id and name, separate from the general channel
     * above.
     */
    public static final String NOTIFICATION_GPS_CHANNEL_ID = "needs.bs.erp.gps";
    public static final String NOTIFICATION_GPS_CHANNEL_NAME = "Needs GPS";


    //Validation Messages
    public static final String NO_PIC = "Please take a picture first";
    public static final String ALREADY_DELIVERED = "This Invoice Already Delivered !";
    public static final String NO_DATA_LIST = "There is no data in your list !";
    /**
     * The 7% figure appears only in this message text; any limit enforced elsewhere must be kept
     * in step by hand.
     */
    public static final String SP_DIS_ERR = "You are not allowed to give more than 7% discount";

    //Report
    public static final String REPORT = "Report";

    //Common
    public static final String NO_DATA = "No Data Found";

    //Payment Types
    public static final String PAYMENT_TYPES_CASH = "Cash";
    public static final String PAYMENT_TYPES_CHEQUE = "Cheque";
    public static final String PAYMENT_TYPES_ONLINE = "Online";
    /**
     * A label for a combined payment, separate from the three single-method labels.
     */
    public static final String PAYMENT_TYPES_CASH_AND_CHEQUE = "Cash + Cheque";

    //Payment Types for discount and credit excess
    public static final int CASH_TYPE = 1;
    public static final int CASH_CREDIT_EXCESS_TYPE = 19;

    public static final String TO = "to";

    public static final String house_rent = "house_rent";
    public static final String product_list = "product_list";

    /**
     * Three more numeric codes: 43, 42 and 40; each one is distinct.
     */
    public static final int Cash_EX = 43;
    public static final int Cash_ST = 42;
    public static final int Credit_EX = 40;

    /**
     * The extra key under which a password-change token is passed.
     */
    public static final String EXTRA_CHANGE_PASS_TOKEN = "pass_token";

}
