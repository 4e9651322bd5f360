/*
 * Login task like LoginRequest but created with the current time and launched through
 * launchTaskWithListener with the owner's handler and a LoginResultHandler2; onFinish() removes it
 * from owner.tasks.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * 
 * 登录请求任务
 */
final class TimedLoginRequest extends TimedLoginTask {

	/**
	 * 流程的处理类
	 */
	final FlowController owner;
	
	private ResultCallback2 callback;

	public TimedLoginRequest(final FlowController owner, final SdkSettings settings, final LoginNotifier resultListener) {
		super(System.currentTimeMillis(), settings, resultListener);
		callback = new LoginResultHandler2(this);
		this.owner = owner;
	}

	@Override
	public final void execute() {
		TaskLauncher.launchTaskWithListener(owner.activity, owner.intent, accountInfo, owner.handler, callback);
	}
	
	@Override
	protected final void onFinish() {
		owner.tasks.remove(this);
	}
}
