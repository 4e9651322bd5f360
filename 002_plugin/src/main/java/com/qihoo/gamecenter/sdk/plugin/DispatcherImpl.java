/*
 * Routes SDK function codes to handlers. dispatch serves codes that need a launched activity, and
 * execute serves codes that only need a Context. dispatch first drops a duplicate launch, using
 * static state shared by every instance, then picks a launcher for the code. execute picks an
 * IntentDispatcher built on the context and passes the caller's callback to it. A code with no
 * case in a switch produces no handler, and the call just returns.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.IDispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.lang.ref.WeakReference;

public class DispatcherImpl implements IDispatcher {
    /**
     * Activity of the last accepted dispatch, held weakly so a finished activity can be collected;
     * it starts empty, so the first dispatch always passes the duplicate check.
     */
    private static WeakReference activityRef = new WeakReference(null);
    private static int lastFunctionCode = 0;
    /**
     * Compared only while the referenced activity is alive, so this starting value never decides
     * the first call.
     */
    private static int lastOrientation = 2;

    public void dispatch(ActivityControlInterface activityControlInterface, int launchMode, int functionCode, Intent intent) {
        int orientation;
        String message = "startOutSDK() called, functionCode is " + functionCode;
        Logger.debug();
        ActivityLauncher activityLauncher = null;
        synchronized (activityRef) {
            Activity activity = (Activity) activityRef.get();
            // The control object must also be an Activity, or this cast throws ClassCastException.
            orientation = ((Activity) activityControlInterface).getResources().getConfiguration().orientation;
            // A repeated launch of the same function while the previous activity is alive in the same orientation is dropped
            if (lastFunctionCode == functionCode && activity != null && !activity.isFinishing() && lastOrientation == orientation) {
                ((Activity) activityControlInterface).finish();
                return;
            } else {
                // Example: code 1 arrives twice in portrait while the first activity is still
                // open, so the second finishes at once. After a rotation the orientation differs,
                // this branch runs, and the new activity becomes the reference.
                lastFunctionCode = functionCode;
                activityRef = new WeakReference((Activity) activityControlInterface);
                lastOrientation = orientation;
            }
        }
        intent.getExtras().getBoolean("screen_orientation", true);
        switch (functionCode) {
            case 1:
                activityLauncher = new LoginController();
                break;
            // Code 5 is listed but sets no launcher, so it ends like an unknown code: the activity
            // was still recorded above and nothing is launched.
            case 5:
                break;
            case 6:
                activityLauncher = new RegisterLauncher();
                break;
            case 10:
                activityLauncher = new RealNameRegisterLauncher();
                break;
            // Codes 14 and 1 use the same launcher class.
            case 14:
                activityLauncher = new LoginController();
                break;
            case 24:
                activityLauncher = new UpdateActionHandler();
                break;
            case 29:
                activityLauncher = new RealNameActionHandler();
                break;
            default: {
                String warning = "Unrecognizedfunction code: " + functionCode;
                Logger.warn();
                break;
            }
        }
        // The launcher gets the same control object and intent; no result goes back to the caller.
        if (activityLauncher != null) {
            activityLauncher.launch(activityControlInterface, intent);
        }
    }

    public void execute(Context context, int launType, int functionCode, Intent intent, IDispatcherCallback calback) {
        String message = "execute() called, functionCode is " + functionCode;
        Logger.debug();
        IntentDispatcher intentDispatcher = null;
        // Each case builds a fresh dispatcher bound to the given context; an unmatched code leaves
        // it null, and the callback is never invoked here.
        switch (functionCode) {
            case 15:
                intentDispatcher = new AddFriendsDispatcher(context);
                break;
            case 16:
                intentDispatcher = new GetFriendsListDispatcher(context);
                break;
            case 19:
                intentDispatcher = new SmsInviteDispatcher(context);
                break;
            case 20:
                intentDispatcher = new UploadScoreDispatcher(context);
                break;
            case 23:
                intentDispatcher = new GetOtherFriendsListDispatcher(context);
                break;
            case 25:
                intentDispatcher = new GetContactContentDispatcher(context);
                break;
            case 26:
                intentDispatcher = new SinaWeiboShareDispatcher(context);
                break;
            case 27:
                intentDispatcher = new GetSinaWeiboRecommendFriendListDispatcher(context);
                break;
            case 28:
                intentDispatcher = new CheckBindSinaWeiboDispatcher(context);
                break;
            case 30:
                intentDispatcher = new NoopDispatcher(context);
                break;
            case 31:
                intentDispatcher = new NullDispatcher(context);
                break;
            case 32:
                intentDispatcher = new AccountServiceLauncher(context);
                break;
            default: {
                String warning = "Unrecognizedexecute function code: " + functionCode;
                Logger.warn();
                break;
            }
        }
        if (intentDispatcher != null) {
            intentDispatcher.dispatch(context, intent, calback);
        }
    }
}
