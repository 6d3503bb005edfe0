package app.lobby;

import org.json.JSONObject;

public final class JsonHandler implements b2.o.b_2 {
    public final UserInfoLoader owner;

    public JsonHandler(UserInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object obj) {
        // The cast happens outside the try, so a response that is not a JSONObject is not caught
        // here.
        JSONObject json = (JSONObject) obj;
        try {
            owner.parseUserInfo(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
