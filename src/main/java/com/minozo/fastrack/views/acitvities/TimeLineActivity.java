/*
 * Shows the user's timeline as a swipe-to-delete list read from the local database, lets the user
 * check in at the current location, and sends edited check-in cards and their photos to the
 * server. Cards come from FitnessDbHelper, check-in cards without a locality are dropped, and the
 * rest feed TimeLineAdapter; swipes go to the adapter's removeAt and place changes come back
 * through onChangeCheckInLocation. A check-in is posted as a UserCheckIn on the BusProvider bus,
 * and its outcome arrives as a CheckInExecuted on EventBus, which rebuilds the list. A changed
 * place returns through onActivityResult, which starts ProcessPhotoesAndUpload to upload off the
 * main thread and then redraw the edited row.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;
import lanvivel.commons.model.entities.UserCheckIn;
import lanvivel.commons.model.server.CardItemsBean;
import lanvivel.commons.model.server.MediaUploadResponse;
import lanvivel.commons.preferences.PreferenceType;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.models.CheckInExecuted;
import com.minozo.fastrack.timeline.ChangeLocationListner;
import com.minozo.fastrack.timeline.DataSyncComplete;
import com.minozo.fastrack.timeline.SyncTimeLine;
import com.minozo.fastrack.views.adapters.TimeLineAdapter;
import com.squareup.otto.Subscribe;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.PreferenceUtils;
import unnamed.ApiService;
import unnamed.RetrofitProvider;
import unnamed.DateFormatter;
import unnamed.ApiClient;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.AppUtils;
import unnamed.SwipeToDeleteCallback;
import unnamed.AnalyticsEventBuilder;

/**
 * Implements ChangeLocationListner and passes itself to TimeLineAdapter, so a card's place change
 * opens the place picker from this activity.
 */
public class TimeLineActivity extends ToolbarActivity implements ChangeLocationListner {

