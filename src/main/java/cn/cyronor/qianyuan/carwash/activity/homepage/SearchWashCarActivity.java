/*
 * Drives a screen for ordering a mobile car wash from a map. setUpMap makes a location client that
 * takes one high-accuracy fix. Each successful fix goes to onLocationChanged, which centres the
 * map, draws a range circle and asks the server for nearby waiters to pin as markers. Separately,
 * every time the camera stops, the camera centre is written into lat and lng and reverse-geocoded
 * into the address label. The service and car come back from two screens through onActivityResult,
 * and the contact text from saved preferences or an EventBus event. Confirm or submit checks the
 * service and car ids with judge, then posts an immediate or booked order built from that shared
 * state and opens the order summary screen with the reply.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.CarMsgEvent;
import cn.cyronor.qianyuan.carwash.bean.ContactMethodEvent;
import cn.cyronor.qianyuan.carwash.bean.NowWashOrder;
import cn.cyronor.qianyuan.carwash.bean.deposit.DepositSatate;
import cn.cyronor.qianyuan.carwash.bean.home.NearbWaiterBena;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.MyLayout;
import cn.cyronor.qianyuan.carwash.utils.PermissionsUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.OnLocationGetListener;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.PositionEntity;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.RegeocodeTask;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查找洗车工
 */
