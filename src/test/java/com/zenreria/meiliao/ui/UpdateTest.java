/*
 * Checks software updates against the test server's version fields. newVersion makes the server
 * offer 2.0 with code 2, either optional or forced. The startup test lets the welcome screen start
 * MainActivity with its queued services, then waits for the update alert. It checks the Ver sent
 * to SoftVersion and the notes, and that accepting the update saves the server's apk bytes to a
 * file offered for install. The on-request test presses AboutUs's check button three times: with
 * no newer version, with an optional one that is cancelled, and with a forced one.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.ui.setting.AboutUsActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: the service's version check and the update receiver. The forced dialog is never dismissed (that exits). */
public class UpdateTest extends StartTestCase {

    private void newVersion(boolean forced) {
        server.state.versionName = "2.0";
        server.state.versionForced = forced;
        server.state.versionCode = 2;
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startupCheckOffersUpdateThatDownloadsAndInstalls() throws Exception {
        signIn("13900000061", "abc123");
        newVersion(false);
        server.state.versionNotes = "<b>通话更清晰</b>";
        server.state.apk = new byte[20000];
        server.state.apk[0] = 'P';
        MainActivity main = start(MainActivity.class, welcome());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Finds the first request whose r ends in /SoftVersion; the app reports its own version as
        // "1.0".
        assertEquals("1.0", server.state.requests.stream()
                .filter(r -> r.get("r").endsWith("/SoftVersion")).findFirst().get().get("Ver"));
        assertEquals("检测到新版本，请问是否更新？继续使用老版本可能会给您造成不便。", alertMessage());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The HTML notes are shown without their tags.
        assertEquals("通话更清晰", ((TextView) alert.findViewById(R.id.et_updatelist)).getText().toString());
        // The new-version badge on the main screen also becomes visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_newversion).getVisibility());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 更新
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file's bytes must equal the apk the server served.
        assertArrayEquals(server.state.apk, Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void checkOnRequestAnswersNoneOptionalOrForced() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        click(about, R.id.btn_checkversion);
        assertEquals("您使用的已经是最新版本！", awaitDialog());

        newVersion(false);
        click(about, R.id.btn_checkversion);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 取消
        settle(50);
        // Cancelling the optional update starts no sync, so LehuInitService.syncCount stays 0.
        assertEquals(0, LehuInitService.syncCount);

        newVersion(true);
        click(about, R.id.btn_checkversion);
        // Waits for an alert other than the cancelled optional one, so the forced dialog is not
        // confused with it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
        assertEquals("您现在使用的不是最新版本， 但是您需更新才继续能使用该软件，请您更新！", alertMessage());
    }
}
