/*
 * Bottom input bar that records voice clips and sends text replies and images, and switches
 * between a login bar, a record bar and a retry layout. A take starts in startRecordSequence,
 * which posts PendingRunTask to run StartRecordTask. That task shows the animation layout, opens a
 * new PCM file and starts the recorder. The recorder callbacks write each buffer, add to
 * recordDuration and post RecordTickTask. onStopRecord closes the file and posts RecordStopTask to
 * keep or discard the take. Those helper tasks share this view's package-private fields, and init
 * must run with the host activity before the text, image and login features are used.
 */
package com.qihoo.gamehome.ui.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.weldazo.qplus.codec.QplusRecordListener;
import com.weldazo.qplus.codec.QplusRecorder;
import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.c.imagepick.ImagePicker;
import com.qihoo.gamehome.ui.LocalPictureGetterView;
import com.qihoo.gamehome.ui.TextView;
import com.qihoo.gamehome.ui.player4voicebbs.BasePlayerView;
import com.qihoo.gamehome.utils.AccountUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.storage.ExternalStorage;
import com.qihoo.gamehome.utils.storage.FileUtils;
import com.qihoo.gamehome.utils.storage.StorageInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecorderView extends RelativeLayout implements QplusRecordListener
{
	/**
	 * checkReplyLength only shows a toast at 140 or more characters; nothing here cuts the text.
	 */
	private static final int REPLY_MAX_LIMIT = 140;
    // Common UI Resources
    private View barLayout;
    private View retryLayout;
    private View recordBtnLayout;
    private TextView tipsView;

    // Record Resources
    private View recordBaseLayout;
    private Button recordBtn;
    private View retryBtn;
    private View commitBtn;
    /**
     * Package-private so the start, tick and stop tasks can drive the overlay directly.
     */
    RecordAnimationLayout recordAnimationLayout;

    // Text & Image Resources
    private View textBaseLayout;
    private View textBtnLayout;
    private View imageBaseLayout;
    private Button inputImageBtn;
    private Button inputTextBtn;
    private Button inputRecordBtn;

    // Login Resources
    private View loginBarLayout;

    // At Friend
    private View replyToFriendLayout;
    private TextView atFriendText;
    private Button closeReplyBtn;

    // replyInput
    private EditText replyEdit;
    private Button sendReplyBtn;

    /**
     * Created in every constructor, so init always has a listener to register and
     * onDetachedFromWindow one to remove.
     */
    private LoginListener accountListener;

    /**
     * One listener instance is shared by the record button and the retry button.
     */
    private View.OnTouchListener touchListener = new RecordTouchListener(this);
    private TextWatcher textWatcher = new ReplyTextWatcher(this);

    /**
     * Set only by init. toggleKeyboard returns early while it is null.
     */
    Activity activity;
    /**
     * Non-null only between startRecording and stopRecording.
     */
    private QplusRecorder recorder = null;
    /**
     * Opened for each take in startRecording and closed in onStopRecord after the last buffer.
     */
    private BufferedOutputStream outputStream = null;

    // Recording Resources
    // 运行录音的回调
    RecordCallback listener;
    // 标示录音和重试
    int mode = 1;

    // 当前录音文件名
    String fileName = null;
    /**
     * Name of the file a discarded take falls back to. RecordStopTask sets it to null when a take
     * is kept, and deleteFile ignores null.
     */
    String backupFileName = null;
    /**
     * Length of the current take in milliseconds. onStartRecord sets it to 0, and each onRecording
     * call adds to it.
     */
    long recordDuration;
    /**
     * Duration paired with backupFileName; -1 once a take is kept.
     */
    long backupDuration;

    /**
     * RecordTickTask clears it when the 60 s limit ends a take, and isRecording returns it.
     */
    boolean recording;
    /**
     * Cleared by onStartRecord. cancelRecord and any write or flush failure set it. RecordStopTask
     * reads it to discard the take.
     */
    boolean recordCancelled;
    /**
     * The start task waits here until PendingRunTask runs it. cancelRecord and resetRecording null
     * it, so a start not yet run is dropped.
     */
    Runnable pendingStart;
    /**
     * In this class it is only checked and cleared by onButtonReleased.
     */
    Runnable pendingStop;

    // 定时任务控制录音时间
    private Runnable recordTick = new RecordTickTask(this);
    /**
     * Created lazily by the first setupImageChooser call and then reused.
     */
    private ImagePicker imageChooser;

    // select image
    ImagePickCallback selectImageCallback;
    /**
     * setupImageChooser clears it to an empty string each time the picker is set up.
     */
    String localImagePath;
    /**
     * Supplied by the host through setAvatarSetting; openImagePicker does nothing while it is
     * null.
     */
    private LocalPictureGetterView avatarSettingView;

    // 文字和图片模式切换
    private boolean textImageMode = false;

    // Input text callback
    private TextInputCallback inputTextCallback;

    // At带输入
    private RecordInfo atFriendReplyInfo = new RecordInfo();

    String bizName;

    public RecorderView(Context context)
    {
        super(context);
        accountListener = new LoginStateListener(this);
    }

    /**
     * The attribute constructors also call initAttrs, which has an empty body here.
     */
    public RecorderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        accountListener = new LoginStateListener(this);
        initAttrs(context, attrs);
    }

    public RecorderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        accountListener = new LoginStateListener(this);
        initAttrs(context, attrs);
    }

    /**
     * Call once with the host activity after inflation. It registers for login events and applies
     * the text and image mode before hiding the reply-to-friend bar. That order matters because
     * showReplyToFriend reads textImageMode, and hiding the bar also clears atFriendReplyInfo.
     */
    public void init(Activity context, String bizName, RecordCallback listener, boolean showTextImage) {
        this.listener = listener;
        this.activity = context;
        this.bizName = bizName;
        // 登陆监听
        GameHomeApplication.addLoginListener(context, accountListener);
        setShowTextImageLayout(showTextImage);
        showReplyToFriend(false, null);
    }

    /**
     * Also hides the retry layout, so any finished take's retry and commit buttons disappear.
     */
    public void showRecordBar()
    {
        loginBarLayout.setVisibility(GONE);
        barLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    public void showLoginBar()
    {
        loginBarLayout.setVisibility(VISIBLE);
        barLayout.setVisibility(GONE);
        retryLayout.setVisibility(View.GONE);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

    }

    /**
     * Views are bound before the bar is chosen, because both bars are looked up in bindViews. The
     * choice follows the stored login state at inflation time.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        bindViews();
        if (AccountPrefs.isNotLoggedIn(getContext()))
        {
            showLoginBar();
        }
        else
        {
            showRecordBar();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Uses the activity given to init to unregister the listener added there.
        GameHomeApplication.removeLoginListener(activity, accountListener);

    }

    /**
     * Looks up every child and wires its handlers. The record button and the retry button share
     * touchListener. It ends in record mode, and if init has not yet run, the keyboard step inside
     * returns early.
     */
    private void bindViews() {
        recordBtnLayout = findViewById(R.id.recorder_btn_layout);
        recordBtn = (Button)findViewById(R.id.recorder_btn);
        recordAnimationLayout = (RecordAnimationLayout)findViewById(R.id.recorder_animation_layout);
        recordBtn.setOnTouchListener(touchListener);

        barLayout = findViewById(R.id.recorder_bar_h_linear_layout);
        retryLayout = findViewById(R.id.recorder_retry_layout);
        retryBtn = findViewById(R.id.retry_btn);
        commitBtn = findViewById(R.id.commit_btn);
        retryBtn.setOnTouchListener(touchListener);
        commitBtn.setOnClickListener(new ShareClickListener(this));
        tipsView = (TextView)findViewById(R.id.recorder_tips);

        loginBarLayout = findViewById(R.id.login_btn_layout);
        loginBarLayout.setOnClickListener(new OpenActivityClickListener(this));

        // 图文初始化布局
        textBtnLayout = findViewById(R.id.text_btn_layout);
        imageBaseLayout = findViewById(R.id.image_base_layout);
        textBaseLayout = findViewById(R.id.text_base_layout);
        recordBaseLayout = findViewById(R.id.record_base_layout);

        inputImageBtn = (Button)findViewById(R.id.input_img_btn);
        inputImageBtn.setOnClickListener(new SendClickListener(this));
        inputTextBtn = (Button)findViewById(R.id.input_text_btn);
        inputTextBtn.setOnClickListener(new HideLayoutClickListener(this));
        inputRecordBtn = (Button)findViewById(R.id.input_record_btn);
        inputRecordBtn.setOnClickListener(new ShowLayoutClickListener(this));

        replyEdit = (EditText)findViewById(R.id.reply_text);
        replyEdit.addTextChangedListener(textWatcher);
        sendReplyBtn = (Button)findViewById(R.id.send_reply_btn);
        sendReplyBtn.setEnabled(false);
        sendReplyBtn.setOnClickListener(new PlayClickListener(this));

        replyToFriendLayout = findViewById(R.id.reply_to_friend_base_layout);
        atFriendText = (TextView) findViewById(R.id.at_friend_text);
        closeReplyBtn = (Button) findViewById(R.id.close_reply_to_friend_btn);
        closeReplyBtn.setOnClickListener(new StopClickListener(this));

        setShowRecorderLayout(true);
    }

    /**
     * Only warns; the text stays as typed. A null or empty edit text skips the check.
     */
    final void checkReplyLength() {
        if (null != replyEdit) {
            Editable editable = replyEdit.getText();
            if (null != editable) {
                String content = editable.toString();
                if (!TextUtils.isEmpty(content) && content.length() >= REPLY_MAX_LIMIT) {
                    CustomToast.show(activity, activity.getString(R.string.reply_more_then_140_word));
                }
            }
        }
    }

    /**
     * Enables send only when the text has a character other than an ASCII space, the ideographic
     * space or a newline. For example, "  \n" keeps it disabled while " a" enables it. A tab
     * counts as content.
     */
    final void updateSendButton() {
        if (null == replyEdit || null == sendReplyBtn) return;
        Editable editable = replyEdit.getText();
        if (null == editable) {
            sendReplyBtn.setEnabled(false);
        } else {
            String content = editable.toString();
            if (!TextUtils.isEmpty(content)) {
                boolean allEmpty = true;
                for (int index = 0; index < content.length(); index ++) {
                    char charAtIndex = content.charAt(index);
                    if (' ' != charAtIndex && '　' != charAtIndex && '\n' != charAtIndex) {
                        allEmpty = false;
                        break;
                    }
                }
                if (allEmpty) {
                    sendReplyBtn.setEnabled(false);
                } else {
                    sendReplyBtn.setEnabled(true);
                }
            } else {
                sendReplyBtn.setEnabled(false);
            }
        }
    }

    final void hideReplyToFriend() {
        showReplyToFriend(false, null);
    }

    /**
     * Ignored when any argument is empty or the user is logged out. When text and image mode is
     * off, showReplyToFriend hides the bar again and clears the stored info.
     */
    public void setAtFriendReply(String replyId, String replyContent, String toFriendName) {
        if (TextUtils.isEmpty(replyId) || TextUtils.isEmpty(toFriendName) || TextUtils.isEmpty(replyContent)
                || AccountPrefs.isNotLoggedIn(activity)) {
            return;
        }
        this.atFriendReplyInfo.setAll(replyContent, replyId, toFriendName);
        showReplyToFriend(true, toFriendName);
    }

    /**
     * Returns the live object, which is cleared whenever the bar is hidden.
     */
    public RecordInfo getAtFriendReplyInfo() {
        return atFriendReplyInfo;
    }

    /**
     * Looks up the views again in case this runs before bindViews. The bar is forced hidden
     * outside text and image mode, and hiding clears the stored reply info. With an empty nickname
     * the label text is left unchanged.
     */
    public void showReplyToFriend(boolean show, String friendNickName) {
        if (null == replyToFriendLayout) {
            replyToFriendLayout = findViewById(R.id.reply_to_friend_base_layout);
        }
        if (null == atFriendText) {
            atFriendText = (TextView) findViewById(R.id.at_friend_text);
        }

        // 非多模式下不显示
        if (!textImageMode) {
            show = false;
        }
        replyToFriendLayout.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            atFriendReplyInfo.clear();
        }

        if (TextUtils.isEmpty(friendNickName)) return;
        final String content = activity.getString(R.string.at_friend_reply);
        if (TextUtils.isEmpty(content)) return;

        // The nickname is put into the at_friend_reply format string, and the result is rendered
        // as HTML.
        atFriendText.setText(Html.fromHtml(String.format(content, friendNickName)));
    }

    /**
     * Hides the keyboard and hands the raw text, untrimmed, to the callback. The field is not
     * cleared here; clearReplyInput does that. Nothing is sent while the callback, the views or
     * the text are missing.
     */
    final void sendReply() {
        if (null == sendReplyBtn || null == replyEdit || null == inputTextCallback) return;
        Editable editable = replyEdit.getText();
        if (null == editable) return;
        final String content = editable.toString();
        if (TextUtils.isEmpty(content)) return;
        toggleKeyboard(true);
        inputTextCallback.onTextSent(content);
    }

    /**
     * Clears the text and disables send directly, in case the text watcher does not run for the
     * empty text.
     */
    public void clearReplyInput(boolean closeKeyboard) {
        if (null == replyEdit || null == sendReplyBtn) return;
        replyEdit.setText("");
        sendReplyBtn.setEnabled(false);
        if (closeKeyboard) {
            toggleKeyboard(true);
        }
    }

    /**
     * Empties the input, then returns to the record panel with the keyboard hidden.
     */
    public void resetInput() {
        clearReplyInput(true);
        setShowRecorderLayout(true);
    }

    /**
     * true shows the record panel and hides the keyboard; false shows the text panel and opens the
     * keyboard. Nothing happens before the panels are bound.
     */
    public void setShowRecorderLayout(boolean textImageToRecorder) {
        if (null == textBaseLayout || null == recordBaseLayout) return;
        textBaseLayout.setVisibility(textImageToRecorder ? GONE : VISIBLE);
        recordBaseLayout.setVisibility(textImageToRecorder ? VISIBLE : GONE);
        toggleKeyboard(textImageToRecorder);
    }

    /**
     * Needs a focused view in the activity to get a window token. true hides the keyboard and
     * moves focus from the text field to the image button. false calls toggleSoftInput, which
     * flips the keyboard's current state, and then focuses the text field.
     */
    public void toggleKeyboard(boolean showRecord) {
        if (null == activity || null == activity.getCurrentFocus()) return;
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) return;
        if (showRecord) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (null != replyEdit) {
                replyEdit.clearFocus();
            }
            if (null != inputImageBtn) {
                inputImageBtn.requestFocus();
            }
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            if (null != replyEdit) {
                replyEdit.requestFocus();
            }
        }
    }

    /**
     * Stores the mode that showReplyToFriend checks, and shows or hides the text button and image
     * area. The views are looked up again in case bindViews has not run.
     */
    public void setShowTextImageLayout(boolean showTextImage) {
        textImageMode = showTextImage;
        // 初始化各类引用
        if (null == textBtnLayout) {
            textBtnLayout = findViewById(R.id.text_btn_layout);
        }
        if (null == imageBaseLayout) {
            imageBaseLayout = findViewById(R.id.image_base_layout);
        }
        textBtnLayout.setVisibility(showTextImage ? VISIBLE : GONE);
        imageBaseLayout.setVisibility(showTextImage ? VISIBLE : GONE);
    }

    /**
     * Only three tip ids change the text and background; countDown is used only for
     * record_count_down. Padding is applied after every call because setting a background resource
     * can replace the view's padding with the drawable's.
     */
    void updateTips(int tipsResId, int countDown) {
        switch (tipsResId) {
            case R.string.record_drag_up_cancel:
                tipsView.setBackgroundResource(R.drawable.record_tips_bg_black);
                tipsView.setTextOptimized(tipsResId);
                break;
            case R.string.record_count_down:
                tipsView.setBackgroundResource(R.drawable.record_tips_bg_red);
                tipsView.setTextOptimized(getContext().getResources().getString(tipsResId, countDown));
                break;
            case R.string.record_release_cancel:
                tipsView.setBackgroundResource(R.drawable.record_tips_bg_red);
                tipsView.setTextOptimized(tipsResId);
                break;
            default:
                break;
        }
        Resources resources = getContext().getResources();
        tipsView.setPadding(resources.getDimensionPixelSize(R.dimen.recorder_tips_padingLeft),
                resources.getDimensionPixelSize(R.dimen.recorder_tips_padingTop),
                resources.getDimensionPixelSize(R.dimen.recorder_tips_padingRight),
                resources.getDimensionPixelSize(R.dimen.recorder_tips_padingBottom));
    }

    /**
     * Expects a Button. With cancel true, either button reads "release to finish". Otherwise the
     * text depends on the id, and any other id is left unchanged.
     */
    void updateRetryButtonText(boolean cancel, View aButton) {
        Button button = (Button)aButton;
        if (cancel) {
            button.setText(R.string.record_release_finish);
        } else {
            switch (aButton.getId()) {
                case R.id.retry_btn:
                    button.setText(R.string.record_long_click_retry);
                    break;
                case R.id.recorder_btn:
                    button.setText(R.string.record_long_click);
                    break;
            }
        }
    }

    final void setRecorderBtnTextState(boolean cancel) {
        updateRetryButtonText(cancel, recordBtn);
        updateRetryButtonText(cancel, retryBtn);
    }

    /**
     * Checks free megabytes on external storage when it is ready, and on the root partition
     * otherwise, against BasePlayerView.minFreeSpace. If space is short it only shows a toast. The
     * start is posted with a 0 ms delay, so it runs on a later message-loop turn, and a cancel in
     * between can still drop pendingStart.
     */
    final void startRecordSequence() {
        boolean isSdCardEnough = ExternalStorage.isExternalStorageReady() ?
                ExternalStorage.getExternalAvailableMegabytes() >= BasePlayerView.minFreeSpace :
                StorageInfo.getRootAvailableMegabytes() >= BasePlayerView.minFreeSpace;
        if (!isSdCardEnough) {
            final Context context = getContext();
            CustomToast.show(context, R.string.sdcard_not_enough_4voice);
            return;
        }
        if (null != listener) {
            listener.onRecordCancelled();
        }
        pendingStart = new StartRecordTask(this);
        postDelayed(new PendingRunTask(this), 0);
    }

    /**
     * Sets recordCancelled before stopping, so the RecordStopTask posted from onStopRecord deletes
     * this take and restores the backup.
     */
    final void cancelRecord() {
        recordCancelled = true;
        fadeOutRecordLayout();
        stopRecording();
        recordAnimationLayout.stopAnimations();
        pendingStart = null;
    }

    /**
     * Releasing while a stop is pending only clears it; any other release cancels the take.
     */
    public void onButtonReleased() {
        if (pendingStop != null)
        {
            pendingStop = null;
        }
        else
        {
            cancelRecord();
        }
    }

    /**
     * Same steps as cancelRecord except the cancel flag, so the stopped take is kept if it lasted
     * at least 2 s.
     */
    final void resetRecording() {
        fadeOutRecordLayout();
        stopRecording();
        recordAnimationLayout.stopAnimations();
        pendingStart = null;
    }

    /**
     * Clears any fade-out still running on the overlay before showing it again.
     */
    final void showRecordLayout() {
        Animation anim = recordAnimationLayout.getAnimation();
        if(anim != null){
            anim.reset();
            recordAnimationLayout.clearAnimation();
        }
        recordAnimationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fades over 600 ms only when the overlay is visible. FadeOutListener receives the animation's
     * events.
     */
    private void fadeOutRecordLayout() {
        if (recordAnimationLayout.getVisibility() == View.VISIBLE) {
            //设置渐变透明效果
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(600);
            //设置透明动画的监听事件
            aa.setAnimationListener(new FadeOutListener(this));
            recordAnimationLayout.startAnimation(aa);
        }
    }

    // 获取录音完整归档路径+名称
    private String getRecordFileFullName() {
        // A new request id for each take, so every recording gets its own file in the voice cache
        // directory.
        return CachePaths.getVoiceCachePath(getContext()) + AccountUtils.createRequestId(getContext());
    }

    /**
     * A null or empty name is ignored, so deleting an absent backup does nothing.
     */
    void deleteFile(String pcmFileName) {
        if (!TextUtils.isEmpty(pcmFileName)) {
            FileUtils.delete(new File(pcmFileName));
        }
    }

    public void setRecordBarEnabled(boolean enabled) {
        recordBtn.setEnabled(enabled);
    }

    /**
     * Does nothing if the retry layout is already shown. The record button layout slides left by
     * its own width while the retry layout slides in from the right, both for the given duration
     * and holding their end positions. The record button stops taking clicks.
     */
    public void showRetryLayout(int animationDurationInMilis) {
        if (retryLayout.getVisibility() == VISIBLE) return;
        retryLayout.setVisibility(View.VISIBLE);
        TranslateAnimation hideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        hideAnimation.setDuration(animationDurationInMilis);
        hideAnimation.setFillAfter(true);

        TranslateAnimation showAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,   //fromYType,  fromYValue,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f    //toYType,  toYValue
        );
        showAnimation.setDuration(animationDurationInMilis);
        showAnimation.setFillAfter(true);

        recordBtn.setClickable(false);

        recordBtnLayout.startAnimation(hideAnimation);
        retryLayout.startAnimation(showAnimation);

        //将视图放到前景处
        retryLayout.bringToFront();
    }

    public void showRetryLayoutDefault() {
        showRetryLayout(800);
    }

    /**
     * RecordStopTask opens the retry layout after a kept take only when mode is 2; it starts at 1.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Creates a new file for each take and opens a buffered stream on it. If creating or opening
     * the file fails, it returns before the recorder exists, so no recorder callbacks follow and
     * RecordStopTask is not posted.
     */
    public void startRecording() {
        // 文件名
        fileName = getRecordFileFullName();
        // 设置输入
        final File file = new File(fileName);
        try {
            if (null == file.getParentFile() || !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(fileOutputStream);
        } catch (IOException e) {
            return;
        }

        recorder = new QplusRecorder(0, 2);
        recorder.setRecordListener(this);
        recorder.startRecord();
    }

    /**
     * The recorder is dropped after stopping, so a second call does nothing.
     */
    public void stopRecording() {
        if (null != recorder) {
            recorder.stopRecord();
            recorder = null;
        }
    }

    /**
     * Each call adds second * 20 ms to recordDuration; for example, second = 5 adds 100 ms. It
     * then writes the PCM bytes and posts a tick to refresh the UI.
     */
    @Override
    public void onRecording(byte[] buffer, int offset, int pcmSize, int second) {
        try
        {
            recordDuration += second * 20;
            outputStream.write(buffer, offset, pcmSize);
            recordAnimationLayout.post(recordTick);
        } catch (IOException e) {
            // A failed write ends the take and discards its file.
            recordCancelled = true;
            // cancelRecord is posted because it touches views and animations.
            post(new Runnable() {
                @Override
                public void run() {
                    cancelRecord();
                }
            });
        }
    }

    /**
     * Resets the flag and duration for each new take, so values from an earlier take are cleared.
     */
    @Override
    public void onStartRecord()
    {
        recordCancelled = false;
        recordDuration = 0;
    }

    /**
     * The result code is not read; only the cancel flag and duration decide the outcome in
     * RecordStopTask.
     */
    @Override
    public void onStopRecord(int resultCode)
    {
        try
        {
            // The stream is closed once per take, after the last buffer. A failed flush discards
            // the take; close errors are ignored.
            outputStream.flush();
        }
        catch (IOException e) {
            recordCancelled = true;
        }
        finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                // pass
            }
        }
        // 在ui线程显示结果
        post(new RecordStopTask(this));
    }

    /**
     * These two setters replace the file name and duration that RecordStopTask reads for the
     * current take.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRecordTime(long time) {
        this.recordDuration = time;
    }

    public void setAvatarSetting(LocalPictureGetterView avatarSetting) {
        this.avatarSettingView = avatarSetting;
    }

    public boolean isAvatarShowing() {
        return null != avatarSettingView && avatarSettingView.getVisibility() == VISIBLE;
    }

    /**
     * Needs both the image button and the picker view. It hides the keyboard first and then shows
     * the picker with the shared chooser.
     */
    final void openImagePicker() {
        if (null == inputImageBtn || null == avatarSettingView) return;
        toggleKeyboard(true);
        setupImageChooser(selectImageCallback);
        avatarSettingView.setTitle(activity.getString(R.string.choose_one_picture));
        avatarSettingView.show(imageChooser);
    }

    /**
     * Clears localImagePath each time. The output path is set only when the chooser is first
     * created.
     */
    private void setupImageChooser(ImagePickCallback delegate) {
        this.selectImageCallback = delegate;
        localImagePath = "";
        if (null == imageChooser) {
            imageChooser = new ImagePicker(activity, new RecorderTextListener(this));
            setImageSavePath();
        }
    }

    public void refreshImageChooser() {
        setupImageChooser(selectImageCallback);
    }

    /**
     * The output path is the same string every time: topicPath followed by the
     * reply_input_image_name resource.
     */
    public void setImageSavePath() {
        if (null != imageChooser) {
            final String imageName = activity.getString(R.string.reply_input_image_name);
            imageChooser.setOutputPath(
                    CachePaths.topicPath + imageName
            );
        }
    }

    public void setInputTextCallback(TextInputCallback textCallback) {
        this.inputTextCallback = textCallback;
    }

    /**
     * The host activity must forward its results here; they are ignored until a chooser exists.
     */
    public void handleActivityResult(int requestCode, final int resultCode, Intent data) {
        if (null != imageChooser) {
            imageChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    /**
     * Returns true only when it actually hid a visible picker.
     */
    public boolean hideAvatarSetting() {
        boolean result = false;
        if (avatarSettingView.getVisibility() == VISIBLE) {
            avatarSettingView.hide();
            result = true;
        }
        return result;
    }

    public void setSelectImageCallback(ImagePickCallback avatarCallback) {
        this.selectImageCallback = avatarCallback;
    }

}
