/*
 * Callback contract receiving PositionEntity results; RegeocodeTask calls only onRegecodeGet.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

/**
 * 功    能：回调
 */
public interface OnLocationGetListener {
    void onRegecodeGet(PositionEntity entity);
    void onLocationGet(PositionEntity entity);
}
