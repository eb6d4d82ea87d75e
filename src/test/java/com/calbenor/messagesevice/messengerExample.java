/*
 * Drives messenger's static methods from a Robolectric activity. Each comma-separated value of the
 * messages property is sent as a message, and each iapshare value as a tag. One request follows,
 * and the main looper is drained after every call so queued work runs in order. Stored messages
 * and tags are printed before and after CleanAll.
 */
package com.calbenor.messagesevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity player's part: the game's Activity calls messenger's static methods.
 * Run with: mvn -B test -Dtest=messengerExample -Dmessages="hello,world" -Diapshare="gold,silver"
 */
@RunWith(RobolectricTestRunner.class)
public class messengerExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unset or empty property still splits into one empty string, so one empty send is
        // made.
        for (String message : System.getProperty("messages", "").split(",")) {
            messenger.SendMessage(message, activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String tag : System.getProperty("iapshare", "").split(",")) {
            messenger.SendIAPSHARE(tag, activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
        messenger.SendIAPSHARERequest(activity);
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        messenger.CleanAll(activity);
        print(activity);
    }

    private static void print(Activity activity) {
        System.out.println("GetMessages: " + Arrays.toString(messenger.GetMessages(activity)));
        System.out.println("GetIAPSHARE: " + Arrays.toString(messenger.GetIAPSHARE(activity)));
    }
}
