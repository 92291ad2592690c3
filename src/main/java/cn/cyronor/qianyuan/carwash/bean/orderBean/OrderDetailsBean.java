/*
 * Holds one order's detail reply in nested levels: ret and msg outside, msgcode and msg in
 * DataBeanX, and the order in DataBean. DataBean keeps the order's own text fields plus four
 * sub-objects, one each for car, service, washer and coupon, each its own static class. Every
 * value is a String or a nested object, so amounts must be parsed before use and any sub-object
 * stays null when the reply omits it.
 */
package cn.cyronor.qianyuan.carwash.bean.orderBean;

/**
 * Reply of Yonghu.Order_detail: one order with its car, service, washer and coupon.
 */
public class OrderDetailsBean {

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

        /**
         * The order's own fields sit beside the four sub-objects; jishi_id is a plain id string
         * while jishi_xinxi holds username and mobile, so either can be present without the other.
         */
        public static class DataBean {
            private String address;
            private String time;
            private String beizhu;
            /**
             * amount and fee are separate text fields; nothing here adds or subtracts them, so any
             * total shown is computed by the caller after parsing both.
             */
            private String amount;
            private String fee;
            private String jishi_id;
            private CarXinxiBean car_xinxi;
            private FuwuXinxiBean fuwu_xinxi;
            private JishiXinxiBean jishi_xinxi;
            /**
             * When the reply has no quan_xinxi object this field stays null, so check it before
             * calling getJine().
             */
            private QuanXinxiBean quan_xinxi;

            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public String getBeizhu() { return beizhu; }
            public void setBeizhu(String beizhu) { this.beizhu = beizhu; }
            public String getAmount() { return amount; }
            public void setAmount(String amount) { this.amount = amount; }
            public String getFee() { return fee; }
            public void setFee(String fee) { this.fee = fee; }
            public String getJishi_id() { return jishi_id; }
            public void setJishi_id(String jishi_id) { this.jishi_id = jishi_id; }
            public CarXinxiBean getCar_xinxi() { return car_xinxi; }
            public void setCar_xinxi(CarXinxiBean car_xinxi) { this.car_xinxi = car_xinxi; }
            public FuwuXinxiBean getFuwu_xinxi() { return fuwu_xinxi; }
            public void setFuwu_xinxi(FuwuXinxiBean fuwu_xinxi) { this.fuwu_xinxi = fuwu_xinxi; }
            public JishiXinxiBean getJishi_xinxi() { return jishi_xinxi; }
            public void setJishi_xinxi(JishiXinxiBean jishi_xinxi) { this.jishi_xinxi = jishi_xinxi; }
            public QuanXinxiBean getQuan_xinxi() { return quan_xinxi; }
            public void setQuan_xinxi(QuanXinxiBean quan_xinxi) { this.quan_xinxi = quan_xinxi; }

            /**
             * All four car fields are text with no parsing, so they can be shown as received.
             */
            public static class CarXinxiBean {
                private String chexing;
                private String chezuo;
                private String color;
                private String chepai;

                public String getChexing() { return chexing; }
                public void setChexing(String chexing) { this.chexing = chexing; }
                public String getChezuo() { return chezuo; }
                public void setChezuo(String chezuo) { this.chezuo = chezuo; }
                public String getColor() { return color; }
                public void setColor(String color) { this.color = color; }
                public String getChepai() { return chepai; }
                public void setChepai(String chepai) { this.chepai = chepai; }
            }

            public static class FuwuXinxiBean {
                private String name;

                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
            }

            /**
             * username and mobile are kept as received; mobile is not checked here the way
             * RegUtils.isMobileNumber checks typed input.
             */
            public static class JishiXinxiBean {
                private String username;
                private String mobile;

                public String getUsername() { return username; }
                public void setUsername(String username) { this.username = username; }
                public String getMobile() { return mobile; }
                public void setMobile(String mobile) { this.mobile = mobile; }
            }

            public static class QuanXinxiBean {
                /**
                 * jine is text; to take it off amount, both values must be parsed to numbers
                 * first.
                 */
                private String jine;

                public String getJine() { return jine; }
                public void setJine(String jine) { this.jine = jine; }
            }
        }
    }
}
