/*
 * Walks the "more" screen of book n2 from locked to opened: reward videos unlock it, then the
 * partner app it offers is downloaded, installed and launched. setUp also prepares DownloadHost,
 * which the test later uses to run the download services. Here two videos are needed. After the
 * first, the UnlockDialog stays open with unlockState "0", and StubServer records a count of 1
 * under "2:n2". After the second, the dialog closes with state "1". Each later step goes through
 * confirm, and the downloadText label moves from lookLabel through nowLabel, installLabel and
 * openLabel.
 */
package com.solbeno.red.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.appinfo.UriRouter;
import app.book.dialog.UnlockDialog;
import app.download.manager.DownloadHost;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.books.activity.BookDetailsActivity;
import com.solbeno.red.books.activity.BookMoreActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookMoreTest {

    @Before
    public void setUp() {
        Launcher.serve();
        DownloadHost.prepare();
    }

    @Test
    public void videosUpToTheConfigNumberUnlockThenThePartnerAppIsDownloadedInstalledAndOpened() {
        BooksHost.start();
        BooksHost.becomeVip();
        UriRouter.openUri("lsbooks://jump?type=6&content=%7B%22id%22%3A%22n2%22%7D");
        BookDetailsActivity details = BooksHost.follow(BookDetailsActivity.class, 10000).get();
        assertTrue(Launcher.waitFor(() -> details.chaptersAdapter != null, 10000));
        details.findViewById(R.id.book_btn_more).performClick();
        BookMoreActivity more = BooksHost.follow(BookMoreActivity.class, 10000).get();
        List<String> texts = Launcher.texts(more.getWindow().getDecorView());
        assertTrue(texts.contains("Letters to Spring"));
        assertTrue(texts.contains("Letters to Spring: a short placeholder synopsis for the stand-in server."));
        assertEquals(BookMoreActivity.lookLabel, text(more));

        more.findViewById(R.id.book_unlock).performClick();
        assertTrue(Launcher.waitFor(() -> Launcher.showing() instanceof UnlockDialog, 10000));
        Dialog unlock = Launcher.showing();
        // tap waits for the dialog's request to come back before clicking, since an early click is
        // ignored.
        tap(unlock);
        Launcher.playReward();
        assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/add_video_num").size() == 1, 10000));
        // A 500 ms pause gives the dialog time to close if it were going to, so the isShowing
        // check is meaningful.
        Launcher.waitFor(() -> false, 500);
        assertTrue(unlock.isShowing());
        assertEquals("0", more.unlockState);
        assertEquals(Collections.singletonMap("2:n2", 1), StubServer.user(StubServer.userIds().get(0)).get("unlock_videos"));

        tap(unlock);
        Launcher.playReward();
        assertTrue(Launcher.waitFor(() -> !unlock.isShowing(), 10000));
        assertEquals("1", more.unlockState);
        // The second add_video_num request also carries book id n2.
        Map<String, String> counted = StubServer.requests("cartoon/add_video_num").get(1);
        assertEquals("n2", counted.get("id"));
        assertEquals(BookMoreActivity.nowLabel, text(more));

        // Confirming on nowLabel starts the download of the partner app.
        confirm(more);
        Intent[] installer = new Intent[1];
        // Each poll first calls DownloadHost.startServices; only when that returns false does it
        // look for an ACTION_VIEW intent, storing it in installer[0] through the assignment inside
        // the condition.
        assertTrue(Launcher.waitFor(() -> DownloadHost.startServices()
                || (installer[0] = viewIntent()) != null, 20000));
        // The apk MIME type shows that the started view intent is the package installer.
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals(BookMoreActivity.installLabel, text(more));

        // Once the package is installed, the label switches to openLabel without any further tap.
        Launcher.install("com.example.partner1");
        assertEquals(BookMoreActivity.openLabel, text(more));
        confirm(more);
        Intent open = Launcher.app().getPackageManager().getLaunchIntentForPackage("com.example.partner1");
        Intent started = shadowOf(Launcher.app()).getNextStartedActivity();
        assertNotNull(started);
        // The started intent and the launch intent from the package manager are compared by
        // component.
        assertEquals(open.getComponent(), started.getComponent());
        // Opening the partner app leaves the more screen running.
        assertFalse(more.isFinishing());
    }

    /** Taps the dialog's button once its request has come back (a tap during the request is ignored). */
    private static void tap(Dialog unlock) {
        TextView button = unlock.findViewById(R.id.dialog_book_unlock);
        // The button shows vipRequestText while its request is in flight; the wait ends when the
        // text changes.
        assertTrue(Launcher.waitFor(() -> !UnlockDialog.vipRequestText.equals(button.getText().toString()), 10000));
        button.performClick();
    }

    /** Taps the button and answers yes in the confirmation. */
    private static void confirm(BookMoreActivity more) {
        more.findViewById(R.id.book_unlock).performClick();
        // The confirmation must already be showing right after the click, with no wait in between.
        assertTrue(Launcher.showing() instanceof AlertDialog);
        ((AlertDialog) Launcher.showing()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A 300 ms pause lets the work started by the positive button begin.
        Launcher.waitFor(() -> false, 300);
    }

    private static Intent viewIntent() {
        Intent intent;
        // The loop drains the started-activity queue, dropping intents that are not ACTION_VIEW.
        while ((intent = shadowOf(Launcher.app()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }

    private static String text(BookMoreActivity more) {
        return more.downloadText.getText().toString();
    }
}
