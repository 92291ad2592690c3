/*
 * Holds the server endpoint table as static strings: one absolute site root, one absolute WeChat
 * OAuth token address, and many relative paths that either select a backend service through the
 * service query parameter or name a payment notify script. The class cannot be instantiated, so
 * every value is read statically. The fields are public and not final, so any code can reassign
 * one at runtime and every later reader sees the new value.
 */
package cn.cyronor.qianyuan.carwash.res;

public final class UrlRes {

    /**
     * Private and throwing, so neither ordinary construction nor reflective construction can
     * produce an instance.
     */
    private UrlRes() {
        throw new Error("Do not need instantiate!");
    }
    /* 域名 */
    public static String HOME_URL = "https://www.carservice.example/";
    /* 微信登录 code 换 access_token */
    public static String WX_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Relative paths here and below carry no leading slash, so they fit directly after HOME_URL's
     * trailing slash; the two article entries use a different script than the index.php service
     * calls.
     */
    public static String Yanghu_list = "jiekou/Public/xiche/index.php?service=Zaxiang.Zhishi"; //养护知识列表
    public static String Yanghu_Msg = "wenzhang.php/index/zhishi"; //养护知识内容

    /**注册登录*/
    public static String SendSms = "jiekou/Public/xiche/index.php?service=Login.SendSmsDy"; //获取验证码
    public static String Register = "jiekou/Public/xiche/index.php?service=Login.Zhuce1"; //注册
    public static String Login = "jiekou/Public/xiche/index.php?service=Login.UserLogin"; //手机号登录 密码登录
    public static String wx_Login = "jiekou/Public/xiche/index.php?service=Login.ThirdUserLogin"; //微信登录

    public static String binding_phone = "jiekou/Public/xiche/index.php?service=Yonghu.BindMobile";  //绑定手机号
    public static String is_binding_phone = "jiekou/Public/xiche/index.php?service=Yonghu.Mobile_yn";  //根据手机号查询是否绑定了微信
    public static String ChangePwd = "jiekou/Public/xiche/index.php?service=Login.UserChangePasswor";
    public static String ForGet = "jiekou/Public/xiche/index.php?service=Login.UserResetPass"; //忘记密码

    /**选择服务*/
    public static String CarFuwuList = "jiekou/Public/xiche/index.php?service=Yonghu.ServiceList";

    /**车辆信息*/
    public static  String AddCarmMsg = "jiekou/Public/xiche/index.php?service=Yonghu.Cheliangadd"; //添加车辆信息
    public static String CarmMsgShow = "jiekou/Public/xiche/index.php?service=Yonghu.CheliangXinxi"; //显示车辆信息
    public static String CarmMsgdel = "jiekou/Public/xiche/index.php?service=Yonghu.Car_del"; //删除车辆

    /**终点/手动填写/周边地址*/
    public static String Address = "jiekou/Public/xiche/index.php?service=Jishi.Address_s"; //终点/手动填写 /附近网点地址
    public static String NearbyWaiter = "jiekou/Public/xiche/index.php?service=Order.User_weizhi"; //列出地址附近洗车员

    /**收货地址*/
    public static String AddressAdd = "jiekou/Public/xiche/index.php?service=Order.Address_add"; //增加收货地址
    /**
     * AddressDel and AddressList have no labels; their service names follow the Order.Address_
     * prefix shared by the add and default-setting entries.
     */
    public static String AddressDel = "jiekou/Public/xiche/index.php?service=Order.Address_del";
    public static String AddressList = "jiekou/Public/xiche/index.php?service=Order.Address_list";
    public static String SetDefAddress = "jiekou/Public/xiche/index.php?service=Order.Address_moren"; //设置默认地址

    /**优惠券*/
    public static String CouponList = "jiekou/Public/xiche/index.php?service=Yonghu.Youhuiquan"; //优惠券列表

