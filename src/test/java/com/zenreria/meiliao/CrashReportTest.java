/*
 * Drives the app's crash handler with a real worker thread that throws, then checks the debug file
 * on external storage, the single report on the test server, and that the process was killed.
 */
package com.zenreria.meiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import com.zenreria.meiliao.stub.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** Job 9: an uncaught exception is written to the debug file and reported to the server. */
public class CrashReportTest extends AppTestCase {

    @Test
    public void uncaughtExceptionIsWrittenAndReported() throws Exception {
        // AppTestCase clears the default handler before each test, so the crash handler must be
        // installed here for the worker's exception to reach it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(app));
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom at work");
        });
        worker.start();
        worker.join();
        // Polls up to 50 rounds of 100 ms, about 5 s, until the kill is recorded, so the file and
        // the report are checked only after the handler has finished.
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            settle(100);
        }
        String written = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "zenreria_debug_meiliao.txt").toPath()), "UTF-8");
        assertTrue(written.startsWith("time:"));
        assertTrue(written.contains("java.lang.IllegalStateException: boom at work"));
        assertTrue(written.contains("MODEL=robolectric"));

        assertEquals(1, server.state.debugReports.size());
        String[] report = server.state.debugReports.get(0);
        // Report fields in order are Host.LINE1, the type "log", then the text holding the
        // exception.
        assertEquals(Host.LINE1, report[0]);
        assertEquals("log", report[1]);
        assertTrue(report[2].contains("java.lang.IllegalStateException: boom at work"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void processEndsWhenTheReportCannotBeWritten() throws Exception {
        // a folder stands where the debug file goes
        assertTrue(new File(Environment.getExternalStorageDirectory(), "zenreria_debug_meiliao.txt").mkdirs());
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(app));
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom at work");
        });
        worker.start();
        worker.join();
        // No polling here: the kill is expected by the time the worker thread has ended.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
