/*
 * Robolectric tests of the orders tab and the screens it opens: rows for each order state, paying,
 * cancelling, refreshing, order details, rating and viewing a rating. Before each test,
 * registerWithCar logs in and adds a car, so userId and carId are set before order() uses them.
 * Each test creates orders through backend calls and the test server, opens MainActivity's orders
 * tab, then checks rows, started intents, toasts and screen text. The helpers ordersTab, page,
 * switchTo and row find the tab, its child pages and list rows, and row waits because lists load
 * asynchronously.
 */
package cn.cyronor.qianyuan.carwash;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;


import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.OrderSubmitActivity;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.GoodsEvaluateActivity;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.ImgShowActivity;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.OrderDetailsActivity;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.PingJiaActivity;
import cn.cyronor.qianyuan.carwash.fragment.OrderManageFragment;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.DoneOrderFragment;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.UnderwayOrderFragment;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.WaitPayOrderFragment;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.WaitServiceOrderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab, an order's details, rating an order and viewing a rating. */
public class OrdersTest extends AppTest {
    /**
     * Login number; viewingARatingShowsBothSides expects it to appear as the rater's name.
     */
    private static final String MOBILE = "13912345678";
    private String userId, carId;

    @Before
    public void registerWithCar() throws IOException {
        userId = login(MOBILE);
        // Gives the user one car so that orders can name a car_id, which carId then reads back.
        call("Yonghu.Cheliangadd", "user_id", userId, "chexing", "大众朗逸", "chezuo", "5座", "color", "白色", "chepai", "京A12345");
        carId = carId(userId);
    }

    /** Places an order for service 1 (普通洗车 30 元) at the address and moves it to the state. */
    private String order(String address, int state) throws IOException {
        // The new order's id sits two "data" levels deep in the reply.
        String id = call("Order.Xia_order1", "user_id", userId, "address", address, "service_id", "1", "car_id", carId,
                "lng", "116.3975", "lat", "39.9087").getJSONObject("data").getJSONObject("data").getString("order_id");
        // A placed order starts in state 1 (shown on the unpaid page), so only later states need a
        // server move; the tests use 2 for awaiting service, 3 for underway and 4 for done.
        if (state > 1) {
            server.moveOrder(id, state);
        }
        return id;
    }

