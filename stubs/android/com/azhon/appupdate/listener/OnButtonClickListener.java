// Stand-in for azhon appupdate's OnButtonClickListener (not served by any registry here): only what the app calls.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {

    void onButtonClick(int id);
}
