package app.lobby;

import org.json.JSONObject;

public final class RecordResponseHandler implements b2.o.b_2 {

    public final RoomInfoLoader parser;

    public RecordResponseHandler(RoomInfoLoader parser) {
        this.parser = parser;
    }

    @Override
    public final void a(Object result) {
        // The cast sits outside the try, so a non-JSONObject result is not caught here.
        JSONObject response = (JSONObject) result;
        try {
            parser.parseRoomInfo(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
