package app.lobby;

import org.json.JSONObject;

public final class ListResponseHandler implements b2.o.b_2 {

    public final SearchResultLoader parser;

    public ListResponseHandler(SearchResultLoader parser) {
        this.parser = parser;
    }

    @Override
    public final void a(Object result) {
        // The cast sits outside the try, so a non-JSONObject result is not caught here.
        JSONObject response = (JSONObject) result;
        try {
            parser.parseItems(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
