package com.downloader.status.whats.utils;

import android.os.Environment;

import java.io.File;

public class Path {
    /** The folder where WhatsApp keeps the statuses that have been viewed. */
    public static final String WHATSAPP_STATUSES_LOCATION =
            new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").getAbsolutePath();
}
