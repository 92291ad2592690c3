/*
 * Holds the parsed reply in three levels: ret and msg on the outer object, msgcode and msg in
 * DataBeanX, and the order itself in DataBean. A caller reaches the order through
 * getData().getData(), and either inner level stays null when the reply lacks it. The amount and
 * is_paid values stay as text exactly as sent, so any arithmetic or flag test must parse them
 * first.
 */
package cn.cyronor.qianyuan.carwash.bean.deposit;

/**
 * Reply of Yonghu.Jiaoyajin: the user's deposit order to pay.
 */
public class DepositOrderBean {

    /**
     * As an int field, ret reads as 0 if the reply never sets it.
     */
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
        private DataBean data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public DataBean getData() { return data; }
        public void setData(DataBean data) { this.data = data; }

        public static class DataBean {
            private String id;
            private String amount;
            private String is_paid;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getAmount() { return amount; }
            public void setAmount(String amount) { this.amount = amount; }
            public String getIs_paid() { return is_paid; }
            public void setIs_paid(String is_paid) { this.is_paid = is_paid; }
        }
    }
}
