/*
 * Lets the user pick the venue for one timeline check-in and attaches photos to it before
 * returning the edited record to the caller. The check-in arrives as the "timelinedata" extra. A
 * typed query goes to Places autocomplete inside a box around the check-in coordinates. Each
 * prediction is then checked by AsyncTaskCheckTwoLocations, and the list appears once every check
 * has reported back. Confirming a row stores the place on the record and in FitnessDbHelper, then
 * fills the "<key>_photos" preference from camera pictures found by a background EXIF scan, or
 * from a Places photo cached on disk or downloaded. Done with no loaded places returns RESULT_OK
 * without data; after a selection, the result intent carries the updated record.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.server.CheckApiResponse;
import lanvivel.commons.model.server.MediaListResponse;
import lanvivel.commons.preferences.PreferenceType;
import lanvivel.commons.service.CloveNetService;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.PhotoMetadata;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPhotoRequest;
import com.google.android.libraries.places.api.net.FetchPhotoResponse;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.gamification.utils.LeaderboardUtils;
import com.minozo.fastrack.listener.CheckDistanceListner;
import com.minozo.fastrack.service.AsyncTaskCheckTwoLocations;
import com.minozo.fastrack.timeline.PlaceSelectListener;
import com.minozo.fastrack.views.adapters.TimelinePlacesAdapterNew;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AnalyticsEventBuilder;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.AppUtils;
import unnamed.PreferenceUtils;
import unnamed.RetrofitProvider;

public class TimeLinePlaceSelectionActivityNew extends AppCompatActivity implements PlaceSelectListener {
    @BindView(R.id.edit_text_place_search)
    EditText mEditTextSearchLocation;

    @BindView(R.id.places_recycler_view)
    RecyclerView mPlacesRecyclerView;

    @BindView(R.id.back_arrow)
    ImageView backBtn;


    @BindView(R.id.no_places_found)
    TextView mTextViewNoPlaces;

    @BindView(R.id.search_btn)
    TextView searchBtn;

    @BindView(R.id.done_btn)
    TextView doneBtn;

    /**
     * The check-in being edited, read from the "timelinedata" extra in onCreate. Callers must
     * supply that extra, because onCreate dereferences the record straight away without a null
     * check.
     */
    TimeLineData timeLineData = null;
    /**
     * Up to five camera-roll paths that matched the check-in in time and place. getCameraPhotoes
     * fills it on the main thread after its scan, so it stays empty until that task finishes, or
     * for good when storage permission was not granted.
     */
    List<String> cameraImages = new ArrayList<>();
    /**
     * Index into checkinPlaces of the row the user chose; -1 means no choice yet, which the done
     * button rejects with a toast.
     */
    int position = -1;
    /**
     * Suffix of the cached Places photo file name. The code resets it to 0 before building a path,
     * so the file looked up and written is "<placeId>ggl_0.png".
     */
    int photoIndex = 0;
    /**
     * Box about 141 m on each side centred on the check-in, built by loadLatLangBoundsForCheckIn.
     * getAutocomplete prints it in its log line but builds a wider box for the actual request.
     */
    private LatLngBounds mBounds;
    private Context mContext;
    ProgressDialog mProgressDialog;
    /**
     * Handler bound to the main looper; the done button uses it to delay the finish after camera
     * photos are saved.
     */
    Handler handler;
    private PlacesClient mPlacesClient;
    /**
     * Predictions from the latest successful search; the adapter rows, position and the done
     * handler all index into this list.
     */
    List<AutocompletePrediction> checkinPlaces;
    /**
     * Countdown of distance checks still pending for the current predictions; the list is shown
     * only when it reaches zero.
     */
    int checkPlacesCount;
    private static final String TAG = TimeLinePlaceSelectionActivityNew.class.getSimpleName();
    String mFromLocality;
    String mToLocality;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        LeaderboardUtils.getMetadata(this);
        // The Places SDK has to be initialized before createClient is called; the key is read from
        // LeaderboardUtils after getMetadata has run.
        Places.initialize(this, LeaderboardUtils.API_KEY);
        mPlacesClient = Places.createClient(this);
        handler = new Handler(this.getMainLooper());
        setContentView(R.layout.activity_time_line_place_selection_new);
        ButterKnife.bind(this);


        // Pressing the keyboard's search action runs the same path as the search button; returning
        // false also leaves the event to the default handling.
        mEditTextSearchLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    searchBtn.performClick();
                return false;
            }
        });


        // The record is a Serializable extra. loadLatLangBoundsForCheckIn on the next line parses
        // its latitude and longitude, so both must be numeric strings.
        if (getIntent().hasExtra("timelinedata")) {
            timeLineData = (TimeLineData) getIntent().getExtras().getSerializable("timelinedata");
        }
        loadLatLangBoundsForCheckIn();

        // The camera-roll scan reads MediaStore and image files, so it runs only when read access
        // to external storage is already granted. No permission request is made here.
        boolean isExtrnalStoragePermissionGranted = (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (isExtrnalStoragePermissionGranted) {
            new getCameraPhotoes(timeLineData).execute();
        }

        // Until a search completes, the list is hidden and the empty-state text is shown instead.
        mPlacesRecyclerView.setVisibility(View.GONE);
        mTextViewNoPlaces.setVisibility(View.VISIBLE);
        mPlacesRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog that is already visible is dismissed first so show() starts fresh;
                // loadPlacePredictionsFromGoogle or the callbacks it triggers dismiss it again.
                mProgressDialog.setMessage(getResources().getString(R.string.searching));
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                mProgressDialog.show();
                loadPlacePredictionsFromGoogle();
            }
        });

        String jsonResponse = PreferenceUtils.loadValue(this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey(), "");
        if (!AppUtils.isStringEmpty(jsonResponse) && !jsonResponse.equalsIgnoreCase("null")) {
            Gson gson = new Gson();
            CheckApiResponse checkApiResponse = gson.fromJson(jsonResponse, CheckApiResponse.class);

        }


        // With no predictions loaded, this just returns RESULT_OK without data. Otherwise it
        // writes the chosen prediction's place id, name and full text onto the record and into
        // FitnessDbHelper. It then picks the photo source: matched camera images if the scan found
        // any, else the server's media list for the place.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isListEmpty(checkinPlaces)) {
                    setResult(RESULT_OK);
                    finish();
                } else {

                    if (position == -1) {
                        Toast.makeText(mContext, "Please select a place", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Address and locality are overwritten only when mToLocality holds text; the
                    // place fields below are written in every case.
                    if (!AppUtils.isStringEmpty(mToLocality)) {
                        timeLineData.setAddress("" + checkinPlaces.get(position).getFullText(null));
                        timeLineData.setLocality(mToLocality);
                        FitnessDbHelper.getInstance().updateCheckInLocatility(timeLineData);
                    }

                    timeLineData.setPlace_id(checkinPlaces.get(position).getPlaceId());
                    timeLineData.setPlaceName("" + checkinPlaces.get(position).getPrimaryText(null));
                    timeLineData.setPlaceVicivity("" + checkinPlaces.get(position).getFullText(null));
                    FitnessDbHelper.getInstance().updatedSelectedPlaceInfo(timeLineData);


                    // cameraImages is filled asynchronously, so pressing done before the scan
                    // finishes takes the server media branch instead.
                    if (!AppUtils.isListEmpty(cameraImages)) {
                        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                                .setScreenName(FirebaseEventParams.ScreenName.LOCATION_SCREEN)
                                .setUiElementValue("done_button")
                                .setDescriptionText("selected_location_info:  name=" + checkinPlaces.get(position).getPrimaryText(null) + ", address=" + checkinPlaces.get(position).getFullText(null) + ", camera_image_count=" + cameraImages.size())
                        );
                        // Camera paths are stored as a JSON array under "<key>_photos", the same
                        // key the other branches fill with Places photo paths.
                        String jsonPhotoUrl = new Gson().toJson(cameraImages);
                        PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_photos", jsonPhotoUrl);
                        // The result carries the updated record, and the activity finishes one
                        // second later through the main-thread handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = getIntent().putExtra("timelinedata", timeLineData);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }, 1000);
                    } else {
                        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                                .setScreenName(FirebaseEventParams.ScreenName.LOCATION_SCREEN)
                                .setUiElementValue("done_button")
                                .setDescriptionText("selected_location_info:  name=" + checkinPlaces.get(position).getPrimaryText(null) + ", address=" + checkinPlaces.get(position).getFullText(null) + ", camera_image_count=0")
                        );
                        // The record's place id was set just above, so this lookup uses the newly
                        // chosen place.
                        fetchMediaListFor(timeLineData.getPlace_id());

                    }
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeLinePlaceSelectionActivityNew.this.onBackPressed();
            }
        });
    }

    /**
     * Asks the app server for the chosen place's media. A missing body, missing data, a status
     * other than "OK", or an empty media list all fall back to getPhotos. A non-empty list is
     * saved as JSON under two keys. "<key>_photos" is then set to the cached Places photo path if
     * that file exists, or to an empty string. Finally the activity finishes with the record.
     */
    private void fetchMediaListFor(String place_id) {

        ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
        Call<MediaListResponse> call = apiService.getPlaceMedia(place_id, ApiClient.getInstance().getHeaders());
        call.enqueue(new Callback<MediaListResponse>() {
            @Override
            public void onResponse(Call<MediaListResponse> call, Response<MediaListResponse> response) {
                // The checks run left to right, so getData() is reached only when a body exists.
                if (response.body() == null || response.body().getData() == null || !response.body().getStatus().equalsIgnoreCase("OK")) {

                    getPhotos();
                } else {
                    List imgUrls = new ArrayList<>();
                    if (!AppUtils.isListEmpty(response.body().getData().getMediaList())) {
                        imgUrls.addAll(response.body().getData().getMediaList());
                        Gson gson = new Gson();
                        // Both keys receive the same JSON; the first has no underscore before
                        // "media_list".
                        PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "media_list", gson.toJson(imgUrls));
                        PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_place_media_list", gson.toJson(imgUrls));

                        String root = Environment.getExternalStorageDirectory() + "/ReflexFastrack/media/photos/";
                        File myDir = new File(root);

                        photoIndex = 0;
                        // Same file naming as getPhotos and storeImage: place id "abc" gives
                        // "abcggl_0.png" under the photos folder.
                        String filename = timeLineData.getPlace_id() + "ggl_" + photoIndex + ".png";
                        String fullPath = myDir.toString() + "/" + filename;

                        File file = new File(fullPath);

                        ArrayList<String> urls = new ArrayList<>();
                        if (file.exists()) {

                            urls.add(fullPath);

                            String jsonPhotoUrl = new Gson().toJson(urls);
                            PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_photos", jsonPhotoUrl);


                        } else {
                            PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_photos", "");

                        }
                        Intent intent = getIntent().putExtra("timelinedata", timeLineData);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        getPhotos();
                    }
                }
            }

            @Override
            public void onFailure(Call<MediaListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Offsets the check-in point by 100 m toward heading 225 (south-west) and heading 45
     * (north-east). Each corner then lies about 70.7 m from the centre along both axes, so the box
     * is roughly 141 m square. Non-numeric coordinates on the record make parseDouble throw.
     */
    private void loadLatLangBoundsForCheckIn() {

        LatLng latLng = new LatLng(Double.parseDouble(timeLineData.getLatitude()), Double.parseDouble(timeLineData.getLongitude()));

        LatLng southWestLatLng = SphericalUtil.computeOffset(latLng, 100, 225);

        LatLng norhEastLatLng = SphericalUtil.computeOffset(latLng, 100, 45);

        mBounds = new LatLngBounds(
                southWestLatLng, norhEastLatLng);
    }


    /**
     * Receives the predictions for one query. A null or empty list dismisses the dialog and shows
     * the "no place found" text. Otherwise the list replaces checkinPlaces, the counter is set to
     * its size, and one AsyncTaskCheckTwoLocations per prediction compares that prediction's full
     * address with the check-in point. With three predictions the counter goes 3, 2, 1, 0, and
     * only the callback that reaches zero shows the list, whatever order the callbacks arrive in.
     */
    private void loadNearByPlacesData(List<AutocompletePrediction> checkinPlaces) {

        if (!AppUtils.isListEmpty(checkinPlaces)) {
            this.checkinPlaces = checkinPlaces;
            checkPlacesCount = this.checkinPlaces.size();
            for (int i = 0; i < this.checkinPlaces.size(); i++) {
                AsyncTaskCheckTwoLocations asyncTaskCheckTwoLocations = new AsyncTaskCheckTwoLocations(null, "" + this.checkinPlaces.get(i).getFullText(null), 1000, new LatLng(Double.parseDouble(timeLineData.getLatitude()), Double.parseDouble(timeLineData.getLongitude())), null, TimeLinePlaceSelectionActivityNew.this, new CheckDistanceListner() {
                    @Override
                    public void onCheckDistanceBetweenLocationResult(LatLng latLng1, LatLng latLng2, boolean isWithInRad, double distInMeter, String address1, String address2, String fullAddress) {
                        checkPlacesCount = checkPlacesCount - 1;
                        if (!isWithInRad) {
                            for (int i = 0; i < TimeLinePlaceSelectionActivityNew.this.checkinPlaces.size(); i++) {
                                ("" + TimeLinePlaceSelectionActivityNew.this.checkinPlaces.get(i).getFullText(null)).equalsIgnoreCase(fullAddress);
                            }
                        }
                        // Zero means every check in this batch has reported. The dialog is closed
                        // and a new adapter is bound to the current list.
                        if (checkPlacesCount == 0) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();

                            }
                            if (!AppUtils.isListEmpty(TimeLinePlaceSelectionActivityNew.this.checkinPlaces)) {
                                TimelinePlacesAdapterNew  mTimelinePlaceListAdapter = new TimelinePlacesAdapterNew(mContext, TimeLinePlaceSelectionActivityNew.this.checkinPlaces, TimeLinePlaceSelectionActivityNew.this);
                                mPlacesRecyclerView.setAdapter(mTimelinePlaceListAdapter);

                                mPlacesRecyclerView.setVisibility(View.VISIBLE);
                                mTextViewNoPlaces.setVisibility(View.GONE);
                            } else {
                                mPlacesRecyclerView.setVisibility(View.GONE);
                                mTextViewNoPlaces.setText(getResources().getString(R.string.no_place_found));
                                mTextViewNoPlaces.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                asyncTaskCheckTwoLocations.execute();

            }

        } else {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

            }
            mTextViewNoPlaces.setText(getResources().getString(R.string.no_place_found));
            mPlacesRecyclerView.setVisibility(View.GONE);
            mTextViewNoPlaces.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Called by the adapter with a row index. If the record has no place yet, or the index is
     * outside the loaded list, this acts as done. Picking the place already stored on the record
     * goes back without changes. Picking a different place acts as done, which saves it and
     * gathers photos.
     */
    @Override
    public void onTimePlaceSelected(int position) {
        this.position = position;
        if (AppUtils.isStringEmpty(timeLineData.getPlace_id()) || checkinPlaces == null || checkinPlaces.size() <= position) {
            doneBtn.performClick();
        } else {
            if (timeLineData.getPlace_id().equalsIgnoreCase(checkinPlaces.get(position).getPlaceId())) {
                this.onBackPressed();
            } else {
                doneBtn.performClick();

            }

        }
    }


    /**
     * Rejects an empty query with a toast and closes the progress dialog the search button opened.
     * Otherwise it hands the text to getAutocomplete, whose results arrive asynchronously.
     */
    public void loadPlacePredictionsFromGoogle() {
        if (AppUtils.isStringEmpty(mEditTextSearchLocation.getText().toString())) {
            Toast.makeText(mContext, getResources().getString(R.string.please_type), Toast.LENGTH_SHORT).show();
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            return;
        }
        getAutocomplete(mEditTextSearchLocation.getText().toString());
    }

    /**
     * Finds one Places photo for the chosen prediction and records its local path under
     * "<key>_photos" before finishing. A cached "<placeId>ggl_0.png" is used directly. Otherwise
     * the place's photo metadata is fetched, and the first photo is downloaded, written by
     * storeImage and its path saved. Requires position to index a row of checkinPlaces.
     */
    private void getPhotos() {
        mProgressDialog.show();
        String placeId = checkinPlaces.get(position).getPlaceId();
        String root = Environment.getExternalStorageDirectory() + "/ReflexFastrack/media/photos/";
        File myDir = new File(root);

        photoIndex = 0;
        String filename = placeId + "ggl_" + photoIndex + ".png";
        String fullPath = myDir.toString() + "/" + filename;

        File file = new File(fullPath);

        ArrayList<String> urls = new ArrayList<>();
        if (file.exists()) {
            Intent intent = getIntent().putExtra("timelinedata", timeLineData);
            urls.add(fullPath);

            String jsonPhotoUrl = new Gson().toJson(urls);
            PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_photos", jsonPhotoUrl);

            setResult(RESULT_OK, intent);
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

            }
            finish();
        } else {

            // Define a Place ID.
            final String placeId1 = placeId;

            // Specify fields. Requests for photos must always have the PHOTO_METADATAS field.
            List<Place.Field> fields = Arrays.asList(Place.Field.PHOTO_METADATAS);

            // Get a Place object
            FetchPlaceRequest placeRequest = FetchPlaceRequest.builder(placeId1, fields).build();

            mPlacesClient.fetchPlace(placeRequest).addOnCompleteListener(new OnCompleteListener<FetchPlaceResponse>() {
                @Override
                public void onComplete(@NonNull Task<FetchPlaceResponse> task) {
                    // A failed place lookup still finishes with RESULT_OK and the record, leaving
                    // the photo preferences as they were.
                    if (task.getException() != null) {
                        // handle error

                        Intent intent = getIntent().putExtra("timelinedata", timeLineData);
                        setResult(RESULT_OK, intent);

                        finish();
                    } else {
                        Place place = task.getResult().getPlace();

                        // Get the photo metadata.
                        final List<PhotoMetadata> metadata = place.getPhotoMetadatas();
                        // A place without photos clears all three photo-related keys to empty
                        // strings, so values saved earlier for this record do not remain.
                        if (metadata == null || metadata.size() <= 0) {
                            PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_photos", "");
                            PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "media_list", "");
                            PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_place_media_list", "");

                            Intent intent = getIntent().putExtra("timelinedata", timeLineData);
                            setResult(RESULT_OK, intent);

                            finish();
                            return;
                        }

                        // Get the first photo in the list.
                        if (photoIndex < 1) {
                            // Only the first metadata entry is used, and the request below caps
                            // the bitmap at 500 by 300 pixels.
                            PhotoMetadata photoMetadata = metadata.get(0);
                            // Get the attribution text.
                            String attributions = photoMetadata.getAttributions();

                            // Create a FetchPhotoRequest.

                            FetchPhotoRequest photoRequest = FetchPhotoRequest.builder(photoMetadata)
                                    .setMaxWidth(500) // Optional.
                                    .setMaxHeight(300) // Optional.
                                    .build();
                            mPlacesClient.fetchPhoto(photoRequest).addOnCompleteListener(new OnCompleteListener<FetchPhotoResponse>() {
                                @Override
                                public void onComplete(@NonNull Task<FetchPhotoResponse> task) {
                                    // A failed download finishes without calling setResult here.
                                    if (task.getException() != null) {
                                        // error
                                        TimeLinePlaceSelectionActivityNew.this.finish();
                                    } else {
                                        Bitmap bitmap = task.getResult().getBitmap();
                                        // storeImage returns the written path, or null if writing
                                        // failed. That value is appended to the list and saved as
                                        // JSON.
                                        urls.add(storeImage(bitmap, filename));
                                        Intent intent = getIntent().putExtra("timelinedata", timeLineData);
                                        String jsonPhotoUrl = new Gson().toJson(urls);
                                        PreferenceUtils.saveValue(TimeLinePlaceSelectionActivityNew.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_photos", jsonPhotoUrl);
                                        setResult(RESULT_OK, intent);
                                        if (mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }

                                        finish();
                                    }
                                }
                            });
                        } else {

                            // Without a download, the record is returned as it stands.
                            Intent intent = getIntent().putExtra("timelinedata", timeLineData);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });

        }
    }

    /**
     * Writes the bitmap as a PNG into the photos folder under the given name, creating the folder
     * and replacing any existing file with that name. Returns the full path, or null if the file
     * cannot be opened or written. PNG is lossless, so Android ignores the quality argument of 50.
     */
    private String storeImage(Bitmap image, String filename) {
        String root = Environment.getExternalStorageDirectory() + "/ReflexFastrack/media/photos/";
        File myDir = new File(root);

        myDir.mkdirs();

        String fullPath = myDir.toString() + "/" + filename;
        File file = new File(fullPath);

        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(fullPath);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            image.compress(Bitmap.CompressFormat.PNG, 50, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return null;
        }

        return fullPath;
    }

    /**
     * Starts an autocomplete query limited to establishments inside a box around the check-in, and
     * returns null at once. Predictions reach loadNearByPlacesData from the success listener. Each
     * query gets a new session token.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // Place Autocomplete requires a session token. This token must be provided to all Places SDK
        // Place Autocomplete requests during a session and on the subsequent Place Details request
        // to ensure that the user is billed appropriately for the session.
        Log.d(TAG, "Starting autocomplete query for: " + constraint + mBounds.toString());
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        double lat = Double.parseDouble(timeLineData.getLatitude());
        double lng = Double.parseDouble(timeLineData.getLongitude());
        // The box spans 0.5343 degrees on each side of the check-in, with 0.5345 on the east edge.
        // For latitude 12.0 and longitude 77.0 it runs from 11.4657, 76.4657 to 12.5343, 77.5345,
        // which is about 59 km north and south.
        LatLngBounds bounds = new LatLngBounds(new LatLng(lat - 0.5343, lng - 0.5343), new LatLng(lat + 0.5343, lng + 0.5345));

        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setTypeFilter(TypeFilter.ESTABLISHMENT)
                .setLocationRestriction(RectangularBounds.newInstance(bounds))
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build();

        mPlacesClient.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
            @Override
            public void onSuccess(FindAutocompletePredictionsResponse response) {
                loadNearByPlacesData(response.getAutocompletePredictions());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Only ApiException failures show the toast and close the dialog; other exception
                // types are not handled here.
                if (exception instanceof ApiException) {
                    Toast.makeText(mContext, "Failed to get Place info", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Places Api failesd");
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });

        return null;
    }

    /**
     * Background scan of the device camera folder for pictures that belong to the check-in.
     * doInBackground lists every image in the DCIM/Camera bucket through MediaStore. It keeps
     * those whose EXIF time is within 40 minutes of the check-in and whose EXIF position lies
     * within CloveNetService.checkInRadius. onPostExecute then appends the first five on the main
     * thread.
     */
    public class getCameraPhotoes extends AsyncTask<Void, Void, List<String>> {
        public final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        /**
         * Passed as the selection argument so the MediaStore query returns only files from the
         * camera folder.
         */
        public final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);
        /**
         * Shadows the activity field of the same name; onCreate passes in the same record.
         */
        TimeLineData timeLineData;

        public getCameraPhotoes(TimeLineData timeLineData) {
            this.timeLineData = timeLineData;
        }

        /**
         * Bucket id of a media folder: the hash code of its lower-cased path.
         */
        public String getBucketId(String path) {
            return String.valueOf(path.toLowerCase().hashCode());
        }

        /**
         * Decides whether one image belongs to the check-in, and both tests must pass. First, the
         * EXIF DateTime, parsed as "yyyy:MM:dd HH:mm:ss" in the device's default time zone, must
         * differ from the record's timestamp by under 2,400,000 ms. Second, the distVincenty
         * distance to the check-in must be below checkInRadius. A photo taken 25 minutes before
         * check-in differs by 1,500,000 ms and passes the time test. Missing or unparsable dates
         * and unreadable files return false.
         */
        private boolean ReadExif(String filePath) {
            String exifDetails = "Exif: " + filePath;
            try {
                ExifInterface exif = new ExifInterface(filePath);
                exifDetails += "\n TAG_GPS_DATESTAMP: " + exif.getAttribute(ExifInterface.TAG_DATETIME);
                exifDetails += "\n TAG_GPS_TIMESTAMP: " + exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
                exifDetails += "\n TAG_GPS_LATITUDE: " + exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                exifDetails += "\n TAG_GPS_LATITUDE_REF: " + exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                exifDetails += "\n TAG_GPS_LONGITUDE: " + exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                exifDetails += "\n TAG_GPS_LONGITUDE_REF: " + exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                exifDetails += "\n TAG_GPS_PROCESSING_METHOD: " + exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
                float[] latLng = new float[2];
                // getLatLong leaves the array untouched when the image has no GPS tags, so such
                // photos are measured from 0,0.
                exif.getLatLong(latLng);

                double checkInLat, checkInLng, imgLat, imgLng;

                checkInLat = Double.parseDouble(timeLineData.getLatitude());
                checkInLng = Double.parseDouble(timeLineData.getLongitude());
                imgLat = latLng[0];
                imgLng = latLng[1];
                double value = distVincenty(checkInLat, checkInLng, imgLat, imgLng);

                String dateCreatedOn = exif.getAttribute(ExifInterface.TAG_DATETIME);

                Log.d("Photoes ", imgLat + "," + imgLng + "  distance " + value + "\n" + dateCreatedOn + "\n" + filePath);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                Date dateImgCreatedOn = null;
                try {
                    dateImgCreatedOn = formatter.parse(dateCreatedOn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dateImgCreatedOn == null) {
                    return false;
                }
                long imgSecond = dateImgCreatedOn.getTime();
                // The timestamp is compared with Date.getTime(), so it must be a numeric string
                // holding epoch milliseconds.
                long checInSecond = Long.parseLong(timeLineData.getTimeStamp());

                long diff;
                if (checInSecond > imgSecond)
                    diff = checInSecond - imgSecond;
                else
                    diff = imgSecond - checInSecond;

                if (diff < (40 * 60 * 1000)) {
                    Log.d("Time Matched", filePath);

                    // A NaN distance fails this comparison, so a pair for which distVincenty does
                    // not converge is rejected.
                    if (value < CloveNetService.checkInRadius) {

                        return true;

                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Geodesic distance in metres between two points given in degrees, on the WGS-84
         * ellipsoid. The loop refines lambda until it changes by at most 1e-12, or until 100
         * rounds have passed. Identical points return 0 at once, and a run that never settles
         * returns NaN.
         */
        public double distVincenty(double lat1, double lon1, double lat2, double lon2) {
            double a = 6378137, b = 6356752.314245, f = 1 / 298.257223563; // WGS-84 ellipsiod
            double L = Math.toRadians(lon2 - lon1);
            double U1 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat1)));
            double U2 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat2)));
            double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1);
            double sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);

            double lambda = L, lambdaP, iterLimit = 100;
            double sinLambda, cosLambda, sinSigma, cosSigma, sigma, sinAlpha, cosSqAlpha, cos2SigmaM, sinSqSigma;
            do {
                sinLambda = Math.sin(lambda);
                cosLambda = Math.cos(lambda);
                sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda)
                        + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
                if (sinSigma == 0) return 0;  // co-incident points
                cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
                sigma = Math.atan2(sinSigma, cosSigma);
                sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
                cosSqAlpha = 1 - sinAlpha * sinAlpha;
                cos2SigmaM = cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
                if (Double.isNaN(cos2SigmaM)) cos2SigmaM = 0;  // equatorial line: cosSqAlpha=0
                double C = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
                lambdaP = lambda;
                lambda = L + (1 - C) * f * sinAlpha * (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
            } while (Math.abs(lambda - lambdaP) > 1e-12 && --iterLimit > 0);

            if (iterLimit == 0) return Double.NaN;  // formula failed to converge

            // After convergence, uSq and the A and B series give the ellipsoidal correction. The
            // result is the polar radius b times A times (sigma minus deltaSigma).
            double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
            double A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
            double B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
            double deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                    - B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            double s = b * A * (sigma - deltaSigma);

            return s;
        }

        /**
         * Returns the file path column of every external image whose bucket id matches the camera
         * folder, in the provider's default order. No matches yield an empty list. The cursor is
         * closed before returning.
         */
        public List<String> getCameraImages(Context context) {
            final String[] projection = {MediaStore.Images.Media.DATA};
            final String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            final String[] selectionArgs = {CAMERA_IMAGE_BUCKET_ID};
            final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            ArrayList<String> result = new ArrayList<String>(cursor.getCount());
            if (cursor.moveToFirst()) {
                final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                do {
                    final String data = cursor.getString(dataColumn);
                    result.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result;
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // This runs on the worker thread, so the MediaStore query and the per-file EXIF reads
            // stay off the UI thread.
            List<String> filePath = getCameraImages(TimeLinePlaceSelectionActivityNew.this);
            List<String> imgPath = new ArrayList<String>();

            for (String img : filePath) {
                boolean isImageFor = ReadExif(img);

                if (isImageFor) {
                    imgPath.add(img);
                }
            }


            return imgPath;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);

            // Only the first five matches are kept: with eight matches, indexes 0 to 4 are
            // appended and 5 to 7 dropped. cameraImages is appended to, not replaced.
            if (!AppUtils.isListEmpty(strings) && strings.size() > 0) {
                for (int i = 0; i < strings.size(); i++) {
                    if (i < 5) {
                        String name = strings.get(i);
                        cameraImages.add(name);
                        Log.d("The img name is ", name);
                    }
                }
            }

        }
    }


}
