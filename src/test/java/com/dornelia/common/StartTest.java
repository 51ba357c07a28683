/*
 * Robolectric test that the application object is a BaseApp and that starting MainActivity through
 * Harness resumes it, runs SDK init and login, and leaves UConfigs.state at 6. It also checks that
 * the init result is reported first and the login result later.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevio.rhsdk.bean.UConfigs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test so that results and state from an earlier test do not carry over.
        Harness.reset();
    }

    @Test
    public void appStartsAndTheSdkInitsAndLogsIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        ActivityController<MainActivity> controller = Harness.start();
        assertTrue(controller.get().isResumed());
        assertEquals(6, UConfigs.state);
        assertEquals("1 初始化成功", Harness.results().get(0));
        assertTrue(Harness.results().contains("4 登录成功"));
    }
}
