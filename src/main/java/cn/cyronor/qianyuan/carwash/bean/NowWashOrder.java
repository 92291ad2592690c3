/*
 * Three levels hold the order just made. The inner DataBean keeps its id, address, time and amount
 * as strings, ready to be shown or sent on.
 */
package cn.cyronor.qianyuan.carwash.bean;

/**
 * Reply of Order.Xia_order1 and Order.Xia_order2: the order just made, to be paid.
 */
public class NowWashOrder {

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
            private String order_id;
            private String address;
            /**
             * The server's text is kept as is; no time format is parsed here.
             */
            private String time;
            /**
             * Kept as text, so "25.00" keeps its trailing zeros when shown; converting it to a
             * double would display as 25.0.
             */
            private String amount;

            public String getOrder_id() { return order_id; }
            public void setOrder_id(String order_id) { this.order_id = order_id; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public String getAmount() { return amount; }
            public void setAmount(String amount) { this.amount = amount; }
        }
    }
}
