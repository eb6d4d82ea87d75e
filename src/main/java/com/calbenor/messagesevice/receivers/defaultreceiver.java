/*
 * Collects each text received in Intent.EXTRA_TEXT into one history string whose entries are
 * joined by ";;;". The history lives in a static field and is mirrored to a file through
 * fileworker. Both the reading path and the receiving path load that field from the file when it
 * is empty, so either one can run first. GetLastReceiverData splits the history into entries, and
 * CleanData clears both the field and the file.
 */
package com.calbenor.messagesevice.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calbenor.messagesevice.fileworker;
import com.calbenor.messagesevice.messenger;

public class defaultreceiver extends BroadcastReceiver
{
    public static final String SEPARATOR = ";;;";
    private static String lastReceiverData;

    public static String[] GetLastReceiverData(Activity _activity)
    {
        if ((lastReceiverData == null) || lastReceiverData.isEmpty()) lastReceiverData = fileworker.ReadFromFile(_activity, messenger.DEFAULTFILENAME);
        if ((lastReceiverData == null) || lastReceiverData.isEmpty()) return null;
        // Returns null rather than an empty array when nothing is stored.
        return lastReceiverData.split(SEPARATOR);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String receivedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (receivedText == null || receivedText.isEmpty()) return;
        Log.d(messenger.LOG_TAG, "Received: " + receivedText);
        if ((lastReceiverData == null) || lastReceiverData.isEmpty()) lastReceiverData = fileworker.ReadFromFile(context, messenger.DEFAULTFILENAME);
        // Keep the stored history bounded by dropping the older half
        if (lastReceiverData != null && lastReceiverData.length() > 4096)
        {
            // For a 5000-character history, the cut falls at the first separator at or after index
            // 2048 and keeps only the text after it. If no separator exists past 2048, the whole
            // history is dropped.
            int ind = lastReceiverData.indexOf(SEPARATOR, 2048);
            lastReceiverData = ind < 0 ? "" : lastReceiverData.substring(ind + SEPARATOR.length());
        }
        if ((lastReceiverData == null) || lastReceiverData.isEmpty()) lastReceiverData = receivedText;
        else
        {
            // Skips a message equal to the only entry or to the last entry, so a repeated
            // broadcast is not stored twice in a row.
            if (lastReceiverData.equals(receivedText) || lastReceiverData.endsWith(SEPARATOR + receivedText)) return;
            lastReceiverData += SEPARATOR + receivedText;
        }
        fileworker.WriteToFile(context, lastReceiverData, messenger.DEFAULTFILENAME);
        Log.d(messenger.LOG_TAG, context.getApplicationInfo().packageName + ": updated DEFAULTMESSAGES\n" + lastReceiverData);
    }

    public static void CleanData(Activity _activity)
    {
        lastReceiverData = null;
        fileworker.DeleteFile(_activity, messenger.DEFAULTFILENAME);
    }
}
