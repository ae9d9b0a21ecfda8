package lanvivel.commons.social.server;

import lanvivel.commons.APIResponse;
import lanvivel.commons.model.server.UserDataModel;

public class SignUpResponse extends APIResponse<UserDataModel> {

    public SignUpResponse() {
    }

}
