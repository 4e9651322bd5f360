/*
 * Holds process-wide state: the current game list and its listeners, login state and its
 * listeners, and the connections to the game and message services. Static helpers take an
 * Activity, cast its Application to this class and forward the call. Games flow from
 * startGameService, whose AppServiceConnection registers GamesInfoReceiver and calls loadGames,
 * into applyLoadedGames or applyUpdatedGames, which notify every GamesListener. Logins flow from
 * launchLogin or launchQuickLogin through LoginCallback and AccountInfoCallbackTask into
 * handleLoginResponse. That method posts UserInfoUpdateTask to the UI thread, which notifies the
 * LoginListeners.
 */
package com.qihoo.gamehome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.c.http.network.NetworkTypeDetector;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.logging.CrashLogUploader;
import com.qihoo.gamehome.model.MessageHolder;
import com.qihoo.gamehome.service.MsgServiceConnector;
import com.qihoo.gamehome.service.ServiceBridge;
import com.qihoo.gamehome.service.ServiceRegistry;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 游戏大厅主程序类
 *
 */
public class GameHomeApplication extends Application {
    /**
     * Set in onCreate and cleared in onTerminate, so getInstance returns null outside that span.
     */
    static GameHomeApplication instance;
 
    public MessageHolder gameModel = new MessageHolder();

    private List pendingGames = null;

    private CrashLogUploader backgroundManager = null;

    /**
     * Replaced on each load or update. The old list is cleared first, so anyone still holding a
     * list from getGames sees it emptied.
     */
    private List games = null;

    /**
     * A HashSet, so adding the same listener twice has no effect. Notification iterates the live
     * set, so listeners must not add or remove listeners from inside a callback.
     */
    private Set gamesListeners = new HashSet();

    /**
     * Created by startGameService and set back to null by stopServices. fetchGames and the pause
     * and resume helpers need it to be non-null.
     */
    private ServiceBridge gameService = null;

    private MsgServiceConnector messageService = null;

    private ServiceConnection serviceConnection = new AppServiceConnection(this);

    private BroadcastReceiver gamesInfoReceiver = new GamesInfoReceiver(this);

    /**
     * The qid of the last account whose info was applied. Empty means there has been no login
     * since start or since logoutInternal.
     */
    String userQid = "";

    private Set loginListeners = new HashSet();

    private LoginCallback loginCallback = new LoginCallback(this);

    /**
     * Set only through setActivityLoggedIn, and independent of the stored account state that
     * isAccountLoggedIn checks.
     */
    private boolean loggedIn;

    /**
     * True only during a quick login. LoginCallback checks it to clear login info when a quick
     * login returns nothing.
     */
    private boolean loginInProgress;

    public static void addGamesListener(Activity activity, GamesListener gamesListener) {
        ((GameHomeApplication)activity.getApplication()).registerGamesListener(gamesListener);
    }

    public void registerGamesListener(GamesListener gamesListener) {
        gamesListeners.add(gamesListener);
    }

    public static void removeGamesListener(Activity activity, GamesListener gamesListener) {
        ((GameHomeApplication)activity.getApplication()).unregisterGamesListener(gamesListener);
    }

    public void unregisterGamesListener(GamesListener gamesListener) {
        gamesListeners.remove(gamesListener);
    }

    public static List getActivityGames(Activity activity) {
        return ((GameHomeApplication)activity.getApplication()).getGames();
    }

    public List getGames() {
        return this.games;
    }

    public static void pauseGames(Activity activity) {
        ((GameHomeApplication)activity.getApplication()).pauseGameService();
    }

    /**
     * Forwards to the bridge's bindRemoteService, so startGameService must have created the bridge
     * first.
     */
    private void pauseGameService() {
        gameService.bindRemoteService();
    }

    private void resumeGameService() {
        gameService.startRemoteService();
    }

