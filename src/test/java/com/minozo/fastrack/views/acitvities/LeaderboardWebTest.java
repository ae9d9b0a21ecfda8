package com.minozo.fastrack.views.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lorveren.payment.upi.SendMoneyActivity;
import com.minozo.fastrack.R;
import com.minozo.fastrack.sports.CoveJsInterface;
import com.minozo.fastrack.sports.PayTestJsInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import lanvivel.commons.model.server.UserDataModel;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;

/** The leaderboard web page and the pay test page, with the JS bridges the pages call. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardWebTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void signedIn() {
        userId = "u" + System.nanoTime();
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        AppPreferenceHelper.saveUserData(app, model);
        ApiClient.resetInstance();
    }

    @Test
    public void theSportsPageLoadsAndItsBridgeAnswersWithTheSessionHeaders() throws Exception {
        // as the home's sports card opens an in-app page with the bridge on
        String page = app.getString(R.string.sports_web_url);
        Intent intent = new Intent(app, LeaderboardWebActivity.class).putExtra("url", page).putExtra("coveJsInterface", true);
        Activity screen = Robolectric.buildActivity(LeaderboardWebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView));
        assertEquals(page, web.getLastLoadedUrl());

        // what the page's start() sends
        CoveJsInterface bridge = (CoveJsInterface) web.getJavascriptInterface("CoveJsInterface");
        bridge.webOut("{\"resType\":\"#INIT\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("\"resType\":\"#ACK\""));
        bridge.appIn("{\"reqType\":\"GET_X_HEADERS\",\"reqVer\":1,\"reqId\":\"H1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = answer(web);
        assertEquals("H1", answer.getString("reqId"));
        assertEquals(userId, answer.getJSONObject("data").getJSONObject("headers").getString("x-clove-user-id"));

        // a page of another site that the push or the card opens gets no session headers
        intent.putExtra("url", "https://pages.example.org/sports");
        web = shadowOf((WebView) Robolectric.buildActivity(LeaderboardWebActivity.class, intent).setup().get().findViewById(R.id.webView));
        ((CoveJsInterface) web.getJavascriptInterface("CoveJsInterface")).appIn("{\"reqType\":\"GET_X_HEADERS\",\"reqVer\":1,\"reqId\":\"H2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getLastEvaluatedJavascript());
    }

    @Test
    public void thePayTestPageHandsItsPayRequestToTheUpiSendScreenAndGetsItsStatus() throws Exception {
        Activity screen = Robolectric.buildActivity(PaymentTestWebviewActivity.class,
                new Intent(app, PaymentTestWebviewActivity.class)).setup().get();
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView));
        assertEquals(app.getString(R.string.pay_test_web_url), web.getLastLoadedUrl());

        // what the page's pay() sends
        ((PayTestJsInterface) web.getJavascriptInterface("CoveJsInterface")).appIn("{\"reqType\":\"PAY_REQUEST\",\"reqVer\":1,"
                + "\"reqId\":\"P1\",\"data\":{\"payeePayAddress\":\"shop@upi\",\"amount\":\"25\"}}");
        ShadowActivity.IntentForResult send = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.lorveren.payment.upi.SendMoneyActivity", send.intent.getComponent().getClassName());
        assertEquals("shop@upi", send.intent.getStringExtra("payeePayAddress"));
        assertEquals("25", send.intent.getStringExtra("amount"));

        // the user leaves the send screen without paying
        Activity sendScreen = Robolectric.buildActivity(SendMoneyActivity.class, send.intent).setup().get();
        sendScreen.onBackPressed();
        shadowOf(screen).receiveResult(send.intent, shadowOf(sendScreen).getResultCode(), shadowOf(sendScreen).getResultIntent());
        JSONObject answer = answer(web);
        assertEquals("PAY_STATUS", answer.getString("resType"));
        assertEquals("FAILED", answer.getString("status"));
    }

    /** The message the app last handed to the page's CoveJsInterface.appOut. */
    private static JSONObject answer(ShadowWebView web) throws Exception {
        String js = web.getLastEvaluatedJavascript();
        String prefix = "javascript:CoveJsInterface.appOut(";
        assertTrue(js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }
}
