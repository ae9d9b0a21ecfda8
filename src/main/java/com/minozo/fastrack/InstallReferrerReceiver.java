/*
 * Handles the install-referrer broadcast: a non-empty referrer string is passed to two
 * AppPreferenceHelper calls, and the same intent is then handed to the Google Analytics campaign
 * and analytics receivers. getHashMapFromQuery is a standalone helper that turns a query string
 * into an ordered key/value map.
 */
package com.minozo.fastrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.AnalyticsReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppPreferenceHelper;

public class InstallReferrerReceiver extends BroadcastReceiver{


	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getExtras().getString("referrer");
		Log.d("Alex", "referrer "+referrer);
		if(referrer!=null && !referrer.isEmpty()){
			Log.d("Alex", "referrer "+referrer);
			AppPreferenceHelper.saveAppReferrerData(context, referrer);
			AppPreferenceHelper.submitReferral(context, referrer);
		}
		// Forward the install referrer to the Google Analytics receivers
		AnalyticsReceiver receiver = new AnalyticsReceiver();
		CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
		campaignTrackingReceiver.onReceive(context, intent);
		receiver.onReceive(context, intent);
		callAppReferralApi();
	}

	private void callAppReferralApi(){
	}

	/**
	 * Splits on "&" and cuts each pair at its first "=", URL-decoding both sides as UTF-8. For
	 * example, "a=1&b=x%20y=z" gives {a=1, b="x y=z"}. A repeated key keeps its last value but its
	 * first position, and a pair with no "=" makes substring throw.
	 */
	public static Map<String, String> getHashMapFromQuery(String query) throws UnsupportedEncodingException{
	    Map<String, String> params = new LinkedHashMap<>();

	    String[] keyValuePairs = query.split("&");

	    for(String pair : keyValuePairs) {
	        int index = pair.indexOf("=");
	        params.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"),
	                URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
	    }

	    return params;
	}
}
