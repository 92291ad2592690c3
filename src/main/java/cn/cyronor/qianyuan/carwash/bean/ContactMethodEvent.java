/*
 * Event object carrying one contact-method string, set in the constructor, read by the getter and
 * replaceable through the setter.
 */
package cn.cyronor.qianyuan.carwash.bean;

public class ContactMethodEvent {

    private String contactMethod;

    public ContactMethodEvent(String message) {
        this.contactMethod = message;
    }

    public String getContactMethod() {
        return contactMethod;
    }

    public void setContactMethod(String contactMethod) {
        this.contactMethod = contactMethod;

    }
}
