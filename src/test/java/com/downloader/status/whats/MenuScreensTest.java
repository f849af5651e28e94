/*
 * Runs Robolectric checks of two screens opened from the menu. OpenWhatsapp must refuse an empty
 * number with a toast and otherwise start a view intent for the exact send link. WebWhatsapp must
 * load its address into its WebView.
 */
package com.downloader.status.whats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.downloader.status.whats.activity.OpenWhatsapp;
import com.downloader.status.whats.activity.WebWhatsapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    @Test
    public void openWhatsappOpensTheChatOrAsksForANumber() {
        OpenWhatsapp activity = Robolectric.setupActivity(OpenWhatsapp.class);
        EditText number = activity.findViewById(R.id.et_number);
        ((EditText) activity.findViewById(R.id.et_message)).setText("hi there");

        // The message is set but the number is still empty, so this click must start nothing and
        // leave the enter-number text as the latest toast.
        activity.findViewById(R.id.btn_open).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());

        number.setText("15551234567");
        activity.findViewById(R.id.btn_open).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The space in the message must come out as %20, while the digits pass through unchanged.
        assertEquals("https://api.whatsapp.com/send?phone=15551234567&text=hi%20there", chat.getDataString());
    }

    @Test
    public void webWhatsappLoadsItsAddress() {
        WebWhatsapp activity = Robolectric.setupActivity(WebWhatsapp.class);
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // The shadow only records the loaded address, so no network is needed.
        assertEquals("https://web.whatsapp.com", shadowOf(web).getLastLoadedUrl());
    }
}
