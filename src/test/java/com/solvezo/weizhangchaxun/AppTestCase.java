/*
 * Base class of the Robolectric tests: before each test TestHost is reset and then its server is
 * started, and after each test TestHost.settle runs.
 */
package com.solvezo.weizhangchaxun;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the app under Robolectric, against the replacement server: each test starts on a
 * fresh app and lets its background tasks finish before the next one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startApp() throws Exception {
        TestHost.reset();
        TestHost.startServer();
    }

    @After
    public void settleApp() throws Exception {
        TestHost.settle();
    }
}
