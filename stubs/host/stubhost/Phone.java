// Stand-in for the phone that hosts the app: under Robolectric it starts activities as the system
// would (the stack, results, finishing), lets the clock run, and taps, types and reads screens
// as a person would. It also plays the parts of the device and of other apps: the camera and the
// picture picker, the permission prompt (answered "Allow"), the push service, another app that
// starts this one, a finger drawing on a pattern view, and a web page calling its bridge, opening
// its file input and sending its form.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.http.WebSite;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Phone {

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Entry parent;
        int requestCode;
        Intent intent;
    }

    /** The phone has its storage (a memory card) mounted. */
    public Phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Set<Request<?>> inFlight = ConcurrentHashMap.newKeySet();
    private RequestQueue watched;
    /** Requests for a result that another app (picker, camera, crop) has not answered yet. */
    private final List<Entry> outside = new ArrayList<>();
    private Toast lastToast;
    /** The pictures the web page's file input was handed, for its form. */
    private final List<Uri> pageFiles = new ArrayList<>();

    /** Starts the activity as the launcher would and lets it settle. */
    public Activity launch(Class<? extends Activity> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start(intent, null, -1);
        settle(2000);
        return top();
    }

    /** Closes every screen, as when the app is swiped away. */
    public void closeAll() {
        outside.clear();
        for (Entry e : stack) {
            e.controller.get().finish();
        }
        settle(500);
    }

    /** Closes every screen, then starts the app again from the launcher. */
    public Activity restart(Class<? extends Activity> launcher) {
        closeAll();
        return launch(launcher);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the app for ms of its clock: the main looper, network replies, started and finished activities. */
    public void settle(long ms) {
        watchNetwork();
        long steps = Math.max(1, ms / 50);
        for (long i = 0; i < steps; i++) {
            step(50);
        }
        frame();
        // A reply still on its way is waited for (up to 10 s), as a person waits for the screen.
        long deadline = System.currentTimeMillis() + 10000;
        while (!inFlight.isEmpty() && System.currentTimeMillis() < deadline) {
            step(0);
        }
    }

    private void step(long ms) {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        while (pumpActivities()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen shows a frame: drawing runs the views' scrolls in progress (a pager turning to its page) to the time now. */
    private void frame() {
        Activity a = top();
        View decor = a == null ? null : a.getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            step(0);
        }
    }

    /** Keeps the app's requests on their way (queued and not yet answered and handled); one queued before the watch is not waited for. */
    private void watchNetwork() {
        RequestQueue queue = GoldgoldgoldApplication.getHttpQueues();
        if (queue != null && queue != watched) {
            watched = queue;
            inFlight.clear();
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    inFlight.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    inFlight.remove(request);
                }
            });
        }
    }

    private boolean pumpActivities() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (a.isFinishing() || a.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!a.isDestroyed()) {
                    e.controller.pause().stop().destroy();
                }
                if (e.parent != null && e.requestCode >= 0 && stack.contains(e.parent)) {
                    shadowOf(e.parent.controller.get()).receiveResult(e.intent,
                            shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                    top(stack.get(stack.size() - 1).controller).restart().resume();
                }
                changed = true;
            }
        }
        IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            Entry parent = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            start(next.intent, parent, next.requestCode);
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> top(ActivityController<? extends Activity> c) {
        return (ActivityController<Activity>) c;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Entry parent, int requestCode) {
        // An intent with no component is never resolved here, so it goes outside even when an
        // activity of this app declares a matching filter; Android would resolve it through the
        // intent filters and could start that activity.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            outside(intent, parent, requestCode);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(no such screen: " + intent.getComponent().getClassName() + ")");
            return;
        }
        int flags = intent.getFlags();
        // Only singleTask is honoured: a singleTop activity, or one started with
        // FLAG_ACTIVITY_SINGLE_TOP, gets a new instance here, while Android hands the intent to
        // the instance already on top through onNewIntent.
        if (singleTask(intent)) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.controller.get().getClass() == cls && !e.controller.get().isFinishing()) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).controller.get().finish();
                    }
                    e.controller.newIntent(intent);
                    return;
                }
            }
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : stack) {
                e.controller.get().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    for (int j = stack.size() - 1; j >= i; j--) {
                        stack.get(j).controller.get().finish();
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            Activity prev = top();
            if (!prev.isFinishing()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
        }
        Entry e = new Entry();
        e.parent = parent;
        e.requestCode = requestCode;
        e.intent = intent;
        e.controller = Robolectric.buildActivity(cls, intent);
        stack.add(e);
        e.controller.setup();
    }

    /** An intent for another app: the permission prompt is answered "Allow"; a request for a result waits. */
    private void outside(Intent intent, Entry parent, int requestCode) {
        // Every permission asked for is granted, and the results array of zeros reads as
        // PERMISSION_GRANTED for each name; on Android the person sees a prompt and may deny some
        // or all.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && parent != null) {
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
            shadowOf(parent.controller.get()).receiveResult(intent, Activity.RESULT_OK, data);
            return;
        }
        System.out.println("(outside the app: " + intent + ")");
        if (parent != null && requestCode >= 0) {
            Entry e = new Entry();
            e.parent = parent;
            e.requestCode = requestCode;
            e.intent = intent;
            outside.add(e);
        }
    }

    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                    .launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The views the person sees now: the topmost showing dialog first, then the top screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Activity owner = d.getOwnerActivity();
            if (d.isShowing() && d.getWindow() != null && (owner == null || owner == top()) && !gone(d)) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** A dialog of a screen that is gone (the system removes its window with the screen). */
    private static boolean gone(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && ((Activity) c).isDestroyed();
    }

    /** Finds a shown view by its id name, or else by the text (or hint) it shows. */
    public View find(String target) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(target, "id", RuntimeEnvironment.getApplication().getPackageName());
            View v = id == 0 ? null : first(root, x -> x.getId() == id && onScreen(x));
            if (v != null) {
                return v;
            }
        }
        for (View root : roots()) {
            View v = findByText(root, target);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view showing text (or that hint); among several, the first that a tap would reach. */
    private static View findByText(View root, String text) {
        List<View> found = new ArrayList<>();
        findByText(root, text, found);
        for (View v : found) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable()) {
                    return v;
                }
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void findByText(View v, String text, List<View> found) {
        if (!v.isShown() || !onScreen(v)) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (text.equalsIgnoreCase(t.getText().toString().trim())
                    || (t.getText().length() == 0 && t.getHint() != null && text.equalsIgnoreCase(t.getHint().toString().trim()))) {
                found.add(v);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findByText(g.getChildAt(i), text, found);
            }
        }
    }

    /** Taps the view (the nearest clickable view around it, or the list row it is in), then lets the app run. */
    public void tap(String target) {
        View v = find(target);
        if (v == null) {
            throw new IllegalArgumentException("nothing shown as " + target + " on " + (top() == null ? "no screen" : top().getClass().getSimpleName()) + ": " + texts());
        }
        View clickable = v;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            if (clickable.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) clickable.getParent();
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                settle(1500);
                return;
            }
            clickable = (View) clickable.getParent();
        }
        View button = clickable.isClickable() ? clickable : v;
        if (!button.isEnabled()) {
            System.out.println("(" + nameOf(button) + " is disabled)");
            settle(300);
            return;
        }
        button.performClick();
        settle(1500);
    }

    /** A long press on the view (the nearest long-clickable view around it, or the list row it is in). */
    public void hold(String target) {
        View v = find(target);
        if (v == null) {
            throw new IllegalArgumentException("nothing shown as " + target);
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView && ((AdapterView<?>) c.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.getOnItemLongClickListener().onItemLongClick(list, c, position, list.getItemIdAtPosition(position));
                break;
            }
            if (c.isLongClickable()) {
                c.performLongClick();
                break;
            }
        }
        settle(1500);
    }

    private static String nameOf(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    /** Types text into the field shown as target, or into the first field inside the view shown as target. */
    public void type(String target, String text) {
        View v = find(target);
        EditText field = v == null ? null : find(v, EditText.class);
        if (field == null) {
            throw new IllegalArgumentException("no field shown as " + target);
        }
        field.requestFocus();
        field.setText(text);
        settle(300);
    }

    /** Presses the keyboard's action key (search, done, go, ...), or its Enter key where the field sets no action. */
    public void enter(String target) {
        View v = find(target);
        EditText field = v == null ? null : find(v, EditText.class);
        if (field == null) {
            throw new IllegalArgumentException("no field shown as " + target);
        }
        field.requestFocus();
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (action > EditorInfo.IME_ACTION_NONE) {
            field.onEditorAction(action);
        } else {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        settle(1500);
    }

    /** A finger pressed at the start of the view name's track and moved along it to fraction (0-1) of it. */
    public void drag(String name, float fraction) {
        View v = find(name);
        if (v == null) {
            throw new IllegalArgumentException("nothing shown as " + name);
        }
        float left = v.getPaddingLeft();
        float x = left + (v.getWidth() - left - v.getPaddingRight()) * fraction;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
        settle(2000);
    }

    /** Presses the back key on the topmost dialog, or else on the top screen. */
    public void back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top()) && !gone(d)) {
                d.dispatchKeyEvent(down);
                d.dispatchKeyEvent(up);
                settle(1500);
                return;
            }
        }
        if (top() != null) {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
        settle(1500);
    }

    /**
     * The camera reads the picture in file: the scan view shown now gets it as a frame, and a QR
     * code in it goes to the screen's delegate.
     */
    public void scan(String file) {
        ZXingView view = null;
        for (View root : roots()) {
            view = view == null ? find(root, ZXingView.class) : view;
        }
        if (view == null) {
            throw new IllegalArgumentException("no camera view shown on " + top().getClass().getSimpleName());
        }
        Bitmap picture = BitmapFactory.decodeFile(file);
        if (picture == null) {
            throw new IllegalArgumentException("not a picture: " + file);
        }
        if (!view.onPreviewFrame(picture)) {
            System.out.println("(no code read in " + file + "; the camera keeps looking)");
        }
        settle(1500);
    }

    /**
     * The picker (gallery, camera or crop) that the app is waiting for returns the picture in
     * file: written to the request's output address when it gives one, and handed back as the
     * result's data.
     */
    public void pick(String file) throws IOException {
        outside.removeIf(e -> !stack.contains(e.parent));
        if (outside.isEmpty()) {
            throw new IllegalArgumentException("no picture is asked for");
        }
        Entry e = outside.remove(outside.size() - 1);
        File picture = new File(file).getAbsoluteFile();
        if (!picture.isFile()) {
            throw new IllegalArgumentException("no such file: " + file);
        }
        Intent request = e.intent;
        if (Intent.ACTION_CHOOSER.equals(request.getAction()) && request.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            request = request.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                Files.copy(picture.toPath(), o);
            }
        }
        // The result's data is a file Uri of the given picture; Android's gallery and crop apps
        // usually hand back content Uris, so code that reads only content Uris behaves differently
        // here.
        shadowOf(e.parent.controller.get()).receiveResult(e.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        settle(1500);
    }

    /** The push service: a notification with extras as its extras map arrives, and the user opens it. */
    public void push(Map<String, String> extras) {
        for (String action : new String[]{MessageReceiver.ACTION_RECEIVE, MessageReceiver.ACTION_NOTIFICATION_OPENED}) {
            Intent intent = new Intent(action)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                    .putExtra(MessageReceiver.EXTRA_PUSH_TYPE, MessageReceiver.PUSH_TYPE_NOTIFICATION)
                    .putExtra(MessageReceiver.EXTRA_TITLE, extras.get("title"))
                    .putExtra(MessageReceiver.EXTRA_SUMMARY, extras.get("summary"))
                    .putExtra(MessageReceiver.EXTRA_MAP, new JSONObject(extras).toString());
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            settle(1500);
        }
    }

    /** Another app starts this one's launcher activity with the given string extras. */
    public Activity open(Class<? extends Activity> launcher, Map<String, String> extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> x : extras.entrySet()) {
            intent.putExtra(x.getKey(), x.getValue());
        }
        start(intent, null, -1);
        settle(2000);
        return top();
    }

    /** A finger drawn over the pattern view name through the cells given (1-9, rows from the top). */
    public void draw(String name, int... cells) {
        View v = find(name);
        if (v == null) {
            throw new IllegalArgumentException("nothing shown as " + name);
        }
        float cell = Math.min(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(),
                v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
        float left = (v.getWidth() - 3 * cell) / 2f;
        float top = (v.getHeight() - 3 * cell) / 2f;
        for (int i = 0; i < cells.length; i++) {
            float x = left + cell * ((cells[i] - 1) % 3) + cell / 2;
            float y = top + cell * ((cells[i] - 1) / 3) + cell / 2;
            // The finger jumps from cell centre to cell centre, with every event at time 0; a real
            // finger sends many moves, with rising times, along the way.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        settle(2000);
    }

    /**
     * The web page shown calls its bridge (the object the screen added with addJavascriptInterface):
     * the bridge's method name with arg when it has one, else its postMessage with
     * {"type": name, "content": arg} (arg as JSON when it is a JSON object or array).
     */
    public void js(String name, String arg) throws Exception {
        WebView web = webView();
        if (web == null) {
            throw new IllegalArgumentException("no web page shown on " + top().getClass().getSimpleName());
        }
        Field f = shadowOf(web).getClass().getDeclaredField("javascriptInterfaces");
        f.setAccessible(true);
        Map<?, ?> bridges = (Map<?, ?>) f.get(shadowOf(web));
        Object content = arg == null ? "" : arg;
        if (arg != null && (arg.trim().startsWith("{") || arg.trim().startsWith("["))) {
            try {
                content = new JSONTokener(arg).nextValue();
            } catch (JSONException e) {
                content = arg;
            }
        }
        for (String method : new String[]{name, "postMessage"}) {
            for (Object bridge : bridges.values()) {
                for (Method m : bridge.getClass().getMethods()) {
                    if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)
                            && m.getParameterCount() <= 1) {
                        String message = method.equals(name) ? arg
                                : new JSONObject().put("type", name).put("content", content).toString();
                        m.setAccessible(true);
                        if (m.getParameterCount() == 0) {
                            // The bridge method runs here on the calling thread; in a real
                            // WebView, JavascriptInterface methods run on a background thread of
                            // the WebView, not on the main thread.
                            m.invoke(bridge);
                        } else {
                            m.invoke(bridge, message);
                        }
                        settle(1500);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("the page's bridge has no " + name + " and no postMessage");
    }

    /**
     * The web page shown opens its file input (<input type=file>): the WebView calls its chrome
     * client's onShowFileChooser, and the pictures the app hands back are kept for the page's form.
     */
    public void fileInput() {
        WebView web = webView();
        if (web == null || web.getWebChromeClient() == null) {
            throw new IllegalArgumentException("no web page with a file input shown on " + top().getClass().getSimpleName());
        }
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            }
        };
        if (!web.getWebChromeClient().onShowFileChooser(web, uris -> {
            System.out.println("(the page got " + (uris == null ? "no file" : Arrays.toString(uris)) + ")");
            pageFiles.addAll(uris == null ? List.of() : Arrays.asList(uris));
        }, params)) {
            System.out.println("(the app opens no chooser for the page)");
        }
        settle(500);
    }

    /**
     * The web page shown sends a request to the app's server at path with the session token it
     * was given: a multipart body of the fields and of the pictures its file input got (as the
     * part "imgs"). Returns the reply.
     */
    public String form(String path, Map<String, String> fields) throws IOException {
        if (webView() == null) {
            throw new IllegalArgumentException("no web page shown on " + top().getClass().getSimpleName());
        }
        String boundary = "page" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(WebSite.clientSite + WebSite.Token
                + UserBean.getUserBean().getSessionToken() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream o = c.getOutputStream()) {
            for (Map.Entry<String, String> f : fields.entrySet()) {
                o.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n"
                        + f.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            for (Uri uri : pageFiles) {
                o.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"imgs\"; filename=\"" + uri.getLastPathSegment()
                        + "\"\r\nContent-Type: " + URLConnection.guessContentTypeFromName(uri.getLastPathSegment()) + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
                    in.transferTo(o);
                }
                o.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            o.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        pageFiles.clear();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The address the web page shown last loaded, or null when no page is shown. */
    public String webUrl() {
        WebView web = webView();
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private WebView webView() {
        for (View root : roots()) {
            WebView w = find(root, WebView.class);
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        return type.cast(first(v, type::isInstance));
    }

    /** The first shown view that matches (a hidden one that matches may come before it). */
    private static View first(View v, Predicate<View> match) {
        if (!v.isShown()) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** False for a view laid out beside the screen (a pager's neighbouring page); below it counts, as a scroll shows it. */
    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        int width = v.getResources().getDisplayMetrics().widthPixels;
        return v.getWidth() == 0 || at[0] < width && at[0] + v.getWidth() > 0;
    }

    /** The texts shown now, in screen order: dialogs first, then the screen; empty fields show their hint in brackets. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out, true);
        }
        return out;
    }

    /** The texts of v's visible views; inWindow: only those the screen shows (a toast's own view is in none here). */
    private static void collect(View v, List<String> out, boolean inWindow) {
        if (inWindow ? !v.isShown() || !onScreen(v) : v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (s.isEmpty() && t instanceof EditText && t.getHint() != null) {
                s = "[" + t.getHint() + "]";
            }
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, inWindow);
            }
        }
    }

    /** The latest toast's text (a toast with its own view: the texts of that view) if one was shown since the last call, else null. */
    public String newToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t == lastToast) {
            return null;
        }
        lastToast = t;
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && t.getView() != null) {
            List<String> out = new ArrayList<>();
            collect(t.getView(), out, false);
            text = String.join(" ", out);
        }
        return text;
    }

    /** Prints the screen (activity, toast, texts) and writes it as a PNG to file. */
    public void screen(String file) throws IOException {
        Activity a = top();
        System.out.println("== " + (a == null ? "(no screen)" : a.getClass().getSimpleName()));
        String toast = newToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
        for (String s : texts()) {
            System.out.println("  " + s.replace("\n", " "));
        }
        if (webUrl() != null) {
            System.out.println("  (web page: " + webUrl() + ")");
        }
        if (a == null) {
            return;
        }
        View decor = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        decor.draw(c);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            if (r != decor && r.getWidth() > 0) {
                c.save();
                c.translate((b.getWidth() - r.getWidth()) / 2f, (b.getHeight() - r.getHeight()) / 2f);
                r.draw(c);
                c.restore();
            }
        }
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("  (picture: " + file + ")");
    }
}
