package com.evdera.xddgzy.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.AppTestBase;
import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService_;
import com.evdera.xddgzy.R;

import org.robolectric.RuntimeEnvironment;

/** Screen helpers of the education, fees and web page job tests. */
abstract class EduFeesWebBase extends AppTestBase {

    /** Fetches the config as the launcher does (GZ.Config is set once it comes). */
    void fetchConfig() {
        // GZ.Config is set asynchronously, so it is polled until it is non-null.
        GZService_.getInstance_(RuntimeEnvironment.getApplication()).getSysConfigByCache("{\"code\":\"YOUR_AGENT_ID\"}");
        waitFor(() -> GZ.Config != null);
    }

    /** The shown view under root whose text is the given one, or null. */
    static TextView find(View root, String text) {
        // A hidden view and everything under it are skipped, so text that is only in a hidden
        // panel is never found.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown text as a user does: the tap lands on the nearest view that takes it. */
    void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /** The position of the shown list row whose texts hold the given one. */
    static int rowOf(ListView list, String text) {
        // The index counts the list's child views, not adapter positions.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return i;
        }
        throw new AssertionError("no row shows " + text);
    }

    void tapRow(ListView list, String text) {
        waitFor(() -> true);
        // The child index plus the first visible position gives the adapter position, e.g. child 1
        // with position 3 first in view is position 4.
        list.performItemClick(list.getChildAt(rowOf(list, text)), list.getFirstVisiblePosition() + rowOf(list, text), 0);
        waitFor(() -> true);
    }

    /** The first view of the given type under root, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        // Unlike find, this ignores visibility and counts root itself, so it can reach a view that
        // is not shown yet.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts shown under a view, joined by spaces. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Only VISIBLE views add text, and INVISIBLE or GONE subtrees are skipped. Tabs inside one
        // TextView are kept, and separate views are joined by one space.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) out.append(((TextView) v).getText());
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String inner = texts(((ViewGroup) v).getChildAt(i));
            if (!inner.isEmpty()) out.append(out.length() > 0 ? " " : "").append(inner);
        }
        return out.toString();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
