package cn.cyronor.qianyuan.carwash.bean;

import java.util.List;

/**
 * Reply of Yonghu.Youhuiquan for the used coupons (status 2).
 */
public class QuanBean {

    private int ret;
    private DataBeanX data;

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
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
            private String min_amount;
            private String youxiao_begin;
            private String youxiao_end;
            private String jine;

            public String getMin_amount() { return min_amount; }
            public void setMin_amount(String min_amount) { this.min_amount = min_amount; }
            public String getYouxiao_begin() { return youxiao_begin; }
            public void setYouxiao_begin(String youxiao_begin) { this.youxiao_begin = youxiao_begin; }
            public String getYouxiao_end() { return youxiao_end; }
            public void setYouxiao_end(String youxiao_end) { this.youxiao_end = youxiao_end; }
            public String getJine() { return jine; }
            public void setJine(String jine) { this.jine = jine; }
        }
    }
}
