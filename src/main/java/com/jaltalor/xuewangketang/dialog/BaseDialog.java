/*
 * Builds a centered dialog from an inflated layout whose optional cancel, confirm, title and info
 * text views are found by id. A Builder inflates the layout when it is constructed and collects
 * text, color, background and visibility settings through chained setters. It applies those
 * settings only when create() builds the BaseDialog, so the setters must be called before
 * create(). Button clicks go through the Builder, which dismisses the dialog and reports which
 * button was hit to a single DialogInterface.OnClickListener.
 */
package com.jaltalor.xuewangketang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jaltalor.xuewangketang.R;

/**
 * 通用dialog基类
 *
 */
public class BaseDialog extends Dialog {
    /**
     * 是否允许按back键返回
     */
    private boolean onBackPressed = true;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Forces center gravity on the window whatever gravity the theme sets.
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        // Even when this flag is true, the back key only closes a cancelable dialog, and the
        // Builder ties cancelable to canceledOnTouchOutside, which defaults to false.
        if (onBackPressed) {
            super.onBackPressed();
        }
    }

    public boolean isOnBackPressed() {
        return onBackPressed;
    }

    /**
     * 设置是否允许返回按钮返回
     */
    public void setOnBackPressed(boolean onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    public static class Builder implements View.OnClickListener {

        private int theme = R.style.DialogActivityTheme;
        /**
         * 取消按钮
         */
        private TextView tvCancel;
        /**
         * 确定按钮
         */
        private TextView tvConfirm;
        /**
         * 标题
         */
        private TextView tvTitle;
        /**
         * 是否显示取消/确认按钮
         */
        private boolean showCancel = true;
        private boolean showConfirm = true;
        /**
         * Title and info are passed through Html.fromHtml, so they are read as HTML markup rather
         * than plain text.
         */
        private String title;
        private String info;
        private String confirm;
        private String cancel;
        /**
         * 确定按钮字体颜色
         */
        private int conColor;
        /**
         * 确定按钮背景drawable
         */
        private Drawable confirmBg;
        /**
         * 取消按钮字体颜色
         */
        private int canColor;
        /**
         * 信息示例gravity
         */
        private int infoGravity;
        private Context context;
        /**
         * 监听按钮
         */
        private DialogInterface.OnClickListener btnClickListener;

        private TextView tvInfo;
        /**
         * 是否点击sheet外部dismiss
         */
        private boolean canceledOnTouchOutside = false;
        /**
         * Holds the most recently created dialog, and onClick dismisses and reports this one.
         * Calling create() again therefore sends clicks to the newer dialog.
         */
        private BaseDialog dialog = null;
        /**
         * Inflated once in the constructor and shared by every dialog that create() makes.
         */
        private View baseView;

        /**
         * @param context 上下文Context
         */
        public Builder(Context context) {
            this(context, R.layout.dialog_permission);
        }

        /**
         * @param context 上下文Context
         * @param layout  用到的布局id
         */
        public Builder(Context context, int layout) {
            this.context = context;
            // Inflates with no parent; the dialog later supplies the container through
            // setContentView.
            baseView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
            // Looks up the ids at once; an id missing from a custom layout leaves its field null,
            // and every later use of that field is skipped.
            initView(baseView);
        }

        public BaseDialog create() {
            // Each call makes a new BaseDialog with the builder's theme, but all of them reuse the
            // same baseView.
            dialog = new BaseDialog(context, theme);
            // A view can have only one parent, so a baseView still held by an earlier dialog is
            // detached first; otherwise setContentView would throw.
            if (baseView.getParent() instanceof ViewGroup) {
                ((ViewGroup) baseView.getParent()).removeView(baseView);
            }
            // Nothing here calls show(); the caller must show the returned dialog.
            dialog.setContentView(baseView);
            bindListener(dialog);
            initData();
            return dialog;
        }

        private View initView(View layout) {
            tvCancel = layout.findViewById(R.id.tv_left);
            tvConfirm = layout.findViewById(R.id.tv_right);
            tvTitle = layout.findViewById(R.id.tv_title);
            tvInfo = layout.findViewById(R.id.tv_info);
            return layout;
        }

        private void initData() {
            // A null or empty info leaves the layout's own text in place; the same holds for the
            // cancel and confirm labels.
            if ( tvInfo!=null && !TextUtils.isEmpty(info)) {
                tvInfo.setText(Html.fromHtml(info));
            }
            if (tvCancel!=null &&!TextUtils.isEmpty(cancel)) {
                tvCancel.setText(cancel);
            }
            if (tvConfirm!=null&&!TextUtils.isEmpty(confirm)) {
                tvConfirm.setText(confirm);
            }
            // A color of 0 means unset, so setConfirmColor(0) leaves the layout's own text color;
            // setCancelColor works the same way.
            if (tvConfirm!=null&&conColor != 0) {
                tvConfirm.setTextColor(conColor);
            }
            if (tvConfirm != null && confirmBg != null) {
                tvConfirm.setBackground(confirmBg);
            }
            if (tvCancel!=null&&canColor != 0) {
                tvCancel.setTextColor(canColor);
            }
            // GONE removes the button from layout entirely, so it takes no space.
            if (tvConfirm!=null&&!showConfirm){
                tvConfirm.setVisibility(View.GONE);
            }
            if (tvCancel!=null&&!showCancel){
                tvCancel.setVisibility(View.GONE);
            }
            if (tvTitle != null) {
                // The title is always set: a null or empty title falls back to the
                // permission_title string, which is also parsed as HTML.
                tvTitle.setText(Html.fromHtml(TextUtils.isEmpty(title)
                        ? context.getString(R.string.permission_title) : title));
            }
        }

        private void bindListener(final Dialog dialog) {
            if (tvConfirm != null)
                tvConfirm.setOnClickListener(this);
            if (tvCancel != null)
                tvCancel.setOnClickListener(this);

            // One flag drives both cancelable and touch-outside dismissal. With the default false,
            // neither the back key nor an outside tap closes the dialog, so only the buttons or
            // code dismiss it.
            dialog.setCancelable(canceledOnTouchOutside);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        /**
         * This listener is read at click time, so unlike the other settings it also takes effect
         * after create().
         */
        public Builder setBtnClickListener(DialogInterface.OnClickListener btnClickListener) {
            this.btnClickListener = btnClickListener;
            return this;
        }


        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        /**
         * Read only inside create(), so changing it later does not affect dialogs that already
         * exist.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public View getBaseView() {
            return baseView;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setConfirmColor(int conColor) {
            this.conColor = conColor;
            return this;
        }

        public Builder setConfirmBg(Drawable background) {
            this.confirmBg = background;
            return this;
        }

        public Builder setCancelColor(int canColor) {
            this.canColor = canColor;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder showConfirm(boolean showConfirm) {
            this.showConfirm = showConfirm;
            return this;
        }

        public Builder showCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setInfoGravity(int infoGravity) {
            this.infoGravity = infoGravity;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismisses before notifying, so the listener receives a dialog that is already
            // closing.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (btnClickListener != null) {
                // Maps the clicked view to a button code: tv_right gives BUTTON_POSITIVE, tv_left
                // gives BUTTON_NEGATIVE, and any other view gives BUTTON_NEUTRAL.
                btnClickListener.onClick(dialog, v == tvConfirm ? DialogInterface.BUTTON_POSITIVE :
                        (v == tvCancel ? DialogInterface.BUTTON_NEGATIVE : DialogInterface
                                .BUTTON_NEUTRAL));
            }
        }
    }

}
