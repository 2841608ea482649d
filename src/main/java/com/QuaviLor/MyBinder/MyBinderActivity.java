/*
 * Shows one notebook, picked by the "ID" int in the launching intent, as five tabs of numbered
 * pages whose text is stored as HTML through MyBinderDBAdapter. Every action that leaves a page
 * (tab click or long click, arrow, email, pause) first closes any open yellow highlight and saves
 * the page under the current tabnum and pagenum. Only then does it change those fields and load
 * the next page. The current tab per notebook and the current page per tab live in
 * SharedPreferences. A long press on a tab opens its settings dialog, and the toggle h starts a
 * highlight that a TextWatcher stretches as the user types.
 */
package com.QuaviLor.MyBinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * One instance is the click and long-click listener for all five tab buttons; both handlers tell
 * the tabs apart by view id and share the database helper, the preference editor and the page
 * fields below.
 */
public class MyBinderActivity extends Activity implements OnClickListener, OnLongClickListener
{
	Button tab1, tab2, tab3, tab4, tab5;
	Button rarrow, larrow;
	ToggleButton h;
	EditText editText, content;
	TextView tab1text, tab2text, tab3text, tab4text, tab5text;
	TextView actionbartitle, actionbartitle2, pagenumText;
	RelativeLayout tabborder;
    private MyBinderDBAdapter mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * tab is the tab read from preferences at creation and is not changed afterwards; tabnum is
     * the tab shown now. pagenum is the 1-based page shown in tabnum and maxpage its page count,
     * so the label reads pagenum/maxpage. Every save uses tabnum and pagenum, so they must still
     * name the old page when a save runs.
     */
    Integer tab, tabnum, pagenum, maxpage, originalHeight, cPageNum, tabstylevalue;
	String tabtext, tabname, notebookname;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Typeface segoe;
	Typeface segoeb;
	/**
	 * Tab styles read once in onCreate: 1 means bold in the default typeface, 2 means segoeb, and
	 * any other value leaves the label font unchanged.
	 */
	Integer tabStyle, tabStyle2, tabStyle3, tabStyle4, tabStyle5, ID;
	private AdView adView;
	String note;
	/**
	 * Index i of this list matches stored size code i+1 and text size 12+2i, so index 3 is code 4
	 * and size 18.
	 */
	String[] FontSize = new String[]
    {
    "Font Size 12",
    "Font Size 14",
    "Font Size 16",
    "Font Size 18",
    "Font Size 20",
    "Font Size 22"
    };
    /**
     * Index 0 matches page or tab style code 1, and index 1 matches code 2.
     */
    String[] FontStyle = new String[]
	{
	"Default",
	"Segoe Script"
	};
    Integer flag = 0;
    /**
     * styleStart is where the open highlight begins, counted in characters from the start of the
     * page text.
     */
    int styleStart = -1;
    int cursorLoc = 0;
	/**
	 * The last three cursor positions seen by the TextWatcher, newest in position; they stay null
	 * until h_onclick or the saved-value recovery in afterTextChanged sets them.
	 */
	Integer finalpos,position,lastposition;
	/**
	 * Selection end read by h_onclick; it is replaced by lastposition when it lies before
	 * styleStart.
	 */
	Integer selectionEnd;
	Bundle extras;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    	mDbHelper = new MyBinderDBAdapter(this);
        setContentView(R.layout.main);
        TextView tv = (TextView) findViewById(R.id.title);
        Typeface face = Typeface.createFromAsset(getAssets(), "segoepr.ttf");
        tv.setTypeface(face);
        // Create the banner AdView and build a request.
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
        LinearLayout ll = (LinearLayout) findViewById(R.id.view2);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.actionbar);
		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		tab3 = (Button) findViewById(R.id.tab3);
		tab4 = (Button) findViewById(R.id.tab4);
		tab5 = (Button) findViewById(R.id.tab5);
		Button email = (Button) findViewById(R.id.email);
		rarrow = (Button) findViewById(R.id.rarrow);
		larrow = (Button) findViewById(R.id.larrow);
		h = (ToggleButton) findViewById(R.id.h);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
		tab1.setOnLongClickListener(this);
		tab2.setOnLongClickListener(this);
		tab3.setOnLongClickListener(this);
		tab4.setOnLongClickListener(this);
		tab5.setOnLongClickListener(this);
		tab1text = (TextView) findViewById(R.id.tab1text);
		tab2text = (TextView) findViewById(R.id.tab2text);
		tab3text = (TextView) findViewById(R.id.tab3text);
		tab4text = (TextView) findViewById(R.id.tab4text);
		tab5text = (TextView) findViewById(R.id.tab5text);
		editText = (EditText) findViewById(R.id.notes1);
		originalHeight = editText.getHeight();
		
		tabborder = (RelativeLayout) findViewById(R.id.view7);
		actionbartitle = (TextView) findViewById(R.id.actionbartitle);
		actionbartitle2 = (TextView) findViewById(R.id.actionbartitle2);
		pagenumText = (TextView) findViewById(R.id.pagenum);
		segoe = Typeface.createFromAsset(getAssets(), "segoepr.ttf");
		segoeb = Typeface.createFromAsset(getAssets(), "segoeBold.ttf");
	    // Add the AdView to the view hierarchy.
	    ll.addView(adView);
	    // Start loading the ad.
	    adView.loadAd(adRequest);
	
        /**Access notebook information via DB*/
        extras = getIntent().getExtras();
        // Everything that loads a notebook, and the email and arrow listeners, run only when the
        // intent has extras; without them ID, prefs and prefsEditor stay null.
        if (extras != null)
        {
            ID = extras.getInt("ID");
            prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            // Keys embed the notebook ID and, for pages, the tab: notebook 7 on tab 2 reads its
            // tab from "n7tabpref" and its page from "n72pagenum". The defaults are tab 1 and page
            // 1.
            tab = prefs.getInt("n"+ID.toString()+"tabpref", 1);
            pagenum = prefs.getInt("n"+ID.toString()+tab+"pagenum", 1);
            prefsEditor = prefs.edit();
            tabnum = tab;
            // Each tab has its own page background, pageback1 to pageback5, matching the tab
            // number.
            if(tabnum == 1) {
            	tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback1));
            }
            if(tab == 2) {
            	tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback2));
            }
			if(tab == 3) {
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback3));
			}
			if(tab == 4) {
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback4));
			}
			if(tab == 5) {
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback5));
			}
            // The helper is opened once for the whole group of reads below and closed after the
            // tab name is read.
            mDbHelper.open();
            maxpage = mDbHelper.getMaxPages(ID, tab);
            // A stored page past the tab's current count, for example page 5 when the tab now has
            // 3, falls back to page 1 here; the preference keeps the old number until a handler
            // stores a new one.
            if(pagenum > maxpage) {
            	pagenum = 1;
            }
            // Names go to both the label and the button of each tab, and the settings dialog
            // updates both in the same way.
            tab1text.setText(mDbHelper.getTabName(ID, 1));
            tab2text.setText(mDbHelper.getTabName(ID, 2));
            tab3text.setText(mDbHelper.getTabName(ID, 3));
			tab4text.setText(mDbHelper.getTabName(ID, 4));
			tab5text.setText(mDbHelper.getTabName(ID, 5));
			tab1.setText(mDbHelper.getTabName(ID, 1));
            tab2.setText(mDbHelper.getTabName(ID, 2));
            tab3.setText(mDbHelper.getTabName(ID, 3));
			tab4.setText(mDbHelper.getTabName(ID, 4));
			tab5.setText(mDbHelper.getTabName(ID, 5));
            // Pages are stored as HTML; Html.fromHtml rebuilds the styled text, and the spannable
            // buffer lets setSpans add and remove highlight spans later.
            editText.setText(Html.fromHtml(mDbHelper.getNote(ID, tabnum, pagenum).toString()), BufferType.SPANNABLE);
            // Size codes 1 to 6 map to 12, 14, 16, 18, 20 and 22; any other code keeps the
            // EditText's current size.
            int size = mDbHelper.getSize(ID, tab);
            if(size == 1) {
            	editText.setTextSize(12);
            }
            else if(size == 2) {
            	editText.setTextSize(14);
            }
            else if(size == 3) {
            	editText.setTextSize(16);
            }
            else if(size == 4) {
            	editText.setTextSize(18);
            }
            else if(size == 5) {
            	editText.setTextSize(20);
            }
            else if(size == 6) {
            	editText.setTextSize(22);
            }

            // Tabs 2 to 5 repeat this with their own style fields, labels and buttons.
            tabStyle = mDbHelper.getTabStyle(ID, 1);
            if(tabStyle == 1) {
            	tab1text.setTypeface(null, Typeface.BOLD);
                tab1.setTypeface(null, Typeface.BOLD);
            }
            if(tabStyle == 2) {
            	tab1text.setTypeface(segoeb);
                tab1.setTypeface(segoeb);
            }
            tabStyle2 = mDbHelper.getTabStyle(ID, 2);
            if(tabStyle2 == 1) {
            	tab2text.setTypeface(null, Typeface.BOLD);
                tab2.setTypeface(null, Typeface.BOLD);
            }
            if(tabStyle2 == 2) {
            	tab2text.setTypeface(segoeb);
            	tab2.setTypeface(segoeb);
            }
            tabStyle3 = mDbHelper.getTabStyle(ID, 3);
            if(tabStyle3 == 1) {
            	tab3text.setTypeface(null, Typeface.BOLD);
                tab3.setTypeface(null, Typeface.BOLD);
            }
            if(tabStyle3 == 2) {
            	tab3text.setTypeface(segoeb);
            	tab3.setTypeface(segoeb);
            }
            tabStyle4 = mDbHelper.getTabStyle(ID, 4);
            if(tabStyle4 == 1) {
            	tab4text.setTypeface(null, Typeface.BOLD);
                tab4.setTypeface(null, Typeface.BOLD);
            }
            if(tabStyle4 == 2) {
            	tab4text.setTypeface(segoeb);
            	tab4.setTypeface(segoeb);
            }
            tabStyle5 = mDbHelper.getTabStyle(ID, 5);
            if(tabStyle5 == 1) {
            	tab5text.setTypeface(null, Typeface.BOLD);
                tab5.setTypeface(null, Typeface.BOLD);
            }
            if(tabStyle5 == 2) {
            	tab5text.setTypeface(segoeb);
            	tab5.setTypeface(segoeb);
            }
            // Page style 1 resets the typeface to the default, 2 uses the script font held in
            // segoe, and other codes change nothing.
            int pageStyle = mDbHelper.getPageStyle(ID, tab);
            if(pageStyle == 1) {
            	editText.setTypeface(null);
            }
            if(pageStyle == 2) {
            	editText.setTypeface(segoe);
            }
            notebookname = mDbHelper.getNoteBookName(ID);
            tabname = mDbHelper.getTabName(ID, tab);
            mDbHelper.close();
            
			RotateAnimation animRotate = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate);
			animRotate.setFillAfter(true);
			actionbartitle.setText(notebookname+":");
			actionbartitle2.setText(tabname);
			// Shown as "page/count", for example "2/4".
			pagenumText.setText(pagenum+"/"+maxpage);

			/**Email Button*/
			email.setOnClickListener(new OnClickListener() {
				public void onClick(View v)
				{
					// Same first step as every handler that saves or loads a page: the stacked
					// highlight spans are merged into one and h is unchecked before the text is
					// read.
					if(h.isChecked()) {
						finalize_highlight();
						h.setChecked(false);
					}
					final Dialog dialog = new Dialog(MyBinderActivity.this);
					dialog.setContentView(R.layout.emailscreen);
					dialog.setTitle("Select Tabs to Email/Text");
					dialog.setCancelable(true);
					final CheckBox chk1 = (CheckBox) dialog.findViewById(R.id.chk1);
					final CheckBox chk2 = (CheckBox) dialog.findViewById(R.id.chk2);
					final CheckBox chk3 = (CheckBox) dialog.findViewById(R.id.chk3);
					final CheckBox chk4 = (CheckBox) dialog.findViewById(R.id.chk4);
					final CheckBox chk5 = (CheckBox) dialog.findViewById(R.id.chk5);
					chk1.setText(tab1text.getText().toString());
					chk2.setText(tab2text.getText().toString());
					chk3.setText(tab3text.getText().toString());
					chk4.setText(tab4text.getText().toString());
					chk5.setText(tab5text.getText().toString());
					Button dialogButton = (Button) dialog.findViewById(R.id.Button02);
					// Collects the checked tabs, closes the dialog and shares them as plain text
					dialogButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							String tab1content = "";
							String tab2content = "";
							String tab3content = "";
							String tab4content = "";
							String tab5content = "";
							String page2cont = "";
							String page3cont = "";
							Integer max1, max2, max3, max4, max5;
							Integer count;

							// The shown page is saved first so its latest edits are in what gets
							// sent. The first page of every tab and every tab's page count are
							// read in one session, whether or not its box is checked.
							mDbHelper.open();
							mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
							Spanned page1cont1 = Html.fromHtml(mDbHelper.getNote(ID, 1, 1).toString());
							Spanned page1cont2 = Html.fromHtml(mDbHelper.getNote(ID, 2, 1).toString());
							Spanned page1cont3 = Html.fromHtml(mDbHelper.getNote(ID, 3, 1).toString());
							Spanned page1cont4 = Html.fromHtml(mDbHelper.getNote(ID, 4, 1).toString());
							Spanned page1cont5 = Html.fromHtml(mDbHelper.getNote(ID, 5, 1).toString());
							max1 = mDbHelper.getMaxPages(ID, 1);
							max2 = mDbHelper.getMaxPages(ID, 2);
							max3 = mDbHelper.getMaxPages(ID, 3);
							max4 = mDbHelper.getMaxPages(ID, 4);
							max5 = mDbHelper.getMaxPages(ID, 5);
							mDbHelper.close();
							if(chk1.isChecked()) {
								// Each checked tab becomes a block such as "Tab:  Work\nPage
								// 1:\n...\n"; concatenating the Spanned page keeps only its plain
								// text.
								tab1content = "Tab:  "+tab1text.getText().toString()+"\nPage 1:\n"+page1cont1+"\n";
								// Pages 2 up to max1 are read in a separate session and appended
								// as "Page 2:", "Page 3:" and so on, with an extra blank line
								// after the tab; a tab with one page gets no extra blank line.
								if(max1 > 1) {
									mDbHelper.open();
									count = 2;
									while (count <= max1) {
										page2cont = Html.fromHtml(mDbHelper.getNote(ID, 1, count).toString()).toString();
										tab1content = tab1content + "Page "+count+":\n"+page2cont+"\n";
										count++;
									}
									tab1content = tab1content + "\n";
									mDbHelper.close();
								}
							}
							// Tabs 2 to 5 repeat the tab 1 steps, each with its own box, label and
							// page count.
							if(chk2.isChecked()) {
								tab2content = "Tab:  "+tab2text.getText().toString()+"\nPage 1:\n"+page1cont2+"\n";
								if(max2 > 1) {
									mDbHelper.open();
									count = 2;
									while (count <= max2) {
										page3cont = Html.fromHtml(mDbHelper.getNote(ID, 2, count).toString()).toString();
										tab2content = tab2content + "Page "+count+":\n"+page3cont+"\n";
										count++;
									}
									tab2content = tab2content + "\n";
									mDbHelper.close();
								}
							}
							if(chk3.isChecked()) {
								tab3content = "Tab:  "+tab3text.getText().toString()+"\nPage 1:\n"+page1cont3+"\n";
								if(max3 > 1) {
									mDbHelper.open();
									count = 2;
									while (count <= max3) {
										page3cont = Html.fromHtml(mDbHelper.getNote(ID, 3, count).toString()).toString();
										tab3content = tab3content + "Page "+count+":\n"+page3cont+"\n";
										count++;
									}
									tab3content = tab3content + "\n";
									mDbHelper.close();
								}
							}
							if(chk4.isChecked()) {
								tab4content = "Tab:  "+tab4text.getText().toString()+"\nPage 1:\n"+page1cont4+"\n";
								if(max4 > 1) {
									mDbHelper.open();
									count = 2;
									while (count <= max4) {
										page3cont = Html.fromHtml(mDbHelper.getNote(ID, 4, count).toString()).toString();
										tab4content = tab4content + "Page "+count+":\n"+page3cont+"\n";
										count++;
									}
									tab4content = tab4content + "\n";
									mDbHelper.close();
								}
							}
							if(chk5.isChecked()) {
								tab5content = "Tab:  "+tab5text.getText().toString()+"\nPage 1:\n"+page1cont5+"\n";
								if(max5 > 1) {
									mDbHelper.open();
									count = 2;
									while (count <= max5) {
										page3cont = Html.fromHtml(mDbHelper.getNote(ID, 5, count).toString()).toString();
										tab5content = tab5content + "Page "+count+":\n"+page3cont+"\n";
										count++;
									}
									tab5content = tab5content + "\n";
									mDbHelper.close();
								}
							}
							// The selection dialog closes before the chooser starts; a tab whose
							// box is unchecked adds an empty string to the body.
							dialog.dismiss();
							Intent i = new Intent(android.content.Intent.ACTION_SEND);
							// An empty recipient list leaves the address to the app the user
							// picks, and the subject carries the notebook name.
							i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {});
							i.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Binder - "+notebookname);
							i.putExtra(android.content.Intent.EXTRA_TEXT, tab1content+tab2content+tab3content+tab4content+tab5content);
							i.setType("text/plain");
							// A chooser lists the apps that accept text/plain, and the user picks
							// one.
							startActivity(Intent.createChooser(i, "Send Mail"));
						}
					});
					dialog.show();
				}
			});

			/**Right arrow button that "turns page"/adds page*/
			rarrow.setOnClickListener(new OnClickListener() {
				public void onClick(View v)
				{
					if(h.isChecked()) {
						finalize_highlight();
						h.setChecked(false);
					}
					mDbHelper.open();
					// The page is saved before pagenum moves, since saveNote writes to the page
					// that pagenum still names.
					mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
					// The count is read again so the test below uses the tab's current number of
					// pages.
					maxpage = mDbHelper.getMaxPages(ID, tabnum);
					pagenum = pagenum + 1;
					// The dialog does not block. The code below runs at once with pagenum past
					// maxpage and so skips the reload. OK then creates the page, and Cancel, the
					// back key or a tap outside moves pagenum back by one.
					if(pagenum > maxpage) {
						// builder is shared by all clicks; each click sets its title, message and
						// listeners again before show.
						builder.setTitle("Confirm New Page");
				        builder.setMessage("Are you sure you want to add a new page to the tab?");
				        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which)
				        {
				        	mDbHelper.open();
							// Worked case: on page 3 of 3, pagenum is already 4, newPage adds page
							// 4, maxpage becomes 4 and the label shows "4/4". This runs after the
							// outer handler has closed the helper, so it opens its own session.
							mDbHelper.newPage(ID, tabnum, pagenum);
							maxpage = maxpage +1;
							prefsEditor.putInt("n"+ID.toString()+tabnum+"pagenum", pagenum);
							prefsEditor.commit();
							editText.setText(Html.fromHtml(mDbHelper.getNote(ID, tabnum, pagenum).toString()), BufferType.SPANNABLE);
							mDbHelper.close();
							pagenumText.setText(pagenum.toString()+"/"+maxpage.toString());
				        }
				        });
				        // Cancel stays on the current page
				        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which)
				        {
				        	pagenum = pagenum - 1;
				        }
				        });
				        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				        public void onCancel(DialogInterface dialog)
				        {
				        	pagenum = pagenum - 1;
				        }
				        });
				        builder.show();
					}
					// A normal page turn: on page 2 of 4, page 3 is stored as this tab's page and
					// then loaded.
					if(pagenum <= maxpage) {
						prefsEditor.putInt("n"+ID.toString()+tabnum+"pagenum", pagenum);
						prefsEditor.commit();
						pagenumText.setText(pagenum.toString()+"/"+maxpage.toString());
						editText.setText(Html.fromHtml(mDbHelper.getNote(ID, tabnum, pagenum).toString()), BufferType.SPANNABLE);
					}
					mDbHelper.close();
				}
			});

			/**Left arrow button that "turns page"*/
			larrow.setOnClickListener(new OnClickListener() {
				public void onClick(View v)
				{
					if(h.isChecked()) {
						finalize_highlight();
						h.setChecked(false);
					}
					mDbHelper.open();
					// The count is read again so the label stays right if pages were added or
					// deleted since the last read.
					maxpage = mDbHelper.getMaxPages(ID, tabnum);
					mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
					// Going back from page 1 stays on page 1; that page is saved and then loaded
					// again.
					pagenum = pagenum - 1;
					if(pagenum < 1) {
						pagenum = 1;
					}
					pagenumText.setText(pagenum.toString()+"/"+maxpage.toString());
					prefsEditor.putInt("n"+ID.toString()+tabnum+"pagenum", pagenum);
					prefsEditor.commit();
					editText.setText(Html.fromHtml(mDbHelper.getNote(ID, tabnum, pagenum).toString()), BufferType.SPANNABLE);
					mDbHelper.close();
				}
			});
        }
        // content is the same notes1 view as editText; styleStart and cursorLoc start at its
        // initial selection, and h_onclick overwrites styleStart when h is checked.
        content = (EditText) findViewById(R.id.notes1);
		styleStart = content.getSelectionStart();
		cursorLoc = Selection.getSelectionStart(content.getText());
		
		/**Listeners for highlighting*/
		addListeners();
    }

	@Override
	public void onClick(View view)
	{
		// The highlight is closed before the switch below reads the text to save it.
		if(h.isChecked()) {
			finalize_highlight();
			h.setChecked(false);
		}
		switch(view.getId()) {
			case R.id.tab1:
				mDbHelper.open();
				// saveNote runs while tabnum still names the old tab, and tabnum changes only
				// after it. Clicking the tab already shown saves and then reloads the same page.
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 1;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback1));
				break;

			case R.id.tab2:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 2;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback2));
				break;

			case R.id.tab3:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 3;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback3));
				break;

			case R.id.tab4:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 4;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback4));
				break;

			case R.id.tab5:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 5;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback5));
				break;
			}
		// "id" holds the notebook opened last and "n<ID>tabpref" its tab, which onCreate reads
		// back.
		prefsEditor.putInt("id", ID);
		prefsEditor.putInt("n"+ID.toString()+"tabpref", tabnum);
		prefsEditor.commit();
		mDbHelper.open();
        // Each tab remembers its own page: leaving tab 1 on page 3 and returning later opens page
        // 3 again. If the tab now has fewer pages, page 1 is shown and stored instead.
        pagenum = prefs.getInt("n"+ID.toString()+tabnum+"pagenum", 1);
        maxpage = mDbHelper.getMaxPages(ID, tabnum);
        if(pagenum > maxpage) {
        	pagenum = 1;
        	prefsEditor.putInt("n"+ID.toString()+tabnum+"pagenum", pagenum);
    		prefsEditor.commit();
        }
		editText.setText(Html.fromHtml(mDbHelper.getNote(ID, tabnum, pagenum).toString()), BufferType.SPANNABLE);
		tabname = mDbHelper.getTabName(ID, tabnum);
		int size = mDbHelper.getSize(ID, tabnum);
        if(size == 1) {
        	editText.setTextSize(12);
        }
        else if(size == 2) {
        	editText.setTextSize(14);
        }
        else if(size == 3) {
        	editText.setTextSize(16);
        }
        else if(size == 4) {
        	editText.setTextSize(18);
        }
        else if(size == 5) {
        	editText.setTextSize(20);
        }
        else if(size == 6) {
        	editText.setTextSize(22);
        }
        int pageStyle = mDbHelper.getPageStyle(ID, tabnum);
        if(pageStyle == 1) {
        	editText.setTypeface(null);
        }
        if(pageStyle == 2) {
        	editText.setTypeface(segoe);
        }
        mDbHelper.close();
		actionbartitle.setText(notebookname+":");
		actionbartitle2.setText(tabname);
		pagenumText.setText(pagenum+"/"+maxpage);
	}
	
	@Override
    public boolean onLongClick(View view)
    {
    	if(h.isChecked()) {
			finalize_highlight();
			h.setChecked(false);
		}
    	switch(view.getId()) {
			case R.id.tab1:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 1;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback1));
				// tabtext takes the tab's label before anything reloads, and the settings dialog's
				// name field starts from it.
				tabtext = tab1text.getText().toString();
				tabstylevalue = tabStyle;
				break;

			case R.id.tab2:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 2;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback2));
				tabtext = tab2text.getText().toString();
				tabstylevalue = tabStyle2;
				break;

			case R.id.tab3:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 3;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback3));
				tabtext = tab3text.getText().toString();
				tabstylevalue = tabStyle3;
				break;

			case R.id.tab4:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 4;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback4));
				tabtext = tab4text.getText().toString();
				tabstylevalue = tabStyle;
				break;
			case R.id.tab5:
				mDbHelper.open();
				mDbHelper.saveNote(ID, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
				mDbHelper.close();
				tabnum = 5;
				tabborder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pageback5));
				tabtext = tab5text.getText().toString();
				tabstylevalue = tabStyle5;
				break;
		}
		prefsEditor.putInt("id", ID);
		prefsEditor.putInt("n"+ID.toString()+"tabpref", tabnum);
		prefsEditor.commit();
		mDbHelper.open();
        // Same page lookup as onClick, so the dialog's delete button names the page now shown.
        pagenum = prefs.getInt("n"+ID.toString()+tabnum+"pagenum", 1);
        maxpage = mDbHelper.getMaxPages(ID, tabnum);
        if(pagenum > maxpage) {
        	pagenum = 1;
        	prefsEditor.putInt("n"+ID.toString()+tabnum+"pagenum", pagenum);
    		prefsEditor.commit();
        }
		editText.setText(Html.fromHtml(mDbHelper.getNote(ID, tabnum, pagenum).toString()), BufferType.SPANNABLE);
		int size = mDbHelper.getSize(ID, tabnum);
        if(size == 1) {
        	editText.setTextSize(12);
        }
        else if(size == 2) {
        	editText.setTextSize(14);
        }
        else if(size == 3) {
        	editText.setTextSize(16);
        }
        else if(size == 4) {
        	editText.setTextSize(18);
        }
        else if(size == 5) {
        	editText.setTextSize(20);
        }
        else if(size == 6) {
        	editText.setTextSize(22);
        }
        int pageStyle = mDbHelper.getPageStyle(ID, tabnum);
        if(pageStyle == 1) {
        	editText.setTypeface(null);
        }
        if(pageStyle == 2) {
        	editText.setTypeface(segoe);
        }
        // The style read here replaces the one picked in the switch, so the tab-style spinner
        // starts from the stored value.
        tabstylevalue = mDbHelper.getTabStyle(ID, tabnum);
        tabname = mDbHelper.getTabName(ID,tabnum);
        mDbHelper.close();
        
		actionbartitle.setText(notebookname+":");
		actionbartitle2.setText(tabname);
		pagenumText.setText(pagenum+"/"+maxpage);
		// Settings dialog for tabnum; its fields start from the size, page style, tab style and
		// name just loaded.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.customdialog);
		dialog.setTitle("Tab "+tabnum+" Settings");
		dialog.setCancelable(true);
		final TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText(tabtext);	
				
		/**Sets Spinners for FontSize */
		final Spinner s = (Spinner) dialog.findViewById(R.id.spinner);	
		s.setAdapter(new MyCustomAdapter(MyBinderActivity.this, R.layout.fontsizerow, FontSize));
		// The spinner index is the size code minus one, so code 3 selects index 2; an unknown code
		// leaves the spinner's default selection.
		if(size == 1) {
			s.setSelection(0);
		}
	    else if(size == 2) {
	    	s.setSelection(1);
	    }
	    else if(size == 3) {
	    	s.setSelection(2);
	    }
	    else if(size == 4) {
	    	s.setSelection(3);
	    }
	    else if(size == 5) {
	    	s.setSelection(4);
	    }
	    else if(size == 6) {
	    	s.setSelection(5);
	    }

	    /**Sets Spinners for Page Style */
	    final Spinner st = (Spinner) dialog.findViewById(R.id.spinner3);	
		st.setAdapter(new AdapterFontStyle(MyBinderActivity.this, R.layout.fontstylerow, FontStyle));
		if(pageStyle == 1) {
			st.setSelection(0);
	    }
		else if(pageStyle == 2) {
			st.setSelection(1);
	    }
		
		/**Sets Spinner for Tab Style */
		final Spinner sttab = (Spinner) dialog.findViewById(R.id.spinner2);	
		sttab.setAdapter(new AdapterFontStyle(MyBinderActivity.this, R.layout.fontstylerow, FontStyle));
		if(tabstylevalue == 1) {
			sttab.setSelection(0);
		}
		else if(tabstylevalue == 2) {
			sttab.setSelection(1);
		}
		
		/**Sets button text and establishes button click listeners*/
		Button dialogButton = (Button) dialog.findViewById(R.id.Button02);
		Button dialogButton2 = (Button) dialog.findViewById(R.id.Button01);
		dialogButton.setText("Delete Page "+pagenum);
		// Page 1 cannot be deleted from here, so the delete handler always has a page before the
		// current one to show.
		if(pagenum == 1) {
			dialogButton.setVisibility(View.GONE);
		}
		
		/**OK button*/
		dialogButton2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The name is taken as typed; an empty field saves and shows an empty tab name.
				String temptext = text.getText().toString();
				int fontsize = 0;
				int fontstyle = 0;
				int tabstyle = 0;
				if(tabnum == 1) {
					tab1text.setText(temptext);
					tab1.setText(temptext);
				}
				if(tabnum == 2) {
					tab2text.setText(temptext);
					tab2.setText(temptext);
				}
				if(tabnum == 3) {
					tab3text.setText(temptext);
					tab3.setText(temptext);
				}
				if(tabnum == 4) {
					tab4text.setText(temptext);
					tab4.setText(temptext);
				}
				if(tabnum == 5) {
					tab5text.setText(temptext);
					tab5.setText(temptext);
				}
				tabtext = temptext;
				actionbartitle.setText(notebookname+":");
				actionbartitle2.setText(temptext);
				
				// With an ArrayAdapter the item id equals the position, so position 3 gives text
				// size 18 and stored size code 4.
				long pos = s.getSelectedItemId();
			    if(pos == 0) {
			    	editText.setTextSize(12);
			    	fontsize = 1;
			    }
			    else if(pos == 1) {
			    	editText.setTextSize(14);
			    	fontsize = 2;
			    }
			    else if(pos == 2) {
			    	editText.setTextSize(16);
			    	fontsize = 3;
			    }
			    else if(pos == 3) {
			    	editText.setTextSize(18);
			    	fontsize = 4;
			    }
			    else if(pos == 4) {
			    	editText.setTextSize(20);
			    	fontsize = 5;
			    }
			    else if(pos == 5) {
			    	editText.setTextSize(22);
			    	fontsize = 6;
			    }
			    // Position 0 stores style code 1 and the default typeface; position 1 stores code
			    // 2 and segoe.
			    long pos2 = st.getSelectedItemId();
			    if(pos2 == 0) {
			    	editText.setTypeface(null);
			    	fontstyle = 1;
			    }
			    else if(pos2 == 1) {
			    	editText.setTypeface(segoe);
			    	fontstyle = 2;
			    }
			    // Tab-style position 0 stores code 1 and makes the label bold in the default
			    // typeface; position 1 stores code 2 and uses segoeb, matching how onCreate reads
			    // the codes back.
			    long pos3 = sttab.getSelectedItemId();
			    if(pos3 == 0) {
			    	if(tabnum == 1) {
			    		tab1text.setTypeface(null, Typeface.BOLD);
			    		tab1.setTypeface(null, Typeface.BOLD);
			    	}
			    	if(tabnum == 2) {
			    		tab2text.setTypeface(null, Typeface.BOLD);
			    		tab2.setTypeface(null, Typeface.BOLD);
			    	}
			    	if(tabnum == 3) {
			    		tab3text.setTypeface(null, Typeface.BOLD);
			    		tab3.setTypeface(null, Typeface.BOLD);
			    	}
			    	if(tabnum == 4) {
			    		tab4text.setTypeface(null, Typeface.BOLD);
			    		tab4.setTypeface(null, Typeface.BOLD);
			    	}
			    	if(tabnum == 5) {
			    		tab5text.setTypeface(null, Typeface.BOLD);
			    		tab5.setTypeface(null, Typeface.BOLD);
			    	}
			    	tabstyle = 1;
			    }
			    else if(pos3 == 1) {
			    	if(tabnum == 1) {
			    		tab1text.setTypeface(segoeb);
			    		tab1.setTypeface(segoeb);
			    	}
			    	if(tabnum == 2) {
			    		tab2text.setTypeface(segoeb);
			    		tab2.setTypeface(segoeb);
			    	}
			    	if(tabnum == 3) {
			    		tab3text.setTypeface(segoeb);
			    		tab3.setTypeface(segoeb);
			    	}
			    	if(tabnum == 4) {
			    		tab4text.setTypeface(segoeb);
			    		tab4.setTypeface(segoeb);
			    	}
			    	if(tabnum == 5) {
			    		tab5text.setTypeface(segoeb);
			    		tab5.setTypeface(segoeb);
			    	}
			    	tabstyle = 2;
			    }
			    // All four settings are written for the same notebook and tab in one session, and
			    // then the toast confirms.
			    mDbHelper.open();
				mDbHelper.saveTabName(ID, tabnum, temptext);
				mDbHelper.saveSize(ID, tabnum, fontsize);
				mDbHelper.savePageStyle(ID, tabnum, fontstyle);
				mDbHelper.saveTabStyle(ID, tabnum, tabstyle);
				mDbHelper.close();
				Toast.makeText(MyBinderActivity.this, "Settings Have Been Saved", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		
		/**Delete page button asks to confirm decision*/
		final AlertDialog.Builder builderd = new AlertDialog.Builder(this);
		dialogButton.setOnClickListener(new OnClickListener() {
 			public void onClick(View view)
 			{
 				builderd.setTitle("Confirm Page Delete");
 				builderd.setMessage("Are you sure you want to Delete page "+pagenum+" from this tab?");
 				builderd.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface dialog, int which)
 				{
 					// Deleting page 3 shows page 2, and the label reads 2 over the count read back
 					// after the delete. Page 2 is also stored as the tab's page.
 					cPageNum = pagenum-1;
 					mDbHelper.open();
 					mDbHelper.deletePage(ID, tabnum, pagenum);
 					maxpage = mDbHelper.getMaxPages(ID, tabnum);
 					editText.setText(Html.fromHtml(mDbHelper.getNote(ID, tabnum, cPageNum).toString()), BufferType.SPANNABLE);
 					mDbHelper.close();
 					pagenumText.setText(cPageNum.toString()+"/"+maxpage.toString());
 					pagenum = cPageNum;
 					prefsEditor.putInt("n"+ID.toString()+tabnum+"pagenum", pagenum);
 					prefsEditor.commit();
					Toast.makeText(MyBinderActivity.this, "Page Deleted", Toast.LENGTH_SHORT).show();
 				}
 				});
 				// Cancel keeps the page
 				builderd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface dialog, int which)
 				{
 				// Do nothing
 				}
 				});
 				builderd.show();
 				// The settings dialog closes as soon as the confirmation appears; the
 				// confirmation's buttons do not use it.
 				dialog.dismiss();
 			}
 		});
		dialog.show();
        // Returning false reports the long press as not consumed.
        return false;
    }
    
	@Override
	protected void onPause() {
		// Closing the highlight before the save lets the saved text carry the merged span rather
		// than the stack the TextWatcher builds.
		if(h.isChecked()) {
			finalize_highlight();
			h.setChecked(false);
		}
		super.onPause();
		note = editText.getText().toString();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The notebook ID is read again from the intent; without extras nothing is saved and
			// no result is set.
			Integer rowId = extras.getInt("ID");
			mDbHelper.open();
			mDbHelper.saveNote(rowId, tabnum, SpanConvert.changeSpan(editText.getText()), pagenum);
			mDbHelper.close();
			setResult(RESULT_OK, new Intent());
		}
	}
	/**
	 * Spinner adapter for FontStyle; list rows and drop-down rows both come from getCustomView, so
	 * each entry shows its name in its own font.
	 */
	public class AdapterFontStyle extends ArrayAdapter<String>{
		public AdapterFontStyle(Context ctx, int txtViewResourceId, String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}
		/**
		 * A new row is inflated on every call and convertView is not reused. The "Segoe Script"
		 * row is drawn with segoeBold.ttf, loaded from assets on each call, while "Default" keeps
		 * the layout's font.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=getLayoutInflater();
			View row = inflater.inflate(R.layout.fontstylerow, parent, false);
			final TextView main_text = (TextView) row.findViewById(R.id.fontstyle);
			main_text.setText(FontStyle[position]);
			Typeface type = Typeface.createFromAsset(getAssets(), "segoeBold.ttf"); 
	        if(FontStyle[position].equals("Default")) {
	        	// Default keeps the standard typeface
	        }
	        else if(FontStyle[position].equals("Segoe Script")) {
	        	main_text.setTypeface(type);
	        }
			return row;
		}
	}
	/**
	 * Works like AdapterFontStyle for the FontSize list: each row shows its label at the size it
	 * names, so "Font Size 16" is drawn at 16.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String>{
		public MyCustomAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=getLayoutInflater();
			View row = inflater.inflate(R.layout.fontsizerow, parent, false);
			final TextView main_text = (TextView) row.findViewById(R.id.fontsize);
			main_text.setText(FontSize[position]);
	        if(FontSize[position].equals("Font Size 12")) {
	        	main_text.setTextSize(12);
	        }
	        else if(FontSize[position].equals("Font Size 14")) {
	        	main_text.setTextSize(14);
	        }
	        else if(FontSize[position].equals("Font Size 16")) {
	        	main_text.setTextSize(16);
	        }
	        else if(FontSize[position].equals("Font Size 18")) {
	        	main_text.setTextSize(18);
	        }
	        else if(FontSize[position].equals("Font Size 20")) {
	        	main_text.setTextSize(20);
	        }
	        else if(FontSize[position].equals("Font Size 22")) {
	        	main_text.setTextSize(22);
	        }
			return row;
		}	
	}

	/**
	 * Wires the toggle h to h_onclick and attaches the TextWatcher that keeps the highlight
	 * following the cursor; it is called once, at the end of onCreate.
	 */
	private void addListeners()
    {
	h.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View v) {
		h_onclick();
		}
	});

	editText.addTextChangedListener(new TextWatcher()
            {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		}
	// Runs after every change to the text, including setText on page loads. Each handler that
	// loads a page unchecks h at its start, so those loads skip the highlight steps.
	@Override
	public void afterTextChanged(Editable s) {

	// position is null when h is checked but neither h_onclick nor this watcher has set it in this
	// instance. The four values saved by the last edit are then read back from prefs, the
	// highlight is closed over them and h is unchecked, so the branch below is skipped.
	if(h.isChecked() && position == null){
		/**Overwriting values with values in preferences*/
		styleStart = prefs.getInt("styleStart", 0);
		position = prefs.getInt("position", 0);
		lastposition = prefs.getInt("lastposition", 0);
		finalpos = prefs.getInt("finalpos", 0);
		/**end overwrite*/
		finalize_highlight();
		h.setChecked(false);
	}
	// Shifts the history by one: finalpos takes lastposition, lastposition takes position, and
	// position takes the new cursor. Example: with the anchor at 5, typing one letter moves the
	// cursor from 5 to 6, giving finalpos 5, lastposition 5, position 6 and difference 1.
	if(h.isChecked() && position > -1) {
        finalpos = lastposition;
        lastposition = position;
        position = Selection.getSelectionStart(editText.getText());
		int length = editText.getText().length();
		if(position < 0) {
			position = 0;
			}
		int difference = position - lastposition;
			/**1. Makes sure that position is greater than or equal to the styleStart point*/
			/**2. Creates difference and checks to see if there have been any big jumps in the cursor position*/
		if(position < styleStart || difference >= 10) {
			/**is not greater than styleStart so reset*/
				h.setChecked(false);
				// Going back means position no longer marks the end, so the end from two edits
				// earlier is used instead, kept within the text that is left.
				if(difference < 0) {
					lastposition = Math.min(finalpos, length);
					}
				// No move, as when a character is replaced in place, ends the highlight at the
				// cursor.
				if(difference == 0) {
					lastposition = position;
					}
				Editable mStr = editText.getText();
				// Mode 1 then mode 0 swaps the stack of spans from each edit for one span; an end
				// at or before the anchor adds nothing.
				setSpans(styleStart,lastposition,1,mStr);
				if(lastposition-styleStart>0) {
					setSpans(styleStart,lastposition,0,mStr);
					}
				}
			// While still highlighting, another span from the anchor to the cursor is added on top
			// of the earlier ones, and finalize_highlight later merges them.
			if(h.isChecked() == true) {
				Editable mStr = editText.getText();
				setSpans(styleStart,position,0,mStr);
			}
			// Saved after each edit, under keys shared by all notebooks, for the recovery branch
			// above.
			prefsEditor.putInt("styleStart", styleStart);
			prefsEditor.putInt("position", position);
			prefsEditor.putInt("finalpos", finalpos);
			prefsEditor.putInt("lastposition", lastposition);
			prefsEditor.commit();
            }
            }
    });
    }

