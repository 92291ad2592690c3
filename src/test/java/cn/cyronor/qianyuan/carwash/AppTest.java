package cn.cyronor.qianyuan.carwash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import carwash.server.CarWashServer;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared plumbing of the tests: the backend replacement and calls to it, a logged-in user, the main
 * looper, clicks and typing, the texts of a screen and the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The test's own client. It stays apart from the app's OkGo client, so calls() counts only the
     * app's requests.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    protected CarWashServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server on a free port for each test. HOME_URL is reset too, so an offline() in
        // an earlier test doesn't carry over.
        server = new CarWashServer();
        server.start(0);
        UrlRes.HOME_URL = server.url();
        UrlRes.WX_TOKEN_URL = server.url() + "sns/oauth2/access_token";
    }

    /** Also runs what the last click posted: ButterKnife takes no click until its own post has run. */
    @After
    public void stopServer() {
        idleFor(0);
        server.stop();
    }

    /** Points the app at a backend that no longer answers, so that its requests fail. */
    protected static void offline() throws IOException {
        // A port that was just bound and then closed refuses every connection.
        CarWashServer gone = new CarWashServer();
        gone.start(0);
        gone.stop();
        UrlRes.HOME_URL = gone.url();
    }

    /** Whether the latest dialog (a loading dialog) still shows. */
    protected static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog has ever shown.
        return d != null && d.isShowing();
    }

    /** Runs the main looper's clock on by the given milliseconds. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what the main looper has due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as answers of the server arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of real time, not looper time, because the answers come in on OkHttp's
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // Gives those threads time to deliver before the next looper turn.
            Thread.sleep(10);
        }
    }

    /** Like waitFor, with the clock running on by step milliseconds a round (the image loader batches its answers). */
    protected static void waitRunning(long step, BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // The clock moves step ms each round, so delayed posts such as batched image answers
            // come due.
            idleFor(step);
            return condition.getAsBoolean();
        });
    }

    private static int calls() {
        // Counts both running and queued calls. A call waiting in the queue still counts as
        // unanswered.
        return OkGo.CLIENT.dispatcher().runningCallsCount() + OkGo.CLIENT.dispatcher().queuedCallsCount();
    }

    /** Runs the main looper until every request of the app sent, and those its answers send, has been answered. */
    protected static void settle() throws InterruptedException {
        // An answer handled by the last idle can send a new request, so the loop repeats until
        // none is left.
        do {
            waitFor(() -> {
                idle();
                return calls() == 0;
            });
            idle();
        } while (calls() > 0);
    }

    /** Posts to a path of the backend as another party would (an earlier session, the office); returns its JSON. */
    protected JSONObject post(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Takes key and value pairs. An odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try (okhttp3.Response r = HTTP.newCall(new Request.Builder().post(form.build()).url(server.url() + path).build()).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /** Posts one of the backend's services (key, value, ...); returns its JSON. */
    protected JSONObject call(String service, String... kv) throws IOException {
        return post("jiekou/Public/xiche/index.php?service=" + service, kv);
    }

    /** Gets the page or file at the url, checked to be served. */
    protected static byte[] get(String url) throws IOException {
        try (okhttp3.Response r = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            // The url is the message, so a failure names what was asked for.
            assertEquals(url, 200, r.code());
            return r.body().bytes();
        }
    }

    protected static String page(String url) throws IOException {
        return new String(get(url), StandardCharsets.UTF_8);
    }

    /** Registers the mobile (SMS code, password) and keeps it logged in as the app does; returns the id. */
    protected String login(String mobile) throws IOException {
        // Registers through the same services the register screen uses, with the password
        // "123456".
        call("Login.SendSmsDy", "mobile", mobile);
        call("Login.Zhuce1", "mobile", mobile, "password", "123456", "phoneCode", server.lastSmsCode(mobile));
        String id = server.userId(mobile);
        SPUtils.put(RuntimeEnvironment.getApplication(), "UserId", id);
        // The id is set in both places, the stored preference and MyApp.UserId.
        MyApp.UserId = id;
        return id;
    }

    /** The id of the user's first car, as the car list gives it. */
    protected String carId(String userId) throws IOException {
        // Throws when the user has no car.
        return call("Yonghu.CheliangXinxi", "user_id", userId).getJSONObject("data").getJSONArray("data")
                .getJSONObject(0).getString("car_id");
    }

    protected static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the intent names. */
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component, or getComponent() returns null and this throws.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The next screen the activity started (permission requests skipped), checked to be of the type. */
    protected static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Each call consumes one started intent. Intents without a component are skipped.
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull(i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Clicks the link, lets any request it sends be answered and opens the screen it starts. */
    protected static <A extends Activity> A follow(Activity from, int link, Class<A> type) throws InterruptedException {
        click(from, link);
        settle();
        return open(type, next(from, type));
    }

    /** Clicks the view with the main looper run before and after: ButterKnife takes one click per looper turn. */
    protected static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks the view and lets any request it sends be answered; returns the latest toast. */
    protected static String press(Activity a, int id) throws InterruptedException {
        click(a, id);
        settle();
        return toast();
    }

    /** Types the texts into the EditTexts with the given ids, in turn. */
    protected static void type(Activity a, Object... idsAndTexts) {
        // Takes pairs of an Integer id and a String text. A view that isn't an EditText throws
        // ClassCastException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String toast() {
        // Gives "null" when no toast has shown, so an assertion fails on the text instead of
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The colours a RollPagerView's dot hint draws its dots in, page by page. */
    protected static List<Integer> dots(View rollPager) {
        List<Integer> colours = new ArrayList<>();
        ((ViewGroup) rollPager).getChildAt(1).draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        return colours;
    }

    /** The row at position i of the list, laid out on a 1080 x 4000 screen. */
    protected static View row(RecyclerView rv, int i) {
        // Without a measure and layout no rows are bound, and findViewHolderForAdapterPosition
        // returns null. A position that doesn't fit in 4000 px gives null too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts of the visible TextViews (buttons and inputs included), in layout order. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that aren't visible are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Each text ends with " | ", and texts() trims the trailing
        // space.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
