/*
 * Walks an information section from the home screen's 校内新闻 tile: openNewsSection finds the tile by
 * its Mould tag, opens the section and waits for its titles. In the first test a logged-in user
 * opens an item and returns, waits for the refresh, writes a post with a contact through the
 * editor and contact screens, and sees the post at the top of the list. The second test starts as
 * a guest, is sent to login by the edit action, and checks the toasts that refuse a post without
 * text and a contact without a phone.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.home.HomeActivityN_;
import com.evdera.xddgzy.ui.home.entity.Mould;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: an information section lists its items; a post in it carries a contact. */
public class InfoJobTest extends ScreenDriver {

    @Before
    public void appStarted() {
        configFetched();
    }

    /** The section the home screen's 校内新闻 tile opens, once its items show. */
    private Activity openNewsSection() throws Exception {
        Activity home = open(HomeActivityN_.class);
        // tile returns null when no view carries that title, so a missing tile ends the test with
        // a NullPointerException here.
        tile(home.findViewById(R.id.vpMould), "校内新闻").performClick();
        Activity section = next(home);
        ListView list = (ListView) section.findViewById(R.id.list);
        waitFor(() -> titles(list).size() > 0);
        return section;
    }

    private static View tile(View v, String title) {
        // The search is depth-first: the view itself is checked before its children, and the first
        // match wins.
        if (v.getTag() instanceof Mould && title.equals(((Mould) v.getTag()).getTitle())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tile(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the list's pull header says it is loading. */
    private static boolean loading(ListView list) {
        // getView with a null convertView builds position 0 afresh, which this code takes to be
        // the pull header, and its first child is read as the status text.
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        return "正在加载...".equals(((TextView) header).getText().toString());
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_title view, such as headers, are skipped.
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void theNewsSectionListsItsItemsOpensOneAndTakesAPostWithAContact() throws Exception {
        logIn("13800000000", "123456");
        Activity section = openNewsSection();
        ListView list = (ListView) section.findViewById(R.id.list);
        assertEquals("校内新闻", section.getTitle().toString());
        assertEquals("[图书馆延长开放时间, 我校学子获省级竞赛一等奖, 新学期开学典礼隆重举行]", titles(list).toString());
        // Header views come before the items, so the first item's position equals the header
        // count; one header, for example, puts it at 1.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        Activity content = next(section);
        assertEquals("图书馆延长开放时间", ((Toolbar) content.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(server.url() + "info.php?id=3&casekey=news",
                shadowOf((WebView) content.findViewById(R.id.webview)).getLastLoadedUrl());
        content.finish();
        back(section, content); // the section refreshes as it shows again
        // The edit menu is used only after the refresh has ended.
        waitFor(() -> !loading(list));

        shadowOf(section).clickMenuItem(R.id.action_edit);
        Activity editor = next(section);
        type(editor, R.id.title, "失物招领");
        type(editor, R.id.content, "在图书馆拾到一张校园卡");
        click(editor, R.id.addContact);
        Activity contact = next(editor);
        type(contact, R.id.contact, "小明");
        type(contact, R.id.contactPhone, "13800000000");
        type(contact, R.id.address, "图书馆一楼");
        contact.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitFor(() -> true);
        // Volume down must not open the delete dialog; up to this point no dialog has been shown
        // at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // only back asks to delete the contact
        click(contact, R.id.save);
        back(editor, contact);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.contactPanel).getVisibility());
        assertEquals("小明 13800000000 图书馆一楼", text(editor, R.id.contact) + " " + text(editor, R.id.contactPhone)
                + " " + text(editor, R.id.address));
        click(editor, R.id.contactPanel);
        Activity again = next(editor);
        // Tapping the panel reopens the contact screen filled with the saved values.
        assertEquals("图书馆一楼", text(again, R.id.address));
        again.finish();
        back(editor, again);

        shadowOf(editor).clickMenuItem(R.id.action_submit);
        waitFor(editor::isFinishing);
        back(section, editor);
        // The new post shows first once the section reloads after the editor closes.
        waitFor(() -> titles(list).get(0).equals("失物招领"));
    }

    @Test
    public void aGuestIsSentToLoginAndAPostNeedsItsTextAndAContactANameAndPhone() throws Exception {
        Activity section = openNewsSection();
        shadowOf(section).clickMenuItem(R.id.action_edit);
        Activity login = next(section);
        // A guest's edit action opens the login screen instead of the editor.
        assertEquals(LoginActivityN_.class, login.getClass());
        type(login, R.id.phoneNum, "13800000000");
        type(login, R.id.paswd, "123456");
        click(login, R.id.login);
        waitFor(login::isFinishing);
        back(section, login);

        shadowOf(section).clickMenuItem(R.id.action_edit);
        Activity editor = next(section);
        type(editor, R.id.title, "失物招领");
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.addContact);
        Activity contact = next(editor);
        type(contact, R.id.contact, "小明");
        assertEquals("联系人和联系电话必填", clickForToast(contact, R.id.save));
        assertFalse(contact.isFinishing());
        // The infos table holds 10 rows after both refusals, so neither attempt was posted.
        assertEquals(10, server.rows("infos").size());
    }
}
