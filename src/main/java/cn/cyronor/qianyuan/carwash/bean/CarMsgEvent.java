/*
 * Event object carrying one car message string, set by the constructor and replaceable through the
 * setter.
 */
package cn.cyronor.qianyuan.carwash.bean;

public class CarMsgEvent {

    private String carMsg;

    public CarMsgEvent(String message) {
        this.carMsg = message;

    }

    public String getCarMsg() {
        return carMsg;
    }

    public void setCarMsg(String carMsg) {
        this.carMsg = carMsg;

    }
}
