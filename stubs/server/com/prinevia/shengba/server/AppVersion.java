// Part of the stand-in for the app's backend, which cannot be had (see README.md, "The stand-in server").
package com.prinevia.shengba.server;

/** The newest Android release (getVersion): seed "version"; its APK is served at url on this server. */
public class AppVersion {
    public int version_code;
    public String version = "";
    public String content = "";
    /** The APK's path on this server. */
    public String url = "";
}
