/*
 * Lists StudentInfoItem records in an UltimateRecyclerView and, when selection is enabled, lets
 * the user tick rows into selectList. Every holder's checkbox shares one listener, which reads the
 * bound item from the checkbox tag, flips its selected flag, updates selectList and redraws.
 * onBindViewHolder sets the onBind flag around its own setChecked call, so restoring a row's state
 * does not reach that listener. setSelectEnable and showState toggle the checkbox and the
 * employment label for rows bound afterwards. setDatas, insert, clear and remove change the held
 * lists in place.
 */
package com.evdera.xddgzy.gzy.ui.admin.adpter;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.admin.entity.StudentInfoItem;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class StudentListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    protected int mDuration = 300;
    protected Interpolator mInterpolator = new LinearInterpolator();
    protected int mLastPosition = 5;
    protected boolean isFirstOnly = true;
    protected List<StudentInfoItem> studentList;
    /**
     * Items the user checked, in the order they were checked; only the checkbox listener, remove
     * and clear change it.
     */
    protected List<StudentInfoItem> selectList;
    /**
     * True only while onBindViewHolder restores a checkbox; the listener ignores changes during
     * that time.
     */
    private boolean onBind;
    private final CompoundButton.OnCheckedChangeListener selectChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (onBind)
                return;
            Object object = buttonView.getTag();
            // An untagged checkbox has never been bound with selection on, so there is no item to
            // change.
            if (object == null) return;
            StudentInfoItem infoItem = (StudentInfoItem) object;
            infoItem.setSelected(isChecked);
            notifyDataSetChanged();
            if (isChecked) {
                // Each check appends one entry, and each uncheck removes one occurrence.
                selectList.add(infoItem);
            } else {
                if (selectList.contains(infoItem))
                    selectList.remove(infoItem);
            }
        }
    };
    /**
     * Both start false: checkboxes stay hidden and the state label stays untouched until the
     * setters are called and rows rebind.
     */
    private boolean isEanble = false;
    private boolean showState = false;

    public StudentListAdapter(List<StudentInfoItem> studentList) {

        this.studentList = studentList;
        selectList = new ArrayList<>();
    }

    public void setDatas(List<StudentInfoItem> datas) {
        studentList.addAll(datas);
        notifyDataSetChanged();
    }

    public void setSelectEnable(boolean enable) {
        isEanble = enable;
    }

    public void showState(boolean enable) {
        showState = enable;
    }

    public List<StudentInfoItem> getSelectList() {
        // Returns the live list, so any changes the caller makes show up in the adapter's
        // selection.
        return selectList;
    }

    public void insert(StudentInfoItem item, int position) {
        insert(studentList, item, position);
    }

    public void clear() {
        clear(studentList);
        // The selected flags on the cleared items are left as they were.
        selectList.clear();
    }

    /**
     * Only takes the given items out of the selection and unchecks them; the shown rows in
     * studentList stay as they are.
     */
    public void remove(List<StudentInfoItem> removeitem) {
        for (StudentInfoItem item : removeitem) {
            item.setSelected(false);
        }
        selectList.removeAll(removeitem);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Passes only positions that have a list entry: a header plus 5 students accepts positions
        // 1 to 5 as indexes 0 to 4.
        if (position < getItemCount() && (customHeaderView != null ? position <= studentList.size() : position < studentList.size()) && (customHeaderView == null || position > 0)) {
            StudentInfoItem item = studentList.get(customHeaderView != null ? position - 1 : position);
            if (item == null)
                return;

            StudentViewHolder itemHolder = (StudentViewHolder) holder;
            itemHolder.studentNameTv.setText(item.getBase_name());
            itemHolder.classNameTv.setText("班级：" + item.getBase_class() + "\n专业：" + item.getBase_major());
            itemHolder.scoreTv.setText("综合评分：" +"良好");
            // Gender 0 shows the male label and any other value female; below, state 0 shows not
            // employed and any other value employed.
            itemHolder.sexTv.setText("性别：" + (item.getBase_gender() == 0 ? "男" : "女"));
            // When showState is off, the label is not written, so it keeps the layout text or the
            // text from an earlier bind of this holder.
            if (showState) {
                itemHolder.stateTv.setText(item.getState()==0?"未就业":"已就业");
            }
            if (isEanble) {
                // setChecked fires the shared listener, so the flag must be set before it and
                // cleared after. Otherwise the bind would toggle the item, edit selectList and
                // call notifyDataSetChanged in the middle of a bind.
                onBind = true;
                itemHolder.selectCb.setVisibility(View.VISIBLE);
                itemHolder.selectCb.getParent().requestDisallowInterceptTouchEvent(true);
                itemHolder.selectCb.setChecked(item.isSelected());
                // The tag is set after setChecked, so during that call it can still point to the
                // item this recycled holder showed before; this is another reason for the onBind
                // guard.
                itemHolder.selectCb.setTag(item);
                onBind = false;
            }
        }

        // While isFirstOnly holds, a position animates only when it is above mLastPosition, which
        // then moves up to it; for example, 9 animates once and a later rebind of 9 clears.
        if (isFirstOnly && position <= mLastPosition) {
            ViewHelper.clear(holder.itemView);
        } else {
            for (Animator anim : getAdapterAnimations(holder.itemView, AdapterAnimationType.ScaleIn)) {
                anim.setDuration(mDuration).start();
                anim.setInterpolator(mInterpolator);
            }
            mLastPosition = position;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return studentList.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // 为item加载布局
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_student_item1, parent, false);
        v.requestDisallowInterceptTouchEvent(true);
        StudentViewHolder vh = new StudentViewHolder(v);
        return vh;
    }

    @Override
    public long generateHeaderId(int position) {

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }


    public StudentInfoItem getItem(int position) {
        if (customHeaderView != null)
            position--;
        return position < studentList.size() ? studentList.get(position) : null;
    }


    public class StudentViewHolder extends UltimateRecyclerviewViewHolder {

        public TextView studentNameTv;
        public TextView classNameTv;
        public TextView scoreTv;
        public TextView sexTv;
        public TextView recommendTv;
        public CheckBox selectCb;
        public TextView stateTv;

        public StudentViewHolder(View itemView) {
            super(itemView);
            studentNameTv = (TextView) itemView.findViewById(R.id.studentName);
            classNameTv = (TextView) itemView.findViewById(R.id.className);
            scoreTv = (TextView) itemView.findViewById(R.id.score);
            sexTv = (TextView) itemView.findViewById(R.id.sex);
            recommendTv = (TextView) itemView.findViewById(R.id.recommend);
            selectCb = (CheckBox) itemView.findViewById(R.id.select);
            stateTv = (TextView)itemView.findViewById(R.id.state);
            // The checkbox stays hidden until a bind with selection enabled makes it visible;
            // nothing in the adapter hides it again.
            selectCb.setVisibility(View.GONE);
            selectCb.getParent().requestDisallowInterceptTouchEvent(true);
            selectCb.setOnCheckedChangeListener(selectChangeListener);
        }


    }
}