    /**提交订单*/
    public static String Order = "jiekou/Public/xiche/index.php?service=Order.Xia_order1"; //立即洗车 下单
    /**
     * Order and BookOrder differ only in the trailing number of the service name, Xia_order1
     * versus Xia_order2.
     */
    public static String BookOrder = "jiekou/Public/xiche/index.php?service=Order.Xia_order2"; //预约 提交订单
    public static String CouponApply = "jiekou/Public/xiche/index.php?service=Order.Youhuiquan"; //使用优惠券生成订单
    public static String CancelOrder = "jiekou/Public/xiche/index.php?service=Order.Quxiao_order"; //取消订单
    /**
     * AppPay and balancePay hold identical paths in separate non-final fields, so reassigning one
     * leaves the other unchanged.
     */
    public static String AppPay = "jiekou/Public/xiche/index.php?service=Order.Done"; /*平台余额付款接口*/
    public static  String OrderList = "jiekou/Public/xiche/index.php?service=Yonghu.Order_list"; //订单列表
    public static String OrderDatail = "jiekou/Public/xiche/index.php?service=Yonghu.Order_detail";//订单详情
    public static String UserInfoChange = "jiekou/Public/xiche/index.php?service=Yonghu.UserInfoEdit";//修改个人信息
    public static String UserInfo = "jiekou/Public/xiche/index.php?service=Yonghu.GErenxinxi";//获取个人信息
    public static String UserEvaluate = "jiekou/Public/xiche/index.php?service=Yonghu.Order_pinglun";//订单评价
    /**
     * The numeric suffix is shared across the WeChat and Alipay entries: 1 goes with order
     * payment, 2 with recharge, 3 with deposit, and all of them target notify scripts instead of
     * the index.php service router.
     */
    public static String WxPay = "wx_notify.php/diaoyong/wx_pay1";//微信支付-------------------------------------下单支付
    public static String CzOrder = "jiekou/Public/xiche/index.php?service=Yonghu.Chongzhi";//充值订单
    public static String WxPay2 = "wx_notify.php/diaoyong/wx_pay2";//微信支付-------------------------------充值支付
    public static String DepositOrder = "jiekou/Public/xiche/index.php?service=Yonghu.Jiaoyajin";//交押金订单
    public static String WxPay3 = "wx_notify.php/diaoyong/wx_pay3";//微信支付------------------------------交押金支付
    public static String DepositTx = "jiekou/Public/xiche/index.php?service=Yonghu.Tixian";//押金退现
    public static String DepositState = "jiekou/Public/xiche/index.php?service=Yonghu.Yajin_yn";//判断是否交了押金
    public static  String RECHARGE_record = "jiekou/Public/xiche/index.php?service=Yonghu.Chongzhi_log";//充值记录
    public static String ZfbPay1 = "alipay_notify.php/pay/alipay1";//支付宝 下单-----------------------下单支付
    public static String ZfbPay2 = "alipay_notify.php/pay/alipay2";//支付宝 充值----------------------充值支付
    public static String ZfbPay3 = "alipay_notify.php/pay/alipay3";//支付宝 押金----------------------交押金支付


    public static String balancePay = "jiekou/Public/xiche/index.php?service=Order.Done"; /*平台余额付款接口*/
    public static String zhicu_record = "jiekou/Public/xiche/index.php?service=Yonghu.Xiaofei_log";//支出记录
    public static String service_xieyi = "jiekou/Public/xiche/index.php?service=Zaxiang.Tiaokuan";//服务协议
    public static String use_notes = "jiekou/Public/xiche/index.php?service=Zaxiang.Xuzhi";//使用说明
    /**
     * use_notes2 repeats use_notes' service name Zaxiang.Xuzhi, so both entries reach the same
     * service even though their labels differ.
     */
    public static String use_notes2 = "jiekou/Public/xiche/index.php?service=Zaxiang.Xuzhi";//使用须知
    public static String yijian_fankui = "jiekou/Public/xiche/index.php?service=Zaxiang.Fankui1";//意见反馈
    public static String lun_bo = "jiekou/Public/xiche/index.php?service=Zaxiang.Lunbotu";//轮播图

    /**银行卡*/
    public static String del_card = "jiekou/Public/xiche/index.php?service=Yonghu.Yinhangka_del"; //删除银行卡
    /**
     * add_card, del_card and is_add_card share the Yinhangka stem, and the _yn suffix marks a
     * yes-or-no check here as in DepositState and is_binding_phone.
     */
    public static String add_card = "jiekou/Public/xiche/index.php?service=Yonghu.Yinhangka"; //添加银行卡
    public static String is_add_card = "jiekou/Public/xiche/index.php?service=Yonghu.Yinhangka_yn"; //判断是否添加了银行卡

}
