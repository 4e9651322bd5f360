/*
 * Screen for writing a comment and star rating for an app passed in the intent. Text and rating
 * are kept in the application-wide MessageHolder, so a draft comes back when the screen reopens.
 * Submitting needs non-empty text, a chosen rating and a logged-in user. It returns the comment,
 * the app id and the login cookies as the result and then closes through onBackButtonClick. The
 * nickname line or the set-name prompt is refreshed on create and on every resume.
 */
package com.qihoo.gamehome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.NickNameActivity;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.MessageHolder;
import com.qihoo.gamehome.ui.ClickableStarsGroup;
import com.qihoo.gamehome.utils.CustomToast;

public class CommentActivity extends Activity {

    @SuppressWarnings(value = "unused")
    private String TAG = "gamehome.CommentActivity";
    private ClickableStarsGroup starsGroup = null;
    EditText commentEdit = null;
    View submitButton = null;
    private App app = null;
    private MessageHolder draft = null;
    private View noNameLayout = null;
    private TextView userNameText = null;
    /**
     * Registered before super.onCreate and removed in onDestroy.
     */
    private LoginListener loginListener = new CommentLoginListener( this );
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GameHomeApplication.addLoginListener( this, loginListener );
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_write_comment);
        // Draft stored on the application object, so it outlives this activity.
        draft = ((GameHomeApplication) getApplication()).gameModel;
        noNameLayout = findViewById(R.id.NoNameLayout);
        userNameText = (TextView) findViewById(R.id.UserNameTv);
        app = (App) getIntent().getParcelableExtra("com.qihoo.appstore.App");

        starsGroup = (ClickableStarsGroup) findViewById(R.id.comm_star_clickable_group);
        // Default rating is 4 unless a draft overrides it below.
        starsGroup.setRate(4);
        commentEdit = (EditText) findViewById(R.id.comment_edit_text_view);
        // Comments are limited to 500 characters.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        submitButton = findViewById(R.id.comm_submit_btn);
        // Starts disabled unless a draft exists; CommentTextWatcher is attached after the draft
        // text is set.
        submitButton.setEnabled(false);
        if(!draft.isEmpty()) {
            submitButton.setEnabled(true);
            commentEdit.setText(draft.getText());
            // The restored draft text is fully selected, so typing replaces it.
            commentEdit.setSelection(0, draft.getText().length());
            starsGroup.setRate(draft.getCode());
        }

        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        showUserName(LoginManager.getNickname(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        GameHomeApplication.removeLoginListener( this, loginListener );
    }

    /**
     * 提交评论
     */
    public void onSubmitBtnClick(View v) {
        // Without an App in the intent, the click does nothing.
        if (app != null) {
            String rateType = starsGroup.getRateType();
            String commentType = starsGroup.getCommentType();
            String commentContent = commentEdit.getText().toString();
            // Needs non-empty text and a chosen rating; otherwise a toast is shown for 3000 ms.
            if (commentContent != null && commentContent.length() > 0 && !"unselected".equals(rateType)) {
                // When not logged in, isLoggedIn starts the login screen and nothing is submitted.
                if(isLoggedIn()){
                    ((InputMethodManager)(this.getSystemService(Context.INPUT_METHOD_SERVICE)))
                            .hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);

                    Intent intent = new Intent();
                    intent.putExtra("com.qihoo.appstore.baikeName", app.getBaikeName());
                    intent.putExtra("com.qihoo.appstore.commentType", commentType);
                    if(!"unselected".equals(rateType)) {
                        intent.putExtra("com.qihoo.appstore.commentScore", rateType);
                    }
                    intent.putExtra("com.qihoo.appstore.commentContent", commentContent);
                    intent.putExtra("soft_id", app.getId());
                    // replaceAll removes every "Q=" or "q=" in the cookie, not only a leading one;
                    // for example, "Q=abc" becomes "abc".
                    intent.putExtra("cookie_q", AccountPrefs.getString2( this, "q" ).replaceAll(
                            "Q=", "" ).replaceAll( "q=", "" ));
                    intent.putExtra( "cookie_t", AccountPrefs.getString2( this, "t" ).replaceAll(
                            "T=", "" ).replaceAll( "t=", "" ));
                    setResult(RESULT_OK, intent);
                    // Closing through this method also saves the submitted text and rating to the
                    // draft.
                    onBackButtonClick( null );
                }
            }else{
                CustomToast.show(this, R.string.write_empty_comment, 3000L);
            }
        }
    }

    /**
     * 校验是否登录，未登录时打开登录
     */
    private boolean isLoggedIn() {
        boolean loggedIn = false;
        if ( AccountPrefs.getString2(this, "qid").length() > 0) {
            loggedIn = true;
        } else {
            GameHomeApplication.startLogin(this, false, "mpc_yxhezi_and_center_5", false);
        }
        return loggedIn;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUserName(LoginManager.getNickname(this));
    }

    /**
     * 设置显示昵称
     */
    final void showUserName(String nickname){
        // nickname must not be null here.
        boolean hasName = nickname.length() > 0;
        if (hasName) {
            userNameText.setText("昵称:" + nickname);
        }
        // INVISIBLE keeps each view's space, so the layout does not move when switching between
        // name and prompt.
        userNameText.setVisibility(hasName ? View.VISIBLE : View.INVISIBLE);
        noNameLayout.setVisibility(hasName ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The draft is saved before the key goes on to the default handling.
            onBackButtonClick(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回按钮点击事件，保存草稿后关闭
     */
    public void onBackButtonClick(View v) {
        draft.setText(commentEdit.getText().toString());
        draft.setCode(starsGroup.getCurrentRate());
        finish();
    }

    /**
     * Opens the nickname screen and tells it the request comes from the comment page.
     */
    public void onSetUserNameButtonClick(View v) {
        Intent i = new Intent(this, NickNameActivity.class);
        i.putExtra("extra_page_flag", "page_comment");
        startActivity(i);
    }
}
