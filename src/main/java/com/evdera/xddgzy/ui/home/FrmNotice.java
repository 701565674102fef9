/*
 * Tab fragment drawn from the fragment_waiting layout; it holds injected service and personal
 * beans, and its updateForShow does nothing when shown.
 */
package com.evdera.xddgzy.ui.home;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseFragment;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_waiting)
public class FrmNotice extends BaseFragment implements OnTabChangeListener {

    @Bean
    GZService service;
    @Bean
    Personal personal;


    @Override
    public void updateForShow() {
    }
}
