/*
 * Takes a phone number prefix and a country, asks a server which provider and region the prefix
 * belongs to, and opens Details with the answer. onCreate restores the saved country into the
 * spinner and the input length limit. The save button then posts a short delayed step that cuts
 * the typed text to a prefix whose length depends on the country, and starts FetchNumberTask with
 * it. The task shows a waiting dialog, queries MobileServerClient off the main thread, records the
 * search through SaveSearchTask, and launches Details with request code 1. onActivityResult reads
 * that result back to turn off the ad flag sent with later launches.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;

import org.json.JSONObject;

/**
 * State here is shared between the UI thread and FetchNumberTask. The click handler writes
 * countryCode and number, doInBackground reads countryCode on a worker thread, and onPostExecute
 * reads both, along with showAds, back on the main thread.
 */
public class FirstPage extends AppCompatActivity{

	//declare objects
	AppBarLayout appBarLayout;
	TextView nameView, locationNameView, locationView, networkView;
	AppCompatSpinner countrySpinner;
	EditText numberEdit;
	Button saveButton;
	/**
	 * Dialing codes from R.array.countrycodes, indexed by spinner position. The click handler
	 * parses the entry at the selected position into countryCode. For a lookup to use the right
	 * code, the array's order has to match both the spinner's entries and the positions chosen
	 * from countryIso in onCreate.
	 */
	String[] countryCodes;
	SharedPreferences preferences;
	ProgressDialog progressDialog;
	Typeface typeface;
	private ActionBar actionBar;

	//declare views
	Toolbar toolbar;
	private View detailsView;
	private LayoutInflater layoutInflater;

	//declare search state
	private int countryCode = 91;
	/**
	 * The raw text in the input at the last click. Details receives it only when the lookup fails;
	 * on success it receives the number string returned by the server instead.
	 */
	private String number = null;
	MobileServerClient apiClient;

	//declare flags
	int resultCount;

	/**
	 * Released in onDestroy, but only when it has been assigned.
	 */
	private NativeAd nativeAd;
	boolean adLoaded = false;
	int counter = 0;
	int detailsOpenedCount = 0;
	/**
	 * Sent to Details as the "adnxt" extra. It starts true, and once Details returns its success
	 * code it stays false for the rest of this activity instance's life.
	 */
	boolean showAds = true;
	/**
	 * Set by onPause and cleared by onResume, so it is true only while the activity is not in the
	 * foreground.
	 */
	boolean paused = false;
	int spareCount = 2;
	boolean countryShown = false;
	LinearLayout container = null;

