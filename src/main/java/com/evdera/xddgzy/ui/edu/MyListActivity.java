/*
 * Shows a score list in one ListView, mixing term headers with course rows. initData builds a flat
 * list of ListItem entries. Type 0 carries a header String, and type 1 carries a TestVo with a
 * course name and a score. The inner adapter reads that shared list directly and picks a row
 * layout and holder by each item's type, so the data must exist before the adapter is attached.
 */
package com.evdera.xddgzy.ui.edu;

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

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：成绩
 *
 */
@EActivity(R.layout.activity_single_list)
public class MyListActivity extends BaseActivity {

    @ViewById
    ListView list;
    @ViewById
    Toolbar toolbar;
    private MyListAdapter adapter;
    private ArrayList<ListItem> data;

    @AfterViews
    void init() {
        // initData runs first because getCount dereferences data, and data is still null before
        // this call.
        initData();
        toolbar.setTitle("成绩");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
        toolbar.setNavigationOnClickListener(navClicked);

        adapter = new MyListAdapter(this);
        list.setAdapter(adapter);
    }

    /**
     * Order sets what the screen shows: each header precedes the courses of its term. This gives a
     * first-term header, two courses, a second-term header and four courses, eight rows in all.
     */
    private void initData() {
        data = new ArrayList<ListItem>();
        data.add(new ListItem(0, "2014学年\t\t第1学期"));
        data.add(new ListItem(1, new TestVo("道家思想与现代文明", "87")));
        data.add(new ListItem(1, new TestVo("葫芦丝巴乌演奏与欣赏", "60")));
        data.add(new ListItem(0, "2014学年\t\t第2学期"));
        data.add(new ListItem(1, new TestVo("大学英语（4艺体）", "72")));
        data.add(new ListItem(1, new TestVo("中国传统文化", "88")));
        data.add(new ListItem(1, new TestVo("中国审美文化史", "60")));
        data.add(new ListItem(1, new TestVo("六大名著导读", "32")));

    }

    /**
     * Adapter over the outer data list; it keeps the context only to inflate row layouts.
     */
    public class MyListAdapter extends BaseAdapter {

        private Context context;

        public MyListAdapter(Context con) {
            this.context = con;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The item's own type field is the view type, so it must be 0 or 1 to fit the two declared
         * types. ListView only recycles a row into a position of the same type.
         */
        @Override
        public int getItemViewType(int position) {
            ListItem item = data.get(position);
            return item.type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            ListItem item = data.get(position);
            // A row is inflated and its holder stored as the tag only when no recycled view is
            // given. Because recycling follows the view type, a recycled view already carries the
            // holder class that matches this type.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_mylist_title, null);
                        HolderTitle holder1 = new HolderTitle(convertView);
                        convertView.setTag(holder1);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_mylist_content, null);
                        HolderContent holder2 = new HolderContent(convertView);
                        convertView.setTag(holder2);
                        break;
                }
            }

            // The cast of item.content follows the type: a header's content must be a String and a
            // course row's a TestVo. Any other content throws a ClassCastException.
            switch (type) {
                case 0:
                    HolderTitle holder1 = (HolderTitle) convertView.getTag();
                    holder1.title.setText((String) item.content);
                    break;
                case 1:
                    HolderContent holder2 = (HolderContent) convertView.getTag();
                    TestVo vo = (TestVo) item.content;

                    holder2.title.setText(vo.name);
                    holder2.score.setText(vo.score);
                    break;
            }

            return convertView;
        }

        class HolderTitle {
            TextView title;

            HolderTitle(View view) {
                title = (TextView) view.findViewById(R.id.title);
            }
        }

        class HolderContent {
            TextView title;
            TextView score;

            HolderContent(View view) {
                title = (TextView) view.findViewById(R.id.title);
                score = (TextView) view.findViewById(R.id.score);
            }
        }
    }

    /**
     * One list row, where type selects the layout (0 for a header, 1 for a course) and content
     * holds the matching payload.
     */
    public class ListItem {
        public int type;
        public Object content;

        public ListItem(int type, Object content) {
            this.type = type;
            this.content = content;
        }
    }

    /**
     * One course result for a content row; the score is kept as display text, not as a number.
     */
    public class TestVo {

        public TestVo(String _name, String _score) {
            this.name = _name;
            this.score = _score;
        }

        public String name;
        public String score;
    }

}
