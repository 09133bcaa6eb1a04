/*
 * Base for the app's screens. onCreate sets the status bar mode, the enter animation, the subclass
 * layout and the ButterKnife bindings, then calls initAd and then init, so both can use bound
 * views. It keeps one loading dialog and one tip dialog: tips dismiss themselves after
 * TIP_DURATION ms, and onDestroy cancels both. A result with request code 1025 is routed to
 * turnSystemPermissionBack.
 */
package com.drareren.xiumiedit.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.drareren.xiumiedit.R;

/**
 * @description: base Activity
 */

public abstract class BaseActivity extends QMUIActivity {

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * Activity
     */
    public Activity activity;

    protected boolean isShowVideo = false;

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    /**
     * 状态栏文字黑色
     */
    protected boolean isStatusTextBlack() {
        // Returning true makes onCreate call setStatusBarLightMode instead of
        // setStatusBarDarkMode.
        return false;
    }

    /**
     * 加载布局
     */
    protected abstract int getContentViewId();

    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * Milliseconds before a tip's posted dismissal runs. BaseFragment uses the same value.
     */
    public static final int TIP_DURATION = 1000;

    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        // Both fields are set before the layout and hooks run, so initAd and init can rely on
        // them.
        mContext = this;
        activity = this;
        //设置Activity的过渡动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentView(getContentViewId());
        // Binding has to follow setContentView so the views it looks up exist.
        ButterKnife.bind(this);
        initAd();
        init();
    }

    /**
     * Empty hook that runs after binding and before init. Subclasses override it to set up ads.
     */
    protected void initAd() {
    }

    /**
     * By default this only prints a line. Subclasses override it to react when a result comes back
     * with request code 1025.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统权限设置页返回
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        }
    }

    @Override
    protected void onDestroy() {
        // Each dialog is cancelled and nulled, so none outlives the screen and later hideLoading
        // calls find nothing.
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this exit animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * Each call builds a new dialog, dismissing the one before. Only the latest one is kept for
     * hideLoading() and onDestroy().
     */
    public void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /**
     * Dismisses without clearing the field, so onDestroy still cancels this dialog.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dismissal is posted on the given view. If a newer tip replaced tipDialog in the meantime,
     * the newer one is the one dismissed. A tip still showing is dismissed when the next one shows.
     */
    public void showErrorTip(View view, String text) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(text)
                .create();
        tipDialog.show();
        view.postDelayed(() -> {
            dismissTip();
        }, TIP_DURATION);
    }

    /**
     * Same flow as showErrorTip, with the success icon.
     */
    public void showSuccessTip(View view, String text) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(text)
                .create();
        tipDialog.show();
        view.postDelayed(() -> {
            dismissTip();
        }, TIP_DURATION);
    }

    public void showNormalTip(View view, String text) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(text)
                .create();
        tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, TIP_DURATION);
    }

    /**
     * Same flow as showErrorTip, showing text only.
     */
    public void showNoIconTip(View view, String text) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(text)
                .create();
        tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, TIP_DURATION);
    }

    /**
     * The isShowing check leaves alone a tip that was never created or has already closed.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