public class SearchWashCarActivity extends BaseActivity2 implements LocationSource, AMapLocationListener, AMap.OnMapLoadedListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map)
    TextureMapView map;
    @BindView(R.id.iv_location_reset)
    ImageView ivLocationReset;
    @BindView(R.id.tv_now_location)
    TextView tvNowLocation;
    @BindView(R.id.ll_now_location)
    LinearLayout llNowLocation;
    @BindView(R.id.tv_input_location)
    EditText tvInputLocation;
    @BindView(R.id.ll_input_location)
    LinearLayout llInputLocation;
    @BindView(R.id.tv_now_wash)
    TextView tvNowWash;
    @BindView(R.id.tv_arrange_time_wash)
    TextView tvArrangeTimeWash;
    @BindView(R.id.tv_arrange_tim)
    TextView tvArrangeTim;
    @BindView(R.id.ll_arrange_time)
    LinearLayout llArrangeTime;
    @BindView(R.id.tv_select_service)
    TextView tvSelectService;
    @BindView(R.id.ll_select_service)
    LinearLayout llSelectService;
    @BindView(R.id.tv_car_msg)
    TextView tvCarMsg;
    @BindView(R.id.ll_car_msg)
    LinearLayout llCarMsg;
    @BindView(R.id.tv_contact_method)
    TextView tvContactMethod;
    @BindView(R.id.ll_contact_method)
    LinearLayout llContactMethod;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_line_1)
    TextView tvLine1;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.map1)
    MyLayout map1;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_go_deposit)
    RelativeLayout rlGoDeposit;
    @BindView(R.id.go_deposit)
    TextView goDeposit;




    private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
    /**
     * Range circle of the last successful fix; it is removed before a new one is drawn, so at most
     * one circle is on the map.
     */
    private Circle circle;/*** 当前定位的范围**/
    /**
     * Markers added by netWordNearbWaiter; onLocationChanged removes them and clears this list
     * before the next nearby request.
     */
    private ArrayList<Marker> waiterMarkers = new ArrayList<>();/*** 附近洗车工点位**/
    /**
     * Marker set by screen pixels at the camera centre in onMapLoaded, showing the point whose
     * coordinates the camera listener copies into lat and lng.
     */
    private Marker screenMarker;
    private AMap aMap;
    private MarkerOptions markerOption;
    private UiSettings uiSettings;
    /**
     * Handed over by the map in activate; onLocationChanged passes each good fix to it so the map
     * can show the my-location dot, and ignores fixes while it is still null.
     */
    private OnLocationChangedListener listener;
    AMapLocationClientOption aMapLocationClientOption;
    AMapLocationClient aMapLocationClient;
    NearbWaiterBena waiterBena;
    DepositSatate depositSatate;

    private Point screenPosition;/*** 手机中心屏幕坐标**/
    /**
     * Null until the first successful fix, so the location reset button does nothing before then.
     */
    private LatLng latLng;/*** 当前地理坐标**/
    DateFormat format = DateFormat.getDateTimeInstance();
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Set to 1 by the now-wash tab and 2 by the booked tab; it starts at 0.
     */
    private int tag;
    NowWashOrder nowBean;
    /**
     * carService and carMsg hold the display text and go to the summary screen; carServiceId and
     * carMsgId are what the order requests send; countMed is the contact text.
     */
    private String carMsg,carService,carMsgId,carServiceId,countMed;
    /**
     * All four start at 0.0; lat and lng come from the camera, fixLat and fixLng from the device
     * fix.
     */
    private double lat, lng,fixLat,fixLng;
    RegeocodeTask regeocodeTask;
    /**
     * Set from the deposit-state reply: true when the server reports msgcode 0.
     */
    private boolean isDeposit = false;

    /**
     * Layout id that BaseActivity2 inflates for this screen.
     */
    @Override
    protected int getResourceId() {
        return R.layout.activity_search_car_wash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so car info and contact events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);// 订阅
        map1.setScrollView(scrollView);
        setPermission();
    }

    /**
     * Sets up the map and location client once, resets the order tabs to the now-wash look and
     * fills in the contact text from saved preferences.
     */
    @Override
    protected void initData() {
        super.initData();
        // The null check keeps a second call from creating another client; a later restart goes
        // through the current-location row instead.
        if (aMap == null) {
            aMap = map.getMap();
            setUpMap();
            // The loading dialog is closed by stopDialog in onLocationChanged, on either a good
            // fix or an error code.
            showDialog("正在努力加载,请稍后");
        }
        initState();
        // Builds the contact text from the saved nickname and mobile separated by six spaces, for
        // example nickname A and mobile B give "A      B".
        if (SPUtils.get(MyApp.getInstance(), "mobile", "") != null) {
            countMed = SPUtils.get(MyApp.getInstance(), "nickname", "") + "      " + SPUtils.get(MyApp.getInstance(), "mobile", "");
            tvContactMethod.setText(countMed);
        }
    }

    /**是否缴纳押金状态*/
    private void netDepositState() {
        // Posts the user id; ret 200 means the request was handled, and then msgcode 0 marks the
        // deposit as paid. The deposit row is hidden in both msgcode cases, while any other ret
        // shows the server message.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.DepositState)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        depositSatate = JSON.parseObject(response.body(), DepositSatate.class);
                        if (depositSatate.getRet() == 200) {
                            if (depositSatate.getData().getMsgcode() == 0) {
                                rlGoDeposit.setVisibility(View.GONE);
                                isDeposit = true;
                            } else {
                                rlGoDeposit.setVisibility(View.GONE);
                                isDeposit = false;
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), depositSatate.getMsg());
                        }
                    }
                });
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Turns off the zoom buttons, registers this activity as the map's location source, then
        // builds a new location client with single high-accuracy fixes and starts it; each result
        // arrives in onLocationChanged.
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//取消默认控件放大缩小按钮
        // Registering as the LocationSource is what makes the map call activate and supply the
        // listener that onLocationChanged feeds.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        aMapLocationClient = new AMapLocationClient(MyApp.getInstance());
        aMapLocationClient.setLocationListener(this);
        aMapLocationClientOption = new AMapLocationClientOption();
        // onMapLoaded places the centre marker once the map has loaded.
        aMap.setOnMapLoadedListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        aMapLocationClientOption.setNeedAddress(true);
        // 设置为单次定位
        aMapLocationClientOption.setOnceLocation(true);
        // 设置是否开启模拟定位，默认为false，不开启模拟定位
        aMapLocationClientOption.setMockEnable(false);
        // 设置定位间隔(默认2秒)
        aMapLocationClientOption.setInterval(20000);
        // 给定位客户端对象设置定位参数
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        // 启动定位
        aMapLocationClient.startLocation();

    }

    /**
     * Puts the controls in the now-wash state: grey now button, time row and submit hidden,
     * confirm shown; the same steps run when the now-wash tab is tapped.
     */
    private void initState() {
        tvNowWash.setBackgroundResource(R.drawable.wane_but_hui);
        tvArrangeTimeWash.setBackgroundResource(R.drawable.wane_but_hui_1);
        llArrangeTime.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.GONE);
        tvLine1.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * 接收车辆信息事件
     *
     * @param carMsgEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(CarMsgEvent carMsgEvent) {
        // Only the label changes here; carMsgId is still set only by the car screen's result, so
        // judge keeps asking for car info until then.
        Log.d("cylog", "receive it");
        tvCarMsg.setText(carMsgEvent.getCarMsg());
    }

    /**
     * 接收联系方式事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(ContactMethodEvent contactMethodEvent) {
        // Replaces the contact text, which goes to the summary screen as countMed after an order
        // succeeds.
        countMed = contactMethodEvent.getContactMethod();
        tvContactMethod.setText(countMed);
    }

    /**
     * One handler for every tappable view, told apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_location_reset, R.id.tv_now_wash, R.id.tv_arrange_time_wash,R.id.go_deposit,
            R.id.ll_arrange_time, R.id.ll_select_service, R.id.ll_car_msg, R.id.ll_contact_method, R.id.tv_confirm, R.id.tv_submit,R.id.ll_now_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_deposit:
                //去押金页面
                Intent intent = new Intent(MyApp.getInstance(), DepositActivity.class);
                // Opens the deposit screen without waiting for a result.
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_location_reset:
                //定位复位
                if (latLng != null){
                    // Zoom 14 here, wider than the zoom 16 used when a fix arrives.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                }
                break;
            case R.id.tv_now_wash:
                //立即洗车
                tag = 1;
                // The two tabs swap background drawables so the chosen one looks selected.
                tvNowWash.setBackgroundResource(R.drawable.wane_but_hui);
                tvArrangeTimeWash.setBackgroundResource(R.drawable.wane_but_hui_1);
                llArrangeTime.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.GONE);
                tvLine1.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_arrange_time_wash:
                //预约洗车
                tag = 2;
                // Booked mode shows the time row and submit button and hides confirm, so only
                // netWordArrangeWash can be reached from here.
                tvNowWash.setBackgroundResource(R.drawable.wane_but_hui_1);
                tvArrangeTimeWash.setBackgroundResource(R.drawable.wane_but_hui);
                tvSubmit.setVisibility(View.VISIBLE);
                llArrangeTime.setVisibility(View.VISIBLE);
                tvLine1.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
                break;
            // Opens the date picker, which in turn opens the time picker; together they fill the
            // time label sent with a booked order.
            case R.id.ll_arrange_time:
                //安排时间
                setData();

                break;
            case R.id.ll_select_service:
                //选择服务
                Intent intent1 = new Intent(MyApp.getInstance(), SelectServiceActivity.class);
                // Request code 101 is matched in onActivityResult to read the service name and id.
                startActivityForResult(intent1, 101);
                break;
            case R.id.ll_car_msg:
                //选择车辆信息
                Intent intent2 = new Intent(MyApp.getInstance(), SelectCarMsgActivity.class);
                // Request code 112 is matched in onActivityResult to read the car text and id.
                startActivityForResult(intent2, 112);
                break;
            case R.id.ll_contact_method:
                //联系方式
                startActivity(new Intent(MyApp.getInstance(), ContactMethodActivity.class));
                // No result is read from this screen; the contact label changes only through the
                // ContactMethodEvent handler.
                break;
            case R.id.tv_confirm:
                //确定(现在洗车)
                try {
                    // judge shows a toast and returns false when an id is missing; any exception
                    // thrown while building the request is only printed, so the tap then has no
                    // further effect.
                    if (judge()) {
                        netWordNowWash();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_submit:
                //提交订单
                try {
                    if (judge()) {
                        netWordArrangeWash();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_now_location:
                // Sets up the map again and starts a new fix with a new client, in place of the
                // last one. The new fix replaces the circle and the waiter markers of the last.
                aMapLocationClient.onDestroy();
                // The old client is destroyed just before this, and setUpMap builds a fresh one.
                aMap = map.getMap();
                setUpMap();


                break;
            default:
                break;
        }
    }

    /**
     * 预约洗车
     */
    private void netWordArrangeWash() {
        // Sends lat and lng from the camera centre, the point under the centre marker, not from
        // the device fix in fixLat and fixLng. Both stay 0 until the camera has stopped moving at
        // least once.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.BookOrder)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("address", tvNowLocation.getText() + StringUtils.getEditTextData(tvInputLocation))
                .params("service_id", carServiceId)
                .params("car_id", carMsgId)
                .params("time", tvArrangeTim.getText().toString())
                .params("lng", lng)
                .params("lat", lat)
                .execute(new StringCallback() {
                    // The reply is handled the same way as for an immediate order.
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the whole response and its body.
                        L.e("netWordNowWash", response.toString());
                        L.e("netWordNowWash1", response.body());
                        nowBean = JSON.parseObject(response.body(), NowWashOrder.class);
                        // ret 200 with msgcode 0 opens the summary screen with the server's
                        // address, time, order id and amount plus the local car, service and
                        // contact text; any other code shows the server message.
                        if (nowBean.getRet() == 200) {
                            if (nowBean.getData().getMsgcode() == 0) {
                                Intent intent = new Intent(MyApp.getInstance(), OrderSubmitActivity.class);
                                intent.putExtra("address", nowBean.getData().getData().getAddress());
                                intent.putExtra("time", nowBean.getData().getData().getTime());
                                intent.putExtra("carMsg", carMsg);
                                intent.putExtra("carService", carService);
                                intent.putExtra("countMed", countMed);
                                intent.putExtra("orderId", nowBean.getData().getData().getOrder_id());
                                intent.putExtra("amount", nowBean.getData().getData().getAmount());
                                startActivity(intent);
                            } else {
                                T.showShort(MyApp.getInstance(), nowBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), nowBean.getMsg());
                        }
                    }
                });

    }

    /**
     * (立即洗车)
     */
    private void netWordNowWash() {
        // Closes any loading dialog left open before the request goes out.
        stopDialog();
        // The address is the geocoded label text followed by the typed detail, for example a
        // street name and then a typed building number; the time is not sent because the order is
        // for now.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Order)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("address", tvNowLocation.getText() + StringUtils.getEditTextData(tvInputLocation))
                .params("service_id", carServiceId)
                .params("car_id", carMsgId)
                .params("lng", lng)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("netWordNowWash", response.toString());
                        L.e("netWordNowWash1", response.body());
                        nowBean = JSON.parseObject(response.body(), NowWashOrder.class);
                        // On ret 200 the dialog is closed before the order code is checked.
                        if (nowBean.getRet() == 200) {
                            stopDialog();
                            if (nowBean.getData().getMsgcode() == 0) {
                                Intent intent = new Intent(MyApp.getInstance(), OrderSubmitActivity.class);
                                intent.putExtra("address", nowBean.getData().getData().getAddress());
                                intent.putExtra("time", nowBean.getData().getData().getTime());
                                intent.putExtra("carMsg", carMsg);
                                intent.putExtra("carService", carService);
                                intent.putExtra("countMed", countMed);
                                intent.putExtra("orderId", nowBean.getData().getData().getOrder_id());
                                intent.putExtra("amount", nowBean.getData().getData().getAmount());
                                startActivity(intent);
                            } else {
                                T.showShort(MyApp.getInstance(), nowBean.getData().getMsg());
                            }
                        } else {
                            stopDialog();
                            T.showShort(MyApp.getInstance(), nowBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Checks the service first, so when both ids are missing only the service toast shows; an
     * empty string counts as missing.
     */
    private boolean judge() {
        boolean valid = false;
        if (carServiceId == null || carServiceId.isEmpty() ) {
            T.staticShowToast("请选择您需要的服务");
        } else {
            if (carMsgId == null || carMsgId.isEmpty()) {
                T.staticShowToast("请填写您的车辆信息");
            }else {
                valid = true;
            }
        }
        return valid;
    }


    @Override
    protected void initView() {
        super.initView();
    }

    //设置监听
    @Override
    protected void initListener() {
        super.initListener();
        // The camera listener is attached here, so aMap must already be set by initData before
        // this runs.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the finished camera move is used; onCameraChange does nothing.
                L.e("移动", cameraPosition.target.latitude + "   " + cameraPosition.target.longitude);
                // lat and lng always hold the last camera centre. The order requests read them,
                // while nearby waiters use the device fix in fixLat and fixLng.
                lat = cameraPosition.target.latitude;
                lng = cameraPosition.target.longitude;
                // A new geocoding task is made for every camera stop.
                regeocodeTask = new RegeocodeTask(getApplicationContext());
                regeocodeTask.search(cameraPosition.target.latitude, cameraPosition.target.longitude);
                regeocodeTask.setOnLocationGetListener(new OnLocationGetListener() {
                    @Override
                    public void onLocationGet(PositionEntity positionEntity) {

                    }

                    @Override
                    public void onRegecodeGet(PositionEntity positionEntity) {
                        L.e("移动2", positionEntity.city + positionEntity.district + positionEntity.street);
                        L.e("移动3", positionEntity.address);
                        // The label gets the geocoded address of the camera centre, and it becomes
                        // the start of the address sent with either order.
                        tvNowLocation.setText(positionEntity.address);
                        L.e("lat", lat + "----" + lng);
                    }
                });

            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Builds a loading dialog through ViewUtils each time a location result arrives.
        ViewUtils.createLoadingDialog(this);
        // A fix counts only when the map has activated the source and the location is non-null;
        // otherwise nothing further happens.
        if (listener != null && aMapLocation != null) {
            // Error code 0 means the fix succeeded; anything else is only logged after the dialog
            // is closed.
            if (aMapLocation.getErrorCode() == 0) {
                listener.onLocationChanged(aMapLocation);
                // latLng is kept for the reset button, while fixLat and fixLng go to the
                // nearby-waiter request.
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                fixLat = aMapLocation.getLatitude();
                fixLng = aMapLocation.getLongitude();
                L.e("定位", aMapLocation.getCountry() + aMapLocation.getCity() + aMapLocation.getRoad());
                L.e("定位来源", aMapLocation.getLocationType() + "");
                //设置范围
                CircleOptions circleOptions = new CircleOptions();
                // The circle is centred on the device fix, not the camera centre.
                circleOptions.center(latLng);
                // The circle radius is in metres, so this marks a 5 km area around the fix. Each
                // fix replaces the circle and the waiter markers of the last.
                circleOptions.radius(5000);
                // Stroke width and colours come from the app's color resources.
                circleOptions.strokeWidth(2);
                circleOptions.strokeColor(ContextCompat.getColor(getApplicationContext(), R.color.half_transparent));
                circleOptions.fillColor(ContextCompat.getColor(getApplicationContext(), R.color.yuan));
                // Removing the old circle and markers first keeps each fix's overlays from piling
                // up.
                if (circle != null) {
                    circle.remove();
                }
                for (Marker waiter : waiterMarkers) {
                    waiter.remove();
                }
                waiterMarkers.clear();
                // The new circle is added before the camera moves to the fix at zoom 16.
                circle = aMap.addCircle(circleOptions);
                // This camera move also ends in onCameraChangeFinish, which copies the fix into
                // lat and lng and geocodes it.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                stopDialog();
                // Runs only after fixLat and fixLng hold the new fix, because the nearby request sends
                // those two values.
                netWordNearbWaiter();

            } else {
                // Closing the dialog here keeps it from staying open after a failed fix.
                stopDialog();
                L.e("Tomato", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }

        }
    }

    /**
     * 获取附近的洗车工
     */
    private void netWordNearbWaiter() {
        // Logs the camera values, although the request itself sends the fix.
        L.e("lng_lag", lat + " ----- " + lng);
        // Posts the user id and the device fix to the nearby endpoint.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.NearbyWaiter)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("lat", fixLat)
                .params("lng", fixLng)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("netWordNearbWaiter", response.body());
                        waiterBena = JSON.parseObject(response.body(), NearbWaiterBena.class);
                        // ret 200 and msgcode 0 mean a list of waiters came back; other codes show
                        // the matching server message.
                        if (waiterBena.getRet() == 200) {
                            if (waiterBena.getData().getMsgcode() == 0) {
                                // Reads data.juli from the raw body, used here only for logging.
                                String limit = JSONUtils.getString(JSONUtils.getString(response.body(), "data", ""), "juli", "");
                                //获取范围
                                L.e("limit", limit);
                                //设置洗车工点位
                                for (int i = 0; i < waiterBena.getData().getData().size(); i++) {
                                    // Each waiter's lat and lng arrive as strings;
                                    // Double.parseDouble throws NumberFormatException on a
                                    // non-numeric value, which ends the loop there.
                                    LatLng waiterLatLng = new LatLng(Double.parseDouble(waiterBena.getData().getData().get(i).getLat()),
                                            Double.parseDouble(waiterBena.getData().getData().get(i).getLng()));

                                    // A new MarkerOptions per waiter, all with the same pin icon.
                                    markerOption = new MarkerOptions();
                                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.move_pin));
                                    markerOption.position(waiterLatLng);
                                    // Each added marker is kept so the next fix can remove it.
                                    waiterMarkers.add(aMap.addMarker(markerOption));

                                }
                            } else {
                                T.showShort(MyApp.getInstance(), waiterBena.getData().getMsg());
                            }

                        } else {
                            T.showShort(MyApp.getInstance(), waiterBena.getMsg());
                        }
                    }
                });
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map after setLocationSource; the stored listener is what onLocationChanged
        // forwards fixes to.
        listener = onLocationChangedListener;
    }

    /**
     * Nothing is released here; the listener stays set, and the client is stopped only in
     * onDestroy or replaced by the current-location row.
     */
    @Override
    public void deactivate() {
    }

    /**
     * 安排洗车 date 选择
     */
    private void setData() {
        // 日期格式为年-月-日
        DatePickerDialog datePickerDialog = new DatePickerDialog(SearchWashCarActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    // Date picker opened by setData, preset from calendar, so reopening it starts
                    // at the last date chosen.
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // month is 0-based, as Calendar expects, so it is stored unchanged.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The date part is written first, since updateDisplayTime only appends to
                        // it.
                        updateDisplayNormal();
                        // The time picker opens only after a date is set; cancelling the date
                        // leaves the label as it was.
                        setTime();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        // Shows the date dialog; everything after runs in the callback.
        datePickerDialog.show();
    }

    /**
     * 安排洗车time 选择
     */
    private void setTime() {
        // 日期格式为显示小时和分钟
        TimePickerDialog timePickerDialog = new TimePickerDialog(SearchWashCarActivity.this,
                new TimePickerDialog.OnTimeSetListener() {

                    // Uses 24-hour mode, matching the true flag below and HOUR_OF_DAY.
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Only the calendar's hour and minute change, so the date picked a moment
                        // before is kept.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Cancelling the time picker leaves only the date part in the label.
                        updateDisplayTime();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        // Shows the time dialog built above.
        timePickerDialog.show();
    }

    // 格式为年-月-日
    private void updateDisplayNormal() {
        // Adds 1 because Calendar months start at 0, so a stored 4 shows as 5; month and day are
        // not zero-padded.
        tvArrangeTim.setText(calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH));
    }

    // 显示小时和分钟
    private void updateDisplayTime() {
        // Appends rather than replaces, so it must run right after updateDisplayNormal. Hour 9 and
        // minute 7 add " 9:07".
        tvArrangeTim.append(" "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + String.format(Locale.CHINA, "%02d", calendar.get(Calendar.MINUTE)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map view needs the activity's lifecycle events forwarded to it, as here and in
        // onPause, onResume and onDestroy.
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行MapView.onSaveInstanceState (Bundle outStater)，保存地图当前的状态
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the map view after the base class.
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to the map view after the base class.
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate: stops EventBus delivery and releases the map view.
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        map.onDestroy();
        // The client may already be null, so it is checked before being released.
        if (aMapLocationClient != null) {
            // Destroying the client stops further calls to onLocationChanged.
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
            aMapLocationClientOption = null;
            stopDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned intent with a matching request code is taken.
        super.onActivityResult(requestCode, resultCode, data);
        //选择服务服务回传
        if (requestCode == 101 && data != null) {
            // The service name fills the label, and its id is what judge checks and the order
            // requests send.
            carService = data.getStringExtra("whatCarService");
            carServiceId = data.getStringExtra("carServiceId");
            tvSelectService.setText(carService);
            // The chosen service text is also saved in preferences under "carService".
            SPUtils.put(MyApp.getInstance(), "carService", carService);
            L.e("carServiceId", carServiceId);
        }

        //选择车辆信息回传
        if (requestCode == 112 && data != null) {
            // The car text fills the label, and its id is what judge checks and the order requests
            // send.
            carMsg = data.getStringExtra("carMsgShow");
            carMsgId = data.getStringExtra("carMsgId");
            tvCarMsg.setText(carMsg);
            // The car text is saved in preferences under "carMsg".
            SPUtils.put(MyApp.getInstance(), "carMsg", carMsg);

            L.e("carMsgId", carMsgId);
            L.e("carMsgShow", carMsg);
        }

    }


    //地图加载回调结束
    @Override
    public void onMapLoaded() {
        //在屏幕中心放置标记
        LatLng mapCenter = aMap.getCameraPosition().target;
        // Converts the camera centre to screen pixels so the centre marker can be pinned there.
        Point screenPosition = aMap.getProjection().toScreenLocation(mapCenter);
        // Anchor 0.5, 0.5 centres the icon on the point instead of placing its bottom edge there.
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.iv_green)));
        // Placing the marker by pixels puts it at the screen centre instead of at a map
        // coordinate.
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);

    }

    /**
     * 申请定位权限
     */
    private void setPermission() {
        // Asked in the prompt: the fix started in initData ran without the permission, so a grant
        // starts it again.
        final boolean asked = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        // RxPermissions shows the system prompt only if the permission is not held yet, and
        // reports the outcome through onNext.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This toast shows on every subscription, even when the permission is
                        // already held.
                        T.showShort(MyApp.getInstance(), "应用需要定位权限");

                    }

                    @Override
                    public void onNext(Boolean value) {
                        // true means the permission is granted, whether now or earlier.
                        if (value) {//同意了权限
                            T.showShort(MyApp.getInstance(), "同意权限");
                            // Restarts the fix only when the prompt was needed; when the
                            // permission was already held, the fix started by setUpMap needs no
                            // restart.
                            if (asked) {
                                aMapLocationClient.startLocation();
                            }
                        } else {
                            //拒绝了相应权限
                            T.showShort(MyApp.getInstance(), "拒绝权限");
                            // On refusal, a dialog names the missing location permission.
                            PermissionsUtils.showMissingPermissionDialog(getApplicationContext(), "定位权限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
