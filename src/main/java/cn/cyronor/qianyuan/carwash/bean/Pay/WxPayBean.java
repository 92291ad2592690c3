/*
 * Only the nested ArrBean is defined, and the outer class has no fields, so the "arr" object has
 * to be parsed into ArrBean directly. ArrBean carries the values that a WeChat PayReq needs.
 */
package cn.cyronor.qianyuan.carwash.bean.Pay;

/**
 * Reply of the WeChat pay calls (wx_pay1/2/3); the app reads only "arr", the PayReq fields.
 */
public class WxPayBean {

    public static class ArrBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Unlike the other fields this is an int; a seconds value fits in it, but PayReq takes
         * text, so String.valueOf is needed.
         */
        private int timestamp;
        /**
         * The signature covers the other fields, so they must be passed on exactly as received.
         */
        private String sign;

        public String getAppid() { return appid; }
        public void setAppid(String appid) { this.appid = appid; }
        public String getPartnerid() { return partnerid; }
        public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
        public String getPrepayid() { return prepayid; }
        public void setPrepayid(String prepayid) { this.prepayid = prepayid; }
        public String getNoncestr() { return noncestr; }
        public void setNoncestr(String noncestr) { this.noncestr = noncestr; }
        public int getTimestamp() { return timestamp; }
        public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
    }
}
