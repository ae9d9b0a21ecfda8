package lanvivel.commons.social.server;

import com.android.volley.VolleyError;

public interface SignUpValidationCallBacks {
    void onVolleyError(VolleyError volleyError);

    void onSignInSuccess(SignUpType signUpType, SignUpResponse signUpResponse);

    void onSignInFailure(SignUpType signUpType, String errorMessage);

    void onSignInProgress(boolean progrssStatus);
}
