/*
 * Shows a web page whose URL comes from the "ppUrl" intent extra, under a toolbar whose back icon
 * finishes the activity. A missing or empty extra loads about:blank instead.
 */
package com.talritro.indianflagdpmaker.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.talritro.indianflagdpmaker.R;

public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        // This is the platform android.widget.Toolbar, so the layout must use that class; an
        // AppCompat toolbar would fail the cast.
        Toolbar toolbar = findViewById(R.id.policy_toolbar);
        toolbar.setTitle(R.string.privacy_policy);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("ppUrl");
        WebView webView = findViewById(R.id.web_policy);
        webView.loadUrl(TextUtils.isEmpty(url) ? "about:blank" : url);
    }
}
