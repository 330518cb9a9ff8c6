/*
 * Timer task that, on each run, sends a message with what code 1012 to the given Handler.
 */
package com.selralia.app.gps;

import android.os.Handler;

import java.util.TimerTask;

public class UpdateTask extends TimerTask{
    private Handler handler;
    public UpdateTask(Handler h){
        this.handler = h;
    }
    @Override
    public void run() {
        handler.obtainMessage(1012).sendToTarget();
    }
}
