/*
 * Shows one information section: the list fragment for the first sub-column's casekey and type
 * fills the content area. The edit action sends a guest to the login screen. For a logged-in user
 * it creates a new draft for the section in the local database and opens the editor on that
 * draft's id.
 */
package com.evdera.xddgzy.ui.info;

import android.view.Menu;
import android.view.MenuItem;

import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.dbmodel.DBHelper;
import com.evdera.xddgzy.dbmodel.DraftsEntity;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.info.entity.ColumnItem;

import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * An information section: the items of its first column; the edit action starts a post in the
 * section (guests log in first).
 */
@EActivity(R.layout.activity_empty)
public class InfoActivity extends BaseActivity {
    @Extra
    String title;
    @Extra
    ArrayList<ColumnItem> subColum;
    @Bean
    Personal personal;
    @Bean
    DBHelper dbHelper;

    @AfterViews
    void init() {
        setTitle(title);
        // subColum must hold at least one column; only the first is shown, and it also gives the
        // casekey of new drafts.
        ColumnItem column = subColum.get(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.content,
                InfoListFragment_.builder().casekey(column.getCasekey()).type(column.getType()).build()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items go to the base handling.
        if (item.getItemId() != R.id.action_edit) {
            return super.onOptionsItemSelected(item);
        }
        if (!personal.isLogined()) {
            // Login is started without waiting for a result, so after logging in the user taps
            // edit again.
            startActivity(LoginActivityN_.intent(this).get());
        } else {
            DraftsEntity entity = new DraftsEntity();
            entity.setCasekey(subColum.get(0).getCasekey());
            entity.setCaseName(title);
            try {
                // The whole sub-column list is stored in the draft as JSON text; if writing fails
                // the draft gets an empty JSON array instead.
                entity.setColumn(objectMapper.writeValueAsString(subColum));
            } catch (IOException e) {
                entity.setColumn("[]");
            }
            entity.setDate(System.currentTimeMillis());
            // saveDraft's return value is used as the draft id the editor loads.
            startActivity(EditNormalActivity_.intent(this).draftId(dbHelper.saveDraft(entity)).get());
        }
        return true;
    }
}
