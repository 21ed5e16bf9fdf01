// The host's part (Robolectric is the phone): starts the app's activities as Android would, clicks and types
// by view id name, and reads what the screen shows. Used by the start command's Driver and by the tests.
package com.gartadex.stub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();
    private final java.util.Set<Object> handled = new java.util.HashSet<>();

    public Phone() {
        StubServer.start();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the launcher or another app would, then lets the app settle. */
    public Phone launch(Intent intent) {
        start(intent);
        return settle();
    }

    public Phone launch(Class<? extends Activity> cls) {
        return launch(new Intent(app(), cls));
    }

    private void start(Intent intent) {
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass(intent), intent);
        stack.add(controller);
        controller.setup();
    }

    /** The system recreates the top activity with its saved state, as after a rotation. */
    public Phone recreate() {
        top().recreate();
        return settle();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main thread and follows started and finished activities until nothing happens for a while. */
    public Phone settle() {
        return settle(2500);
    }

    public Phone settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        long clock = quietSince;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // the phone's clock runs with real time, so delayed work on the main thread comes due
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - clock));
            clock = now;
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                busy = true;
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    start(next);
                } else {
                    // Activities of other apps are only recorded here and never started, unlike
                    // Android, which would open them.
                    outside.add(next);
                }
            }
            boolean topFinished = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    topFinished |= i == stack.size() - 1;
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    gone.pause().stop().destroy();
                    busy = true;
                }
            }
            if (topFinished && !stack.isEmpty()) {
                // Unlike Android, a result set by the finished activity is not delivered to the
                // activity resumed here.
                top().restart().start().resume();
            }
            busy |= grantRequestedPermissions();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** The person taps "allow" on the system's permission dialog. */
    private boolean grantRequestedPermissions() {
        if (stack.isEmpty()) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null || !handled.add(request)) {
            return false;
        }
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        // All zeros means every permission is granted, since PERMISSION_GRANTED is 0. Unlike
        // Android, no dialog is shown and nothing can be denied.
        int[] results = new int[request.requestedPermissions.length];
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity().getWindow().getDecorView();
    }

    /** The view with that id name; "name#n" is the n-th such view (0 first). */
    public <T extends View> T view(String idName) {
        int hash = idName.indexOf('#');
        int nth = hash < 0 ? 0 : Integer.parseInt(idName.substring(hash + 1));
        int id = app().getResources().getIdentifier(hash < 0 ? idName : idName.substring(0, hash), "id", app().getPackageName());
        List<View> all = new ArrayList<>();
        find(root(), id, all);
        if (all.size() <= nth) {
            find(activity().getWindow().getDecorView(), id, all);
        }
        View found = all.size() > nth ? all.get(nth) : null;
        if (found == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity());
        }
        @SuppressWarnings("unchecked") T view = (T) found;
        return view;
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** A step: a view id name to tap (a tap on a view without a listener reaches its clickable parent), or id=text to type into a field. */
    public Phone step(String step) {
        if (step.startsWith("pick:")) {
            return pick(step.substring(5));
        }
        int eq = step.indexOf('=');
        if (eq > 0) {
            ((EditText) view(step.substring(0, eq))).setText(step.substring(eq + 1));
            return settle(300);
        }
        return tap(step);
    }

    private Phone tap(String idName) {
        View view = view(idName);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle();
    }

    /** The person picks a file in the picker the app opened (made here: a Word document or plain text), answered as a documents provider does. */
    public Phone pick(String name) {
        java.io.File file = new java.io.File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".docx")) {
                org.apache.poi.xwpf.usermodel.XWPFDocument doc = new org.apache.poi.xwpf.usermodel.XWPFDocument();
                doc.createParagraph().createRun().setText(name);
                doc.write(out);
            } else {
                out.write(name.getBytes("UTF-8"));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Intent request = outside.remove(outside.size() - 1);
        Robolectric.buildContentProvider(Picker.class).create(Picker.AUTHORITY);
        shadowOf(activity()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Picker.add(file)));
        return settle();
    }

    public Phone click(String idName) {
        return tap(idName);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The texts of the visible views, in screen order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(root(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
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

    public void screenshot(String path) throws Exception {
        View root = root();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public String report() {
        return "screen: " + activity().getClass().getName() + "\ntexts: " + texts() + "\ntoast: " + toast();
    }
}
