/*
 * Home-screen fragment with three pagers: an ad banner, a grid of module shortcuts and two tabs of
 * hotspot news. init builds all views empty. loadData then sends an index request and a banner
 * request and remembers both request strings. onEventMainThread accepts only results whose request
 * matches one of them and fills the views. The datas field marks progress: while it is null,
 * pull-to-refresh works at the top of the scroll and updateForShow loads data. Once the index has
 * loaded, refresh is turned off and data is only reloaded when the login state differs from the
 * one read in initData.
 */
package com.evdera.xddgzy.ui.home;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.entity.ADItem;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.ui.BaseFragment;
import com.evdera.xddgzy.ui.adapter.VpAdapter;
import com.evdera.xddgzy.ui.home.entity.DataIndex;
import com.evdera.xddgzy.ui.home.entity.HolderClickListener;
import com.evdera.xddgzy.ui.home.entity.Mould;
import com.evdera.xddgzy.ui.home.entity.NewsHolder;
import com.evdera.xddgzy.ui.home.entity.ShowHolder;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.ui.picshow.bean.ImgBaseInfo;
import com.evdera.xddgzy.utils.Utils;
import com.evdera.xddgzy.utils.view.CircleIndicator;
import com.evdera.xddgzy.utils.view.SquareView;
import com.evdera.xddgzy.view.ModuleItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

@EFragment(R.layout.fragment_home)
public class FrmHome extends BaseFragment implements OnTabChangeListener, SquareView.OnItemClickedListener {

    private static final int NUM_SHOW = 6;

    @ViewById
    SwipeRefreshLayout swiper;
    @ViewById
    ScrollView scrollView;
    @ViewById
    ViewPager vpAd,vpHot,vpMould;
    @ViewById
    View adPanel,hotPanel,viewLoading;
    @ViewById
    CircleIndicator indicatorAd;
    @ViewById
    CircleIndicator indicatorMould;
    @ViewById
    TabLayout hotTabs;

    private SquareView sv;
    /**
     * Index result with one entry per hotspot tab. It stays null until a reply with exactly two
     * entries arrives.
     */
    private List<DataIndex> datas;
    /**
     * Both pages are inflated from the same layout. Each child of a page becomes one NewsHolder.
     */
    private ViewGroup viewSchool,viewFourm;
    private VpAdapter picAdapter, hotspotAdapter;
    private ArrayList<NewsHolder> newsHolders1, newsHolders2;
    private ArrayList<ShowHolder> showHolders;
    private boolean isLogin;

    /**
     * The last request strings sent. Replies are matched to this fragment by comparing against
     * them.
     */
    private String reqStr, reqAD;

    @Bean
    Personal personal;
    @Bean
    Tip tip;

    @Bean
    GZService service;

    @AfterViews
    void init() {
        // initData must run first, because the later setup steps use the adapters, holder lists
        // and page views it creates.
        initData();
        setupSwiper();
        setupAD();
        setupMoudle();
        setupHotspot();
    }

    @Click
    void viewErrorClicked(){
        loadData();
    }

    private void loadData() {
        // For example, userid "42" gives {"userid":"42"}. A null userid is formatted by
        // String.format as the text null.
        reqStr = String.format("{\"userid\":\"%s\"}", personal.getUserid());
        service.getIndex(reqStr);
        reqAD = "{}";
        service.getBanner(reqAD);
    }

