/*
 * Loads the pay url from the intent into a JavaScript-enabled WebView and watches each navigation.
 * The first url containing /pay/result, or a back press, runs finishPaying, which is the only way
 * this screen ends. The result code handed back is the request code read in onCreate, so the
 * caller receives its own code.
 */
package kr.co.elbevan.dannian.studycube.common.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderedListActivity;

/**
 * 결제 화면
 * Shows the payment gateway's page at the pay url. When the page is done (it goes to pay/result)
 * or abandoned (back), the screen closes with the caller's request code as its result; the
 * caller's onActivityResult then completes the purchase screen. An order's payment also goes
 * on to the order history.
 */
public class PayingActivity extends AppCompatActivity {
    private static final String PAY_RESULT_PATH = "/pay/result";

    int mRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paying);

        // Defaults to 0 when the caller passed no request code, and 0 is then what setResult
        // reports.
        mRequestCode = getIntent().getIntExtra(getString(R.string.res_intent_request_code), 0);
        String payUrl = getIntent().getStringExtra(getString(R.string.res_intent_paying_url));
        L.d("PayingActivity", "pay uid : " + getIntent().getStringExtra(getString(R.string.res_intent_paying_uid)));

        WebView webView = (WebView) findViewById(R.id.WVPaying);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the result page itself; any other
                // url returns false and loads in the WebView as usual.
                if (url.contains(PAY_RESULT_PATH)) {
                    finishPaying();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(payUrl);
    }

    private void finishPaying() {
        // Only the exact string "Y" in the OrderPayYn extra opens the order history; null or any
        // other value skips it.
        if ("Y".equals(getIntent().getStringExtra(getString(R.string.OrderPayYn)))) {
            startActivity(new Intent(this, OrderedListActivity.class));
        }
        setResult(mRequestCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishPaying();
    }
}