    /**
     * Does nothing unless isExit is true. In that case it tears down the services and the game
     * list and then kills this process, so nothing after it runs.
     */
    public void exitApplication(boolean isExit) {
        if(isExit) {
        	this.stopServices();
            if(this.games != null) {
                this.games.clear();
                this.games = null;
            }
            
            if(DownloadManager.getInstance() != null) {
                DownloadManager.getInstance().unbind();
            }
            
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Unbinds the game service, the message service and the games receiver.
     * unregisterGamesReceiver tolerates a receiver that was never registered.
     */
    private void stopServices() {
        if(this.gameService != null) {
            this.gameService.unbindService();
            this.gameService = null;
        }

        if(this.messageService != null) {
            this.messageService.unbindRemoteService();
        }

        this.unregisterGamesReceiver();
    }

    /**
     * 启动游戏服务
     */
    public void startGameService() {
        //如果是游戏中心进程，则始化安装应用检查与游戏更新服务
        if(getApplicationInfo().processName.equals( getProcessName(this))){
        	//检查游戏更新服务是否已经启动
            if(this.gameService == null) {
                // The bridge is created only while gameService is null, so repeated calls keep a
                // single bridge. The AppServiceConnection callback is set before the service is
                // started and bound.
                this.gameService = new ServiceBridge(this);
                this.gameService.setConnectionCallback(this.serviceConnection);
                this.gameService.startService();
                this.gameService.bindService();
            }
        }
    }

    /**
     * 启动消息服务
     */
    public void startMessageService(Context context) {
      //如果是游戏中心进程，则启动消息服务
       if (context.getApplicationInfo().processName
                .equals(getProcessName(context))) {
            // Runs only in the main process, where the current process name matches the
            // application's. Each call creates a new connector.
            this.messageService = new MsgServiceConnector(context);
            this.messageService.startRemoteService();
            this.messageService.bindRemoteService();
        }
    }
    /**
     * 获取进程名称
     * @param context
     * @return
     */
    private  String getProcessName(Context context) {
        // Finds this process by pid among the running processes and returns null if none matches.
        // A null name fails the equals checks, so the main-process setup is skipped.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
    /**
     * Listens for load, update and database-load completion broadcasts. Registration errors are
     * swallowed.
     */
    final void registerGamesReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo.gamecenter.broadcast.gamesInfoLoadComplete");
        filter.addAction("com.qihoo.gamecenter.broadcast.gamesInfoUpdateComplete");
        filter.addAction("com.qihoo.gamecenter.broadcast.dbGamesInfoLoadComplete");

        try
        {
            registerReceiver(this.gamesInfoReceiver, filter);
        }
        catch(Exception localException)
        {
        }
    }

    final void unregisterGamesReceiver() {
        try
        {
            unregisterReceiver(this.gamesInfoReceiver);
        }
        catch(Exception localException){
        }
    }

    /**
     * The first load uses fetchGames(false). A null result leaves games unchanged and does not
     * start the remote service.
     */
    final void loadGames() {
        List fetchedGames = this.fetchGames(false);
        if(fetchedGames != null) {
            this.applyLoadedGames(fetchedGames);
            this.resumeGameService();
        }
    }

    List fetchGames(boolean isUpdate) {
    	// isUpdate is false for the first load from loadGames and true for the refetches triggered
    	// by GamesInfoReceiver.
    	return gameService.fetchList(isUpdate);
    }

    /**
     * Notifies each listener with onGamesLoaded. applyUpdatedGames is the same except that it
     * calls onGamesUpdated.
     */
    void applyLoadedGames(List loadedGames) {
        if(this.games != null) {
            this.games.clear();
        }

        this.games = loadedGames;
        Set<GamesListener> listeners = this.gamesListeners;
        Iterator<GamesListener> i$ = listeners.iterator();

        while(i$.hasNext()) {
            i$.next().onGamesLoaded(loadedGames);
        }
    }

    void applyUpdatedGames(List loadedGames) {
        if(this.games != null) {
            this.games.clear();
        }

        this.games = loadedGames;
        Set<GamesListener> listeners = this.gamesListeners;
        Iterator<GamesListener> i$ = listeners.iterator();

        while(i$.hasNext()) {
            i$.next().onGamesUpdated(loadedGames);
        }
    }
    public static void setActivityLoggedIn(Activity activity, boolean isLoggedIn) {
        ((GameHomeApplication)activity.getApplication()).setLoggedIn(isLoggedIn);
    }

    private void setLoggedIn(boolean isLoggedIn) {
        this.loggedIn = isLoggedIn;
    }

    public static boolean isActivityLoggedIn(Activity activity) {
        return ((GameHomeApplication)activity.getApplication()).isLoggedIn();
    }

    private boolean isLoggedIn() {
        return this.loggedIn;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceRegistry.getInstance().register(this);

        this.backgroundManager = new CrashLogUploader(this);
        instance = this;
        // Package monitoring and the download manager start only in the main process. The rest of
        // the setup runs in every process, and startMessageService repeats the process check
        // itself.
        AppUtils.init();
        
        //如果是游戏中心进程，则始化安装应用检查与游戏更新服务
        if(getApplicationInfo().processName.equals( getProcessName(this))){
            //注册安装应用监听
            InstalledAppManager.registerPackageReceiver(this);

            // Start download processor.
            DownloadManager.init(this);
        }
        
        //给予缓存目录访问权限
        makeCacheDirAccessible();
        
        // 获取当前的网络状态
        NetworkTypeDetector.getInstance().init(this);
        // 读取配置文件
        AppConfig.init(this);
        this.startMessageService(this);
    }
    
    public static void startGameServiceFor(Activity activity) {
        ((GameHomeApplication)activity.getApplication()).startGameService();
    }
    
    /**
     * 给予缓存目录以被读取的权限
     */
    private void makeCacheDirAccessible() {
    	try {
			// Runs the shell command chmod 755 on the cache directory, which gives group and
			// others read and execute access, and blocks until it exits. Failures are only
			// printed.
			Runtime.getRuntime().exec("chmod 755 "+ getCacheDir().getAbsolutePath() ).waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    
    @Override
    public void onTerminate() {
    	 // The uploader is stopped and waited for before the framework's onTerminate runs.
    	 if(backgroundManager != null) {
    	        backgroundManager.stopAndWait();
    	        backgroundManager = null;
    	  }
          super.onTerminate();
          instance = null;
    }

    /**
     * 获取应用程序实例
     * @return
     */
    public static GameHomeApplication getInstance(){
        return instance;
    }

    public void startBackgroundTasks() {
        if(this.backgroundManager != null) {
            // Does nothing once onTerminate has released the uploader.
            this.backgroundManager.startOrSignal();
        }
    }

    public void stopBackgroundTasks() {
        if(this.backgroundManager != null) {
            this.backgroundManager.deleteCrashLogs();
        }
    }

    public static void addLoginListener(Activity activity, LoginListener loginListener) {
        ((GameHomeApplication)activity.getApplication()).registerLoginListener(loginListener);
    }

    public static void removeLoginListener(Activity activity, LoginListener loginListener) {
        ((GameHomeApplication)activity.getApplication()).unregisterLoginListener(loginListener);
    }

    public static void logout(Activity activity) {
        ((GameHomeApplication)activity.getApplication()).logoutInternal();
    }

    public static boolean isAccountLoggedIn(Activity activity) {
        return ((GameHomeApplication)activity.getApplication()).accountLoggedIn();
    }

    public static boolean isActivityLoginInProgress(Activity activity) {
        return ((GameHomeApplication)activity.getApplication()).isLoginInProgress();
    }

    public static void startLogin(Activity activity, boolean showAll, String statFlag, boolean animate) {
        ((GameHomeApplication)activity.getApplication()).launchLogin(activity, showAll, animate, false, statFlag);
    }

    public static void startLoginWithFlags(Activity activity, boolean showAll, boolean multiMode, String statFlag, boolean animate) {
        ((GameHomeApplication)activity.getApplication()).launchLogin(activity, showAll, animate, multiMode, statFlag);
    }

    public static void startQuickLogin(Activity activity) {
        ((GameHomeApplication)activity.getApplication()).launchQuickLogin(activity);
    }

    public static void notifyActivityLogout(Activity activity) {
        ((GameHomeApplication)activity.getApplication()).notifyLogout();
    }

    private boolean accountLoggedIn() {
        // Reads the stored account preferences, so the result can differ from the loggedIn flag.
        return !AccountPrefs.isNotLoggedIn(this);
    }

    private void registerLoginListener(LoginListener loginListener) {
        try
        {
            this.loginListeners.add(loginListener);
        }
        catch(Exception localException)
        {
        }
    }

    private void unregisterLoginListener(LoginListener loginListener) {
        try {
            this.loginListeners.remove(loginListener);
        }
        catch(Exception localException) {
        }
    }

    private void notifyLoginStart() {
        Set<LoginListener> listeners = this.loginListeners;
        Iterator<LoginListener> i$ = listeners.iterator();

        while(i$.hasNext()) {
            i$.next().onLoginStart();
        }
    }

    final void notifyLoginSuccess() {
        Set<LoginListener> listeners = this.loginListeners;
        Iterator<LoginListener> i$ = listeners.iterator();

        while(i$.hasNext()) {
            i$.next().onLoginSuccess();
        }
    }

    /**
     * isLoaded is true when the newly applied qid differs from the previous one.
     */
    void notifyUserChanged(boolean isLoaded) {
        Set<LoginListener> listeners = this.loginListeners;
        Iterator<LoginListener> i$ = listeners.iterator();

        while(i$.hasNext()) {
            LoginListener listener = i$.next();
            listener.onUserChanged(isLoaded);
        }
    }

    final void notifyLoginFailed() {
        Set<LoginListener> listeners = this.loginListeners;
        Iterator<LoginListener> i$ = listeners.iterator();

        while(i$.hasNext()) {
            i$.next().onLoginFailed();
        }
    }

    /**
     * Reached only through notifyActivityLogout; logoutInternal notifies onUserInfoLoaded instead.
     */
    private void notifyLogout() {
        Set<LoginListener> listeners = this.loginListeners;
        Iterator<LoginListener> i$ = listeners.iterator();

        while(i$.hasNext()) {
            i$.next().onLogout();
        }
    }

    private void notifyUserInfoLoaded() {
        Set<LoginListener> listeners = this.loginListeners;
        Iterator<LoginListener> i$ = listeners.iterator();

        while(i$.hasNext()) {
            i$.next().onUserInfoLoaded();
        }
    }

    /**
     * If the activity has been garbage-collected, the response is dropped and no login listener
     * hears about it. Otherwise UserInfoUpdateTask runs on that activity's UI thread.
     */
    public void handleLoginResponse(String json, WeakReference weakActivity) {
        if(weakActivity != null) {
            Activity activity = (Activity)weakActivity.get();
            if(activity != null) {
                activity.runOnUiThread(new UserInfoUpdateTask(this, json, activity, weakActivity));
            }
        }
    }

    private void launchLogin(Activity activity, boolean fullMode, boolean animate, boolean multiMode, String statFlag) {
        // Clears the quick-login flag, tells listeners a login is starting and resets gameModel
        // before the intent is built.
        this.loginInProgress = false;
        this.notifyLoginStart();
        if(this.gameModel != null) {
            this.gameModel.reset();
        }

        // fullMode, which startLogin passes as showAll, picks the full login intent. Otherwise
        // statFlag is passed to createLoginIntentFrom.
        Intent intent = fullMode?LoginManager.createLoginIntent(activity, null, true, animate):LoginManager.createLoginIntentFrom(activity, null, statFlag);
        // UserInfoUpdateTask later negates resumeAfterLogin and passes it to
        // LoginManager.onLoginSuccess.
        this.resumeAfterLogin = multiMode;
        // attach points the shared LoginCallback at this activity before the login screen is
        // invoked.
        Matrix.invokeActivity(activity, intent, this.loginCallback.attach(activity));
    }

    final boolean isLoginInProgress() {
        return this.loginInProgress;
    }

    private void launchQuickLogin(Activity activity) {
        // A quick login sets the flag and clears resumeAfterLogin, so the later onLoginSuccess
        // call receives true.
        this.loginInProgress = true;
        this.resumeAfterLogin = false;
        Intent intent = LoginManager.createLoginIntentFrom(activity, null, "mpc_yxhezi_and_center_6");
        Matrix.invokeActivity(activity, intent, this.loginCallback.attach(activity));
    }

    final void logoutInternal() {
        // Emptying userQid makes the next successful user-info result count as a fresh login
        // rather than a change of user.
        this.userQid = "";
        LoginManager.clearLoginInfo(this.getApplicationContext());
        this.executeMatrixCall();
        this.notifyUserInfoLoaded();
    }

    protected void executeMatrixCall() {
        // Runs the default login intent through Matrix with no callback.
        Matrix.execute(this, LoginManager.createDefaultIntent(), null);
    }

    /**
     * True until a login sets it.
     */
    boolean resumeAfterLogin = true;

}
