/*
 * Builds every server endpoint URL the client calls as string constants, all derived from one
 * root: the system property garrador.api, or a local default when it is unset. Each endpoint is
 * BASEPATH followed by a controller/action pair, grouped by feature: login and passwords, personal
 * centre and messages, ride hailing, orders and payment, wallet, account binding and referral
 * levels. The fields are static initialisers evaluated once, when the class loads, so the property
 * must be set before any code first touches Constant; changing BASEPATH2 or BASEPATH afterwards
 * does not rewrite URLs already built.
 */
package com.garrador.client.network;

/**
 * 接口地址: the server's root comes from the system property garrador.api
 */
public class Constant {
    //服务器根地址，无结尾斜杠
    public static String BASEPATH2 = System.getProperty("garrador.api", "http://127.0.0.1:8080");
    /**
     * Every endpoint below is concatenated onto this value, which is why the root carries no
     * trailing slash and this adds the routing prefix; a root R gives
     * R/index.php?s=/App/Login/loginnew for LOGINNEW.
     */
    public static String BASEPATH = BASEPATH2 + "/index.php?s=/App/";

    //登录、注册、密码
    public static String LOGINNEWGET = BASEPATH + "Login/loginnewget";
    public static String LOGINNEW = BASEPATH + "Login/loginnew";
    public static String REGIYZMPATH = BASEPATH + "Login/regiyzm";
    public static String REGISTERPATH = BASEPATH + "Login/register";
    public static String RETRPASSWORDYZMPATH = BASEPATH + "Login/retryzm";
    public static String RETRPASSWORDPATH = BASEPATH + "Login/retrpassword";
    public static String XIUGAIMIMAREQUESTPATH = BASEPATH + "Login/xiugaimima";
    public static String SHEMHMING = BASEPATH + "App/shengming";
    public static String APPUPDATEUSERCHECKPATH = BASEPATH + "App/updatecheck";

    //个人中心
    public static String GETPERSONINFOPATH = BASEPATH + "User/personinfo";
    public static String SAVENICKNAMEPATH = BASEPATH + "User/savenickname";
    public static String DIAPHONEREQUESTPATH = BASEPATH + "App/diaphone";
    public static String SHANGANDJIU = BASEPATH + "App/shangandjiu";
    public static String PERSONMSGREQUESTPATH = BASEPATH + "Msg/personmsg";
    public static String PERSONMSGOKPOPREQUESTPATH = BASEPATH + "Msg/personmsgok";
    public static String MYMSGINFOHAVEREQUESTPATH = BASEPATH + "Msg/mymsg";
    public static String MYMSGCLEARREQUESTPATH = BASEPATH + "Msg/mymsgclear";
    public static String FEEDBACKREQUESTPATH = BASEPATH + "User/feedback";

    //叫车
    public static String NEARDRIVERS = BASEPATH + "Order/neardrivers";
    public static String NORMALPRICEREQUESTPAYH = BASEPATH + "Order/normalprice";
    public static String NORCHECKISORDERINGPATH = BASEPATH + "Order/checkordering";
    public static String NORMALXDREQUESTPATH = BASEPATH + "Order/normalxd";
    public static String NORWAITREQUESTPATH = BASEPATH + "Order/norwait";

    //订单、支付、评价
    public static String ORDERWHOLEREQUESTPATH = BASEPATH + "Order/orderwhole";
    public static String ORDERINGREQUESTPATH = BASEPATH + "Order/ordering";
    public static String ORDERLICHENG = BASEPATH + "Order/orderlicheng";
    public static String DRIVERINFO = BASEPATH + "Pay/driverinfo";
    public static String ORDERPAYXIANXIAPAY = BASEPATH + "Pay/xianxiapay";
    public static String PAYMONEY = BASEPATH + "Pay/alipay";
    public static String PAYWEIXIN = BASEPATH + "Pay/weixin";
    public static String USERPINGJIA = BASEPATH + "Order/pingjia";

    //钱包、绑定、分销
    public static String USERMONEY = BASEPATH + "Money/usermoney";
    public static String USERRETURN = BASEPATH + "Money/userreturn";
    public static String USERRE1 = BASEPATH + "Money/userre1";
    public static String SIJITIXIAN1 = BASEPATH + "Money/tixian";
    public static String TRANSLATIONRECORD = BASEPATH + "Money/record";
    public static String BINDACCOUNTGETDATAREQUESTCODE = BASEPATH + "Bind/getdata";
    public static String ZHIFUBAOBANGDING = BASEPATH + "Bind/zhifubao";
    public static String WEIXINBANGDING = BASEPATH + "Bind/weixin";
    public static String BINDYINHANGKA = BASEPATH + "Bind/yinhangka";
    public static String THREEFENXIAO = BASEPATH + "Fen/threefenxiao";
    public static String THREEYAO = BASEPATH + "Fen/threeyao";
    public static String TWOFEN = BASEPATH + "Fen/twofen";
    public static String MYTWO = BASEPATH + "Fen/mytwo";
    public static String MYTHREE = BASEPATH + "Fen/mythree";

    //订单页的三个标签
    public static String[] tabs = {"全部", "进行中", "已完成"};

    //头像拍照文件名与裁剪大小
    public static String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * Square crop size for the avatar photo, 480 by 480 as the comment above says.
     */
    public static int output_X = 480;
    public static int output_Y = 480;
}
