/*
 * Base for the app's fragments. onCreateView inflates the subclass layout, binds ButterKnife and
 * calls init each time a view is built, while initKotlinWidget runs only on the first
 * onViewCreated. It offers the same loading and tip dialogs as BaseActivity: tips are dismissed
 * after BaseActivity.TIP_DURATION ms, and both dialogs are cancelled in onDestroy.
 */
package com.drareren.xiumiedit.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * @description: base Fragment
 */

public abstract class BaseFragment extends QMUIFragment {

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    protected abstract int getLayoutId();

    protected void init() {

    }

    @Override
    protected View onCreateView() {
        // The layout is inflated with a null parent, so the layout_ attributes on its root element
        // are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        // init runs before the view is returned, so it cannot rely on anything done in
        // onViewCreated.
        init();
        return view;
    }

    protected void initKotlinWidget() {
    }

    /**
     * Turns false after the first onViewCreated, so a recreated view does not run initKotlinWidget
     * again.
     */
    private boolean isFirst = true;

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        //首次创建视图时初始化kotlin widget
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    @Override
    public void onDestroy() {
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

    /**
     * An earlier loading dialog is not dismissed here. The field is simply replaced, so
     * hideLoading and onDestroy act only on the latest dialog.
     */
    public void showLoading(String msg) {
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The same replacement applies to tips: an earlier tip still showing is not dismissed here.
     * The posted dismissal acts on whichever tip the field holds when it runs.
     */
    public void showErrorTip(View view, String text) {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(text)
                .create();
        tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
    }

    public void showSuccessTip(View view, String text) {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(text)
                .create();
        tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
    }

    public void showNormalTip(View view, String text) {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(text)
                .create();
        tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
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
