// Stand-in for Facebook's GraphResponse: the reply of a Graph request, without a JSON body when the request could not be made.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
