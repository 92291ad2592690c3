/*
 * Holds the nearby washers reply in nested levels: ret and msg outside, msgcode and msg in
 * DataBeanX, then a list of DataBean points. Each point carries only lat and lng as strings, so
 * placing one on a map means parsing both to numbers first, and text that is not numeric fails at
 * that parse rather than here.
 */
package cn.cyronor.qianyuan.carwash.bean.home;

import java.util.List;

/**
 * Reply of Order.User_weizhi: the washers near the user, coordinates as text.
 */
public class NearbWaiterBena {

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
         * A missing list stays null, which differs from an empty one, so check for null before
         * iterating.
         */
        private List<DataBean> data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            private String lat;
            private String lng;

            public String getLat() { return lat; }
            public void setLat(String lat) { this.lat = lat; }
            public String getLng() { return lng; }
            public void setLng(String lng) { this.lng = lng; }
        }
    }
}
