package lanvivel.commons.social.server;

import java.util.Map;

public interface SignUpHeaderCallBack {
    void onSignUpResponseHeaders(Map<String, String> headers);
}
