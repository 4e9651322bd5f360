/*
 * Click handler that toggles the layout's experience option, passes the new state to an optional
 * ToggleCallback and saves it through PreferenceStore.setUserExperience. The constructor sets that
 * callback to null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

public final class RegisterToggleClickListener implements View.OnClickListener {
    final RegisterMainLayout mainLayout;
    final ToggleCallback callback;

    public RegisterToggleClickListener(RegisterMainLayout mainLayout) {
        this.mainLayout = mainLayout;
        callback = null;
    }

    @Override
    public final void onClick(View v) {
        boolean isSelected = RegisterMainLayout.getExperienceOption(mainLayout).toggle();
        if (callback != null) {
            callback.onToggle(isSelected);
        }
        PreferenceStore.setUserExperience(RegisterMainLayout.getAppContext(mainLayout), isSelected);
    }
}
