package lanvivel.commons.social.server;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;

import java.io.File;
import java.io.StringReader;

import unnamed.ApiClient;
import unnamed.AppContext;
import com.minozo.fastrack.R;
import unnamed.EntityStringRequest;

public class UpdateProfilePicService {

    private final String TAG = UpdateProfilePicService.class.getSimpleName();
    private SignUpValidationCallBacks callBacks;
    private SignUpType signUpType = SignUpType.NEW_PROFILE;
    private File selFile;
    private String jsonString = "";
    private final String mExistingUserId;


    public UpdateProfilePicService(final SignUpType signUpType, String userId, File dpFile, SignUpValidationCallBacks callBacks) {

        this.signUpType = signUpType;
        this.selFile = dpFile;
        this.callBacks = callBacks;
        mExistingUserId = userId;
    }

    /**
     * Method for triggering api call using services
     */
    public void triggerAPICall() {

        String requestUrl;

        requestUrl = ApiClient.getInstance().buildApiUrl("user/dp");

        EntityStringRequest stringRequest = new EntityStringRequest(requestUrl,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "volley Error : " + error.getMessage());
                        callBacks.onSignInProgress(false);
                        callBacks.onSignInFailure(signUpType, error.getMessage());
                    }
                },
                generateMultiPartPayload(selFile),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        SignUpResponse data;
                        try {
                            if (response != null) {

                                Gson gson = new Gson();

                                JsonReader reader = new JsonReader(new StringReader(response));
                                reader.setLenient(true);
                                data = gson.fromJson(new JsonParser().parse(reader).getAsJsonObject(), SignUpResponse.class);

                                if (data.getStatus().contentEquals("OK")) {
                                    Log.d(TAG, "Success full OK data");

                                    callBacks.onSignInSuccess(signUpType, data);

                                } else {
                                    Log.d(TAG, " non 200 internal");
                                    callBacks.onSignInProgress(false);
                                    callBacks.onSignInFailure(signUpType, AppContext.getInstance().getContext().getResources().getString(R.string.social_generic_error));
                                }
                            } else {
                                Log.d(TAG, "result is null");
                                callBacks.onSignInProgress(false);

                                callBacks.onSignInFailure(signUpType, AppContext.getInstance().getContext().getResources().getString(R.string.checkyourinternet));

                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "Exception is null");
                            callBacks.onSignInProgress(false);

                            callBacks.onSignInFailure(signUpType, AppContext.getInstance().getContext().getResources().getString(R.string.social_generic_error));
                        }
                    }
                }, Request.Method.POST);
        ApiClient.getInstance().addRequest(stringRequest);
    }

    /**
     * Form an HTTPEntity using a MultipartEntityBuilder
     */
    private HttpEntity generateMultiPartPayload(File selFile) {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        try {
            ContentType textType = ContentType.create("text/plain", "UTF-8");

            if (selFile != null) {
                FileBody fileBody = new FileBody(selFile);
                multipartEntityBuilder.addPart("profilePicture", fileBody);
            }
            return multipartEntityBuilder.build();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            return multipartEntityBuilder.build();
        }
    }


}
