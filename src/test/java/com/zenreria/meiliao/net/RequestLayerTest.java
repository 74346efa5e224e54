/*
 * Exercises the three handler kinds from HttpHandlers against the test server and against small
 * local HTTP servers: login keeps the returned skey and rd, each kind uses its own HTTP method, an
 * unknown skey or error replies yield null or a negative status, and cancelling a blocked send
 * throws RequestException. The static api2Url, the UserSession fields and the server accounts are
 * shared state, so setUp and tearDown reset them.
 */
package com.zenreria.meiliao.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.stub.ApiServer;
import com.zenreria.meiliao.stub.Host;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs with the plain platform Application instead of the one the manifest names, so only
 * Host.install in setUp prepares the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLayerTest {
    private Application app;
    private ApiServer server;
    /**
     * Holds the real api2 base URL so tests that point it at a local server can put it back.
     */
    private String api2;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Host.install(app);
        server.state.addAccount("13800000001", "secret1");
        api2 = ApiConstants.api2Url;
        // No session id and an empty skey, so every test starts signed out.
        UserSession.sessionId = null;
        UserSession.skey = "";
    }

    @After
    public void tearDown() {
        ApiConstants.api2Url = api2;
        // Clears the account added in setUp from the shared server state.
        server.state.accounts.clear();
    }

    /**
     * Arguments alternate name and value: request("Phone", "1") gives one pair Phone=1; an odd
     * count throws ArrayIndexOutOfBoundsException on the missing value.
     */
    private static HttpResult request(String... pairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        HttpResult result = new HttpResult();
        result.setParams(params);
        return result;
    }

    /**
     * The last request the server recorded; throws if none has arrived.
     */
    private Map<String, String> lastRequest() {
        return server.state.requests.get(server.state.requests.size() - 1);
    }

    @Test
    public void eachHandlerKindReachesTheServerAndCarriesTheSession() throws Exception {
        HttpResult login = HttpHandlers.createPlainHandler(app).send(
                request("Phone", "13800000001", "Passwd", com.zenreria.meiliao.stub.ServerState.md5("secret1")),
                ApiConstants.loginAction);
        assertEquals("0", login.getJson().getString("ret"));
        String skey = server.state.account("13800000001").skey;
        // the reply's skey and rd are kept for the next requests
        assertEquals(skey, new ConfigDao(app).getConfig("skey"));
        assertEquals(server.state.account("13800000001").rd, UserSession.sessionId);

        HttpResult info = HttpHandlers.createLegacyHandler(app).send(request("Phone", "13800000001"),
                ApiConstants.accountInfoAction);
        assertEquals("5.00", info.getJson().getJSONObject("data").getString("SendBalance"));
        // The legacy handler sends the skey kept from login, over GET, and signs the request.
        assertEquals(skey, lastRequest().get("Skey"));
        assertEquals("GET", lastRequest().get("method"));
        assertNotNull("signed once a session id exists", lastRequest().get("Hamc"));

        HttpResult suggest = HttpHandlers.createHandler(app).send(
                request("Phone", "13800000001", "Content", "声音很清楚"), ApiConstants.suggestAction);
        assertEquals("0", suggest.getJson().getString("ret"));
        // The default handler posts, and the Chinese feedback text arrives unchanged.
        assertEquals("POST", lastRequest().get("method"));
        assertEquals("声音很清楚", server.state.feedback.get(0)[1]);
    }

    @Test
    public void expiredSessionAndServerErrorsGiveNoResult() throws Exception {
        // A stored skey the server never issued, with none in the session, makes the legacy
        // handler return null.
        new ConfigDao(app).setConfig("skey", "stale");
        UserSession.skey = "";
        assertNull(HttpHandlers.createLegacyHandler(app).send(request("Phone", "13800000001"),
                ApiConstants.accountInfoAction));

        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // Queries containing Fail get a 500 with a plain body; all others get a 200 whose body
            // is an HTML page, not JSON.
            boolean fail = exchange.getRequestURI().getQuery().contains("Fail");
            byte[] body = (fail ? "error" : "<html>maintenance</html>").getBytes();
            exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            ApiConstants.api2Url = "http://127.0.0.1:" + broken.getAddress().getPort() + "/api2/";
            assertNull(HttpHandlers.createPlainHandler(app).send(request("Phone", "1"), "?r=Android/Fail"));
            // A 200 reply that is not JSON yields a result with status code -200 rather than null.
            assertEquals(-200, HttpHandlers.createHandler(app).send(request("Phone", "1"), "?r=Android/Page")
                    .getStatusCode());
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void cancelledRequestThrowsRequestException() throws Exception {
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // Holds the connection 3 s with no reply, long enough for the cancel at 500 ms to
                // interrupt send.
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        slow.start();
        try {
            ApiConstants.api2Url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/api2/";
            final BaseHttpHandler handler = HttpHandlers.createPlainHandler(app);
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
                handler.cancel();
            }).start();
            handler.send(request("Phone", "1"), ApiConstants.loginAction);
            // Reached only if send returned normally after the cancel.
            fail("a cancelled request must throw");
        } catch (RequestException expected) {
        } finally {
            slow.stop(0);
        }
    }
}
