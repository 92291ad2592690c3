/*
 * Lets the user edit their nickname, phone number and avatar, then saves them to the server.
 * initData fills the views from the SPUtils keys "nickname", "username" and "Headimgurl". Tapping
 * the avatar asks for storage and camera permissions and then opens an AvatarStudio picker. The
 * picked picture is previewed, compressed and kept as a Base64 string in headImge. Tapping save
 * posts headImge, the phone number and the nickname with MyApp.UserId, and a successful reply
 * overwrites the stored keys and refills the views.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.Manifest;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.LoginBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.FileUtil;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.PictureUtil;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wyp.avatarstudio.AvatarStudio;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.IOException;

/*
    ## 修改资料……
 * */
public class UserMsgActivity extends BaseActivity2 {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.iv_select_head)
    ImageView ivSelectHead;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    /**
     * username and nickName are read from the fields only when save is tapped, just before
     * netWordchangeMsg sends them.
     */
    private String username;
    private String nickName = "";
    private String mobile = "";
    private String image = "";
    LoginBean loginBean;
    /**
     * Path of the compressed JPEG; a new name is built for each pick.
     */
    private String path;
    /**
     * Base64 of the last compressed pick. It stays "" until a picture is picked, so saving before
     * picking sends an empty headimgurl.
     */
    private String headImge="";

    @Override
    protected int getResourceId() {
        return R.layout.activity_user_msg;
    }

    @Override
    protected void initData() {
        super.initData();
        etUserName.setText((String)SPUtils.get(getApplicationContext(),"nickname",""));//设置昵称

        // The avatar URL is HOME_URL followed by the stored relative path. With no stored path,
        // Picasso is given HOME_URL alone.
        Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL+(String)SPUtils.get(getApplicationContext(),"Headimgurl","")).into(ivSelectHead);
//        能拿到的用户名就是手机号
        etPhoneNumber.setText((String)SPUtils.get(getApplicationContext(),"username",""));
    }

    @OnClick({R.id.iv_back, R.id.iv_select_head, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_select_head:
                setPermission();//获取权限，全部回答后打开头像选择
                break;
            case R.id.tv_go:
                // Both values are trimmed, so a nickname of only spaces counts as empty. The phone
                // number is not checked for format here.
                nickName = etUserName.getText().toString().trim();
                username = etPhoneNumber.getText().toString().trim();
                // The save request is blocked when the nickname is empty after trimming.
                if (TextUtils.isEmpty(nickName)){
                    T.showShort(UserMsgActivity.this, "请输入昵称!");
                    return;
                } else {
                   netWordchangeMsg();//修改用户信息
                }
                break;

        }
    }

    private void netWordchangeMsg() {

        // The dialog is closed in both onSuccess and onError, so every reply ends it.
        showDialog("正在保存资料 ....");
        // tag(this) marks the request with this activity as its OkGo tag.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.UserInfoChange)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("headimgurl", headImge)//最终头像
                .params("username", username)//修改手机号
                .params("nickname", nickName)//修改昵称
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        //取消dialog相关操作
                        stopDialog();


                        // Success needs two levels: ret 200 at the top, then msgcode 0 inside
                        // data. Each failing level shows its own msg.
                        loginBean = JSON.parseObject(response.body(), LoginBean.class);

                        if (loginBean.getRet() == 200) {

                            if (loginBean.getData().getMsgcode() == 0) {


                                //将全局变量修改
                                SPUtils.put(MyApp.getInstance(), "username", loginBean.getData().getData().getUsername());
                                // These keys are the ones initData reads, so the next visit shows
                                // the saved values.
                                SPUtils.put(MyApp.getInstance(), "nickname", loginBean.getData().getData().getNickname());
                                SPUtils.put(MyApp.getInstance(), "Headimgurl", loginBean.getData().getData().getHeadimgurl());//网络图片地址



                                //将获取到的内容set
                                etUserName.setText(loginBean.getData().getData().getNickname());//设置昵称
                                // The avatar reloads from the server's returned path, replacing
                                // the local preview with the copy the server holds.
                                Picasso.with(getApplicationContext()).load(UrlRes.HOME_URL+loginBean.getData().getData().getHeadimgurl()).into(ivSelectHead);
                                etPhoneNumber.setText(loginBean.getData().getData().getUsername());

                                T.showShort(MyApp.getInstance(), loginBean.getData().getMsg());


                            } else {
                                T.showShort(MyApp.getInstance(), loginBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    private void action() {
        // The crop is locked to a 1:1 aspect with a 200 x 200 output, and the popup shows the
        // three given labels.
        new AvatarStudio.Builder(UserMsgActivity.this)
                .setTextColor(Color.BLUE)
                .dimEnabled(false)//固定大小头像设置为false
                .setAspect(1, 1)
                .setOutput(200, 200)
                .setText("打开相机", "从相册中选取", "取消")//自定义pop中文字显示
                .show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(String uri) {
                        //接收返回回来的头像地址
                        //直接操作imgView
                        Picasso.with(UserMsgActivity.this).load(new File(uri)).error(R.drawable.home_normal).into(ivSelectHead);


                        //压缩图片
                        try {
                            // The timestamp and ".jpg" are appended straight onto the temp file's
                            // absolute path with no separator. For a temp path P, the result is P
                            // followed by the current millisecond count and ".jpg".
                            path = FileUtil.createTmpFile(getApplicationContext()).getAbsolutePath() + System.currentTimeMillis() + ".jpg";
                            PictureUtil.compressImage(uri, path, 30);
                            //传进去的图片地址，压缩的图片，直接生成了压缩版的bean64图片
                            headImge = StringUtils.imageToBase64(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Nothing was compressed, so no picture is sent and the saved one stays.
                            headImge = "";
                        }
                    }
                });
    }


    private void setPermission() {

        // RxPermissions is bound to this activity, and a new instance is made on each avatar tap.
        RxPermissions rxPermission = new RxPermissions(this);


        // requestEach emits one Permission per name, so accept runs once for each of the three
        // permissions; once all have answered, the picker opens.
        rxPermission.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        action();//响应事件
                    }
                })
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Each result is only logged. A denied permission does not stop
                        // doOnComplete from opening the picker.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            L.e("用户已经同意该权限", permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            L.e("用户拒绝了该权限", permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            L.e("用户拒绝了该权限", permission.name + permission.name + " is denied.");
                        }
                    }
                });

    }
}
