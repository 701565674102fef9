/*
 * Shows a club screen whose module list hands the chosen intents back to this activity to launch.
 * After the views are injected, the activity registers itself as the list's listener and then asks
 * the list to fetch its module data.
 */
package com.evdera.xddgzy.ui.edu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.edu.view.ClubModuleRecyclerView;
import com.evdera.xddgzy.ui.edu.view.ModuleRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club)
public class ClubActivity extends BaseActivity implements ModuleRecyclerView.OnGoIntentListener {

    @ViewById
    ClubModuleRecyclerView clubModuleView;

    @ViewById
    ViewGroup headPanel;
    @ViewById
    View infoPanel;
    @ViewById
    ImageView avatar;
    @ViewById
    TextView name;
    @ViewById
    TextView detail;
    @Bean
    Personal personal;

    @AfterViews
    void init() {
        // The listener is set before the data request, so every intent the list produces reaches
        // gotoIntent.
        clubModuleView.setOnGoIntentListener(this);
        clubModuleView.getModulData();
    }

    @Override
    public void gotoIntent(Intent intent) {
        // A null intent from the list is ignored rather than passed to startActivity.
        if (null != intent)
        startActivity(intent);
    }

}
