/*
 * Shows the home screen of a notebook app as a list of notebooks read from a SQLite-backed helper,
 * and launches a notebook when a row is tapped. onCreate runs a fixed sequence of database update
 * calls, then wires a help button and a settings dialog. The settings dialog offers sort order,
 * new notebooks, backup export and import, and emailing all data. search rebuilds the list adapter
 * from a fresh cursor each time data or sort order changes. The cursor field is shared by search,
 * the long-press editor and the tap handler. Notebook color travels as a code from 1 to 7, which
 * is the color spinner position plus one.
 */
package com.QuaviLor.MyBinder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

/**
 * ListActivity supplies the built-in list, setListAdapter and onListItemClick, which is why the
 * layout must contain a ListView with the android.R.id.list id.
 */
public class HomePage extends ListActivity {
    ListAdapter adapter;
    /**
     * Holds the count returned by getUpdateNumber, which decides whether dbupdates10 still has to
     * run.
     */
    Integer updateNumber;
    /**
     * Set by each search call and read later by the long-press and tap handlers to get the
     * notebook's _id.
     */
    Cursor cursor;
    ListView notebooklist;
    /**
     * colorid is the 1-based color code stored per notebook (spinner position + 1); sort is the
     * index into sortoptions that is saved in preferences and passed to getAllNotebooks.
     */
    Integer colorid, sort, n1color, n2color, n3color, n4color, n5color, n6color;
    /**
     * The order matters: position p here is stored as color code p+1, and the same code picks the
     * drawable in MyListBinder, so reordering entries would change the color of existing
     * notebooks.
     */
    String[] NoteBookColor = new String[] {"BlueXX", "RedXXX", "Yellow", "GreenX", "Orange", "WhiteX", "BlackX"};
    /**
     * The position of each label is the value saved under "sortOrder", so the order must stay in
     * step with what getAllNotebooks expects for 0 to 3.
     */
    String[] sortoptions = new String[] {"Created Date", "Notebook Name", "Color", "Last Opened"};

    private SQLiteDatabase mDb;
    private MyBinderDBAdapter mDbHelper;
    SharedPreferences pref;
    SharedPreferences.Editor prefEditor, prefsEditor;

