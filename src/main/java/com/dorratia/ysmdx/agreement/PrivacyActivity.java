/*
 * Shows an agreement page in a WebView with agree and reject buttons, and takes the user through
 * two steps recorded in shared preferences. With no "privacy" value stored, the first page loads;
 * agreeing stores "privacy" and relaunches this activity, which then loads the second page.
 * Agreeing on the second page stores "accept" and opens MainActivity with action "fromPrivacy".
 * Rejecting clears both values and opens MainActivity the same way, and each button finishes this
 * activity after starting the next one.
 */
package com.dorratia.ysmdx.agreement;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.ysmdx.MainActivity;
import com.dorratia.ysmdx.R;

public class PrivacyActivity extends Activity implements View.OnClickListener{
    Button btnAgree;
    Button btnReject;
    WebView webPrivacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // initButton also sets up and loads the WebView, so the page starts loading during
        // onCreate.
        initButton();
    }
    private void initButton(){
        btnAgree = findViewById(R.id.btnAgree);
        btnReject = findViewById(R.id.btnReject);
        webPrivacy = findViewById(R.id.webPrivacy);
        btnAgree.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        initCache(webPrivacy);

    }
    @Override
    public void onClick(View v) {
        //初始化数据
        String privacy = SharedPreferencesUtil.get("privacy",this);
        String accept = SharedPreferencesUtil.get("accept",this);
        switch (v.getId())
        {
            case R.id.btnAgree:
                // A stored "privacy" value means the first page was already agreed to, so this
                // click completes the second step.
                if(privacy!=null){
                    SharedPreferencesUtil.set("accept","true",this);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("action", "fromPrivacy");
                    startActivity(intent);
                }else{
                    SharedPreferencesUtil.set("privacy","true",this);
                    // Relaunching reruns initCache, which now picks the second page because
                    // "privacy" is no longer null.
                    Intent intent = new Intent(this, PrivacyActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.btnReject:
                // Passing null to putString removes the key, so later reads return null and the
                // next launch starts again at the first page.
                SharedPreferencesUtil.set("privacy",null,this);
                SharedPreferencesUtil.set("accept",null,this);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("action", "fromPrivacy");
                startActivity(intent);
                finish();
                break;
        }
    }
    private void initCache(WebView web) {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // WebView database and app cache live per zone key and SN key, appended with no separator.
        // For example, zone "a" and SN "b" give ".../dorratiaCache/ab".
        String dbPath = getFilesDir().getAbsolutePath() + "/dorratiaCache/"+ DorratiaOpenSDK.getInstance().getZoneKey();
        // Both keys are read from the SDK singleton on every call, so the path follows whatever
        // zone and SN keys it holds at the time.
        dbPath = dbPath  + DorratiaOpenSDK.getInstance().getSnKey();
        settings.setDatabasePath(dbPath);
        settings.setAppCachePath(dbPath);
        settings.setAppCacheEnabled(true);
        web.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                handler.cancel();
            }
        });
        String privacy = SharedPreferencesUtil.get("privacy",this);
        // The stored "privacy" value picks the page: null gives the first agreement page, and any
        // stored value gives the second.
        if(privacy==null)
        {
            web.loadUrl("http://client.agreement.example/html/privacy/ysdmx.html");
        }else{
            web.loadUrl("http://client.agreement.example/html/accept/ysdmx.html");
        }
    }
}
