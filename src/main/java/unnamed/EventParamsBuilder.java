package unnamed;

import android.os.Bundle;

/**
 * Parameters of a plain named analytics event: what happened (a label or message), on which
 * screen, and from which kind of component (activity, fragment, service).
 */
public class EventParamsBuilder {

    private final String label;
    private final String screenName;
    private final String componentType;

    public EventParamsBuilder(String label, String screenName, String componentType) {
        this.label = label;
        this.screenName = screenName;
        this.componentType = componentType;
    }

    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("screen_name", screenName);
        bundle.putString("component_type", componentType);
        return bundle;
    }
}
