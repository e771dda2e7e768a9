/*
 * Collects a target date and a birth date as separate day, month and year fields, checks them, and
 * opens AgeInfo with the age and related totals. Each date can be typed or picked from a date
 * dialog, and text watchers move focus forward and hide the keyboard once a four-digit year is
 * typed. On Calculate, both dates are parsed strictly and compared. Only when the target is after
 * the birth date do calculateAge, calculateRemaining and calculateTotals run, in that order, each
 * writing activity fields. Those fields are then packed into an Intent under fixed keys that
 * AgeInfo reads back.
 */
package com.mobile.truecall.tracker.locator.teccreations;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AgeCalculator extends AppCompatActivity {

    /**
     * todayCalendar is read once, in onCreate. It seeds the target fields and is the start date of
     * both pickers, so it does not move if the screen stays open past midnight.
     */
    Calendar todayCalendar, scratchCalendar;
    /**
     * The target date fields hold raw typed text; it is turned into numbers only when Calculate is
     * pressed.
     */
    EditText yearField,monthField,dateField;
    ImageView targetCalendarIcon;

    Button calculateButton,clearButton;
    EditText dobYearField,dobMonthField,dobDayField;
    ImageView dobCalendarIcon;
    /**
     * Whole years from the calendar comparison in calculateAge; sent as "resyear" and copied into
     * totalYears.
     */
    private int wholeYears;
    /**
     * The entered values, with months 1-12, set on Calculate before any calculate method reads
     * them.
     */
    int targetMonth, targetDay,dobDay,dobMonth;
    int targetYear;
    /**
     * Copies filled by setBirthDate and setTargetDate inside calculateAge; months stay 1-12 here,
     * not Calendar's 0-11.
     */
    private int calcBirthYear;
    private int calcBirthMonth;
    private int calcBirthDay;
    private int calcTargetYear;
    private int calcTargetMonth;
    private int calcTargetDay;
    /**
     * Months and days of the age from borrow arithmetic in calculateAge, sent as "resMonth" and
     * "resDay".
     */
    private int ageDays;
    private int ageMonths;
    private int ageYears;
    private NativeAd nativeAd;
    Toolbar toolbar;
    private SharedPreferences preferences;
    AppBarLayout appBarLayout;
    private Typeface typeface;
    private ActionBar actionBar;
    /**
     * Filled by calculateRemaining from the device clock, with the month shifted to 1-12.
     */
    int currentYear, currentMonth, currentDay;
    /**
     * Filled by calculateTotals; hours, minutes and seconds stay long like the millisecond gap
     * they are cut from, and AgeInfo reads them with getLongExtra.
     */
    int totalYears, totalMonths, totalWeeks, totalDays, dobYear;
    long totalHours, totalMinutes, totalSeconds;
    /**
     * Filled by calculateRemaining; of these, only remainingMonths and remainingDays are put into
     * the Intent.
     */
    int birthDayCopy, remainingDays, remainingMonths, remainingYears;
    int adjustedYear, adjustedMonth;
    // Pads the root above the bottom insets and the app bar below the status bar
    void applyWindowInsets(View rootView) {
        // Runs on each inset dispatch, so the padding follows rotation and bar changes; the bottom
        // value joins system bars and display cutout.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
        rootView.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).bottom);
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            appBarLayout.setPadding(0, statusBarInsets.top, 0, 0);
            // Returning CONSUMED stops the same insets from also reaching child views.
            return WindowInsetsCompat.CONSUMED;
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_calculator);
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        appBarLayout = findViewById(R.id.appBar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was installed as the action bar on the line above.
        actionBar=getSupportActionBar();

        // The font path comes from a string resource; this one typeface is reused for the title,
        // all six fields and both buttons.
        typeface=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.BloggerSans_Medium));
        SpannableString s = new SpannableString("Age Calculator");
        s.setSpan(new ActionbarCus("",typeface), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Only on Android 15 (API 35) and newer is the inset padding set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = findViewById(R.id.activity_age_calculator_root);
            applyWindowInsets(rootView);
        }

        dateField=findViewById(R.id.date);
        monthField=findViewById(R.id.tmonth);
        yearField=findViewById(R.id.tyear);
        dobDayField=findViewById(R.id.dobdate);
        dobMonthField=findViewById(R.id.dobmonth);
        dobYearField=findViewById(R.id.dobyear);

        dateField.setTypeface(typeface);
        monthField.setTypeface(typeface);
        yearField.setTypeface(typeface);
        dobDayField.setTypeface(typeface);
        dobMonthField.setTypeface(typeface);
        dobYearField.setTypeface(typeface);

        targetCalendarIcon=findViewById(R.id.tcalender);
        dobCalendarIcon=findViewById(R.id.dobcalender);

        calculateButton=findViewById(R.id.calculate);
        clearButton=findViewById(R.id.clear);

        calculateButton.setTypeface(typeface);
        clearButton.setTypeface(typeface);

        preferences.getBoolean("adfree",false);

        todayCalendar = Calendar.getInstance();
        scratchCalendar = Calendar.getInstance();

        // Prefills the target with today; Calendar.MONTH is 0-11, so one is added to show 1-12.
        dateField.setText("" + todayCalendar.get(Calendar.DATE));
        monthField.setText("" + (todayCalendar.get(Calendar.MONTH) + 1));
        yearField.setText("" + todayCalendar.get(Calendar.YEAR));

        // The picker reports months 0-11, so one is added to match the typed form.
        targetDateListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int day) {
                dateField.setText("" + day);
                monthField.setText("" + (month + 1));
                yearField.setText("" + year);
            }
        };

        dateField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus moves on exactly two characters, so a one-digit day such as "5" keeps
                // focus until the user moves on.
                if(s != null && s.length()==2)
                {
                    monthField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        monthField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && s.length()==2){
                    yearField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        yearField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A four-digit year completes the date, so the keyboard is hidden; if nothing has
                // focus, the exception is caught and logged.
                if(s != null && s.length()==4){

                    try {
                        InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dobDateListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int day) {
                dobDayField.setText("" + day);
                dobMonthField.setText("" + (month + 1));
                dobYearField.setText("" + year);
            }
        };

        targetCalendarIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker always opens at today's date, not at what the fields hold.
                new DatePickerDialog(AgeCalculator.this, targetDateListener, todayCalendar.get(Calendar.YEAR),
                        todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });

        dobCalendarIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The birth picker also opens at today's date, not at any birth date already
                // entered.
                new DatePickerDialog(AgeCalculator.this, dobDateListener, todayCalendar.get(Calendar.YEAR),
                        todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });

        // Clear empties only the birth fields; the target date keeps its value.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dobDayField.setText("");
                dobMonthField.setText("");
                dobYearField.setText("");

            }
        });

        dobDayField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && s.length()==2){
                    dobMonthField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dobMonthField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && s.length()==2){
                    dobYearField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dobYearField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && s.length()==4){

                    try {
                        InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // The check is on text length only: day and month need at least one character, and
               // each year exactly four, so "99" is refused here; whether the date exists is left
               // to the strict parse below.
               if  (dateField.getText().toString().length()<1 || monthField.getText().toString().length()<1 || yearField.getText().toString().length()!=4 ||
                       dobDayField.getText().toString().length()<1 || dobMonthField.getText().toString().length()<1 || dobYearField.getText().toString().length()!=4)
               {

                   try {
                       Toast.makeText(AgeCalculator.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
                   }
                   catch (Exception e)
                   {
                       e.printStackTrace();
                   }

               }
               else {

                   // These ints feed calculateAge and calculateRemaining; calculateTotals re-reads
                   // the text fields itself.
                   dobYear = Integer.parseInt(dobYearField.getText().toString());
                   dobMonth = Integer.parseInt(dobMonthField.getText().toString());
                   dobDay = Integer.parseInt(dobDayField.getText().toString());

                   targetYear = Integer.parseInt(yearField.getText().toString());
                   targetMonth = Integer.parseInt(monthField.getText().toString());
                   targetDay = Integer.parseInt(dateField.getText().toString());

                   // Non-lenient parsing rejects impossible dates such as 31-02-2023. The parse
                   // then throws and a message says so; the date stays null, and the null compare
                   // below is caught by the outer catch, so no result screen opens.
                   DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                   df.setLenient(false);
                   Date targetDate = null, birthDate = null;

                   try {
                       targetDate = df.parse(dateField.getText().toString() + "-" + monthField.getText().toString() + "-" + yearField.getText().toString());
                       birthDate = df.parse(dobDayField.getText().toString() + "-" + dobMonthField.getText().toString() + "-" + dobYearField.getText().toString());

                   } catch (Exception e) {
                       e.printStackTrace();
                       Toast.makeText(AgeCalculator.this, "Please enter a valid date", Toast.LENGTH_SHORT).show();
                   }

                   try {

                       // Both dates come from the same format and time zone, so the same calendar
                       // day gives equal values.
                       if (targetDate.equals(birthDate)) // if dates are same
                       {

                           try {
                               Toast.makeText(AgeCalculator.this, "Birth date and today's date is same!", Toast.LENGTH_SHORT).show();

                           } catch (Exception e) {
                               e.printStackTrace();

                           }

                       } else if (targetDate.before(birthDate)) {
                           try {
                               Toast.makeText(AgeCalculator.this, "Birth date bigger than today's date!", Toast.LENGTH_SHORT).show();
                           } catch (Exception e) {
                               e.printStackTrace();

                           }
                       } else if (targetDate.after(birthDate)) {

                           // The order matters: calculateAge sets wholeYears, which
                           // calculateTotals copies into totalYears.
                           calculateAge();
                           calculateRemaining();
                           calculateTotals();

                           try {
                               // Passes SaveSearchTask the class name, the button label, the
                               // current time in milliseconds as text and a fixed tag, on the
                               // thread pool; a failure here is caught so the result screen still
                               // opens.
                               new SaveSearchTask(AgeCalculator.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AgeCalculator.class.getSimpleName(), calculateButton.getText().toString(), System.currentTimeMillis() + "", "Calculate_AC_MNL");
                           } catch (Exception e) {
                               e.printStackTrace();

                           }

                           // Extra keys must match those AgeInfo reads, including case, as in
                           // "resMonth".
                           Intent intent = new Intent(AgeCalculator.this,
                                   AgeInfo.class);

                           intent.putExtra("resyear", wholeYears);
                           intent.putExtra("resMonth", ageMonths);
                           intent.putExtra("resDay", ageDays);

                           intent.putExtra("remainingmonth", remainingMonths);
                           intent.putExtra("remainingday", remainingDays);

                           intent.putExtra("years", totalYears);
                           intent.putExtra("months", totalMonths);
                           intent.putExtra("weeks", totalWeeks);
                           intent.putExtra("days", totalDays);
                           intent.putExtra("hours", totalHours);
                           intent.putExtra("minutes", totalMinutes);
                           intent.putExtra("seconds", totalSeconds);

                           // This activity is not finished, so Back returns here with all fields
                           // kept.
                           startActivity(intent);
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

            }

        });

    }

    /**
     * Finds the age as whole years plus months and days. Whole years come from Calendar fields.
     * Months and days come from the entered numbers by borrowing: a negative month difference adds
     * 12, and a negative day difference adds a fixed 30 and takes one month. Example: born 20 Jan,
     * target 10 Mar gives months 3 - 1 = 2, days 10 - 20 + 30 = 20, then months drop to 1, so 1
     * month 20 days.
     */
    private void calculateAge() {
        Calendar startDate = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();

        // Calendar months are zero-based, the entered months are 1-12
        startDate.set(dobYear, dobMonth - 1, dobDay);

        endDate.set(targetYear, targetMonth - 1, targetDay);

        // Whole years are the year difference, minus one if the target's month and day are still
        // before the birth's month and day. Example: born 10 Mar 2000, target 5 Mar 2024 gives 24 - 1 = 23.
        int years = endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR);

        // Month times 100 plus day puts month and day in one number; since a day is under 100,
        // comparing these orders by month first, then day. Example: 5 Mar is 205 and 10 Mar is
        // 210.
        int targetMonthDay = endDate.get(Calendar.MONTH) * 100 + endDate.get(Calendar.DAY_OF_MONTH);
        int birthMonthDay = startDate.get(Calendar.MONTH) * 100 + startDate.get(Calendar.DAY_OF_MONTH);
        if (targetMonthDay < birthMonthDay) {
            years = years - 1;
        }

         wholeYears = years;

        ageYears = calcTargetYear - calcBirthYear / 365;
        // Fills the calc fields that the month and day steps below read.
        setTargetDate(targetYear, targetMonth, targetDay);
        setBirthDate(dobYear, dobMonth, dobDay);

        if ((calcTargetMonth - calcBirthMonth) >= 0) {

            ageMonths = (calcTargetMonth - calcBirthMonth);

        } else {

            // Example: target month 3, birth month 11 gives 3 - 11 + 12 = 4 months.
            ageMonths = (calcTargetMonth - calcBirthMonth) + 12;
            ageYears--;

        }

        if ((calcTargetDay - calcBirthDay) >= 0) {

            ageDays = (calcTargetDay - calcBirthDay);

        } else {

            ageDays = (calcTargetDay - calcBirthDay) + 30;
            // A day borrow with no months left wraps to 11. Example: born 20 Mar, target 10 Mar
            // gives months 0, days 10 - 20 + 30 = 20, then 11 months.
            if (ageMonths == 0) {
                ageMonths = 11;
                ageYears--;
            } else {
                ageMonths--;
            }

        }// end if
        // end calcAge

    }

    /**
     * Totals other than years come from the millisecond gap between the two dates. The format here is lenient,
     * unlike the check in onCreate, but by the time this runs both dates have already passed that
     * strict parse.
     */
    private void calculateTotals() {
        try {
            Date startDate = null, endDate = null;
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            // Both dates are read in UTC, so a daylight saving change between them does not
            // shorten the gap by an hour.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            // The birth date is parsed first, so the difference below is target minus birth,
            // positive because this runs only when the target is after the birth date.
            startDate = df.parse(dobDayField.getText().toString() + "-" + dobMonthField.getText().toString() + "-" + dobYearField.getText().toString());
            endDate = df.parse(dateField.getText().toString() + "-" + monthField.getText().toString() + "-" + yearField.getText().toString());

//gives the difference between two dates in milliseconds
            long difference = endDate.getTime() - startDate.getTime();

            // The whole years are the age's own, as dividing by 365 days would count a year a few
            // days early once leap days add up. 2.629728E9 ms is about 30.44 days, so leap days
            // and month lengths are averaged. Example: a gap of 10,000 days gives 328 months.
            totalYears = wholeYears;
            totalMonths = (int) (difference / 2.629728E9);
            // Whole days first, then integer division by 7. Example: 10,000 days gives 1,428
            // weeks.
            totalWeeks = (int) ((difference / (24 * 3600 * 1000)) / 7); // calculate days first than divide by 7 we get weeks
            totalDays = (int) (difference / (24 * 3600 * 1000));
            // Example: a 10,000-day gap gives 240,000 hours, 14,400,000 minutes and 864,000,000
            // seconds.
            totalHours = difference / (60 * 60 * 1000);
            totalMinutes = difference / (60 * 1000);
            totalSeconds = difference / 1000;

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Derives months and days from the device's current date, not the entered target date, up to
     * the birth month and day. It uses the same 30-day borrow as calculateAge. Example: today 25
     * Jun, born 20 Aug: since 25 is after 20, the month drops to 7, months are 7 - 6 = 1, and days
     * are 20 - 25 + 30 = 25, so 1 month 25 days.
     */
    private void calculateRemaining() {

        Calendar today = Calendar.getInstance();

        currentYear = today.get(Calendar.YEAR);
        currentMonth = (today.get(Calendar.MONTH))+1; //0-11 so 1 to make it 1-12
        currentDay = today.get(Calendar.DATE);
        adjustedYear = currentYear;
        // Starts from the birth month, 1-12, the same scale as currentMonth.
        adjustedMonth = dobMonth;
        birthDayCopy = dobDay;

        if(currentMonth > dobMonth)
        {
            adjustedYear=adjustedYear + 1;
        }
        // Once today's day is past the birth day, one fewer whole month is counted, and the day
        // borrow below makes up the days.
        if(currentDay>dobDay)
        {
            adjustedMonth = adjustedMonth -1 ;
        }

        remainingYears = adjustedYear - currentYear / 365;

        // Example: today in October (10), born in March (3) gives 3 - 10 + 12 = 5 months.
        if ((adjustedMonth - currentMonth) >= 0) {

            remainingMonths = (adjustedMonth - currentMonth);

        } else {

            remainingMonths = (adjustedMonth - currentMonth) + 12;
            remainingYears--;
        }
        if ((birthDayCopy - currentDay) >= 0) {

            remainingDays = (birthDayCopy - currentDay);

        } else {

            remainingDays = (birthDayCopy - currentDay) + 30;
            if (adjustedMonth == 0) {
                adjustedMonth = 11;
                remainingYears--;

            } else {
                adjustedMonth--;
            }

        }

    }

    /**
     * These listeners are set in onCreate before the icon click handlers that pass them to the
     * pickers are installed.
     */
    DatePickerDialog.OnDateSetListener targetDateListener = null;
    DatePickerDialog.OnDateSetListener dobDateListener = null;

    /**
     * Stores the target date with its month 1-12 for the month and day steps of calculateAge.
     */
    public void setTargetDate(int year, int month, int day) {
        calcTargetYear = year;
        calcTargetMonth = month;
        calcTargetDay = day;
    }

    public void setBirthDate(int year, int month, int day) {
        calcBirthYear = year;
        calcBirthMonth = month;
        calcBirthDay = day;
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad if one was set.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow; finishing the activity returns to the previous
        // screen.
        switch(item.getItemId ()){
            case android.R.id.home:
                finish ();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
