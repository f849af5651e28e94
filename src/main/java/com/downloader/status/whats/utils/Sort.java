/*
 * Pairs a file with its modification time so that wrappers can be sorted.
 */
package com.downloader.status.whats.utils;

import java.io.File;

/** Orders files newest first by last-modified time. */
public class Sort implements Comparable<Sort> {
    public File file;
    // Read once, so the order cannot change while Arrays.sort runs.
    private final long lastModified;

    public Sort(File file) {
        this.file = file;
        this.lastModified = file.lastModified();
    }

    public int compareTo(Sort other) {
        // The arguments are swapped to sort descending, so a file changed 1 minute ago sorts ahead
        // of one changed 3 minutes ago.
        return Long.compare(other.lastModified, this.lastModified);
    }
}
