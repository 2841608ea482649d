/*
 * Exercises the notebook list screen under Robolectric by starting HomePage and acting only
 * through its views and dialogs and the AppTestBase helpers, then checking the list, toasts,
 * started intents, preferences and the database. Several tests first write a backup and import it,
 * so the list holds known notebooks with fixed dates. The other tests rely on the four notebooks
 * present at first start. External storage is not mounted until a test mounts it, which lets the
 * export and import tests reach the storage message first.
 */
package com.QuaviLor.MyBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends AppTestBase {
    /**
     * Toast texts that are compared exactly, so any change to the app's wording must be made here
     * too.
     */
    private static final String STORAGE_MESSAGE = "Storage is not available, please make sure device is"
            + " disconnected from computer.  If applicable, please make sure the device's SD card is installed.";
    private static final String EXPORT_FAILED = "Backup file could not be written, please make sure the app may use device storage.";
    private static final String IMPORT_FAILED = "Backup file could not be imported, the existing data was kept.";

    /**
     * Reads the NoteBookName column from the cursor the adapter gives for each position, so it
     * lists every row in adapter order, including rows not laid out on screen.
     */
    private static List<String> names(HomePage home) {
        ListView list = home.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            names.add(row.getString(row.getColumnIndex("NoteBookName")));
        }
        return names;
    }

    /**
     * Gives the drawable resource that the view's background was created from, which tells which
     * notebook colour image a row shows.
     */
    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** A long press on a row with real touch events, as a finger makes it. */
    private static void longPress(HomePage home, int row) {
        ListView list = home.findViewById(android.R.id.list);
        View child = list.getChildAt(row);
        // The touch point is the middle of the row in list coordinates, so the events hit that
        // child.
        float x = child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // ListView waits the tap timeout before it starts timing the long press, so the clock is
        // moved on by both timeouts plus a 100 ms margin, which lets the long-press callback run
        // before the finger lifts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        // The up event keeps the down time of the first event, so the list treats both events as
        // one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Checks first start: the title font, the four seeded notebooks in order, the blue image of
     * the first row, and the date format, which a text such as 'Created Date: 01-02-2020 10:00 AM'
     * matches, plus a seeded tab name and the stored update number.
     */
    @Test
    public void startListsTheSeededNotebooksWithTheirDates() {
        HomePage home = startHome();
        TextView title = home.findViewById(R.id.title);
        assertEquals("segoepr.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        ListView list = home.findViewById(android.R.id.list);
        assertEquals(List.of("Notebook 1", "Notebook 2", "Notebook 3", "Notebook 4"), names(home));
        View row = list.getChildAt(0);
        assertEquals("Notebook 1", ((TextView) row.findViewById(R.id.notebookname)).getText().toString());
        assertEquals(R.drawable.newnotebook_nospiral_blue, drawableOf(row.findViewById(R.id.image)));
        assertTrue(((TextView) row.findViewById(R.id.createddate)).getText().toString()
                .matches("Created Date: \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertTrue(((TextView) row.findViewById(R.id.lastopened)).getText().toString()
                .matches("Last Opened: \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        MyBinderDBAdapter db = db();
        assertEquals("Tab 5", db.getTabName(4, 5));
        assertEquals(10, db.getUpdateNumber());
        db.close();
    }

    /**
     * In the backup, One was last opened a day before Two, so One can come first under sort 3
     * (last opened) only if the tap updated its last-opened date.
     */
    @Test
    public void tappingARowOpensThatNotebookAndMarksItOpened() throws Exception {
        writeBackup(notebookRow(1, "One", 1, "2020-01-01 10:00:00", "2020-01-01 10:00:00"),
                notebookRow(2, "Two", 1, "2020-01-01 10:00:00", "2020-01-02 10:00:00"));
        HomePage home = startHome();
        settings(home, R.id.importb);
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent started = tapRow(home, 0);
        assertEquals(MyBinderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("ID", 0));
        MyBinderDBAdapter db = db();
        Cursor byLastOpened = db.getAllNotebooks(3);
        byLastOpened.moveToFirst();
        assertEquals("One", byLastOpened.getString(1));
        byLastOpened.close();
        db.close();
    }

    /**
     * Fills the notebook name and the first tab name and leaves the other tab fields empty; those
     * tabs must fall back to names of the form 'Tab n'.
     */
    @Test
    public void addStoresTheNotebookWithItsTabsAndColourAndOpensIt() {
        HomePage home = startHome();
        settings(home, R.id.add);
        Dialog dialog = latestDialog();
        // The add dialog has no delete button, unlike the dialog that a long press on a row opens.
        assertNull(dialog.findViewById(R.id.delete));
        ((TextView) dialog.findViewById(R.id.TextViewN01)).setText("Work");
        ((TextView) dialog.findViewById(R.id.TextViewN03)).setText("Ideas");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(3);
        click(dialog.findViewById(R.id.Button01));

        assertEquals("New Notebook Created", ShadowToast.getTextOfLatestToast());
        assertEquals(5, names(home).size());
        // The new notebook gets id 5, after the four seeded ones, and is opened straight away.
        assertEquals(5, shadowOf(home).getNextStartedActivity().getIntExtra("ID", 0));
        MyBinderDBAdapter db = db();
        assertEquals("Work", db.getNoteBookName(5));
        assertEquals("Ideas", db.getTabName(5, 1));
        assertEquals("Tab 5", db.getTabName(5, 5));
        // Spinner index 3 is stored as colour code 4, and the new tab gets size 4, the size the
        // seeded tabs carry in the export.
        assertEquals(4, db.getNColor(5));
        assertEquals(4, db.getSize(5, 3));
        db.close();
        ListView list = home.findViewById(android.R.id.list);
        // getView with no recycled view builds the row for 'Work' whether or not that row is laid
        // out on screen.
        View row = list.getAdapter().getView(names(home).indexOf("Work"), null, list);
        assertEquals(R.drawable.newnotebook_nospiral_green, drawableOf(row.findViewById(R.id.image)));
    }

    @Test
    public void longPressOpensOnlyTheLabelDialogAndSaveStoresNamesAndColour() {
        HomePage home = startHome();
        // Real touch events are used because the long press must not also count as a tap, which is
        // why no activity may have started.
        longPress(home, 1);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        TextView name = dialog.findViewById(R.id.TextViewN01);
        assertEquals("Notebook 2", name.getText().toString());
        // The tab fields step by two: TextViewN03 is tab 1, N07 is tab 3 and N11 is tab 5, as the
        // later check of tab 5 shows.
        assertEquals("Tab 3", ((TextView) dialog.findViewById(R.id.TextViewN07)).getText().toString());
        name.setText("Travel");
        ((TextView) dialog.findViewById(R.id.TextViewN11)).setText("Tickets");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(6);
        // Spinner index 6 is saved as colour code 7.
        click(dialog.findViewById(R.id.Button01));

        assertEquals("Settings Have Been Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Travel", names(home).get(1));
        MyBinderDBAdapter db = db();
        assertEquals("Tickets", db.getTabName(2, 5));
        assertEquals(7, db.getNColor(2));
        db.close();
    }

    @Test
    public void deleteRemovesTheNotebookWithItsTabsAndPages() {
        HomePage home = startHome();
        // A page saved in notebook 2 lets the test show that the delete also removes pages.
        saveNote(2, 1, 2, "second page");
        longPress(home, 1);
        click(latestDialog().findViewById(R.id.delete));
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(List.of("Notebook 1", "Notebook 3", "Notebook 4"), names(home));
        MyBinderDBAdapter db = db();
        // Missing rows read back as empty strings, and each removed record is checked that way.
        assertEquals("", db.getNoteBookName(2));
        assertEquals("", db.getTabName(2, 1));
        assertEquals("", db.getNote(2, 1, 2));
        assertEquals("Tab 1", db.getTabName(3, 1));
        // The extra notebook gets id 5. After it is deleted, the test expects dbupdates4, run
        // again, to leave notebook 5 without tabs while notebook 7's fifth tab reads 'Tab 5'.
        db.newNoteBook("Extra", "a", "b", "c", "d", "e", 2);
        db.deleteNotebook(5);
        db.dbupdates4();
        assertEquals("", db.getTabName(5, 1));
        assertEquals("Tab 5", db.getTabName(7, 5));
        db.close();
    }

    @Test
    public void eachSortOrderIsAppliedStoredAndKeptAcrossARestart() throws Exception {
        // Each order gives another permutation; names differ in case to show that it is ignored.
        writeBackup(notebookRow(1, "banana", 3, "2020-01-02 10:00:00", "2020-03-01 10:00:00"),
                notebookRow(2, "Cherry", 1, "2020-01-03 10:00:00", "2020-01-01 10:00:00"),
                notebookRow(3, "Apple", 2, "2020-01-01 10:00:00", "2020-02-01 10:00:00"));
        HomePage home = startHome();
        settings(home, R.id.importb);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Expected orders for sort indices 0 to 3, traced from the backup: 0 puts the latest
        // creation date first (Cherry 01-03, banana 01-02, Apple 01-01), 1 sorts names ignoring
        // case, 2 sorts colour codes upward (1, 2, 3), and 3 puts the latest last-opened date
        // first (banana, Apple, Cherry).
        List<List<String>> orders = List.of(List.of("Cherry", "banana", "Apple"),
                List.of("Apple", "banana", "Cherry"), List.of("Cherry", "Apple", "banana"),
                List.of("banana", "Apple", "Cherry"));
        for (int sort = 0; sort < 4; sort++) {
            click(home.findViewById(R.id.settings));
            Dialog dialog = latestDialog();
            ((Spinner) dialog.findViewById(R.id.sort)).setSelection(sort);
            click(dialog.findViewById(R.id.saveb));
            assertEquals("Settings Saved", ShadowToast.getTextOfLatestToast());
            assertEquals(orders.get(sort), names(home));
        }
        // The last index chosen, 3, is kept in the default preferences under sortOrder, and a
        // freshly started HomePage lists in that order.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(home).getInt("sortOrder", -1));
        assertEquals(orders.get(3), names(startHome()));
    }

    @Test
    public void exportWritesEveryNotebookTabAndPage() throws Exception {
        HomePage home = startHome();
        settings(home, R.id.export);
        answer(AlertDialog.BUTTON_POSITIVE);
        // With storage not mounted, export stops with the storage message and writes nothing.
        assertEquals(STORAGE_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertFalse(backupFile().exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A directory at the backup path lets storage look available while the file cannot be
        // opened, so export must report a failure.
        assertTrue(backupFile().mkdirs());
        settings(home, R.id.export);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(EXPORT_FAILED, ShadowToast.getTextOfLatestToast());
        // The directory is removed so that the next export can write the file.
        assertTrue(backupFile().delete());
        saveNote(3, 2, 2, "<p>page two</p>");
        settings(home, R.id.export);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Data exported to file on device storage.", ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(backupFile().toPath());
        // Four notebook rows, five tabs for each of the four notebooks, and the one saved page,
        // with one statement per line.
        assertEquals(4 + 20 + 1, lines.size());
        assertTrue(lines.get(3).startsWith("INSERT INTO notebook (_id,NoteBookName,colorcode,createddate,lastopened)"
                + " VALUES (4,'Notebook 4',1,'"));
        assertTrue(lines.contains("INSERT INTO tab (_id,TabNumber,TabName,NotebookID,Note,size,tabstyle,pagestyle)"
                + " VALUES (20,5,'Tab 5',4,'',4,1,1)<MBLineEnd>"));
        // The page row comes last, and its HTML is written between quotes as it is stored, ending
        // with the line marker.
        assertTrue(lines.get(24).matches("INSERT INTO Pages \\(_id,NotebookID,TabNumber,PageNumber,Note\\)"
                + " VALUES \\(1,3,2,2,'<p>page two</p>'\\)<MBLineEnd>"));
    }

    @Test
    public void importBringsTheExportedDataBackAndAMissingFileChangesNothing() {
        HomePage home = startHome();
        settings(home, R.id.importb);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Import checks storage before it looks for the file.
        assertEquals(STORAGE_MESSAGE, ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings(home, R.id.importb);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Backup file does not exist on device's storage.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, names(home).size());

        MyBinderDBAdapter db = db();
        // Apostrophes in a name, a tab name and notes must survive export and import, which needs
        // them escaped inside the quoted SQL values.
        db.saveNoteBookName(1, "Sam's notes");
        db.saveTabName(1, 2, "Don't forget");
        // The note goes through SpanConvert, as the editor saves it, with bold text and a line
        // break.
        String note = SpanConvert.changeSpan(Html.fromHtml("It's <b>here</b><br>and 'there'"));
        db.saveNote(1, 2, note, 1);
        db.saveNote(1, 2, "'quoted' page", 2);
        db.close();
        settings(home, R.id.export);
        answer(AlertDialog.BUTTON_POSITIVE);
        db = db();
        // Changes made after the export, notebook 1 deleted and an extra notebook added, must be
        // undone by the import.
        db.deleteNotebook(1);
        db.newNoteBook("Extra", "a", "b", "c", "d", "e", 2);
        db.close();

        settings(home, R.id.importb);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Data imported from backup file.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Sam's notes", "Notebook 2", "Notebook 3", "Notebook 4"), names(home));
        db = db();
        assertEquals("Don't forget", db.getTabName(1, 2));
        // Compares the text that Html.fromHtml gives rather than the markup, since only the
        // visible text has to come back.
        assertEquals(Html.fromHtml(note).toString(), Html.fromHtml(db.getNote(1, 2, 1)).toString());
        assertEquals("'quoted' page", db.getNote(1, 2, 2));
        // Notebook 5, added after the export, is gone, so the import replaces the data instead of
        // merging it.
        assertEquals("", db.getTabName(5, 1));
        db.close();
    }

    @Test
    public void anImportThatFailsKeepsTheDataAndSaysSo() throws Exception {
        HomePage home = startHome();
        // Three statements that the check rejects, then an insert that SQLite refuses
        for (String foreign : new String[] {"DROP TABLE Updates",
                notebookRow(7, "x", 1, "a", "b") + "; DROP TABLE Updates",
                "INSERT INTO Updates (UpdateNumber) VALUES (1)", notebookRow(6, "same id", 1, "a", "b")}) {
            // Each backup holds a valid insert with an escaped quote, then one bad line. The
            // import must fail as a whole, so the valid first row must not appear and the update
            // number and seeded tabs stay as they were.
            writeBackup(notebookRow(6, "It''s new", 1, "a", "b"), foreign);
            settings(home, R.id.importb);
            answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals(IMPORT_FAILED, ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("Notebook 1", "Notebook 2", "Notebook 3", "Notebook 4"), names(home));
            MyBinderDBAdapter db = db();
            assertEquals(10, db.getUpdateNumber());
            assertEquals("Tab 1", db.getTabName(1, 1));
            db.close();
        }
        // A backup path that cannot be opened as a file
        assertTrue(backupFile().delete() && backupFile().mkdirs());
        settings(home, R.id.importb);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Opening a directory as the backup file fails, and that failure gives the same message
        // and leaves the list alone.
        assertEquals(IMPORT_FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals(4, names(home).size());
    }

    /**
     * Pages are sent as text without their HTML, so '<p>first <b>page</b></p>' becomes 'first
     * page'. A tab whose only page is empty still lists 'Page 1:'.
     */
    @Test
    public void emailAllSendsEveryNotebookAsPlainText() {
        HomePage home = startHome();
        saveNote(1, 1, 1, "<p>first <b>page</b></p>");
        saveNote(1, 1, 2, "<p>second page</p>");
        settings(home, R.id.email);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("My Binder - All Notebooks", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Notebook 1:\nTab: Tab 1\nPage 1:\nfirst page\n\nPage 2:\nsecond page\n\n\n"
                + "Tab: Tab 2\nPage 1:\n\nTab: Tab 3\n"));
        assertTrue(text.contains("Notebook 4:\nTab: Tab 1\n"));
    }

    @Test
    public void helpButtonOpensTheHelpScreen() {
        HomePage home = startHome();
        click(home.findViewById(R.id.helpaction));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Help.class.getName(), started.getComponent().getClassName());
        Help help = Robolectric.buildActivity(Help.class, started).setup().get();
        ViewGroup content = help.findViewById(android.R.id.content);
        // The help text is found by position under the content view, so the test depends on how
        // the help layout nests its views.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().contains("Long-press a tab"));
    }
}
