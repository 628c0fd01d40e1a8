/*
 * Stand-in for com.facebook.GraphResponse of the Facebook Android SDK. This is not Facebook's code:
 * it was written for this project from what the app calls. GraphRequest makes it from the current
 * Profile; no server is asked. getJSONObject is the answer, null for an error. getConnection gives
 * a connection that was never opened and only tells the status the answer stands for (200, or 400
 * for an error).
 */
package com.facebook;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class GraphResponse {

    private final AnsweredConnection connection;
    private final JSONObject jsonObject;
    private final String errorMessage;

    private GraphResponse(int responseCode, JSONObject jsonObject, String errorMessage) {
        this.connection = new AnsweredConnection(responseCode);
        this.jsonObject = jsonObject;
        this.errorMessage = errorMessage;
    }

    static GraphResponse success(JSONObject jsonObject) {
        return new GraphResponse(HttpURLConnection.HTTP_OK, jsonObject, null);
    }

    static GraphResponse error(String errorMessage) {
        return new GraphResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, errorMessage);
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: " + connection.code
                + ", graphObject: " + jsonObject + ", error: " + errorMessage + "}";
    }

    /** A connection that is never opened; it only reports the status of the stand-in answer. */
    private static class AnsweredConnection extends HttpURLConnection {

        private final int code;

        AnsweredConnection(int code) {
            super(meUrl());
            this.code = code;
        }

        private static URL meUrl() {
            try {
                return new URL("https://graph.facebook.com/me");
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int getResponseCode() {
            return code;
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
