/*
 * Login task: execute() hands the owner's activity, intent and account info to TaskLauncher with a
 * LoginResultHandler as the callback, and onFinish() removes the task from owner.tasks.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * 
 * 登录请求任务
 */
final class LoginRequest extends TimedLoginTask {

	/**
	 * 流程的处理类
	 */
	final FlowController owner;
	
	private ResultParser loginCallback;
	private ResultParser authCallback;
	private ResultParser userAuthCallback;

	public LoginRequest(final FlowController owner, final SdkSettings settings, final LoginNotifier resultListener) {
		// Passes -1 as the first argument, where TimedLoginRequest passes the current time.
		super(-1, settings, resultListener);
		loginCallback = new LoginResultHandler(this);
		authCallback = new AuthResultHandler(this);
		userAuthCallback = new UserAuthResultHandler(this);
		this.owner = owner;
	}

	@Override
	public final void execute() {
		TaskLauncher.launchTask(owner.activity, owner.intent, accountInfo, loginCallback);
	}
	
	@Override
	protected final void onFinish() {
		owner.tasks.remove(this);
	}
}
