/*
 * Logs named events to Firebase Analytics through one lazily created shared instance that holds
 * only the application context.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    Context context;
    FirebaseAnalytics firebaseAnalytics;
    public static  Analytics instance;

    Analytics(Context context){
        this.context  = context.getApplicationContext();
         firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
    }


    /**
     * The first call's context builds the instance; later calls return it and ignore their
     * argument.
     */
    public static Analytics getInstance(Context context){
        if(instance!= null)
            return instance;
        else
            instance = new Analytics(context.getApplicationContext());

        return instance;
    }


    public void trackEvent(String eventName){
        Bundle bundle = new Bundle();
        // The event name is also sent as a parameter.
        bundle.putString("Event_Name", eventName );
        firebaseAnalytics.logEvent(eventName, bundle);

    }




}
