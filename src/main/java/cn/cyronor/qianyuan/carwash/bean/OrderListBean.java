/*
 * Holds one list of orders under data.data, with every row field kept as a string. Fastjson leaves
 * a field null when its key is missing from a row, so any field may be null and needs a check
 * before display or parsing.
 */
package cn.cyronor.qianyuan.carwash.bean;

import java.util.List;

/**
 * Reply of Yonghu.Order_list: the user's orders in one state (the four order tabs).
 */
public class OrderListBean {

    private int ret;
    private String msg;
    private DataBeanX data;

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBeanX getData() { return data; }
    public void setData(DataBeanX data) { this.data = data; }

    public static class DataBeanX {
        private int msgcode;
        private String msg;
        /**
         * A missing key leaves this null, while an empty JSON array gives an empty list; both mean
         * there are no rows to show.
         */
        private List<DataBean> data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            /**
             * order_id and order_sn are separate identifiers, and both are kept.
             */
            private String order_id;
            private String order_sn;
            /**
             * The status is text, so compare it with equals, e.g. "1".equals(getOrder_status());
             * == compares references and can fail even when the text matches.
             */
            private String order_status;
            private String service;
            private String address;
            private String time;
            /**
             * amount and fee are both text; a total needs both parsed first, e.g. "30.00" and
             * "5.00" give 35.0.
             */
            private String amount;
            private String fee;
            private String user_name;
            /**
             * user_name with mobile, and jishi_name with jishi_tel, are two name and phone pairs.
             */
            private String mobile;
            private String jishi_name;
            private String jishi_tel;
            private String user_pinglun;
            /**
             * fenshu is text, so comparing it as a string gives the wrong order, e.g. "4" sorts
             * after "10"; parse it before comparing.
             */
            private String fenshu;
            private String jishi_huifu;
            /**
             * end1 and end2 are stored as received; nothing here reads them.
             */
            private String end1;
            private String end2;

            public String getOrder_id() { return order_id; }
            public void setOrder_id(String order_id) { this.order_id = order_id; }
            public String getOrder_sn() { return order_sn; }
            public void setOrder_sn(String order_sn) { this.order_sn = order_sn; }
            public String getOrder_status() { return order_status; }
            public void setOrder_status(String order_status) { this.order_status = order_status; }
            public String getService() { return service; }
            public void setService(String service) { this.service = service; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public String getAmount() { return amount; }
            public void setAmount(String amount) { this.amount = amount; }
            public String getFee() { return fee; }
            public void setFee(String fee) { this.fee = fee; }
            public String getUser_name() { return user_name; }
            public void setUser_name(String user_name) { this.user_name = user_name; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getJishi_name() { return jishi_name; }
            public void setJishi_name(String jishi_name) { this.jishi_name = jishi_name; }
            public String getJishi_tel() { return jishi_tel; }
            public void setJishi_tel(String jishi_tel) { this.jishi_tel = jishi_tel; }
            public String getUser_pinglun() { return user_pinglun; }
            public void setUser_pinglun(String user_pinglun) { this.user_pinglun = user_pinglun; }
            public String getFenshu() { return fenshu; }
            public void setFenshu(String fenshu) { this.fenshu = fenshu; }
            public String getJishi_huifu() { return jishi_huifu; }
            public void setJishi_huifu(String jishi_huifu) { this.jishi_huifu = jishi_huifu; }
            public String getEnd1() { return end1; }
            public void setEnd1(String end1) { this.end1 = end1; }
            public String getEnd2() { return end2; }
            public void setEnd2(String end2) { this.end2 = end2; }
        }
    }
}
