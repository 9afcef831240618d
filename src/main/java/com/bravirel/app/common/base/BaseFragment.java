package com.bravirel.app.common.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: progress dialog of its screen, and loading / load-failed views laid over a root
 * view of the fragment.
 */
public class BaseFragment extends Fragment {

    private View stateView;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showProgressDialog(String msg) {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().showProgressDialog(msg);
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().dismissProgressDialog();
        }
    }

    public void showLoadingView(View root, String msg) {
        hideLoadingView(root);
        if (root instanceof ViewGroup) {
            stateView = StateViews.loading(root.getContext(), msg);
            ((ViewGroup) root).addView(stateView);
        }
    }

    public void hideLoadingView(View root) {
        if (stateView != null) {
            StateViews.remove(stateView);
            stateView = null;
        }
    }

    public void showLoadFailView(View root, String msg, View.OnClickListener retryListener) {
        hideLoadingView(root);
        if (root instanceof ViewGroup) {
            stateView = StateViews.failed(root.getContext(), msg, retryListener);
            ((ViewGroup) root).addView(stateView);
        }
    }
}
