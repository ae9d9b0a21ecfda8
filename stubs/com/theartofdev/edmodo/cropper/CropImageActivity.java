// Stand-in for the image cropper's CropImageActivity (com.theartofdev.edmodo:android-image-cropper),
// which is not served here. Loads the source image, shows it in a CropImageView with a button that
// writes the cropped part as a JPEG into the cache directory and answers with its file Uri
// (RESULT_OK), or with the error (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE). Back cancels.
// Needs <activity android:name="com.theartofdev.edmodo.cropper.CropImageActivity"/> in the manifest.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    /** Longest side the source is loaded with, to keep large photos in memory bounds. */
    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cropImageView = new CropImageView(this);
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }
        int[] aspect = intent.getIntArrayExtra(CropImage.EXTRA_ASPECT);
        if (aspect != null) {
            cropImageView.setAspectRatio(aspect[0], aspect[1]);
        }
        int[] min = intent.getIntArrayExtra(CropImage.EXTRA_MIN_WINDOW);
        if (min != null) {
            cropImageView.setMinCropWindowSize(min[0], min[1]);
        }
        try {
            cropImageView.setImageBitmap(load((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE)));
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
            return;
        }
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private Bitmap load(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("no image to crop");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        return bitmap;
    }

    void cropAndFinish() {
        try {
            Bitmap cropped = cropImageView.getCroppedImage();
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finishWith(RESULT_OK, Uri.fromFile(file), null);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_URI, uri);
        result.putExtra(CropImage.EXTRA_RESULT_ERROR, error);
        setResult(resultCode, result);
        finish();
    }
}
