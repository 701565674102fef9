package com.evdera.xddgzy.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;

/**
 * Base fragment: the host activity and the child fragment manager, and event bus registration
 * while resumed, as in BaseActivity.
 */
public class BaseFragment extends Fragment {
    protected Activity activity;
    protected FragmentManager childFmgr;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws a ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
        childFmgr = getChildFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so events posted while paused never reach this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the register in onResume. Without it, the bus keeps the fragment after it leaves
        // the screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Catch-all handler that subclasses override with typed event handlers.
     */
    public void onEventMainThread(Object event) {

    }
}
