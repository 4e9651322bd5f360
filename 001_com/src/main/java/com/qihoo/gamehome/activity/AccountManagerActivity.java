/*
 * Shows the logged-in account's avatar, nickname and balance in a list header, and lets the user
 * switch account, log out, open their profile or pick a new avatar. onCreate prepares the avatar
 * folder and an ImagePicker that writes a 150x150 image to avatarFile. It then wires the title bar
 * and buttons, registers a login listener, and fills the header from AccountPrefs; onResume
 * refreshes the title, head picture and nickname again. A picked image goes from onImagePicked to
 * uploadAvatar, which shows a progress dialog and hands the path to NameChecker together with
 * uiHandler. Head pictures come from a BitmapLoader that is started on first use, and found
 * bitmaps are posted through uiHandler.
 */
package com.qihoo.gamehome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.helper.GameIconRequest;
import com.qihoo.gamehome.c.imagepick.ImageCallback;
import com.qihoo.gamehome.c.imagepick.ImagePicker;
import com.qihoo.gamehome.wallet.MoneyCallback;
import com.qihoo.gamehome.wallet.UserMoneyQuery;
import com.qihoo.gamehome.model.AvatarUploadResult;
import com.qihoo.gamehome.model.BaseInfo;
import com.qihoo.gamehome.provider.external.LoginUserStore;
import com.qihoo.gamehome.ui.CornerListView;
import com.qihoo.gamehome.ui.LocalPictureGetterView;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.BitmapUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.NameChecker;

import java.io.File;

