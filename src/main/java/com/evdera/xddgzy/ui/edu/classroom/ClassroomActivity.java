/*
 * Lists teaching buildings, each with its room count, and opens a detail screen for the tapped
 * building. init fills a fixed list of four ClassroomItem entries, then attaches an adapter that
 * reads that list directly. A tap passes the building's name to ClassroomDetailActivity as its
 * title extra.
 */
package com.evdera.xddgzy.ui.edu.classroom;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.edu.classroom.entity.ClassroomItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_list)
public class ClassroomActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title;
    @ViewById
    ListView list;

    private ClassroomAdapter adapter;

    private ArrayList<ClassroomItem> classroomItems;

    @AfterViews
    void init() {
        // The data comes first because the adapter's getCount reads classroomItems.
        initData();

        adapter = new ClassroomAdapter(this);
        list.setAdapter(adapter);
    }

    /**
     * AndroidAnnotations binds this method to the list's item clicks. It passes the object the
     * adapter's getItem returns for the tapped position, here a ClassroomItem.
     */
    @ItemClick
    void listItemClicked(ClassroomItem item){
        // The generated intent builder puts the building name into the title extra, which the
        // detail screen uses as its title.
        startActivity(ClassroomDetailActivity_.intent(this).title(item.getBuildingNm()).get());
    }
    /**
     * Building ids run from 1 to 4 in list order, but the adapter displays only the name and the
     * room count.
     */
    void initData() {
        classroomItems = new ArrayList<ClassroomItem>();

        ClassroomItem item1 = new ClassroomItem();
        item1.setBuildingId(1);
        item1.setBuildingNm("南校区\t第一教学楼");
        item1.setRoomCount(4);


        ClassroomItem item2 = new ClassroomItem();
        item2.setBuildingId(2);
        item2.setBuildingNm("西校区\t第一教学楼");
        item2.setRoomCount(10);


        ClassroomItem item3 = new ClassroomItem();
        item3.setBuildingId(3);
        item3.setBuildingNm("东校区\t第一教学楼");
        item3.setRoomCount(4);


        ClassroomItem item4 = new ClassroomItem();
        item4.setBuildingId(4);
        item4.setBuildingNm("北校区\t第一教学楼");
        item4.setRoomCount(10);

        classroomItems.add(item1);
        classroomItems.add(item2);
        classroomItems.add(item3);
        classroomItems.add(item4);
    }

    public class ClassroomAdapter extends BaseAdapter {
        private Context context;

        public ClassroomAdapter(Context con) {
            this.context = con;
        }

        @Override
        public int getCount() {
            return classroomItems.size();
        }

        @Override
        public Object getItem(int position) {
            return classroomItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassroomItem item = classroomItems.get(position);
            // Recycled rows are reused as they are. No holder is stored, so both text views are
            // looked up again on every call.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_class_room, null);
            TextView mainTitle = (TextView) convertView.findViewById(R.id.title);
            TextView roomCount = (TextView) convertView.findViewById(R.id.roomCount);

            mainTitle.setText(item.getBuildingNm());
            // The room count sits between fixed prefix and suffix text; a count of 10 shows the
            // number 10 inside that text.
            roomCount.setText("总共有" + item.getRoomCount() + "间");
            return convertView;
        }
    }
}
