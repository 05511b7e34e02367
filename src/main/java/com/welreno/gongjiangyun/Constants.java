/*
 * Holds app-wide key names for stored values, fixed page addresses and two mutable server
 * addresses. init overwrites LIVE_ADDRESS and BASE_URL according to a stored environment code, so
 * any code that reads those two fields before init runs sees the initial values assigned here.
 */
package com.welreno.gongjiangyun;

import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.SPUtils;

public class Constants {


    public static final String APPLICATION_BANNR = "applicationbanner";
    public static final String HOME_BANNR = "homebanner";
    public static final String HOME_COURSE = "homecourse";
    public static final String HOME_TAB = "hometab";
    public static final String CHAT_INFO = "chatInfo";

    public static final String LOGIN_USERNAME = "userName";
    public static final String LOGIN_PASSWORD = "password";
    public static final String LOGIN_FIRSH = "firstLogin";
    public static final String LOGOUT = "logout";

    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGIN_INFO = "logininfo";
    public static final String USERINFO = "userInfo";
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String ROOM = "room";
    /**
     * ENVIRONMENT is the key init reads through SPUtils; if this string changed, a previously
     * stored choice would no longer be found and init would use the default code.
     */
    public static final String ENVIRONMENT = "environment";
    public static final String ICON_URL ="icon_url" ;

    /**
     * BASE_URL and LIVE_ADDRESS are not final because init reassigns both of them at startup.
     */
    public static String BASE_URL = "http://203.0.113.10:8081/";

    public static String LIVE_ADDRESS = "http://sit.campus.example/";

    //检测更新地址（被解析数据的地址）
    public static String UPDATE_URL = "http://files.example/update.txt";


    public static final String WECHATAPPID = "YOUR_WECHAT_APP_ID";

    //用户协议  id
    public static final String HTML_SERVICE = "https://sit.campus.example/static/user_agreement/index.html?id=25";

    //隐私政策  id
    public static final String HTML_PRIVATE = "https://sit.campus.example/static/user_agreement/index.html?id=24";

    //请假指引  id
    public static final String HTML_LEVE = "http://m.campus.example/static/leave_guide/index.html";


    public static final String SELECT_TRANSACTION_TIME="selectTransactionTime";

    public static final String SELECT_YKTTRANSACTION_TIME="selectYktTransactionTime";

    public static final String SELECT_YKTTRANSACTIONCHARGE_TIME="selectYktTransactionChargeTime";


    public static final String SELECT_CONSUME_TIME="selectConsumeTime";

    public static final String SELECT_ELECRECHARGE_TIME="selectElectricityChargeTime";

    public static int DEVICE_FIRM = -1;

    /**
     * Reads the environment code with a default of 1, so nothing stored selects the first branch.
     * Codes 1, 2 and 3 each have their own branch; any other value, such as 0 or 4, falls through
     * to the last branch, which uses the same host for both fields.
     */
    public static void init() {
        // The stored value is cast to int, so it must have been saved as an integer.
        int environment = (int) SPUtils.get(Constants.ENVIRONMENT, 1);
        if (environment == 1) {//线上
            String localhost = "http://m.campus.example/";
            Constants.LIVE_ADDRESS = localhost;
            String localhost1 = "http://203.0.113.10:8081/";
            Constants.BASE_URL = localhost1;
            LogUtil.e("Constants", "线上");

        } else if (environment == 2) {//测试
            String sit_host = "http://sit.campus.example/";
            Constants.LIVE_ADDRESS = sit_host;
            String sit_host1 = "http://203.0.113.20:8081";
            Constants.BASE_URL = sit_host1;
            LogUtil.e("Constants", "测试");
        }else if (environment == 3) {//验收环境
            String pre_host = "http://svt.campus.example/";
            Constants.LIVE_ADDRESS = pre_host;
            String pre_host1 = "http://203.0.113.30:8081/";
            Constants.BASE_URL = pre_host1;
        } else {//预生产
            String pre_host = "http://release.campus.example/";
            Constants.LIVE_ADDRESS = pre_host;
            String pre_host1 = "http://release.campus.example/";
            Constants.BASE_URL = pre_host1;
        }
    }
}
