/*
 * Three levels hold the user's bank card. Unlike the other replies, the inner level has no msg,
 * and msgcode 1 means no card, so data.data should be read only when msgcode shows a card exists.
 */
package cn.cyronor.qianyuan.carwash.bean.UserCenter;

/**
 * Reply of Yonghu.Yinhangka_yn: the user's bank card; msgcode 1 when there is none.
 */
public class BankCardBean {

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
        /**
         * With no msg field, an inner msg key is dropped, so only the outer msg can be shown from
         * this reply.
         */
        private int msgcode;
        private DataBean data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public DataBean getData() { return data; }
        public void setData(DataBean data) { this.data = data; }

        public static class DataBean {
            private String id;
            private String kaname;
            /**
             * The card number stays as text, so leading zeros and long digit strings survive; a
             * long would drop leading zeros and overflow past 19 digits.
             */
            private String kahao;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getKaname() { return kaname; }
            public void setKaname(String kaname) { this.kaname = kaname; }
            public String getKahao() { return kahao; }
            public void setKahao(String kahao) { this.kahao = kahao; }
        }
    }
}
