package com.minozo.fastrack;

import static org.junit.Assert.*;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The aapt-built resource table is the one Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test public void aaptResourcesLoadAndInflate() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Fastrack", app.getString(R.string.app_name));
        View v = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme))
                .inflate(R.layout.yes_sdk_activity_account_management, null);
        assertTrue(v.findViewById(R.id.accountsRecyclerView) instanceof RecyclerView);
        assertNotNull(v.findViewById(R.id.sessionExpiredLayout));
    }
}
