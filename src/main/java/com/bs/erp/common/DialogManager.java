/*
 * Builds and shows one reusable confirmation dialog from an inflated layout binding, and keeps a
 * single app-wide progress dialog in a static field. A caller gets a manager from build, may chain
 * the setters, and then calls one show variant. Each variant sets visibility, text and click
 * handlers on the same binding views, so a later call on the same manager replaces earlier
 * handlers. Accepted presses dismiss the dialog and then report BUTTON_POSITIVE, BUTTON_NEGATIVE,
 * BUTTON_NEUTRAL or BUTTON_EDITTEXT to the caller's listener; typed, picked or dated input is
 * passed as a string.
 */
package com.bs.erp.common;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import com.bs.erp.R;
import com.bs.erp.databinding.DialogConfirmationBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DialogManager {
    /**
     * Codes passed to the listeners. BUTTON_EDITTEXT is sent only from the date picker, each time
     * a date is chosen.
     */
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 2;
    public static final int BUTTON_NEUTRAL = 3;
    public static final int BUTTON_EDITTEXT = 4;

    /**
     * Holds the manager from the most recent build call. Every setter returns this field, not
     * this, so chain setters right after build.
     */
    private static DialogManager instance;
    private DialogConfirmationBinding binding;

    private Context context;
    private Dialog dialog;
    private String title = "Confirmation";
    /**
     * Shared between the dropdown or date picker callbacks and the positive-button handler, which
     * reads them when it is pressed.
     */
    String name = "",selectedDate="";
    int id=0;

    /**
     * In show(OnClickListener) a null title hides the matching button, so only buttons given a
     * title through a setter appear.
     */
    private String positiveTitle;
    private String negativeTitle;
    private String neutralTitle;
    /**
     * Static, so at most one progress dialog is tracked for the whole app, whatever context
     * created it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Removes the window title and fills the width. The transparent window background means only
     * the inflated layout is drawn.
     */
    private DialogManager(Context context) {
        this.context = context;
        binding = DialogConfirmationBinding.inflate(LayoutInflater.from(context));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.tvTitle.setText(title);
    }

    public static void showProgressDialog(Context context) {
        if (context == null){
            return;
        }
        // Dismisses any earlier dialog before replacing the reference, so it is not left on screen
        // untracked. Dismiss throws IllegalArgumentException when its window has already been torn
        // down.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window that owned it is already gone.
            }
            progressDialog = null;
        }
        // Not cancelable, so the user cannot close it; hideProgressDialog must be called.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /**
     * Same steps as the one-argument version, but shows the caller's message.
     */
    public static void showProgressDialog(Context context,String msg) {
        if (context == null){
            return;
        }
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window that owned it is already gone.
            }
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();

    }

    /**
     * Leaves the reference set, so the next showProgressDialog dismisses it again before creating
     * a new one.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window that owned it is already gone.
            }
        }
    }

    /**
     * Each call creates a new Dialog and binding and replaces the static instance.
     */
    public static DialogManager build(Context context) {
        instance = new DialogManager(context);
        return instance;
    }

    /**
     * Button visibility comes from the titles set earlier by the setters, and the text input is
     * always hidden. Each button dismisses first and then reports its code; a null listener just
     * closes the dialog.
     */
    public void show(OnClickListener onClickListener) {
        dialog.show();
        binding.btnPositive.setVisibility(positiveTitle != null ? View.VISIBLE : View.GONE);
        binding.btnNeg.setVisibility(negativeTitle != null ? View.VISIBLE : View.GONE);
        binding.btnNeutral.setVisibility(neutralTitle != null ? View.VISIBLE : View.GONE);
        binding.edtInput.setVisibility(View.GONE);
        binding.btnNeg.setOnClickListener(view -> {
            dialog.dismiss();
            if (onClickListener != null)
                onClickListener.onClick(BUTTON_NEGATIVE);

        });
        binding.btnPositive.setOnClickListener(view -> {
            dialog.dismiss();
            if (onClickListener != null)
                onClickListener.onClick(BUTTON_POSITIVE);
        });
        binding.btnNeutral.setOnClickListener(view -> {
            dialog.dismiss();
            if (onClickListener != null)
                onClickListener.onClick(BUTTON_NEUTRAL);
        });
    }
    /**
     * These parameters shadow the title fields, so only positive and negative follow the
     * arguments. The neutral button's visibility still comes from a title set by setNeutralTitle.
     */
    public void show(String title,String msg,String positiveTitle,String negativeTitle,OnClickListener onClickListener) {

        binding.btnPositive.setVisibility(positiveTitle != null ? View.VISIBLE : View.GONE);
        binding.btnNeg.setVisibility(negativeTitle != null ? View.VISIBLE : View.GONE);
        binding.btnNeutral.setVisibility(neutralTitle != null ? View.VISIBLE : View.GONE);
        binding.edtInput.setVisibility(View.GONE);
        binding.btnPositive.setText(positiveTitle);
        binding.btnNeg.setText(negativeTitle);
        // An empty string hides the negative button too, not just null.
        if (negativeTitle == null || negativeTitle.isEmpty()){
            binding.btnNeg.setVisibility(View.GONE);
        }
        binding.tvTitle.setText(title);
        binding.tvMsg.setText(msg);
        dialog.show();
        binding.btnNeg.setOnClickListener(view -> {
            dialog.dismiss();
            if (onClickListener != null)
                onClickListener.onClick(BUTTON_NEGATIVE);

        });
        binding.btnPositive.setOnClickListener(view -> {
            dialog.dismiss();
            if (onClickListener != null)
                onClickListener.onClick(BUTTON_POSITIVE);
        });

    }

    /**
     * Fixed GPS prompt. Positive opens the system location settings with request code 1001, so the
     * result reaches the hosting activity. The context must be an Activity for this cast.
     */
    public void showSettingsDialog() {
        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnNeg.setVisibility(View.VISIBLE);
        binding.btnNeutral.setVisibility(View.GONE);
        binding.edtInput.setVisibility(View.GONE);
        binding.tvTitle.setText("GPS Settings");
        binding.tvMsg.setText("GPS is not enabled. Do you want to go to settings?");
        dialog.show();
        binding.btnNeg.setOnClickListener(view -> {
            dialog.dismiss();
        });
        binding.btnPositive.setOnClickListener(view -> {
            dialog.dismiss();
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((Activity) context).startActivityForResult(myIntent, 1001);

        });
    }
    /**
     * Back press and outside touch are both disabled, and the negative button is hidden, so the
     * positive button is the only way to close this dialog.
     */
    public void showRestrictedDialog(String msg, String title, String positiveTitle, OnClickListener onClickListener) {

        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnNeg.setVisibility(View.GONE);
        binding.btnNeutral.setVisibility(View.GONE);
        binding.edtInput.setVisibility(View.GONE);
        binding.btnPositive.setText(positiveTitle);
        binding.tvTitle.setText(title);
        binding.tvMsg.setText(msg);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        binding.btnNeg.setOnClickListener(view -> {
            dialog.dismiss();
        });
        binding.btnPositive.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(BUTTON_POSITIVE);
        });
    }
    public void showSpecialInput(String defaultValue, String msg, OnClickInputListener onClickListener) {

        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnNeg.setVisibility(View.VISIBLE);
        binding.edtInput.setVisibility(View.VISIBLE);
        binding.btnNeutral.setVisibility(View.GONE);
        binding.tvTitle.setText("Information");
        binding.tvMsg.setText(msg);
        binding.edtInput.setText(defaultValue);
        dialog.show();
        // Whitespace-only input is trimmed to empty; the dialog stays open and shows a toast
        // instead of calling the listener.
        binding.btnPositive.setOnClickListener(view -> {
            String value = binding.edtInput.getText().toString().trim();
            if (value.isEmpty()) {
                Utils.showToast(context,"Please input valid number");
                return;
            }
            dialog.dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(BUTTON_POSITIVE, value);
            }
        });
        binding.btnNeg.setOnClickListener(view -> dialog.dismiss());
    }


    /**
     * defaultValue and defaultId are matched by position: picking entry i stores name i and id i.
     * Positive reports the id as a string, not the name.
     */
    public void showSpecialSpinnerInput(ArrayList<String> defaultValue,ArrayList<Integer> defaultId, String msg, OnClickInputListener onClickListener) {

        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnNeg.setVisibility(View.VISIBLE);
        binding.edtInput.setVisibility(View.GONE);
        binding.spReasonType.getRoot().setVisibility(View.VISIBLE);
        binding.btnNeutral.setVisibility(View.GONE);
        binding.tvTitle.setText("Information");
        binding.tvMsg.setText(msg);

        // Uses the dropdown view's own context for the adapter.
        Context context = binding.spReasonType.getRoot().getContext();
        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.row_spinner, defaultValue);
        binding.spReasonType.autoComTv.setAdapter(adapter);
        binding.spReasonType.autoComTv.setOnItemClickListener((parent, view, position, id) -> {
            name = defaultValue.get(position);
            this.id = defaultId.get(position);
        });

        // Preselects the first entry so confirming without touching the dropdown returns its id.
        // With an empty list, name and id keep their previous values.
        if (!defaultValue.isEmpty()) {
            binding.spReasonType.autoComTv.setText(defaultValue.get(0), false);
            name = defaultValue.get(0);
            id = defaultId.get(0);
        }
        dialog.show();


        binding.btnPositive.setOnClickListener(view -> {
            Log.e("DIALOG", "name: " + name);
            Log.e("DIALOG", "id: " + id);
            // An id of 0 counts as no selection, so a list entry whose id is 0 can never be
            // confirmed.
            if (name.isEmpty() || id == 0) {
                Utils.showToast(context, "Please select any option");
                return;
            }
            dialog.dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(BUTTON_POSITIVE, String.valueOf(id));
            }
        });
        binding.btnNeg.setOnClickListener(view -> dialog.dismiss());
    }
    /**
     * Text field shows a date and opens a date picker bounded by minNumbDay and maxNumbDay. Each
     * pick updates the field and reports BUTTON_EDITTEXT at once; positive later reports whatever
     * the field holds.
     */
    public void showWithDateInput(String date, String msg, int minNumbDay, int maxNumbDay, OnClickInputListener onClickListener) {

        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnNeg.setVisibility(View.VISIBLE);
        binding.edtInput.setVisibility(View.VISIBLE);
        binding.btnNeutral.setVisibility(View.GONE);
        binding.tvTitle.setText("Information");
        binding.tvMsg.setText(msg);
        binding.edtInput.setText(date);
        // Not focusable on touch, so a tap goes to the click listener that opens the picker
        // instead of raising the keyboard.
        binding.edtInput.setFocusableInTouchMode(false);
        dialog.show();

        selectedDate = date;
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog dialogDate = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps ASCII digits in the yyyy-MM-dd output on any device locale.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                selectedDate = sdf.format(myCalendar.getTime());
                binding.edtInput.setText(selectedDate);

                if (onClickListener != null) {
                    onClickListener.onClick(BUTTON_EDITTEXT, selectedDate);
                }
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));


        dialogDate.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        myCalendar.add(Calendar.YEAR, 0);
        // Computed in long arithmetic because oneDay is long, so large day counts don't overflow
        // int.
        long oneDay = 1000 * 60 * 60 * 24;
        // Lower bound is now plus minNumbDay days: minNumbDay 3 adds 259,200,000 ms, so the three
        // days after today cannot be picked.
        dialogDate.getDatePicker().setMinDate(myCalendar.getTimeInMillis() + (oneDay *minNumbDay));
        // maxNumbDay of 0 means no upper bound.
        if (maxNumbDay != 0){
            String newDate = SSCalendar.getCurrentDate();
            String[] splitStr = newDate.split("-");
            // Takes the third dash-separated part of SSCalendar.getCurrentDate() as today's day of
            // month.
            String thirdValue = splitStr[2];

            Calendar maxCalendar = Calendar.getInstance();
            // Calendar is lenient by default, so the day rolls into the next month. For example,
            // the 28th plus 5 gives day 33, which becomes the 2nd or 3rd of the following month.
            maxCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(thirdValue) + maxNumbDay);
            dialogDate.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        }
        binding.edtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDate.show();
            }
        });

        // No empty check here: the initial date passed in is returned unchanged if the user never
        // opens the picker.
        binding.btnPositive.setOnClickListener(view -> {
            String value = binding.edtInput.getText().toString().trim();
            dialog.dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(BUTTON_POSITIVE, value);
            }
        });
        binding.btnNeg.setOnClickListener(view -> dialog.dismiss());
    }
    /**
     * Same flow as the other showSpecialInput, but keeps the current field text and uses a fixed
     * prompt.
     */
    public void showSpecialInput(OnClickInputListener onClickListener) {

        binding.btnPositive.setVisibility(View.VISIBLE);
        binding.btnNeg.setVisibility(View.VISIBLE);
        binding.edtInput.setVisibility(View.VISIBLE);
        binding.btnNeutral.setVisibility(View.GONE);
        binding.tvTitle.setText("Information");
        binding.tvMsg.setText("Please input valid input below");
        dialog.show();
        binding.btnPositive.setOnClickListener(view -> {
            String value = binding.edtInput.getText().toString().trim();
            if (value.isEmpty()) {
                Utils.showToast(context,"Please input valid number");
                return;
            }
            dialog.dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(BUTTON_POSITIVE, value);
            }
        });
        binding.btnNeg.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Stores the title for show(OnClickListener)'s visibility check and also sets the button text
     * at once.
     */
    public DialogManager setPositiveTitle(String positiveTitle) {
        this.positiveTitle = positiveTitle;
        binding.btnPositive.setText(positiveTitle);
        return instance;
    }

    public DialogManager setTitle(String title) {
        binding.tvTitle.setText(title);
        return instance;
    }

    public DialogManager setContent(String content) {
        // Wraps the text in a paragraph and parses it as HTML, so markup in content is rendered,
        // not shown as text.
        binding.tvMsg.setText(Html.fromHtml("<p>"+content+"</p>", Html.FROM_HTML_MODE_COMPACT));
        return instance;
    }


    public DialogManager setNegativeTitle(String negativeTitle) {
        this.negativeTitle = negativeTitle;
        binding.btnNeg.setText(negativeTitle);
        return instance;
    }

    public DialogManager setHeaderColor(int color) {
        binding.tvTitle.setBackgroundColor(color);
        return instance;
    }

    public DialogManager setCancelable(boolean cancelable){
        this.dialog.setCancelable(cancelable);
        return instance;
    }

    public DialogManager setNeutralTitle(String neutralTitle) {
        this.neutralTitle = neutralTitle;
        binding.btnNeutral.setText(neutralTitle);
        return instance;
    }

    public interface OnClickListener {
        void onClick(int buttonId);
    }

    public interface OnClickInputListener {
        void onClick(int buttonId, String value);
    }
}
