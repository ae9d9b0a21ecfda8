package com.minozo.fastrack.views.acitvities;

import com.minozo.fastrack.R;
import com.minozo.fastrack.sports.PayTestJsInterface;

/**
 * The UPI payment test page: the leaderboard web screen with the cut-down PayTestJsInterface
 * bridge always on (pay request to the UPI send-money screen, analytics, close).
 */
public class PaymentTestWebviewActivity extends LeaderboardWebActivity {

    @Override
    protected Object jsBridge() {
        return new PayTestJsInterface(this);
    }

    @Override
    protected int defaultUrl() {
        return R.string.pay_test_web_url;
    }
}
