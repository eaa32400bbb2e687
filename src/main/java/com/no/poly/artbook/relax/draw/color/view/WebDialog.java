/*
 * Shows a URL in a WebView inside a non-cancelable CustomDialog with a Close button. The WebView
 * is configured and starts loading only when the dialog is shown. It is destroyed when the dialog
 * is dismissed, so each call creates and frees its own WebView. A non-Activity context gets an
 * overlay window type before showing.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hlgame.no.poly.R;

public final class WebDialog {

    public static void show(Context context, final String url) {
        final WebView webView = new WebView(context);
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                // Frees the WebView when the dialog goes away; nothing else holds it.
                webView.destroy();
            }
        };
        CustomDialog webDialog = new CustomDialog.Builder(context).customView(webView).positiveText(R.string.close).showListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialog) {
                WebSettings webSettings = webView.getSettings();
                // Turns on JavaScript and a wide viewport with overview mode, so wide pages fit
                // the dialog. LOAD_NO_CACHE fetches the page from the network each time.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // passing it to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
            }
        }).dismissListener(dismissListener).dialogDefaults().setCancelable(false).build();
        webDialog.getActionButton(DialogAction.POSITIVE).setTextColor(Color.BLACK);
        webDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Outside an activity the dialog needs an overlay window type.
        if (!(context instanceof Activity)) {
            // API 26 and later need TYPE_APPLICATION_OVERLAY, while older versions use
            // TYPE_SYSTEM_ALERT. Either type requires the overlay permission, or showing fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                webDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        webDialog.show();
    }
}
