/*
 * Drives SelectExerciseActivity under Robolectric: helpers start it, tap rows, read texts and
 * press back, and the tests check the body-part menu, the exercise list it fills, the detail
 * screen, the back-key sequence and the update prompt.
 */
package com.evtefen.fitnesscoach.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.domob.android.update.UpdateChecker;

import com.evtefen.fitnesscoach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectExerciseActivityTest {

    /**
     * setup runs create, start and resume, so work the activity begins at launch, such as the
     * update check, has run by the time it returns.
     */
    private static SelectExerciseActivity start() {
        return Robolectric.buildActivity(SelectExerciseActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int listId, int position) {
        ListView lv = a.findViewById(listId);
        // Child index equals position only while the list is unscrolled; idling then runs what the
        // tap posted to the main thread.
        lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String firstExercise(Activity a) {
        ListView lv = a.findViewById(R.id.lv_sm_above);
        // Row 0 is built straight from the adapter, so the check needs no layout pass.
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_sport_name)).getText().toString();
    }

    private static void back(Activity a) {
        // Down and up both go, as a real key press sends them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void menuChoiceFillsListAndTitleAndIsKept() {
        SelectExerciseActivity a = start();
        assertEquals(7, ((ListView) a.findViewById(R.id.lv_sm_menu)).getAdapter().getCount());
        click(a, R.id.lv_sm_menu, 1);
        assertEquals("胸部", text(a, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.lv_sm_menu).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv_sm_above).getVisibility());
        assertEquals("俯卧撑", firstExercise(a));
        click(a, R.id.lv_sm_menu, 6);
        assertEquals("腿部", text(a, R.id.tv_title));
        assertEquals("深蹲", firstExercise(a));
        // A new activity still shows the leg list, so the last menu choice outlives the activity.
        assertEquals("深蹲", firstExercise(start()));
    }

    @Test
    public void exerciseOpensDetailWithNameVideoAndSteps() {
        SelectExerciseActivity a = start();
        click(a, R.id.lv_sm_menu, 3);
        click(a, R.id.lv_sm_above, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The second exercise under menu row 3 is expected to carry id 31.
        assertEquals(31, intent.getIntExtra("id", 0));
        Activity d = Robolectric.buildActivity(ExerciseDetailActivity.class, intent).setup().get();
        assertEquals("哑铃划船", text(d, R.id.tv_title));
        // The video is matched by the raw resource id ending its URI.
        assertTrue(shadowOf((VideoView) d.findViewById(R.id.vv_detail)).getVideoURIString().endsWith("/" + R.raw.ex_bj_2));
        assertTrue(text(d, R.id.tv_detail_steps).startsWith("1. 单手单膝撑凳"));
    }

    @Test
    public void backOpensMenuThenTwoBacksClose() {
        SelectExerciseActivity a = start();
        click(a, R.id.lv_sm_menu, 2);
        back(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv_sm_menu).getVisibility());
        // From a list, one back returns to the menu; on the menu the first back only warns with a
        // toast and a second finishes.
        back(a);
        assertEquals("再来一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    /** This test's update service: a newer version is at UPDATE. */
    @Implements(UpdateChecker.class)
    public static class ShadowUpdateChecker {
        static final String UPDATE = "http://update.example/fitnesscoach-2.apk";

        @Implementation
        protected static void check(String packageName, int versionCode, UpdateChecker.Listener listener) {
            // Answers at once with UPDATE in place of a real check.
            listener.onResult(UPDATE);
        }
    }

    /**
     * The shadow applies to this test alone.
     */
    @Test
    @Config(shadows = ShadowUpdateChecker.class)
    public void updateCheckAtStartOffersTheNewVersion() {
        SelectExerciseActivity a = start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
        // Accepting should open UPDATE with a view intent, as the next assertions check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ShadowUpdateChecker.UPDATE, open.getDataString());
    }
}
