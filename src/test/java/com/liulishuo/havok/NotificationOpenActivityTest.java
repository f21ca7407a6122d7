/*
 * Checks the activity that opens when a push notification is clicked: it decodes the options
 * carried either as a query parameter of a view link or as an extra, passes the result to the
 * click callback, and finishes. The Havok singleton is cleared by reflection so init runs against
 * this test's callback. Two activities are launched, one with a valid encoded options value and
 * one with text that cannot be decoded.
 */
package com.liulishuo.havok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationOpenActivityTest {
    @Test
    public void clickedNotificationHandsItsDecodedOptionsToTheCallback() throws Exception {
        // Clears the static instance so an instance left by another test cannot keep an older
        // callback.
        Field instance = Havok.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        final List<String> clicked = new ArrayList<>();
        Havok.getInstance().init(RuntimeEnvironment.getApplication(), new HavokCallback() {
            // Only the click callback is under test; the other callbacks do nothing.
            @Override public void onResult(int code, String desc, String payload, String requestId) { }
            @Override public void onMessage(String payload, Bundle userParams) { }
            @Override public void onTokenReceived(String token) { }
            @Override public void onTokenDeleted(String token) { }
            @Override public void onNotificationClicked(String paramJSON) { clicked.add(paramJSON); }
        });

        // Options travel as an encoded query parameter of a view link.
        Uri link = new Uri.Builder().scheme("havok").authority("open")
                .appendQueryParameter("options", "eyJwYWdlIjoiY2xhc3MiLCJpZCI6N30=").build();
        NotificationOpenActivity opened = Robolectric.buildActivity(NotificationOpenActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The same options key as an extra, holding text that is not valid base64.
        NotificationOpenActivity broken = Robolectric.buildActivity(NotificationOpenActivity.class,
                new Intent().putExtra(NotificationOpenActivity.OPTIONS_KEY, "not base64 !")).setup().get();

        // Exactly one click reaches the callback, with the decoded options JSON; the undecodable
        // extra produces no callback at all.
        assertEquals(Arrays.asList("{\"page\":\"class\",\"id\":7}"), clicked);
        // Both activities finish whether or not decoding worked.
        assertTrue(opened.isFinishing() && broken.isFinishing());
    }
}
