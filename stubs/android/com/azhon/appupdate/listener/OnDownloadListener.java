// Stand-in for azhon appupdate's OnDownloadListener (not served by any registry here): only what the app implements.
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {

    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
