package cn.cyronor.qianyuan.carwash.bean;

/**
 * Reply of Login.ThirdUserLogin (WeChat login): the user made or found for the WeChat account.
 */
public class WxLogingBean {

    private int ret;
    private DataBeanX data;

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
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
            private String mobile;
            private String username;
            private String headimgurl;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getUsername() { return username; }
            public void setUsername(String username) { this.username = username; }
            public String getHeadimgurl() { return headimgurl; }
            public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
        }
    }
}
