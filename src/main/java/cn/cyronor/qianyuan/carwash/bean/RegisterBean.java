package cn.cyronor.qianyuan.carwash.bean;

/**
 * The "data" object of the SMS and register replies; msgcode is read as text, "0" on success.
 */
public class RegisterBean {

    /**
     * msgcode is a String here, so success is "0".equals(msgcode), not == 0. ForGetBean inherits
     * this.
     */
    private String msgcode;
    private String msg;

    public String getMsgcode() { return msgcode; }
    public void setMsgcode(String msgcode) { this.msgcode = msgcode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
