/*
 * Wraps the app-wide LocalBroadcastManager in a lazily created singleton and remembers one
 * receiver per action name. Screens can then register, fire and drop in-process broadcasts by
 * action string alone.
 */
package com.prinevia.shengba.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内广播管理
 */
public class BroadcastManager {

    private static BroadcastManager instance;
    private final LocalBroadcastManager manager;
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        // The application context is kept so the singleton does not hold on to whichever activity
        // first called getInstance.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        // Dropping any earlier receiver first keeps at most one receiver per action; a second
        // addAction for the same action replaces the first.
        destroy(action);
        manager.registerReceiver(receiver, new IntentFilter(action));
        receivers.put(action, receiver);
    }

    public void sendBroadcast(String action) {
        // The intent carries only the action, with no extras.
        manager.sendBroadcast(new Intent(action));
    }

    public void destroy(String action) {
        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }
}
