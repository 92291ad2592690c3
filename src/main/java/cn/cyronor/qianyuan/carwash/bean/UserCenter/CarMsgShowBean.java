/*
 * Three levels hold the user's cars, ret and msg outside, msgcode and msg in data, and one
 * DataBean per car in data.data. Each car carries text fields plus a local checked flag for the
 * pick.
 */
package cn.cyronor.qianyuan.carwash.bean.UserCenter;

import java.util.List;

/**
 * Reply of Yonghu.CheliangXinxi: the user's cars, with the pick state.
 */
public class CarMsgShowBean {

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
         * Null when the key is missing; an empty array gives an empty list.
         */
        private List<DataBean> data;

        public int getMsgcode() { return msgcode; }
        public void setMsgcode(int msgcode) { this.msgcode = msgcode; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            /**
             * The id is text and is stored as received.
             */
            private String car_id;
            private String chexing;
            /**
             * chexing, chezuo, color and chepai are plain display strings, and nothing here checks
             * that they are set.
             */
            private String chezuo;
            private String color;
            private String chepai;
            /**
             * Defaults to false when the reply has no such key, so a fresh parse of the list
             * clears the current pick unless it is set again.
             */
            private boolean checked;

            public String getCar_id() { return car_id; }
            public void setCar_id(String car_id) { this.car_id = car_id; }
            public String getChexing() { return chexing; }
            public void setChexing(String chexing) { this.chexing = chexing; }
            public String getChezuo() { return chezuo; }
            public void setChezuo(String chezuo) { this.chezuo = chezuo; }
            public String getColor() { return color; }
            public void setColor(String color) { this.color = color; }
            public String getChepai() { return chepai; }
            public void setChepai(String chepai) { this.chepai = chepai; }
            public boolean isChecked() { return checked; }
            public void setChecked(boolean checked) { this.checked = checked; }
        }
    }
}
