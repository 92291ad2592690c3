/*
 * Plain holder with public text fields set directly and no accessors; fields not set stay null.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

/**
 * 逆地理编码得到的位置
 */
public class PositionEntity {
    /** 地址 */
    public String address;
    /** 城市编码 */
    public String cityCode;
    /** 位置名称 */
    public String details;
    public String province;
    public String city;
    public String district;
    public String street;
}
