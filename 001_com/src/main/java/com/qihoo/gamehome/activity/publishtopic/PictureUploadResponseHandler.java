/*
 * Takes the picture upload's HTTP outcome and turns it into a TaskSlot, which it posts through the
 * owning PictureUploadTask's main-looper handler.
 */
package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamehome.http.ResponseCallback;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.utils.AppUtils;

import org.apache.http.HttpResponse;

/**
 * Despite its name, nonce holds the key from AppUtils.generateRandomId8 used to sign the upload URL.
 */
class PictureUploadResponseHandler implements ResponseCallback {

    final PictureUploadTask task;
    final String nonce;

    PictureUploadResponseHandler(PictureUploadTask task, String nonce) {
        this.task = task;
        this.nonce = nonce;
    }

    @Override
    public void onResponse(HttpResponse response, int statusCode, Object result) {
        // The reply is decrypted with the same key that was passed to buildSignedUrl before
        // ModelParser reads it.
        String rawResult = (String) result;
        TaskSlot taskSlot = ModelParser.parsePictureResult(AppUtils.decryptJson(rawResult, nonce));
        task.handler.post(new DelayedResultTask(this, taskSlot));
    }

    @Override
    public void onError(Exception e) {
        TaskSlot taskSlot = new TaskSlot();
        // A transport error becomes code -10, which is also the code PublishTopicTask uses for an
        // empty submit reply.
        taskSlot.code = -10;
        task.handler.post(new DelayedResultTaskAlt(this, taskSlot));
    }
}
