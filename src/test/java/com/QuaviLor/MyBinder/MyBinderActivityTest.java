/*
 * Exercises the notebook screen opened from the first row of HomePage. The tests type into the
 * page editor, press tabs, arrows, the highlight toggle and email, and answer dialogs, then check
 * the screen, toasts, started intents and the database. Reopening through a destroyed controller
 * shows that work is saved by the screen's lifecycle, with no explicit save call. Many checks trim
 * the text read back from storage, because HTML paragraphs come back with trailing line breaks.
 */
package com.QuaviLor.MyBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBinderActivityTest extends AppTestBase {
    private static String text(MyBinderActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static EditText page(MyBinderActivity screen) {
        return screen.findViewById(R.id.notes1);
    }

    /** Types at the cursor, one character at a time, as a keyboard does. */
    private static void type(EditText page, String keys) {
        // Inserting at a collapsed cursor moves the cursor past the new character, so the next
        // character lands after it and the word reads in order.
        for (char key : keys.toCharArray()) {
            page.getText().insert(page.getSelectionStart(), String.valueOf(key));
        }
    }

    private static void backspace(EditText page) {
        // Deletes the character before the cursor, so the cursor must be above 0 or the delete
        // range is invalid.
        int cursor = page.getSelectionStart();
        page.getText().delete(cursor - 1, cursor);
    }

    /** The text under each yellow highlight of the page. */
    private static String highlighted(EditText page) {
        Spanned text = page.getText();
        StringBuilder out = new StringBuilder();
        // Only yellow background spans count, and each is written as [text], for example
        // '[marked]'.
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            if (span.getBackgroundColor() == Color.YELLOW) {
                out.append('[').append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(']');
            }
        }
        return out.toString();
    }

    private static MyBinderActivity reopen(HomePage home, ActivityController<MyBinderActivity> screen) {
        // Pause, stop and destroy give the screen its chance to save, and the new screen is built
        // from a fresh tap on row 0.
        screen.pause().stop().destroy();
        return openNotebook(home, 0).get();
    }

    private static float sp(MyBinderActivity screen, int size) {
        // Sizes are given in sp, but getTextSize returns pixels, so the expected size is scaled by
        // the display's scaledDensity.
        return size * screen.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Text is typed on tab 3 with no explicit save, so after the reopen both the tab and its text
     * must come back.
     */
    @Test
    public void typedTextIsSavedOnPauseAndComesBackOnTheRememberedTab() {
        HomePage home = startHome();
        ActivityController<MyBinderActivity> controller = openNotebook(home, 0);
        MyBinderActivity screen = controller.get();
        assertEquals("Notebook 1:", text(screen, R.id.actionbartitle));
        assertTrue(page(screen).getHeight() > 0);
        // The default page size is expected to show at 18sp.
        assertEquals(sp(screen, 18), page(screen).getTextSize(), 0.01);
        click(screen.findViewById(R.id.tab3));
        type(page(screen), "first line\nsecond line");

        screen = reopen(home, controller);
        assertEquals("Tab 3", text(screen, R.id.actionbartitle2));
        assertEquals("first line\nsecond line", page(screen).getText().toString().trim());
    }

    @Test
    public void switchingTabsSavesThePageAndLoadsTheOtherTabsPageSizeAndStyle() {
        HomePage home = startHome();
        MyBinderDBAdapter db = db();
        // Tab 2 is given size 6, page style 2 and a note in the database before the screen opens,
        // so only the tab switch can load them.
        db.saveSize(1, 2, 6);
        db.savePageStyle(1, 2, 2);
        db.saveNote(1, 2, "<p>second tab</p>", 1);
        db.close();
        MyBinderActivity screen = openNotebook(home, 0).get();
        type(page(screen), "on tab one");
        click(screen.findViewById(R.id.tab2));

        assertEquals("Notebook 1:", text(screen, R.id.actionbartitle));
        assertEquals("Tab 2", text(screen, R.id.actionbartitle2));
        assertEquals("1/1", text(screen, R.id.pagenum));
        assertEquals("second tab", page(screen).getText().toString().trim());
        // Size 6 shows at 22sp, against 18sp for the size of tab 1.
        assertEquals(sp(screen, 22), page(screen).getTextSize(), 0.01);
        assertEquals("segoepr.ttf", shadowOf(page(screen).getTypeface()).getFontDescription().getFamilyName());
        // Page style 2 is drawn with the pageback2 background.
        assertEquals(R.drawable.pageback2,
                shadowOf(screen.findViewById(R.id.view7).getBackground()).getCreatedFromResId());
        click(screen.findViewById(R.id.tab1));
        // The text typed on tab 1 was saved by the switch away and loads again on return.
        assertEquals("on tab one", page(screen).getText().toString().trim());
        assertEquals(sp(screen, 18), page(screen).getTextSize(), 0.01);
    }

    @Test
    public void rightArrowTurnsThePageAndAddsOneOnlyWhenConfirmed() {
        MyBinderActivity screen = openNotebook(startHome(), 0).get();
        type(page(screen), "page one");
        // On the last page the right arrow asks to add a page, and both No and a cancel leave the
        // count at 1/1.
        click(screen.findViewById(R.id.rarrow));
        assertEquals("Confirm New Page", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1/1", text(screen, R.id.pagenum));
        assertEquals("page one", page(screen).getText().toString());
        click(screen.findViewById(R.id.rarrow));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        type(page(screen), ", kept");
        // The left arrow on page one stays on that page and keeps the text typed after the cancel.
        click(screen.findViewById(R.id.larrow));
        assertEquals("page one, kept", page(screen).getText().toString().trim());

        click(screen.findViewById(R.id.rarrow));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2/2", text(screen, R.id.pagenum));
        assertEquals("", page(screen).getText().toString());
        type(page(screen), "page two");
        click(screen.findViewById(R.id.larrow));
        // From page 1 of 2 the right arrow goes to page 2 with no dialog; with a dialog the number
        // would still read 1/2.
        click(screen.findViewById(R.id.rarrow));
        assertEquals("2/2", text(screen, R.id.pagenum));
        assertEquals("page two", page(screen).getText().toString().trim());
        MyBinderDBAdapter db = db();
        assertEquals(2, (int) db.getMaxPages(1, 1));
        assertTrue(db.getNote(1, 1, 1).contains("page one"));
        db.close();
    }

    @Test
    public void leftArrowSavesAndTurnsBackButNeverBelowPageOne() {
        HomePage home = startHome();
        saveNote(1, 1, 1, "<p>one</p>");
        saveNote(1, 1, 2, "<p>two</p>");
        MyBinderActivity screen = openNotebook(home, 0).get();
        click(screen.findViewById(R.id.rarrow));
        // A loaded page puts the cursor at its start, so 'more ' ends up before 'two'.
        type(page(screen), "more ");
        click(screen.findViewById(R.id.larrow));
        assertEquals("1/2", text(screen, R.id.pagenum));
        assertEquals("one", page(screen).getText().toString().trim());
        // A second left arrow on page one changes nothing.
        click(screen.findViewById(R.id.larrow));
        assertEquals("1/2", text(screen, R.id.pagenum));
        assertEquals("one", page(screen).getText().toString().trim());
        MyBinderDBAdapter db = db();
        assertTrue(db.getNote(1, 1, 2).contains("more two"));
        db.close();
    }

    @Test
    public void tabSettingsApplyAndStoreNameSizePageStyleAndTabStyle() {
        MyBinderActivity screen = openNotebook(startHome(), 0).get();
        screen.findViewById(R.id.tab2).performLongClick();
        Dialog dialog = latestDialog();
        // A long press on a tab other than the one on screen hides the page delete button; the
        // page-delete test long-presses the shown tab and sees the button.
        assertEquals(View.GONE, dialog.findViewById(R.id.Button02).getVisibility());
        TextView name = dialog.findViewById(R.id.TextView01);
        assertEquals("Tab 2", name.getText().toString());
        name.setText("Ideas");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(5);
        ((Spinner) dialog.findViewById(R.id.spinner3)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.spinner2)).setSelection(1);
        // Each spinner index is stored one higher: index 5 gives size 6, and index 1 gives page
        // style 2 and tab style 2. Tab style 2 shows the tab in segoeBold.
        click(dialog.findViewById(R.id.Button01));

        assertEquals("Settings Have Been Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Ideas", text(screen, R.id.tab2));
        assertEquals("Ideas", text(screen, R.id.actionbartitle2));
        assertEquals(sp(screen, 22), page(screen).getTextSize(), 0.01);
        assertEquals("segoeBold.ttf",
                shadowOf(((TextView) screen.findViewById(R.id.tab2)).getTypeface()).getFontDescription().getFamilyName());
        MyBinderDBAdapter db = db();
        assertEquals("Ideas", db.getTabName(1, 2));
        assertEquals(6, db.getSize(1, 2));
        assertEquals(2, db.getPageStyle(1, 2));
        assertEquals(2, db.getTabStyle(1, 2));
        db.close();
    }

    @Test
    public void deletingAPageRenumbersTheLaterPagesAndShowsThePreviousOne() {
        HomePage home = startHome();
        saveNote(1, 1, 2, "<p>two</p>");
        saveNote(1, 1, 3, "<p>three</p>");
        saveNote(1, 1, 4, "<p>four</p>");
        MyBinderActivity screen = openNotebook(home, 0).get();
        // Two right arrows move from page 1 to page 3 of the four pages with no confirmation.
        click(screen.findViewById(R.id.rarrow));
        click(screen.findViewById(R.id.rarrow));
        screen.findViewById(R.id.tab1).performLongClick();
        TextView delete = latestDialog().findViewById(R.id.Button02);
        // The delete button names the page on screen.
        assertEquals("Delete Page 3", delete.getText().toString());
        click(delete);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Page Deleted", ShadowToast.getTextOfLatestToast());
        // Deleting page 3 of 4 leaves three pages, shows the page before it, and moves page 4's
        // note down to number 3.
        assertEquals("2/3", text(screen, R.id.pagenum));
        assertEquals("two", page(screen).getText().toString().trim());
        MyBinderDBAdapter db = db();
        assertEquals(3, (int) db.getMaxPages(1, 1));
        assertEquals("<p>four</p>", db.getNote(1, 1, 3));
        assertTrue(db.getNote(1, 1, 2).contains(">two<"));
        db.close();
    }

    @Test
    public void emailSendsTheTickedTabsAsPlainText() {
        HomePage home = startHome();
        saveNote(1, 3, 1, "<p>third <b>tab</b></p>");
        saveNote(1, 3, 2, "<p>its page two</p>");
        MyBinderActivity screen = openNotebook(home, 0).get();
        // The typed text is not saved before the email, yet it must appear in the mail, so the
        // email reads the editor for the page on screen.
        type(page(screen), "unsaved");
        click(screen.findViewById(R.id.email));
        Dialog dialog = latestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk1)).setChecked(true);
        CheckBox third = dialog.findViewById(R.id.chk3);
        assertEquals("Tab 3", third.getText().toString());
        third.setChecked(true);
        click(dialog.findViewById(R.id.Button02));

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("Send Mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("My Binder - Notebook 1", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Tabs are headed 'Tab:  ' with two spaces, and the HTML is stripped, so '<p>third
        // <b>tab</b></p>' becomes 'third tab'.
        assertEquals("Tab:  Tab 1\nPage 1:\nunsaved\n\n\nTab:  Tab 3\nPage 1:\nthird tab\n\n\n"
                + "Page 2:\nits page two\n\n\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aHighlightMadeWhileTypingIsStoredAndShownAgain() {
        HomePage home = startHome();
        ActivityController<MyBinderActivity> controller = openNotebook(home, 0);
        MyBinderActivity screen = controller.get();
        EditText page = page(screen);
        type(page, "Plain ");
        // The toggle is on only while 'marked' is typed, so only that word gets the yellow span.
        click(screen.findViewById(R.id.h));
        type(page, "marked");
        click(screen.findViewById(R.id.h));
        type(page, " plain");
        assertEquals("[marked]", highlighted(page));

        // After the reopen, the highlight comes back from the stored HTML.
        screen = reopen(home, controller);
        assertEquals("Plain marked plain", page(screen).getText().toString().trim());
        assertEquals("[marked]", highlighted(page(screen)));
    }

    @Test
    public void highlightSurvivesBackspacesTabSwitchesAndSelections() {
        MyBinderActivity screen = openNotebook(startHome(), 0).get();
        EditText page = page(screen);
        View toggle = screen.findViewById(R.id.h);
        // Backspacing past where the highlight began ends it, with nothing laid past the text.
        page.setText("Hello ");
        page.setSelection(6);
        click(toggle);
        type(page, "a");
        backspace(page);
        // The second backspace removes the space that came before the point where the highlight
        // began.
        backspace(page);
        assertEquals("Hello", page.getText().toString());
        assertEquals("", highlighted(page));

        // Leaving the page with the toggle still on keeps every typed character.
        page.setText("Hello ");
        page.setSelection(6);
        click(toggle);
        type(page, "abc");
        // Switching tabs saves the page while the toggle is still on.
        click(screen.findViewById(R.id.tab2));
        click(screen.findViewById(R.id.tab1));
        assertEquals("[abc]", highlighted(page(screen)));

        // A selection highlighted with the toggle stays when the toggle is turned off.
        page.setText("Hello world");
        page.setSelection(0, 5);
        click(toggle);
        // Turning the toggle off right after turning it on must not remove the highlight that it
        // put on the selection.
        click(toggle);
        assertEquals("[Hello]", highlighted(page));
        click(screen.findViewById(R.id.tab2));
        click(screen.findViewById(R.id.tab1));
        assertEquals("[Hello]", highlighted(page(screen)));
    }
}
