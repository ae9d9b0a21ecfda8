package com.minozo.fastrack.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.minozo.fastrack.reflex_dfu.bluetooth.BleService;
import com.minozo.fastrack.reflex_dfu.factory.DfuMainActivity;
import com.minozo.fastrack.reflex_dfu.scanner.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 12: the factory tester's scan takes only the band of its type and address, at a usable signal. */
@RunWith(RobolectricTestRunner.class)
public class FactoryScanTest {

    @Test
    public void scanReportsOnlyTheBandUnderTest() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        app.getSharedPreferences("com.sys.isporttest.CONFIG_TEST", Context.MODE_PRIVATE).edit()
                .putInt("com.sys.isporttest.KEY_DEVICE_TYPE", 3).putString("3", "reflex").commit();
        DfuMainActivity.deviceMac = "C1:22:33:44:55:66";
        final List<ScanResult> found = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                found.addAll(intent.<ScanResult>getParcelableArrayListExtra(BleService.EXTRA_DEVICE_LIST_FOUND));
            }
        }, new IntentFilter(BleService.ACTION_FOUND));

        BleService service = Robolectric.buildService(BleService.class).create().get();
        assertTrue(service.startLeScan(10000));
        BluetoothAdapter.LeScanCallback radio = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        BluetoothDevice band = adapter.getRemoteDevice("C1:22:33:44:55:66");
        shadowOf(band).setName("REFLEX_3");
        BluetoothDevice other = adapter.getRemoteDevice("C1:22:33:44:55:77");
        shadowOf(other).setName("REFLEX_3");
        radio.onLeScan(other, -50, new byte[0]);
        radio.onLeScan(band, -95, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.isEmpty());

        radio.onLeScan(band, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.size());
        assertEquals("C1:22:33:44:55:66", found.get(0).getDevice().getAddress());
    }
}
