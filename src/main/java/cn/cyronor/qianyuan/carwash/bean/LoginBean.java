/*
 * Three levels carry the user's profile, ret and msg outside, msgcode and msg in data, and the
 * profile in data.data. WxLogingBean and UserInFoBean extend this class unchanged, so a field
 * added here also appears in those replies.
 */
package cn.cyronor.qianyuan.carwash.bean;

/**
 * Reply of Login.UserLogin and Yonghu.UserInfoEdit: the user's profile in data.data.
 */
public class LoginBean {

    private int ret;
    private String msg;
    private DataBeanX data;

    /**
     * ret is a primitive int, so a reply without it parses as 0, which any check for 200 treats as
     * a failure.
     */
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
         * Null when the reply has no inner data object, so read it only after msgcode is checked.
         */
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
            private String nickname;
            private String headimgurl;
            /**
             * The id and balance are text; the balance has to be parsed before any arithmetic,
             * e.g. "12.50" becomes 12.5.
             */
            private String user_money;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getUsername() { return username; }
            public void setUsername(String username) { this.username = username; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getHeadimgurl() { return headimgurl; }
            public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
            public String getUser_money() { return user_money; }
            public void setUser_money(String user_money) { this.user_money = user_money; }
        }
    }
}
