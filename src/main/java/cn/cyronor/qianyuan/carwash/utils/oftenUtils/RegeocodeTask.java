/*
 * Wraps the AMap GeocodeSearch to turn a latitude and longitude into an address record. search
 * builds a reverse-geocode query and starts it asynchronously. The result arrives in
 * onRegeocodeSearched, which copies the address, city code, first POI title and administrative
 * fields into a PositionEntity and hands it to the registered listener. If no listener is set when
 * the result arrives, the result is dropped, and forward-geocode results are ignored.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 功    能：地图信息
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

    private GeocodeSearch mGeocodeSearch;
    /**
     * Radius around the point within which AMap looks for address and POI matches.
     */
    private static final float SEARCH_RADIUS = 1000;
    private OnLocationGetListener mOnLocationGetListener;


    public RegeocodeTask(Context context) {
        mGeocodeSearch = new GeocodeSearch(context);
        // Registers this object so both geocode callbacks from mGeocodeSearch land here.
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 开始搜索
     */
    public void search(double latitude, double longitude) {
        LatLonPoint mlatLonPoint = new LatLonPoint(latitude, longitude);//纬度, //经度
        RegeocodeQuery query = new RegeocodeQuery(mlatLonPoint, SEARCH_RADIUS, GeocodeSearch.AMAP);
        // Returns at once; the outcome arrives later in onRegeocodeSearched.
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 设置回调接口
     */
    public OnLocationGetListener setOnLocationGetListener(OnLocationGetListener listener) {
        // Returns the same listener it was given so the caller can keep it inline; passing null
        // stops delivery of results.
        mOnLocationGetListener = listener;
        return mOnLocationGetListener;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeReult, int rCode) {
        // Any non-success code ends here without notifying the listener, so callers get no error
        // callback.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeReult != null && regeocodeReult.getRegeocodeAddress() != null
                    && mOnLocationGetListener != null) {
                try {
                    String address = regeocodeReult.getRegeocodeAddress().getFormatAddress();
                    String code = regeocodeReult.getRegeocodeAddress().getCityCode();
                    // An empty POI list yields a null details field instead of an index error.
                    String poiName = regeocodeReult.getRegeocodeAddress().getPois().isEmpty() ? null
                            : regeocodeReult.getRegeocodeAddress().getPois().get(0).getTitle();
                    PositionEntity entity = new PositionEntity();
                    entity.address = address;//地址
                    entity.cityCode = code;//城市编码
                    entity.details = poiName;//位置名称
                    entity.province = regeocodeReult.getRegeocodeAddress().getProvince();//省
                    entity.city = regeocodeReult.getRegeocodeAddress().getCity();//市
                    entity.district = regeocodeReult.getRegeocodeAddress().getDistrict();//区
                    entity.street = regeocodeReult.getRegeocodeAddress().getStreetNumber() == null ? null
                            : regeocodeReult.getRegeocodeAddress().getStreetNumber().getStreet();//街道
                    mOnLocationGetListener.onRegecodeGet(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
