/*
 * Loads the module list in a background call to the service and shows it as a clickable grid. The
 * reply comes back on the main thread through the event bus and is kept only if it carries the
 * request string this view sent. A non-null list replaces the held modules and rebuilds the
 * adapter. A null list shows the empty view and asks again, so requests repeat about once a second
 * until data arrives.
 */
package com.evdera.xddgzy.ui.edu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.WebActivity_;
import com.evdera.xddgzy.ui.edu.entity.EduModule;
import com.evdera.xddgzy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class ClubModuleRecyclerView extends ModuleRecyclerView {
    @Bean
    GZService service;

    public ClubModuleRecyclerView(Context context) {
        super(context);
    }

    public ClubModuleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClubModuleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private List<EduModule> eduMoulds = new ArrayList<>();

    @Override
    protected void setupModule() {
        setAdapter(new EduHomeAdapter(eduMoulds));
        super.setupModule();
    }

    @Background(delay = 1000)
    void getModule() {
        // With a screen type of 2 this yields {"type":"2"}, which is the text each reply is later
        // compared with.
        reqStr = String.format("{\"type\":\"%d\"}", Utils.getScreenType(GZ.DM.density));
        service.getEduModules(reqStr);
    }

    @Override
    void onModuleItemClick(int position) {
        EduModule eduModule = eduMoulds.get(position);
        if (listener == null || eduModule == null) {
            return;
        }
        // The site root and the module path are joined as they are, with no separator added
        // between them.
        String mUrl = GZ.Config.getSite_url() + eduModule.getUrl();
        listener.gotoIntent(WebActivity_.intent(getContext()).title(eduModule.getName()).url(mUrl).get());
    }

    public void onEventMainThread(ResultTmp<List<EduModule>> result) {
        if (result.getReq().equals(reqStr)) {
            List<EduModule> moulds = result.getData();
            if (moulds != null) {
                eduMoulds.clear();
                eduMoulds.addAll(moulds);
                setupModule();
            } else {
                showEmptyView();
                getModule();
            }
        }
    }
}
