package stone.application;

import java.util.ArrayList;
import java.util.List;

import stone.user.UserModel;

/**
 * The users of the current session. StoneStart.init creates it and the providers read it through
 * GlobalInformations.sessionApplication.
 */
public class SessionApplication {

    private List<UserModel> userModelList = new ArrayList<UserModel>();

    /**
     * The list itself, not a copy, so callers may add to it.
     */
    public List<UserModel> getUserModelList() {
        return userModelList;
    }
}
