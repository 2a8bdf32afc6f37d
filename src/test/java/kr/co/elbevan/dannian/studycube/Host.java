/*
 * Drives activities under Robolectric the way the system would, keeping them on a stack of
 * screens. Each step first idles the main looper. It then either opens the activity the top screen
 * started, pausing the caller, or, when the top screen is finishing, pops it, delivers its result
 * to the screen below and resumes that screen. Stack changes happen only inside until and run,
 * which call step every 20 ms of wall time. leave, comeBack, click and type act at once on
 * whatever screen is on top.
 */
package kr.co.elbevan.dannian.studycube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part under Robolectric: starts the activities the app starts, hands finished
 * activities' results back to their callers, and runs the main looper (where server answers come).
 */
public class Host {
    /**
     * One stack entry: the controller, the request code the screen was started with (-1 for
     * launch, so no result is ever sent back from it), and the intent that started it, which is
     * handed back as the request intent with its result.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /**
     * The head is the top: push and peek work on it, so top() is the most recently opened screen
     * still open.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, resume and visible, so the returned activity is already
        // resumed and laid out.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        stack.push(new Screen(controller, -1, intent));
        return controller.get();
    }

    public Activity top() {
        // Null before the first launch; an until that times out then prints "null" in its message.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Runs the app until the condition holds, failing after 30 s. */
    public void until(BooleanSupplier condition) throws Exception {
        // The deadline uses wall time, not Robolectric's clock, so advancing the clock in click
        // never shortens it.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            step();
            // A slow step (a busy machine) may have brought the condition about: look before failing.
            assertTrue("timed out on " + top(), condition.getAsBoolean() || System.currentTimeMillis() < end);
            // The real sleep gives work on other threads time to move on before the looper is
            // idled again.
            Thread.sleep(20);
        }
    }

    /** Runs the app for the given time. */
    public void run(long millis) throws Exception {
        // Never fails; at 20 ms a step plus the step's own time, 5000 ms gives at most about 250
        // steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            Thread.sleep(20);
        }
    }

    /** Until the top screen is of the given class. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> activityClass) throws Exception {
        until(() -> activityClass.isInstance(top()));
        // top() is read again with no step in between, so it is the same screen the condition just
        // matched.
        return (T) top();
    }

    private void step() throws Exception {
        // Idling first lets calls posted from callbacks, such as a start or a finish, land before
        // the stack is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Screen screen = stack.peek();
        if (screen == null) {
            return;
        }
        ShadowActivity shadow = shadowOf(screen.controller.get());
        // Intents for other apps (dialer, store, permission requests) have no host here and stay unanswered.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Only intents naming a component are opened; one started activity is taken per step, so
        // several starts are opened over several steps.
        if (started != null && started.intent.getComponent() != null) {
            // The class is loaded by its name, so it must be on the test classpath and extend
            // Activity, or the step throws.
            Class<? extends Activity> next = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen.controller.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(next, started.intent).setup();
            stack.push(new Screen(controller, started.requestCode, started.intent));
            // One change per step: a new screen that finishes at once is handled on the next step.
            return;
        }
        // The bottom screen is never popped, so a finishing root stays on top.
        if (screen.controller.get().isFinishing() && stack.size() > 1) {
            stack.pop();
            Activity caller = top();
            // Negative request codes get no delivery.
            if (screen.requestCode >= 0) {
                shadowOf(caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            screen.controller.pause().stop().destroy();
            // The caller was only paused when the child opened, so resuming it is enough.
            stack.peek().controller.resume();
        }
    }

    /** The home button: the top screen pauses and stops, its state saved. */
    public void leave() {
        // The Bundle is thrown away; only the lifecycle calls matter.
        stack.peek().controller.pause().stop().saveInstanceState(new Bundle());
    }

    /** Back from the home screen: the top screen starts and resumes again. */
    public void comeBack() {
        // Pairs with leave: restart on a screen that was never stopped runs out of order.
        stack.peek().controller.restart().resume();
    }

    /** Taps a view of the top screen (a second later than the last tap: the app drops double taps). */
    public void click(int id) {
        // Two seconds of Robolectric's clock, well over the app's one-second gap, so back-to-back
        // clicks always pass the double-tap check.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        top().findViewById(id).performClick();
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    public void type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
    }

    /** The texts a person sees on an activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Starting at the decor view includes everything in the window, not just the content view.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree; a visible view is counted even when it is clipped
        // or scrolled away.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; order is depth-first, with each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
