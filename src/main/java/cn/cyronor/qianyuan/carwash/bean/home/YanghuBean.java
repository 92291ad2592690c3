/*
 * Holds the articles reply in nested levels: ret on the outer object, then msgcode and msg in
 * DataBeanX and a list of DataBean entries. Each entry keeps id, biaoti, img and create_time as
 * text, with no parsing or checking of their form.
 */
package cn.cyronor.qianyuan.carwash.bean.home;

import java.util.List;

/**
 * Reply of Zaxiang.Zhishi: the car-care articles.
 */
public class YanghuBean {

    /**
     * There is no top-level msg field here, unlike the other replies, so a message can only be
     * read through getData().getMsg().
     */
    private int ret;
    private DataBeanX data;

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
    public DataBeanX getData() { return data; }
    public void setData(DataBeanX data) { this.data = data; }

    public static class DataBeanX {
        private int msgcode;
        private String msg;
        /**
         * Stays null when the reply has no list, so check before iterating.
         */
        private List<DataBean> data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            private String id;
            private String biaoti;
            private String img;
            private String create_time;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getBiaoti() { return biaoti; }
            public void setBiaoti(String biaoti) { this.biaoti = biaoti; }
            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
            public String getCreate_time() { return create_time; }
            public void setCreate_time(String create_time) { this.create_time = create_time; }
        }
    }
}
