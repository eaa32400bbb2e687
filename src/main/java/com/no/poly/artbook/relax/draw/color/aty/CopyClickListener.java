package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.view.Analytics;

final class CopyClickListener implements View.OnClickListener {

    final PolyActivity activity;

    CopyClickListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Uses the android.text ClipboardManager, whose setText replaces the current clip.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuilder text = new StringBuilder();
        text.append(activity.getString(R.string.copy_msg1)).append(activity.getString(R.string.copy_msg2)).append(activity.getString(R.string.copy_msg3)).append(" https://sj.qq.com/myapp/detail.htm?apkName=com.hlgame.no.poly");
        clipboard.setText(text.toString());
        Toast.makeText(activity, R.string.copy_done, Toast.LENGTH_SHORT).show();
        // Once finishing has been requested, logging and onCopyComplete are skipped. The copy and
        // the toast still happen.
        if (!activity.finishRequested) {
            Analytics.logEvent(activity, "v3_tag_copy", activity.filePath);
            PolyActivity.markFinishRequested(activity);
        }
    }
}
