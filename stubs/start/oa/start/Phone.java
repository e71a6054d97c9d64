/*
 * Part of the start (the phone's side of a run under Robolectric, not part of the app): it keeps
 * the stack of open screens, starts the activities the app asks for, delivers results, answers
 * camera requests with a picture, and finds views by id name or text to tap, type into and pick
 * from. Tests and the start command both drive the app through it.
 */
package oa.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> external = new ArrayList<>();
    private int toastsSeen;
    private long lastStart;
    private final PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);

    public Phone() {
        // The phone has a status bar at its top, as a real one does: screens get its insets.
        try {
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            java.lang.reflect.Method display = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
            java.lang.reflect.Method behavior = systemUi.getDeclaredMethod("setStatusBarBehavior",
                    Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
            display.setAccessible(true);
            behavior.setAccessible(true);
            java.lang.reflect.Field standard = systemUi.getField("STANDARD_STATUS_BAR");
            standard.setAccessible(true);
            behavior.invoke(display.invoke(null), standard.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Its storage card is mounted, so the camera's pictures reach the app.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Opens an activity as the launcher would. */
    public Activity open(Class<? extends Activity> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        push(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void push(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (requestCode >= 0 && !stack.isEmpty()) {
                intent.putExtra("oa.start.requestCode", requestCode);
            }
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (below != null) {
                below.stop();
            }
            stack.add(controller);
            // As on a device, the first field of a new screen takes the focus.
            View decor = controller.get().getWindow().getDecorView();
            EditText first = in(decor, EditText.class);
            if (first != null && first.requestFocus()) {
                shadowOf(controller.get()).setCurrentFocus(first);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread, follows started and finished activities, until nothing changes. */
    public void settle() {
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Activity top = top();
            if (top != null) {
                ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                if (next != null) {
                    lastStart = System.currentTimeMillis();
                    if (next.intent.getComponent() != null) {
                        push(next.intent, next.requestCode);
                    } else {
                        external.add(next);
                    }
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        Activity done = c.get();
        int requestCode = done.getIntent().getIntExtra("oa.start.requestCode", -1);
        if (index == stack.size()) {
            c.pause().stop();
        }
        c.destroy();
        if (index > 0 && index == stack.size() && requestCode >= 0) {
            Activity below = stack.get(index - 1).get();
            ShadowActivity shadow = shadowOf(done);
            shadowOf(below).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        if (index > 0 && index == stack.size()) {
            stack.get(index - 1).restart().resume();
        }
    }

    /**
     * Waits for the server's answers: for about half a second of real time runs the main thread,
     * moving its clock on 100 ms a step, so that answers and short delays (a splash screen, a
     * countdown's first ticks) come through.
     */
    public void waitNetwork() {
        for (int step = 0; step < 30; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The views on screen, the front-most window first: popup, dialog, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (popup() != null) {
            roots.add(popup().getContentView());
        }
        if (dialog() != null) {
            roots.add(dialog().getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The latest popup, if it shows over the top screen (a screen below hides its popups). */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup.LayoutParams window = popup == null ? null : popup.getContentView().getRootView().getLayoutParams();
        return popup != null && popup.isShowing() && top() != null && window instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) window).token == top().getWindow().getDecorView().getWindowToken() ? popup : null;
    }

    /** The latest dialog, if it shows over the top screen or over no screen of its own. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.os.IBinder token = dialog == null ? null : dialog.getWindow().getAttributes().token;
        return dialog != null && dialog.isShowing() && (token == null || top() != null && token == top().getWindow().getAttributes().token)
                ? dialog : null;
    }

    /** A shown view whose id name or text is the given one. */
    public View find(String name) {
        for (View root : roots()) {
            View found = find(root, name);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on " + describe());
    }

    private View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (name.equals(idName(view))) {
            return view;
        }
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (View child : onScreen(view)) {
            View found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The resource name of a view's id, or null (a generated id has no package byte and names nothing). */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null; // an id that no resource names
        }
    }

    /** The children of a view that are on screen: a pager's shown page (and its decor) only. */
    private static List<View> onScreen(View view) {
        List<View> children = new ArrayList<>();
        if (!(view instanceof ViewGroup)) {
            return children;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isShown() && (!(group instanceof ViewPager) || pageOf(child) == ((ViewPager) group).getCurrentItem())) {
                children.add(child);
            }
        }
        return children;
    }

    /** The page a pager's child stands for (its own layout params keep it), or the shown one for its decor. */
    private static int pageOf(View child) {
        ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
        if (params.isDecor) {
            return ((ViewPager) child.getParent()).getCurrentItem();
        }
        try {
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view as a finger would; a labelled field's tap goes to its field. */
    /**
     * Screens drop a start that comes within 500 ms of their last one, so taps, picks and the
     * camera's answers keep a person's pace after a screen change.
     */
    private void pace() {
        long wait = lastStart + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void tap(String name) {
        pace();
        View view = find(name);
        if (view instanceof ViewGroup && in(view, EditText.class) != null) {
            view = in(view, EditText.class);
        }
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView && !view.isClickable()) {
                // A row of a list: the list takes the tap as an item click.
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        // A finger's touch in the middle of the view; what the view does not take goes to the one that holds it.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        boolean locked = !view.isEnabled() || view.hasOnClickListeners() && !view.isClickable();
        String lock = name + " is locked: not " + (view.isEnabled() ? "clickable" : "enabled");
        View touched = view;
        while (touched != null && !touch(touched, x, y)) {
            View holder = touched.getParent() instanceof View ? (View) touched.getParent() : null;
            if (holder != null) {
                x += touched.getLeft() - holder.getScrollX();
                y += touched.getTop() - holder.getScrollY();
            }
            touched = holder;
        }
        settle();
        if (locked) {
            throw new IllegalStateException(lock);
        }
        if (touched == null) {
            throw new IllegalStateException(name + " takes no tap");
        }
    }

    private static boolean touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        boolean down = view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0)) | down;
    }

    public void type(String name, String text) {
        EditText field = in(find(name), EditText.class);
        field.requestFocus();
        shadowOf(top()).setCurrentFocus(field);
        field.setText(text);
        settle();
    }

    /** Presses the keyboard's Enter key in a field. */
    public void enter(String name) {
        EditText field = in(find(name), EditText.class);
        field.requestFocus();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** The view itself if it is of the type, else the first shown one of that type inside it, or null. */
    private static <T extends View> T in(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (View child : onScreen(view)) {
            T found = in(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks item n (from 0) of a list or grid. */
    public void pick(String name, int n) {
        pace();
        AdapterView<?> list = (AdapterView<?>) find(name);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list);
        View row = list.getAdapter().getView(n, null, list);
        list.performItemClick(row, n, list.getAdapter().getItemId(n));
        settle();
    }

    /** Lays a list out on the screen, so its rows exist and its scroll listener hears where it is. */
    private static void layOut(View list) {
        boolean placed = list.getWidth() > 0 && list.getHeight() > 0;
        list.measure(View.MeasureSpec.makeMeasureSpec(placed ? list.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(placed ? list.getHeight() : 1920, placed ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
    }

    /** Scrolls a list to its last row, as a finger would. */
    public void scroll(String name) {
        pace();
        AbsListView list = (AbsListView) find(name);
        list.setSelection(list.getCount() - 1);
        layOut(list);
        settle();
    }

    /** Scrolls a list to its top and pulls it down, a finger's drag on the layout that holds it. */
    public void pull(String name) {
        pace();
        AbsListView list = (AbsListView) find(name);
        list.setSelection(0);
        layOut(list);
        View holder = (View) list.getParent();
        long now = SystemClock.uptimeMillis();
        holder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        settle();
    }

    /** Turns a time picker to HH:mm. */
    public void time(String name, String hhmm) {
        android.widget.TimePicker picker = (android.widget.TimePicker) find(name);
        picker.setHour(Integer.parseInt(hhmm.split(":")[0]));
        picker.setMinute(Integer.parseInt(hhmm.split(":")[1]));
        settle();
    }

    /** Turns a date picker (or the one a view holds) to YYYY-MM-DD. */
    public void date(String name, String ymd) {
        String[] parts = ymd.split("-");
        in(find(name), DatePicker.class).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        settle();
    }

    /** Swipes a pager to page n (from 0). */
    public void page(String name, int n) {
        ((ViewPager) find(name)).setCurrentItem(n, false);
        settle();
    }

    public void back() {
        if (popup() != null) {
            popup().dismiss();
        } else if (dialog() != null) {
            dialog().dismiss();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Answers the latest camera, gallery or crop request with a picture of the given colour. */
    public void photo(int color) throws IOException {
        pace();
        for (int i = external.size() - 1; i >= 0; i--) {
            ShadowActivity.IntentForResult request = external.get(i);
            String action = request.intent.getAction();
            boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
            boolean gallery = Intent.ACTION_PICK.equals(action) || "com.android.camera.action.CROP".equals(action);
            if (camera || gallery) {
                external.remove(i);
                Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                new Canvas(picture).drawColor(color);
                Uri output = request.intent.getParcelableExtra(camera ? MediaStore.EXTRA_OUTPUT : "output");
                if (Intent.ACTION_PICK.equals(action)) {
                    // The gallery hands back a picture it keeps.
                    output = Uri.fromFile(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg"));
                }
                if (output != null && output.getPath() != null && !new java.io.File(output.getPath()).getParentFile().isDirectory()) {
                    // The camera cannot save where it was asked to, so it gives up.
                    shadowOf(top()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
                    settle();
                    return;
                }
                if (output != null && output.getPath() != null) {
                    try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                }
                Intent data = new Intent().setData(output);
                data.putExtra("data", picture);
                shadowOf(top()).receiveResult(request.intent, Activity.RESULT_OK, data);
                settle();
                return;
            }
        }
        throw new IllegalStateException("no camera or gallery request");
    }

    /** Adds a person to the phone's address book. */
    public void contact(String name, String number) {
        contacts.add(name, number);
    }

    /** Sets where the device is, as its GPS reports it. */
    public void location(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        settle();
    }

    /** The latest toast shown since the last call (even one equal to the one before), or null. */
    public String toast() {
        if (ShadowToast.shownToastCount() == toastsSeen) {
            return null;
        }
        toastsSeen = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The top activity's name and the texts shown, front window first. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(top() == null ? "(no activity)" : top().getClass().getSimpleName());
        for (View root : roots()) {
            texts(root, sb);
        }
        return sb.toString();
    }

    private void texts(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String id = idName(view) == null ? "" : idName(view) + "=";
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || view instanceof EditText) {
                sb.append("\n  ").append(id).append(text);
            } else if (hint != null && view.isClickable()) {
                sb.append("\n  ").append(id).append("[").append(hint).append("]");
            }
        }
        for (View child : onScreen(view)) {
            texts(child, sb);
        }
    }

    /** Saves what the top window shows as a PNG. */
    public void screenshot(String path) throws IOException {
        View root = roots().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
