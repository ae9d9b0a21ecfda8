package com.minozo.fastrack.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minozo.fastrack.R;

import com.minozo.fastrack.reflex_dfu.bluetooth.BleService;
import com.minozo.fastrack.reflex_dfu.bluetooth.DfuService;
import com.minozo.fastrack.reflex_dfu.factory.DfuActivity;
import com.minozo.fastrack.reflex_dfu.factory.DfuMainActivity;
import com.minozo.fastrack.reflex_dfu.factory.DfuNotiActivity;
import com.minozo.fastrack.reflex_dfu.scanner.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuBaseService;

/** The factory tools: the tester's scan takes only the band of its type and address, at a usable signal; the flasher sends a chosen file to the bands in DFU mode. */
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

    @Test
    public void testerConnectsToTheBandFoundAndSendsItTheOtaCommand() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        app.getSharedPreferences("com.sys.isporttest.CONFIG_TEST", Context.MODE_PRIVATE).edit()
                .putInt("com.sys.isporttest.KEY_DEVICE_TYPE", 3).putString("3", "reflex")
                .putInt("com.sys.isporttest.KEY_OPERATE_TYPE", 2).commit();
        DfuMainActivity.deviceMac = "C1:22:33:44:55:66";
        BleService service = Robolectric.buildService(BleService.class).create().get();
        assertTrue(service.startLeScan(10000));
        BluetoothDevice band = adapter.getRemoteDevice("C1:22:33:44:55:66");
        shadowOf(band).setName("REFLEX_3");
        shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(band, -50, new byte[0]);

        // When the scan time is up the band found is tested: connected, its services found, the command written.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        BluetoothGatt gatt = shadowOf(band).getBluetoothGatts().get(0);
        BluetoothGattService main = new BluetoothGattService(BleService.MAIN_SERVICE_DEFAULT, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        main.addCharacteristic(new BluetoothGattCharacteristic(BleService.ff01,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(main);
        shadowOf(gatt).notifyConnection(band.getAddress());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertArrayEquals(new byte[]{(byte) 0xbe, (byte) 0xfe, 0x44, 0x46, 0x55, 0x01, 0x02, 0x00, (byte) 0xf0, 0x02},
                shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void theMainScreenStartsTheTesterForTheTypedAddressAndOpensTheFlasher() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        DfuMainActivity screen = Robolectric.buildActivity(DfuMainActivity.class, new Intent(app, DfuMainActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.dfu_main_address)).setText("C1:22:33:44:55:99");
        screen.findViewById(R.id.dfu_main_test).performClick();

        assertEquals("C1:22:33:44:55:99", DfuMainActivity.deviceMac);
        Intent start = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (BleService.class.getName().equals(i.getComponent().getClassName())) start = i;
        }
        assertTrue(Robolectric.buildService(BleService.class, start).create().startCommand(0, 1).get().ismIsScanning());
        screen.findViewById(R.id.dfu_main_flasher).performClick();
        assertEquals(DfuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnTheFlasherNotificationOpensTheFlasher() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), DfuNotiActivity.class)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "C1:22:33:44:55:88");
        DfuNotiActivity trampoline = Robolectric.buildActivity(DfuNotiActivity.class, tap).setup().get();
        assertTrue(trampoline.isFinishing());
        Intent open = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(DfuActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("C1:22:33:44:55:88", open.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
    }

    @Test
    public void flasherSendsTheChosenFileToEachBandInDfuModeAndShowsItsProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        File image = new File(app.getFilesDir(), "reflex_v9089.hex");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{0x3a, 0x31, 0x30});
        }

        DfuActivity screen = Robolectric.buildActivity(DfuActivity.class).setup().get();
        screen.findViewById(R.id.btn_select_file).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("Current file: reflex_v9089.hex", ((TextView) screen.findViewById(R.id.tv_dfu_file)).getText().toString());

        screen.findViewById(R.id.btn_dfu_start).performClick();
        BluetoothAdapter.LeScanCallback radio = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        BluetoothDevice band = adapter.getRemoteDevice("C1:22:33:44:55:88");
        shadowOf(band).setName("DfuTarg");
        radio.onLeScan(band, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) screen.findViewById(R.id.dfu_list)).getAdapter().getCount());

        // The scan ends after its 10 s; a second later the first band found is flashed.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        Intent dfu = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (DfuService.class.getName().equals(i.getComponent().getClassName())) dfu = i;
        }
        assertEquals("C1:22:33:44:55:88", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(image.getPath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));

        Intent progress = new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DATA, 42)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "C1:22:33:44:55:88")
                .putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1)
                .putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C1:22:33:44:55:88 updating 42%", ((TextView) screen.findViewById(R.id.dfu_test_state)).getText().toString());
    }
}
