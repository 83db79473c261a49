package com.sellaren.nipponcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: acts on screens as a user would and reads what they show. */
final class Screens {

    /**
     * An editor on the app's settings. It also records this version, as the app does on its first
     * start, so that MainActivity does not clear what a test sets.
     */
    static SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("VERSION_CODE", BuildConfig.VERSION_CODE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the visible text views below root, in drawing order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) texts.add(view.getText().toString());
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible views of a type below root. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    static TextView textView(View root, String text) {
        for (TextView view : views(root, TextView.class)) if (view.getText().toString().equals(text)) return view;
        throw new AssertionError("no view shows " + text + " in " + texts(root));
    }

    /** A quick swipe from the middle of the screen by dx, dy pixels. */
    static void flick(Activity activity, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = 160, y = 240;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        alert().getButton(button).performClick();
        idle();
    }

    /** Taps the row of the latest list dialog that shows text. */
    static void choose(String text) {
        AlertDialog dialog = alert();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (dialog.getListView().getAdapter().getItem(i).toString().equals(text)) {
                dialog.getListView().performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Sets the latest date picker dialog (month 1 to 12) and presses its OK button. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The intent of the screen that follow started, which returnTo answers. */
    static Intent started;

    /** Runs the screen that from started next. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void returnTo(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
