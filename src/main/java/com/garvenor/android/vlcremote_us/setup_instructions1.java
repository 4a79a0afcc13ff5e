/*
 * Collects an email address for sending setup details and lets the user either skip or submit. The
 * field is pre-filled from the saved email or the device's first Google account. On submit the
 * input must pass three checks. The email, the updates choice and the skip flag are then saved,
 * and a request carrying the interface MAC address is sent while a progress dialog blocks input.
 * Either callback dismisses the progress dialog and shows an alert whose OK sets result 1 and
 * finishes the activity. Skip sets the same flag and finishes with result 1 at once.
 */
package com.garvenor.android.vlcremote_us;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.garvenor.android.vlcremote_us.Activities.ActivitySuper;
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener;
import com.garvenor.android.vlcremote_us.Utils.Utility;
import com.garvenor.android.vlcremote_us.Utils.Volley;

public class setup_instructions1 extends ActivitySuper {

    /**
     * String resources filled by ButterKnife.bind in onCreate; they stay null until that call
     * runs.
     */
    @BindString(R.string.ok)
    String ok;
    @BindString(R.string.please_check_email)
    String please_check_email;
    @BindString(R.string.it_looks_like1)
    String it_looks_like1;
    @BindString(R.string.it_doesnt)
    String it_doesnt;
    @BindString(R.string.annoyingly)
    String annoyingly;
    @BindString(R.string.connecting)
    String connecting;
    @BindString(R.string.setup_details)
    String setup_details;
    @BindString(R.string.request_sent)
    String request_sent;
    @BindString(R.string.request_error)
    String request_error;
    @BindString(R.string.setup_details_not_sent)
    String setup_details_not_sent;
    /**
     * Holds this activity once onCreate runs, and is passed as the context of the setup request.
     */
    private Context context;

    /**
     * Shows a one-button alert unless the context is null or its activity is finishing, so no
     * dialog is shown on a closing window; ctx must be an Activity or the cast throws. With
     * bFinish true, OK sets result code 1 and finishes; with false it only closes the alert, so
     * validation errors leave the form open.
     */
    private void MyRealAlert(final Context ctx, final String msg, final String title, final boolean bFinish) {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            new AlertDialog.Builder(ctx)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        if (bFinish) {
                            setResult(1);
                            finish();
                        }
                    })
                    .create()
                    .show();

        }
    }

    /**
     * Returns the name of the first Google account, or null when there is none; that name
     * pre-fills the email field.
     */
    private static String getEmail(Context context) {
        AccountManager accountManager = AccountManager
                .get(context);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    private static Account getAccount(AccountManager accountManager) {
        // Only the first of possibly several "com.google" accounts is used, and an empty array
        // yields null.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.setup_instructions1);
        ButterKnife.bind(this);

        final EditText text = findViewById(R.id.EditEmail);
        final String accountEmail = getEmail(this);
        // The account address is only the default passed for the stored email preference; without
        // an account the default is empty.
        if (accountEmail != null) {
            text.setText(Prefs.getStringPref(this, Prefs.KEY_EMAIL, accountEmail));
        } else {
            text.setText(Prefs.getStringPref(this, Prefs.KEY_EMAIL, ""));
        }
        final CheckBox checkBox = findViewById(R.id.CheckBoxSendInfoAndUpdates);
        checkBox.setChecked(Prefs.getBooleanPref(this, Prefs.KEY_SEND_UPDATES, false));
        // A named reference lets the anonymous listeners pass the activity, not the listener, as a
        // context.
        final setup_instructions1 ctx = this;

        final ImageButton btnSkip = findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prefs.setBooleanPref(ctx, Prefs.KEY_SKIP_FIRST_PAGE, true);
                setResult(1);
                finish();
            }
        });

        final ImageButton btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = text.getText().toString();
                if (email.length() == 0) {
                    MyRealAlert(ctx, it_looks_like1, please_check_email, false);
                    return;
                }
                if (email.length() < 8 || !email.contains("@") || !email.contains(".")) {
                    MyRealAlert(ctx, it_doesnt, please_check_email, false);
                    return;
                }
                if (email.contains("+")) {
                    MyRealAlert(ctx, annoyingly, please_check_email, false);
                    return;
                }
                String macAddress = Utility.getAdressMacByInterface();
                // Preferences are written before the request is sent, so the email, choice and
                // skip flag persist even if the request fails.
                Prefs.setStringPref(ctx, Prefs.KEY_EMAIL, email);
                Prefs.setBooleanPref(ctx, Prefs.KEY_SEND_UPDATES, checkBox.isChecked());
                Prefs.setBooleanPref(ctx, Prefs.KEY_SKIP_FIRST_PAGE, true);

                // Indeterminate and not cancelable, so the user waits until a callback dismisses
                // it.
                final ProgressDialog progress = ProgressDialog.show(setup_instructions1.this, null, connecting, true,
                        false);
                Volley.requestSetupInstructions(context, macAddress, email, checkBox
                        .isChecked() ? 1 : 0, new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Dismissing a dialog whose window is no longer attached can throw
                        // IllegalArgumentException; when that happens the alert call after it in
                        // the block is skipped too.
                        try {
                            progress.dismiss();
                            MyRealAlert(ctx, setup_details, request_sent, true);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // An error also closes the screen with result 1 after the alert, the same
                        // exit as a success.
                        try {
                            progress.dismiss();
                            MyRealAlert(ctx, setup_details_not_sent, request_error,
                                    true);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                });
            }
        });
    }

}
