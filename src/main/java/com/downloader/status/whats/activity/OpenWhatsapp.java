/*
 * Opens a WhatsApp chat for a typed number. On each button click it trims the number; if the
 * number is empty it shows a toast and stops, and otherwise it builds an api.whatsapp.com send
 * link and hands it to whichever app handles ACTION_VIEW.
 */
package com.downloader.status.whats.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.status.whats.R;

public class OpenWhatsapp extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_open_whatsapp);
        EditText number = this.findViewById(R.id.et_number);
        EditText message = this.findViewById(R.id.et_message);
        this.findViewById(R.id.btn_open).setOnClickListener(v -> {
            String phone = number.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, R.string.enter_number, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the message is percent-encoded, so "hi there" becomes hi%20there, while the
            // trimmed number goes in exactly as typed.
            String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + Uri.encode(message.getText().toString());
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
    }
}
