/*
 * Shows the how-to string in the same one-TextView layout that HelpActivity uses for its help
 * string.
 */
package com.downloader.status.whats.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.status.whats.R;

public class WelcomeActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_text);
        ((TextView) this.findViewById(R.id.tv_text)).setText(R.string.how_to_text);
    }
}
