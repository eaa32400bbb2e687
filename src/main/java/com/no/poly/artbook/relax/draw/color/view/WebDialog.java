package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hlgame.no.poly.R;

public final class WebDialog {

    public static void show(Context context, final String url) {
        final WebView webView = new WebView(context);
        DialogInterface.OnDismissListener diss = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface arg0) {
                webView.destroy();
            }
        };
        CustomDialog mWebDialog = new CustomDialog.Builder(context).customView(webView).positiveText(R.string.close).showListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialog) {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true);
                webSettings.setCacheMode(2);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
            }
        }).dismissListener(diss).dialogDefaults().setCancelable(false).build();
        mWebDialog.getActionButton(DialogAction.POSITIVE).setTextColor(-16777216);
        mWebDialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        // Outside an activity the dialog needs an overlay window type.
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= 26) {
                mWebDialog.getWindow().setType(2038);
            } else {
                mWebDialog.getWindow().setType(2003);
            }
        }
        mWebDialog.show();
    }
}
