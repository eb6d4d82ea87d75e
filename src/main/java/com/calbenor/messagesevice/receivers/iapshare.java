/*
 * Keeps a space-separated set of tags received in Intent.EXTRA_TEXT, cached in a static field and
 * saved to a file through fileworker. Text starting with "datarequest" is not stored; it is
 * answered by sending the whole tag string through messenger.SendIAPSHARE. Any other text is split
 * into tags and merged into the set. GetLastReceiverData returns the tags as an array, and
 * CleanData resets the field and the file.
 */
package com.calbenor.messagesevice.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calbenor.messagesevice.fileworker;
import com.calbenor.messagesevice.messenger;

public class iapshare extends BroadcastReceiver
{
    public static final String SEPARATOR = " ";
    private static String lastReceiverData;

    public static String[] GetLastReceiverData(Activity _activity)
    {
        if ((lastReceiverData == null) || lastReceiverData.isEmpty()) lastReceiverData = fileworker.ReadFromFile(_activity, messenger.IAPSHAREFILENAME);
        if ((lastReceiverData == null) || lastReceiverData.isEmpty()) return null;
        return lastReceiverData.split(SEPARATOR);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String receivedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (receivedText == null || receivedText.isEmpty()) return;
        Log.d(messenger.LOG_TAG, "Received: " + receivedText);
        // The field is loaded before the branch, so a data request that arrives while the field is
        // empty can still answer with the saved file contents.
        if ((lastReceiverData == null) || lastReceiverData.isEmpty()) lastReceiverData = fileworker.ReadFromFile(context, messenger.IAPSHAREFILENAME);
        if (receivedText.startsWith("datarequest"))
        {
            if (lastReceiverData == null || lastReceiverData.isEmpty()) return;
            messenger.SendIAPSHARE(lastReceiverData, context);
            Log.d(messenger.LOG_TAG, context.getApplicationInfo().packageName + ": send share info:\n" + lastReceiverData);
        }
        else
        {
            // The first message is stored unchanged, with no duplicate filtering and no trailing
            // separator.
            if (lastReceiverData == null || lastReceiverData.isEmpty()) lastReceiverData = receivedText;
            else
            {
                String[] tags = receivedText.split(SEPARATOR);
                if (tags != null && tags.length > 0)
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append(lastReceiverData);
                    if (!lastReceiverData.endsWith(SEPARATOR)) sb.append(SEPARATOR);
                    // Append only tags not already stored
                    for (String tag : tags)
                    {
                        // The test is a substring check against the old string. Tracing stored
                        // "abc " and received "ab x x": "ab" is skipped because "abc" contains it,
                        // and both "x" tags are appended because the field is not updated inside
                        // the loop, giving "abc x x ".
                        if (tag != null && !tag.isEmpty() && !lastReceiverData.contains(tag))
                        {
                            sb.append(tag + SEPARATOR);
                        }
                    }
                    lastReceiverData = sb.toString();
                }
            }
            // The file is rewritten even when no new tag was added.
            fileworker.WriteToFile(context, lastReceiverData, messenger.IAPSHAREFILENAME);
            Log.d(messenger.LOG_TAG, context.getApplicationInfo().packageName + ": updated IAPSHARE\n" + lastReceiverData);
        }
    }

    public static void CleanData(Activity _activity)
    {
        lastReceiverData = null;
        fileworker.DeleteFile(_activity, messenger.IAPSHAREFILENAME);
    }
}
