/*
 * Home screen: on view setup it asks for fine-location permission, then runs a one-shot location
 * lookup whose city fills tvAccount. In parallel it posts two requests whose JSON bodies are
 * parsed into HomeLunBoBean (carousel pages) and GuangBean (two banner images). Tile clicks open
 * the search, maintenance or agreement screens, or show a not-yet-available message. The location
 * client is the only resource held across calls: initAccount replaces it and onDestroy releases
 * whichever one is current.
 */
package cn.cyronor.qianyuan.carwash.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.homepage.CarMaintainActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.SearchWashCarActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ServiceXieyiActivity;
import cn.cyronor.qianyuan.carwash.adapter.GameDataPagerAdapter;
import cn.cyronor.qianyuan.carwash.bean.GuangBean;
import cn.cyronor.qianyuan.carwash.bean.home.HomeLunBoBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.PermissionsUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 功能：首页
 */
public class HomePagerFragment extends BaseFragment2 {


    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rollView)
    RollPagerView rollView;
    @BindView(R.id.rl_car_wash)
    RelativeLayout rlCarWash;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.rl_car_check)
    RelativeLayout rlCarCheck;
    @BindView(R.id.rl_safe_how_much)
    RelativeLayout rlSafeHowMuch;
    @BindView(R.id.rl_cleaning)
    RelativeLayout rlCleaning;
    @BindView(R.id.rl_beauty)
    RelativeLayout rlBeauty;
    @BindView(R.id.rl_sd_repair)
    RelativeLayout rlSdRepair;
    @BindView(R.id.rl_appliance_repair)
    RelativeLayout rlApplianceRepair;
    @BindView(R.id.iv_guang1)
    ImageView ivGuang1;
    @BindView(R.id.iv_guang2)
    ImageView ivGuang2;
    @BindView(R.id.iv_car_maintain)
    ImageView ivCarMaintain;
    @BindView(R.id.iv_sd_repair)
    ImageView ivSdRepair;
    /**
     * Last parsed carousel response, passed whole to GameDataPagerAdapter; guangBean below plays
     * the same role for the banners.
     */
    HomeLunBoBean lunBoBean;
    GuangBean guangBean;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_homepager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Location starts once the permission request is answered (at once when already granted).
        setPermission();
        // Both requests are asynchronous, so their callbacks fill rollView and the banner images
        // after initView has returned; initCarousel only styles the pager and does not wait for
        // the adapter.
        netWordLunBo();
        netWordGuang();

        initCarousel();
    }

    /**
     * The one live location client, replaced by every initAccount call and released in onDestroy.
     */
    private AMapLocationClient mlocationClient;

    /**
     * Creates a new one-shot location client each time it is called. The previous client is
     * destroyed first.
     */
    private void initAccount() {
        showDialog();
        // Without this, the earlier client would stay alive with its own listener and no
        // reference, and onDestroy could release only the newest one.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(getContext());
        //初始化定位参数
        mlocationClient.setLocationOption(getDefaultOption());
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The dialog opened by showDialog is closed on every path. Error code 0 shows the
                // city; any other code, or a null result, shows the failure text instead.
                if (aMapLocation != null) {
                    stopDialog();
                    if (aMapLocation.getErrorCode() == 0) {
                        tvAccount.setText(aMapLocation.getCity());
                        Log.e("ok", aMapLocation.getAddress());
                    } else {
                        tvAccount.setText("定位失败");
                    }
                } else {
                    stopDialog();
                    tvAccount.setText("定位失败");
                }
            }
        });
        //启动定位
        mlocationClient.startLocation();
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // The listener reads getCity and getAddress, which is why the address option is on. The
        // once option gives one callback per client, so each tap on the location row yields one
        // result.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        // 30000 ms, so a lookup can wait up to 30 seconds on the network before failing.
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(true);//设置单次定位
        return mOption;
    }

    /**
     * tv_account is listed here but has no case in the switch, so a tap on it matches nothing and
     * does nothing.
     */
    @OnClick({R.id.rl_loacation, R.id.tv_search, R.id.rl_car_wash, R.id.rl_appliance_repair, R.id.rl_cleaning,
            R.id.rl_sd_repair, R.id.rl_beauty, R.id.rl_more, R.id.rl_safe_how_much, R.id.rl_car_check,
            R.id.tv_account, R.id.iv_car_maintain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The search field and the car-wash tile both open the same search screen with no
            // extras.
            case R.id.tv_search:
                Intent intent0 = new Intent(getContext(), SearchWashCarActivity.class);
                startActivity(intent0);
                break;
            case R.id.rl_car_wash:
                Intent intent = new Intent(getContext(), SearchWashCarActivity.class);
                startActivity(intent);

                break;
            case R.id.iv_car_maintain:
                Intent intent3 = new Intent(getContext(), CarMaintainActivity.class);
                startActivity(intent3);
                break;
            // These five tiles share one message and start no screen.
            case R.id.rl_more:
            case R.id.rl_cleaning:
            case R.id.rl_beauty:
            case R.id.rl_sd_repair:
            case R.id.rl_appliance_repair:
                T.showShort(getContext(), "暂未开通,敬请期待");
                break;
            // Car check and rl_safe_how_much open the same activity and differ only in the int
            // extra "tag": 4 here, 3 below.
            case R.id.rl_car_check:
                Intent intent5 = new Intent(getContext(), ServiceXieyiActivity.class);
                intent5.putExtra("tag", 4);
                startActivity(intent5);

                break;
            case R.id.rl_safe_how_much:
                Intent intent6 = new Intent(getContext(), ServiceXieyiActivity.class);
                intent6.putExtra("tag", 3);
                startActivity(intent6);
                break;
            // Lets the user retry location by hand; initAccount replaces any earlier client.
            case R.id.rl_loacation:
                initAccount();
                break;
        }
    }


    /**
     * 请求轮播图数据
     */
    private void netWordLunBo() {
        // Success is checked at two levels: the outer ret must be 200, then data.msgcode must be
        // 0. For example, ret 200 with msgcode 1 shows data.msg, and ret 500 shows the outer msg.
        // The adapter is set only when both checks pass, so otherwise rollView keeps no pages.
        // tag(this) lets OkGo cancel the request by this fragment.
        ViewUtils.createLoadingDialog(getActivity());
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.lun_bo).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViewUtils.cancelLoadingDialog();
                lunBoBean = JSON.parseObject(response.body(), HomeLunBoBean.class);
                if (lunBoBean.getRet() == 200) {
                    if (lunBoBean.getData().getMsgcode() == 0) {
                        rollView.setAdapter(new GameDataPagerAdapter(getActivity(), lunBoBean));
                    } else {
                        T.showShort(MyApp.getInstance(), lunBoBean.getData().getMsg());
                    }
                } else {
                    T.showShort(MyApp.getInstance(), lunBoBean.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // stopDialog calls the same cancelLoadingDialog as the success path, so the
                // loading dialog also closes on failure.
                super.onError(response);
                T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                stopDialog();
            }
        });
    }

    private void initCarousel() {
        // Pages advance every 3000 ms, and each slide animates over 500 ms.
        rollView.setPlayDelay(3000);
        rollView.setAnimationDurtion(500);
        // The current page's dot is white, the others take the colorbackground colour.
        rollView.setHintView(new ColorPointHintView(MyApp.getInstance(), Color.WHITE, ContextCompat.getColor(MyApp.getInstance(), R.color.colorbackground)));
    }

    @Override
    public void initListener() {
        super.initListener();
        rollView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }


    /**
     * 请求广告图数据
     */
    private void netWordGuang() {
        // The reply is checked the same way as the carousel reply. On success the first two
        // entries of the inner data list go to ivGuang1 and ivGuang2. Each image URL is HOME_URL
        // followed by the entry's img value. The list must hold at least two entries, because
        // get(1) throws otherwise.
        ViewUtils.createLoadingDialog(getActivity());
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.lun_bo).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViewUtils.cancelLoadingDialog();
                guangBean = JSON.parseObject(response.body(), GuangBean.class);
                if (guangBean.getRet() == 200) {
                    if (guangBean.getData().getMsgcode() == 0) {

                        Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL + guangBean.getData().getData().get(0).getImg()).into(ivGuang1);
                        Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL + guangBean.getData().getData().get(1).getImg()).into(ivGuang2);
                    } else {
                        T.showShort(MyApp.getInstance(), guangBean.getData().getMsg());
                    }
                } else {
                    T.showShort(MyApp.getInstance(), guangBean.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                stopDialog();
            }
        });
    }


    ProgressDialog dialog;

    /**
     * showDialog and stopDialog wrap ViewUtils so the location code opens and closes the same
     * loading dialog as the network callbacks.
     */
    protected void showDialog() {
        ViewUtils.createLoadingDialog(getActivity());
    }

    protected void stopDialog() {
        ViewUtils.cancelLoadingDialog();
    }

    @Override
    public void onDestroy() {
        // Releases the current location client before the fragment itself is torn down.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void setPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // onSubscribe runs when the subscription starts, before the user answers, so the
        // permission hint appears first.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
                T.showShort(MyApp.getInstance(), "应用需要定位权限");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Location starts whether or not the permission was granted; a denial also opens
                // the missing-permission dialog from PermissionsUtils.
                initAccount();
                if (aBoolean) {
                    T.showShort(MyApp.getInstance(), "同意权限");

                } else {
                    T.showShort(MyApp.getInstance(), "拒绝权限");
                    PermissionsUtils.showMissingPermissionDialog(getActivity(), "定位权限");
                }
            }

            // Errors and completion are ignored; only onNext affects the screen.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
