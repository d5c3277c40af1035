/*
 * Registers a new account from a username, a password, its confirmation and a job-seeker or
 * recruiter choice, sending it through a RegisterUserNameTask that SyncTask runs.
 * submitRegistration checks the input, submit starts at most one request at a time, and onProgress
 * reacts to the task's codes. A successful reply saves the account to stored preferences and opens
 * the profile editor. When that editor returns RESULT_OK, this screen passes the same result back
 * and closes.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.request.RegisterUserNameTask;
import com.velrerio.vitae.model.KeyValue;

public class RegisterActivity extends Activity implements View.OnClickListener,
        ProgressListener {

    private final String logTag = "RegisterActivity";
    private View titleBar;
    private TextView titleText;
    private Button backButton;
    private Button nextButton;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private RegisterUserNameTask registerRequest;
    private SyncTask registerTask;
    private ProgressDialog progressDialog;
    private String username;
    private String password;
    /**
     * Holds "E" for the recruiter choice and "P" for the seeker choice; onCreate sets it to "P".
     */
    private String userType;
    private Button seekerRadio;
    private Button recruiterRadio;
    /**
     * Cleared while a request is running and set back by resetSubmitState, so repeated taps send
     * only one request.
     */
    private boolean canSubmit = true;

    /**
     * Reads the three fields. Any empty field shows the empty-field notice, and a confirmation
     * that differs from the password shows the mismatch notice. Only matching, non-empty values
     * reach submit.
     */
    private void submitRegistration() {
        this.username = this.usernameEdit.getText().toString();
        this.password = this.passwordEdit.getText().toString();
        String passwordConfirm = this.confirmEdit.getText().toString();

        if (this.username.equals("") || this.password.equals("")
                || passwordConfirm.equals("")) {
            Toast.makeText(this, R.string.register_null, Toast.LENGTH_SHORT)
                    .show();
        } else if (this.password.equals(passwordConfirm)) {
            this.submit();
        } else {
            Toast.makeText(this, R.string.register_pwderror, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void submit() {
        if (canSubmit) {
            canSubmit = false;
            Logger.log(logTag, "sType:" + this.userType);
            this.registerRequest = new RegisterUserNameTask(this.username,
                    this.password, this.userType);
            this.registerTask = new SyncTask(this.registerRequest);
            this.registerTask.setListener(this);
            this.registerTask.execute();
        }
    }

    /**
     * Hides the loading dialog and allows the next submit. It is called on every result and in
     * onStop.
     */
    private void resetSubmitState() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        canSubmit = true;
    }

    /**
     * Code 3 shows the loading dialog, 1 is a finished request and 2 a failed one. On 1 the
     * reply's key decides: "00" is handled as success, and any other key shows the reply's own
     * message as the notice.
     */
    @Override
    public final void onProgress(int iProgress) {
        KeyValue kv;
        String sCode;
        String sMessage;
        Intent intent;
        switch (iProgress) {
            case 3:
                this.progressDialog.setMessage(getString(R.string.register_loading));
                this.progressDialog.show();
                break;
            case 1:
                resetSubmitState();
                kv = this.registerRequest.getResult();
                sCode = kv.getKey();
                sMessage = kv.getValue();
                if (sCode.equals("00")) {

                    // Stores the server-issued id and login count along with the typed name,
                    // password and chosen type. Other screens read these, as RecruitmentActivity
                    // does with UserId and UserType.
                    Logger.putPreference("UserId",
                            registerRequest.getUserId(), this);
                    Logger.putPreference("LoginNum",
                            registerRequest.getLoginNum(), this);
                    Logger.putPreference("UserName", username, this);
                    Logger.putPreference("PassWord", password, this);
                    Logger.putPreference("UserType", userType, this);

                    intent = new Intent();
                    intent.setClass(RegisterActivity.this, ProfileEditActivity.class);
                    intent.putExtra("myview", 2);
                    // Request code 2 is matched in onActivityResult.
                    this.startActivityForResult(intent, 2);
                } else {
                    Toast.makeText(this, sMessage, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                resetSubmitState();
                Toast.makeText(this, R.string.login_catenation_error,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar button and the form's button both submit.
            case R.id.titlebar_vbutton_second:
            case R.id.btn_register:
                submitRegistration();
                break;
            case R.id.titlebar_vbutton_first:
                finish();
                break;
            // The two buttons act as a radio pair. The chosen one is disabled so it cannot be
            // chosen again, the other is enabled, and their text colours swap.
            case R.id.register_vradio_recruitment:
                this.recruiterRadio.setEnabled(false);
                this.seekerRadio.setEnabled(true);
                this.userType = "E";
                this.seekerRadio.setTextColor(Color.BLACK);
                this.recruiterRadio.setTextColor(Color.WHITE);
                break;
            case R.id.register_vradio_seek:
                this.recruiterRadio.setEnabled(true);
                this.seekerRadio.setEnabled(false);
                this.userType = "P";
                this.seekerRadio.setTextColor(Color.WHITE);
                this.recruiterRadio.setTextColor(Color.BLACK);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register);

        this.titleBar = this.findViewById(R.id.register_vincludev_titlebar);

        this.titleText = (TextView) this.titleBar
                .findViewById(R.id.titlebar_vtext_title);
        this.titleText.setText(R.string.login_register);

        this.backButton = (Button) this.titleBar
                .findViewById(R.id.titlebar_vbutton_first);
        this.backButton.setBackgroundResource(R.drawable.title_back);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(this);

        this.nextButton = (Button) this.titleBar
                .findViewById(R.id.titlebar_vbutton_second);
        this.nextButton.setBackgroundResource(R.drawable.button_title);
        this.nextButton.setText(getString(R.string.login_register));
        this.nextButton.setVisibility(View.VISIBLE);
        this.nextButton.setOnClickListener(this);

        this.usernameEdit = (EditText) this
                .findViewById(R.id.register_vedit_username);
        this.passwordEdit = (EditText) this
                .findViewById(R.id.register_vedit_password);
        this.confirmEdit = (EditText) this
                .findViewById(R.id.register_vedit_password_confirm);
        this.progressDialog = new ProgressDialog(this);

        this.seekerRadio = (Button) this
                .findViewById(R.id.register_vradio_seek);
        this.recruiterRadio = (Button) this
                .findViewById(R.id.register_vradio_recruitment);
        this.recruiterRadio.setOnClickListener(this);
        this.seekerRadio.setOnClickListener(this);

        // Calling the click handler selects the seeker option at start, so userType holds "P"
        // before any submit.
        this.onClick(seekerRadio);
    }

    /**
     * Whenever the screen stops, dismisses the dialog, re-enables submitting and cancels a running
     * request. This includes when the profile editor opens over it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resetSubmitState();
        if (this.registerTask != null) {
            this.registerTask.cancel(true);
        }
        Logger.log(logTag, "onStop");
    }

}
