/*
 * Click handler that turns the rows of a diagnostic LinearLayout into plain text, puts that text
 * on the system clipboard, shows a short toast, then passes the same text to the static listener
 * held by DeviceInfoView. It depends on the row shape that DeviceInfoView.addSection builds: a
 * nested LinearLayout whose first two children are the title and value TextViews.
 */
package com.renvatec.pepsdk.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener{

    LinearLayout linearLayout;
    Context context;

    CopyClickListener(LinearLayout linearLayout, Context context){
        this.linearLayout = linearLayout;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            int childCount = linearLayout.getChildCount();
            StringBuilder builder = new StringBuilder();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = linearLayout.getChildAt(i);
                    // Only nested LinearLayout children with at least two views count as rows, so
                    // the copy button's FrameLayout is skipped. A row titled "A:" with value "1"
                    // adds "A:1;\n".
                    if (childAt instanceof LinearLayout) {
                        LinearLayout child1 = (LinearLayout) childAt;
                        if (child1.getChildCount() >= 2) {
                            TextView textView1 = (TextView) child1.getChildAt(0);
                            TextView textView2 = (TextView) child1.getChildAt(1);
                            builder.append(textView1.getText().toString()).append(textView2.getText().toString()).append(";\n");
                        }
                    }
                }
            }
            // Clipboard errors are caught here, so if setting the clip throws, neither the toast
            // nor the listener runs.
            try {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label", builder.toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                if (DeviceInfoView.onClipListener!= null){
                    DeviceInfoView.onClipListener.onClip(builder.toString());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
}
