/*
 * A Service with a public, mutable message list; onBind returns null, so it offers no binding to
 * clients.
 */
package com.cyvaren.yuzbirokey;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the chat messages that MessageAdapter lists.
 */
public class Chat extends Service {
    public List<LabelHolder> messages = new ArrayList<LabelHolder>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
