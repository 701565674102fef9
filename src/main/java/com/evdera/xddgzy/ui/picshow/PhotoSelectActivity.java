/*
 * Screen where the user picks photos from a grid to build a horizontal strip of chosen image
 * paths. On start, the passed-in path list sets each photo's chosen flag, and then both adapters
 * are built. Tapping a grid photo toggles its flag and adds or removes its path in the strip.
 * Tapping a strip item removes it and rebuilds every flag from the strip's data. The OK menu item
 * finishes the screen with the path list as its result.
 */
package com.evdera.xddgzy.ui.picshow;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.picshow.adapter.HListAdapter;
import com.evdera.xddgzy.ui.picshow.adapter.PhotoAdapter;
import com.evdera.xddgzy.ui.picshow.bean.PhotoInfo;
import com.evdera.xddgzy.utils.view.hlv.HorizontalVariableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 图片选择的第二个界面选择上传的图片
 * 底部水平有listview，水平列表上边是显示的各个图片
 */
@EActivity(R.layout.activity_photo_select)
public class PhotoSelectActivity extends BaseActivity {

    private PhotoAdapter photoAdapter;
    //已经选择的图片的集合

    private HListAdapter mAdapter;
    /**
     * Layouts for the strip adapter: the first is inflated for image rows (view type 0), the
     * second for every other view type.
     */
    private static int[] RESID = {R.layout.item_hlv_view, R.layout.item_hlv_divider };

    @ViewById
    HorizontalVariableListView hlist;
    @ViewById
    GridView gridView;
    //在跳转时，提前将已经编辑过图片的数据传过来
    @Extra
    ArrayList<String> currentlist;
    /**
     * Must not be null, because updateGV loops over it with no null check.
     */
    @Extra
    ArrayList<PhotoInfo> photos;
    @Bean
    Tip tip;
    @ViewById
    Toolbar toolbar;

    /**
     * 初始化工作，关联适配器
     */
    @AfterViews
    void init() {
        setTitle("我的相册");
        // A missing extra becomes an empty list, so nothing starts chosen and the strip starts
        // empty.
        currentlist=currentlist==null?new ArrayList<String>():currentlist;
        updateGV(currentlist);
        photoAdapter=new PhotoAdapter(context, photos,gridView);
        gridView.setAdapter(photoAdapter);

        //操作图片的集合初始化，注意这个用现在这一种RESID，
        mAdapter = new HListAdapter(this, RESID[0], RESID[1],currentlist);
        hlist.setAdapter(mAdapter);
        hlist.setSelectionMode(HorizontalVariableListView.SelectionMode.Multiple);
        hlist.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        hlist.setOnItemClickedListener(itemClickedListener);
        hlist.setGravity(Gravity.CENTER);
    }


    @ItemClick
    public void gridViewItemClicked(PhotoInfo clickedItem){
        if ( clickedItem != null) {
            // Deselecting works even if the file is gone; only a new selection checks that the
            // file still exists.
            if (clickedItem.isChoose()){
                //已经选择的图片点击后从选中list移除
                clickedItem.setChoose(false);
                // getPos gives -1 when the path is not in the strip, and then the removal is
                // skipped.
                int index=mAdapter.getPos(clickedItem.getPath_absolute());
                if(index!=-1)
                    mAdapter.remove(index);
            }else{
                // A photo whose file is missing shows a toast and stays unchosen, and the grid is
                // not refreshed.
                if(!new File(clickedItem.getPath_absolute()).exists()){
                    tip.ShowShort("图片已经不存在，这只是个图片预览！");
                    return;
                }
                //未选择的图片点击后加入选中list
                clickedItem.setChoose(true);
                String path=clickedItem.getPath_absolute();
                mAdapter.add(path);
            }
            // Only the tapped cell is redrawn, found by its index in photos.
            photoAdapter.refreshView(photos.indexOf(clickedItem));
        }
    }

    /**
     * 顶部选项菜单按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Puts currentlist into an intent for the folder screen as the OK result; other items go
        // to the base class.
        if (item.getItemId() == R.id.action_ok) {
            //返回已选择的图片路径集合
            setResult(Activity.RESULT_OK,
                    PhotoFolderActivity_.intent(PhotoSelectActivity.this).currentlist(currentlist).get());
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * 根据记录图片选中状态
     */
    private void updateGV( List<String > currentlist){
        // Each photo is cleared first, then set if its absolute path equals any entry; e.g. photos
        // A, B, C with list [B] leave only B chosen.
        for(PhotoInfo phf:photos){
            phf.setChoose(false);
            for(String path:currentlist){
                if(path.equals(phf.getPath_absolute())){
                    phf.setChoose(true);
                }
            }
        }
    }

    /**
     * 水平的listView的点击函数
     */
    private final HorizontalVariableListView.OnItemClickedListener itemClickedListener = new HorizontalVariableListView.OnItemClickedListener() {
        @Override
        public boolean onItemClick(AdapterView<?> parent, final View view,final int position, long id) {
            // After the removal, every grid flag is recomputed from the strip's remaining data and
            // the whole grid is redrawn, because only a strip position, not a grid index, is at
            // hand.
            mAdapter.remove(position);
            updateGV(mAdapter.getListData());
            photoAdapter.notifyDataSetChanged();
            return true;
        }
    };
}
