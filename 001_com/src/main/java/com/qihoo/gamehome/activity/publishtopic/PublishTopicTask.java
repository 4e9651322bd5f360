/*
 * Publishes a topic in the background. doInBackground starts the optional picture upload and the
 * sound download. submitTopic then blocks until both report back or 20 seconds pass, sends the
 * signed submit request, and posts the parsed result to resultCallback on the main thread. The
 * uploading, waiting and failed flags and topicData are shared with UploadCallbackImpl and
 * SoundDownloadCallback, which change them and call notifyAll on this task. startSoundDownload
 * must be called before execute, because doInBackground runs the downloader it creates.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.async.Status;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.PublishData;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.supports.sound.SoundDownloader;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class PublishTopicTask extends AsyncTask<PublishData, Void, Void> {
    /**
     * Total wait budget in milliseconds for the upload and download together.
     */
    private final int timeoutMillis = 20000;
    PublishData topicData;
    ResultListener resultCallback;
    /**
     * UploadCallbackImpl clears uploading and SoundDownloadCallback clears waiting; submitTopic
     * keeps waiting while either one is set.
     */
    boolean uploading = false, waiting = false;
    private PictureUploadTask pictureUploader;
    private ResultListener uploadCallback;
    private SoundDownloader soundDownloader;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked after the wait loop; when it is true, no submit request is sent.
     */
    boolean failed = false;

    private String soundUrl = "";
    private String picUrl = "";

    public PublishTopicTask(ResultListener resultCallback) {
        uploadCallback = new UploadCallbackImpl(this);
        pictureUploader = new PictureUploadTask(uploadCallback, "thread");
        this.resultCallback = resultCallback;
    }

    /**
     * Creates a downloader for url into dest and attaches a SoundDownloadCallback that keeps url,
     * so a successful download copies it into topicData.soundUrl.
     */
    public void startSoundDownload(final String url, final String dest, final long duration) {
        soundDownloader = new SoundDownloader(url, dest);
        soundDownloader.setListener(new SoundDownloadCallback(this, url));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(PublishData... params) {
        topicData = params[0];
        // Without a picture path no upload runs and uploading stays false, and picUrl gets a fixed
        // default image address.
        if (!TextUtils.isEmpty(topicData.picturePath)) {
            uploading = true;
            // An AsyncTask can execute only once, so a finished uploader is replaced before a
            // repeat publish.
            if (pictureUploader.getStatus() == AsyncTask.Status.FINISHED) {
                pictureUploader = new PictureUploadTask(uploadCallback, "thread");
            }
            pictureUploader.execute(topicData.picturePath);
        } else {
            topicData.picUrl = "http://static.example/t016080d4715fc24aad.png";
        }
        waiting = true;
        // a finished downloader cannot run again, so recreate it
        if (soundDownloader != null && soundDownloader.getStatus() == Status.FINISHED) {
            startSoundDownload(soundDownloader.getUrl(), soundDownloader.getDestPath(), 1000);
        }
        soundDownloader.execute();
        submitTopic();
        return null;
    }

    private TaskSlot submitTopic() {
        synchronized (PublishTopicTask.this) {
            // wait
            long deadline = System.currentTimeMillis() + timeoutMillis;
            // Both flags are rechecked after every wake, so a notify from only one callback goes
            // back to waiting for the time left. For example, if the upload ends at 5000 ms, the
            // next wait lasts about 15000 ms.
            while (uploading || waiting) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0) {
                    failed = true;
                    break;
                }
                try {
                    // wait releases this monitor, so the callbacks can enter their synchronized
                    // blocks on the task and call notifyAll.
                    PublishTopicTask.this.wait(remaining);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // failed is set by an upload error, a download failure or a timeout; the first two
            // already report -8 or -7, and this adds -6.
            if (failed) {
                handler.post(new SubmitFailedRunnable(this));
                return null;
            }

            // finish
            TaskSlot result;
            String url = AppConfig.newThreadUrl;
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("pkgname", topicData.packageName));
            params.add(new BasicNameValuePair("pic_url", topicData.picUrl));
            params.add(new BasicNameValuePair("sound_length", topicData.soundLength + ""));
            params.add(new BasicNameValuePair("sound_url", topicData.soundUrl));
            params.add(new BasicNameValuePair("subject", topicData.subject));
            params.add(new BasicNameValuePair("softid", topicData.softId));
            params.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
            // Same scheme as the picture upload: this key signs the URL and later decrypts the
            // reply.
            String signature = AppUtils.generateRandomId8();
            url = AppUtils.buildSignedUrl(url, params, null, null, signature);
            // Blocking call made on this worker thread with the account auth token, while the
            // task's monitor is still held.
            String rawResult = HttpServerAgentImpl.getInstance().getStringWithParam(url,
                    AccountPrefs.getAuthToken(GameHomeApplication.getInstance()));
            // An empty reply yields code -10, which is posted to resultCallback.
            if (TextUtils.isEmpty(rawResult)) {
                result = new TaskSlot();
                result.code = -10;
                handler.post(new ResultPostRunnable(this, result));
            } else {
                rawResult = AppUtils.decryptJson(rawResult, signature);
                result = ModelParser.parseTopicResult(rawResult);
                handler.post(new ResultPostRunnable(this, result));
            }
            return result;
        }
    }
}
