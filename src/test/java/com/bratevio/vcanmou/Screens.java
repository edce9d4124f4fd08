/*
 * Shared helpers built around settle, which runs Robolectric's paused main looper and watches the
 * JVM's other threads until the app is quiet. Most actions here end with it, so a test's next
 * assertion sees the app's final state. follow and followAll turn the start intents Robolectric
 * records into real activities run through their lifecycle, and returnTo carries a finished
 * child's result back. The remaining methods read screens: texts by id, a search by text, and
 * describe's one-line-per-text dump that tests search with contains.
 */
package com.bratevio.vcanmou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: run the main looper as Android would, follow the activities the app starts, read a screen. */
public final class Screens {

    /** How long settle() and waitFor() wait at most for the app's answer, in ms: a bound for a busy machine, not a figure. */
    private static final long BOUND = 120000;

    private Screens() {}

    /**
     * Runs the main looper until the app has nothing left to do: the looper has no message due and no other thread is at the
     * app's work (running its code or a library's that it called, a request waiting for its reply included, or just started).
     * A few looks in a row must agree, so that a worker that was handed a task is seen. At most BOUND, then it names the busy
     * threads.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + BOUND;
        // sleep(10) is the loop's step; three quiet looks in a row, about 30 ms, end it, and any
        // message run or busy thread sets the count back to 0.
        for (int calm = 0; calm < 3; sleep(10)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                calm = 0;
            } else if (busy() != null) {
                calm = 0;
            } else {
                calm++;
            }
            if (System.currentTimeMillis() > end) {
                // busy() is asked again for the message, so it may name no thread if the work
                // ended in between.
                throw new AssertionError("the app is still at work: " + busy());
            }
        }
    }

    /** A thread other than this one that is at the app's work, or null. */
    private static String busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            Thread thread = t.getKey();
            StackTraceElement[] stack = t.getValue();
            // Skipped: this thread, threads that have ended (their group is null), the JVM's own
            // threads in the system group, and the render thread.
            if (thread == Thread.currentThread() || thread.getThreadGroup() == null
                    || "system".equals(thread.getThreadGroup().getName()) || "RenderThread".equals(thread.getName())) {
                continue;
            }
            boolean running = thread.getState() == Thread.State.RUNNABLE;
            // A RUNNABLE thread with an empty stack has just started and counts as busy; one whose
            // top frame is native, as when blocked reading a socket, is judged by the class-name
            // test below instead.
            if (running && (stack.length == 0 || !stack[0].isNativeMethod())) {
                return thread.getName() + java.util.Arrays.toString(stack);
            }
            // Whatever its state, a thread with a frame from either package prefix on its stack is
            // busy, which covers a request parked while waiting for its reply.
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.bratevio.") || frame.getClassName().startsWith("com.nostra13.")) {
                    return thread.getName() + java.util.Arrays.toString(stack);
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after BOUND. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + BOUND;
        while (true) {
            // The condition is checked after each run of the looper, with 20 ms of real time
            // between looks so other threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    /** Taps the view with the id, as a user does, and lets the app settle. */
    public static void click(Activity activity, int id) {
        // performClick calls the listener directly, with no touch event or hit test, so a covered
        // or 0 px view is clicked all the same.
        activity.findViewById(id).performClick();
        settle();
    }

    /** Types text into the field with the id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        // The latest toast of the whole test, so after a step that shows none, an earlier step's
        // text is read.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The content of the latest popup window. */
    public static View popup() {
        // The latest popup is returned even after it has been dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the tile at position of the tool grid under root (the centre button's popup or the pin screen), and lets the
     *  app settle. */
    public static void tile(View root, int position) {
        ((AdapterView<?>) root.findViewById(R.id.custom_button_setting_gridview)).performItemClick(null, position, position);
        settle();
    }

    /** Opens the home screen's module at position through the centre button's tool grid, which must be showing, and lets the
     *  app settle. */
    public static void open(Activity home, int position) {
        // click runs settle, so the popup the button shows is already the latest when read.
        click(home, R.id.nav_all_tool);
        PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the centre button shows no tool grid", tools != null && tools.isShowing());
        tile(tools.getContentView(), position);
    }

    /** Delivers the result of child, which has finished, to parent, as Android does. */
    public static void returnTo(Activity parent, Activity child) {
        // Only a finished child has a result to hand over; the child's own intent is the one its
        // parent started, and the shadow uses it to find the request code.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Brings a screen back to the front, as when the user returns to it. */
    public static void resume(Activity a) {
        // Pause then resume, with no stop between, as when another window has covered part of the
        // screen.
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnResume(a);
        settle();
    }

    /** The text of the view with the id on the screen. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the view with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The TextView under root that shows text, or null. */
    public static TextView find(View root, String text) {
        // Depth first in child order, exact match, first found wins; unlike dump, views that are
        // not visible are searched too.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts, as Android does, the activity that `from` last asked for; null when it asked for none. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call follows one start;
        // starts made through the application context land on the application's queue, which is
        // checked second.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        try {
            // Only explicit intents work here: the component's class name is loaded and must be an
            // Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on so the new activity reads the same extras, and setup runs it
            // up to resumed before settle.
            Activity started = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows, one after the other, the activities the app asks for from `from` on; returns the last one. */
    public static Activity followAll(Activity from) {
        // Each follow asks the screen just started, so a chain A to B to C ends at C; with no
        // start at all, from itself is returned.
        for (Activity next = follow(from); next != null; next = follow(from)) {
            from = next;
        }
        return from;
    }

    /** The activity's name and the texts it shows, one per line. */
    public static String describe(Activity activity) {
        // Each text is indented two spaces on its own line, so a test can match a label and the
        // text below it as "a\n  b".
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        dump(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            // The page is shown counting from 1: current item 1 of 3 reads "[page 2 of 3]".
            out.append("  [page ").append(((ViewPager) view).getCurrentItem() + 1).append(" of ")
                    .append(((ViewPager) view).getAdapter().getCount()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Setting the interrupt flag again keeps the interruption visible to code that checks
            // it later.
            Thread.currentThread().interrupt();
        }
    }
}