    /** Opens the main screen and its orders tab. */
    static OrderManageFragment ordersTab() {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.rl_order);
        // Lets the tab switch settle before the fragment list is searched; if no orders fragment
        // is found, the AssertionError fails the test.
        idleFor(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderManageFragment) {
                return (OrderManageFragment) f;
            }
        }
        throw new AssertionError("no orders tab");
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F page(OrderManageFragment tab, Class<F> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void switchTo(OrderManageFragment tab, int tabId) {
        // Tab buttons are looked up inside the orders fragment's own view, then the pager switch
        // is given 100 ms.
        click(tab.getView().findViewById(tabId));
        idleFor(100);
    }

    /** Drags the refresh layout down by a finger, far past its header, and lets go. */
    private static void pullDown(View layout) {
        // All four events share t as both down time and event time, so the gesture has no
        // duration.
        long t = SystemClock.uptimeMillis();
        // Each step is an action and a y position, with x fixed at 100; the finger goes 10 → 60 →
        // 900, dragging 890 px before lifting.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900},
                {MotionEvent.ACTION_UP, 900}};
        for (int[] step : steps) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
            layout.dispatchTouchEvent(e);
            // Returns the event to the MotionEvent pool once the layout has handled it.
            e.recycle();
        }
    }

    /** Waits for the page's list to show, then the row at position i. */
    static View row(Fragment page, int listId, int i) throws InterruptedException {
        // The page's view may not exist yet, so the list lookup must wait for it.
        waitFor(() -> page.getView() != null);
        RecyclerView rv = page.getView().findViewById(listId);
        // Waits until the list holds position i, e.g. i = 1 needs at least two items, so row(rv,
        // i) never asks for a missing position.
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        return row(rv, i);
    }

    private static boolean empty(Fragment page) {
        // tv_not_data showing is how a page signals it has no orders.
        return page.getView().findViewById(R.id.tv_not_data).getVisibility() == View.VISIBLE;
    }

    @Test
    public void ordersTabListsByStateWithGoPayCancelAndDetails() throws Exception {
        // One order per state, so the unpaid, awaiting-service and underway pages each get one
        // row.
        String pay = order("朝阳路1号", 1), waiting = order("朝阳路2号", 2), underway = order("朝阳路3号", 3);
        // Only the underway order gets a washer, whose name and number appear in that row.
        server.setWasher(underway, "13800000001");
        OrderManageFragment tab = ordersTab();
        MainActivity main = (MainActivity) tab.getActivity();
        WaitPayOrderFragment payPage = page(tab, WaitPayOrderFragment.class);
        View row = row(payPage, R.id.rv_wait_pay, 0);
        // 30.00 is the price of service 1, formatted with a currency prefix and unit.
        assertEquals("朝阳路1号 实付 : ￥ 30.00  元", text(row, R.id.tv_address) + " " + text(row, R.id.how_money));
        click(row.findViewById(R.id.tv_go_pay));
        Intent goPay = next(main, OrderSubmitActivity.class);
        // The go-pay intent carries the order id and amount as string extras.
        assertEquals(pay + " 30.00", goPay.getStringExtra("orderId") + " " + goPay.getStringExtra("amount"));
        // Tapping the row itself, not its pay button, starts a screen that also carries orderId.
        click(row);
        assertEquals(pay, shadowOf(main).getNextStartedActivity().getStringExtra("orderId"));

        switchTo(tab, R.id.rl_wait_service);
        // The awaiting-service page reuses the list id rv_wait_pay.
        row = row(page(tab, WaitServiceOrderFragment.class), R.id.rv_wait_pay, 0);
        assertEquals("朝阳路2号 待服务", text(row, R.id.tv_address) + " " + text(row, R.id.ti_shi));
        click(row);
        assertEquals(waiting, shadowOf(main).getNextStartedActivity().getStringExtra("orderId"));
        switchTo(tab, R.id.rl_now);
        row = row(page(tab, UnderwayOrderFragment.class), R.id.rv_underway, 0);
        assertEquals("朝阳路3号 张师傅    13800000001 服务中",
                text(row, R.id.tv_address) + " " + text(row, R.id.tv_tel) + " " + text(row, R.id.ti_shi));
        click(row);
        assertEquals(underway, shadowOf(main).getNextStartedActivity().getStringExtra("orderId"));
        switchTo(tab, R.id.rl_done);
        // The done page is pager index 3; the selected tab's label turns red and the others turn
        // black.
        assertEquals(3, ((ViewPager) tab.getView().findViewById(R.id.v4_viewpager)).getCurrentItem());
        assertEquals(tab.getResources().getColor(R.color.red), ((TextView) tab.getView().findViewById(R.id.tv_done)).getCurrentTextColor());
        assertEquals(tab.getResources().getColor(R.color.black), ((TextView) tab.getView().findViewById(R.id.tv_now)).getCurrentTextColor());

        switchTo(tab, R.id.rl_wait);
        // Cancels the unpaid order from its page; the page then falls back to its empty state.
        click(row(payPage, R.id.rv_wait_pay, 0).findViewById(R.id.tv_cancel));
        waitFor(() -> empty(payPage));
        // Also checks the backend's unpaid list after the cancel.
        assertEquals(1, call("Yonghu.Order_list", "user_id", userId, "status", "1").getJSONObject("data").getIntValue("msgcode"));
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        // The order stays unpaid, so the awaiting-service page first loads empty and shows the
        // no-orders toast.
        String id = order("朝阳路5号", 1);
        OrderManageFragment tab = ordersTab();
        switchTo(tab, R.id.rl_wait_service);
        WaitServiceOrderFragment waiting = page(tab, WaitServiceOrderFragment.class);
        waitFor(() -> toast().equals("暂无订单"));
        assertTrue(empty(waiting));
        // Moves the order on the server only; the page shows it only after a reload.
        server.moveOrder(id, 2);
        pullDown(waiting.getView().findViewById(R.id.tv_push));
        // At 1900 ms after release the list is still empty, and 100 ms later the row is there,
        // which pins the reload delay near 2 s.
        idleFor(1900);
        assertTrue(empty(waiting));
        idleFor(100);
        assertEquals("朝阳路5号", text(row(waiting, R.id.rv_wait_pay, 0), R.id.tv_address));
    }

    @Test
    public void orderDetailsShowTheOrder() throws Exception {
        // Both orders start unpaid; only paid is then paid, with a balance and a coupon.
        String paid = order("朝阳路6号", 1), unpaid = order("朝阳路7号", 1);
        server.setBalance(userId, 100);
        String coupon = server.giveCoupon(userId, 5, 20, 10);
        // The 25.0 fee is 30 minus the 5.00 discount that the details screen shows.
        call("Order.Done", "user_id", userId, "order_id", paid, "beizhu", "请洗干净", "fee", "25.0", "quan_id", coupon);
        server.setWasher(paid, "13800000002");
        OrderManageFragment tab = ordersTab();
        // With paid moved on, row 0 of the unpaid page is the unpaid order.
        click(row(page(tab, WaitPayOrderFragment.class), R.id.rv_wait_pay, 0));
        OrderDetailsActivity details = open(OrderDetailsActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        // A filled contact field is taken as the sign that the details have loaded.
        waitFor(() -> text(details, R.id.tv_contact_method).length() > 0);
        // An unpaid order shows no note, no washer and no discount, and pays the full 30.00.
        assertTrue(texts(details), texts(details).contains("服务地址 | 朝阳路7号 | 车辆信息 | 大众朗逸  5座  白色  京A12345 | 服务项目 | 普通洗车 | "
                + "预约时间 | " + time(unpaid) + " | 备注 | 技师 | 暂无技师接单 | 订单金额 | 30.00 | 优惠抵扣 | 实付金额 | 30.00 |"));
        switchTo(tab, R.id.rl_wait_service);
        click(row(page(tab, WaitServiceOrderFragment.class), R.id.rv_wait_pay, 0).findViewById(R.id.tv_see));
        OrderDetailsActivity paidDetails = open(OrderDetailsActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        waitFor(() -> text(paidDetails, R.id.tv_contact_method).length() > 0);
        assertTrue(texts(paidDetails), texts(paidDetails).contains("服务地址 | 朝阳路6号 | 车辆信息 | 大众朗逸  5座  白色  京A12345 | 服务项目 | 普通洗车 | "
                + "预约时间 | " + time(paid) + " | 备注 | 请洗干净 | 技师 | 李师傅   13800000002 | 订单金额 | 30.00 | 优惠抵扣 | - 5.00 元  | 实付金额 | 25.00 |"));
    }

    private String time(String orderId) throws IOException {
        // Reads the booking time the backend stored, so the expected text matches whatever time
        // was set.
        return call("Yonghu.Order_detail", "order_id", orderId).getJSONObject("data").getJSONObject("data").getString("time");
    }

    @Test
    public void ratingADoneOrderSendsStarsAndTextAndShowsItsPictures() throws Exception {
        String id = order("朝阳路8号", 4);
        OrderManageFragment tab = ordersTab();
        switchTo(tab, R.id.rl_done);
        click(row(page(tab, DoneOrderFragment.class), R.id.rv_done, 0).findViewById(R.id.tv_go_comment));
        Intent rate = next(tab.getActivity(), GoodsEvaluateActivity.class);
        GoodsEvaluateActivity evaluate = open(GoodsEvaluateActivity.class, rate);
        // A second screen from the same intent is kept open to submit after the order is already
        // rated.
        GoodsEvaluateActivity stale = open(GoodsEvaluateActivity.class, rate);

        click(evaluate, R.id.ll_img);
        Intent pictures = next(evaluate, ImgShowActivity.class);
        ImgShowActivity show = open(ImgShowActivity.class, pictures);
        // The picture pager is the first child of rv_img and holds the order's two end pictures.
        ViewPager pager = (ViewPager) ((ViewGroup) show.findViewById(R.id.rv_img)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(List.of(0, 0), dots(show.findViewById(R.id.rv_img)));
        // Both page images must have received drawables before the check goes on.
        waitRunning(100, () -> ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        assertEquals("img/end1_" + id + ".png img/end2_" + id + ".png", pictures.getStringExtra("end") + " " + pictures.getStringExtra("end2"));

        // Submitting with no stars or text only shows a prompt, and the backend comment stays
        // empty.
        click(evaluate, R.id.iv_submit);
        assertEquals("请点评技师的服务并打分", toast());
        assertEquals("", call("Yonghu.Order_list", "user_id", userId, "status", "4").getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("user_pinglun"));
        ((RatingBar) evaluate.findViewById(R.id.rtbProductRating)).setRating(4);
        type(evaluate, R.id.et_content, "洗得很干净");
        click(evaluate, R.id.iv_submit);
        // A successful rating closes the screen.
        waitFor(evaluate::isFinishing);
        assertEquals("评价成功", toast());

        type(stale, R.id.et_content, "再评一次");
        click(stale, R.id.iv_submit);
        // The backend rejects a second rating, so the stale screen stays open and shows the
        // reason.
        waitFor(() -> toast().equals("该订单已评价"));
        assertFalse(stale.isFinishing());

        tab = ordersTab();
        switchTo(tab, R.id.rl_done);
        click(row(page(tab, DoneOrderFragment.class), R.id.rv_done, 0).findViewById(R.id.tv_go_comment));
        Intent rated = next(tab.getActivity(), PingJiaActivity.class);
        // A rated done order's button now opens the rating view, and 4 stars arrive as "4.0".
        assertEquals("4.0 洗得很干净", rated.getStringExtra("fenshu") + " " + rated.getStringExtra("userping"));

        GoodsEvaluateActivity cut = open(GoodsEvaluateActivity.class, rate);
        // Going offline before submitting shows the network error, and the loading indicator must
        // be cleared.
        offline();
        type(cut, R.id.et_content, "洗得很干净");
        click(cut, R.id.iv_submit);
        waitFor(() -> toast().equals("网络错误,请检查网络是否连接"));
        assertFalse(loading());
    }

    @Test
    public void viewingARatingShowsBothSides() throws Exception {
        String id = order("朝阳路9号", 4);
        // Posts the rating straight to the backend, and the server adds the washer's reply.
        call("Yonghu.Order_pinglun", "order_id", id, "user_pinglun", "很满意", "fenshu", "4.5");
        server.answerRating(id, "谢谢惠顾");
        OrderManageFragment tab = ordersTab();
        switchTo(tab, R.id.rl_done);
        click(row(page(tab, DoneOrderFragment.class), R.id.rv_done, 0).findViewById(R.id.tv_go_comment));
        PingJiaActivity rating = open(PingJiaActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        // The whole screen's text, joined with " | ", must match exactly.
        assertEquals("评价 | " + MOBILE + " | " + time(id) + " | 4.5 分 | 用户评价 | 评论： | 很满意 | 技师回复： | 谢谢惠顾 |", texts(rating));
    }

    @Test
    public void staleListsAndNetworkErrorsShowTheirReasons() throws Exception {
        String paidElsewhere = order("朝阳路10号", 1), cancelledElsewhere = order("朝阳路11号", 1);
        OrderManageFragment tab = ordersTab();
        WaitPayOrderFragment payPage = page(tab, WaitPayOrderFragment.class);
        // Row 1 is paidElsewhere because the list shows the newer order first; the row is kept
        // before the backend changes, so the page still shows stale rows.
        View paidRow = row(payPage, R.id.rv_wait_pay, 1);
        server.setBalance(userId, 100);
        call("Order.Done", "user_id", userId, "order_id", paidElsewhere, "fee", "30.0", "quan_id", "无");
        call("Order.Quxiao_order", "order_id", cancelledElsewhere);
        click(paidRow.findViewById(R.id.tv_cancel));
        // Cancelling an order that was paid elsewhere is refused with a reason.
        waitFor(() -> toast().equals("该订单不能取消"));
        click(row(payPage, R.id.rv_wait_pay, 0));
        open(OrderDetailsActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        // Row 0 is the cancelled order, and its details report that it no longer exists.
        waitFor(() -> toast().equals("订单不存在"));

        // From here every load fails, so cancelling, refreshing and switching to the done page
        // each show the network error.
        offline();
        click(row(payPage, R.id.rv_wait_pay, 0).findViewById(R.id.tv_cancel));
        waitFor(() -> toast().equals("网络错误,请检查网络"));
        assertFalse(loading());
        switchTo(tab, R.id.rl_wait_service);
        settle();
        // Clears earlier toasts so the next wait sees only the toast from the refresh.
        ShadowToast.reset();
        pullDown(page(tab, WaitServiceOrderFragment.class).getView().findViewById(R.id.tv_push));
        // Waits out the roughly 2 s reload delay seen in pullingDownReloadsTheList.
        idleFor(2000);
        waitFor(() -> toast().equals("网络错误,请检查网络"));
        assertFalse(loading());
        ShadowToast.reset();
        switchTo(tab, R.id.rl_done);
        waitFor(() -> toast().equals("网络错误,请检查网络"));
        // After its failed load, the done page falls back to its empty state.
        assertTrue(empty(page(tab, DoneOrderFragment.class)));
    }
}
