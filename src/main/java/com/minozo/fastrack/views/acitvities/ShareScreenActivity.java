package com.minozo.fastrack.views.acitvities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.minozo.fastrack.R;
import com.minozo.fastrack.views.fragments.FitnessShareFragment;
import com.minozo.fastrack.views.fragments.HRMShareFragment;
import com.minozo.fastrack.views.fragments.SleepShareFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ToolbarActivity;

/**
 * Share screen. Opened with "share_data" (ShareData) and "share_screen" ("walk", "sleep" or "HRM")
 * it shows that screen's share card; opened with an image (EXTRA_STREAM, from the home screen) it
 * shows the image. Share draws the card into a PNG and offers it to the apps that take images.
 */
public class ShareScreenActivity extends ToolbarActivity implements View.OnClickListener {

    private static final String TAG = ShareScreenActivity.class.getSimpleName();
    private Uri imageUri;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_screen);
        setupToolBar(R.string.share);
        setupToolBar((Toolbar) findViewById(R.id.tool_bar));
        findViewById(R.id.share_button).setOnClickListener(this);

        imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            ((ImageView) findViewById(R.id.share_image)).setImageURI(imageUri);
        } else if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("share_data", getIntent().getSerializableExtra("share_data"));
            Fragment card = cardFor(getIntent().getStringExtra("share_screen"));
            card.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.share_container, card).commitNow();
        }
    }

    private Fragment cardFor(String screen) {
        if ("sleep".equalsIgnoreCase(screen)) {
            return new SleepShareFragment();
        } else if ("HRM".equalsIgnoreCase(screen)) {
            return new HRMShareFragment();
        }
        return new FitnessShareFragment();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.share_button) {
            return;
        }
        Uri image = imageUri != null ? imageUri : saveCard(findViewById(R.id.share_container));
        if (image == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, image);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    /** Draws the card at its laid-out size (or the size it asks for) into cache/share_card.png. */
    private Uri saveCard(View card) {
        if (card.getWidth() == 0 || card.getHeight() == 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            card.layout(0, 0, card.getMeasuredWidth(), Math.max(1, card.getMeasuredHeight()));
        }
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        File file = new File(getCacheDir(), "share_card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Could not save the share card", e);
            return null;
        }
        return FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
    }
}
