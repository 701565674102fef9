/*
 * Shows the images in currentlist as a horizontal strip and reports the user's choice to a
 * listener set with setOnPickThumbListener. Tapping an image reports its absolute path, and
 * tapping the root view reports null. The camera and gallery buttons report action 0 or 1. Each
 * callback is skipped when no listener has been set.
 */
package com.evdera.xddgzy.ui.info;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseFragment;
import com.evdera.xddgzy.ui.info.adapter.HListAdapter;
import com.evdera.xddgzy.ui.picshow.bean.ImgStateInfo;
import com.evdera.xddgzy.utils.view.hlv.HorizontalVariableListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_thumbnail)
public class ThumbFragment extends BaseFragment implements HorizontalVariableListView.OnItemClickedListener
{

    private OnPickThumbListener listener;
    private HListAdapter mAdapter;
    @FragmentArg
    ArrayList<ImgStateInfo> currentlist;
    @ViewById
    HorizontalVariableListView hlist;
    @ViewById
    View thumbRoot;

    public void setOnPickThumbListener(OnPickThumbListener listener)
    {
        this.listener = listener;
    }

    @AfterViews
    void init()
    {
        // The adapter draws null entries of currentlist as dividers with the second layout and
        // non-null entries as image tiles.
        mAdapter = new HListAdapter(activity, R.layout.item_hlv_view, R.layout.item_hlv_divider, currentlist);

        hlist.setAdapter(mAdapter);

        hlist.setSelectionMode(HorizontalVariableListView.SelectionMode.Multiple);

        hlist.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        hlist.setGravity(Gravity.CENTER);

        hlist.setOnItemClickedListener(this);

        // The first entry is marked as selected when the strip is first shown.
        hlist.setSelectedPosition(0, false);
    }


    @Click({R.id.fromCamera, R.id.fromGalary})
    void fromOtherClicked(View v)
    {
        if (listener != null)
        {
            // The camera button maps to 0, and the other bound button, the gallery, maps to 1.
            listener.onPickFromOther(v.getId() == R.id.fromCamera ? 0 : 1);
        }
    }

    @Click
    void thumbRootClicked()
    {
        if (listener != null)
        {
            // Passes null as the path, which separates a tap on the root from a tap on an image.
            listener.onPickThumb(null);
        }
    }

    @Override
    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (listener != null)
        {

            listener.onPickThumb(currentlist.get(position).getAbsPath());
        }
        // Returns true to report the click as handled.
        return true;
    }


    public interface OnPickThumbListener
    {
        void onPickThumb(String path);

        void onPickFromOther(int action);
    }

}
