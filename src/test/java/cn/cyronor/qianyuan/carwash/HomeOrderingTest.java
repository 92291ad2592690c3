/*
 * Drives the main tabs, the home screen, the washer search on the map, the service, car and
 * contact pickers, and the order and payment screens against the test server. Location comes from
 * a fake GPS fix and fake geocoder answers set by fix and address. The helpers build on one
 * another: search opens the search screen once located, picked chooses a service and the only car
 * through pick, order presses an order button and returns the intent it started, and submit opens
 * the order screen from it. Server state is set directly through call, setBalance and giveCoupon,
 * and is read back through orders. Native graphics let drawn and dots record the real draw calls
 * of the map and the carousel.
 */
package cn.cyronor.qianyuan.carwash;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.CarMaintainActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.ContactMethodActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.OrderSubmitActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.SearchWashCarActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.SelectCarMsgActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.SelectServiceActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddCarMsg;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ServiceXieyiActivity;
import cn.cyronor.qianyuan.carwash.fragment.OrderManageFragment;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.WaitPayOrderFragment;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tabs, home, finding washers on the map and ordering, picking a service, a car and
 * the contact, paying an order with a coupon, car-care articles. Drawn in native graphics, so that
 * the map's pins are drawn where they stand.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeOrderingTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Gives the device a GPS fix and the geocoder the address of any point. */
    private void fix(double lat, double lng, String city, String line) {
        // The permission is granted before the last known GPS location is set, and the fix carries
        // the current time.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        address(city, line);
    }

    private void address(String city, String line) {
        // Every reverse-geocoding lookup answers with this one address. The city goes in the
        // locality, which the home screen shows, and the line goes in both the address line and
        // the feature name.
        Address a = new Address(Locale.CHINA);
        a.setLocality(city);
        a.setAddressLine(0, line);
        a.setFeatureName(line);
        shadowOf(GeocodeSearch.geocoder(app)).setFromLocation(List.of(a));
    }

    /** The user's answer to the home screen's location prompt, handed back as the platform does. */
    private static void answer(Activity main, boolean grant) {
        // Delivers the grant or denial straight to the fragment tagged "RxPermissions", since no
        // prompt is answered in the test environment.
        main.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{ACCESS_FINE_LOCATION}, new int[]{grant ? PERMISSION_GRANTED : PERMISSION_DENIED});
    }

    private static boolean served(ImageView view) {
        // Counts as served only once the view holds a bitmap drawable 120 pixels wide. No
        // drawable, or any other drawable, reads as not served.
        return view.getDrawable() instanceof BitmapDrawable && view.getDrawable().getIntrinsicWidth() == 120;
    }

    /** Adds a car to the user's account as the add-car screen does; returns its text in the pickers. */
    private String addCar(String userId) throws IOException {
        // The returned text is the four posted fields joined by two spaces each, as the pickers
        // show a car. It must be changed together with the posted values.
        call("Yonghu.Cheliangadd", "user_id", userId, "chexing", "大众朗逸", "chezuo", "5", "color", "白色", "chepai", "京A12345");
        return "大众朗逸  5  白色  京A12345";
    }

    /**
     * Opens the picker the last click started for a result, taps row i (its view rowId), confirms and
     * hands the picker's answer back; returns the picker.
     */
    private static Activity pick(Activity from, int listId, int i, int rowId, int confirmId) throws Exception {
        // Takes the request for a result off the queue, so each pick consumes exactly one started
        // picker.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = open(asked.intent);
        RecyclerView list = picker.findViewById(listId);
        // The picker fills its list from the server, so the row is clicked only once an adapter is
        // set.
        waitFor(() -> list.getAdapter() != null);
        click(row(list, i).findViewById(rowId));
        // Lays the list out again after the click, so any change the click made to the adapter is
        // bound before the confirm button is pressed.
        row(list, i);
        click(picker, confirmId);
        // The result is handed back by hand, because the test environment does not return a
        // finished picker's result to the screen that asked for it.
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** With a fix, opens the washer search as the home screen does and waits for its address row. */
    private SearchWashCarActivity search() throws Exception {
        fix(39.9087, 116.3975, "北京市", "北京市东城区东长安街1号");
        SearchWashCarActivity s = open(SearchWashCarActivity.class, new Intent(app, SearchWashCarActivity.class));
        // The address row shows the geocoded line only after locating and reverse geocoding are
        // done, so this wait covers both.
        waitFor(() -> text(s, R.id.tv_now_location).equals("北京市东城区东长安街1号"));
        return s;
    }

    /** On the search screen, picks service row i and the user's only car in their pickers. */
    private SearchWashCarActivity picked(int service) throws Exception {
        SearchWashCarActivity s = search();
        click(s, R.id.ll_select_service);
        // Services are confirmed with tv_sure and cars with tv_add. Row 0 of the car list assumes
        // the user has exactly one car, so addCar must run first.
        pick(s, R.id.rv_adapter, service, R.id.ll_select_service_item, R.id.tv_sure);
        click(s, R.id.ll_car_msg);
        pick(s, R.id.rv_car_msg, 0, R.id.ll_select_car_item, R.id.tv_add);
        return s;
    }

    /** Presses the search screen's order button; returns the intent of the order screen it opens. */
    private static Intent order(SearchWashCarActivity s, int button) throws InterruptedException {
        // Clearing the earlier started screens ensures that the intent returned comes from this
        // click. The wait is needed because the order screen starts only after the server answers
        // the order request.
        shadowOf(s).clearNextStartedActivities();
        click(s, button);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        return shadowOf(s).getNextStartedActivity();
    }

    /** Orders 精致洗车 (50 元) now through the search screen and opens the order screen. */
    private Activity submit() throws Exception {
        // Service row 1 is the 50.00 service, as
        // washNowAndBookingPlaceOrdersThatOpenTheOrderScreen shows. settle lets the order screen's
        // own opening requests be answered.
        Activity submit = open(order(picked(1), R.id.tv_confirm));
        settle();
        return submit;
    }

    /** Orders of the user in a state, as the orders tab asks for them. */
    private String orders(String userId, int state) throws IOException {
        // The tests read state 1 as orders awaiting payment and state 2 as paid orders. The whole
        // JSON is returned as text for contains checks.
        return call("Yonghu.Order_list", "user_id", userId, "status", String.valueOf(state)).toJSONString();
    }

    /** The pay pop-up of the order screen: picks the way (its row id, or 0 for none) and presses pay. */
    private static void pay(Activity submit, int way) {
        click(submit, R.id.tv_now_pay);
        // The pop-up's views belong to the latest popup window, not to the activity, so they are
        // looked up through its content view.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (way != 0) {
            click(pop.findViewById(way));
        }
        click(pop.findViewById(R.id.tv_go));
    }

    /**
     * Checks, for each selected tab, that only its pressed icon shows, that the other tabs show
     * their plain icons, and that its label is white while the others use colorbackground.
     */
    @Test
    public void mainTabsSwitchWithTheirHighlightAndASecondBackWithinTwoSecondsCloses() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.zd_viewpager);
        int[][] tabs = {{R.id.rl_home, R.id.iv_home_pressed, R.id.imageView, R.id.tv_home},
                {R.id.rl_order, R.id.iv_order_pressed, R.id.imageView1, R.id.tv_order},
                {R.id.rl_person, R.id.iv_person_pressed, R.id.imageView2, R.id.tv_person}};
        // The order 1, 2, 0 makes every click move to a different tab than the one showing.
        for (int tab : new int[]{1, 2, 0}) {
            click(main, tabs[tab][0]);
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab, shown(main, tabs[i][1]));
                assertEquals(i != tab, shown(main, tabs[i][2]));
                assertEquals(main.getColor(i == tab ? R.color.white : R.color.colorbackground),
                        ((TextView) main.findViewById(tabs[i][3])).getCurrentTextColor());
            }
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", toast());
        // The pause passes on the real clock, not the looper's, so the second press falls outside
        // the two-second window. It toasts again, like a first press, and leaves the screen open.
        // The third, immediate press then closes it.
        Thread.sleep(2000);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheCityCarouselAndAdsAndItsTilesOpenTheirScreens() throws Exception {
        fix(39.9087, 116.3975, "北京市", "北京市东城区东长安街1号");
        MainActivity main = open(MainActivity.class, null);
        // The city text appears only after the fix has been geocoded.
        waitFor(() -> text(main, R.id.tv_account).equals("北京市"));
        ViewPager carousel = (ViewPager) ((RollPagerView) main.findViewById(R.id.rollView)).getChildAt(0);
        waitFor(() -> carousel.getAdapter() != null);
        assertEquals(3, carousel.getAdapter().getCount());
        // The clock runs on ten milliseconds a round while waiting, because the image loader
        // batches its answers.
        waitRunning(10, () -> served((ImageView) carousel.getChildAt(0)) && served((ImageView) main.findViewById(R.id.iv_guang1))
                && served((ImageView) main.findViewById(R.id.iv_guang2)));
        int shown = carousel.getCurrentItem();
        idleFor(3000);
        // Three seconds advance the carousel by one page, wrapping after the last: from page 2 it
        // goes to 0.
        assertEquals((shown + 1) % 3, carousel.getCurrentItem());
        List<Integer> dots = dots(main.findViewById(R.id.rollView));
        // remove is called with an int, so it drops the entry at the current page's position. That
        // dot is white, and the other two are colorbackground.
        assertEquals(Color.WHITE, (int) dots.remove(carousel.getCurrentItem()));
        assertEquals(List.of(main.getColor(R.color.colorbackground), main.getColor(R.color.colorbackground)), dots);

        shadowOf(main).clearNextStartedActivities();
        // Each row gives a tile, the screen it must start and the "tag" extra it must carry. -1
        // means the tag is absent, because -1 is also the default passed to getIntExtra.
        Object[][] tiles = {{R.id.rl_car_wash, SearchWashCarActivity.class, -1}, {R.id.tv_search, SearchWashCarActivity.class, -1},
                {R.id.iv_car_maintain, CarMaintainActivity.class, -1}, {R.id.rl_car_check, ServiceXieyiActivity.class, 4},
                {R.id.rl_safe_how_much, ServiceXieyiActivity.class, 3}};
        for (Object[] tile : tiles) {
            click(main, (Integer) tile[0]);
            Intent opened = next(main, (Class<?>) tile[1]);
            assertEquals(tile[2], opened.getIntExtra("tag", -1));
        }
        for (int tile : new int[]{R.id.rl_more, R.id.rl_cleaning, R.id.rl_beauty, R.id.rl_sd_repair, R.id.rl_appliance_repair}) {
            // The toast is reset before each click, so the text read comes from that tile.
            ShadowToast.reset();
            click(main, tile);
            assertEquals("暂未开通,敬请期待", toast());
        }
        // None of the unopened tiles started a screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeWithoutAFixSaysLocatingFailedAndTheLocationRowLocatesAgain() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // A denied prompt ends in the failed-location text. The location row then locates again
        // once a fix exists.
        answer(main, false);
        waitFor(() -> text(main, R.id.tv_account).equals("定位失败"));
        fix(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道200号");
        click(main, R.id.rl_loacation);
        waitFor(() -> text(main, R.id.tv_account).equals("上海市"));
    }

    @Test
    public void homeLocatesOnceTheLocationPromptIsGranted() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // The fix is set after the screen opens, so locating can only succeed through the granted
        // answer.
        fix(39.9087, 116.3975, "北京市", "北京市东城区东长安街1号");
        answer(main, true);
        waitFor(() -> text(main, R.id.tv_account).equals("北京市"));
    }

    @Test
    public void theFixCentresTheMapWithItsCircleAndWasherPinsAndMovingItReadsTheAddress() throws Exception {
        login("13900000001");
        SearchWashCarActivity s = search();
        TextureMapView map = (TextureMapView) s.findViewById(R.id.map);
        CameraPosition camera = map.getMap().getCameraPosition();
        // The camera centres exactly on the fix at zoom 16.
        assertEquals(39.9087, camera.target.latitude, 1e-9);
        assertEquals(116.3975, camera.target.longitude, 1e-9);
        assertEquals(16, camera.zoom, 0);
        List<float[]> circles = new ArrayList<>();
        List<Point> icons = new ArrayList<>();
        // Four icons are drawn: the loop below finds the three washers' points among them.
        waitFor(() -> drawn(map, circles, icons) == 4);
        Point centre = new Point(map.getWidth() / 2, map.getHeight() / 2);
        // The radius is the screen distance of a point 5000 metres north of the fix. 5000 / 111320
        // is about 0.0449 degrees of latitude.
        int fiveKm = centre.y - map.getMap().getProjection().toScreenLocation(new LatLng(39.9087 + 5000 / 111320.0, 116.3975)).y;
        float[] circle = circles.get(0);
        // The single circle is centred on the view and has the five-kilometre radius, both rounded
        // to whole pixels.
        assertEquals(List.of(centre.x, centre.y, fiveKm), List.of(Math.round(circle[0]), Math.round(circle[1]), Math.round(circle[2])));
        for (double[] washer : new double[][]{{39.9100, 116.3980}, {39.9050, 116.4020}, {39.9150, 116.3900}}) {
            // drawn records each icon at the bottom middle of its rectangle, so a pin matches when
            // its tip lands on the washer's projected point.
            assertTrue(icons.contains(map.getMap().getProjection().toScreenLocation(new LatLng(washer[0], washer[1]))));
        }
        // Moving the camera geocodes the new centre, and the address row follows it.
        address("北京市", "北京市西城区西长安街2号");
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9080, 116.3700), 16));
        waitFor(() -> text(s, R.id.tv_now_location).equals("北京市西城区西长安街2号"));
        // With no locality and no feature name set, the row falls back to the address line.
        Address noPoi = new Address(Locale.CHINA);
        noPoi.setAddressLine(0, "北京市西城区复兴门外大街");
        shadowOf(GeocodeSearch.geocoder(app)).setFromLocation(List.of(noPoi));
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9070, 116.3500), 16));
        waitFor(() -> text(s, R.id.tv_now_location).equals("北京市西城区复兴门外大街"));
        int shapes = circles.size();
        click(s, R.id.ll_now_location);
        settle();
        // Returning to the current location redraws the same four icons and the same number of
        // circles as before.
        assertEquals(4, drawn(map, circles, icons));
        assertEquals(shapes, circles.size());
    }

    @Test
    public void locationGrantedInThePromptLocatesAndShowsTheWashers() throws Exception {
        login("13900000001");
        fix(39.9087, 116.3975, "北京市", "北京市东城区东长安街1号");
        // The permission is denied when the screen opens, so it has to ask. The test grants it and
        // then delivers the grant as the prompt's answer.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        SearchWashCarActivity s = open(SearchWashCarActivity.class, new Intent(app, SearchWashCarActivity.class));
        settle();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        answer(s, true);
        settle();
        TextureMapView map = (TextureMapView) s.findViewById(R.id.map);
        assertEquals(39.9087, map.getMap().getCameraPosition().target.latitude, 1e-9);
        waitFor(() -> drawn(map, new ArrayList<>(), new ArrayList<>()) == 4);
    }

    /** Draws the map, keeping its circles (x, y, radius) and the points its icons stand on; returns the icon count. */
    private static int drawn(View map, List<float[]> circles, List<Point> icons) {
        circles.clear();
        icons.clear();
        map.draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                circles.add(new float[]{x, y, radius});
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                icons.add(new Point(dst.centerX(), dst.bottom));
            }
        });
        return icons.size();
    }

    @Test
    public void washNowAndBookingPlaceOrdersThatOpenTheOrderScreen() throws Exception {
        addCar(login("13900000001"));
        SearchWashCarActivity s = picked(1);
        Intent now = order(s, R.id.tv_confirm);
        assertEquals(OrderSubmitActivity.class.getName(), now.getComponent().getClassName());
        assertEquals("北京市东城区东长安街1号", now.getStringExtra("address"));
        // Amounts travel as text with two decimals.
        assertEquals("50.00", now.getStringExtra("amount"));
        assertEquals("精致洗车", now.getStringExtra("carService"));
        assertEquals("大众朗逸  5  白色  京A12345", now.getStringExtra("carMsg"));

        // tv_arrange_time_wash turns the screen to booking, after which the time row opens the
        // date picker and then the time picker.
        click(s, R.id.tv_arrange_time_wash);
        click(s, R.id.ll_arrange_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 4 shows as 5. The text pads the minute
        // (07) but not the month, day or hour.
        date.updateDate(2030, 4, 6);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 7);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2030-5-6 9:07", text(s, R.id.tv_arrange_tim));
        Intent booked = order(s, R.id.tv_submit);
        assertEquals("2030-5-6 9:07", booked.getStringExtra("time"));
        assertEquals("50.00", booked.getStringExtra("amount"));
        // Both the immediate order and the booked order appear among the orders awaiting payment,
        // matched by the orderId extra.
        String waitPay = orders(MyApp.UserId, 1);
        for (Intent placed : new Intent[]{now, booked}) {
            assertTrue(waitPay.contains("\"order_id\":\"" + placed.getStringExtra("orderId") + "\""));
        }
    }

    @Test
    public void theContactEnteredOnItsFormShowsOnTheSearchScreenAndReachesTheOrder() throws Exception {
        addCar(login("13900000001"));
        SearchWashCarActivity s = picked(1);
        String before = text(s, R.id.tv_contact_method);
        // Each case gives a name, a phone and the expected refusal, with null meaning the form is
        // accepted. A new form is opened for each case.
        String[][] cases = {{"", "", "姓名不能为空"}, {"张三", "", "手机号不能为空"}, {"张三", "1390000", "请输入正确的手机号"},
                {"张三", "13900000000", null}};
        shadowOf(s).clearNextStartedActivities();
        for (String[] x : cases) {
            click(s, R.id.ll_contact_method);
            Activity form = open(next(s, ContactMethodActivity.class));
            type(form, R.id.et_user_name, x[0], R.id.et_phone_number, x[1]);
            click(form, R.id.tv_sure);
            assertEquals(x[2] == null, form.isFinishing());
            if (x[2] != null) {
                assertEquals(x[2], toast());
                // A refused contact leaves the search screen's row as it was.
                assertEquals(before, text(s, R.id.tv_contact_method));
            }
        }
        assertEquals("张三  -  13900000000", text(s, R.id.tv_contact_method));
        // The accepted contact, joined as "name  -  phone", is carried into the order as the
        // countMed extra.
        assertEquals("张三  -  13900000000", order(s, R.id.tv_confirm).getStringExtra("countMed"));
    }

    @Test
    public void goPayOnAWaitPayOrderShowsTheCarPickedForIt() throws Exception {
        String car = addCar(login("13900000001"));
        order(picked(1), R.id.tv_confirm);
        OrderManageFragment tab = OrdersTest.ordersTab();
        // The first row on the awaiting-payment page of the orders tab is the order just placed,
        // and its pay button opens the order screen.
        click(OrdersTest.row(OrdersTest.page(tab, WaitPayOrderFragment.class), R.id.rv_wait_pay, 0).findViewById(R.id.tv_go_pay));
        Activity goPay = open(next(tab.getActivity(), OrderSubmitActivity.class));
        assertEquals(car, text(goPay, R.id.tv_car_msg));
    }

    @Test
    public void withoutAServiceOrACarTheSearchScreenSaysWhichAndABookingNeedsATime() throws Exception {
        addCar(login("13900000001"));
        SearchWashCarActivity s = search();
        // The service is checked before the car, and a booking with no time is refused without
        // starting any screen.
        click(s, R.id.tv_confirm);
        assertEquals("请选择您需要的服务", toast());
        click(s, R.id.ll_select_service);
        pick(s, R.id.rv_adapter, 0, R.id.ll_select_service_item, R.id.tv_sure);
        click(s, R.id.tv_confirm);
        assertEquals("请填写您的车辆信息", toast());
        click(s, R.id.ll_car_msg);
        pick(s, R.id.rv_car_msg, 0, R.id.ll_select_car_item, R.id.tv_add);
        click(s, R.id.tv_arrange_time_wash);
        shadowOf(s).clearNextStartedActivities();
        click(s, R.id.tv_submit);
        settle();
        assertEquals("请选择预约时间", toast());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void pickAServiceFromTheServersListAndItsNameAndIdComeBack() throws Exception {
        SearchWashCarActivity s = open(SearchWashCarActivity.class, new Intent(app, SearchWashCarActivity.class));
        click(s, R.id.ll_select_service);
        ShadowActivity.IntentForResult asked = shadowOf(s).getNextStartedActivityForResult();
        // The service picker is started with request code 101, and the car picker, further down,
        // with 112.
        assertEquals(101, asked.requestCode);
        Activity picker = open(asked.intent);
        RecyclerView list = picker.findViewById(R.id.rv_adapter);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        View third = row(list, 2);
        assertEquals("打蜡养护", text(third, R.id.tv_service));
        assertEquals("80.00元/次", text(third, R.id.tv_money));
        click(picker, R.id.tv_sure);
        // Confirming with no row selected keeps the picker open.
        assertFalse(picker.isFinishing());
        assertEquals("请选择您需要的服务", toast());
        click(third.findViewById(R.id.ll_select_service_item));
        // Selecting a row makes its text white and leaves the others black.
        assertEquals(picker.getColor(R.color.white), ((TextView) row(list, 2).findViewById(R.id.tv_service)).getCurrentTextColor());
        assertEquals(picker.getColor(R.color.black), ((TextView) row(list, 0).findViewById(R.id.tv_service)).getCurrentTextColor());
        click(picker, R.id.tv_sure);
        assertTrue(picker.isFinishing());
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals("打蜡养护", answer.getStringExtra("whatCarService"));
        // The id the server gives for the service in row 2 is "3", so the index and the id differ.
        assertEquals("3", answer.getStringExtra("carServiceId"));
        shadowOf(s).receiveResult(asked.intent, shadowOf(picker).getResultCode(), answer);
        assertEquals("打蜡养护", text(s, R.id.tv_select_service));
    }

    @Test
    public void pickACarFromTheUsersCarsOrAddOneWhenThereIsNone() throws Exception {
        String user = login("13900000001");
        SearchWashCarActivity s = open(SearchWashCarActivity.class, new Intent(app, SearchWashCarActivity.class));
        click(s, R.id.ll_car_msg);
        ShadowActivity.IntentForResult asked = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(112, asked.requestCode);
        ActivityController<SelectCarMsgActivity> controller = Robolectric.buildActivity(SelectCarMsgActivity.class, asked.intent).setup();
        SelectCarMsgActivity picker = controller.get();
        // With no cars the confirm button shows its add text and opens the add-car screen.
        waitFor(() -> text(picker, R.id.tv_add).equals("添加"));
        click(picker, R.id.tv_add);
        next(picker, AddCarMsg.class);

        String car = addCar(user);
        // A pause and resume makes the picker reload, so the car added on the server appears and
        // the button changes to confirm.
        controller.pause().resume();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_car_msg);
        waitFor(() -> text(picker, R.id.tv_add).equals("确定"));
        View first = row(list, 0);
        assertEquals(car, text(first, R.id.tv_car_msg));
        click(first.findViewById(R.id.ll_select_car_item));
        assertEquals(picker.getColor(R.color.white), ((TextView) row(list, 0).findViewById(R.id.tv_car_msg)).getCurrentTextColor());
        // Resuming reloads the list and clears the selection, so the row turns black and
        // confirming is refused until it is picked again.
        controller.pause().resume();
        settle();
        assertEquals(picker.getColor(R.color.black), ((TextView) row(list, 0).findViewById(R.id.tv_car_msg)).getCurrentTextColor());
        click(picker, R.id.tv_add);
        assertFalse(picker.isFinishing());
        click(row(list, 0).findViewById(R.id.ll_select_car_item));
        row(list, 0);
        click(picker, R.id.tv_add);
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals(car, answer.getStringExtra("carMsgShow"));
        // The returned carMsgId is an id the server lists among the user's cars.
        assertTrue(call("Yonghu.CheliangXinxi", "user_id", user).toJSONString().contains("\"car_id\":\"" + answer.getStringExtra("carMsgId") + "\""));
        shadowOf(s).receiveResult(asked.intent, shadowOf(picker).getResultCode(), answer);
        assertEquals(car, text(s, R.id.tv_car_msg));
    }

    @Test
    public void aCouponLowersTheRealPayAndTheBalancePaysTheOrder() throws Exception {
        String user = login("13900000001");
        addCar(user);
        server.setBalance(user, 100);
        // Gives the user a coupon that takes 10.00 off the 50.00 order.
        server.giveCoupon(user, 10, 20, 30);
        Activity submit = submit();
        click(submit, R.id.ll_offset_money);
        Activity coupons = pick(submit, R.id.rv_coupon, 0, R.id.rl_select, R.id.tv_sure);
        // The coupon list is told the order amount.
        assertEquals("50.00", coupons.getIntent().getStringExtra("amount"));
        assertEquals(" - 10.00元", text(submit, R.id.tv_offset_money));
        // 50.00 - 10.00 leaves 40.0 to pay, shown with one decimal, while the pay hint uses its
        // own format.
        assertEquals("40.0  元", text(submit, R.id.tv_really_pay));
        assertEquals("支付 : ￥ 40.0元", text(submit, R.id.tv_pay_hint));
        pay(submit, R.id.ll_account_pay);
        settle();
        assertTrue(submit.isFinishing());
        assertTrue(orders(user, 2).contains("\"fee\":\"40.00\""));
        // The balance pays the 40.00 order: 100.00 - 40.00 leaves 60.00, and the order is recorded
        // as paid with fee 40.00.
        assertTrue(call("Yonghu.GErenxinxi", "user_id", user).toJSONString().contains("\"user_money\":\"60.00\""));
    }

    @Test
    public void payingNeedsAWayChosenAndEnoughBalanceAndACouponMustBePicked() throws Exception {
        String user = login("13900000001");
        addCar(user);
        // A balance of 49.99 is one cent short of the 50.00 order.
        server.setBalance(user, 49.99);
        Activity submit = submit();
        click(submit, R.id.ll_offset_money);
        ShadowActivity.IntentForResult asked = shadowOf(submit).getNextStartedActivityForResult();
        Activity coupons = open(asked.intent);
        settle();
        assertEquals("暂无可用优惠券", toast());
        click(coupons, R.id.tv_sure);
        assertEquals("请选择你要使用的优惠券", toast());
        assertFalse(coupons.isFinishing());
        // Paying with no way chosen, then by balance, is refused each time, and the order stays
        // unpaid at 50.00.
        pay(submit, 0);
        assertEquals("请选择支付方式", toast());
        pay(submit, R.id.ll_account_pay);
        assertEquals("余额不足,请充值", toast());
        settle();
        assertFalse(submit.isFinishing());
        assertTrue(orders(user, 1).contains("\"fee\":\"50.00\""));
        // The order screen is reopened with the same intent, and tv_not_order removes the order
        // from those awaiting payment.
        Activity again = open(submit.getIntent());
        click(again, R.id.tv_not_order);
        settle();
        assertTrue(again.isFinishing());
        assertFalse(orders(user, 1).contains("\"fee\":\"50.00\""));
    }

    @Test
    public void weChatPayHandsTheServersRequestToTheSdkAndAlipayAnswersUnpaid() throws Exception {
        addCar(login("13900000001"));
        Activity submit = submit();
        Intent order = submit.getIntent();
        pay(submit, R.id.ll_wx_pay);
        settle();
        assertTrue(submit.isFinishing());
        // The WeChat payment request reaches the SDK, as its log tag shows, and the order screen
        // closes.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));

        Activity again = open(order);
        settle();
        pay(again, R.id.ll_zfb_pay);
        settle();
        // An Alipay attempt ends in a failure toast and a return to MainActivity, with the order
        // still awaiting payment.
        waitFor(() -> toast().equals("支付失败"));
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
        assertTrue(orders(MyApp.UserId, 1).contains("\"order_id\":\"" + order.getStringExtra("orderId") + "\""));
        assertTrue(server.payNotify(order.getStringExtra("orderId")));
    }

    @Test
    public void failedRequestsCloseTheirDialogAndSaySoAndAnUnreadBalanceLeavesItsCheckToTheServer() throws Exception {
        String user = login("13900000001");
        addCar(user);
        server.setBalance(user, 100);
        Intent order = submit().getIntent();
        offline();
        // Offline, the service list and the article list close their loading dialogs and toast a
        // connection error.
        for (Class<? extends Activity> list : List.of(SelectServiceActivity.class, CarMaintainActivity.class)) {
            ShadowToast.reset();
            open(list, new Intent(app, list));
            settle();
            assertFalse(loading());
            assertEquals("网络连接错误,请检查您的网络", toast());
        }
        Activity submit = open(order);
        settle();
        // The WeChat and Alipay buttons toast a shorter message than the lists do.
        for (int way : new int[]{R.id.ll_wx_pay, R.id.ll_zfb_pay}) {
            ShadowToast.reset();
            pay(submit, way);
            settle();
            assertFalse(loading());
            assertEquals("网络连接错误", toast());
        }
        // The order screen was opened offline and never read the balance, yet paying by balance
        // succeeds once the backend is back. The check that there is enough money is left to the
        // server.
        UrlRes.HOME_URL = server.url();
        pay(submit, R.id.ll_account_pay);
        settle();
        assertTrue(submit.isFinishing());
        assertTrue(orders(user, 2).contains("\"fee\":\"50.00\""));
    }

    @Test
    public void carCareArticlesListFromTheServerAndATapOpensTheArticle() throws Exception {
        Activity list = open(CarMaintainActivity.class, new Intent(app, CarMaintainActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);
        // The server lists three articles. Row 1 gives the second article's title and date.
        assertEquals(3, rv.getAdapter().getItemCount());
        View second = row(rv, 1);
        assertEquals("夏季车漆养护", text(second, R.id.tv_article_title));
        assertEquals("2024-06-18", text(second, R.id.tv_data_time));
        click(second.findViewById(R.id.rl_yang_hu));
        Activity article = open(shadowOf(list).getNextStartedActivity());
        assertEquals("夏季车漆养护", text(article, R.id.tv_title));
        String url = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The article screen loads the server's article page for id 2 in its WebView, and that
        // page is served with the article's text.
        assertEquals(server.url() + "wenzhang.php/index/zhishi/id/2", url);
        assertTrue(page(url).contains("烈日下不要立即洗车"));
    }
}
