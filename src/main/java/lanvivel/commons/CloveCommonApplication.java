package lanvivel.commons;

import android.app.Application;

/**
 * Base Application of every app built on the common module. Screens of the module cast
 * getApplication() to it and ask getAppType() which app they run in.
 */
public abstract class CloveCommonApplication extends Application {

    public enum CLOVE_APP_TYPE {
        APPLICATION_TYPE_CLOVE,
        APPLICATION_TYPE_CLOVENET,
        UNSUPPORTED
    }

    public abstract CLOVE_APP_TYPE getAppType();
}
