/*
 * Static entry points that pass messages to defaultsender under one of two action strings and read
 * or clear data held by defaultreceiver and iapshare. The default channel has send, get and clean
 * calls, the IAPSHARE channel adds a request call and a Context overload, and CleanAll clears both
 * stores. Every send passes LOG_TAG along.
 */
package com.calbenor.messagesevice;

import android.app.Activity;
import android.content.Context;

import com.calbenor.messagesevice.receivers.defaultreceiver;
import com.calbenor.messagesevice.receivers.iapshare;
import com.calbenor.messagesevice.senders.defaultsender;

public class messenger {
    public final static String LOG_TAG = "Unity";
    public final static String DEFAULTFILENAME = "DEFAULTMESSAGES";
    public final static String IAPSHAREFILENAME = "IAPSHARE";
    public final static String DEFAULTACTION = "com.calbenor.messageservice.defaultmessage";
    public final static String IAPSHAREACTION = "com.calbenor.messageservice.iapshare";


    public static void SendMessage(String message, Activity _activity) {
        defaultsender.sendMessage(message, DEFAULTACTION, _activity, LOG_TAG);
    }

    /**
     * The array comes straight from defaultreceiver; CleanMessages is the matching call to clear
     * it.
     */
    public static String[] GetMessages(Activity _activity) {
        return defaultreceiver.GetLastReceiverData(_activity);
    }

    public static void CleanMessages(Activity _activity) {
        defaultreceiver.CleanData(_activity);
    }

    public static void SendIAPSHARE(String message, Activity _activity) {
        defaultsender.sendMessage(message, IAPSHAREACTION, _activity, LOG_TAG);
    }

    /**
     * Uses the same action as SendIAPSHARE, so this request differs from a data message only by
     * its fixed "datarequest" payload.
     */
    public static void SendIAPSHARERequest(Activity _activity) {
        defaultsender.sendMessage("datarequest", IAPSHAREACTION, _activity, LOG_TAG);
    }

    /**
     * Given an Activity, Java overload resolution picks the more specific Activity version above;
     * this one serves callers holding only a Context.
     */
    public static void SendIAPSHARE(String message, Context _context) {
        defaultsender.sendMessage(message, IAPSHAREACTION, _context, LOG_TAG);
    }

    public static String[] GetIAPSHARE(Activity _activity) {
        return iapshare.GetLastReceiverData(_activity);
    }

    public static void CleanIAPSHARE(Activity _activity) {
        iapshare.CleanData(_activity);
    }

    public static void CleanAll(Activity _activity) {
        defaultreceiver.CleanData(_activity);
        iapshare.CleanData(_activity);
    }
}