    /**
     * Order of work: bind views, load the saved sort index, run database updates with the helper
     * open and then close it, set fonts and listeners, and finally call search to fill the list.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDbHelper = new MyBinderDBAdapter(this);

        setContentView(R.layout.homepage);
        // ---------- Initialise the ads ----------
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        notebooklist = (ListView)findViewById(android.R.id.list);

        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When no sort order has been saved yet, 0 is used, which is the first sortoptions entry,
        // "Created Date".
        sort = pref.getInt("sortOrder",0);
        // A single editor is kept for the activity and reused by the settings save button.
        prefEditor = pref.edit();

        //-------------------------------------------------------------------------------
        final Button helpButton = (Button)findViewById(R.id.helpaction);
        final Button settingsButton = (Button)findViewById(R.id.settings);

        //-------------------------------------------------------------------------------
        // Database Update Queries
        mDbHelper.open();
        mDbHelper.dbupdates1();
        mDbHelper.dbupdates2();
        mDbHelper.dbupdates3();
        mDbHelper.dbupdates5();
        mDbHelper.dbupdates6();
        mDbHelper.dbupdates7();
        mDbHelper.dbupdates8();
        mDbHelper.backupfolder();
        mDbHelper.dbupdates9();
        // Only dbupdates10 is gated by a count. For example, a stored count of 9 runs it, while a
        // count of 10 or more skips it.
        updateNumber = mDbHelper.getUpdateNumber(); // Check for number of updates already applied
        if(updateNumber < 10) {
            mDbHelper.dbupdates10();
        }


        mDbHelper.close();

        // Each builder is created once and reused. Every export or import click sets its title,
        // message and buttons again before showing it.
        final AlertDialog.Builder backup = new AlertDialog.Builder(this);
        final AlertDialog.Builder restore = new AlertDialog.Builder(this);

        TextView text = (TextView)findViewById(R.id.title);
        // createFromAsset throws if the font asset cannot be loaded, which would stop onCreate
        // before the list is filled.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),"segoepr.ttf");
        text.setTypeface(custom_font);


        helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                Intent intent=new Intent(HomePage.this, Help.class);
                startActivity(intent);
            }
        });


        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh settings dialog is built on every click, so its spinner always starts
                // from the current sort field.
                final Dialog dialog = new Dialog(HomePage.this);
                dialog.setContentView(R.layout.settings);
                dialog.setTitle("My Binder Options");
                dialog.setCancelable(true);
                Button saveButton = (Button) dialog.findViewById(R.id.saveb);
                Button exportButton = (Button) dialog.findViewById(R.id.export);
                Button importButton = (Button) dialog.findViewById(R.id.importb);
                Button addButton = (Button) dialog.findViewById(R.id.add);
                Button emailButton = (Button) dialog.findViewById(R.id.email);
                final Spinner sorts = (Spinner)dialog.findViewById(R.id.sort);

                sorts.setAdapter(new AdapterSortSpinner(HomePage.this, R.layout.sortorderitem, sortoptions));
                // The sort index is used directly as a spinner position, so the saved value has to
                // stay between 0 and 3.
                sorts.setSelection(sort);

                // Action to perform when settings are saved
                saveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The field is updated before search runs, so the refreshed list uses the
                        // new order at once. commit writes the preference synchronously.
                        Integer sid = sorts.getSelectedItemPosition();
                        sort = sid;
                        prefEditor.putInt("sortOrder", sid);
                        prefEditor.commit();
                        Toast.makeText(HomePage.this, "Settings Saved", Toast.LENGTH_SHORT).show();
                        search(notebooklist);
                        dialog.dismiss();
                    }
                });

                // Action to perform when notebook/tab labels are to be added
                addButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // This closes the settings dialog. From the next line on, the name dialog
                        // inside this listener means the new labels dialog.
                        dialog.dismiss();
                        final Dialog dialog = new Dialog(HomePage.this);
                        dialog.setContentView(R.layout.editnotebooklabelsdialog);
                        dialog.setTitle("New Notebook/Tab Labels");
                        dialog.setCancelable(true);

                        // The labels layout is shared with the long-press editor. The delete
                        // button and centerPoint are removed here, so adding a notebook shows only
                        // the add action.
                        RelativeLayout r1 = (RelativeLayout)dialog.findViewById(R.id.view1);
                        Button deleteButton = (Button)dialog.findViewById(R.id.delete);
                        TextView centerPoint = (TextView)dialog.findViewById(R.id.centerPoint);
                        r1.removeView(deleteButton);
                        r1.removeView(centerPoint);

                        final TextView labelNotebook = (TextView) dialog.findViewById(R.id.TextViewN00);
                        final TextView notebookName = (TextView) dialog.findViewById(R.id.TextViewN01);
                        final TextView labelTab1 = (TextView) dialog.findViewById(R.id.TextViewN02);
                        final TextView tab1Name = (TextView) dialog.findViewById(R.id.TextViewN03);
                        final TextView labelTab2 = (TextView) dialog.findViewById(R.id.TextViewN04);
                        final TextView tab2Name = (TextView) dialog.findViewById(R.id.TextViewN05);
                        final TextView labelTab3 = (TextView) dialog.findViewById(R.id.TextViewN06);
                        final TextView tab3Name = (TextView) dialog.findViewById(R.id.TextViewN07);
                        final TextView labelTab4 = (TextView) dialog.findViewById(R.id.TextViewN08);
                        final TextView tab4Name = (TextView) dialog.findViewById(R.id.TextViewN09);
                        final TextView labelTab5 = (TextView) dialog.findViewById(R.id.TextViewN10);
                        final TextView tab5Name = (TextView) dialog.findViewById(R.id.TextViewN11);
                        final Spinner s = (Spinner)dialog.findViewById(R.id.spinner);

                        labelNotebook.setText("Notebook Label");
                        labelTab1.setText("Tab 1 Label");
                        labelTab2.setText("Tab 2 Label");
                        labelTab3.setText("Tab 3 Label");
                        labelTab4.setText("Tab 4 Label");
                        labelTab5.setText("Tab 5 Label");
                        notebookName.setText("Notebook");
                        tab1Name.setText("Tab 1");
                        tab2Name.setText("Tab 2");
                        tab3Name.setText("Tab 3");
                        tab4Name.setText("Tab 4");
                        tab5Name.setText("Tab 5");
                        // Default names and color code 1 (first spinner entry, "BlueXX") are
                        // preset. The click handler recomputes colorid from the spinner anyway.
                        colorid = 1;

                        s.setAdapter(new AdapterNoteBookColor(HomePage.this, R.layout.notebookcolor, NoteBookColor));
                        s.setSelection(0);

                        Button addNotebookButton = (Button) dialog.findViewById(R.id.Button01);
                        addNotebookButton.setText("Add Notebook");
                        addNotebookButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view){
                                String notebook = notebookName.getText().toString();
                                String tab1 = tab1Name.getText().toString();
                                String tab2 = tab2Name.getText().toString();
                                String tab3 = tab3Name.getText().toString();
                                String tab4 = tab4Name.getText().toString();
                                String tab5 = tab5Name.getText().toString();

                                int id = s.getSelectedItemPosition();
                                // Converts the 0-based spinner position to the stored color code.
                                // For example, choosing "Yellow" at position 2 stores code 3.
                                colorid= id+1;
                                mDbHelper.open();
                                // The id returned here is passed as the "ID" extra, so
                                // MyBinderActivity opens the notebook that was just created.
                                int notebookid = mDbHelper.newNoteBook(notebook, tab1, tab2, tab3, tab4, tab5, colorid);
                                mDbHelper.close();
                                Toast.makeText(HomePage.this, "New Notebook Created", Toast.LENGTH_SHORT).show();
                                // The list is refreshed before the new notebook opens, so it
                                // already appears when the user comes back.
                                search(notebooklist);
                                dialog.dismiss();
                                Intent intent=new Intent(HomePage.this, MyBinderActivity.class);
                                intent.putExtra("ID", notebookid);
                                startActivity(intent);
                            }
                        });



                        dialog.show();
                    }
                });

                // Action to perform when data is to be exported
                exportButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // requestPermissions is asynchronous, and the confirm dialog is shown
                        // without waiting for the user's answer. A refused permission shows up
                        // only as the failure toast.
                        ActivityCompat.requestPermissions(HomePage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        dialog.dismiss();
                        backup.setTitle("Confirm Backup Export");
                        backup.setMessage("Are you sure you want to create a backup file?  The most recent backup file will be overwritten with the current data.");
                        backup.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String myToast = "";
                                // Only MEDIA_MOUNTED counts as usable. Any other state, read-only
                                // mounts included, gives the "Storage is not available" message.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // The helper is opened, then commitwal and exportsql are
                                    // called in that order, and the helper is closed before the
                                    // toast reports exportsql's boolean result.
                                    mDbHelper.open();
                                    mDbHelper.commitwal();
                                    boolean exported = mDbHelper.exportsql();
                                    mDbHelper.close();
                                    myToast = exported ? "Data exported to file on device storage."
                                            : "Backup file could not be written, please make sure the app may use device storage.";
                                } else {
                                    myToast = "Storage is not available, please make sure device is disconnected from computer.  If applicable, please make sure the device's SD card is installed.";
                                }
                                Toast.makeText(HomePage.this, myToast, Toast.LENGTH_LONG).show();
                            }
                        });
                        backup.setNegativeButton("Cancel", null);
                        backup.show();
                    }
                });

                // Action to perform when data is to be imported
                importButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The same asynchronous permission request as export. The restore dialog
                        // appears at once.
                        ActivityCompat.requestPermissions(HomePage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        dialog.dismiss();
                        restore.setTitle("Confirm Import Data");
                        restore.setMessage("Are you sure you want to import data from the backup file?  All existing data in the app will be overwritten with the backup file data.");
                        restore.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String myToast = "";
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // The backup path is fixed under the external storage root.
                                    // The existence check comes before the helper is opened, so a
                                    // missing file never touches the database.
                                    File f = new File(Environment.getExternalStorageDirectory() + "/MyBinder/MyBinder.sql");
                                    if(f.exists()){
                                        mDbHelper.open();
                                        mDbHelper.commitwal();
                                        // A failed import has rolled back and kept the old data.
                                        try {
                                            // SQLException is caught here and turned into a
                                            // message. Other runtime exceptions from importsql are
                                            // not caught.
                                            mDbHelper.importsql();
                                            myToast = "Data imported from backup file.";
                                        } catch (SQLException e) {
                                            myToast = "Backup file could not be imported, the existing data was kept.";
                                        }
                                        mDbHelper.close();
                                        // The list is rebuilt after import so it shows the
                                        // imported notebooks instead of the old cursor's rows.
                                        search(notebooklist);
                                    } else {
                                        myToast = "Backup file does not exist on device's storage.";
                                    }
                                } else {
                                    myToast = "Storage is not available, please make sure device is disconnected from computer.  If applicable, please make sure the device's SD card is installed.";
                                }
                                Toast.makeText(HomePage.this, myToast, Toast.LENGTH_LONG).show();
                            }
                        });
                        restore.setNegativeButton("Cancel", null);
                        restore.show();
                    }
                });

                // Action to perform when All Notebook Data is to be emailed
                emailButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog.dismiss();
                        mDbHelper.open();
                        // The whole text is built while the helper is open, and the helper is
                        // closed before the intent is sent.
                        String emailText = mDbHelper.emailAll();
                        mDbHelper.close();
                        Intent email = new Intent(Intent.ACTION_SEND);
                        // An empty recipient array leaves the address for the user to fill in. The
                        // chooser lets them pick any app that handles text/plain sends.
                        email.putExtra(Intent.EXTRA_EMAIL, new String[0]);
                        email.putExtra(Intent.EXTRA_SUBJECT, "My Binder - All Notebooks");
                        email.putExtra(Intent.EXTRA_TEXT, emailText);
                        email.setType("text/plain");

                        startActivity(Intent.createChooser(email, "Send Mail"));
                    }
                });

                dialog.show();
            }
        });
        // Fills the list once all listeners are in place. Later refreshes come from save, add,
        // import, edit and delete.
        search(notebooklist);

    }
    //---------------------------------------------------------------------------------------------
    // Notebook List Display
    public void search(View view) {
        mDbHelper.open();
        cursor = mDbHelper.getAllNotebooks(sort);
        // The activity takes over the cursor's lifecycle. It is deactivated and requeried along
        // with the activity.
        startManagingCursor(cursor);
        // Column names map one-to-one onto view ids, so colorcode goes to the image and the two
        // date columns go to their text views. The query must return these columns plus _id.
        SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(HomePage.this, R.layout.notebook_list, cursor, new String[]{"NoteBookName", "colorcode", "createddate2", "lastopened2"}, new int[]{R.id.notebookname, R.id.image, R.id.createddate, R.id.lastopened});
        setListAdapter(adapter1);
        // The binder is set on the same adapter object, so every row is drawn through
        // MyListBinder.
        adapter1.setViewBinder(new MyListBinder());
        // One builder per search call is shared by every delete confirmation that comes from this
        // listener.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        notebooklist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                // The _id is taken from the shared cursor field's current row, and that value is
                // used for every read and write in this dialog.
                final Integer nid = cursor.getInt(cursor.getColumnIndex("_id"));
                final Dialog dialog = new Dialog(HomePage.this);
                dialog.setContentView(R.layout.editnotebooklabelsdialog);
                dialog.setTitle("Notebook/Tab Labels");
                dialog.setCancelable(true);

                final RelativeLayout r1 = (RelativeLayout)dialog.findViewById(R.id.view1);
                final TextView labelNotebook = (TextView)dialog.findViewById(R.id.TextViewN00);
                final TextView notebookName = (TextView)dialog.findViewById(R.id.TextViewN01);
                final TextView labelTab1 = (TextView)dialog.findViewById(R.id.TextViewN02);
                final TextView tab1Name = (TextView)dialog.findViewById(R.id.TextViewN03);
                final TextView labelTab2 = (TextView)dialog.findViewById(R.id.TextViewN04);
                final TextView tab2Name = (TextView)dialog.findViewById(R.id.TextViewN05);
                final TextView labelTab3 = (TextView)dialog.findViewById(R.id.TextViewN06);
                final TextView tab3Name = (TextView)dialog.findViewById(R.id.TextViewN07);
                final TextView labelTab4 = (TextView)dialog.findViewById(R.id.TextViewN08);
                final TextView tab4Name = (TextView)dialog.findViewById(R.id.TextViewN09);
                final TextView labelTab5 = (TextView)dialog.findViewById(R.id.TextViewN10);
                final TextView tab5Name = (TextView)dialog.findViewById(R.id.TextViewN11);

                labelNotebook.setText("Notebook Label");
                labelTab1.setText("Tab 1 Label");
                labelTab2.setText("Tab 2 Label");
                labelTab3.setText("Tab 3 Label");
                labelTab4.setText("Tab 4 Label");
                labelTab5.setText("Tab 5 Label");

                mDbHelper.open();
                notebookName.setText(mDbHelper.getNoteBookName(nid));
                tab1Name.setText(mDbHelper.getTabName(nid, 1));
                tab2Name.setText(mDbHelper.getTabName(nid, 2));
                tab3Name.setText(mDbHelper.getTabName(nid, 3));
                tab4Name.setText(mDbHelper.getTabName(nid, 4));
                tab5Name.setText(mDbHelper.getTabName(nid, 5));
                // Reads the stored code from 1 to 7 so the spinner below can show the matching
                // swatch.
                colorid = mDbHelper.getNColor(nid);
                mDbHelper.close();
                // SPINNER FOR NOTEBOOK COLOR
                //---------------------------------------------------
                final Spinner s = (Spinner)dialog.findViewById(R.id.spinner);
                s.setAdapter(new AdapterNoteBookColor(HomePage.this, R.layout.notebookcolor, NoteBookColor));
                // Each code maps to spinner position code-1, for example code 4 selects position 3
                // ("GreenX"). A code outside 1 to 7 leaves the spinner's selection unchanged.
                if(colorid == 1) {
                    s.setSelection(0);
                }else if (colorid == 2){
                    s.setSelection(1);
                } else if (colorid == 3){
                    s.setSelection(2);
                } else if (colorid == 4){
                    s.setSelection(3);
                } else if (colorid == 5){
                    s.setSelection(4);
                } else if (colorid == 6){
                    s.setSelection(5);
                } else if (colorid == 7){
                    s.setSelection(6);
                }
                //---------------------------------------------------

                final Button saveButton = (Button)dialog.findViewById(R.id.Button01);
                final Button deleteButton = (Button)dialog.findViewById(R.id.delete);
                final TextView centerPoint = (TextView)dialog.findViewById(R.id. centerPoint);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String notebook = notebookName.getText().toString();
                        String tab1 = tab1Name.getText().toString();
                        String tab2 = tab2Name.getText().toString();
                        String tab3 = tab3Name.getText().toString();
                        String tab4 = tab4Name.getText().toString();
                        String tab5 = tab5Name.getText().toString();
                        int id = s.getSelectedItemPosition();
                        // Same mapping as when adding a notebook: spinner position plus one
                        // becomes the stored color code.
                        colorid= id+1;

                        // The name, all five tab labels and the color are written back every time,
                        // even when only one of them changed.
                        mDbHelper.open();
                        mDbHelper.saveNoteBookName(nid,notebook);
                        mDbHelper.saveTabName(nid,1,tab1);
                        mDbHelper.saveTabName(nid,2,tab2);
                        mDbHelper.saveTabName(nid,3,tab3);
                        mDbHelper.saveTabName(nid,4,tab4);
                        mDbHelper.saveTabName(nid,5,tab5);
                        mDbHelper.saveNColor(nid, colorid);
                        mDbHelper.close();
                        Toast.makeText(HomePage.this, "Settings Have Been Saved", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // search installs a new adapter, which resets the scroll.
                        // setSelection(pos) then brings the edited row back into view.
                        search(notebooklist);  //Refresh the list
                        notebooklist.setSelection(pos);
                    }
                });
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Pressing Delete button will call this method
                        builder.setTitle("Confirm Notebook Delete");
                        builder.setMessage("This Notebook and All Tab Contents Will Be Deleted.  Do you Want to Proceed?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDbHelper.open();
                                // The notebook is removed by its _id, which was read when the long
                                // press began.
                                mDbHelper.deleteNotebook(nid);
                                mDbHelper.close();
                                Toast.makeText(HomePage.this, "Notebook and Contents Has Been Deleted", Toast.LENGTH_SHORT).show();
                                search(notebooklist);  //Refresh the list
                                notebooklist.setSelection(pos);
                            }
                        });
                        // This closes the labels dialog, not the confirmation. The confirmation,
                        // with its OK and Cancel buttons, is shown afterwards.
                        dialog.dismiss();
                        builder.setNegativeButton("Cancel", null);
                        builder.show();

                    }
                });



                dialog.show();





                // Returning true consumes the long press, so lifting the finger does not also
                // open the notebook over the dialog.
                return true;
            };
        });


    }
    //---------------------------------------------------------------------------------------------
    // Launch Notebook
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The _id is read from the shared cursor twice: once to update the last opened time and
        // once for the "ID" extra MyBinderActivity needs.
        Intent intent=new Intent(HomePage.this, MyBinderActivity.class);
        mDbHelper.open();
        mDbHelper.updateLastOpened(cursor.getInt(cursor.getColumnIndex("_id")));
        mDbHelper.close();
        intent.putExtra("ID", cursor.getInt(cursor.getColumnIndex("_id")));
        startActivity(intent);
    }
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    // Cursor Binder
    private class MyListBinder implements SimpleCursorAdapter.ViewBinder{
        @Override
        public boolean setViewValue(View view, Cursor c, int column){
            switch(view.getId()){
                case R.id.image:
                    ImageView image = (ImageView) view;

                    // Codes 1 to 7 follow the NoteBookColor order, for example 5 shows the orange
                    // drawable. Any other value leaves the image's background as it was.
                    switch(c.getInt(column)){
                        case 1: image.setBackgroundResource(R.drawable.newnotebook_nospiral_blue);break;
                        case 2: image.setBackgroundResource(R.drawable.newnotebook_nospiral_red);break;
                        case 3: image.setBackgroundResource(R.drawable.newnotebook_nospiral_yellow);break;
                        case 4: image.setBackgroundResource(R.drawable.newnotebook_nospiral_green);break;
                        case 5: image.setBackgroundResource(R.drawable.newnotebook_nospiral_orange);break;
                        case 6: image.setBackgroundResource(R.drawable.newnotebook_nospiral_white);break;
                        case 7: image.setBackgroundResource(R.drawable.newnotebook_nospiral_black);break;
                    }
                    break;
                case R.id.notebookname:
                    TextView nb = (TextView) view;
                    // Text columns are shown exactly as the query returns them, so any date
                    // formatting has to happen in the query.
                    nb.setText(c.getString(column));
                    break;
                case R.id.createddate:
                    TextView cd = (TextView) view;
                    cd.setText(c.getString(column));
                    break;
                case R.id.lastopened:
                    TextView lo = (TextView) view;
                    lo.setText(c.getString(column));
                    break;
            }
            return true;
        }
    }
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    // SORT ORDER SPINNER ADAPTER
    public class AdapterSortSpinner extends ArrayAdapter<String> {

        /**
         * The array given here is the one the settings dialog passes in. getCustomView reads the
         * activity's sortoptions field for its labels.
         */
        public AdapterSortSpinner(Context context,int textViewResourceId, String[] sortoptions) {
            super(context, textViewResourceId, sortoptions);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * convertView is not reused, so a new row is inflated for every call. The position indexes
         * sortoptions directly and must stay below its length of 4.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.sortorderitem, parent, false);
            TextView so1 = (TextView) view.findViewById(R.id.sortorderi);
            so1.setText(sortoptions[position]);

