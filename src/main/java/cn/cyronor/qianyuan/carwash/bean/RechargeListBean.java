/*
 * Three levels hold the recharge history, ret and msg outside, msgcode and msg in data, and one
 * row per recharge in data.data, each with payment, paid_time and amount as text.
 */
package cn.cyronor.qianyuan.carwash.bean;

import java.util.List;

/**
 * Reply of Yonghu.Chongzhi_log: the user's recharges; paid_time in unix seconds.
 */
public class RechargeListBean {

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
         * Null when the key is missing and empty for an empty array, so check both before showing
         * rows.
         */
        private List<DataBean> data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            private String payment;
            /**
             * Seconds as text: parse it as a long and multiply by 1000 for milliseconds, e.g. "60"
             * gives 60000; as an int, 1600000000 × 1000 overflows.
             */
            private String paid_time;
            private String amount;

            public String getPayment() { return payment; }
            public void setPayment(String payment) { this.payment = payment; }
            public String getPaid_time() { return paid_time; }
            public void setPaid_time(String paid_time) { this.paid_time = paid_time; }
            public String getAmount() { return amount; }
            public void setAmount(String amount) { this.amount = amount; }
        }
    }
}
