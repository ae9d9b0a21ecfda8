package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own (request helpers,
 * services' callbacks). ReflexApplication.onCreate calls init.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();
    private Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
