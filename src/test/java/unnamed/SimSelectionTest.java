package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionManager;

import com.belretec.common.data.models.request.DeviceDetails;
import com.belretec.common.data.preferences.SharedPreferenceHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** Device binding: the SIM screen offers the phone's SIMs and remembers the one the user binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimSelectionTest {

    @Test public void aDualSimPhoneOffersBothSimsAndKeepsTheOneChosen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).setCarrierName("Jio")
                        .setIccId("8991000000000000001").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(4).setSimSlotIndex(1).setCarrierName("Airtel")
                        .setIccId("8991000000000000002").buildSubscriptionInfo());
        AppContext.getInstance().init(app);
        SharedPreferenceHelper.init(app);
        DeviceSession.init(app);
        DeviceSession.getInstance().setAppGenId("gen-1");

        final List<String> shown = new ArrayList<>();
        final DeviceDetails[] details = new DeviceDetails[1];
        SimSelectionContract.SimSelectionView view = (SimSelectionContract.SimSelectionView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SimSelectionContract.SimSelectionView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showDeviceDetails")) details[0] = (DeviceDetails) args[0];
                    else shown.add(method.getName() + (args != null && args.length == 1 ? ":" + args[0] : ""));
                    return null;
                });
        DeviceStatusPresenter presenter = new DeviceStatusPresenter(view);
        presenter.checkSimState();

        assertTrue(shown.contains("showSecondarySim:Airtel"));
        assertTrue(shown.contains("showDualSimPrompt"));
        assertFalse(shown.contains("showNotActivated"));
        assertEquals("Jio", details[0].primarySimData.careerName);
        assertEquals(4, details[0].secondarySimData.subscriptionNumber);
        assertFalse(DeviceSession.getInstance().hasSimPreference());

        presenter.selectSim(2);
        presenter.confirmSim();
        assertTrue(DeviceSession.getInstance().hasSimPreference());
        assertFalse(DeviceSession.getInstance().prefersPrimarySim());
    }
}
