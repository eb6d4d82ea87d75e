/*
 * Robolectric tests of messenger's message store and IAPSHARE tag store, covering ordering, tag
 * merging, the request and answer broadcasts, each clean call, empty input, repeated messages,
 * trimming of a long history and loading of files written beforehand. Each test gets a new
 * activity and a CleanAll. It then sends, calls deliver so queued main-looper work runs, and reads
 * back through GetMessages, GetIAPSHARE or the recorded broadcasts.
 */
package com.calbenor.messagesevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class messengerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears stored files and held state first, so nothing sent in an earlier test leaks into
        // this one.
        messenger.CleanAll(activity);
    }

    private void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the broadcasts sent on the IAPSHARE action, in order. */
    private List<String> iapshareBroadcasts() {
        List<String> texts = new ArrayList<>();
        // Robolectric records every broadcast sent through the application; only those on
        // IAPSHAREACTION are kept, with their EXTRA_TEXT, in send order.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (messenger.IAPSHAREACTION.equals(intent.getAction())) texts.add(intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        return texts;
    }

    @Test
    public void sentMessagesAreStoredAndReadInOrder() {
        assertNull(messenger.GetMessages(activity));
        messenger.SendMessage("hello", activity);
        messenger.SendMessage("world", activity);
        deliver();
        assertArrayEquals(new String[] {"hello", "world"}, messenger.GetMessages(activity));
        // The file holds the messages joined by ";;;".
        assertEquals("hello;;;world", fileworker.ReadFromFile(activity, messenger.DEFAULTFILENAME));
    }

    @Test
    public void cleanMessagesKeepsTags() {
        messenger.SendMessage("hello", activity);
        messenger.SendIAPSHARE("gold", activity);
        deliver();
        messenger.CleanMessages(activity);
        assertNull(messenger.GetMessages(activity));
        assertArrayEquals(new String[] {"gold"}, messenger.GetIAPSHARE(activity));
    }

    @Test
    public void sharedTagsAreMergedEachOnce() {
        messenger.SendIAPSHARE("gold", activity);
        // Sent through the application context and as space-separated text; gold, already held, is
        // expected only once, with tags in first-seen order.
        messenger.SendIAPSHARE("silver gold", activity.getApplication());
        deliver();
        assertArrayEquals(new String[] {"gold", "silver"}, messenger.GetIAPSHARE(activity));
    }

    @Test
    public void requestIsAnsweredWithHeldTags() {
        messenger.SendIAPSHARE("gold silver", activity);
        deliver();
        messenger.SendIAPSHARERequest(activity);
        deliver();
        // Expected broadcasts: the tag send itself, the request text, then the answer carrying the
        // held tags.
        assertEquals(Arrays.asList("gold silver", "datarequest", "gold silver"), iapshareBroadcasts());
        assertArrayEquals(new String[] {"gold", "silver"}, messenger.GetIAPSHARE(activity));
    }

    @Test
    public void requestWithNothingHeldGetsNoAnswer() {
        messenger.SendIAPSHARERequest(activity);
        deliver();
        // With no tags held, only the request broadcast appears and no answer follows.
        assertEquals(Arrays.asList("datarequest"), iapshareBroadcasts());
        assertNull(messenger.GetIAPSHARE(activity));
    }

    @Test
    public void cleanIAPSHAREKeepsMessages() {
        messenger.SendMessage("hello", activity);
        messenger.SendIAPSHARE("gold", activity);
        deliver();
        messenger.CleanIAPSHARE(activity);
        assertNull(messenger.GetIAPSHARE(activity));
        assertArrayEquals(new String[] {"hello"}, messenger.GetMessages(activity));
    }

    @Test
    public void cleanAllRemovesBothStores() {
        messenger.SendMessage("hello", activity);
        messenger.SendIAPSHARE("gold", activity);
        deliver();
        messenger.CleanAll(activity);
        assertNull(messenger.GetMessages(activity));
        assertNull(messenger.GetIAPSHARE(activity));
        // CleanAll deletes both files rather than leaving them empty.
        assertFalse(activity.getFileStreamPath(messenger.DEFAULTFILENAME).exists());
        assertFalse(activity.getFileStreamPath(messenger.IAPSHAREFILENAME).exists());
    }

    @Test
    public void emptyOrMissingTextIsIgnored() {
        // Empty and null text, and an empty tag, are expected to store nothing.
        messenger.SendMessage("", activity);
        messenger.SendMessage(null, activity);
        messenger.SendIAPSHARE("", activity);
        deliver();
        assertNull(messenger.GetMessages(activity));
        assertNull(messenger.GetIAPSHARE(activity));
    }

    @Test
    public void sameMessageTwiceInARowIsKeptOnce() {
        // a, a, b, a becomes a, b, a: only a repeat of the newest message is dropped.
        for (String text : new String[] {"a", "a", "b", "a"}) messenger.SendMessage(text, activity);
        deliver();
        assertArrayEquals(new String[] {"a", "b", "a"}, messenger.GetMessages(activity));
    }

    @Test
    public void longHistoryKeepsOnlySentMessagesNewestLast() {
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Each text is 100 characters: a unique two-digit prefix such as m07- padded with x,
            // 6000 characters over all 60.
            StringBuilder text = new StringBuilder(String.format("m%02d-", i));
            while (text.length() < 100) text.append('x');
            sent.add(text.toString());
            messenger.SendMessage(text.toString(), activity);
            deliver();
        }
        String[] kept = messenger.GetMessages(activity);
        // The store must have been trimmed, keeping only texts that were sent, as the newest run
        // in send order.
        assertTrue(kept.length < sent.size());
        for (String text : kept) assertTrue(text, sent.contains(text));
        assertEquals(sent.subList(sent.size() - kept.length, sent.size()), Arrays.asList(kept));

        // one stored message too long to cut after its middle
        messenger.CleanMessages(activity);
        String longText = "y".repeat(5000);
        messenger.SendMessage(longText, activity);
        deliver();
        messenger.SendMessage("next", activity);
        deliver();
        // The 5000-character message is expected to be dropped whole when next arrives.
        assertArrayEquals(new String[] {"next"}, messenger.GetMessages(activity));
    }

    @Test
    public void storedFilesAreReadWhenTheCacheIsEmpty() {
        // Files written directly, with no sends yet, must be read in and extended by the following
        // sends.
        fileworker.WriteToFile(activity, "a;;;b", messenger.DEFAULTFILENAME);
        fileworker.WriteToFile(activity, "gold", messenger.IAPSHAREFILENAME);
        messenger.SendMessage("c", activity);
        messenger.SendIAPSHARE("silver", activity);
        deliver();
        assertArrayEquals(new String[] {"a", "b", "c"}, messenger.GetMessages(activity));
        assertArrayEquals(new String[] {"gold", "silver"}, messenger.GetIAPSHARE(activity));
    }
}
