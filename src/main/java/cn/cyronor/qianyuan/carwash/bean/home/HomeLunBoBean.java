package cn.cyronor.qianyuan.carwash.bean.home;

import java.util.List;

/**
 * Reply of Zaxiang.Lunbotu: the carousel pictures of the home page.
 */
public class HomeLunBoBean {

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
        private List<DataBean> data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            private String img;

            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
        }
    }
}
