/*
 * Subclass that carries out what the annotations on SearchStudentAdvFragment ask for. onCreate
 * runs init_ to create the checkbox lists and obtain the Tip and GZService instances, and
 * onCreateView supplies the layout. onViewCreated then fires onViewChanged, which looks up each
 * view, fills the two checkbox lists in layout order, attaches the click and check listeners, and
 * finally calls init. searchCondition is overridden to run the parent's version on the main thread
 * 50 ms later. FragmentBuilder_ creates instances of this subclass carrying arguments.
 */
package com.evdera.xddgzy.gzy.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evdera.xddgzy.GZService_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip_;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchStudentAdvFragment_
        extends SearchStudentAdvFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment; onViewCreated asks it to call onViewChanged on the
     * listeners registered with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView: null before that call and after onDestroyView. findViewById
     * searches only inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ land on it; the
        // earlier notifier is put back after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Gives null while no view exists, so lookups outside the view's lifetime return null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class is kept; otherwise the layout is inflated unattached, since
        // the container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.gz_fragment_adv_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs, so findViewById answers null from here on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both lists start empty here and are filled in onViewChanged.
        cbAddrList = new ArrayList<CheckBox>();
        cbJobList = new ArrayList<CheckBox>();
        // Both helpers come from their getInstance_ methods with the host activity, filling the
        // @Bean fields.
        tip = Tip_.getInstance_(getActivity());
        service = GZService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields and listeners are wired only after the base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Cleared first so a recreated view replaces the boxes instead of adding more. The order
        // of the adds below, box 1 to 3, is the order addJobData and addAddrData fill boxes in.
        cbAddrList.clear();
        cbJobList.clear();
        basePanel = hasViews.findViewById(R.id.basePanel);
        advancePanel = hasViews.findViewById(R.id.advancePanel);
        addrType = (TextView) hasViews.findViewById(R.id.addrType);
        jobType = (TextView) hasViews.findViewById(R.id.jobType);
        {
            CheckBox view = (CheckBox) hasViews.findViewById(R.id.cbAddr1);
            // A box missing from the layout is left out of its list and gets no listener.
            if (view != null) {
                cbAddrList.add(view);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Each address box reports to addrTypeCheckBoxs and each job box to
                        // jobTypeCheckBoxs, including changes made from code through setChecked.
                        SearchStudentAdvFragment_.this.addrTypeCheckBoxs(compoundButton, checked);
                    }
                });
            }
        }
        {
            CheckBox view = (CheckBox) hasViews.findViewById(R.id.cbAddr2);
            if (view != null) {
                cbAddrList.add(view);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SearchStudentAdvFragment_.this.addrTypeCheckBoxs(compoundButton, checked);
                    }
                });
            }
        }
        {
            CheckBox view = (CheckBox) hasViews.findViewById(R.id.cbAddr3);
            if (view != null) {
                cbAddrList.add(view);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SearchStudentAdvFragment_.this.addrTypeCheckBoxs(compoundButton, checked);
                    }
                });
            }
        }
        {
            CheckBox view = (CheckBox) hasViews.findViewById(R.id.cbJob1);
            if (view != null) {
                cbJobList.add(view);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SearchStudentAdvFragment_.this.jobTypeCheckBoxs(compoundButton, checked);
                    }
                });
            }
        }
        {
            CheckBox view = (CheckBox) hasViews.findViewById(R.id.cbJob2);
            if (view != null) {
                cbJobList.add(view);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SearchStudentAdvFragment_.this.jobTypeCheckBoxs(compoundButton, checked);
                    }
                });
            }
        }
        {
            CheckBox view = (CheckBox) hasViews.findViewById(R.id.cbJob3);
            if (view != null) {
                cbJobList.add(view);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SearchStudentAdvFragment_.this.jobTypeCheckBoxs(compoundButton, checked);
                    }
                });
            }
        }
        // Both fields share optionDetailClicked, which chooses the list by view id.
        if (jobType != null) {
            jobType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchStudentAdvFragment_.this.optionDetailClicked(view);
                }
            });
        }
        if (addrType != null) {
            addrType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchStudentAdvFragment_.this.optionDetailClicked(view);
                }
            });
        }
        {
            // Both tabs feed optionChanged; neither tab is kept as a field.
            CompoundButton view = (CompoundButton) hasViews.findViewById(R.id.tabAdvance);
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SearchStudentAdvFragment_.this.optionChanged(compoundButton, checked);
                    }
                });
            }
        }
        {
            CompoundButton view = (CompoundButton) hasViews.findViewById(R.id.tabBase);
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SearchStudentAdvFragment_.this.optionChanged(compoundButton, checked);
                    }
                });
            }
        }
        // init runs last, after every view field above is set, since it hides advancePanel and
        // starts the first request.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SearchStudentAdvFragment> {

        @Override
        public SearchStudentAdvFragment build() {
            SearchStudentAdvFragment_ fragment_ =
                    new SearchStudentAdvFragment_();
            // Arguments gathered by the builder go onto the new fragment before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread no matter which thread posts
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void searchCondition(final String info, final int organizationType) {
        // Each call posts its own runnable. The parent's method runs 50 ms later and skips an
        // empty request string.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchStudentAdvFragment_.super.searchCondition(info, organizationType);
            }
        }, 50);
    }

}
