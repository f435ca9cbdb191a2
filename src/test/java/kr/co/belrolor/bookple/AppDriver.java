package kr.co.belrolor.bookple;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import apistub.ApiServer;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.activity.IntroActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;

/**
 * Runs the app the way a user starts it: the API stand-in server in-process on 127.0.0.1, the real
 * Application from the manifest, then the launcher activity, following each activity it starts.
 */
public class AppDriver {
    public final ApiServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Activity> screens = new ArrayList<>();
    private static int users;
    private int serviceStarts;
    /** One port for the whole run: the app keeps the API's address in static fields (ServiceUrls) once it has read it. */
    private static int port = Integer.getInteger("bookple.api.port", 0);

    public AppDriver() throws Exception {
        server = startServer();
        // A new process: FileProvider's roots (kept in a static cache) are this test's folders, not an earlier test's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Android creates the manifest's content providers when the process starts (FirebaseInitProvider
        // starts FirebaseApp); Robolectric leaves them to first use, so the driver creates them here.
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : pkg.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // An installed app is signed (find friends reads its signature); a phone has its storage mounted, with room for photos.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("3082")};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
    }

    /** Starts the API stand-in server on the run's one port and points the app at it. */
    public static ApiServer startServer() throws IOException {
        ApiServer server = ApiServer.start(port);
        port = server.port();
        System.setProperty("bookple.api.base", server.baseUrl());
        return server;
    }

    /** Stops the server and drops the stored login (SessionManager caches it in a static field the next test would see). */
    public void stop() {
        server.stop();
        SessionManager.clearTokenUser(app);
    }

    /** Joins a new e-mail account on the server and stores its login, as a user who logged in before. */
    public BPLogin storedUser() {
        String email = "reader" + (++users) + "@mail.example";
        BPAuthManager auth = new BPAuthManager(app);
        auth.joinAsCustomer("독자" + users, email, "pass1", "pass1", "01000000000");
        BPLogin login = new BPAuthManager(app).login(email, "pass1");
        SessionManager.saveTokenUser(app, new BPTokenUser(login.user.szCustKey, login.user.szNickName,
                login.user.szFaceImage, login.mToken, login.mUID, login.mEmail));
        new BPAuthManager(app).setStartSet();
        return login;
    }

    /** Posts a form (method=...&token=...) to the server, as another device would, and returns its reply. */
    public JsonObject call(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/user.aspx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Starts the launcher activity with the given intent (null: as the launcher does) and follows the activities it starts. */
    public Activity launch(Intent intent) {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setClass(app, IntroActivity.class);
        return follow(start(intent));
    }

    /** Launches the app with a stored login, taps Menu and then the side menu's row. */
    public MainActivity fromSideMenu(int row) {
        MainActivity main = (MainActivity) launch(null);
        tap(main.findViewById(R.id.main_menu_imgbtn));
        settle(300); // the menu slides open
        tap(main.findViewById(row));
        settle(300);
        return main;
    }

    /**
     * Lets the looper and the app's network threads run, then starts each activity started meanwhile, until none is;
     * each service the app started meanwhile is run (created, its start command run), as a device does.
     */
    public Activity follow(Activity current) {
        for (int i = 0; i < 10; i++) {
            settle(1500);
            runServices();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                return current;
            }
            current = start(next);
        }
        return current;
    }

    /** Creates each service the app has started and runs its start command, as Android does (Robolectric only records them). */
    @SuppressWarnings("unchecked")
    private void runServices() {
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(next.getComponent().getClassName()), next).create().startCommand(0, ++serviceStarts);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            screens.add(c.get());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for up to ms milliseconds, its clock moving with real time (so delayed messages come), returning early once done holds. */
    public static boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    public static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    /**
     * Taps v as a finger does: scrolled into sight, a down and an up at its centre, dispatched through the root of
     * its window, so a control with no size, covered by another view or not clickable does not get the tap (and one
     * outside the window fails the test).
     */
    public static void tap(View v) {
        tapAt(v, v.getWidth() / 2f);
    }

    /** Taps v as tap does, but x pixels from its left edge (a star of a rating bar, say), halfway down. */
    public static void tapAt(View v, float x) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled into sight first, as a user does
        settle(100);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float px = at[0] + x, py = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        if (px < 0 || py < 0 || px >= root.getWidth() || py >= root.getHeight()) {
            throw new AssertionError("no finger reaches " + v + ": the point tapped lies outside the window");
        }
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row i of the list on screen, once laid out; a list answers a row's tap when its pressed state ends. */
    public static void tapRow(ListView list, int i) {
        settle(300);
        tap(list.getChildAt(i - list.getFirstVisiblePosition()));
        settle(300);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /** The first visible text view under v whose text passes match, or null. */
    public static TextView text(View v, Predicate<String> match) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && match.test(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a visible text view under v shows exactly text. */
    public static boolean shows(View v, String text) {
        return text(v, text::equals) != null;
    }

    /** True when a visible text view under v holds part in its text. */
    public static boolean contains(View v, String part) {
        return text(v, t -> t.contains(part)) != null;
    }

    /** True when a visible book cover under v holds the book with this title. */
    public static boolean covers(View v, String title) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof ImageViewCoverBook) {
            return ((ImageViewCoverBook) v).item != null && title.equals(((ImageViewCoverBook) v).item.getTitle());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (covers(((ViewGroup) v).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }
}
