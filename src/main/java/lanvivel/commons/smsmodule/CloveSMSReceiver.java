package lanvivel.commons.smsmodule;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import lanvivel.commons.service.CloveNetService;

import unnamed.BusProvider;
import unnamed.NamedItem;

public class CloveSMSReceiver extends BroadcastReceiver {

    private static final String logTag = CloveSMSReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Log.d(logTag,"On Sms Recieved");
        if (bundle != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage msg;
                for (int i = 0; i < pdus.length; i++) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String format = bundle.getString("format");
                        msg = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                    } else {
                        msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    String senderNum = msg.getDisplayOriginatingAddress();
                    String message = msg.getDisplayMessageBody();
                    onSmsParsed(msg);
                    if (message.startsWith("Use One Time Password (OTP) ") && message.endsWith(" for registration with ACME")) {
                        String otp = message.substring("Use One Time Password (OTP) ".length(), message.length() - " for registration with ACME".length()); // Post Otp to subscribers
                        postOtp(otp);
                    } else if (message.startsWith("Use One Time Password (OTP) ") && message.endsWith(" for registration with ACME")) {
                        String otp = message.substring("Use One Time Password (OTP) ".length(), message.length() - " for registration with ACME".length()); // Post Otp to subscribers
                        postOtp(otp);
                    } else {
                        // Check for the server's ping string
                        String[] parts = message.split(",");
                        if (parts != null && parts[0].equals("CLOVE_d2hhdbmluZ29mdGhpcw")) {
                            // found SMS ping string . start Service
                            if (parts.length > 1) {
                                startNetServiceIfNeeded(context);
                                return;
                            }
                        }

                    }
                    Log.i(logTag, "senderNum: " + senderNum);

                }
            } catch (Exception e) {
                Log.e(logTag, "Exception smsReceiver" + e.toString());
            }

        }
    }

    private void postOtp(String otp) {
        NamedItem namedItem = new NamedItem(otp);
        BusProvider.getInstance().getBus().post(namedItem);
    }

    private void startNetServiceIfNeeded(Context context){

        boolean serviceRunningHealth = false ;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (CloveNetService.class.getName().equals(service.service.getClassName())) {
                // Service running.
                serviceRunningHealth = true ;

            }
        }

        if(!serviceRunningHealth){

            Intent i = new Intent(context, CloveNetService.class);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                context.startForegroundService(i);

            } else {

                context.startService(i);

            }

            Log.d(logTag,"Service was not running .....started");

        }
    }

    private void onSmsParsed(final SmsMessage msg) {
    }
}
