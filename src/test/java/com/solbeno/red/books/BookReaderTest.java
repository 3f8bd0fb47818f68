/*
 * Follows a reading session on book n2. Chapter 1 opens from the details screen, and the next
 * button delivers chapter 2 to the same reader through newIntent. A tap on btn_chapter_last then
 * starts a recommendation flow: a RecommendDialog for "The Glass Forest", then a ProgressDialog.
 * Each tap on the ProgressDialog plays one reward video and records it with an addRecord request.
 * After five videos, a LoadingDialog names the book, the reader sets exitOnBack, and book n1's
 * details open. A second tap on btn_chapter_last then finishes the reader.
 */
package com.solbeno.red.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.appinfo.UriRouter;
import app.book.dialog.LoadingDialog;
import app.book.dialog.ProgressDialog;
import app.book.dialog.RecommendDialog;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.books.activity.BookDetailsActivity;
import com.solbeno.red.books.activity.BookTextActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookReaderTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void readerShowsTheTextGoesOnAndOnBackOffersTheRecommendationVideosAndProgress() {
        BooksHost.start();
        BooksHost.becomeVip();
        UriRouter.openUri("lsbooks://jump?type=6&content=%7B%22id%22%3A%22n2%22%7D");
        BookDetailsActivity details = BooksHost.follow(BookDetailsActivity.class, 10000).get();
        assertTrue(Launcher.waitFor(() -> details.chaptersAdapter != null, 10000));
        // The 300 ms pause lets the chapter list settle before its first row is clicked.
        Launcher.waitFor(() -> false, 300);
        ((RecyclerView) details.findViewById(R.id.details_chapters_content)).getChildAt(0).performClick();
        ActivityController<BookTextActivity> controller = BooksHost.follow(BookTextActivity.class, 10000);
        BookTextActivity reader = controller.get();
        assertEquals("Chapter 1", title(reader));

        reader.findViewById(R.id.btn_chapter_next).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the reader intent so it can be handed to
        // newIntent.
        assertTrue(Launcher.waitFor(() -> (next[0] = BooksHost.nextStarted(BookTextActivity.class)) != null, 10000));
        controller.newIntent(next[0]); // singleTop: the running reader gets the next chapter
        assertEquals("Chapter 2", title(reader));
        assertTrue(((TextView) reader.findViewById(R.id.book_text_content)).getText().toString()
                .startsWith("Letters to Spring, chapter 2."));
        // Index 1 is the second next_chapter request, the one for chapter n2-2, with type "2".
        Map<String, String> request = StubServer.requests("cartoon/next_chapter").get(1);
        assertEquals("n2-2", request.get("chapter_id"));
        assertEquals("2", request.get("type"));

        reader.findViewById(R.id.btn_chapter_last).performClick();
        Dialog recommend = Launcher.showing();
        assertTrue(recommend instanceof RecommendDialog);
        assertTrue(Launcher.texts(recommend.getWindow().getDecorView()).contains("The Glass Forest"));
        recommend.findViewById(R.id.dialog_start).performClick();
        Launcher.playReward();
        assertTrue(Launcher.waitFor(() -> Launcher.showing() instanceof ProgressDialog, 10000));
        Dialog progress = Launcher.showing();
        // One video out of the five that fill the progress shows as 20.0%.
        assertTrue(Launcher.texts(progress.getWindow().getDecorView()).contains("20.0%"));
        assertEquals("4", StubServer.requests("cartoon/addRecord").get(0).get("ad_type"));

        // Videos 2 through 5 bring the total to five, and each must add exactly one addRecord
        // request.
        for (int videos = 2; videos <= 5; videos++) {
            progress.findViewById(R.id.dialog_submit).performClick();
            Launcher.playReward();
            // The loop counter is copied to an effectively final local so the lambda can capture
            // it.
            int sent = videos;
            assertTrue(Launcher.waitFor(() -> StubServer.requests("cartoon/addRecord").size() == sent, 10000));
        }
        // Full progress: the loading dialog shows the recommended book, then its link opens its details.
        assertTrue(Launcher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog, 10000));
        // The loading dialog shows the recommended book's title in square brackets.
        assertTrue(Launcher.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[The Glass Forest]"));
        assertTrue(reader.exitOnBack);
        BookDetailsActivity recommended = BooksHost.follow(BookDetailsActivity.class, 10000).get();
        assertNotNull(recommended);
        // The recommendation opens book n1's details, not the book being read.
        assertEquals("n1", recommended.bookId);
        reader.findViewById(R.id.btn_chapter_last).performClick();
        // With exitOnBack set, the same button that first offered the recommendation now finishes
        // the reader.
        assertTrue(reader.isFinishing());
    }

    private static String title(BookTextActivity reader) {
        return ((TextView) reader.findViewById(R.id.book_text_title)).getText().toString();
    }
}
