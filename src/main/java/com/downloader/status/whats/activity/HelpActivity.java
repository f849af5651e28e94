/*
 * Shows the fixed help string in the shared one-TextView text layout, and does nothing else.
 */
package com.downloader.status.whats.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.status.whats.R;

public class HelpActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_text);
        ((TextView) this.findViewById(R.id.tv_text)).setText(R.string.help_text);
    }
}
