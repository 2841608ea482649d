/*
 * Wraps the app's SQLite database of notebooks, their numbered tabs and the extra pages under each
 * tab, with reads, writes, schema steps, a plain-text dump and a text backup. A caller builds the
 * adapter and calls open, which sets mDb, before any query or save method, and calls close when
 * done. Page 1 of a tab is held in the Tab row's Note column, while pages 2 and up are rows in
 * Pages keyed by notebook id, tab number and page number; getNote, saveNote, emailAll, deletePage
 * and fixBackgroundColorTags all follow this split. onCreate makes only the base columns, and the
 * dbupdates methods add the size, style, color and date columns and the Pages and Updates tables
 * that most readers and writers query. exportsql writes every row as an INSERT statement with its
 * own quote and line-end markers, and importsql turns those markers back and replays the
 * statements.
 */
package com.QuaviLor.MyBinder;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class MyBinderDBAdapter {
	/**
	 * Column names passed to ContentValues and getColumnIndex; other columns such as size,
	 * tabstyle, pagestyle, colorcode and PageNumber appear as literals in the methods.
	 */
	private static final String KEY_NOTEBOOKID = "NotebookID";
	private static final String KEY_ROWID = "_id";
	private static final String KEY_NOTE = "Note";
	private static final String KEY_TABNAME = "TabName";
	private static final String KEY_NOTEBOOK = "NoteBookName";
	private static final String KEY_TABNUMBER = "TabNumber";
	private static final String DATABASE_NAME = "MyBinder";
	private static final String DATABASE_TABLE_TAB = "tab";
	private static final String DATABASE_TABLE_NOTEBOOK = "notebook";
	private static final int DATABASE_VERSION = 1;
	/**
	 * One imported value: an integer with an optional minus sign, or a single-quoted string in
	 * which a quote may only appear doubled. So 'Bob''s' is one value, while 'Bob's' cannot match.
	 * The possessive quantifiers stop the engine from backtracking into a string.
	 */
	private static final String IMPORT_VALUE = "(?:-?\\d+|'(?:[^']++|'')*+')";
	/**
	 * A whole statement must be an INSERT INTO notebook, tab or Pages, with a column list of word
	 * characters and a VALUES list of such values, in any letter case. Because importsql calls
	 * matches(), nothing may come before or after the statement except whitespace.
	 */
	private static final Pattern IMPORT_STATEMENT = Pattern.compile(
		"\\s*INSERT\\s+INTO\\s+(?:notebook|tab|Pages)\\s*\\(\\s*\\w+(?:\\s*,\\s*\\w+)*\\s*\\)\\s*"
		+ "VALUES\\s*\\(\\s*" + IMPORT_VALUE + "(?:\\s*,\\s*" + IMPORT_VALUE + ")*\\s*\\)\\s*",
		Pattern.CASE_INSENSITIVE);
	/**
	 * Only _id and the name exist here; colorcode, createddate and lastopened are added later by
	 * dbupdates5 to dbupdates7.
	 */
	private static final String DATABASE_CREATE_NOTEBOOK =
		"create table if not exists notebook (_id integer primary key autoincrement, "
		+ "NoteBookName text);";							
	/**
	 * size, tabstyle and pagestyle are not part of this table definition; dbupdates1 to dbupdates3
	 * add them.
	 */
	private static final String DATABASE_CREATE_TAB = 
		" create table if not exists tab (_id integer primary key autoincrement, TabNumber integer, "
		+ "TabName text, NotebookID integer, Note blob);"; 
		
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Both fields stay null until open runs, so any method that uses mDb needs open first.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	

	public MyBinderDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}
	
	/**
	 * getWritableDatabase makes the database file on first use and then calls
	 * DatabaseHelper.onCreate. It throws SQLException if the database cannot be opened. Returning
	 * this allows new MyBinderDBAdapter(ctx).open() in one expression.
	 */
	public MyBinderDBAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper also closes mDb, so open must be called again before any further query.
	 */
	public void close() {
		mDbHelper.close();
	}
	
	
	/**
	 * The version stays at 1, so schema changes are made by the dbupdates methods rather than
	 * through onUpgrade.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Seeds four notebooks when the table has fewer than four rows, then twenty tabs when Tab
		 * has fewer than twenty. The Tab table is created only after the notebook seeding.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) throws SQLException {
			
			db.execSQL(DATABASE_CREATE_NOTEBOOK); 
			
			Cursor cursor = db.rawQuery("SELECT count(*) FROM Notebook", null);
			if (cursor.moveToFirst()) {
				if (cursor.getInt(0) < 4) {
				db.execSQL("insert into notebook (NoteBookName) Values ('Notebook 1')");
				db.execSQL("insert into notebook (NoteBookName) Values ('Notebook 2')");
				db.execSQL("insert into notebook (NoteBookName) Values ('Notebook 3')");
				db.execSQL("insert into notebook (NoteBookName) Values ('Notebook 4')");
				}
			}
			cursor.close();
			
			// The tab rows below name NotebookID 1 to 4 directly. These match the ids that
			// autoincrement gives the four notebooks in a new, empty table: five tabs numbered 1
			// to 5 for each.
			db.execSQL(DATABASE_CREATE_TAB);
		
			Cursor cursor2 = db.rawQuery("SELECT count(*) FROM Tab", null);
			if (cursor2.moveToFirst()) {
				if (cursor2.getInt(0) < 20) {
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (1,'Tab 1',1)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (2,'Tab 2',1)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (3,'Tab 3',1)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (4,'Tab 4',1)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (5,'Tab 5',1)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (1,'Tab 1',2)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (2,'Tab 2',2)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (3,'Tab 3',2)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (4,'Tab 4',2)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (5,'Tab 5',2)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (1,'Tab 1',3)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (2,'Tab 2',3)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (3,'Tab 3',3)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (4,'Tab 4',3)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (5,'Tab 5',3)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (1,'Tab 1',4)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (2,'Tab 2',4)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (3,'Tab 3',4)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (4,'Tab 4',4)");
				db.execSQL("insert into Tab (TabNumber, TabName, NotebookID) Values (5,'Tab 5',4)");
			}
			}
			cursor2.close();
		}
										

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
				
	}
	/**
	 * SQLite table names ignore letter case, so NoteBook, Notebook and notebook in these queries
	 * all name the same table. Returns "" when no notebook has this id.
	 */
	public String getNoteBookName(int id) {
		Cursor cursor = mDb.rawQuery("SELECT NoteBookName FROM NoteBook " 
		+ "where _id = " + id, null);
		
		String Name = "";

		if (cursor.moveToFirst()) {
			Name = cursor.getString(0);
		}
		cursor.close();
		return Name;
	}
	
	/**
	 * Returns the first matching tab's name, or "" when the notebook has no tab with that number.
	 */
	public String getTabName(int id, int TabNumber) {
		Cursor cursor = mDb.rawQuery("SELECT TabName FROM Tab " 
		+ "where NoteBookID =" + id + " and TabNumber =" + TabNumber, null);
		
		String TabName = "";

		if (cursor.moveToFirst()) {
			TabName = cursor.getString(0);
		}
		cursor.close();
		return TabName;
	}
		
	/**
	 * Page 1 is read from the Tab row and pages above 1 from Pages. coalesce turns a null Note
	 * into '', and a page number of 0 or less returns "" without a query. For example,
	 * getNote(2,3,1) reads notebook 2, tab 3 in Tab, while getNote(2,3,4) reads the Pages row with
	 * PageNumber 4.
	 */
	public String getNote(int id, int TabNumber, int PageNumber) {
		String Text = "";
		
		if (PageNumber == 1) {
			Cursor cursor = mDb.rawQuery("SELECT coalesce(Note,'') FROM Tab " 
			+ "where NoteBookID =" + id + " and TabNumber =" + TabNumber, null);
			if (cursor.moveToFirst()) {
				Text = cursor.getString(0);		
			}
			cursor.close();
		}
		if (PageNumber > 1) {
			Cursor cursor = mDb.rawQuery("SELECT coalesce(Note,'') FROM Pages " 
			+ "where NoteBookID =" + id + " and TabNumber =" + TabNumber
			+ " and PageNumber =" + PageNumber, null);
			if (cursor.moveToFirst()) {
				Text = cursor.getString(0);		
			}
			cursor.close();
		}
		return Text;
	}
	
	/**
	 * Needs the size column from dbupdates1. The default of 4 is returned only when no matching
	 * tab row exists; it is the same value that dbupdates1 and newNoteBook store.
	 */
	public int getSize(int id, int TabNumber) {
		Cursor cursor = mDb.rawQuery("SELECT size FROM Tab " 
		+ "where NoteBookID =" + id + " and TabNumber =" + TabNumber, null);
		
		int Size = 4;

		if (cursor.moveToFirst()) {
			Size = cursor.getInt(0);
		}
		cursor.close();
		return Size;
	}
	
	/**
	 * Needs the tabstyle column from dbupdates2; returns 1 only when no matching tab row exists.
	 */
	public int getTabStyle(int id, int TabNumber) {
		Cursor cursor = mDb.rawQuery("SELECT tabstyle FROM Tab " 
		+ "where NoteBookID =" + id + " and TabNumber =" + TabNumber, null);
		
		int TabStyle = 1;

		if (cursor.moveToFirst()) {
			TabStyle = cursor.getInt(0);
		}
		cursor.close();
		return TabStyle;
	}

	/**
	 * Needs the pagestyle column from dbupdates3; returns 1 only when no matching tab row exists.
	 */
	public int getPageStyle(int id, int TabNumber) {
		Cursor cursor = mDb.rawQuery("SELECT pagestyle FROM Tab " 
		+ "where NoteBookID =" + id + " and TabNumber =" + TabNumber, null);
		
		int PageStyle = 1;

		if (cursor.moveToFirst()) {
			PageStyle = cursor.getInt(0);
		}
		cursor.close();
		return PageStyle;
	}
	
	/**
	 * Needs the colorcode column from dbupdates5; returns 1 only when no notebook has this id.
	 */
	public int getNColor(int id) {
		Cursor cursor = mDb.rawQuery("SELECT colorcode FROM Notebook " 
		+ "where _id =" + id, null);
		
		int colorcode = 1;

		if (cursor.moveToFirst()) {
			colorcode = cursor.getInt(0);
		}
		cursor.close();
		return colorcode;
	}
	
	/**
	 * All four queries select the same columns and differ only in ORDER BY. Sort order 0 sorts by
	 * createddate, newest first; 1 by name, ignoring case; 2 by colorcode; 3 by lastopened, newest
	 * first. The CASE builds a 12-hour label: hour 12 keeps its hour and adds PM, a later hour is
	 * shifted back 12 hours and gets PM, and any earlier hour gets AM. For example, 15:30 local
	 * becomes 03:30 PM and 00:10 stays 00:10 AM. The caller owns the returned cursor and must
	 * close it.
	 */
	public Cursor getAllNotebooks(int SortOrder) {
		if (SortOrder == 0) {
		return mDb.rawQuery("SELECT _id, NoteBookName, colorcode, "  
				+ "CASE WHEN CAST(strftime('%H', createddate, 'localtime') AS INTEGER) = 12 THEN " 
				+ "'Created Date: '|| strftime('%m-%d-%Y %H:%M', createddate, 'localtime') || ' PM' "
				+ "WHEN CAST(strftime('%H', createddate, 'localtime') AS INTEGER) > 12 THEN "
				+ "'Created Date: '||strftime('%m-%d-%Y %H:%M', createddate, '-12 Hours', 'localtime') || ' PM' "
				+ "ELSE 'Created Date: '||strftime('%m-%d-%Y %H:%M', createddate, 'localtime') || ' AM' END "
				+ "as createddate2, createddate, "
				+ "CASE WHEN CAST(strftime('%H', lastopened, 'localtime') AS INTEGER) = 12 THEN " 
				+ "'Last Opened: '|| strftime('%m-%d-%Y %H:%M', lastopened, 'localtime') || ' PM' "
				+ "WHEN CAST(strftime('%H', lastopened, 'localtime') AS INTEGER) > 12 THEN "
				+ "'Last Opened: '||strftime('%m-%d-%Y %H:%M', lastopened, '-12 Hours', 'localtime') || ' PM' "
				+ "ELSE 'Last Opened: '||strftime('%m-%d-%Y %H:%M', lastopened, 'localtime') || ' AM' END "
				+ "as lastopened2, lastopened FROM NoteBook order by createddate desc", null);
		}
		if (SortOrder == 1) {
			return mDb.rawQuery("SELECT _id, NoteBookName, colorcode, "
					+ "CASE WHEN CAST(strftime('%H', createddate, 'localtime') AS INTEGER) = 12 THEN " 
					+ "'Created Date: '|| strftime('%m-%d-%Y %H:%M', createddate, 'localtime') || ' PM' "
					+ "WHEN CAST(strftime('%H', createddate, 'localtime') AS INTEGER) > 12 THEN "
					+ "'Created Date: '||strftime('%m-%d-%Y %H:%M', createddate, '-12 Hours', 'localtime') || ' PM' "
					+ "ELSE 'Created Date: '||strftime('%m-%d-%Y %H:%M', createddate, 'localtime') || ' AM' END "
					+ "as createddate2, createddate, "
					+ "CASE WHEN CAST(strftime('%H', lastopened, 'localtime') AS INTEGER) = 12 THEN " 
					+ "'Last Opened: '|| strftime('%m-%d-%Y %H:%M', lastopened, 'localtime') || ' PM' "
					+ "WHEN CAST(strftime('%H', lastopened, 'localtime') AS INTEGER) > 12 THEN "
					+ "'Last Opened: '||strftime('%m-%d-%Y %H:%M', lastopened, '-12 Hours', 'localtime') || ' PM' "
					+ "ELSE 'Last Opened: '||strftime('%m-%d-%Y %H:%M', lastopened, 'localtime') || ' AM' END "
					+ "as lastopened2,lastopened FROM NoteBook order by UPPER(NoteBookName)", null);
		}
		if (SortOrder == 2) {
			return mDb.rawQuery("SELECT _id, NoteBookName, colorcode, "
					+ "CASE WHEN CAST(strftime('%H', createddate, 'localtime') AS INTEGER) = 12 THEN " 
					+ "'Created Date: '|| strftime('%m-%d-%Y %H:%M', createddate, 'localtime') || ' PM' "
					+ "WHEN CAST(strftime('%H', createddate, 'localtime') AS INTEGER) > 12 THEN "
					+ "'Created Date: '||strftime('%m-%d-%Y %H:%M', createddate, '-12 Hours', 'localtime') || ' PM' "
					+ "ELSE 'Created Date: '||strftime('%m-%d-%Y %H:%M', createddate, 'localtime') || ' AM' END "
					+ "as createddate2, createddate, "
					+ "CASE WHEN CAST(strftime('%H', lastopened, 'localtime') AS INTEGER) = 12 THEN " 
					+ "'Last Opened: '|| strftime('%m-%d-%Y %H:%M', lastopened, 'localtime') || ' PM' "
					+ "WHEN CAST(strftime('%H', lastopened, 'localtime') AS INTEGER) > 12 THEN "
					+ "'Last Opened: '||strftime('%m-%d-%Y %H:%M', lastopened, '-12 Hours', 'localtime') || ' PM' "
					+ "ELSE 'Last Opened: '||strftime('%m-%d-%Y %H:%M', lastopened, 'localtime') || ' AM' END "
					+ "as lastopened2,lastopened FROM NoteBook order by colorcode", null);
		}
		if (SortOrder == 3) {
			return mDb.rawQuery("SELECT _id, NoteBookName, colorcode, "
					+ "CASE WHEN CAST(strftime('%H', createddate, 'localtime') AS INTEGER) = 12 THEN " 
					+ "'Created Date: '|| strftime('%m-%d-%Y %H:%M', createddate, 'localtime') || ' PM' "
					+ "WHEN CAST(strftime('%H', createddate, 'localtime') AS INTEGER) > 12 THEN "
					+ "'Created Date: '||strftime('%m-%d-%Y %H:%M', createddate, '-12 Hours', 'localtime') || ' PM' "
					+ "ELSE 'Created Date: '||strftime('%m-%d-%Y %H:%M', createddate, 'localtime') || ' AM' END "
					+ "as createddate2, createddate, "
					+ "CASE WHEN CAST(strftime('%H', lastopened, 'localtime') AS INTEGER) = 12 THEN " 
					+ "'Last Opened: '|| strftime('%m-%d-%Y %H:%M', lastopened, 'localtime') || ' PM' "
					+ "WHEN CAST(strftime('%H', lastopened, 'localtime') AS INTEGER) > 12 THEN "
					+ "'Last Opened: '||strftime('%m-%d-%Y %H:%M', lastopened, '-12 Hours', 'localtime') || ' PM' "
					+ "ELSE 'Last Opened: '||strftime('%m-%d-%Y %H:%M', lastopened, 'localtime') || ' AM' END "
					+ "as lastopened2,lastopened FROM NoteBook order by lastopened desc", null);
		}
		else {
			// Any sort order outside 0 to 3 gets null instead of a cursor.
			return null;
		}
	}
	
	/**
	 * SQLite's current_timestamp is UTC text in the form YYYY-MM-DD HH:MM:SS. It is the same form
	 * updateLastOpened stores, so the 'localtime' conversions in getAllNotebooks apply to both
	 * dates.
	 */
	public String getTimeStamp() {
		Cursor cursor = mDb.rawQuery("SELECT current_timestamp", null);
		
		String TimeStamp = "";

		if (cursor.moveToFirst()) {
			TimeStamp = cursor.getString(0);
		}
		cursor.close();
		return TimeStamp;
	}
	
	/**
	 * The highest page number in Pages for the tab. coalesce gives 1 when the tab has no Pages
	 * rows, because page 1 lives in Tab. For example, rows for pages 2 and 3 give 3.
	 */
	public Integer getMaxPages(int id, int TabNumber) {
		Cursor cursor = mDb.rawQuery("SELECT coalesce(max(PageNumber),1) from Pages where NotebookID=" + id
				+ " and TabNumber =" +TabNumber, null);

		Integer MaxPages = 1;
		if (cursor.moveToFirst()) {
			MaxPages = cursor.getInt(0);
		}
		cursor.close();
		return MaxPages;
	}
	
	/**
	 * Queries a separate in-memory database, so it neither needs open nor touches mDb. The single
	 * row holds SQLite's library version string.
	 */
	public String getVersion() {
		SQLiteDatabase newDB = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
		String Version = "";
		Cursor c = newDB.rawQuery("select sqlite_version() AS sqlite_version", null);
		while(c.moveToNext()) {
			Version = Version + c.getString(0);
		}	
		c.close();
		newDB.close();
		return Version;
	}
	
	/**
	 * Builds plain text for every notebook: its name, then for each tab its name and pages in
	 * order. Notes are HTML; Html.fromHtml strips the markup, and concatenating the result keeps
	 * only its text. For example, a tab whose highest page is 3 yields "Page 1:", its note, "Page
	 * 2:", its note, "Page 3:", its note, then a newline. A tab with only page 1 gets the newline
	 * right after page 1.
	 */
	public String emailAll() {
		Cursor cursor = mDb.rawQuery("SELECT * from notebook", null);
		Integer NumberOfPages = 1;
		String NotebookName = "";
		String TabName = "";
		String Note = "";
		String Temp = "";
		String email = "";
		String FirstNote = "";

		Integer notebookid = 0;
		if (cursor != null && cursor.moveToFirst()) {
			do {
				notebookid = cursor.getInt(cursor.getColumnIndex(KEY_ROWID));
				NotebookName = cursor.getString(cursor.getColumnIndex(KEY_NOTEBOOK));
				email = email + NotebookName + ":\n";
				// Only tab numbers 1 to 5 are read, and a missing tab still adds a "Tab: " line
				// with an empty name.
				for (int i = 1; i <= 5; i++) {
					TabName = getTabName(notebookid, i);
					email = email + "Tab: " + TabName + "\n";
					email = email + "Page 1:" + "\n"; 
					
					FirstNote = getNote(notebookid, i, 1).toString();
					email = email + Html.fromHtml(FirstNote);
					NumberOfPages = getMaxPages(notebookid, i);

					if (NumberOfPages == 1) {
						email = email + "\n";
					}

					for (int j = 2; j <= NumberOfPages; j++) {
						Temp = "Page " + j + ":" + "\n";
						email = email + Temp;
						Note = getNote(notebookid, i, j).toString();

						email = email + Html.fromHtml(Note);
						if (j == NumberOfPages) {
							email = email + "\n";
						}
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return email;
	}
	
	/**
	 * Turns all three tables into one string of INSERT statements. Each statement ends with
	 * <MBLineEnd> and a newline, and every quote in a name or note becomes <MBQuote>; importsql
	 * reverses both markers. It needs all columns added by dbupdates1 to dbupdates8, since
	 * getColumnIndex returning -1 makes the read fail.
	 */
	public boolean exportsql() {
		Cursor cursor = mDb.rawQuery("SELECT * from notebook", null);
		Cursor cursor2 = mDb.rawQuery("SELECT * from tab", null);
		Cursor cursor3 = mDb.rawQuery("SELECT * from Pages", null);
		
		String sql = "";
		String CleanName = "";
		String CleanTabName = "";
		String CleanNote = "";
		
		if (cursor != null && cursor.moveToFirst()) {
			do {
			CleanName = cursor.getString(cursor.getColumnIndex(KEY_NOTEBOOK));
			// For example, Bob's list becomes Bob<MBQuote>s list. The statement then has no bare
			// quote inside the string, and import turns the marker into '' so SQL reads it back as
			// Bob's list.
			CleanName = CleanName.replace("'", "<MBQuote>");
			sql = sql + "INSERT INTO notebook (_id,NoteBookName,colorcode,"
						+ "createddate,lastopened) VALUES ("
							+ cursor.getInt(cursor.getColumnIndex(KEY_ROWID)) + "," + "'"
							+ CleanName + "',"
							+ cursor.getInt(cursor.getColumnIndex("colorcode")) + "," + "'"
							+ cursor.getString(cursor.getColumnIndex("createddate")) + "'," + "'"
							+ cursor.getString(cursor.getColumnIndex("lastopened")) + "'" + ")" + "<MBLineEnd>"
							+ "\n";
			} while (cursor.moveToNext());
		}
		
		cursor.close();			
		if (cursor2 != null && cursor2.moveToFirst()) {
			do {
			CleanTabName = cursor2.getString(cursor2.getColumnIndex(KEY_TABNAME));
			CleanTabName = CleanTabName.replace("'", "<MBQuote>");	
			
			CleanNote = cursor2.getString(cursor2.getColumnIndex(KEY_NOTE));
			// A null note becomes '', so replace has a string to work on; the note is exported as
			// empty text rather than null.
			if (CleanNote == null) {
				CleanNote = "";
			}
			CleanNote = CleanNote.replace("'", "<MBQuote>");
			sql = sql + "INSERT INTO tab (_id,TabNumber,TabName,NotebookID,Note,size,tabstyle,pagestyle) VALUES ("
							+ cursor2.getInt(cursor2.getColumnIndex(KEY_ROWID)) + "," 
							+ cursor2.getInt(cursor2.getColumnIndex(KEY_TABNUMBER)) + "," 
							+ "'" + CleanTabName + "'" + ","
							+ cursor2.getInt(cursor2.getColumnIndex(KEY_NOTEBOOKID)) + "," 
							+ "'" + CleanNote + "'" + ","
							+ cursor2.getInt(cursor2.getColumnIndex("size")) + "," 
							+ cursor2.getInt(cursor2.getColumnIndex("tabstyle")) + ","
							+ cursor2.getInt(cursor2.getColumnIndex("pagestyle")) + ")" + "<MBLineEnd>"
							+ "\n";
			} while (cursor2.moveToNext());
		}
		
		cursor2.close();			
		if (cursor3 != null && cursor3.moveToFirst()) {
			do {
				CleanNote = cursor3.getString(cursor3.getColumnIndex(KEY_NOTE));
				if (CleanNote == null) {
					CleanNote = "";
				}	
				CleanNote = CleanNote.replace("'", "<MBQuote>");
				sql = sql + "INSERT INTO Pages (_id,NotebookID,TabNumber,PageNumber,Note) VALUES ("
						+ cursor3.getInt(cursor3.getColumnIndex(KEY_ROWID)) + "," 
						+ cursor3.getInt(cursor3.getColumnIndex(KEY_NOTEBOOKID)) + "," 
						+ cursor3.getInt(cursor3.getColumnIndex(KEY_TABNUMBER)) + "," 
						+ cursor3.getInt(cursor3.getColumnIndex("PageNumber")) + ","
						+ "'" + CleanNote + "'" + ")" + "<MBLineEnd>"
						+ "\n";
				} while (cursor3.moveToNext());
			}	
		cursor3.close();		
		// Reports whether the backup file was written; the writer is closed either way.
		try (FileWriter fw = new FileWriter(Environment.getExternalStorageDirectory()
	        		 + "/MyBinder/" + "MyBinder.sql")) {
	         fw.write(sql);
	         fw.flush();
	         fw.close();
	         return true;
	      } 
		catch(IOException ioe) {
			return false;
	      }
	}
	
	public void importsql() {
		
		// All three tables are emptied before the file is read, in one transaction with the
		// inserts. A file that cannot be read, or a statement that is rejected or fails, throws
		// SQLException and rolls everything back, so the existing data stays. A missing file
		// leaves the tables empty; HomePage imports only when the file exists.
		mDb.beginTransaction();
		try {
			mDb.execSQL("DELETE FROM notebook");
			mDb.execSQL("DELETE FROM tab");
			mDb.execSQL("DELETE FROM Pages");
		
			File file = new File(Environment.getExternalStorageDirectory()
		        		 + "/MyBinder/" + "MyBinder.sql");		
			String sqlString = "";
			// readLine drops line endings and the lines are joined with nothing between them, so
			// only the <MBLineEnd> markers divide the statements.
			if (file.exists()) {
				// The reader is closed whether the read succeeds or fails.
				try (BufferedReader br = new BufferedReader(new FileReader(file))) {
					String temp = null;
					while ((temp = br.readLine()) != null)
						sqlString += temp;
				} catch (FileNotFoundException e) {
					throw new SQLException("MyBinder.sql could not be opened", e);
				} catch (IOException e) {
					throw new SQLException("MyBinder.sql could not be read", e);
				}
			}

			Log.i("data", sqlString);

			// Markers are turned back before splitting: 'Bob<MBQuote>s' becomes 'Bob''s'. The
			// piece after the last <MBLineEnd> is empty or whitespace, and the loop skips it.
			String[] queries = sqlString.replace("<MBQuote>", "''").split("<MBLineEnd>");

			Integer QueryCount = queries.length;
		
			for (Integer x = 0; x < QueryCount; x++) {		
				if (queries[x].trim().length() == 0) {
					continue;
				}
				// Each piece must match IMPORT_STATEMENT in full before it runs. The first piece
				// that does not match throws SQLException, and the finally block then rolls the
				// whole import back.
				if (!IMPORT_STATEMENT.matcher(queries[x]).matches()) {
					throw new SQLException("Unexpected statement in MyBinder.sql");
				}
				mDb.execSQL(queries[x]);
			}
			// Runs inside the same transaction, so its rewrites of the imported notes commit or
			// roll back together with the import.
			fixBackgroundColorTags();
			// Without this mark, endTransaction rolls back every delete and insert above.
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}
	
	/**
	 * Reads the single row that dbupdates9 inserts, and needs that table to exist. Returns 0 when
	 * the row is absent.
	 */
	public int getUpdateNumber() {
		Cursor cursor = mDb.rawQuery("SELECT UpdateNumber FROM Updates " 
				+ "where _id =1", null);
		
		int UpdateNumber = 0;

		if (cursor.moveToFirst()) {
			UpdateNumber = cursor.getInt(0);
		}
		cursor.close();
		return UpdateNumber;
	}
	
	public void commitwal() {
		// The pragma runs only when its cursor is stepped.
		Cursor cursor = mDb.rawQuery("PRAGMA wal_checkpoint", null);
		cursor.moveToFirst();
		cursor.close();
	}
	
	/**
	 * Page 1 updates the tab's Note; if no tab matches, nothing is stored. For a page above 1, the
	 * Pages row is inserted first when missing, so the update that follows always has a row to
	 * change. A page number of 0 or less does nothing. The note goes through ContentValues, so it
	 * is bound as a value rather than placed in the SQL text.
	 */
	public void saveNote(int NotebookID, int TabNumber, String Note, int PageNumber) {
		Cursor cursor; 
		if (PageNumber == 1) {
			ContentValues args;
			args = new ContentValues();
			args.put(KEY_NOTE, Note);
			mDb.update("Tab", args, "NoteBookID =" + NotebookID + " and TabNumber =" + TabNumber, null);
		}
		else if (PageNumber > 1) {
			cursor = mDb.rawQuery("SELECT * FROM Pages " 
				+ "where NoteBookID =" + NotebookID + " and TabNumber =" + TabNumber
				+ " and PageNumber=" + PageNumber, null);
			if (cursor.moveToFirst()) {
			}
			else {
				mDb.execSQL("insert into Pages (NoteBookID, TabNumber, PageNumber) Values (" +
						NotebookID + "," + TabNumber + "," + PageNumber + ")");
			}
			cursor.close();
			ContentValues args = new ContentValues();
			args.put(KEY_NOTE, Note);
			mDb.update("Pages", args, "NoteBookID =" + NotebookID + " and TabNumber =" 
					+ TabNumber + " and PageNumber=" + PageNumber, null);
		}
	}	

	/**
	 * True when at least one row changed, and false when no notebook has this id; the save methods
	 * below return in the same way.
	 */
	public boolean saveNoteBookName(int NotebookID, String NotebookName) {
		ContentValues args = new ContentValues();
		args.put(KEY_NOTEBOOK, NotebookName);
		return mDb.update("NoteBook", args, "_id =" + NotebookID, null) > 0;
	}
	
	public boolean saveTabName(int NotebookID, int TabNumber, String TabName) {
		ContentValues args = new ContentValues();
		args.put(KEY_TABNAME, TabName);
		return mDb.update("Tab", args, "NoteBookID =" + NotebookID + " and TabNumber =" + TabNumber, null) > 0;
	}
	
	public boolean saveSize(int NotebookID, int TabNumber, int size) {
		ContentValues args = new ContentValues();
		args.put("size", size);
		return mDb.update("Tab", args, "NoteBookID =" + NotebookID + " and TabNumber =" + TabNumber, null) > 0;
	}
	
	public boolean saveTabStyle(int NotebookID, int TabNumber, int tabstyle) {
		ContentValues args = new ContentValues();
		args.put("tabstyle", tabstyle);
		return mDb.update("Tab", args, "NoteBookID =" + NotebookID + " and TabNumber =" + TabNumber, null) > 0;
	}
	
	public boolean savePageStyle(int NotebookID, int TabNumber, int pagestyle) {
		ContentValues args = new ContentValues();
		args.put("pagestyle", pagestyle);
		return mDb.update("Tab", args, "NoteBookID =" + NotebookID + " and TabNumber =" + TabNumber, null) > 0;
	}
	
	public boolean saveNColor(int NotebookID, int colorcode) {
		ContentValues args = new ContentValues();
		args.put("colorcode", colorcode);
		return mDb.update("Notebook", args, "_id =" + NotebookID, null) > 0;
	}
	
	/**
	 * Stores SQLite's UTC current_timestamp, in the same form as the createddate that newNoteBook
	 * writes.
	 */
	public void updateLastOpened(int NotebookID) {
		mDb.execSQL("Update Notebook set lastopened = current_timestamp where _id =" + NotebookID);	
	}
	
	/**
	 * The LIMIT query is used only to read the column names. getColumnIndex returns -1 when size
	 * is missing, and only then is the column added and every existing row filled with 4. Calling
	 * it again changes nothing; dbupdates2, 3 and 5 to 7 follow the same pattern.
	 */
	public void dbupdates1() {
		Cursor cursor = mDb.rawQuery("SELECT * FROM Tab LIMIT 0,1", null);
		if (cursor.getColumnIndex("size") == -1) {
			mDb.execSQL("Alter Table Tab Add Column size INTEGER");
			mDb.execSQL("Update Tab set size = 4");  
		}
		cursor.close();
	}
	
	public void dbupdates2() {
		Cursor cursor = mDb.rawQuery("SELECT * FROM Tab LIMIT 0,1", null);
		if (cursor.getColumnIndex("tabstyle") == -1) {
			mDb.execSQL("Alter Table Tab Add Column tabstyle INTEGER");
			mDb.execSQL("Update Tab set tabstyle = 1");  
		}
		cursor.close();
	}

	public void dbupdates3() {
		Cursor cursor = mDb.rawQuery("SELECT * FROM Tab LIMIT 0,1", null);
		if (cursor.getColumnIndex("pagestyle") == -1) {
			mDb.execSQL("Alter Table Tab Add Column pagestyle INTEGER");
			mDb.execSQL("Update Tab set pagestyle = 1");  
		}
		cursor.close();
	}
	
	
	/**
	 * The check is on the row count, so a table with four or five notebooks gains Notebook 5 and
	 * Notebook 6, each with tabs 1 to 5. A table with six or more notebooks is left alone.
	 */
	public void dbupdates4() {
		Cursor cursor = mDb.rawQuery("SELECT count(*) FROM Notebook", null);
		if (cursor.moveToFirst()) {
			// Inserts into size, tabstyle and pagestyle, so dbupdates1 to 3 must have run first.
			// Each notebook's tabs go to the highest _id, the notebook inserted just before them.
			if (cursor.getInt(0) < 6) {
			mDb.execSQL("insert into notebook (NoteBookName) Values ('Notebook 5')");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (1,'Tab 1',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (2,'Tab 2',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (3,'Tab 3',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (4,'Tab 4',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (5,'Tab 5',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into notebook (NoteBookName) Values ('Notebook 6')");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (1,'Tab 1',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (2,'Tab 2',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (3,'Tab 3',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (4,'Tab 4',(select max(_id) from notebook),4,1,1)");
			mDb.execSQL("insert into Tab (TabNumber, TabName, NotebookID, size, tabstyle, pagestyle) Values (5,'Tab 5',(select max(_id) from notebook),4,1,1)");
		}
		}
		cursor.close();
	}
	
	public void dbupdates5() {
		Cursor cursor = mDb.rawQuery("SELECT * FROM Notebook LIMIT 0,1", null);
		if (cursor.getColumnIndex("colorcode") == -1) {
			mDb.execSQL("Alter Table Notebook Add Column colorcode INTEGER");
			mDb.execSQL("Update Notebook set colorcode = 1");  
		}
		cursor.close();
	}
	
	public void dbupdates6() {
		Cursor cursor = mDb.rawQuery("SELECT * FROM Notebook LIMIT 0,1", null);
		if (cursor.getColumnIndex("createddate") == -1) {
			mDb.execSQL("Alter Table Notebook Add Column createddate TEXT");
			mDb.execSQL("Update Notebook set createddate = current_timestamp");  
		}
		cursor.close();
	}
	
	public void dbupdates7() {
		Cursor cursor = mDb.rawQuery("SELECT * FROM Notebook LIMIT 0,1", null);
		if (cursor.getColumnIndex("lastopened") == -1) {
			mDb.execSQL("Alter Table Notebook Add Column lastopened TEXT");
			mDb.execSQL("Update Notebook set lastopened = current_timestamp");  
		}
		cursor.close();
	}
	
	/**
	 * Creates the table that holds pages 2 and up, keyed by notebook id, tab number and page
	 * number. IF NOT EXISTS makes a repeat call do nothing.
	 */
	public void dbupdates8() {	
		mDb.execSQL("create table if not exists Pages" +
				"(_id integer primary key autoincrement, NotebookID integer, "
				+ "TabNumber integer, PageNumber integer, Note blob)");						
	}
	
	/**
	 * Inserts a row with UpdateNumber 9 only when the table is empty. In a new table autoincrement
	 * gives that row _id 1, which is the row getUpdateNumber reads.
	 */
	public void dbupdates9() {	
		mDb.execSQL("create table if not exists Updates" +
			"(_id integer primary key autoincrement, UpdateNumber integer)");
		Cursor cursor = mDb.rawQuery("SELECT * FROM Updates", null);
		if (cursor.moveToFirst()) {
		}
		else {
			mDb.execSQL("insert into Updates (UpdateNumber) Values (9)");
			}				
		cursor.close();
	}
	
	/**
	 * The tags are fixed on every call, but only a stored 9 is moved to 10, so the number never
	 * goes backward.
	 */
	public void dbupdates10() {	
		fixBackgroundColorTags();
		mDb.execSQL("update Updates set UpdateNumber = 10 where UpdateNumber = 9");
	}
	
	// Collapses doubled background-color font tags and doubled closing font tags in every note
	public void fixBackgroundColorTags() {	
		// Reads every Tab row and then every Pages row, and writes each note back through saveNote
		// even when nothing changed; a null note is stored as ''.
		Cursor cursor2 = mDb.rawQuery("SELECT * from tab", null);
		
		Integer notebookid = 0;
		Integer TabNumber = 0;
		// Stays 1 for the whole Tab pass, which sends each saveNote call to the Tab update.
		Integer pagenumber = 1;
		String colorstring = "";
		
		if (cursor2 != null && cursor2.moveToFirst()) {
			do {
				TabNumber = cursor2.getInt(cursor2.getColumnIndex(KEY_TABNUMBER));
				notebookid = cursor2.getInt(cursor2.getColumnIndex(KEY_NOTEBOOKID));
				colorstring = cursor2.getString(cursor2.getColumnIndex(KEY_NOTE));
				if (colorstring == null) {
					colorstring = "";
				}
				Integer pairs = 0;
				// A single replaceAll handles non-overlapping pairs, so three opening tags in a
				// row leave two after the first pass. The split with limit -1 counts the pairs
				// that remain, and the loop repeats until there are none.
				do {
				    colorstring = colorstring.replaceAll("<font style=\"BACKGROUND-COLOR: yellow\"><font style=\"BACKGROUND-COLOR: yellow\">", "<font style=\"BACKGROUND-COLOR: yellow\">");	
					pairs = colorstring.split("<font style=\"BACKGROUND-COLOR: yellow\"><font style=\"BACKGROUND-COLOR: yellow\">", -1).length - 1;
				} while (pairs > 0);
				do {
				    colorstring = colorstring.replaceAll("</font></font>", "</font>");	
					pairs = colorstring.split("</font></font>", -1).length - 1;
				} while (pairs > 0);				
				saveNote(notebookid, TabNumber, colorstring, pagenumber);
			} while (cursor2.moveToNext());
		}
		
		cursor2.close();			
		// The Pages pass takes the page number from each row, so saveNote finds the existing row
		// and updates it in Pages.
		Cursor cursor3 = mDb.rawQuery("SELECT * from Pages", null);

		if (cursor3 != null && cursor3.moveToFirst()) {
			do {
				TabNumber = cursor3.getInt(cursor3.getColumnIndex(KEY_TABNUMBER));
				notebookid = cursor3.getInt(cursor3.getColumnIndex(KEY_NOTEBOOKID));
				pagenumber = cursor3.getInt(cursor3.getColumnIndex("PageNumber"));
				colorstring = cursor3.getString(cursor3.getColumnIndex(KEY_NOTE));
				if (colorstring == null) {
					colorstring = "";
				}
				Integer pairs = 0;
				do {
				    colorstring = colorstring.replaceAll("<font style=\"BACKGROUND-COLOR: yellow\"><font style=\"BACKGROUND-COLOR: yellow\">", "<font style=\"BACKGROUND-COLOR: yellow\">");	
					pairs = colorstring.split("<font style=\"BACKGROUND-COLOR: yellow\"><font style=\"BACKGROUND-COLOR: yellow\">", -1).length - 1;
				} while (pairs > 0);
				do {
				    colorstring = colorstring.replaceAll("</font></font>", "</font>");	
					pairs = colorstring.split("</font></font>", -1).length - 1;
				} while (pairs > 0);				
				saveNote(notebookid, TabNumber, colorstring, pagenumber);

			} while (cursor3.moveToNext());
		}
		cursor3.close();				
	}
	
	/**
	 * Inserts a page row with a null Note, which getNote reads as "". An existing row with the
	 * same page number is not checked for.
	 */
	public void newPage(int NotebookID, int TabNumber, int PageNumber) {
		ContentValues args = new ContentValues();
		args.put(KEY_NOTEBOOKID, NotebookID);
		args.put(KEY_TABNUMBER, TabNumber);
		args.put("PageNumber", PageNumber);
		mDb.insert("Pages", null, args);
	}
	
	/**
	 * One timestamp fills both createddate and lastopened. The new notebook's id is read back as
	 * max(_id), which under autoincrement is the row just inserted. Tabs 1 to 5 then get the given
	 * names, with size 4 and both styles set to 1, and the id is returned.
	 */
	public int newNoteBook(String notebook, String tabname1, String tabname2, 
			String tabname3, String tabname4, String tabname5, int color) {
		String timestamp = "";
		timestamp = getTimeStamp();
		ContentValues args = new ContentValues();
		args.put(KEY_NOTEBOOK, notebook);
		args.put("colorcode", color);
		args.put("createddate", timestamp);
		args.put("lastopened", timestamp);
		mDb.insert("notebook", null, args);
		int noteID = 0;
		Cursor mCursor = mDb.rawQuery("SELECT max(_id) FROM notebook", null);
		
		if (mCursor.moveToFirst()) {
		    noteID = mCursor.getInt(0);
		}
		mCursor.close();	
		ContentValues args2 = new ContentValues();
		ContentValues args3 = new ContentValues();
		ContentValues args4 = new ContentValues();
		ContentValues args5 = new ContentValues();
		ContentValues args6 = new ContentValues();
		
		args2.put(KEY_TABNUMBER, 1);
		args2.put(KEY_TABNAME, tabname1);
		args2.put(KEY_NOTEBOOKID, noteID);
		args2.put("size", 4);
		args2.put("tabstyle", 1);
		args2.put("pagestyle", 1);
		mDb.insert("Tab", null, args2);

		args3.put(KEY_TABNUMBER, 2);
		args3.put(KEY_TABNAME, tabname2);
		args3.put(KEY_NOTEBOOKID, noteID);
		args3.put("size", 4);
		args3.put("tabstyle", 1);
		args3.put("pagestyle", 1);
		mDb.insert("Tab", null, args3);

		args4.put(KEY_TABNUMBER, 3);
		args4.put(KEY_TABNAME, tabname3);
		args4.put(KEY_NOTEBOOKID, noteID);
		args4.put("size", 4);
		args4.put("tabstyle", 1);
		args4.put("pagestyle", 1);
		mDb.insert("Tab", null, args4);
		
		args5.put(KEY_TABNUMBER, 4);
		args5.put(KEY_TABNAME, tabname4);
		args5.put(KEY_NOTEBOOKID, noteID);
		args5.put("size", 4);
		args5.put("tabstyle", 1);
		args5.put("pagestyle", 1);
		mDb.insert("Tab", null, args5);
	
		args6.put(KEY_TABNUMBER, 5);
		args6.put(KEY_TABNAME, tabname5);
		args6.put(KEY_NOTEBOOKID, noteID);
		args6.put("size", 4);
		args6.put("tabstyle", 1);
		args6.put("pagestyle", 1);
		mDb.insert("Tab", null, args6);
		return noteID;
	}
	
	/**
	 * Pages and Tab rows are deleted before the notebook row, by the notebook id they carry.
	 */
	public void deleteNotebook(int Notebook) {
		mDb.execSQL("delete from Pages where NotebookID = " + Notebook);			
		mDb.execSQL("delete from Tab where NotebookID = " + Notebook);
		mDb.execSQL("delete from notebook where _id = " + Notebook);
	}
	
	/**
	 * After the delete, the tab's remaining Pages rows are renumbered in PageNumber order starting
	 * at 2, since page 1 lives in Tab. For example, deleting page 3 from pages 2, 3 and 4 leaves
	 * pages 2 and 3.
	 */
	public void deletePage(int NotebookID, int TabNumber, int PageNumber) {
		mDb.execSQL("delete from Pages where NoteBookID = " + NotebookID 
				+ " and TabNumber = " + TabNumber + " and PageNumber =" + PageNumber);
		Cursor cursor2 = mDb.rawQuery("SELECT _id FROM Pages " 
				+ "where NoteBookID = " + NotebookID + " and TabNumber = " + TabNumber  
				+ " order by PageNumber asc", null);
			int Page = 1;
			Integer ID = 0;
			if (cursor2.moveToFirst()) {
				do {
					ID = cursor2.getInt(0);
					Page = Page + 1;
					mDb.execSQL("update Pages set PageNumber = " + Page + " where _id = " + ID);
				} while (cursor2.moveToNext());
			}
			cursor2.close();	
	}

	/**
	 * Makes the MyBinder folder on external storage that exportsql, importsql and restore use.
	 * mkdir makes only that last folder; the outcome is logged, not returned.
	 */
	public void backupfolder() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/MyBinder");
		boolean success = false;
		if (!folder.exists()) {
			success = folder.mkdir();
		} else {
			success = true;
		}

		if (!success) {
			Log.i("directory not created",
					"directory not created " + success + " "
							+ Environment.getExternalStorageState());
		} else {
			Log.i("directory created",
					"directory created " + folder.toString());
		}
				
	}
	
	/**
	 * Copies the file named MyBinder in the external MyBinder folder over the app's database file,
	 * 1024 bytes at a time. read returns -1 at the end of the file, which ends the loop.
	 */
	public void restore(File restore) throws IOException   {
		
	    String outFileName = "/data/data/com.QuaviLor.MyBinder/databases/MyBinder";         
	     
	    OutputStream restorefile = new FileOutputStream(outFileName);
	         
	    String inFileName = Environment.getExternalStorageDirectory() + "/MyBinder/" + "MyBinder";
	    InputStream restoreinput = new FileInputStream(inFileName);     
	    
	    byte[] buffer = new byte[1024];
	    int length;
	    while ( (length = restoreinput.read(buffer)) > 0) {
	        restorefile.write(buffer, 0, length);
	    }
	           
	    //Close the streams
	    restorefile.flush();
	    restorefile.close();
	    restoreinput.close();
	}
}