    private void initData() {
        isLogin = personal.isLogined();
        showHolders = new ArrayList<>();
        newsHolders1 = new ArrayList<>();
        newsHolders2 = new ArrayList<>();
        picAdapter = new VpAdapter();
        hotspotAdapter = new VpAdapter();

        // The page views start with no parent until the hotspot pager adopts them.
        viewSchool = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_school_news, null);
        viewFourm = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_school_news, null);
    }

    private void setupSwiper() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Before the index loads, pull-to-refresh is enabled only at scroll
                        // position 0, so a downward drag in the middle of the page scrolls
                        // instead. After loading it stays disabled.
                        if (datas == null)
                            swiper.setEnabled(scrollView.getScrollY() == 0);
                        else
                            swiper.setEnabled(false);
                    }
                });
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void setupMoudle() {
        List<Mould> ms = DataTest.getMoulds(activity);
        ArrayList<View> moulds = new ArrayList<>();
        SquareView sv1 = new SquareView(activity);
        SquareView sv2 = new SquareView(activity);
        int padding = Utils.dip2px(activity, 12);
        sv1.setColumns(4);
        sv1.setPadding(padding, 0);
        sv1.setOnItemClickedListener(this);
        sv2.setColumns(4);
        sv2.setPadding(padding, 0);
        sv2.setOnItemClickedListener(this);
        // Modules 0 to 7 fill the first four-column page and any further modules go to a second
        // page. The second page is added only if it received a child.
        for (int j = 0; j < ms.size(); j++) {
            ModuleItem v = new ModuleItem(activity);
            v.setModuleIcon(ms.get(j).getPicresid());
            v.setModuleNm(ms.get(j).getTitle());
            v.setTag(ms.get(j));
            if (j < 8) {
                sv1.addView(v);
            } else {
                sv2.addView(v);
            }
        }
        moulds.add(sv1);
        if (sv2.getChildCount() != 0)
            moulds.add(sv2);
        VpAdapter mouldAdapter = new VpAdapter();
        mouldAdapter.setList(moulds);
        vpMould.setAdapter(mouldAdapter);
        indicatorMould.setViewPager(vpMould);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The pager height comes from the first page, so a second page is shown at that same
        // height.
        vpMould.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth, sv1.getSVHeight()));
    }

    private void setupAD() {
        // The banner stays hidden until a non-empty banner reply arrives.
        adPanel.setVisibility(View.GONE);
        vpAd.setAdapter(picAdapter);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer division happens before the multiplication. For example, width 1080 gives 135*3
        // = 405, and width 1081 also gives 405.
        int vpHeight = screenWidth/8*3;
        vpAd.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, vpHeight));
    }

    private void updateAD(List<ADItem> ads) {
        // An empty or null list hides the panel. The reply handler only calls this with a
        // non-empty list.
        if (ads == null || ads.size() == 0) {
            adPanel.setVisibility(View.GONE);
        } else {
            ArrayList<View> images = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                ImageView v = new ImageView(activity);
                // The grey background shows until ImageLoader fills the image.
                v.setBackgroundColor(Color.parseColor("#dddddd"));
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The ADItem is kept on the view as its tag so that the shared click handler can
                // read back its title and URL.
                v.setTag(ads.get(i));
                images.add(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ADItem item = (ADItem) v.getTag();
                        H5ShowActivity_.intent(activity)
                                .title(item.getTitle())
                                .url(item.getUrl())
                                .type(H5ShowActivity.MENU_TYPE_NULL)
                                .start();
                    }
                });
                ImageLoader.getInstance().displayImage(ads.get(i).getPhoto(), v);
            }
            picAdapter.setList(images);
            indicatorAd.setViewPager(vpAd);
            adPanel.setVisibility(View.VISIBLE);
        }

    }

    private void setupTabOther(ViewGroup viewSchool, ArrayList<NewsHolder> holders) {
        int chilecount = viewSchool.getChildCount();
        for (int i = 0; i < chilecount; i++) {
            // Each holder wraps one child row, and a click that carries a null item opens nothing.
            holders.add(new NewsHolder(viewSchool.getChildAt(i))
                    .setListener(new HolderClickListener() {

                        @Override
                        public void onHolderItemClicked(DataInforItem dataFourm) {
                            if(dataFourm!=null)
                            startActivity(ContentActivity_.intent(activity).item(dataFourm).get());
                        }
                    }));
        }
    }

    private void updateTabOther(DataIndex data, ArrayList<NewsHolder> holders) {
        //处理其他板块
        ArrayList<DataInforItem> dataFourms = data.getList();
        if (dataFourms != null) {
            // Rows are filled pairwise up to the shorter of the holders and the items. With 5
            // holders and 3 items, holders 0 to 2 get data and holders 3 and 4 keep whatever they
            // showed before.
            for (int i = 0; i < holders.size() && dataFourms.size() >= i + 1; i++) {
                holders.get(i).setData(dataFourms.get(i));
            }
        }
    }

    private void setupHotspot() {
        ArrayList<View> hots = new ArrayList<>();
        setupTabOther(viewSchool, newsHolders1);
        hots.add(viewSchool);
        setupTabOther(viewFourm, newsHolders2);
        hots.add(viewFourm);
        hotspotAdapter.setList(hots);
        // A limit of 2 keeps both news pages alive, so switching tabs does not recreate them.
        vpHot.setOffscreenPageLimit(2);
        vpHot.setAdapter(hotspotAdapter);
        hotTabs.setupWithViewPager(vpHot);
        hotTabs.getTabAt(0).select();
        // The second tab gets a custom view inflated from tab_layout, and its title text is copied
        // from the tab.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).
                inflate(R.layout.tab_layout, hotTabs, false);
        TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
        TabLayout.Tab tab = hotTabs.getTabAt(1);
        tabTextView.setText(tab.getText());
        tab.setCustomView(relativeLayout);

    }

    private void updataHotspotTab(String[] tags) {
        assert tags.length == 2;
        // The tags are the case names of the two index entries, in the same order as the pages.
        viewSchool.setTag(tags[0]);
        viewFourm.setTag(tags[1]);

        hotPanel.setVisibility(View.VISIBLE);
        hotTabs.setupWithViewPager(vpHot);
        hotTabs.getTabAt(0).select();
    }


    private void pareImgs(List<DataInforItem> data){
        ObjectMapper objectMapper = new ObjectMapper();
        JavaType type = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, ImgBaseInfo.class);
        for(DataInforItem item : data){
            try {
                ArrayList<ImgBaseInfo> lst = objectMapper.readValue(item.getPhoto(), type);
                item.setImgs(lst);
            }catch (Exception ex){
                item.setImgs(null);
            }
        }
    }

    @Override
    public void OnItemClicked(int position, View view) {
        // Only module tiles react. The Mould was stored as the tile's tag in setupMoudle, and a
        // tile without a Mould or Intent does nothing.
        if (view instanceof ModuleItem) {
            Mould mould = ((Mould) view.getTag());
            if (mould != null && mould.getIntent() != null) {
                startActivity(mould.getIntent());
            }
        }
    }

    public void onEventMainThread(ResultTmp<List> event) {
        // Either matching reply stops the refresh indicator, whether it succeeded or not.
        if (event.getReq().equals(reqStr) || event.getReq().equals(reqAD)) {
            swiper.setRefreshing(false);
            if (event.getStatus().getSucceed() != 1) {
                tip.ShowShort("请求失败");
            } else {
                if (reqStr.equals(event.getReq())) {
                    //更新数据
                    if (event.getData() != null && event.getData().size() == 2) {
                        datas = event.getData();
                        // The first successful index load switches pull-to-refresh off for good,
                        // overriding the scroll listener.
                        swiper.setEnabled(false);
                        String[] tags = new String[]{datas.get(0).getCasename(),datas.get(1).getCasename()};
                        updataHotspotTab(tags);
                        updateTabOther(datas.get(0), newsHolders1);
                        updateTabOther(datas.get(1), newsHolders2);
                        viewLoading.setVisibility(View.GONE);
                    } else {
                        tip.ShowShort("请求失败");
                    }
                } else if (reqAD.equals(event.getReq())) {
                    // This local list shadows the datas field, so a banner reply never changes the
                    // loaded-index state.
                    List<ADItem> datas = event.getData();
                    if (datas != null && datas.size() != 0) {
                        updateAD(datas);
                    }
                }
            }
        }
    }

    @Override
    public void updateForShow() {
        if (datas == null) {
            // On first show the indicator and the load are posted to the swiper's queue, so they
            // run after the current call returns.
            swiper.post(new Runnable() {
                @Override
                public void run() {
                    swiper.setRefreshing(true);
                    loadData();
                }
            });
        } else {
            // After a successful load, a reload happens only when the login state differs from the
            // value captured in initData.
            if (personal.isLogined() != isLogin) {
                loadData();
            }
        }
    }
}
