/*
 * Fills in a student record form by letting the user pick a location, a category and two dates
 * from dialogs instead of typing. Each click opens a list or a date picker aimed back at this
 * fragment with its own request code, and the callbacks use that code to tell which field the
 * answer is for. Location and category take two steps, where the first choice opens the second
 * list, and the field then shows both picks joined by a dash.
 */
package com.evdera.xddgzy.gzy.ui.student.fragment;

import android.view.View;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.DatePickerDialogFragment;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IDateDialogListener;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.module.RegInfo;
import com.evdera.xddgzy.ui.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.gz_fragment_student_recordin)
public class FrmRecordIn extends BaseFragment implements IDateDialogListener, IListDialogListener {
    /**
     * Every dialog targets this fragment, so these codes are the only way the shared callbacks
     * tell results apart; each must differ from the others.
     */
    private final static int REQUEST_DATE_PICKER = 12;
    private final static int REQUEST_DATE_PICKER2 = 13;
    private final static int REQUEST_LIST_SINGLE_CATEGORY = 8;
    private final static int REQUEST_LIST_SINGLE_SUBCATEGORY = 7;
    private final static int REQUEST_LIST_SINGLE_PROVINCE = 14;
    private final static int REQUEST_LIST_SINGLE_CITY = 15;

    @ViewById
    TextView category, startDate, endDate, city, regMoney, scale, comNature;

    /**
     * Hold the first and second pick of each two-step choice between callbacks, so the second
     * callback can write both into the field.
     */
    private String categoryStr, subcategoryStr, province, regCity;


    @Click({R.id.city, R.id.category, R.id.startDate, R.id.endDate})
    void optionDetailClicked(View item) {

        switch (item.getId()) {
            case R.id.city:
                showListFragment(RegInfo.ProvinceNameArray, REQUEST_LIST_SINGLE_PROVINCE);
                break;
            case R.id.category:
                //这里弹出一级分类
                showListFragment(RegInfo.CategoryNameArray, REQUEST_LIST_SINGLE_CATEGORY);
                break;
            case R.id.startDate:
                // Both date pickers open on today; only the request code differs, which routes the
                // chosen date to startDate or endDate.
                DatePickerDialogFragment.createBuilder(activity, childFmgr)
                        .setDate(new Date())
                        .setPositiveButtonText(android.R.string.ok)
                        .setTargetFragment(this, REQUEST_DATE_PICKER)
                        .show();
                break;
            case R.id.endDate:
                DatePickerDialogFragment.createBuilder(activity, childFmgr)
                        .setDate(new Date())
                        .setPositiveButtonText(android.R.string.ok)
                        .setTargetFragment(this, REQUEST_DATE_PICKER2)
                        .show();
                break;

        }
    }

    /**
     * Not cancelable, so back or an outside tap can't close the list; a two-step choice ends only
     * by picking an item.
     */
    private void showListFragment(String[] array, int requestcode) {
        ListDialogFragment.createBuilder(activity, childFmgr)
                .setItems(array)
                .setTargetFragment(this, requestcode)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Date date) {
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Date date) {
        // Gives a four-digit year and a two-digit month and day, each followed by its Chinese unit
        // character; other request codes are ignored.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月dd日");
        if (requestCode == REQUEST_DATE_PICKER)
            startDate.setText(myFmt.format(date));
        else if (requestCode == REQUEST_DATE_PICKER2)
            endDate.setText(myFmt.format(date));
    }

    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {

        String realValue = value.toString();
        if (requestCode == REQUEST_LIST_SINGLE_PROVINCE) {
            province = realValue;
            city.setText(realValue);
            // number is the picked row's index in the province list and selects the matching city
            // group; a null group offers no city list, so the field keeps the province alone.
            if (RegInfo.CityArray[number] != null) {
                showListFragment(RegInfo.getCitysNameByIndex(number), REQUEST_LIST_SINGLE_CITY);
            }
        } else if (requestCode == REQUEST_LIST_SINGLE_CITY) {
            regCity = realValue;
            // Province A and city B show as "A-B", after which RegInfo is asked to clear its
            // current city list.
            city.setText(province + "-" + regCity);
            RegInfo.clearCurrentCitys();
        } else if (requestCode == REQUEST_LIST_SINGLE_CATEGORY) {
            categoryStr = realValue;
            // The main category isn't shown yet; its index selects the subcategory list, and the
            // field is written only once a subcategory is chosen.
            showListFragment(RegInfo.getCategorysNameByIndex(number), REQUEST_LIST_SINGLE_SUBCATEGORY);
        } else if (requestCode == REQUEST_LIST_SINGLE_SUBCATEGORY) {
            subcategoryStr = realValue;
            category.setText(categoryStr + "-" + subcategoryStr);
            RegInfo.clearCurrentCategorys();
        }
    }
}
