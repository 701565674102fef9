package com.evdera.xddgzy.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The employer's and staff's screens as a user works them: taps at a user's pace, list pickers, lists, module grids. */
abstract class GzScreens extends GzAccountTestBase {

    /** Logs in with the role's radio (R.id.type0 student, type1 employer, type2 staff) up to its home. */
    Activity home(int role, String name) throws Exception {
        // Every account in these tests uses the same password.
        return home(logIn(role, name, "123456"));
    }

    /** The user presses back on callee, which closes, and is on caller again. */
    void pressBack(Activity caller, Activity callee) {
        // The callee finishes before back(), so the caller gets its final result.
        callee.finish();
        back(caller, callee);
        settle();
    }

    /** Runs what the screens have posted for the next 300 ms: a user's pace between two taps. */
    static void settle() {
        // Moves the main looper's clock 300 ms ahead. Posts due later stay queued for the next
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void tap(View v) {
        v.performClick();
        settle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        settle();
    }

    /** Picks the item with that text in the list dialog that is showing. */
    void pick(String item) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(dialog).clickOnItem(i);
                // Dismissed here, so the next pick waits for a new dialog instead of finding this
                // one still showing.
                dialog.dismiss();
                settle();
                return;
            }
        }
        // Reached when no item matches exactly, including when the dialog has no items.
        throw new AssertionError(item + " not among the dialog's items");
    }

    /** Taps a picker until its list opens (one still loading opens on a later tap) and picks the item. */
    void choose(View picker, String item) {
        // Compared by identity, so a dialog left from an earlier pick does not count as the
        // picker's list.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            if (shown != before && shown.isShowing()) return true;
            // Taps again on every poll until the list opens. Each tap also settles for 300 ms.
            tap(picker);
            return false;
        });
        pick(item);
    }

    void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RecyclerView list(Activity a) {
        RecyclerView list = ((UltimateRecyclerView) a.findViewById(R.id.contentView)).mRecyclerView;
        list.measure(0, 0);
        // The tall layout makes the RecyclerView bind every row down to 100000 px as a child, so
        // rows() and row() see more than a screenful. Rows below that are still missed.
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The texts of the rows a list (the screen's contentView) shows, one string per row. */
    static List<String> rows(Activity a) {
        RecyclerView list = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            // Rows with no visible text are left out, so indexes in the result need not match
            // child positions.
            if (!row.isEmpty()) out.add(String.join(" ", row));
        }
        return out;
    }

    /** The row of a list that shows that text. */
    static View row(Activity a, String text) {
        RecyclerView list = list(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The text must equal one view's whole text, not part of it. The first such row wins.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in the list");
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, even children marked visible.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Taps the cell of a module grid that shows that name. */
    static void module(Activity a, int grid, String name) {
        // The grid's direct children are the cells. The name may sit in any view nested inside a
        // cell.
        ViewGroup cells = (ViewGroup) a.findViewById(grid);
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (texts(cells.getChildAt(i)).contains(name)) {
                tap(cells.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(name + " not in the grid");
    }
}
