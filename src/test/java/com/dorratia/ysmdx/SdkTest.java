/*
 * Calls the SDK's login, pay and report directly and collects each callback answer in a blocking
 * queue, so a test can wait up to five seconds for background work. The API base URL comes from
 * the dorratia.api system property: tests aim it at port 1 for a transport failure or at a local
 * server that answers every request with an HTML 502 page, and the @After method stops that server
 * and points the property back at the game server port. Codes checked are 0 for success, 1 for a
 * failed login, unpaid order or incomplete report, 2 for a server error and 110 for a failed pay
 * request.
 */
package com.dorratia.ysmdx;

import android.app.Activity;

import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;
import com.renmetor.apiadapter.uc.AdapterFactory;
import com.renmetor.entity.OrderInfo;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 6 login, 8 pay and 9 role report, at DorratiaOpenSDK, with the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest extends AppTestBase {

    /**
     * A blocking, thread-safe queue, since answers may come off the test thread; result() takes
     * them in arrival order.
     */
    private final LinkedBlockingQueue<JSONObject> results = new LinkedBlockingQueue<JSONObject>();
    private final DorratiaCallback callback = new DorratiaCallback() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            results.add(jsonObject);
        }
    };
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private HttpServer errorPage;

    @After
    public void apiBackToTheServer() {
        if (errorPage != null) {
            errorPage.stop(0);
        }
        // System properties outlive a test, so the URL is reset after each one for the next test.
        System.setProperty("dorratia.api", "http://127.0.0.1:" + Integer.getInteger("game.server.port"));
    }

    /**
     * Points the API at a server that answers every request with an HTML error page.
     */
    private void apiAtAnErrorPage() throws Exception {
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 means the system
        // default.
        errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the page's byte count before the body is written.
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        errorPage.start();
        // The chosen port is read back from the bound address to build the URL.
        System.setProperty("dorratia.api", "http://127.0.0.1:" + errorPage.getAddress().getPort());
    }

    private JSONObject result() throws InterruptedException {
        // Fails with "no answer" after five seconds instead of hanging the run.
        JSONObject result = results.poll(5, TimeUnit.SECONDS);
        assertTrue("no answer", result != null);
        return result;
    }

    @Test
    public void loginSuccessKeepsTheOpenIdAndGivesItAtTopLevel() throws Exception {
        // Login answers through the notifier set here, not through a per-call callback.
        DorratiaOpenSDK.getInstance().setLoginNotifier(callback);
        DorratiaOpenSDK.getInstance().login(activity);
        JSONObject result = result();
        assertEquals(0, result.getInt("code"));
        assertEquals("open-" + DEVICE_ID, result.getString("openId"));
        // The openId is at the top level with no data object; the SDK also keeps the openId and an
        // snOpenId of "q9-" plus the device id.
        assertFalse(result.has("data"));
        assertEquals("open-" + DEVICE_ID, DorratiaOpenSDK.getInstance().getOpenId());
        assertEquals("q9-" + DEVICE_ID, DorratiaOpenSDK.getInstance().getSnOpenId());
    }

    @Test
    public void loginTransportFailureAndAnErrorPageGiveCode1() throws Exception {
        // Nothing is expected to listen on loopback port 1, so the connection fails and login
        // answers code 1; the notifier stays set for the second attempt.
        System.setProperty("dorratia.api", "http://127.0.0.1:1");
        DorratiaOpenSDK.getInstance().setLoginNotifier(callback);
        DorratiaOpenSDK.getInstance().login(activity);
        assertEquals(1, result().getInt("code"));

        // An HTML 502 body must also end in code 1 rather than an exception from parsing.
        apiAtAnErrorPage();
        DorratiaOpenSDK.getInstance().login(activity);
        assertEquals(1, result().getInt("code"));
    }

    /**
     * Orders differ only by game order number; passing null leaves it unset.
     */
    private static PayOrder order(String gameOrderNo) {
        PayOrder payOrder = new PayOrder();
        payOrder.setAreaId("1");
        payOrder.setRoleId("r1");
        payOrder.setRoleLevel(10);
        payOrder.setVipGrade(2);
        payOrder.setProductId("p1");
        payOrder.setProductName("gems");
        payOrder.setGameOrderNo(gameOrderNo);
        payOrder.setAmount(1999);
        payOrder.setExtension("ext=1");
        return payOrder;
    }

    @Test
    public void payConvertsTheOrderForTheChannelAndTheUnpaidAnswerGivesCode1() throws Exception {
        // The answer is the unpaid code 1, yet the channel adapter has already received the
        // converted order.
        DorratiaOpenSDK.getInstance().pay(activity, order("g1"), callback);
        assertEquals(1, result().getInt("code"));
        OrderInfo orderInfo = AdapterFactory.getLastOrder();
        // 1999 becomes 19.0, i.e. divided by 100 with the remainder dropped; the extras string and
        // the order id cp-g1 are expected exactly as shown.
        assertEquals(19.0, orderInfo.getAmount(), 0);
        assertEquals("ZXh0PTE=", orderInfo.getExtrasParams());
        assertEquals("cp-g1", orderInfo.getCpOrderID());
    }

    @Test
    public void payServerErrorTransportFailureAndAnErrorPageReachTheCallback() throws Exception {
        DorratiaOpenSDK.getInstance().pay(activity, order(null), callback);
        JSONObject result = result();
        // A missing game order number gives code 2 and the message gameOrderNo missing.
        assertEquals(2, result.getInt("code"));
        assertEquals("gameOrderNo missing", result.getString("msg"));

        System.setProperty("dorratia.api", "http://127.0.0.1:1");
        DorratiaOpenSDK.getInstance().pay(activity, order("g2"), callback);
        // A transport failure and an error page both give 110 on pay, whereas login gives 1 for
        // the same failures.
        assertEquals(110, result().getInt("code"));

        apiAtAnErrorPage();
        DorratiaOpenSDK.getInstance().pay(activity, order("g3"), callback);
        assertEquals(110, result().getInt("code"));
    }

    @Test
    public void reportGivesCode0AndCode1WhenANumberIsMissing() throws Exception {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setAreaId("1");
        roleInfo.setRoleId("r1");
        roleInfo.setRoleLevel(10);
        roleInfo.setVipGrade(2);
        roleInfo.setRolePower(300);
        // moneyNum is still unset here, so this report answers 1; after it is set the same report
        // answers 0.
        DorratiaOpenSDK.getInstance().report(activity, 2, roleInfo, callback);
        assertEquals(1, result().getInt("code"));

        roleInfo.setMoneyNum(50);
        DorratiaOpenSDK.getInstance().report(activity, 2, roleInfo, callback);
        assertEquals(0, result().getInt("code"));
    }
}
