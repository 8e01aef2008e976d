/*
 * Stand-in for the foreground task library's service. o is the task's running state, p the data
 * sink of the task's engine while one is attached, q the registered lifecycle callbacks. Starting
 * the service starts the task: it creates the task's engine and calls each callback's onAttach,
 * then onPause. Stopping it calls onResume, then onDetach, and marks the task stopped.
 */
package com.pravera.flutter_foreground_task.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.DataSink;
import unnamed.ListenerRegistry;
import unnamed.StateBox;
import unnamed.bm;
import unnamed.nm;
import unnamed.pm;

public final class ForegroundService extends Service implements pm {

    public static final StateBox o = new StateBox();
    public static DataSink p;
    public static final ListenerRegistry q = new ListenerRegistry();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!(Boolean) o.state.getValue()) {
            o.state.setValue(Boolean.TRUE);
            bm engine = new bm();
            p = new DataSink(engine.c.g);
            for (Object callback : q.callbacks) {
                ((nm) callback).onAttach(engine);
                ((nm) callback).onPause(this);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (Object callback : q.callbacks) {
            ((nm) callback).onResume();
            ((nm) callback).onDetach();
        }
        p = null;
        o.state.setValue(Boolean.FALSE);
        super.onDestroy();
    }
}
