/*
 * Holds msgcode, msg and one DataBean per service; Fastjson fills the fields through the setters
 * and drops any keys without a matching field.
 */
package cn.cyronor.qianyuan.carwash.bean;

import java.util.List;

/**
 * The "data" object of Yonghu.ServiceList: the wash services to pick from, with the pick state.
 */
public class CarSvBean {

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
        private String id;
        private String name;
        /**
         * The price stays as text, so any sum has to parse it first, and a non-numeric value would
         * fail at that point.
         */
        private String yuan;
        /**
         * Defaults to false when the reply has no such key, so the pick can be kept on the item
         * itself; parsing a fresh reply clears every pick.
         */
        private boolean checked;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getYuan() { return yuan; }
        public void setYuan(String yuan) { this.yuan = yuan; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
