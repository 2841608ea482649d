package com.QuaviLor.MyBinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

/** Drives the app as a user does: from HomePage, by clicks on its views and dialogs. */
abstract class AppTestBase {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static HomePage startHome() {
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the newest AlertDialog: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    static void answer(int which) {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    /** Opens the Settings dialog and clicks one of its buttons. */
    static void settings(HomePage home, int buttonId) {
        click(home.findViewById(R.id.settings));
        click(latestDialog().findViewById(buttonId));
    }

    /** Taps a notebook row and returns the intent that the tap started. */
    static Intent tapRow(HomePage home, int row) {
        ListView list = home.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(row);
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps a notebook row and starts the notebook screen with the intent that the tap started. */
    static ActivityController<MyBinderActivity> openNotebook(HomePage home, int row) {
        return Robolectric.buildActivity(MyBinderActivity.class, tapRow(home, row)).setup();
    }

    static MyBinderDBAdapter db() {
        return new MyBinderDBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    static void saveNote(int notebook, int tab, int page, String note) {
        MyBinderDBAdapter db = db();
        db.saveNote(notebook, tab, note, page);
        db.close();
    }

    static File backupFile() {
        return new File(Environment.getExternalStorageDirectory(), "MyBinder/MyBinder.sql");
    }

    /** Writes a backup file in the form that exportsql writes, one statement a line. */
    static void writeBackup(String... statements) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backupFile().getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(backupFile())) {
            for (String statement : statements) {
                writer.write(statement + "<MBLineEnd>\n");
            }
        }
    }

    static String notebookRow(int id, String name, int color, String created, String opened) {
        return "INSERT INTO notebook (_id,NoteBookName,colorcode,createddate,lastopened) VALUES ("
                + id + ",'" + name + "'," + color + ",'" + created + "','" + opened + "')";
    }
}
