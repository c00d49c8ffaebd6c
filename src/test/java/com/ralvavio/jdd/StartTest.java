package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsHomeTabWithDeviceAndServerPrice() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralvavio.jdd");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TextView money = activity.findViewById(R.id.money);
        waitFor(() -> money.getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.band)).getText().toString().startsWith("型号："));
        assertTrue(((TextView) activity.findViewById(R.id.rom)).getText().toString().startsWith("内存："));
        assertEquals("预估回收价：2000元", money.getText().toString());
    }
}