public class AccountManagerActivity
        extends AbsPathActivity
        implements View.OnClickListener, ImageCallback
{
    ImageView avatarView;
    TextView balanceView;
    ProgressDialog progressDialog;
    /**
     * Last nickname read by refreshNickname; null until the first read.
     */
    String nickname = null;

    /**
     * Output file of the picker, later decoded by refreshAvatar. The name is appended to
     * CachePaths.avatarsPath by plain concatenation, so that path must end with a separator for
     * the file to land inside the folder.
     */
    private File avatarFile = new File( CachePaths.avatarsPath + "360head_protarit.jpg" );
    private TextView titleView;
    private CornerListView infoList;
    private ImagePicker imagePicker;
    /**
     * Created in onCreate; applyAccountInfo checks it for null before posting.
     */
    private AccountManagerHandler uiHandler;
    private LocalPictureGetterView pictureSetting;
    private ImageView titleBackButton;
    /**
     * Created and started by the first loadHeadPic call, reused after that, and stopped in
     * onDestroy.
     */
    private BitmapLoader avatarUploader;
    private Button changeButton;
    private Button exitButton;
    private View titleBar;
    /**
     * Set by loadAccountInfo; syncHeadPic loads nothing while it is null or empty.
     */
    private String qid = null;
    private MoneyCallback uploadCallback = new AccountCountCallback( this );
    private TextView nicknameView;
    /**
     * Registered in onCreate and removed in onDestroy, so this activity is notified of login
     * changes only while it exists.
     */
    private LoginListener accountListener = new AccountLoginListener( this );

    static final int[] menuTitles = { R.string.account_change_nickname, R.string.account_change_logo };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.account_manager );
        // The folder must exist before the picker can write avatarFile into it.
        ensureAvatarDir();
        imagePicker = new ImagePicker( this, this );
        imagePicker.setOutputPath( avatarFile.getAbsolutePath() );
        imagePicker.setOutputSize( 150, 150 );
        uiHandler = new AccountManagerHandler( this );
        initTitleBar();
        // Must run before loadAccountInfo, because initInfoList creates balanceView and
        // nicknameView, which loadAccountInfo writes to.
        initButtons();
        GameHomeApplication.addLoginListener( this, accountListener );
        loadAccountInfo();
    }

    private void ensureAvatarDir()
    {
        File avatarPath = new File( CachePaths.avatarsPath );
        if ( ! avatarPath.exists() )
        {
            avatarPath.mkdirs();
        }
    }

    private void initButtons()
    {
        // Runs first because avatarView is only assigned by the header inflated there, and it gets
        // a click listener below.
        initInfoList();
        changeButton = (Button) findViewById( R.id.change );
        exitButton = (Button) findViewById( R.id.exit );
        pictureSetting = (LocalPictureGetterView) findViewById( R.id.avatar_setting );

        avatarView.setOnClickListener( this );
        changeButton.setOnClickListener( this );
        exitButton.setOnClickListener( this );
    }

    /**
     * The balance is stored under the qid followed by "user_money", with 0 as the default; for
     * example, qid "123" reads key "123user_money".
     */
    final void loadAccountInfo()
    {
        qid = AccountPrefs.getString2( getApplicationContext(), "qid" );
        int money = AccountPrefs.getInt2( this,
                AccountPrefs.getString2( this, "qid" ) +  "user_money", 0 );
        balanceView.setText( String.valueOf( money ) );
        refreshNickname();
    }

    /**
     * The header is added before setAdapter, which older ListView versions require. Passing false
     * makes the header not selectable, so item clicks go to the adapter rows only.
     */
    private void initInfoList()
    {
        infoList = (CornerListView) findViewById( R.id.account_info_list );
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate( R.layout.accountinfo_header, null);
        avatarView = (ImageView) view.findViewById( R.id.avatar );
        nicknameView = (TextView) view.findViewById( R.id.nickname );
        balanceView = (TextView) view.findViewById( R.id.account_balance );
        infoList.addHeaderView( view, null, false );
        infoList.setAdapter(  new AccountItemAdapter( this, this ) );
        infoList.setOnItemClickListener( new AccountItemClickListener( this ) );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        titleView.setText( getTitle() );
        // Runs on every resume, so a head picture or nickname changed while the activity was in
        // the background is shown again.
        syncHeadPic();
        refreshNickname();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if ( avatarUploader != null )
        {
            avatarUploader.quit();
        }
        GameHomeApplication.removeLoginListener( this, accountListener );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // The picker was given this activity as its ImageCallback, so it gets the result first and
        // can report the image through onImagePicked.
        imagePicker.onActivityResult( requestCode, resultCode, data );
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onImagePicked(String bitmapFile)
    {
        // A null or empty path means nothing was picked, so no upload starts.
        if ( !TextUtils.isEmpty( bitmapFile ) )
        {
            uploadAvatar( bitmapFile );
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch ( id )
        {
            case R.id.change:
                startProfileEdit();
                break;
            //退出登陆
            case R.id.exit :
                logout();
                break;
            //点击个人头像
            case R.id.avatar:
                // Reads the qid fresh from prefs instead of the field; openUserProfile ignores an
                // empty one.
                openUserProfile( AccountPrefs.getString2( this, "qid" ) );
                break;
            //退出界面
            case R.id.custom_preference_activity_title_imageView1 :
                finish();
                break;
            default:
                break;
        }
    }

    private void openUserProfile( String qid )
    {
        if ( !TextUtils.isEmpty( qid ) )
        {
            Intent intent = new Intent( this, UserProfileActivity.class );
            intent.putExtra( "user_qid" , qid );
            startActivity( intent );
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // When the picture chooser panel is showing, the back key only hides it and consumes the
        // event instead of leaving the screen.
        if ( keyCode == KeyEvent.KEYCODE_BACK &&
                pictureSetting.getVisibility() == View.VISIBLE )
        {
            pictureSetting.hide();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public String exitHighQuality()
    {
        return null;
    }

    final void bindPicturePicker()
    {
        // Uses the same picker created in onCreate, so a choice made in the panel ends up in
        // onImagePicked.
        pictureSetting.show( imagePicker );
    }

    private void startProfileEdit()
    {
        refreshNickname();
        // Quick login is started only with a network connection; otherwise an error toast is
        // shown.
        if( AppUtils.isNetworkAvailable( getApplicationContext() ) ){
            GameHomeApplication.startQuickLogin( this );
        }else{
            CustomToast.show( getApplicationContext(),  R.string.error_tips );
        }
    }

    final void requestUserInfo()
    {
        UserMoneyQuery requestUtil = new UserMoneyQuery( this );
        // The result arrives in uploadCallback, an AccountCountCallback bound to this activity.
        requestUtil.loadUserMoney( uploadCallback );
    }

    /**
     * Marks the logout, replaces the saved password of the current user with "auto", clears the
     * last-login names and the stored current user, then tells the application and closes the
     * screen.
     */
    private void logout(){

        AccountPrefs.putBoolean2( this, "is_click_logout", true );

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
        if ( prefs != null )
        {
            String current = prefs.getString( "last_login_user_name", "" );
            if ( !TextUtils.isEmpty( current ) )
            {
                String usernames = prefs.getString( "memory_username_key", "" );
                String passwords = prefs.getString( "memory_password_key", "" );
                // Both lists are stored as "|"-separated strings; the bar is escaped because split
                // takes a regular expression.
                String[] unameArray = usernames.split( "\\|" );
                String[] pwdArray = passwords.split( "\\|" );
                StringBuffer buffer = new StringBuffer();
                // Names and passwords are paired by position, only up to the shorter list.
                int size = Math.min( unameArray.length, pwdArray.length );
                int i = 0;
                for ( ; i < size; i++ )
                {
                    if ( current.equals( unameArray[ i ] ) )
                    {
                        // For example, names "a|b", passwords "p1|p2" and current user "b" give
                        // "p1|auto".
                        pwdArray[ i ] = "auto";
                    }
                    if ( buffer.length() == 0 )
                    {
                        buffer.append( pwdArray[ i ] );
                    }
                    else
                    {
                        buffer.append( "|" + pwdArray[ i ] );
                    }

                }
                // Continues from the last index of the first loop, copying any passwords beyond
                // the number of names unchanged.
                for ( ; i < pwdArray.length; i++ )
                {
                    buffer.append( buffer.length() == 0 ? pwdArray[ i ] : "|" + pwdArray[ i ] );
                }
                // An empty stored value splits into one empty element, so the buffer stays empty
                // and the key is left untouched.
                if ( buffer.length() > 0 )
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString( "memory_password_key", buffer.toString() );
                    editor.commit();
                }
            }
        }
        // Runs whether or not a saved password was rewritten above, so the last-login names are
        // always cleared.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( "last_login_user_name", "" );
        editor.putString( "last_login_user_name_pre", "" );
        editor.commit();
        LoginUserStore.saveCurrentUser( getApplicationContext(), "" );
        GameHomeApplication.logout( this );
        CustomToast.show( getApplicationContext(), R.string.user_exit_account );
        finish();
    }

    private void uploadAvatar( String path )
    {
        if ( !AppUtils.isNetworkAvailable( getApplicationContext() ) )
        {
            // Offline, the upload-failure message is shown and no request starts.
            CustomToast.show( getApplicationContext(), AvatarUploadResult.upload_fail.withDetail( "" ).getMessageResId() );
        }
        else
        {
            // The dialog is kept in progressDialog while NameChecker works with the path and
            // uiHandler.
            progressDialog = ProgressDialog.show( this , "提示", "正在为您修改头像请稍候" );
            NameChecker.queryName( getApplicationContext(),uiHandler, path );
        }
    }

    final void loadHeadPic( String url )
    {
        if ( avatarUploader == null )
        {
            avatarUploader = new BitmapLoader( this );
            avatarUploader.setListener( new AccountAvatarListener( this ) );
            avatarUploader.setCacheDir( CachePaths.avatarsPath );
            avatarUploader.start();
        }
        // If load returns null or an item without an icon, applyAccountInfo posts nothing.
        applyAccountInfo( avatarUploader.load( new GameIconRequest( new BaseInfo( url) ) ) );
    }

    final void refreshAvatar()
    {
        // If decoding fails or the view is missing, the current image stays.
        Bitmap bitmap = BitmapUtils.decodeFileSafe( avatarFile.getAbsolutePath(), false, null );
        if ( bitmap != null && avatarView != null )
        {
            avatarView.setImageBitmap( bitmap );
        }
    }

    void applyAccountInfo( CachedLabelItem item )
    {
        if ( item != null && item.icon != null && uiHandler != null )
        {
            // The view update runs through uiHandler rather than on the caller's thread.
            uiHandler.post( new AvatarBitmapRunnable( this, item ) );
        }
    }

    private void refreshNickname()
    {
        nickname = AccountPrefs.getString2( getApplicationContext(), "nickname" );
        if ( TextUtils.isEmpty( nickname ) )
        {
            // With no saved nickname, a prompt string is shown instead.
            nicknameView.setText( R.string.account_give_name );
        }
        else
        {
            nicknameView.setText( nickname );
        }
        // Resource 0 removes any background from the nickname view.
        nicknameView.setBackgroundResource( 0 );
    }

    final void syncHeadPic()
    {
        // Uses the qid field from loadAccountInfo; the head picture URL is read from prefs under
        // "head_pic".
        if(qid != null && qid.length() > 0 ){
            String headUrl = AccountPrefs.getString2( getApplicationContext(), "head_pic");
            loadHeadPic( headUrl );
        }
    }

    private void initTitleBar()
    {
        titleBackButton = (ImageView) findViewById( R.id.custom_preference_activity_title_imageView1 );
        titleBackButton.setOnClickListener( this );
        titleView = (TextView) findViewById( R.id.custom_preference_activity_title_textView1 );
        titleBar = findViewById( R.id.custom_title );
        titleBar.setBackgroundResource( R.drawable.activity_title_bg );
    }
}
