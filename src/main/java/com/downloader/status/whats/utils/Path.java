/*
 * Gives the absolute path of the WhatsApp status folder on external storage, fixed once when the
 * class first loads.
 */
package com.downloader.status.whats.utils;

import android.os.Environment;

import java.io.File;

public class Path {
    public static final String WHATSAPP_STATUSES_LOCATION =
            new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").getAbsolutePath();
}
