package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.home.DataTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 8: an information section lists its items; a post in it carries a contact. */
public class InfoJobTest extends UserJobTestBase {

    /** The section the home screen's 校内新闻 tile opens. */
    private Activity openNewsSection() {
        Activity section = open(DataTest.getMoulds(app).get(1).getIntent());
        ListView list = (ListView) section.findViewById(R.id.list);
        waitFor(() -> titles(list).size() > 0);
        return section;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void theNewsSectionListsItsItemsOpensOneAndTakesAPostWithAContact() {
        logIn();
        Activity section = openNewsSection();
        ListView list = (ListView) section.findViewById(R.id.list);
        assertEquals("校内新闻", section.getTitle().toString());
        assertEquals("[图书馆延长开放时间, 我校学子获省级竞赛一等奖, 新学期开学典礼隆重举行]", titles(list).toString());
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        Activity content = open(started(section));
        assertEquals("图书馆延长开放时间", ((Toolbar) content.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(server.url() + "info.php?id=3&casekey=news",
                shadowOf((WebView) content.findViewById(R.id.webview)).getLastLoadedUrl());

        shadowOf(section).clickMenuItem(R.id.action_edit);
        Activity editor = open(started(section));
        ((EditText) editor.findViewById(R.id.title)).setText("失物招领");
        ((EditText) editor.findViewById(R.id.content)).setText("在图书馆拾到一张校园卡");
        editor.findViewById(R.id.addContact).performClick();
        Intent toContact = started(editor);
        Activity contact = open(toContact);
        ((EditText) contact.findViewById(R.id.contact)).setText("小明");
        ((EditText) contact.findViewById(R.id.contactPhone)).setText("13800000000");
        ((EditText) contact.findViewById(R.id.address)).setText("图书馆一楼");
        contact.findViewById(R.id.save).performClick();
        shadowOf(editor).receiveResult(toContact, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.contactPanel).getVisibility());
        assertEquals("小明 13800000000 图书馆一楼", text(editor, R.id.contact) + " " + text(editor, R.id.contactPhone)
                + " " + text(editor, R.id.address));
        editor.findViewById(R.id.contactPanel).performClick();
        assertEquals("图书馆一楼", text(open(started(editor)), R.id.address));
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        waitFor(editor::isFinishing);

        assertEquals("失物招领", titles((ListView) openNewsSection().findViewById(R.id.list)).get(0));
    }

    @Test
    public void aSectionPostNeedsItsTextAndTheContactFormANameAndPhone() {
        logIn();
        Activity section = openNewsSection();
        shadowOf(section).clickMenuItem(R.id.action_edit);
        Activity editor = open(started(section));
        ((EditText) editor.findViewById(R.id.title)).setText("失物招领");
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.addContact).performClick();
        Activity contact = open(started(editor));
        ((EditText) contact.findViewById(R.id.contact)).setText("小明");
        contact.findViewById(R.id.save).performClick();
        assertEquals("联系人和联系电话必填", ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());
        assertEquals(10, server.rows("infos").size());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
