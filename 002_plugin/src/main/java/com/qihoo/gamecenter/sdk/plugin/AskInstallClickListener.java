/*
 * Handles clicks in the install prompt dialog, reading and writing its state through static
 * accessors on AskInstallDialog. Toggling the checkbox saves the choice and swaps the checkbox
 * image. Confirm copies a bundled package archive into the app's private "apks" directory and
 * opens the system installer on it. Cancel calls the update cancel listener once and then clears
 * it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.AskInstallDialog;

import java.io.File;

/**
 * 选择按钮Listener
 */
public final class AskInstallClickListener implements View.OnClickListener {
	/**
	 * Dialog whose views are compared by identity against the clicked view.
	 */
	final AskInstallDialog dialog;

	public AskInstallClickListener(AskInstallDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		// Dispatch is by view identity, so a view that matches none of the three controls does
		// nothing.
		if (AskInstallDialog.getCheckBoxView(dialog) == v) {
			AskInstallDialog.setChecked(dialog,
					!AskInstallDialog.isChecked(dialog));
			// The choice is saved right after the flip, so the stored value matches the new
			// checked state.
			AskInstallDialog.saveInstallChoice(dialog);

			// Mdpi screens take images from the "Mdpi/" folder; other screens take images with the
			// same names from the root.
			if (PluginUtils.isMdpi(AskInstallDialog.getActivity(dialog))) {
				if (AskInstallDialog.isChecked(dialog)) {
					AskInstallDialog.getResourceHelper(dialog).setBackgroundFromRes(
							AskInstallDialog.getCheckBoxView(dialog),
							"Mdpi/box_off.png",
							AskInstallDialog.getVersion(dialog));
				} else {
					AskInstallDialog.getResourceHelper(dialog).setBackgroundFromRes(
							AskInstallDialog.getCheckBoxView(dialog),
							"Mdpi/box_on.png",
							AskInstallDialog.getVersion(dialog));
				}
			} else {
				if (AskInstallDialog.isChecked(dialog)) {
					AskInstallDialog.getResourceHelper(dialog).setBackgroundFromRes(
							AskInstallDialog.getCheckBoxView(dialog),
							"box_off.png",
							AskInstallDialog.getVersion(dialog));
				} else {
					AskInstallDialog.getResourceHelper(dialog).setBackgroundFromRes(
							AskInstallDialog.getCheckBoxView(dialog),
							"box_on.png",
							AskInstallDialog.getVersion(dialog));
				}
			}
		} else if (AskInstallDialog.getConfirmButton(dialog) == v) {
			AskInstallDialog.markConfirmed(dialog);

			InstallTask task = AskInstallDialog.getInstallTask(dialog);
			boolean isUpdate = AskInstallDialog.isUpdate(dialog);
			// Locking on the shared install task keeps this install step from running alongside
			// other code that synchronizes on the same task.
			synchronized (task) {
				final boolean exists = PackageUtils
						.isAccountCenterInstalled(task.context);
				File dataPath = task.context.getDir("apks",
						Context.MODE_PRIVATE);

				final String path = dataPath.getAbsolutePath() + File.separator
						+ "ac_temp.apk";
				final File temp = new File(path);
				// Any temp file left from an earlier run is deleted first, so the installer never
				// opens a stale archive.
				temp.delete();

				// Extraction happens only when the account center is not installed, or when the
				// dialog was opened for an update.
				if (!exists || isUpdate) {
					if (InstallTask.extractAsset(task.context,
							"360AccountCenter.apk", path)) {
						Context context = task.context;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK is required because the task's context is not necessarily an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.parse("file://" + path),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					} else {
						Context context = task.context;
						String message = task.message;
						// If extraction fails, a toast is shown instead of the installer.
						ToastBroadcaster
								.showToast(
										context,
										StringTable
												.getString(StringIds.install_failed_cos_io));
					}
				}
			}
			Logger.trace();
		} else if (AskInstallDialog.getCancelButton(dialog) == v) {
			AskInstallDialog.markConfirmed(dialog);

			// The listener fires once and is then cleared, so a second cancel click does not call
			// it again.
			if (AskInstallDialog.getUpdateCancelListener(dialog) != null) {
				AskInstallDialog.getUpdateCancelListener(dialog).onCancel();
				AskInstallDialog.clearUpdateCancelListener(dialog);
			}
			Logger.trace();
		}
	}
}