    private static final String TAG = TimeLineActivity.class.getSimpleName();
    /**
     * Ties the place picker launched in onChangeCheckInLocation to its result in onActivityResult;
     * results with any other request code are ignored there.
     */
    private static final int PLACE_SELECTION_REQUEST_CODE = 1235;
    @BindView(R.id.settings_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview_timeline)
    RecyclerView mRecyclerViewTimeLine;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.checkin_current_location)
    ImageView mCheckInCurrentLocation;
    @BindView(R.id.checkin_current_location_pin)
    ImageView mCheckInPin;
    /**
     * Created anew on every check-in attempt in initFusedLocationApi; null until the first
     * attempt.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Replaced rather than updated whenever the list is rebuilt; initViews leaves it unset when
     * there are no cards to show.
     */
    private TimeLineAdapter timeLineAdapter;
    private Gson gson = new Gson();
    private Context mContext;
    /**
     * Built in onCreate and never shown by this class; onCheckE and checkInFailed dismiss it only
     * when it is showing.
     */
    ProgressDialog mProgressDialog;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews and the click listener, since both use the
        // bound toolbar, list and pin views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_activity);
        ButterKnife.bind(this);
        mContext = this;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        initViews();
        checkPermissions();
        mCheckInCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap counts as a forced check-in, which turns on the toast and pin bounce in
                // initFusedLocationApi.
                initFusedLocationApi(true);
            }
        });
    }

    /**
     * Asks for fine location, write storage and read storage together, with request code 1, when
     * either fine location or write storage is not yet granted; read storage is requested but not
     * checked. Nothing waits for the answer, so onCreate goes on with whatever is already granted.
     */
    private void checkPermissions() {
        int location = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int storage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);



        if (!(location == PackageManager.PERMISSION_GRANTED)
                || !(storage == PackageManager.PERMISSION_GRANTED)) {

            // Requesting the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the started window, so CheckInExecuted events posted while the
        // activity is stopped do not reach onCheckE.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Moves the view up 30 px and back twice per run; with repeat count 2 it plays three times,
     * reversing each time, so after a 500 ms delay the pin bounces for 3 × 1500 = 4500 ms.
     */
    private void doBounceAnimation(View targetView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", -30f, 0f, -30f, 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(500);
        animator.setDuration(1500);
        animator.setRepeatCount(2);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }

    /**
     * Reads the last known location and, only when its accuracy is under 35 metres, builds a
     * UserCheckIn and posts it one second later; a coarser or missing fix shows a toast and logs
     * an analytics event instead, with no retry here. isForeceCheckIn enables the toast and pin
     * bounce and is copied into the check-in.
     */
    public void initFusedLocationApi(final boolean isForeceCheckIn) {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Either fine or coarse location permission is enough to go on; with neither, the method
        // returns without any message.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            // getAccuracy is the estimated radius in metres, so a 20 m fix checks
                            // in while a 50 m fix falls to the else branch.
                            if (location.getAccuracy() < 35) {
                                if (isForeceCheckIn) {
                                    AppUtils.showLongToast(TimeLineActivity.this, "Performing Check In...");
                                    doBounceAnimation(mCheckInPin);
                                }

                                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                        .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                                        .setUiElementValue("manual_checkin_button")
                                        .setDescriptionText("manual_checkin_success"));
                                final UserCheckIn userCheckIn = new UserCheckIn();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date d = new Date();
                                userCheckIn.setDate(sdf.format(d));
                                try {
                                    // Formatting and then parsing with a seconds pattern drops the
                                    // milliseconds: a tap at 10:15:30.750 stores the epoch millis
                                    // of 10:15:30.000, as a string. Both formats use the device's
                                    // default time zone.
                                    userCheckIn.setTimeStamp(sdf1.parse(sdf1.format(d)).getTime() + "");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                userCheckIn.setLatitude("" + location.getLatitude());
                                userCheckIn.setLongitude("" + location.getLongitude());
                                userCheckIn.setForceCheckIn(isForeceCheckIn);
                                // new Handler() uses the looper of the thread running this
                                // listener; the post waits one second, and the result later
                                // arrives as a CheckInExecuted event in onCheckE.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BusProvider.getInstance().getBus().post(userCheckIn);
                                    }
                                }, 1000);

                            } else {

                                AppUtils.showLongToast(TimeLineActivity.this, "Fetching your current location...");
                                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                        .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                                        .setUiElementValue("manual_checkin_button")
                                        .setDescriptionText("manual_checkin_fetching_location"));

                            }
                        } else {
                            // Reached when no last location is cached; both toasts are queued, so
                            // the second follows the first.
                            AppUtils.showLongToast(TimeLineActivity.this, "Unable to fetch your location, please check if your location services are on.");
                            AppUtils.showLongToast(TimeLineActivity.this, "Fetching your current location...");
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                                    .setUiElementValue("manual_checkin_button")
                                    .setDescriptionText("manual_checkin_failed"));
                        }
                    }
                });
    }


    /**
     * Called only from onCheckE when a check-in reports failure.
     */
    private void checkInFailed() {
        AppUtils.showLongToast(this, "Check in failed");
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds the toolbar and list from the database. It runs from onCreate and again after each
     * successful check-in, so each call makes a fresh adapter and attaches another swipe handler
     * to the same RecyclerView.
     */
    private void initViews() {
        setupToolBar(R.string.timeline);
        setSupportActionBar(mToolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.timeline_main_color));
        ImageView back = (ImageView) mToolbar.findViewById(R.id.toolbar_back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.timeline) + "");
        toolbarTitle.setTextColor(Color.parseColor("#ffffff"));
        mRecyclerViewTimeLine.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<TimeLineData> timeLineDataArrayList = FitnessDbHelper.getInstance().getTimeLineData();
        // Check-in cards with a null or empty locality are dropped. After a removal i steps back
        // so the element that shifted into slot i is checked too: for [A, B, C] with B and C
        // empty, B goes at i = 1, i returns to 0, then C, now at index 1, goes as well.
        for (int i = 0; i < timeLineDataArrayList.size(); i++) {
            if (timeLineDataArrayList.get(i).getTimelineCardType() == TimelineCardType.CHECK_IN) {
                if (timeLineDataArrayList.get(i).getLocality() == null || timeLineDataArrayList.get(i).getLocality().length() == 0) {
                    timeLineDataArrayList.remove(i);
                    i--;
                }
            }
        }
        // With no cards left, the empty layout is shown instead and no adapter is set.
        if (timeLineDataArrayList.size() > 0) {
            timeLineAdapter = new TimeLineAdapter(timeLineDataArrayList, mContext, this);
            mRecyclerViewTimeLine.setAdapter(timeLineAdapter);
            SwipeToDeleteCallback swipeHandler = new SwipeToDeleteCallback(this) {
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    // Passes the swiped row's current adapter index to removeAt.
                    timeLineAdapter.removeAt(viewHolder.getAdapterPosition());
                }
            };
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
            itemTouchHelper.attachToRecyclerView(mRecyclerViewTimeLine);
            mRecyclerViewTimeLine.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mRecyclerViewTimeLine.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Marked with Otto's Subscribe, not EventBus's. It runs the timeline sync, then after one
     * second rebuilds the adapter from the database list without the empty-locality filter used in
     * initViews, and attaches another swipe handler.
     */
    @Subscribe
    public void onDataSyncCompleted(DataSyncComplete syncComplete) {
        SyncTimeLine.getInstance().syncAndCreateTimeLineEnteries(this);
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeLineAdapter = new TimeLineAdapter(FitnessDbHelper.getInstance().getTimeLineData(), mContext, TimeLineActivity.this);
                mRecyclerViewTimeLine.setAdapter(timeLineAdapter);
                SwipeToDeleteCallback swipeHandler = new SwipeToDeleteCallback(TimeLineActivity.this) {
                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        timeLineAdapter.removeAt(viewHolder.getAdapterPosition());
                    }
                };
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
                itemTouchHelper.attachToRecyclerView(mRecyclerViewTimeLine);
            }
        }, 1000);


    }

    /**
     * Receives the check-in result from EventBus while the activity is started. Success reloads
     * the whole list through initViews so the new card appears; failure shows a toast.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onCheckE(CheckInExecuted checkInExecuted) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (checkInExecuted.isStatus()) {
            initViews();
        } else {
            checkInFailed();
        }


    }

    @Override
    public void onChangeCheckInLocation(TimeLineData timeLineData, int position) {
        Intent intent = new Intent(mContext, TimeLinePlaceSelectionActivityNew.class);
        intent.putExtra("timelinedata", (Serializable) timeLineData);
        startActivityForResult(intent, PLACE_SELECTION_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_SELECTION_REQUEST_CODE) {
            if (resultCode == -1) {
                int position = -1;
                ArrayList<TimeLineData> timeLineDataArrayList = FitnessDbHelper.getInstance().getTimeLineData();
                for (int i = 0; i < timeLineDataArrayList.size(); i++) {
                    if (timeLineDataArrayList.get(i).getTimelineCardType() == TimelineCardType.CHECK_IN) {
                        if (timeLineDataArrayList.get(i).getLocality() == null || timeLineDataArrayList.get(i).getLocality().length() == 0) {
                            timeLineDataArrayList.remove(i);
                            i--;
                        }
                    }
                }


                if (data != null) {
                    if (data.hasExtra("timelinedata")) {
                        ArrayList<String> imagePaths = new ArrayList<>();
                        Bundle bundle = data.getExtras();
                        TimeLineData resultTimeLineData = (TimeLineData) bundle.getSerializable("timelinedata");
                        // If several cards share the timestamp the last one wins; if none matches,
                        // position stays -1.
                        for (int i = 0; i < timeLineDataArrayList.size(); i++) {
                            if (timeLineDataArrayList.get(i).getCummulative_timestamp().equals(resultTimeLineData.getCummulative_timestamp())) {
                                position = i;
                            }
                        }
                        ProcessPhotoesAndUpload processPhotoesAndUpload = new ProcessPhotoesAndUpload();
                        // The task reads the database and uploads off the main thread, then
                        // redraws the row again from its onPostExecute.
                        processPhotoesAndUpload.execute(resultTimeLineData);
                    }
                }


                // Runs at once, before the task finishes, with the filtered list loaded above.
                timeLineAdapter.setTimeLineDataArrayList(timeLineDataArrayList);
                timeLineAdapter.notifyItemChanged(position);
            }
        }
    }


    /**
     * Writes the bitmap under a fixed folder in external storage with the given file name,
     * replacing any file already there, and returns its path; returns null without write
     * permission or on an I/O error. Any ".png" or ".PNG" in the path picks PNG, where the quality
     * value of 30 has no effect; anything else is JPEG at quality 30.
     */
    private String storeImage(Bitmap image, String fileName) {
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!(result == PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        File file = new File(
                Environment.getExternalStorageDirectory() + "/ReflexFastrack/media/photos/camera/");
        // mkdirs creates any missing parent folders and does nothing when they already exist.
        file.mkdirs();
        try {
            String filepath = file.toString() + "/" + fileName;
            File cFile = new File(filepath);
            if (cFile.exists()) {
                cFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(filepath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            if (filepath.contains(".png") || filepath.contains(".PNG")) {
                image.compress(Bitmap.CompressFormat.PNG, 30, bos);
            } else {
                image.compress(Bitmap.CompressFormat.JPEG, 30, bos);
            }
            bos.flush();
            bos.close();
            return filepath;
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return null;
        }
    }

    /**
     * Sends the edited card to the server off the main thread, either with its existing media list
     * or after uploading each photo. doInBackground only enqueues the network calls, so
     * onPostExecute runs before their responses arrive.
     */
    public class ProcessPhotoesAndUpload extends AsyncTask<TimeLineData, Void, String> {

        /**
         * Index of the edited card in the database list, found in doInBackground and handed to
         * onPostExecute as a string; stays 0 when no card matches.
         */
        private int position;
        /**
         * Set in doInBackground and read by onPostExecute and by the upload callbacks.
         */
        TimeLineData timeLine;

        @Override
        protected String doInBackground(TimeLineData... timeLineDatas) {
            // Collects the media entry from each upload response that carries data; the card
            // update waits until it holds one entry per photo.
            final List mediaListBeenList = new ArrayList<>();

            ArrayList<TimeLineData> timeLineDataArrayList = FitnessDbHelper.getInstance().getTimeLineData();
            timeLine = timeLineDatas[0];
            // Same timestamp match as in onActivityResult, but against the full database list
            // without the locality filter.
            for (int i = 0; i < timeLineDataArrayList.size(); i++) {
                if (timeLineDataArrayList.get(i).getCummulative_timestamp().equals(timeLine.getCummulative_timestamp())) {
                    position = i;
                }
            }

            // First branch: the place already has a media list, so no photo is uploaded; the list
            // is stored in preferences under key + "_medialist" and sent with the card.
            if (!AppUtils.isListEmpty(timeLine.getPlaceMediaList(TimeLineActivity.this))) {
                ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
                HashMap<String, String> headers = ApiClient.getInstance().getHeaders();
                CardItemsBean cardItemsBean = CardItemsBean.getInstanceFrom(timeLine, TimeLineActivity.this);


                List mediaItemPhotoesAndUpload = timeLine.getPlaceMediaList(TimeLineActivity.this);
                PreferenceUtils.saveValue(TimeLineActivity.this, PreferenceType.CLOVE_COMMON_APP, timeLine.getKey() + "_medialist", new Gson().toJson(mediaItemPhotoesAndUpload));
                cardItemsBean.setMediaList(mediaItemPhotoesAndUpload);
                cardItemsBean.getPlace().setSelectedDate(DateFormatter.format(System.currentTimeMillis() + ""));
                apiService.updateTimelineCard(headers, cardItemsBean, timeLine.getLogId()).enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        Log.d(TAG, response.message() + response.code());
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                    }
                });

            } else {

                // Second branch: no media list but photos exist; each photo is uploaded on its
                // own, and the card is updated once every upload has answered with data.
                if (timeLine.getPhotos(TimeLineActivity.this) != null) {

                    for (int i = 0; i < timeLine.getPhotos(TimeLineActivity.this).size(); i++) {
                        String path = (String) timeLine.getPhotos(TimeLineActivity.this).get(i);
                        File file = new File(path);
                        RequestBody requestFile;
                        MultipartBody.Part fileToUpload;
                        final ApiService apiService1 = RetrofitProvider.getRetrofit().create(ApiService.class);
                        final HashMap<String, String> headers = ApiClient.getInstance().getHeaders();
                        RequestBody filename;
                        Call<MediaUploadResponse> responseBodyCall;
                        RequestBody place_id_requestBody;
                        String type = "";
                        // A path containing ggl_0.png is uploaded unchanged with type
                        // TML_CHECKIN_GMAP_PHOTO; every other photo is recompressed and uploaded
                        // as MAP_GEOPLACE_PHOTO.
                        if (path.contains("ggl_0.png")) {
                            type = "TML_CHECKIN_GMAP_PHOTO";
                        } else {
                            Bitmap mBitmap = BitmapFactory.decodeFile(path);

                            // The size logs are whole megabytes, truncated: a 12,000,000-byte
                            // bitmap logs 12, and one under 1,000,000 bytes logs 0.
                            double bytes = mBitmap.getByteCount();
                            Log.d("Image Size ", "File :" + path + "  size :" + (int) (bytes * 1e-06));

                            // This stream and the bitmap decoded from it feed only the second size
                            // log; storeImage compresses mBitmap itself again.
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            if (path.contains(".png") || path.contains(".PNG")) {
                                mBitmap.compress(Bitmap.CompressFormat.PNG, 30, stream);
                            } else {
                                mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                            }
                            InputStream is = new ByteArrayInputStream(stream.toByteArray());
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            String filePath = storeImage(mBitmap, file.getName());
                            // If storeImage returned null, because of missing permission or a
                            // write error, the original file is uploaded instead.
                            if (filePath != null) {
                                file = new File(filePath);
                            }

                            bytes = bitmap.getByteCount();
                            Log.d("Image Size ", "Compressed File :" + file.getAbsolutePath() + "  size :" + (int) (bytes * 1e-06));
                            type = "MAP_GEOPLACE_PHOTO";
                        }

                        // The file goes in a multipart part named sourceFile, and the type travels
                        // as a separate plain-text part.
                        requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        fileToUpload = MultipartBody.Part.createFormData("sourceFile", file.getName(), requestFile);
                        filename = RequestBody.create(MediaType.parse("text/plain"), type);
                        responseBodyCall = apiService1.uploadMedia(headers, fileToUpload, filename);
                        // The place endpoint replaces the generic call only for MAP_GEOPLACE_PHOTO
                        // with a non-empty place id; the first call object is then dropped without
                        // being enqueued, and a Retrofit call sends nothing until it is run.
                        if (!AppUtils.isStringEmpty(timeLine.getPlace_id())) {
                            place_id_requestBody = RequestBody.create(MediaType.parse("text/plain"), timeLine.getPlace_id());
                            if (type.equalsIgnoreCase("MAP_GEOPLACE_PHOTO")) {
                                responseBodyCall = apiService1.uploadPlaceMedia(headers, fileToUpload, filename, place_id_requestBody);
                            }
                        }
                        final int position = this.position;
                        responseBodyCall.enqueue(new Callback<MediaUploadResponse>() {
                            @Override
                            public void onResponse(Call<MediaUploadResponse> call, Response<MediaUploadResponse> response) {
                                MediaUploadResponse mediaUploadResponse = response.body();
                                if (mediaUploadResponse != null) {
                                    if (mediaUploadResponse.getData() != null) {
                                        mediaListBeenList.add(mediaUploadResponse.getData());
                                        // Once every photo is uploaded, save the media list and update the card
                                        if (mediaListBeenList.size() == timeLine.getPhotos(TimeLineActivity.this).size()) {
                                            Gson gson = new Gson();
                                            // Same preference key as key + "_medialist" in the
                                            // other two branches.
                                            PreferenceUtils.saveValue(TimeLineActivity.this, PreferenceType.CLOVE_COMMON_APP, timeLine.getKey() + "_" + "medialist", gson.toJson(mediaListBeenList));
                                            CardItemsBean cardItemsBean = CardItemsBean.getInstanceFrom(timeLine, TimeLineActivity.this);
                                            cardItemsBean.getPlace().setSelectedDate(DateFormatter.format(System.currentTimeMillis() + ""));
                                            apiService1.updateTimelineCard(headers, cardItemsBean, timeLine.getLogId()).enqueue(new Callback<JSONObject>() {
                                                @Override
                                                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                                                }

                                                @Override
                                                public void onFailure(Call<JSONObject> call, Throwable t) {

                                                }
                                            });


                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<MediaUploadResponse> call, Throwable t) {

                            }
                        });
                    }
                } else {

                    // Third branch: neither a media list nor photos. The card is sent with the
                    // stored place media list, or with a null list and an empty stored value when
                    // that list is empty.
                    final int position = this.position;
                    ApiService apiService1 = RetrofitProvider.getRetrofit().create(ApiService.class);
                    HashMap<String, String> headers = ApiClient.getInstance().getHeaders();
                    CardItemsBean cardItemsBean = CardItemsBean.getInstanceFrom(timeLine, TimeLineActivity.this);

                    List mediaItemPhotoesAndUpload = timeLine.getPlaceMediaList(TimeLineActivity.this);
                    if (AppUtils.isListEmpty(mediaItemPhotoesAndUpload)) {
                        PreferenceUtils.saveValue(TimeLineActivity.this, PreferenceType.CLOVE_COMMON_APP, timeLine.getKey() + "_medialist", "");
                        cardItemsBean.setMediaList(null);

                    } else {
                        PreferenceUtils.saveValue(TimeLineActivity.this, PreferenceType.CLOVE_COMMON_APP, timeLine.getKey() + "_medialist", new Gson().toJson(mediaItemPhotoesAndUpload));

                        cardItemsBean.setMediaList(mediaItemPhotoesAndUpload);
                    }
                    cardItemsBean.getPlace().setSelectedDate(DateFormatter.format(System.currentTimeMillis() + ""));
                    apiService1.updateTimelineCard(headers, cardItemsBean, timeLine.getLogId()).enqueue(new Callback<JSONObject>() {
                        @Override
                        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        }

                        @Override
                        public void onFailure(Call<JSONObject> call, Throwable t) {

                        }
                    });
                }
            }
            // The position goes back as text and is parsed again in onPostExecute.
            return position + "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<TimeLineData> dataArrayList = FitnessDbHelper.getInstance().getTimeLineData();
            final Integer position = Integer.valueOf(s);
            dataArrayList.set(position, timeLine);
            timeLineAdapter.setTimeLineDataArrayList(dataArrayList);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeLineAdapter.notifyItemChanged(position);
                }
            }, 100);

        }
    }
}
