package com.qihoo.gamehome.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {stubs.host.RealTabHost.class, stubs.host.RealTabActivity.class, stubs.host.RealActivityGroup.class, stubs.host.RealTabSpec.class, stubs.host.NoSdkSandbox.class, stubs.host.RealParentActivity.class})
public class MainActivityTest {
    public static class DbgMain extends MainActivity {
        @Override public void setContentView(int id) { new Throwable("SCV " + Integer.toHexString(id)).printStackTrace(System.out); super.setContentView(id); }
        @Override public void onContentChanged() { System.out.println("OCC " + findViewById(android.R.id.tabhost)); super.onContentChanged(); }
    }
    @Before
    public void setUp() {
        stubs.StubServer.ensureStarted();
    }

    @Test
    public void startsFromLauncher() throws Exception {
        android.view.View v = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(com.qihoo.gamecenter.R.layout.activity_main, null);
        System.out.println("INFL " + v + " id=" + Integer.toHexString(v.getId()) + " tabhost=" + Integer.toHexString(android.R.id.tabhost));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.qihoo.gamecenter");
        MainActivity main = Robolectric.buildActivity(DbgMain.class, launch).setup().get();
        System.out.println("TAB " + main.getTabHost().getCurrentTab() + " " + main.getCurrentActivity());
        assertEquals(2, main.getTabHost().getCurrentTab());
    }
}
