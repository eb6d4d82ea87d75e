/*
 * Writes, reads and deletes small text files in the app's private internal storage, each addressed
 * by a plain file name. Write and read failures are logged under messenger's tag and printed, not
 * thrown, so callers see an unchanged file or a partial or empty string instead.
 */
package com.calbenor.messagesevice;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class fileworker {

    public static void WriteToFile(Context _context, String _text, String _name) {
        try {
            // MODE_PRIVATE replaces any existing contents rather than appending.
            FileOutputStream _stream = _context.openFileOutput(_name, Context.MODE_PRIVATE);

            _stream.write(_text.getBytes());

            _stream.close();
        } catch (IOException e)
        {
            Log.e(messenger.LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static String ReadFromFile(Context _context, String _name) {
        StringBuffer data = new StringBuffer("");
        try {
            FileInputStream _stream = _context.openFileInput(_name);

            InputStreamReader isr = new InputStreamReader(_stream);
            BufferedReader buffreader = new BufferedReader(isr);

            // readLine strips line terminators, so a file holding "a\nb" comes back as "ab".
            String readString = buffreader.readLine();

            while(readString != null) {
                data.append(readString);
                readString = buffreader.readLine();
            }

            isr.close();


        } catch (IOException e)
        {
            // A missing file lands here too, since FileNotFoundException is an IOException, and
            // the result is then "".
            Log.e(messenger.LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
        return data.toString();
    }

    public static void DeleteFile(Context _context, String _name) {
        // The boolean result of deleteFile is ignored, so deleting a missing file is silent.
        _context.deleteFile(_name);
    }
}
