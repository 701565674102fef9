/*
 * Lists the saved drafts from DBHelper and opens the edit screen for a tapped draft.
 */
package com.evdera.xddgzy.ui.info;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.dbmodel.DBHelper;
import com.evdera.xddgzy.dbmodel.DraftsEntity;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.info.adapter.DraftAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_list)
public class DraftsActivity extends BaseActivity {

	@ViewById
	Toolbar toolbar;
	@ViewById
	ListView list;

	@Bean
	DBHelper dbHelper;
	private List<DraftsEntity> draftItems;
	private DraftAdapter adapter;

	@AfterViews
	void init() {
		toolbar.setTitle("草稿箱");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
		toolbar.setNavigationOnClickListener(navClicked);
		draftItems = new ArrayList<DraftsEntity>();
		adapter = new DraftAdapter(this);
		adapter.setList(draftItems);
		list.setAdapter(adapter);
	}

	/**
	 * The drafts are reloaded on every resume, so changes made elsewhere show up on return. When
	 * no drafts remain, the activity closes itself.
	 */
	@Override
	public void onResume() {
		super.onResume();
		List<DraftsEntity> tmpList = dbHelper.loadAllDrafts();
		if (tmpList == null || tmpList.size() == 0) {
			finish();
			return;
		}
		// The adapter keeps the draftItems list it was given in init, so the list is refilled in
		// place rather than replaced.
		draftItems.clear();
		draftItems.addAll(tmpList);
		adapter.notifyDataSetChanged();
	}

	@ItemClick
	void listItemClicked(DraftsEntity item) {
		// Only the draft's id is passed in the intent.
		startActivity(EditActivity_.intent(this).draftId(item.getId()).get());
	}
}
