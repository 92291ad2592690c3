/*
 * Holds the spending log reply in nested levels: ret and msg outside, msgcode and msg in
 * DataBeanX, and a list of DataBean rows. Each row has only user_money and change_time as text.
 * Because user_money already carries its sign, showing it as received keeps the minus, and parsing
 * "-15.00" with Double.parseDouble yields -15.0 with no sign handling needed.
 */
package cn.cyronor.qianyuan.carwash.bean;

import java.util.List;

/**
 * Reply of Yonghu.Xiaofei_log: the user's spending, user_money signed like "-15.00".
 */
public class zhichuListBean {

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
         * Stays null when the reply carries no list, so check before iterating.
         */
        private List<DataBean> data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            private String user_money;
            private String change_time;

            public String getUser_money() { return user_money; }
            public void setUser_money(String user_money) { this.user_money = user_money; }
            public String getChange_time() { return change_time; }
            public void setChange_time(String change_time) { this.change_time = change_time; }
        }
    }
}
