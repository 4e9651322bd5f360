/*
 * Collects a feedback text, a contact and two spinner choices, and sends them as a signed form
 * through FeedBackSendTask. onCreate loads the category and contact type arrays, wires the
 * buttons, caps the text length and restores the last saved contact. submitFeedback validates the
 * text, reads the spinners and passes the map from buildFeedbackParams to the task. The contact
 * type and contact text persist in default SharedPreferences between saveInput and
 * restoreSavedInput. Success and failure callbacks close the flow with a toast and finish, or with
 * a delayed failure runnable.
 */
package com.qihoo.gamehome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.c.http.network.NetworkTypeDetector;
import com.qihoo.gamehome.c.http.network.NetworkTypeSource;
import com.qihoo.gamehome.supports.FeedbackSubmitter;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.Md5Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class FeedBackActivity extends AbsCustomTitleActivity {
    private EditText contentEdit;
    private EditText contactEdit;
    private Spinner contactTypeSpinner;
    private Spinner feedbackTypeSpinner;
    private Button clearButton;
    Button submitButton;
    private TextView qqInfoView;

    private String[] feedTypeCategories;
    private String[] contactTypes;

    @Override
    public String exitHighQuality() {
        // Returns the fixed string "advice".
        return "advice";
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.about_feedback_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // Spinner positions are read as indexes into these arrays, so their order must match the
        // spinner entries.
        feedTypeCategories = res.getStringArray(R.array.feed_type_categorys);
        contactTypes = res.getStringArray(R.array.contacts_type);
        qqInfoView = (TextView) findViewById(R.id.qq_info);
        // The info text is parsed as HTML so markup in the string resource renders.
        qqInfoView.setText(Html.fromHtml(getString(R.string.feedback_qq_info)));
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contactEdit = (EditText) findViewById(R.id.contact_content);
        // 初始化spinner
        contactTypeSpinner = (Spinner) findViewById(R.id.contact_type);
        feedbackTypeSpinner = (Spinner) findViewById(R.id.feedback_type);
        submitButton = (Button) findViewById(R.id.feedback_OK);
        clearButton = (Button) findViewById(R.id.feedback_Clear);
        setupListeners();
        setupLengthFilter();
        restoreSavedInput();
    }

    ProgressDialog progressDialog;

    final void submitFeedback() {

        String contentText = contentEdit.getText().toString().trim();
        // Only content that is still non-empty after trimming is sent; otherwise a toast shows for
        // 3000 ms and nothing is submitted.
        if (contentText == null || contentText.equals("") || contentText.length() < 1) {
            CustomToast.show(this, R.string.feedback_msg_shortage,
                    3000L);
            return;
        }
        FeedbackSubmitter sendTask = new FeedBackSendTask(this, this);

        String contactText = contactEdit.getText().toString().trim();

        // 联系方式类型选择
        int contactTypeIndex = contactTypeSpinner.getSelectedItemPosition();
        String contactType = "";
        // An index past the end of the array gives an empty contact type instead of throwing.
        if (contactTypes != null && contactTypeIndex < contactTypes.length) {
            contactType = contactTypes[contactTypeIndex];
        }

        int tagTypeIndex = feedbackTypeSpinner.getSelectedItemPosition();
        String tagType = "";
        // The same bounds rule applies to the category: an out-of-range index gives an empty tag.
        if (feedTypeCategories != null && tagTypeIndex < feedTypeCategories.length) {
            tagType = feedTypeCategories[tagTypeIndex];
        }

        try {
            sendTask.execute(new HashMap[]{buildFeedbackParams(this, contentText, contactText, contactType, tagType)});
        } catch (UnsupportedEncodingException cannotHappen) {
            showFailure("");
        }
    }

    final void clearInputs() {
        contentEdit.setText(null);
        contentEdit.setFocusable(true);
        contactEdit.setText(null);
        // Saving after the clear stores an empty contact text, while the currently selected
        // contact type is kept.
        saveInput();
    }

    final void onSubmitSuccess() {
        // Assumes progressDialog was created before the send completes; it is cancelled before the
        // toast and finish.
        progressDialog.cancel();
        CustomToast.show(this, R.string.feedback_successful,
                3000L);
        finish();
    }

    void showFailure(String msg) {
        // Defers the failure handling by 1000 ms through the submit button's message queue.
        submitButton.postDelayed(new FeedBackTimeoutRunnable(this, msg), 1000);
    }

    private void setupListeners() {
        qqInfoView.setOnClickListener(new FeedBackCopyQqListener(this));
        submitButton.setOnClickListener(new FeedBackSubmitListener(this));
        clearButton.setOnClickListener(new FeedBackRetryListener(this));
    }

    private void setupLengthFilter() {
        // Caps the feedback content at 140 characters as it is typed.
        InputFilter[] filters = {new InputFilter.LengthFilter(140)};
        contentEdit.setFilters(filters);
    }
    private void restoreSavedInput() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String contactTypeSaved = prefs.getString("sava_the_feedback_contact_type", "");
        String contactContentSaved = prefs.getString("sava_the_feedback_contact_text", "");
        // The saved type is matched against the array by string, and the first match is selected;
        // with no match, the spinner keeps its default.
        if (contactTypeSaved != null && !contactTypeSaved.equals("") && contactTypes != null) {
            for (int i = 0; i < contactTypes.length; i++) {
                if (contactTypes[i].equals(contactTypeSaved)) {
                    contactTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
        if (contactContentSaved != null && !contactContentSaved.equals("")) {
            contactEdit.setText(contactContentSaved);
        }
    }

    final void saveInput() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        int contactTypeIndex = contactTypeSpinner.getSelectedItemPosition();
        if (contactTypes != null && contactTypeIndex < contactTypes.length) {
            edit.putString("sava_the_feedback_contact_type", contactTypes[contactTypeIndex]);
        }
        String contactContent = contactEdit.getText().toString();
        edit.putString("sava_the_feedback_contact_text", contactContent);
        // commit() writes synchronously, so the values are stored before this method returns.
        edit.commit();

    }

    private HashMap buildFeedbackParams(Context base, String content, String contact, String contactType, String tagType)
            throws UnsupportedEncodingException {
        // A null contact becomes an empty string so the form always has a contact field.
        if (contact == null) {
            contact = "";
        }

        HashMap<String, String> formData = new HashMap<String, String>();
        formData.put("umsg", contactType);
        formData.put("contact", contact);
        formData.put("project", "YOUR_FEEDBACK_PROJECT_ID");
        formData.put("sys", android.os.Build.MODEL);
        formData.put("ver", AppUtils.getCachedVersionName(base));
        formData.put("tag", tagType);

        StringBuilder msgBuilder = new StringBuilder();
        // The content field bundles device and network details with the user text, one field per
        // line, each line ending in CRLF.
        msgBuilder.append("mid=").append(AppConfig.getDeviceId2()).append(";\r\n");
        msgBuilder.append("AndroidID=").append(AppConfig.getAndroidId()).append(";\r\n");
        msgBuilder.append("NetType=").append(netTypeName()).append(";\r\n");
        msgBuilder.append("DeviceModel=").append(Build.MODEL).append("(").append(Build.VERSION.RELEASE).append("/")
                .append(Build.VERSION.SDK).append(")\r\n");
        msgBuilder.append("Data=").append(content).append(";\r\n");
        formData.put("content", msgBuilder.toString());

        // The signature covers the project value followed by the full content string, so any
        // change to either changes the result.
        String tmp = formData.get("project") + formData.get("content");
        String skey = "YOUR_FEEDBACK_VERIFY_KEY";
        // The digest is made with md5Upper and then lowered, so the final verify value is
        // lowercase hex.
        formData.put("verify", Md5Util.md5Upper(tmp + skey).toLowerCase());
        return formData;
    }

    private String netTypeName()
    {
        String strNetTypeName = null;
        // Maps the detector's numeric type to a fixed name, for example 1 gives NET_TYPE_WIFI; 0
        // and any unlisted code fall to the default name.
        switch (netInfoProvider.getNetworkType().getType()) {
        case -1:
            strNetTypeName = "NET_TYPE_NO_CONNECTION";
            break;
        case 1:
            strNetTypeName = "NET_TYPE_WIFI";
            break;
        case 2:
            strNetTypeName = "NET_TYPE_MOBILE_3G_WAP";
            break;
        case 3:
            strNetTypeName = "NET_TYPE_MOBILE_3G_NET";
            break;
        case 4:
            strNetTypeName = "NET_TYPE_MOBILE_2G_WAP";
            break;
        case 5:
            strNetTypeName = "NET_TYPE_MOBILE_2G_NET";
            break;
        case 6:
            strNetTypeName = "NET_TYPE_DEFAULT";
            break;
        default:
            strNetTypeName = "NET_TYPE_UNKOWN";
        }
        return strNetTypeName;
    }

    /**
     * Taken from the detector singleton when the activity is constructed, before onCreate runs.
     */
    private final NetworkTypeSource netInfoProvider = NetworkTypeDetector.getInstance();

}
