package com.minozo.fastrack.views.acitvities;

import unnamed.ToolbarActivity;

/**
 * Troubleshooting. The help itself is the web page that ReflexNavigator.navigateToSettingHelp
 * opens; the callers name the topic with a tag.
 */
public class TroubleshootActivity extends ToolbarActivity {

    /** Help topics: the band does not connect, or is not found in a scan. */
    public enum SETTING_TAGS {
        DVC_CONNECT, DVC_DISCOVERY
    }

    @Override
    public String getScreenName() {
        return "TroubleshootActivity";
    }
}