            return view;
        }
    }
    //---------------------------------------------------------------------------------------------
    // NOTEBOOK COLOR SPINNER ADAPTER
    public class AdapterNoteBookColor extends ArrayAdapter<String> {

        public AdapterNoteBookColor(Context context,int textViewResourceId, String[] notebookColor) {
            super(context, textViewResourceId, notebookColor);
        }

        // It gets a View that displays in the drop down popup the data at the specified position
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // It gets a View that displays the data at the specified position
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // Builds the row view showing the color swatch for the given position
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflate the layout for the row
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.notebookcolor, parent, false);

            TextView notebookcolor = (TextView) view.findViewById(R.id.notebookcolortext);

            // The label text is set, but the matching text color below makes it blend into the
            // swatch, so only the color block is visible.
            notebookcolor.setText(NoteBookColor[position]);
            int i = -1;
            // Maps the entry name to an index. A name not in this list leaves i at -1, so no color
            // is applied to that row.
            switch(NoteBookColor[position]){
                case "BlueXX": i = 0; break;
                case "RedXXX": i = 1; break;
                case "Yellow": i = 2; break;
                case "GreenX": i = 3; break;
                case "Orange": i = 4; break;
                case "WhiteX": i = 5; break;
                case "BlackX": i = 6; break;
            }
            switch(i){
                // The hex values are opaque ARGB colors. Using the same value for background and
                // text keeps each row a plain color block.
                case 0: notebookcolor.setBackgroundColor(0xFF5CACEE);
                    notebookcolor.setTextColor(0xFF5CACEE); break;
                case 1: notebookcolor.setBackgroundColor(Color.RED);
                    notebookcolor.setTextColor(Color.RED); break;
                case 2: notebookcolor.setBackgroundColor(Color.YELLOW);
                    notebookcolor.setTextColor(Color.YELLOW); break;
                case 3: notebookcolor.setBackgroundColor(0xFF008000);
                    notebookcolor.setTextColor(0xFF008000); break;
                case 4: notebookcolor.setBackgroundColor(0xFFFFA500);
                    notebookcolor.setTextColor(0xFFFFA500); break;
                case 5: notebookcolor.setBackgroundColor(Color.WHITE);
                    notebookcolor.setTextColor(Color.WHITE); break;
                case 6: notebookcolor.setBackgroundColor(Color.BLACK);
                    notebookcolor.setTextColor(Color.BLACK); break;
            }

            return view;
        }
    }


}
