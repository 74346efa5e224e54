/*
 * Follows a fresh install's start path. The package's launch intent must target WelcomeActivity,
 * and starting the welcome screen with that intent must open GuideActivity. The guide then shows
 * both its login and one-key-register buttons.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;

import org.junit.Test;

public class LauncherTest extends AppTestCase {

    @Test
    public void newInstallGoesFromWelcomeToGuide() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        start(WelcomeActivity.class, launch);
        Intent next = nextActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, next);
        // Both buttons are VISIBLE here, unlike the guide started from AboutUs in GuideTest.
        assertTrue(guide.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
        assertTrue(guide.findViewById(R.id.btn_onekey_reg).getVisibility() == View.VISIBLE);
    }
}