	//saved country code
	String countryIso = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both launches in onPostExecute use request code 1. Only Details' success code counts: it
		// bumps resultCount and turns ads off for every later Details launch from this screen. A
		// cancelled or any other result code changes nothing.
		if(requestCode == 1 && resultCode == Details.resultCodeSuccess) {
			resultCount++;
			showAds = false;
		}
	}

	//on create called when the activity is created
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numberlocator);
		PostbackSender.resetCounters(FirstPage.this);

		// Loads a font asset whose path is kept in a string resource. The font styles both the
		// toolbar title span below and the save button.
		typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
		SpannableString s = new SpannableString("Number Locator");
		// The whole title carries an ActionbarCus span built with that font.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
		s.setSpan(new ActionbarCus("",typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//perform action bar settings
		appBarLayout = findViewById(R.id.appBar);
		// setSupportActionBar must run first so that getSupportActionBar below returns this
		// toolbar's bar. The back arrow it enables is handled in onOptionsItemSelected.
		setSupportActionBar(toolbar = findViewById(R.id.toolbar));
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(s);

		// Inset handling is installed only on API 35 and higher. On older versions the root view
		// gets no inset listener and keeps the padding from its layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			applyWindowInsets(findViewById(R.id.numberlocator_root));
		}

		//get access to the fields for quick access
		detailsView = findViewById(R.id.details);
		// These subviews are looked up inside detailsView, not the whole window, so their IDs only
		// have to be unique within that subtree.
		nameView = detailsView.findViewById(R.id.name);
		locationNameView = detailsView.findViewById(R.id.locationName);
		networkView = detailsView.findViewById(R.id.network);
		locationView = detailsView.findViewById(R.id.location);

		//initialize preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		layoutInflater = getLayoutInflater();
		apiClient = new MobileServerClient(this);

		// getString throws ClassCastException if "countrycode" was stored as another type. The
		// catch then leaves countryIso null, which every check below tests before comparing.
		try {
			// Get the saved country code
			countryIso = preferences.getString("countrycode", "NA");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//read the ad-free flag
		preferences.getBoolean("adfree", false);
		countrySpinner = findViewById(R.id.country);
		countryCodes = getResources().getStringArray(R.array.countrycodes);
		// Each ISO code picks a spinner position and a dialing code. The checks are independent,
		// but no two test the same code, so at most one matches. Example: "ke" selects position 3
		// and sets 254. The default "NA", or any unlisted code, leaves the spinner at its layout
		// default and countryCode at 91. countryCode set here only lasts until the first click,
		// which re-reads it from countryCodes.
		if(countryIso!= null&&countryIso.equalsIgnoreCase("bd")){
			countrySpinner.setSelection(1);
			countryCode = 880;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("ng")){
			countrySpinner.setSelection(2);
			countryCode = 234;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("ke")){
			countrySpinner.setSelection(3);
			countryCode = 254;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("pk")){
			countrySpinner.setSelection(4);
			countryCode = 92;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("ph")){
			countrySpinner.setSelection(5);
			countryCode = 63;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("lk")){
			countrySpinner.setSelection(6);
			countryCode = 94;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("rw")){
			countrySpinner.setSelection(7);
			countryCode = 250;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("za")){
			countrySpinner.setSelection(8);
			countryCode = 27;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("us")){
			countrySpinner.setSelection(9);
			countryCode = 1;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("ug")){
			countrySpinner.setSelection(10);
			countryCode = 256;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("zm")){
			countrySpinner.setSelection(11);
			countryCode = 260;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("gh")){
			countrySpinner.setSelection(12);
			countryCode = 233;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("eg")){
			countrySpinner.setSelection(13);
			countryCode = 20;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("az")){
			countrySpinner.setSelection(14);
			countryCode = 994;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("cm")){
			countrySpinner.setSelection(15);
			countryCode = 237;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("mz")){
			countrySpinner.setSelection(16);
			countryCode = 258;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("td")){
			countrySpinner.setSelection(17);
			countryCode = 235;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("tn")){
			countrySpinner.setSelection(18);
			countryCode = 216;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("ml")){
			countrySpinner.setSelection(19);
			countryCode = 223;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("sn")){
			countrySpinner.setSelection(20);
			countryCode = 221;
		}
		// Here "ca" yields 10. The click handler has a branch for 10, which runs when the array
		// entry at the selected position parses to 10.
		if(countryIso!= null&&countryIso.equalsIgnoreCase("ca")){
			countrySpinner.setSelection(21);
			countryCode = 10;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("gb")){
			countrySpinner.setSelection(22);
			countryCode = 44;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("br")){
			countrySpinner.setSelection(23);
			countryCode = 55;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("de")){
			countrySpinner.setSelection(24);
			countryCode = 49;
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("id")){
			countrySpinner.setSelection(25);
			countryCode = 62;
		}
		//create progress dialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);

		//get access to the edit views
		numberEdit = findViewById(R.id.list_edit);
		saveButton = findViewById(R.id.savelist);

		//set the typeface
		saveButton.setTypeface(typeface);
		// Every call, the spinner's first one included, empties the input field. Text typed before
		// that first call is therefore lost.
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				try {
					numberEdit.setText("");
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					// Choosing any country clears the input and resets the limit to 13 characters.
					// The spinner's own first call, on its first layout, keeps the saved country's limit set below.
					if(countryShown)
						numberEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
					countryShown = true;
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Only five saved countries get a tighter length limit at startup: 9 for ke, 11 for eg and
		// gb, and 12 for mz and de. Every other country starts with no length filter until the
		// user picks a country, after which the listener sets 13. setFilters replaces the whole
		// filter array rather than adding to it, so the last call wins.
		if(countryIso!= null&&countryIso.equalsIgnoreCase("ke")) {
			numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("eg")) {
			numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("mz")) {
			numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("gb")) {
			numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		}
		if(countryIso!= null&&countryIso.equalsIgnoreCase("de")) {
			numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		}


		// For an IME action without a key press the event is null and nothing happens here. For
		// key events, key code 6 is treated the same as ENTER. Returning false lets the editor
		// carry out its own default handling as well.
		numberEdit.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
				if(event != null) {
					if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == 6) {
						// close the keypad once number is entered
						try {
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							// getCurrentFocus returns null when no view has focus. The resulting
							// NullPointerException is caught, and the keyboard simply stays open.
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
				return false;
			}
		});

		//set the list button click listener
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(numberEdit.getText() != null) {
					number = numberEdit.getText().toString();
					// The spinner position at click time, not the saved country, now decides
					// countryCode. If the entry is not a number, the catch keeps whatever
					// countryCode held before: the value from onCreate or the one from the last
					// successful parse.
					int position = countrySpinner.getSelectedItemPosition();
					try {
						countryCode = Integer.parseInt(countryCodes[position]);
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					// close the keypad
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch(Exception e) {
						e.printStackTrace();
					}
					// The lookup is posted 100 ms later to the looper of the main thread, after
					// the keyboard hide request. The runnable reads numberEdit again, so it uses
					// the text as it stands when it runs.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							// Each branch trims the typed text to the prefix length that country's
							// lookup key uses and starts FetchNumberTask with it; input that is
							// too short gets an error on the field instead. Each ternary sends the
							// text whole when it already has exactly the prefix length. Example
							// for 91: "98765" has length 5, so substring(0, 4) sends "9876", and
							// the request key becomes "9876_91". A countryCode matching no branch
							// starts no lookup and sets no error.
							if (countryCode == 91)
							{
								if (numberEdit.getText().length() >= 4)
								{
									new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 4));
								}
								else
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}

							}
							else if (countryCode == 880)
							{
								// For 880 the key is the first two characters, so "17123" sends
								// "17".
								if (numberEdit.getText().length() >= 2)
								{
									new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
								}
								else
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
							}
							else if (countryCode == 234)
							{
								if (numberEdit.getText().length() >= 3)
								{
									// Input starting with 702 uses four characters when it has at
									// least four; with exactly three, "702" is sent as it is. Any
									// other input of three or more sends its first three, so
									// "80312" sends "803".
									if (numberEdit.getText().toString().startsWith("702"))
									{
										if (numberEdit.getText().length() >= 4)
										{
											new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 4));
										}
										else
										{
											new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
										}
									}
									else
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
									}
								}
								else
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
							}
							else if (countryCode == 254)
							{
								if (numberEdit.getText().length() >= 3)
								{
									// Input starting with 10 or 11 is cut to two characters, so
									// "11045" sends "11". Input of exactly three characters is
									// sent whole, so "110" stays "110". All other input sends
									// three characters.
									if (numberEdit.getText().toString().startsWith("10") || numberEdit.getText().toString().startsWith("11"))
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
									}
								}
								else
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
							}
							else if (countryCode == 92)
							{
								// For 92, and below for 63 and 1, the key is the first three
								// characters; "30012" sends "300".
								if (numberEdit.getText().length() >= 3)
								{
									new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
								}
								else
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
							}
							else if (countryCode == 63)
							{
								if (numberEdit.getText().length() >= 3)
								{
									new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
								}
								else
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
							}
							else if (countryCode == 94)
							{
								// For 94 a leading 0 is stripped. "0771234" gives substring(1, 3)
								// = "77", the same key as "771234" typed without the zero, which
								// takes the first two characters. Zero-prefixed input of exactly
								// three characters is sent unchanged, zero included. The branches
								// for 250, 256, 260, 233, 20 and 994 follow this same pattern.
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 250)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 27)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									// For 27 with a leading zero, "0741" is tested first and
									// yields three characters after the zero: "07415" sends "741".
									// Next, a listed three-character start yields two characters
									// after the zero: "0821234" sends "82". Anything else needs
									// four characters and sends three after the zero. The 0741
									// test must stay ahead of the list, because 0741 also starts
									// with 074 and would otherwise send only "74".
									if (numberEdit.getText().toString().length() >= 4 && numberEdit.getText().toString().startsWith("0741"))
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 4));
									}
									else if (numberEdit.getText().toString().length() >= 3 && (numberEdit.getText().toString().startsWith("062") || numberEdit.getText().toString().startsWith("072") || numberEdit.getText().toString().startsWith("073") || numberEdit.getText().toString().startsWith("074") || numberEdit.getText().toString().startsWith("076") || numberEdit.getText().toString().startsWith("078") || numberEdit.getText().toString().startsWith("079") || numberEdit.getText().toString().startsWith("082") || numberEdit.getText().toString().startsWith("083") || numberEdit.getText().toString().startsWith("084")))
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 3));
									}
									else
									{
										if (numberEdit.getText().length() >= 4)
										{
											new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 4));
										}
										else
										{
											numberEdit.setError("Enter Your Mobilenumber");
										}
									}
								}
								else
								{
									// Without a zero the same rules apply, shifted by one. "7415"
									// sends "741", a listed two-character start such as "8212"
									// sends "82", and any other input needs three characters and
									// sends three.
									if (numberEdit.getText().toString().length() >= 3 && numberEdit.getText().toString().startsWith("741"))
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
									}
									else if (numberEdit.getText().toString().length() >= 2 && (numberEdit.getText().toString().startsWith("62") || numberEdit.getText().toString().startsWith("72") || numberEdit.getText().toString().startsWith("73") || numberEdit.getText().toString().startsWith("74") || numberEdit.getText().toString().startsWith("76") || numberEdit.getText().toString().startsWith("78") || numberEdit.getText().toString().startsWith("79") || numberEdit.getText().toString().startsWith("82") || numberEdit.getText().toString().startsWith("83") || numberEdit.getText().toString().startsWith("84")))
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										if (numberEdit.getText().length() >= 3)
										{
											new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
										}
										else
										{
											numberEdit.setError("Enter Your Mobilenumber");
										}
									}
								}
							}
							else if (countryCode == 1)
							{
								if (numberEdit.getText().length() >= 3)
								{
									new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
								}
								else
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}

							}
							else if (countryCode == 256)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 260)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 233)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 20)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 994)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 237)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().length() >= 3 && (numberEdit.getText().toString().startsWith("675") || numberEdit.getText().toString().startsWith("677") || numberEdit.getText().toString().startsWith("696") || numberEdit.getText().toString().startsWith("699")))
								{
									new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
								}
								else
								{
									if (numberEdit.getText().length() >= 4)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 4));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 258)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else
								{
									// For 258, and below for 235 and 55, the key is the first two
									// characters.
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 235)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 216)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else
								{
									// For 216 and 223 the key is only the first character, so
									// "98765" sends "9".
									if (numberEdit.getText().length() >= 1)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 1 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 1));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 223)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else
								{
									if (numberEdit.getText().length() >= 1)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 1 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 1));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 221)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										// Input starting 754 to 757 sends three characters and any
										// other sends two, so "7561" sends "756" and "7712" sends
										// "77".
										if (numberEdit.getText().toString().length() >= 3 && (numberEdit.getText().toString().startsWith("754") || numberEdit.getText().toString().startsWith("755") || numberEdit.getText().toString().startsWith("756") || numberEdit.getText().toString().startsWith("757")))
										{
											new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
										}
										else
										{
											new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
										}
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 10)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else
								{
									// For 10 the key is the first three characters, after the
									// empty check above.
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 44)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									// With a leading zero, four listed starts send the three
									// characters after the zero. Any other input needs at least
									// six characters and passes two keys, four and five characters
									// after the zero. Since the length is at least six here, the
									// ternary always takes substring(1, 5). Example: "07700900"
									// sends "7700" and "77009". doInBackground queries the first
									// key and retries with the second if the server replies with
									// status error.
									if (numberEdit.getText().toString().length() >= 4 && (numberEdit.getText().toString().startsWith("0751") || numberEdit.getText().toString().startsWith("0754") || numberEdit.getText().toString().startsWith("0759") || numberEdit.getText().toString().startsWith("0794")))
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 4));
									}
									else
									{
										if (numberEdit.getText().length() >= 6)
										{
											new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 5 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 5), numberEdit.getText().toString().substring(1, 6));
										}
										else
										{
											numberEdit.setError("Enter Your Mobilenumber");
										}
									}
								}
								else
								{
									// Without a zero, listed three-character starts send three
									// characters. Any other input needs at least five and sends
									// its first four and first five characters, so "7700900" sends
									// "7700" and "77009".
									if (numberEdit.getText().toString().length() >= 3 && (numberEdit.getText().toString().startsWith("751") || numberEdit.getText().toString().startsWith("754") || numberEdit.getText().toString().startsWith("759") || numberEdit.getText().toString().startsWith("794")))
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
									}
									else
									{
										if (numberEdit.getText().length() >= 5)
										{
											new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 4), numberEdit.getText().toString().substring(0, 5));
										}
										else
										{
											numberEdit.setError("Enter Your Mobilenumber");
										}
									}
								}
							}
							else if (countryCode == 55)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else
								{
									if (numberEdit.getText().length() >= 2)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 2 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 2));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
							}
							else if (countryCode == 49)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									// For 49 and 62, a zero-prefixed input needs four characters
									// and sends the three after the zero, so "01701" sends "170".
									// Input without a zero needs three characters and sends three.
									if (numberEdit.getText().length() >= 4)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 4));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}

							}
							else if (countryCode == 62)
							{
								if (numberEdit.getText().toString().length() == 0)
								{
									numberEdit.setError("Enter Your Mobilenumber");
								}
								else if (numberEdit.getText().toString().startsWith("0"))
								{
									if (numberEdit.getText().length() >= 4)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 4 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(1, 4));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}
								else
								{
									if (numberEdit.getText().length() >= 3)
									{
										new FetchNumberTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, numberEdit.getText().length() == 3 ? numberEdit.getText().toString() : numberEdit.getText().toString().substring(0, 3));
									}
									else
									{
										numberEdit.setError("Enter Your Mobilenumber");
									}
								}

							}


						}
					}, 100);
				} else {
					// Reached only when getText returns null; no lookup is started then.
					numberEdit.setError("Enter Your Mobilenumber");
				}
			}
		});
	}

	//on destroy called when the activity is destroyed
	@Override
	protected void onDestroy() {

		// Destroy the ad
		if(nativeAd != null) {
			// The ad is released before super.onDestroy, while the activity is still valid.
			nativeAd.destroy();
		}

		// destroy the activity
		super.onDestroy();
	}

	//on options item selected called when an options item is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toolbar's home arrow is handled: it finishes the activity. Control then falls
		// through to the superclass call, like every other item.
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
		}
		return super.onOptionsItemSelected(item);
	}

	//on pause called when the activity is paused
	@Override
	protected void onPause() {
		super.onPause();
		// Set after super.onPause and cleared after super.onResume, so the flag follows the
		// lifecycle callbacks.
		paused = true;
	}

	//on prepare options menu called before the options menu is shown
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	//on resume called when the activity is resumed
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	void applyWindowInsets(View v) {
		ViewCompat.setOnApplyWindowInsetsListener(v, (view, insets) -> {
			// Combining the types gives, on each side, the largest inset among the display cutout
			// and the system bars. Only the bottom is used, which keeps content above the
			// navigation bar. setPadding replaces all four sides, so any left, right or top
			// padding from the layout becomes 0.
			Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.systemBars());
			v.setPadding(0, 0, 0, systemInsets.bottom);
			Insets toolInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
			// The app bar's top padding equals the status bar height. Returning CONSUMED stops
			// these insets from reaching child views, so children receive no insets of their own.
			appBarLayout.setPadding(0, toolInsets.top, 0, 0);
			return WindowInsetsCompat.CONSUMED;
		});
	}

	//class fetch number task
	private class FetchNumberTask extends AsyncTask<String, Void, SearchInfo> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute. It is separate from the
		 * activity's progressDialog field.
		 */
		ProgressDialog loadingDialog = null;

		@Override
		protected SearchInfo doInBackground(String... params) {
			SearchInfo searchInfo = null;
			try{
				String response = null;
				//get the preferences adid
				String adId = preferences.getString("adId", "NA");
				if(adId != null && !adId.equals("NA")) {
					// A postback is attempted only while no objectId is stored, and the server
					// postback follows only when PostbackSender's call returns true. Because &&
					// short-circuits, PostbackSender is not called at all once objectId is set.
					if(preferences.getString("objectId", "NA").equalsIgnoreCase("NA") && new PostbackSender(FirstPage.this).sendPostback(getPackageName(), null)) {
						new MobileServerClient(FirstPage.this).sendPostback(preferences.getString("adId", "NA"));
					}

					response = new MobileServerClient(FirstPage.this).fetchNumberLocation(adId, params[0] + "_" + countryCode);
				}
				try {
					// retry UK numbers with the longer prefix when the short one failed
					if(countryCode == 44 && response != null && response.length() > 0 && new JSONObject(response).getString("status").equalsIgnoreCase("error")) {
						response = new MobileServerClient(FirstPage.this).fetchNumberLocation(adId, params[1] + "_" + countryCode);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(response != null && response.length() > 0) {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.getString("status").equalsIgnoreCase("success")) {
						searchInfo = new SearchInfo();
						// The reply's number, provider and circle go into key, value and label,
						// and onPostExecute reads them back under the same mapping. If any
						// getString throws after searchInfo is created, the outer catch returns
						// the partly filled object instead of null.
						searchInfo.key = jsonObject.getString("number");
						searchInfo.value = jsonObject.getString("provider");
						searchInfo.label = jsonObject.getString("circle");

						return searchInfo;
					} else {
						return null;
					}
				} else {
					return null;
				}
			}catch (Exception e){
				// Network and JSON failures land here. searchInfo is still null unless the failure
				// happened after it was created.
				e.printStackTrace();
			}
			return searchInfo;
		}

		@Override
		protected void onPostExecute(SearchInfo result) {
			super.onPostExecute(result);

			// The dialog is dismissed before Details is started, on both the success and the
			// failure path.
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}

			if(result != null) {
				try {
					// Both outcomes record the search with this class's name, the button label,
					// the current time in milliseconds and a fixed tag. A failure to start that
					// task is caught and does not stop Details from opening.
					new SaveSearchTask(FirstPage.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FirstPage.class.getSimpleName(), saveButton.getText().toString(), System.currentTimeMillis()+"", "Continue_FP_MNL");
				} catch(Exception e) {
					e.printStackTrace();
				}
				//start the details
				Intent intent = new Intent(FirstPage.this, Details.class);
				// The extras carry the server's number, provider and region label, with result
				// true. "adnxt" forwards showAds as it stands at this moment.
				intent.putExtra("provider", result.value);
				intent.putExtra("circle", result.label);
				intent.putExtra("number", result.key);
				intent.putExtra("code", countryCode);
				intent.putExtra("result", true);
				intent.putExtra("adnxt", showAds);
				// Request code 1 routes the answer back to onActivityResult. detailsOpenedCount
				// counts only lookups that returned a result.
				startActivityForResult(intent, 1);
				detailsOpenedCount++;
			} else {
				try {
					new SaveSearchTask(FirstPage.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FirstPage.class.getSimpleName(), saveButton.getText().toString(), System.currentTimeMillis()+"", "Continue_FP_MNL");
				} catch(Exception e) {
					e.printStackTrace();
				}

				try {
					//start the details
					Intent intent = new Intent(FirstPage.this, Details.class);
					// On failure Details gets "NA" for provider and circle, result false, and the
					// raw text from the click in place of a server number. detailsOpenedCount is
					// not incremented on this path.
					intent.putExtra("provider", "NA");
					intent.putExtra("circle", "NA");
					intent.putExtra("code", countryCode);
					intent.putExtra("result", false);
					intent.putExtra("number", number);
					intent.putExtra("adnxt", showAds);
					startActivityForResult(intent, 1);
				} catch(Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground. The dialog cannot be cancelled, so it
			// covers the screen until onPostExecute dismisses it. Each click builds a new task
			// with its own dialog.
			loadingDialog = new ProgressDialog(FirstPage.this);
			loadingDialog.setMessage("Please wait...");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}
}
