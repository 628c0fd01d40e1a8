/*
 * Stand-in for com.facebook.GraphRequest of the Facebook Android SDK. This is not Facebook's code:
 * it was written for this project from what the app calls. Only the "me" request is offered. It
 * goes to no server: executeAsync posts the answer to the main thread, as the SDK answers later,
 * made from the current Profile. The answer holds the fields named in the "fields" parameter (of
 * id, first_name and last_name, the ones the app asks for) that the profile has. When the request
 * has no token or nobody is signed in (no current profile) the answer is an error: the response's
 * JSON object and the callback's object are null.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private GraphResponse answer() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || profile == null) {
            return GraphResponse.error("Nobody is signed in");
        }
        JSONObject object = new JSONObject();
        try {
            for (String field : parameters.getString("fields").split(",")) {
                String value = null;
                if (field.equals("id")) {
                    value = profile.getId();
                } else if (field.equals("first_name")) {
                    value = profile.getFirstName();
                } else if (field.equals("last_name")) {
                    value = profile.getLastName();
                }
                if (value != null) {
                    object.put(field, value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return GraphResponse.success(object);
    }
}
