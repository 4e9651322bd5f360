/*
 * Drives the plugin's login screen. launch configures the host activity's window and orientation,
 * creates the FlowController and attaches a LoginActivityControl through reflection.
 * fillSavedAccount prefills the remembered user and password, then tries binding the account
 * service before falling back to the plain login dialog. setViewState chooses which of the install
 * prompt, login input, password recovery and welcome views is visible, and records the state
 * number that getState returns. The fields are package-visible because the step classes and
 * AccountServiceConnection read and write them.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.login.view.AskInstallDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.AutoLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class LoginController
  implements UpdateCancelListener, StateHolder, ActivityLauncher
{
  Activity activity;
  ResourceDrawableLoader resources;
  AccountService serviceProxy;
  LoginInputDialog inputDialog;
  FindPasswordDialog findPasswordDialog;
  Intent intent;
  int serviceFlag;
  long startTime;
  long bindStartTime;
  int appStoreVersion;
  String insdkVersion;
  ResizeRelativeLayout rootLayout;
  LinearLayout contentLayout;
  AskInstallDialog installDialog;
  AutoLoginProgress progressView;
  WebView webView;
  ServiceConnection serviceConnection;
  FlowController loginFlow;
  private boolean screenOrientation;
  int currentState = 0;

  /**
   * Holds the window flags captured before the extra flags are added in launch. The value -1 means
   * nothing was captured.
   */
  int savedWindowFlags = -1;

  /**
   * Calling setAttributes is what applies the changed flags field. The captured value is never
   * reset, so every later call reapplies the same flags.
   */
  private void restoreWindowFlags()
  {
    if (this.savedWindowFlags != -1) {
      this.activity.getWindow().getAttributes().flags = this.savedWindowFlags;
      this.activity.getWindow().setAttributes(this.activity.getWindow().getAttributes());
    }
  }

  @Override
  public final void reloadAccounts()
  {
    fillSavedAccount();
  }

  @Override
  public final void setState(int state)
  {
    setViewState(state, -1);
  }

  /**
   * States work as follows: 0 hides everything, 1 shows the install prompt, 2 the login input, 3
   * password recovery and 4 the welcome progress. type matters only for states 1 and 2. In state
   * 2, type 2 starts the login and type 1 passes a null account list, neither changing visibility;
   * any other type shows the dialog. Every state, even one without a case, ends up in
   * currentState.
   */
  public final void setViewState(int state, int type)
  {
    switch (state) {
    case 0:
      this.installDialog.setVisibility(View.GONE);
      this.inputDialog.hideDialog();
      this.findPasswordDialog.setVisibility(View.GONE);
      this.progressView.hide();
      break;
    case 1:
      restoreWindowFlags();

      // Type 2 selects the update wording; any other type selects the first-install wording.
      if (type == 2) {
        this.installDialog.setTextOfUpdateInstall();
      } else {
        this.installDialog.setTextOfFirstInstall();
      }
      this.installDialog.setVisibility(View.VISIBLE);
      this.inputDialog.hideDialog();
      this.findPasswordDialog.setVisibility(View.GONE);
      this.progressView.hide();
      break;
    case 2:
      if (type == 2) {
        this.inputDialog.startLogin();
      } else if (type == 1) {
        this.inputDialog.setAccountList((LinkedList) null);
      } else {
        restoreWindowFlags();
        this.inputDialog.showDialog();
        this.installDialog.setVisibility(View.GONE);
        // The install prompt is also detached from contentLayout here and in states 3 and 4, not
        // just hidden.
        this.contentLayout.removeView(this.installDialog);
        this.findPasswordDialog.setVisibility(View.GONE);
        this.progressView.hide();
      }
      break;
    case 4:
      // The typed name is committed under user_input_name. The welcome uses the stored nickname,
      // or the login-success string when the nickname is missing or empty.
      String userInput = this.inputDialog.getUserName();
      SharedPreferences preferences = this.activity.getApplicationContext().getSharedPreferences("account_share_preference", 0);
      preferences.edit().putString("user_input_name", userInput).commit();
      String nickname = preferences.getString("nickname", "");
      if (nickname.equals("")) {
        nickname = StringTable.getString(StringIds.pay_login_success);
      }
      this.progressView.showWelcome(nickname);
      this.installDialog.setVisibility(View.GONE);
      this.contentLayout.removeView(this.installDialog);

      this.inputDialog.hideDialog();
      this.findPasswordDialog.setVisibility(View.GONE);
      break;
    case 3:
      restoreWindowFlags();
      this.findPasswordDialog.setVisibility(View.VISIBLE);

      this.installDialog.setVisibility(View.GONE);
      this.contentLayout.removeView(this.installDialog);

      this.inputDialog.hideDialog();
      this.progressView.hide();
    }

    this.currentState = state;
  }

  /**
   * This must run before the other methods, because it sets activity, intent and loginFlow, which
   * they dereference. The screen_orientation extra defaults to true, which requests orientation 0;
   * false requests 1.
   */
  @Override
  public final void launch(ActivityControlInterface activity, Intent intent)
  {
    Logger.debug();
    this.startTime = System.currentTimeMillis();
    this.intent = intent;
    this.insdkVersion = this.intent.getStringExtra("insdk_version");

    this.activity = ((Activity)activity);
    this.resources = ResourceDrawableLoader.getInstance(this.activity);

    VersionChecker versionChecker = VersionChecker.getInstance(this.activity);
    versionChecker.checkUpdate();
    Logger.debug();

    this.screenOrientation = this.intent.getBooleanExtra("screen_orientation", true);

    this.activity.setRequestedOrientation(!this.screenOrientation ? 1 : 0);

    // Window features are requested here, before any content exists, because Android rejects
    // requestFeature once content has been added.
    this.activity.requestWindowFeature(1);
    this.activity.getWindow().requestFeature(2);

    Logger.debug();
    // When a transparent background is requested (the default), the current flags are saved only
    // once before new ones are added, so restoreWindowFlags can put them back.
    if (this.intent.getBooleanExtra("login_bg_transparent", true)) {
      if (this.savedWindowFlags == -1) {
        this.savedWindowFlags = this.activity.getWindow().getAttributes().flags;
      }
      this.activity.getWindow().addFlags(48);
    }
    Logger.debug();
    this.loginFlow = new FlowController(this.activity, this.intent);

    Logger.debug();
    try
    {
      // getDeclaredMethod finds setActivityControl only if it is declared on the activity's own
      // class, not inherited. If the method is missing or the call throws, the stack trace is
      // printed and launch continues without the control.
      Method method = this.activity.getClass().getDeclaredMethod("setActivityControl", new Class[] { ActivityControlInterface.class });

      LoginActivityControl loginActivityControl = new LoginActivityControl(this, (ActivityControlInterface)this.activity);

      method.invoke(this.activity, new Object[] { loginActivityControl });
    }
    catch (SecurityException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    Logger.debug();
    Logger.debug();
  }

  /**
   * Cancelling the install prompt goes on to the login dialog.
   */
  @Override
  public final void onCancel()
  {
    setViewState(2, -1);
  }

  @Override
  public final int getState() {
    return this.currentState;
  }

  final void fillSavedAccount()
  {
    // Refreshed before the steps run, because BindServiceStep.check compares this value against
    // the minimum service version.
    this.appStoreVersion = PackageUtils.getAccountServiceVersionCode(this.activity);

    if (this.inputDialog != null) {
      String user = PreferenceStore.getCurrentLoginUser(this.activity);

      if (!TextUtils.isEmpty(user)) {
        // Saved names and passwords are parallel pipe-separated lists, so the password is taken
        // from the same index. It stays "auto" when the user is not found. For example, names
        // "a|b", passwords "x|y" and user "b" give "y". Entries past the shorter list are ignored.
        String password = "auto";

        String saveUsers = PreferenceStore.getMemoryUsername(this.activity);
        String savePwds = PreferenceStore.getMemoryPassword(this.activity);

        if (!TextUtils.isEmpty(saveUsers)) {
          String[] names = saveUsers.split("\\|");
          String[] pwds = savePwds.split("\\|");
          int savedLen = Math.min(names.length, pwds.length);

          for (int i = 0; i < savedLen; i++) {
            if (user.equals(names[i])) {
              password = pwds[i];
              break;
            }
          }
        }
        this.inputDialog.storeAccount(user, password);
      }

    }

    // Binding is tried first. ShowLoginStep always applies and succeeds, so the login dialog
    // appears whenever binding is not allowed or fails. After a successful bind, the login starts
    // later from AccountServiceConnection.
    List steps = new LinkedList();

    steps.add(new BindServiceStep(this, (byte)0));
    steps.add(new ShowLoginStep(this, (byte)0));

    // run the first step that applies and succeeds
    Iterator iterator = steps.iterator();
    while (iterator.hasNext()) {
      LoginStep step = (LoginStep)iterator.next();

      if (!(step.check() ? step.perform() : false)) continue;
      break;
    }
  }
}
