/*
 * Robolectric tests for the personal centre: the profile tab of MainActivity, the car list,
 * profile editing with a head picture, balance and its history, the deposit, coupons, and the
 * contact and agreement pages. Each test sets up data through server helpers or direct API calls
 * made with call, often logging in as MOBILE first. It then opens screens and checks views,
 * toasts, SPUtils preferences and server state. Payments are completed by reading the id the app
 * logs under a tag and passing it to server.payNotify. A list screen is reloaded either by pausing
 * and resuming its controller or by opening it afresh.
 */
package cn.cyronor.qianyuan.carwash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.DepositActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.MyCarActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AccountBalanceActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddCarMsg;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ContactUsActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.FeedBackActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.GuanYuUsActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.MyCouponActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.MyDepositActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.NoticeActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.RechargeActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.SeeDetailedActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ServiceXieyiActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ShiYongNotesActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.UserMsgActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.LoginActivity;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre: the centre, cars, profile, balance, deposit, coupons, pages. */
public class PersonalCentreTest extends AppTest {
    /**
     * Shared with PersonalCentreFormsTest, which imports it statically.
     */
    static final String MOBILE = "13911112222";

    /** A car and a 30 元 wash order of the user, made as the order screens make them; returns the order id. */
    private String order(String userId) throws Exception {
        // The car is added first, so that carId(userId) has a car to pass to the order request.
        call("Yonghu.Cheliangadd", "user_id", userId, "chexing", "轿车", "chepai", "京A00001");
        // The order id is nested two levels deep in the answer, under data, then data, then
        // order_id.
        return call("Order.Xia_order1", "user_id", userId, "service_id", "1", "car_id", carId(userId))
                .getJSONObject("data").getJSONObject("data").getString("order_id");
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * row returns the item view at position i; the text is read from the view with the given id
     * inside it.
     */
    private static String rowText(RecyclerView rv, int i, int id) {
        return text(row(rv, i), id);
    }

    @Test
    public void personalCentreShowsProfileOpensRowsClearsCacheLogsOut() throws Exception {
        // The balance is set on the server before the centre opens, so the screen has to fetch it.
        server.setBalance(login(MOBILE), 88);
        // A stale cached name shows that the tab first displays the cached preference and then
        // replaces it with server data.
        SPUtils.put(RuntimeEnvironment.getApplication(), "username", "旧名字");
        MainActivity main = open(MainActivity.class, new Intent());
        idle();
        // This switches MainActivity to the personal tab.
        main.findViewById(R.id.rl_person).performClick();
        assertEquals("旧名字", text(main, R.id.tv_user_name));
        // The balance is shown with two decimals, so 88 becomes "88.00".
        waitFor(() -> text(main, R.id.tv_money_num).equals("88.00"));
        assertEquals(MOBILE, text(main, R.id.tv_user_name));
        assertEquals(MOBILE, text(main, R.id.tv_user_account));
        // After loading, the balance and the head-image path are written back to the preferences.
        assertEquals("88.00", SPUtils.get(main, "user_money", ""));
        assertEquals("img/head.png", SPUtils.get(main, "Headimgurl", ""));

        // These are parallel arrays: the row clicked, the screen it must start, and the "tag"
        // extra it passes. Rows that pass no tag read as 0 through getIntExtra's default. The
        // agreement row passes 1 and the help row passes 2.
        int[] rows = {R.id.rl_car_msg, R.id.rl_user_msg, R.id.rl_how_money, R.id.ll_deposit_manage, R.id.ll_add_card,
                R.id.ll_contact, R.id.ll_agreement, R.id.ll_help_center, R.id.ll_feedback};
        Class<?>[] screens = {MyCarActivity.class, UserMsgActivity.class, AccountBalanceActivity.class, MyDepositActivity.class,
                MyCouponActivity.class, ContactUsActivity.class, ServiceXieyiActivity.class, ShiYongNotesActivity.class,
                FeedBackActivity.class};
        int[] tags = {0, 0, 0, 0, 0, 0, 1, 2, 0};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(tags[i], next(main, screens[i]).getIntExtra("tag", 0));
        }

        // A file in the cache directory and a faked size label let the test check that the cache
        // row empties the directory and resets the label to "缓存管理".
        File cached = new File(main.getCacheDir(), "pic.tmp");
        assertTrue(cached.createNewFile());
        ((TextView) main.findViewById(R.id.tv_cash)).setText("1.2MB");
        click(main, R.id.ll_version);
        assertFalse(cached.exists());
        assertEquals("缓存管理", text(main, R.id.tv_cash));

        // Logging out starts the login screen, clears the UserId and username preferences, and
        // finishes the main screen.
        click(main, R.id.tv_logout);
        next(main, LoginActivity.class);
        assertEquals("", SPUtils.get(main, "UserId", ""));
        assertEquals("", SPUtils.get(main, "username", ""));
        assertTrue(main.isFinishing());
    }

