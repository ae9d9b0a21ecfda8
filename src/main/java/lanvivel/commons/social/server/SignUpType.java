package lanvivel.commons.social.server;

import android.content.Intent;

/**
 * Whether the sign-up screen creates a profile or edits the stored one. It travels in the intent
 * that opens the screen.
 */
public enum SignUpType {
    NEW_PROFILE,
    EDIT_PROFILE;

    private static final String EXTRA_KEY = "CloveAppSignUpType";

    public void attachTo(Intent intent) {
        intent.putExtra(EXTRA_KEY, this);
    }

    /** The type attached to the intent, or NEW_PROFILE when none is. */
    public static SignUpType detachFrom(Intent intent) {
        SignUpType type = intent == null ? null : (SignUpType) intent.getSerializableExtra(EXTRA_KEY);
        return type == null ? NEW_PROFILE : type;
    }
}
