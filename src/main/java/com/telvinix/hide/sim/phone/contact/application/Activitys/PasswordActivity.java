/*
 * Runs the app's four-digit passcode lock screen, in either create mode or unlock mode. A stored
 * "isfirst" flag, read once in onCreate, picks the mode. In create mode the code is typed twice,
 * and a match saves it under "password" before opening StartActivity. In unlock mode the typed
 * code is checked against the stored one, and after three misses a link appears that opens a
 * security-question dialog. A correct answer in that dialog shows the stored code. onResume is
 * also called directly to refresh the prompt text as the state changes.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.passwordview.PassCodeView;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.Objects;

public class PasswordActivity extends AppCompatActivity {

    /**
     * Holds the first entry during create mode so the second entry can be compared with it.
     */
    String enter_password;
    /**
     * Is false while the first entry is expected and true while the confirmation is expected. It
     * only matters in create mode.
     */
    boolean confirming = false;
    /**
     * Cached once from preferences, defaulting to true. Saving the password later does not update
     * this field, but the activity finishes right after saving.
     */
    boolean isfirst;
    private PassCodeView passCodeView;
    TextView promptview, tv_know_password;
    MyPref myPref;
    /**
     * Counts misses only in unlock mode and lives only in memory, so a new activity instance
     * starts again at zero.
     */
    int wrong_attempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        EUGeneralClass.BottomNavigationColor(this);
        myPref = new MyPref(getApplicationContext());
        isfirst = myPref.getPref("isfirst", true);
        passCodeView = findViewById(R.id.pass_code_view);
        tv_know_password = findViewById(R.id.tv_know_password);

        // Builds a new dialog on each tap. It first shows the stored question, and after a correct
        // answer it switches to a panel showing the password.
        tv_know_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog conform_dialog = new Dialog(PasswordActivity.this, R.style.TransparentBackground);
                conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                conform_dialog.setContentView(R.layout.dialog_security_question);

                TextView questionView = conform_dialog.findViewById(R.id.tv_question);
                final EditText et_give_answer = conform_dialog.findViewById(R.id.et_give_answer);
                Button button = conform_dialog.findViewById(R.id.btn_get_password);
                LinearLayout ll_show_password = conform_dialog.findViewById(R.id.ll_show_password);
                LinearLayout ll_ask_security = conform_dialog.findViewById(R.id.ll_ask_security);
                final TextView tv_password = conform_dialog.findViewById(R.id.tv_password);
                Button gotItButton = conform_dialog.findViewById(R.id.btn_got_it);

                ll_show_password.setVisibility(View.GONE);
                ll_ask_security.setVisibility(View.VISIBLE);
                questionView.setText(myPref.getPref("Security_Question", ""));

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Trims only the typed answer and compares case-insensitively. For
                            // example, a typed " Blue " matches a stored "blue".
                            if (myPref.getPref("Security_Question_Answer", "").equalsIgnoreCase(et_give_answer.getText().toString().trim())) {
                                // The dialog may have no focused view, so the keyboard is hidden
                                // only when one exists, which avoids a null dereference.
                                if (conform_dialog.getCurrentFocus() != null) {
                                    InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(PasswordActivity.this).getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(conform_dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                tv_password.setText("YOUR PASSWORD IS\n" + myPref.getPref("password", ""));
                                ll_show_password.setVisibility(View.VISIBLE);
                                ll_ask_security.setVisibility(View.GONE);
                                // Once the password is shown, back presses and outside touches no
                                // longer close the dialog, so it closes only through the Got It
                                // button.
                                conform_dialog.setCancelable(false);
                                // Hides the link and clears the miss count, so three new misses
                                // are needed before the link shows again.
                                tv_know_password.setVisibility(View.GONE);
                                wrong_attempts = 0;

                            } else {
                                Toast.makeText(PasswordActivity.this, "Please Give Correct Answer.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

                gotItButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            conform_dialog.dismiss();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                conform_dialog.show();
            }
        });

        promptview = findViewById(R.id.promptview);
        // Loads the font from the app's assets and applies it to both the keypad and the prompt.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Font-Bold.ttf");
        passCodeView.setTypeFace(typeface);
        passCodeView.setKeyTextColor(getApplicationContext().getResources().getColor(
                R.color.white));
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        promptview.setTypeface(typeface);

        bindEvents();
    }


    /**
     * Asks for the contact-writing, contact-reading and phone-call permissions in one request. If
     * any of them is refused, a long toast is shown.
     */
    private void PermissionDialog() {

        Dexter.withActivity(PasswordActivity.this)
                .withPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (!report.areAllPermissionsGranted()) {
                    Toast.makeText(PasswordActivity.this, getApplicationContext().getResources().getString(R.string.app_name) + " needs Contact and Storage permissions. Please allow permissions to work application properly.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues the request at once, so the system dialog appears without any custom
                // explanation first.
                token.continuePermissionRequest();
            }
        }).check();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared static flag each time this screen resumes, including the direct calls
        // from bindEvents.
        EUGeneralHelper.is_show_open_ad = false;
        // The prompt is only set in create mode, and it follows the stage. In unlock mode the text
        // is whatever the layout provides.
        if (isfirst) {
            if (!confirming) {
                promptview.setText("Create Your Password");
            } else {
                promptview.setText("Confirm Your Password");
            }
        }

    }

    private void bindEvents() {

        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Acts only when exactly four digits have been entered. Shorter entries just
                // update the view.
                if (text.length() == 4) {
                    if (isfirst) {
                        // First stage: keep the code, clear the view for the second entry, and
                        // call onResume so the prompt changes to "Confirm Your Password".
                        if (!confirming) {
                            confirming = true;
                            enter_password = text;
                            passCodeView.reset();
                            onResume();
                        } else {
                            // For example, if 1234 is followed by 1234, the flag and password are
                            // saved and StartActivity opens. If 1234 is followed by 1243, the code
                            // drops back to the first stage.
                            if (enter_password.equals(text)) {
                                // Clearing the flag first means the next launch of this screen
                                // starts in unlock mode.
                                myPref.setPref("isfirst", false);
                                myPref.setPref("password", text);
                                Intent intent = new Intent(PasswordActivity.this, StartActivity.class);
                                startActivity(intent);
                                finish();
                                passCodeView.reset();
                            } else {
                                confirming = false;
                                passCodeView.setError(true);
                                Toast.makeText(PasswordActivity.this, "password does not match", Toast.LENGTH_SHORT).show();
                                // Resets the prompt to "Create Your Password", because confirming
                                // is now false.
                                onResume();
                            }
                        }
                    } else {
                        // The stored code is compared exactly as a string, including order.
                        if (myPref.getPref("password", "").equals(text)) {
                            Intent intent = new Intent(PasswordActivity.this, StartActivity.class);
                            startActivity(intent);
                            finish();
                            passCodeView.reset();
                        } else {
                            wrong_attempts++;
                            // For example, the first two misses keep the link hidden, and the
                            // third and every later miss show it.
                            if (wrong_attempts >= 3) {
                                tv_know_password.setVisibility(View.VISIBLE);
                            } else {
                                tv_know_password.setVisibility(View.GONE);
                            }
                            // Marks the entry as wrong in the view. The attempt count stays as it
                            // is until a correct answer is given in the dialog or a new activity
                            // instance starts.
                            passCodeView.setError(true);
                        }
                    }
                }

            }
        });
    }


}