    /** Opens AddCarMsg as the opener started it and fills it field by field, each missing one refused. */
    private static void addCar(Activity opener, String... fields) throws Exception {
        // next returns the intent the opener started, and AddCarMsg is opened with that same
        // intent.
        AddCarMsg add = open(AddCarMsg.class, next(opener, AddCarMsg.class));
        // The field ids follow the order of the screen's checks. fields must hold at least four
        // values, for model, seats, colour and plate.
        int[] ids = {R.id.et_what_type, R.id.et_how_seat, R.id.et_car_color, R.id.et_car_number};
        String[] refusals = {"请输入您的车型", "请输入您的车座位数", "请输入您的车辆的颜色", "请输入您的车牌号"};
        for (int i = 0; i < ids.length; i++) {
            click(add, R.id.tv_add_car_msg);
            assertEquals(refusals[i], toast());
            type(add, ids[i], fields[i]);
        }
        click(add, R.id.tv_add_car_msg);
        // Saving is asynchronous, so the test waits for the screen to close before reading the
        // success toast.
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
    }

    @Test
    public void myCarsAddListPickAndDelete() throws Exception {
        login(MOBILE);
        // A controller is used so that a pause and resume can make the list reload after cars are
        // added.
        ActivityController<MyCarActivity> c = Robolectric.buildActivity(MyCarActivity.class, new Intent()).setup();
        MyCarActivity cars = c.get();
        settle();
        assertTrue(shown(cars, R.id.no_data));
        click(cars, R.id.tv_add);
        addCar(cars, "轿车", "5", "白色", "京A12345");
        click(cars, R.id.tv_add);
        addCar(cars, "SUV", "7", "黑色", "京B67890");
        c.pause().resume();
        settle();
        RecyclerView rv = list(cars, R.id.rv_car_msg);
        assertTrue(shown(cars, R.id.tv_del) && !shown(cars, R.id.no_data));
        // Each row joins model, seats, colour and plate with two spaces, and rows appear in the
        // order the cars were added.
        assertEquals("轿车  5  白色  京A12345", rowText(rv, 0, R.id.tv_car_msg));
        assertEquals("SUV  7  黑色  京B67890", rowText(rv, 1, R.id.tv_car_msg));

        // Deleting with no car picked is refused.
        click(cars, R.id.tv_del);
        assertEquals("请选择要删除的车辆信息", toast());
        // Picking row 0 highlights it: its text turns white while the other row stays black.
        row(rv, 0).performClick();
        row(rv, 0); // the rebinding after the pick keeps its car id
        assertEquals(cars.getColor(R.color.white), ((TextView) row(rv, 0).findViewById(R.id.tv_car_msg)).getCurrentTextColor());
        assertEquals(cars.getColor(R.color.black), ((TextView) row(rv, 1).findViewById(R.id.tv_car_msg)).getCurrentTextColor());
        click(cars, R.id.tv_del);
        settle();
        assertEquals("删除成功", toast());
        // One car is left and no car is picked any more, so the next delete is refused and the
        // count stays at one.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("SUV  7  黑色  京B67890", rowText(rv, 0, R.id.tv_car_msg));
        click(cars, R.id.tv_del);
        settle();
        assertEquals("请选择要删除的车辆信息", toast());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void editProfileSavesNamesAndCompressedHeadPicture() throws Exception {
        login(MOBILE);
        // The cached nickname is what the edit screen shows on opening.
        SPUtils.put(RuntimeEnvironment.getApplication(), "nickname", "旧昵称");
        UserMsgActivity edit = open(UserMsgActivity.class, new Intent());
        assertEquals("旧昵称", text(edit, R.id.et_user_name));
        // The head-picture click first requests permissions through an activity started for a
        // result, so no dialog shows yet.
        click(edit, R.id.iv_select_head);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The reply grants all three permissions, because a new int array is all zeros and
        // PackageManager.PERMISSION_GRANTED is 0.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
        // The first item of the chooser dialog starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A solid 640x480 bitmap is returned as the camera result's "data" extra.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The value in et_phone_number is what ends up saved under the "username" preference.
        type(edit, R.id.et_user_name, "", R.id.et_phone_number, "张三");
        assertEquals("请输入昵称!", press(edit, R.id.tv_go));
        type(edit, R.id.et_user_name, "小明");
        click(edit, R.id.tv_go);
        settle();
        assertEquals("修改成功", toast());
        assertEquals("小明", SPUtils.get(edit, "nickname", ""));
        assertEquals("张三", SPUtils.get(edit, "username", ""));
        String head = (String) SPUtils.get(edit, "Headimgurl", "");
        // The head preference becomes the path the server gave to the upload, starting
        // "upload/head_".
        assertTrue(head, head.startsWith("upload/head_"));
        // The app writes a compressed tmp*.jpg into its cache. Byte equality with the file served
        // at the head path shows that the compressed copy is what was uploaded.
        File[] compressed = edit.getCacheDir().listFiles((d, n) -> n.startsWith("tmp") && n.endsWith(".jpg"));
        assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), get(server.url() + head));
        assertEquals("小明", text(edit, R.id.et_user_name));
    }

    @Test
    public void balanceRechargePaysAndRecordsList() throws Exception {
        String id = login(MOBILE);
        // The balance screen reads the user name and the balance from these preferences, not from
        // the server.
        SPUtils.put(RuntimeEnvironment.getApplication(), "username", "小王");
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_money", "0.00");
        AccountBalanceActivity balance = open(AccountBalanceActivity.class, new Intent());
        assertEquals("小王", text(balance, R.id.tv_user_name));
        assertEquals(" ￥ 0.00", text(balance, R.id.tv_money_num));
        click(balance, R.id.rl_recharge);
        // RechargeActivity is built from the intent the balance screen started, through a
        // controller so that it can be resumed later.
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class, next(balance, RechargeActivity.class)).setup();
        RechargeActivity recharge = c.get();
        settle();

        // A preset amount paid with Alipay ends in a "支付失败" toast here.
        click(recharge, R.id.tv_tv);
        click(recharge, R.id.ll_zfb_pay);
        settle();
        click(recharge, R.id.tv_go);
        waitFor(() -> toast().equals("支付失败"));

        // The custom amount 66 is paid with WeChat.
        click(recharge, R.id.tv_tv4);
        type(recharge, R.id.tv_tv4, "66");
        click(recharge, R.id.ll_wx_pay);
        settle();
        click(recharge, R.id.tv_go);
        settle();
        // The app logs each recharge id under the tag "czId". The last entry belongs to this
        // attempt, and payNotify marks it paid and returns true.
        List<ShadowLog.LogItem> ids = ShadowLog.getLogsForTag("czId");
        assertTrue(server.payNotify(ids.get(ids.size() - 1).msg));
        // Resuming reloads the balance, which now reads " ￥ 66.00".
        c.pause().resume();
        settle();
        assertEquals(" ￥ 66.00", text(recharge, R.id.tv_balance_how));

        // Completing a 30 order through Order.Done produces the spending record checked below.
        call("Order.Done", "user_id", id, "order_id", order(id), "fee", "30.0");
        SeeDetailedActivity details = follow(balance, R.id.tv_see_detailed, SeeDetailedActivity.class);
        settle();
        RecyclerView recharges = list(details, R.id.rv_recharge);
        assertEquals(1, recharges.getAdapter().getItemCount());
        // A recharge row shows the pay method and a signed amount. The spending tab shows
        // "支出金额30.00" and "-30.00".
        assertEquals("微信支付", rowText(recharges, 0, R.id.tv_name));
        assertEquals("+66.00", rowText(recharges, 0, R.id.tv_money));
        click(details, R.id.tv_expenditure);
        RecyclerView spent = list(details, R.id.rv_expenditure);
        assertEquals("支出金额30.00", rowText(spent, 0, R.id.tv_name));
        assertEquals("-30.00", rowText(spent, 0, R.id.tv_money));
    }

    @Test
    public void depositPaysThenRefunds() throws Exception {
        String id = login(MOBILE);
        MyDepositActivity state = open(MyDepositActivity.class, new Intent());
        settle();
        // With no deposit, the screen shows the no-deposit label and hides the refund button.
        assertTrue(shown(state, R.id.tv_no_deposit) && !shown(state, R.id.tv_go_refund));
        DepositActivity pay = follow(state, R.id.tv_go_recharge, DepositActivity.class);
        settle();
        // The deposit amount, 99, is shown with two decimals and padded with spaces.
        assertEquals("  ￥  99.00  元", text(pay, R.id.tv_how_mush_deposit));
        click(pay, R.id.ll_zfb_pay);
        click(pay, R.id.tv_go);
        waitFor(() -> toast().equals("支付失败"));
        click(pay, R.id.ll_wx_pay);
        click(pay, R.id.tv_go);
        settle();
        // The deposit attempt's id is logged under the tag "id", and the last entry is notified as
        // paid, as with recharges.
        List<ShadowLog.LogItem> ids = ShadowLog.getLogsForTag("id");
        assertTrue(server.payNotify(ids.get(ids.size() - 1).msg));

        // A fresh screen is opened so that it loads the paid state.
        MyDepositActivity paid = open(MyDepositActivity.class, new Intent());
        settle();
        assertTrue(shown(paid, R.id.tv_ok_deposit) && shown(paid, R.id.tv_go_refund) && !shown(paid, R.id.tv_go_recharge));
        click(paid, R.id.tv_go_refund);
        settle();
        // A refund request shows a toast and closes the screen. The server then reports msgcode 1
        // for the user's deposit.
        assertEquals("已成功提交提现申请,等待后台审核", toast());
        assertTrue(paid.isFinishing());
        assertEquals(1, call("Yonghu.Yajin_yn", "user_id", id).getJSONObject("data").getIntValue("msgcode"));
    }

    /**
     * Pulls the list down: the layout calls its OnRefreshListener when its spinner's animation ends,
     * which Robolectric never draws, so the listener the screen set is called as the layout would.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // This relies on the support library's private field name "mListener"; if that name
        // changes, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void couponsListedByStateAndRefreshed() throws Exception {
        String id = login(MOBILE);
        // The coupon of 10 with a 30 threshold stays unused. The coupon of 8 with -1 lands under
        // overdue. The coupon of 5 is spent on the order below.
        server.giveCoupon(id, 10, 30, 7);
        server.giveCoupon(id, 8, 20, -1);
        String used = server.giveCoupon(id, 5, 0, 7);
        // A balance of 30 covers the 25 fee, and passing quan_id marks that coupon as used.
        server.setBalance(id, 30);
        call("Order.Done", "user_id", id, "order_id", order(id), "fee", "25", "quan_id", used);
        MyCouponActivity coupons = open(MyCouponActivity.class, new Intent());
        settle();
        RecyclerView notUsed = list(coupons, R.id.rv_not_used);
        assertEquals(1, notUsed.getAdapter().getItemCount());
        assertEquals("10.00", rowText(notUsed, 0, R.id.reduce_money));
        assertEquals("实际支付满30.00 元使用", rowText(notUsed, 0, R.id.coupon_hint));
        click(coupons, R.id.rl_used);
        settle();
        assertEquals("5.00", rowText(list(coupons, R.id.rv_used), 0, R.id.reduce_money));
        click(coupons, R.id.rl_overdue);
        settle();
        assertEquals("8.00", rowText(list(coupons, R.id.rv_overdue), 0, R.id.reduce_money));

        click(coupons, R.id.rl_not_used);
        settle();
        // A new coupon is given after the list has loaded, so only a refresh can show it.
        server.giveCoupon(id, 20, 100, 7);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list(coupons, R.id.rv_not_used).getParent();
        pull(swipe);
        // While refreshing, the list still shows one coupon; it shows two only after the clock
        // moves on 3 seconds.
        assertTrue(swipe.isRefreshing());
        assertEquals(1, list(coupons, R.id.rv_not_used).getAdapter().getItemCount());
        idleFor(3000);
        settle();
        assertFalse(swipe.isRefreshing());
        assertEquals(2, list(coupons, R.id.rv_not_used).getAdapter().getItemCount());

        // With the network off, both a pull and a tab switch show the network-error toast and
        // leave no loading indicator up.
        offline();
        pull(swipe);
        idleFor(3000);
        settle();
        assertEquals("网络错误,请检查网络是否连接", toast());
        assertFalse(loading());
        // Toasts are reset so that the next check sees a toast raised by the tab switch, not the
        // one left from the pull.
        ShadowToast.reset();
        click(coupons, R.id.rl_overdue);
        settle();
        assertEquals("网络错误,请检查网络是否连接", toast());
        assertFalse(loading());
    }

    @Test
    public void contactUsShowsNumbersAboutAndNotice() throws Exception {
        ContactUsActivity contact = open(ContactUsActivity.class, new Intent());
        // No phone numbers are set, so the customer-service and franchise lines both read "暂无".
        assertTrue(texts(contact).contains("客服电话 | 暂无 | 加盟热线 | 暂无"));
        GuanYuUsActivity about = follow(contact, R.id.id_about_us, GuanYuUsActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        String url = shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The about page loads the server's "guanyu" article into its WebView.
        assertEquals(server.url() + "wenzhang.php/index/guanyu", url);
        assertTrue(page(url).contains("关于我们"));
        NoticeActivity notice = follow(contact, R.id.ll_notice, NoticeActivity.class);
        settle();
        assertTrue(text(notice, R.id.tv_content).startsWith("1.下单前请先添加车辆信息"));
    }

    @Test
    public void agreementPagesByTagAndHelpNotes() throws Exception {
        // Tags 1 to 4 index these arrays at tag - 1; tags 3 and 4 both load an ad page, with ids 1
        // and 2.
        String[] titles = {"服务条款", "充值协议", "广告", "广告"};
        String[] pages = {"tiaokuan", "xieyi", "guang/id/1", "guang/id/2"};
        for (int tag = 1; tag <= 4; tag++) {
            ServiceXieyiActivity page = open(ServiceXieyiActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ServiceXieyiActivity.class).putExtra("tag", tag));
            assertEquals(titles[tag - 1], text(page, R.id.tv_title));
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertEquals(server.url() + "wenzhang.php/index/" + pages[tag - 1], url);
            assertTrue(page(url).contains("<html"));
        }
        // The help notes screen, given tag 2, loads text that includes the reminder to review a
        // finished service.
        ShiYongNotesActivity notes = open(ShiYongNotesActivity.class, new Intent().putExtra("tag", 2));
        settle();
        assertTrue(text(notes, R.id.tv_content).contains("服务完成后请及时评价"));
    }
}
