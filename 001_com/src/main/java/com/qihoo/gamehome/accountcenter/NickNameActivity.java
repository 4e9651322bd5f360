/*
 * Screen where the user edits their nickname. onCreate fills the input from the stored "nickname"
 * preference and keeps it as originalNickname. Save or Enter either closes the screen when nothing
 * changed, or sends the text to NameChecker.validateAndReportName along with a NickNameHandler.
 * That handler later calls persistNickname, hideKeyboard and showError on this activity, so those
 * methods are package-visible. The handler is created in onCreate, so submitNickname must not run
 * before onCreate. The keyboard is shown in onResume and hidden in onPause.
 */
package com.qihoo.gamehome.accountcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsCustomTitleActivity;
import com.qihoo.gamehome.utils.NameChecker;

public class NickNameActivity extends AbsCustomTitleActivity implements TextWatcher
        , View.OnClickListener, View.OnKeyListener {
    public void submitNickname(String userNickname) {
        NameChecker.validateAndReportName(this, handler, userNickname);
    }

    /**
     * Reads the field's current text rather than a passed value, so it stores whatever the input
     * holds when the handler reports success.
     */
    final void persistNickname() {
        AccountPrefs.putString2(getApplicationContext(), "nickname", nicknameInput.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears a per-account flag whose key is the stored qid followed by
        // "show_nickname_activity". With qid "123" the key is "123show_nickname_activity"; with no
        // qid stored, the key is just the suffix.
        AccountPrefs.putBoolean2(this, AccountPrefs.getString2(this, "qid") + "show_nickname_activity", false);
        Intent intent = getIntent();

        String tag = "page_defualt";
        if (intent != null) {
            // getStringExtra can return null when the extra is absent. The checks below call
            // equals on the constants, so a null tag falls through to the last branch.
            tag = intent.getStringExtra("extra_page_flag");
        }

        TextView alert = (TextView) findViewById(R.id.userNicknameAlert);
        ImageView iconView = (ImageView) findViewById(R.id.icon);

        // The login tag hides the title icon, shows the layout icon and sets a login message. The
        // comment tag sets a comment message. Any other tag only hides the icon and leaves the
        // alert's layout text as it is.
        if ("page_login".equals(tag)) {
            this.hideTitleIcon();
            iconView.setVisibility(View.VISIBLE);
            alert.setText(getString(R.string.user_nickname_login_alert));
        } else if ("page_comment".equals(tag)) {
            iconView.setVisibility(View.GONE);
            alert.setText(R.string.user_nickname_comment_alert);
        } else {
            iconView.setVisibility(View.GONE);
        }

        clearButton = (ImageView) findViewById(R.id.edit_user_nickname_clear);
        clearButton.setOnClickListener(this);
        nicknameInput = (EditText) findViewById(R.id.edit_user_nickname);
        nicknameInput.addTextChangedListener(this);
        nicknameInput.setOnKeyListener(this);

        final String nickname = AccountPrefs.getString2(getApplicationContext(), "nickname");
        // Set to "" so the equals calls in onClick and onKey never see null, even when no nickname
        // is stored.
        originalNickname = "";
        if (!TextUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
            // Preselects the existing name so that typing replaces it.
            nicknameInput.selectAll();
            originalNickname = nickname;
        } else {
            // With no stored name there is nothing to clear; afterTextChanged shows the button
            // again once text appears.
            clearButton.setVisibility(View.GONE);
        }

        saveButton = (Button) findViewById(R.id.button_save);
        errorText = (TextView) findViewById(R.id.text_error_message);

        // The handler keeps only a weak reference to this activity.
        handler = new NickNameHandler(this);

        saveButton.setOnClickListener(this);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the nickname field and then also toggles it with a forced show.
        imm.showSoftInput(nicknameInput, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.account_nickname_activity;
    }

    @Override
    protected void onResume() {
        // Focus goes to the nickname field first, so the soft input attaches to it.
        nicknameInput.requestFocus();
        showKeyboard();
        super.onResume();
    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }

    @Override
    public String exitHighQuality() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (R.id.edit_user_nickname_clear == vid) {
            nicknameInput.setText("");
        } else if (R.id.button_save == vid) {

            // Save closes without a request only when the text equals a non-empty original. An
            // unchanged empty field, such as "" with no stored name, still goes through
            // validation.
            if (originalNickname.equals(nicknameInput.getText().toString()) && !TextUtils.isEmpty(originalNickname)) {
                this.finish();
            } else {
                clearError();
                submitNickname(nicknameInput.getText().toString());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty, so "  " hides the clear button even though the
        // field is not empty.
        if (s == null || s.toString().trim().equals("")) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down Enter is handled, so the key-up of the same press does not submit a
        // second time.
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (originalNickname.equals(nicknameInput.getText().toString()) && !TextUtils.isEmpty(originalNickname)) {
                this.finish();
                // Returns true only when finishing. After a submit it returns false, so the key
                // event is not consumed.
                return true;
            } else {
                clearError();
                submitNickname(nicknameInput.getText().toString());
            }
        }
        return false;
    }


    private ImageView clearButton;
    private Button saveButton;
    private TextView errorText;
    private EditText nicknameInput;
    private Handler handler;
    private String originalNickname;

    private void clearError() {
        if (errorText != null) {
            errorText.setText("");
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Called from NickNameHandler with a string resource id. It does nothing if the error view was
     * not found.
     */
    void showError(int resId) {
        if (errorText != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(resId);
        }
    }


}
