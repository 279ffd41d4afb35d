// Stand-in for the EmptyLayout library: loading, empty and error states shown in place of a list or over a view.
package com.quadaren.emptylayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyLayout {

    private final Context mContext;
    private View mMainView;
    private FrameLayout mStateLayout;
    private LinearLayout mLoadingView;
    private TextView mEmptyView;
    private TextView mErrorView;

    public EmptyLayout(Context context) {
        mContext = context;
    }

    public EmptyLayout(Context context, View mainView) {
        this(context);
        setMainView(mainView);
    }

    public void setMainView(View mainView) {
        mMainView = mainView;

        mLoadingView = new LinearLayout(mContext);
        mLoadingView.setOrientation(LinearLayout.VERTICAL);
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.addView(new ProgressBar(mContext));
        mLoadingView.addView(message("Carregando..."));
        mEmptyView = message("Nenhum item encontrado");
        mErrorView = message("Ocorreu um erro");

        mStateLayout = new FrameLayout(mContext);
        mStateLayout.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStateLayout.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStateLayout.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStateLayout.setVisibility(View.GONE);

        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            parent.addView(mStateLayout, parent.indexOfChild(mainView) + 1, mainView.getLayoutParams());
        }
    }

    private TextView message(String text) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    private void show(View state) {
        for (int i = 0; i < mStateLayout.getChildCount(); i++) {
            View child = mStateLayout.getChildAt(i);
            child.setVisibility(child == state ? View.VISIBLE : View.GONE);
        }
        if (mMainView instanceof AdapterView) {
            ((AdapterView<?>) mMainView).setEmptyView(mStateLayout);
        } else {
            mStateLayout.setVisibility(View.VISIBLE);
        }
    }

    public void clear() {
        if (mMainView instanceof AdapterView) {
            ((AdapterView<?>) mMainView).setEmptyView(null);
        }
        mStateLayout.setVisibility(View.GONE);
    }
}
