/*
 * Call-state listener that forwards every state change unchanged to CallListener and also handles
 * TextValue posts from an Otto bus. When the posted value is "reflex" in any letter case and both
 * a service and a current device exist, it sends the fixed caller label "Jio Call" with an empty
 * number to the device.
 */
package com.minozo.fastrack.listener;

import android.content.Context;

import com.minozo.fastrack.call.CallListener;
import com.minozo.fastrack.service.MainService;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.squareup.otto.Subscribe;

import unnamed.TextValue;

public class PhoneListener extends CallListener {
    private Context context;

    public PhoneListener(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
    }



    /**
     * The method is public; it runs only if this instance is registered with the bus.
     */
    @Subscribe
    public void jioCallNotification(TextValue value) {
        if (value.getValue().equalsIgnoreCase("reflex")) {
            MainService mainService = MainService.getInstance(context);

            // getInstance may yield null here, in which case the handler does nothing.
            if (mainService == null) return;
            BaseDevice currentDevice = mainService.getCurrentDevice();

            if (currentDevice == null) return;

            // Profile types 1 and 3 trigger the same call; any other type sends nothing.
            if (currentDevice.getProfileType() == 1) {
                mainService.sendCommingPhoneNumber(1, "Jio Call", "");
            } else if (currentDevice.getProfileType() == 3) {

                mainService.sendCommingPhoneNumber(1, "Jio Call", "");

            }
        }
    }
}
