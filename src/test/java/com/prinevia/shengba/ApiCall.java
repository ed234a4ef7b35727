package com.prinevia.shengba;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/** A plain call to the stand-in with a user's token, for answers that no screen in the build shows yet. */
public final class ApiCall {
    private ApiCall() {
    }

    /** The whole envelope {errcode, msg, res} of the endpoint (an AppInterfaceUtils field). */
    public static JsonObject get(String endpoint, String token) throws IOException {
        // The endpoint is appended to BASE_URL. The token goes in a header named token.
        HttpURLConnection conn = (HttpURLConnection) new URL(AppInterfaceUtils.BASE_URL + endpoint).openConnection();
        conn.setRequestProperty("token", token);
        // An HTTP status of 400 or above makes getInputStream throw IOException, so callers get an
        // exception instead of an envelope.
        try (Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
