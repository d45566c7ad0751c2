/*
 * Opens a WebView on the address passed in the "url" extra, with an up arrow that closes the
 * screen.
 */
package com.example.magictools;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.example.magictools.databinding.ActivityOtherInfoBinding;

/**
 * Shows the page named by the "url" extra: the privacy policy or the user agreement.
 */
public class OtherInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOtherInfoBinding binding = ActivityOtherInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // getSupportActionBar() returns null when the theme has no action bar, so this line relies
        // on the theme providing one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.otherWebview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, not only home.
        return true;
    }
}
