// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request: its parameters (query, then form or JSON body), token and the user it belongs to (null if none). */
public class Req {
    public final String method;
    public final Map<String, String> params;
    public String token;
    public User user;
    /** The address the app reached this server at, "http://host:port/" (image URLs are built on it). */
    public String base = "";

    Req(String method, Map<String, String> params) {
        this.method = method;
        this.params = params;
    }

    /** The parameter as sent, "" when absent (the literal "null" some screens send counts as absent). */
    public String str(String key) {
        String v = params.get(key);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    /** The parameter as an int ("3", "3.0"), or def when absent or not a number. */
    public int num(String key, int def) {
        String v = str(key);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** Comma-separated image paths on this server as full URLs (full URLs and "" kept as they are). */
    public String url(String paths) {
        List<String> urls = new ArrayList<>();
        for (String p : paths.split(",")) if (!p.isEmpty()) urls.add(p.startsWith("http") ? p : base + p);
        return String.join(",", urls);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    /** A form-urlencoded body, or a JSON object (numbers and booleans taken as their text). */
    static Map<String, String> parseBody(String body, String contentType) {
        String b = body.trim();
        boolean json = (contentType != null && contentType.contains("json")) || b.startsWith("{");
        if (!json) return parseQuery(b);
        Map<String, String> m = new HashMap<>();
        if (b.isEmpty()) return m;
        JsonObject o = JsonParser.parseString(b).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s; // a hand-built, un-encoded query string
        }
    }
}
