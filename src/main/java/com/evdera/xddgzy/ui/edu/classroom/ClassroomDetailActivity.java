/*
 * Shows, for one building, whether each room is free or occupied in each class period, split
 * across morning, afternoon and night tabs. init builds three fixed lists of ClassroomState,
 * attaches one shared adapter and registers the tab listener. On each tab change the listener
 * swaps the adapter's list and relabels the period headers. Morning and afternoon have four
 * periods and night has three, so for night the fourth header and the fourth state button are
 * hidden.
 */
package com.evdera.xddgzy.ui.edu.classroom;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.edu.classroom.entity.ClassroomState;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EActivity(R.layout.activity_classrom_detail)
public class ClassroomDetailActivity extends BaseActivity {

    /**
     * Label resources for the period headers. The AM and PM arrays hold four entries to match the
     * four time views; the night array holds three.
     */
    private static final int[] TIME_AM_LABEL = {R.string.am_time1, R.string.am_time2, R.string.am_time3, R.string.am_time4};
    private static final int[] TIME_PM_LABEL = {R.string.pm_time1, R.string.pm_time2, R.string.pm_time3, R.string.pm_time4};
    private static final int[] TIME_NIGHT_LABEL = {R.string.night_time1, R.string.night_time2, R.string.night_time3};

    private ClassroomAdapter adapter;

    @Extra
    String title;
    @ViewById
    Toolbar toolbar;
    /**
     * The four period header views in id order. The tab listener indexes the AM and PM label
     * arrays by position in this list, so it must not hold more than four views.
     */
    @ViewsById({R.id.time1, R.id.time2, R.id.time3, R.id.time4})
    List<TextView> times;
    @ViewById
    ListView listView;
    @ViewById
    RadioGroup tabsGroup;

    private ArrayList<ClassroomState> classroomStatesAM;
    private ArrayList<ClassroomState> classroomStatesPM;
    private ArrayList<ClassroomState> classroomStatesNight;

    /**
     * Besides the three tab ids, this handler also receives -1 from clearCheck, which matches no
     * case and changes nothing.
     */
    private final RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.tabAm:
                case R.id.tabPm:
                    boolean isAm = checkedId == R.id.tabAm;
                    adapter.setData(isAm ? classroomStatesAM : classroomStatesPM);
                    for (int i = 0; i < times.size(); i++) {
                        times.get(i).setText(isAm ? TIME_AM_LABEL[i] : TIME_PM_LABEL[i]);
                        // Visibility is set again here because the night tab hides the fourth
                        // header, and it must reappear when the user switches back.
                        times.get(i).setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.tabNight:
                    adapter.setData(classroomStatesNight);
                    times.get(0).setText(TIME_NIGHT_LABEL[0]);
                    times.get(1).setText(TIME_NIGHT_LABEL[1]);
                    times.get(2).setText(TIME_NIGHT_LABEL[2]);
                    // The night label array has only three entries, so the fourth header is hidden
                    // instead of relabelled.
                    times.get(3).setVisibility(View.GONE);
                    break;
            }
        }
    };

    @AfterViews
    void init() {
        // The building name received in the title extra becomes the screen title.
        setTitle(title);

        classroomStatesAM = new ArrayList<ClassroomState>();
        classroomStatesPM = new ArrayList<ClassroomState>();
        classroomStatesNight = new ArrayList<ClassroomState>();

        ClassroomState state1 = new ClassroomState();
        state1.setRoomIndex("101");
        // Each state array holds one entry per period, where 0 means free and any other value
        // means occupied. Morning and afternoon rooms have four entries; night rooms have three.
        state1.setStates(new int[]{0, 1, 0, 1});
        ClassroomState state2 = new ClassroomState();
        state2.setRoomIndex("102");
        state2.setStates(new int[]{0, 1, 1, 1});
        ClassroomState state3 = new ClassroomState();
        state3.setRoomIndex("103");
        state3.setStates(new int[]{0, 1, 1, 1});
        ClassroomState state4 = new ClassroomState();
        state4.setRoomIndex("104");
        state4.setStates(new int[]{0, 1, 1, 1});
        ClassroomState state5 = new ClassroomState();
        state5.setRoomIndex("105");
        state5.setStates(new int[]{0, 1, 1, 1});

        ClassroomState state7 = new ClassroomState();
        state7.setRoomIndex("101");
        state7.setStates(new int[]{0, 1, 1});
        ClassroomState state8 = new ClassroomState();
        state8.setRoomIndex("102");
        state8.setStates(new int[]{1, 0, 1});

        classroomStatesAM.add(state1);
        classroomStatesAM.add(state2);
        classroomStatesAM.add(state3);
        classroomStatesAM.add(state4);
        classroomStatesAM.add(state5);

        // The PM list reuses the first four AM objects, so it shows the same states as AM without
        // room 105.
        classroomStatesPM.add(state1);
        classroomStatesPM.add(state2);
        classroomStatesPM.add(state3);
        classroomStatesPM.add(state4);

        classroomStatesNight.add(state7);
        classroomStatesNight.add(state8);

        adapter = new ClassroomAdapter();
        listView.setAdapter(adapter);

        tabsGroup.setOnCheckedChangeListener(tabChangeListener);
        // check on a button that is already checked does not fire the listener. Clearing first
        // makes check(R.id.tabAm) always trigger it and load the morning data and labels.
        tabsGroup.clearCheck();
        tabsGroup.check(R.id.tabAm);
    }

    /**
     * Adapter whose backing list is replaced on each tab change; it starts with no list.
     */
    public class ClassroomAdapter extends BaseAdapter {
        private ArrayList<ClassroomState> datas;

        public void setData(ArrayList<ClassroomState> data_) {
            this.datas = data_;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData the list is null, so the adapter reports zero rows and
            // shows nothing.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas != null ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassroomState item = datas.get(position);
            int[] states = item.getStates();
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_classroom_state, null);

            TextView roomIndex = (TextView) convertView.findViewById(R.id.roomIndex);
            Button state1 = (Button) convertView.findViewById(R.id.state1);
            Button state2 = (Button) convertView.findViewById(R.id.state2);
            Button state3 = (Button) convertView.findViewById(R.id.state3);
            Button state4 = (Button) convertView.findViewById(R.id.state4);

            roomIndex.setText(item.getRoomIndex());
            // For each period, 0 shows the free text on a disabled button, and any other value
            // shows the occupied text on an enabled button. For example, night room 102 with
            // states 1, 0, 1 gets enabled, disabled and enabled buttons, and its fourth button is
            // hidden.
            try {
                state1.setText(states[0] == 0 ? "空闲" : "占用");
                state1.setEnabled(states[0] == 0 ? false : true);
                state2.setText(states[1] == 0 ? "空闲" : "占用");
                state2.setEnabled(states[1] == 0 ? false : true);
                state3.setText(states[2] == 0 ? "空闲" : "占用");
                state3.setEnabled(states[2] == 0 ? false : true);
                // Both branches set the fourth button's visibility, so a row recycled from another
                // tab always ends up correct.
                if (states.length == 4) {
                    state4.setText(states[3] == 0 ? "空闲" : "占用");
                    state4.setEnabled(states[3] == 0 ? false : true);
                    state4.setVisibility(View.VISIBLE);
                } else {
                    state4.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("","error...........................");
            }
            return convertView;
        }
    }

}
