package com.minozo.fastrack.camera;

import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.minozo.fastrack.R;
import com.minozo.fastrack.service.MainService;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BusProvider;

/**
 * Camera screen the band's shutter button opens. While it is shown, MainService hands each further
 * shutter press to it as a Message on the bus, and each press takes a photo into DCIM/Camera.
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";

    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainService.isCameraLauched = true;
        BusProvider.getInstance().getBus().register(this);
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera not available", e);
            Toast.makeText(this, R.string.not_support_camera, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        MainService.isCameraLauched = false;
        BusProvider.getInstance().getBus().unregister(this);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    /** A shutter press on the band. */
    @Subscribe
    public void onBandShutter(Message message) {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                savePhoto(data);
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void savePhoto(byte[] jpeg) {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        File photo = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg);
        } catch (IOException e) {
            Log.e(TAG, "photo not saved", e);
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{photo.getPath()}, new String[]{"image/jpeg"}, null);
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "no preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }
}
