package com.evdera.xddgzy.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdera.xddgzy.AppTestBase;
import com.evdera.xddgzy.Persistent_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.GzLoginActivity_;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Drives the employment screens as a user does: opens them, types, clicks, picks and reads. */
abstract class GzScreens extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens a screen as setup() does, with the timing of a real server, which answers later than
     * this stand-in's few milliseconds: the screen's requests go out once it is resumed (and
     * listening for replies), and half a second of its short UI delays (a search panel built
     * 200 ms after the screen opens) has passed by then.
     */
    <T extends Activity> T open(Intent intent) {
        List<Runnable> held = new CopyOnWriteArrayList<>();
        BackgroundExecutor.setExecutor(held::add);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).create();
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            @SuppressWarnings("unchecked")
            T activity = (T) screen.start().postCreate(null).resume().visible().topActivityResumed(true).get();
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
            held.forEach(BackgroundExecutor.DEFAULT_EXECUTOR::execute);
            waitFor(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
    }

    /** Opens the next screen the app started (waiting for it). */
    <T extends Activity> T next() {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return open(shadowOf(app()).getNextStartedActivity());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Runs what the screens have posted for the next 300 ms: a user's pace between two taps. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    void click(View v) {
        v.performClick();
        settle();
    }

    void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    void menu(Activity a, int id) {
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
                dialog.dismiss();
                settle();
                return;
            }
        }
        throw new AssertionError(item + " not among the dialog's items");
    }

    /** Taps a picker until its list opens (one still loading opens on a later tap) and picks the item. */
    void choose(View picker, String item) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            if (shown != before && shown.isShowing()) return true;
            click(picker);
            return false;
        });
        pick(item);
    }

    void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of the rows a list shows (its contentView), one string per row. */
    static List<String> rows(Activity a) {
        RecyclerView list = ((UltimateRecyclerView) a.findViewById(R.id.contentView)).mRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            if (!row.isEmpty()) out.add(String.join(" ", row));
        }
        return out;
    }

    /** The row of a list that shows that text. */
    static View row(Activity a, String text) {
        rows(a);
        RecyclerView list = ((UltimateRecyclerView) a.findViewById(R.id.contentView)).mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in the list");
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Logs in on GzLoginActivity with the radio of the role (type0 student, type1 employer, type2
     * staff) on a run after the first, and opens what the dispatcher then starts; returns the top one.
     */
    <T extends Activity> T home(int role, String name) {
        Persistent_.getInstance_(app()).setFirst();
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        Activity login = open(GzLoginActivity_.intent(app()).get());
        ((RadioButton) login.findViewById(role)).setChecked(true);
        type(login, R.id.phoneNum, name);
        type(login, R.id.paswd, "123456");
        click(login, R.id.login);
        waitForToast("登录成功");
        next();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The latest started comes first: open them in the order they were started.
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) started.add(0, i);
        T home = null;
        for (Intent i : started) home = open(i);
        return home;
    }

    /** Clicks the cell of a module grid that shows that name. */
    void module(Activity a, int grid, String name) {
        ViewGroup cells = (ViewGroup) a.findViewById(grid);
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (texts(cells.getChildAt(i)).contains(name)) {
                click(cells.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(name + " not in the grid");
    }
}
