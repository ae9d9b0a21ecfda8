package lanvivel.commons.social.server;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import lanvivel.commons.firebaseanalytics.FirebaseUserProperty;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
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
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsClient;
import unnamed.ApiClient;
import unnamed.AppContext;
import unnamed.AppPreferenceHelper;
import com.minozo.fastrack.R;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.EntityStringRequest;

public class SignUpService implements SignUpHeaderCallBack {

    private final String TAG = SignUpService.class.getSimpleName();
    Context mContext;
    private SignUpValidationCallBacks callBacks;
    private SignUpType signUpType = SignUpType.NEW_PROFILE;
    private File selFile;
    private String sessionId;
    private String jsonString = "";
    private final String mExistingUserId;


    public SignUpService(final Context context, final SignUpType signUpType, String jsonStr, String userId, File dpFile, SignUpValidationCallBacks callBacks) {

        this.mContext = context;
        this.signUpType = signUpType;
        this.jsonString = jsonStr;
        this.selFile = dpFile;
        this.callBacks = callBacks;
        mExistingUserId = userId;
    }

    /**
     * Method for triggering api call using services
     */
    public void triggerAPICall() {

        String requestUrl;

        int requestType ;

        if (signUpType == SignUpType.EDIT_PROFILE) {

            if(AppPreferenceHelper.isSignupDone(mContext)) {

                requestUrl = ApiClient.getInstance().buildApiUrl("users/"+mExistingUserId);

                requestType = Request.Method.PUT ;
            }
            else{
                requestUrl = ApiClient.getInstance().buildApiUrl("user/"+mExistingUserId+"/register/returning");

                Log.d("returning","URL "+requestUrl);

                requestType = Request.Method.POST ;
            }

        } else {
            requestUrl = ApiClient.getInstance().buildApiUrl("users");

            requestType = Request.Method.POST ;
        }

        Map<String,String> headers = new HashMap<>();
        headers.put("x-clove-auth-token",AppPreferenceHelper.getAuthToken(mContext));


        final String url = requestUrl ;

        EntityStringRequest stringRequest = new EntityStringRequest(requestUrl,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("returning","ERROR URL "+url);

                        Log.d(TAG, "volley Error : " + error.getMessage());
                        callBacks.onSignInProgress(false);

                        if (error.getClass().equals(AuthFailureError.class)) {

                            callBacks.onSignInFailure(signUpType, mContext.getString(R.string.sessionexpired));

                            BusProvider.getInstance().getBus().post(error);

                        } else if (error.getClass().equals(NoConnectionError.class)) {

                            callBacks.onSignInFailure(signUpType, mContext.getString(R.string.checkyourinternet));

                        } else {

                            callBacks.onSignInFailure(signUpType, mContext.getString(R.string.unexpected_error));
                        }
                    }
                },
                generateMultiPartPayload(selFile),
                this,
                headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            Log.d("returning","SUCCESS URL "+url);

                            final SignUpResponse data;
                            if (response != null) {

                                Gson gson = new Gson();

                                JsonReader reader = new JsonReader(new StringReader(response));
                                reader.setLenient(true);
                                data = gson.fromJson(new JsonParser().parse(reader).getAsJsonObject(), SignUpResponse.class);

                                if (!AppUtils.isStringEmpty(sessionId)) {
                                    data.getData().setCode(sessionId);

                                    AnalyticsClient.getInstance().setUserProperty(FirebaseUserProperty.KeyName.USER_SESSION_ID, sessionId);


                                }

                                if (data.getStatus().contentEquals("OK")) {
                                    Log.d(TAG, "Success full OK data");

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBacks.onSignInSuccess(signUpType, data);
                                        }
                                    }, 500);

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
                },
                requestType);
        stringRequest.setRetryPolicy(ApiClient.DEFAULT_RETRY_POLICY);
        ApiClient.getInstance().addRequest(stringRequest);
    }

    /**
     * Form an HTTPEntity using a MultipartEntityBuilder
     */
    private HttpEntity generateMultiPartPayload(File selFile) {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        try {
            ContentType textType = ContentType.create("text/plain", "UTF-8");

            switch (signUpType) {
                case NEW_PROFILE:
                    multipartEntityBuilder.addPart("registration", new StringBody(jsonString, textType));
                    multipartEntityBuilder.addPart("expireSession", new StringBody("0", textType));
                    break;
                case EDIT_PROFILE:
                    multipartEntityBuilder.addPart("updation", new StringBody(jsonString, textType));
                    multipartEntityBuilder.addPart("expireSession", new StringBody("0", textType));
                    break;
                default:
                    break;
            }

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

    @Override
    public void onSignUpResponseHeaders(Map<String, String> responseHeaders) {
        if (responseHeaders != null) {
            sessionId = responseHeaders.get("x-clove-session-id");
        }
    }
}