/**
 * Collapses the stacked spans from styleStart to position into one yellow span. It must run
 * before the text is saved or the page changes, which is why every save path calls it first while
 * h is checked.
 */
private void finalize_highlight(){
    /**Re-applies the highlight from styleStart up to the cursor after the latest edit*/
    Editable mStr = editText.getText();
	// Removing and then adding replaces every yellow span touching the range with a single one;
	// with the cursor at or before the anchor, nothing is removed or added.
	if(position-styleStart>0) {
		setSpans(styleStart,position,1,mStr);
		setSpans(styleStart,position,0,mStr);
		}	
    }
/**
 * Starts or ends a highlight when h is toggled. Checking it anchors styleStart at the selection
 * start, resets the cursor history there and highlights any selected range at once, so selecting 4
 * to 9 and checking h marks those 5 characters.
 */
private void h_onclick() {

					
if(h.isChecked()) {
		styleStart = editText.getSelectionStart();
		lastposition = styleStart;
		position = styleStart;
		selectionEnd = editText.getSelectionEnd();
        // A selection end before the start, as with a backward selection, is moved to the anchor,
        // so nothing is highlighted yet.
        if(selectionEnd < styleStart) {
        	selectionEnd = lastposition;
        	}
        Editable mStr = editText.getText();
        if(selectionEnd - styleStart > 0) {
            setSpans(styleStart,selectionEnd,0,mStr);
            }
		}
// Unchecking ends the highlight at the cursor, or at the end of a selection. A cursor before the
// anchor falls back to lastposition, and a zero-length range only clears and adds nothing.
if(h.isChecked() == false) {
	selectionEnd = editText.getSelectionEnd();
	if(selectionEnd < styleStart) {
		selectionEnd = lastposition;
		}
	Editable mStr = editText.getText();

	/**Remove temporary highlighting*/
	setSpans(styleStart,selectionEnd,1,mStr);
	if(selectionEnd-styleStart>0) {
		setSpans(styleStart,selectionEnd,0,mStr);
		}
	}					
}
/**mode 0 adds a yellow highlight over the range, mode 1 removes yellow highlights in it*/
private void setSpans(int start, int end, int mode, Spannable mStr)
				{
				// An end before the start skips both modes, so a reversed range never reaches
				// setSpan or getSpans.
				if(end-start>=0){
                if(mode == 0) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span, which is
                // why the TextWatcher adds a new span up to the cursor after each edit.
                mStr.setSpan(new BackgroundColorSpan(Color.YELLOW), start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(mode == 1) {
                // getSpans returns every span overlapping the range, and each yellow one is
                // removed whole even if it runs past the range; spans of other colours stay.
                BackgroundColorSpan[] mSpan = mStr.getSpans(start, end, BackgroundColorSpan.class);                         
                for(int ii = 0; ii <mSpan.length; ii++) {
                    if(mSpan[ii].getBackgroundColor() == Color.YELLOW) {
                        mStr.removeSpan(mSpan[ii]);
                    }
                }
                }
				}
            }
}
