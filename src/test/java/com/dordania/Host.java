package com.dordania;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dordania.server.StandInServer;
import com.dordania.views.activitys.ActivitySplash;
import com.dordania.views.activitys.FragmentActivityMain;
import com.dordania.views.login.LoginActivity;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, for the start command and the tests: it opens the activities
 * the app starts and hands their results back (intents and results marshalled, as a device does),
 * creates and starts the services it asks for, answers the permission requests as the permission
 * dialog does when the user allows, stops a screen that another full screen covers and starts it
 * again when it comes back on top, is on Wi-Fi with a back camera, is the device's camera app,
 * unknown-apps settings and installer, gives each shown TextureView its surface and plays the
 * video a VideoView is given, and runs the main looper in step with real time (the app also works
 * on its own threads and timers). The server stand-in runs in-process on the loopback address and
 * ports that the app's settings name (R.string.init_url), a fresh one for each host.
 */
public class Host {

    /**
     * The thread that stops the stand-in of the previous host when interrupted: a thread reaches
     * across Robolectric's sandboxes, which each load their own Host.
     */
    private static final String SERVER_THREAD = "stand-in server";

    /**
     * The platform's runtime permissions among those the manifest asks for, which the permission
     * dialog grants (Robolectric's package manager knows no platform permission's protection).
     */
    private static final List<String> RUNTIME_PERMISSIONS = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private static final String APK = "application/vnd.android.package-archive";

    public final StandInServer server;
    private final Application app;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Object> answered = new ArrayList<Object>();
    /** Activities opened for a result, with the request. */
    private final Map<Activity, Intent> forResult = new HashMap<Activity, Intent>();
    /** The shown VideoViews given a video, with the host's media player that plays it. */
    private final Map<VideoView, MediaPlayer> videos = new HashMap<VideoView, MediaPlayer>();
    /** Activities that a full screen covers. */
    private final Set<Activity> stopped = new HashSet<Activity>();
    /** The packages handed to the system installer. */
    public final List<Uri> installed = new ArrayList<Uri>();

    /**
     * Classes that use the host load the application lazily (@LazyApplication), so that the host
     * is set up before the application's onCreate: this host has no native libraries to load, so
     * Fresco's SoLoader gets its own no-op source list (SoLoader.setInTestMode) first.
     */
    public Host() {
        for (Thread previous : Thread.getAllStackTraces().keySet()) {
            if (SERVER_THREAD.equals(previous.getName())) {
                previous.interrupt();
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        server = startServer();
        Thread owner = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    server.stop();
                }
            }
        }, SERVER_THREAD);
        owner.setDaemon(true);
        owner.start();
        SoLoader.setInTestMode();
        // the host's media player plays every source the app gives it (the call tones in raw/, the
        // discovery's videos), for a second, and reports its first frame rendered as it starts
        // (a video player waits for that; an audio player lets it pass)
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo();
                info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                return info;
            }
        });
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // the device: on Wi-Fi (where the video player starts without asking), with a back camera
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // the permission dialog and the device's own apps (deviceApp) take their intents; an
        // activity that nothing takes is not found, as on a device
        Intent[] deviceApps = { app.getPackageManager().buildRequestPermissionsIntent(new String[] { Manifest.permission.CAMERA }), new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), new Intent(Intent.ACTION_VIEW).setType(APK) };
        for (Intent deviceApp : deviceApps) {
            ComponentName component = new ComponentName(deviceApp.getPackage() == null ? "com.android.device" : deviceApp.getPackage(), deviceApp.getAction());
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(deviceApp.getAction());
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                if (deviceApp.getType() != null) {
                    filter.addDataType(deviceApp.getType());
                }
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        shadowOf(app).checkActivities(true);
    }

    /**
     * A new host is a new process of the app, but Robolectric keeps the app's classes, and so their
     * singletons, from one test to the next: those that the previous host's app made start empty
     * again (ProtocolManager would keep the previous protocol service and its session).
     */
    private static void resetSingletons() {
        String[] names = { "com.dordania.protocols.ProtocolManager", "com.dordania.database.operates.DBOperateManager",
                "com.dordania.database.tablesUtils.SqLiteHelper", "com.dordania.database.accountInfos.AccountInfoSqLiteHelper",
                "com.dordania.messager.MsgCenter", "com.dordania.views.insdieskip.PageSkipEngine", "com.dordania.managers.DraftBox",
                "com.dordania.managers.DownloadedFileManager", "com.dordania.direwolf.DireWolf",
                "com.dordania.xutils.manager.DownloadHttpManager", "talrofen.androiddownloader.AndroidDownloader" };
        for (String name : names) {
            try {
                Class<?> cls = Class.forName(name);
                for (Field field : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ClassNotFoundException e) {
                // still on the pending list: nothing of it to reset
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // so is the Realm stand-in's data (a new host is a fresh install): its stores start empty
        try {
            Field stores = Class.forName("io.realm.RealmStore").getDeclaredField("stores");
            stores.setAccessible(true);
            synchronized (stores.getDeclaringClass()) {
                ((Map<?, ?>) stores.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A closed listening socket is released a moment later (its accept thread lets go of it). */
    private static StandInServer startServer() {
        for (int attempt = 1; ; attempt++) {
            try {
                return new StandInServer(18080, 8091, "stubs/server/data.properties");
            } catch (IOException e) {
                if (attempt == 50) {
                    throw new IllegalStateException(e);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            }
        }
    }

    /** Opens the launcher activity (or any other) as the launcher would, then lets the app run. */
    public Activity launch(Class<? extends Activity> cls, long millis) {
        open(new Intent(app, cls));
        run(millis);
        return current();
    }

    /**
     * The user turns the device: the screen on top, which declares no configuration changes of
     * its own, is made again for the new orientation from its saved state.
     */
    public void turn() {
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        activities.get(activities.size() - 1).configurationChange(turned).visible();
        run(500);
    }

    /**
     * Starts the app and logs the seeded user in on the login screen's password page (staff id and
     * password); the main screen once it has come.
     */
    public FragmentActivityMain login(String staffId, String password) {
        launch(ActivitySplash.class, 3500);
        for (int i = 0; i < 20 && !(current() instanceof LoginActivity); i++) {
            run(500);
        }
        ((ViewPager) current().findViewById(R.id.activity_login_logintypecomponents)).setCurrentItem(1);
        run(200);
        ((EditText) current().findViewById(R.id.fragment_password_login_inputname)).setText(staffId);
        ((EditText) current().findViewById(R.id.fragment_password_login_inputpassword)).setText(password);
        current().findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 20 && !(current() instanceof FragmentActivityMain); i++) {
            run(500);
        }
        run(2000);
        return (FragmentActivityMain) current();
    }

    /** Runs the app for the given real time, doing the host's part as things come up. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            // each start is logged twice (started activities, and with its request code)
            ShadowActivity.IntentForResult started = current() == null ? null : shadowOf(current()).getNextStartedActivityForResult();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && !deviceApp(next, started)) {
                Activity before = current();
                open(next);
                if (started != null && started.requestCode >= 0 && current() != before) {
                    forResult.put(current(), started.intent);
                }
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i).get();
                if (activity.isFinishing()) {
                    boolean top = i == activities.size() - 1;
                    Intent result = marshalled(shadowOf(activity).getResultIntent());
                    ActivityController<? extends Activity> finished = activities.remove(i);
                    if (top) {
                        finished.pause();
                    }
                    if (!stopped.remove(activity)) {
                        finished.stop();
                    }
                    finished.destroy();
                    // the screen that comes back on top starts again if it was covered
                    ActivityController<? extends Activity> below = top && i > 0 ? activities.get(i - 1) : null;
                    if (below != null && stopped.remove(below.get())) {
                        below.restart();
                    }
                    Intent request = forResult.remove(activity);
                    if (request != null && i > 0) {
                        // the result goes back to the activity that asked for it
                        shadowOf(activities.get(i - 1).get()).receiveResult(request, shadowOf(activity).getResultCode(), result);
                    }
                    if (below != null) {
                        below.resume();
                    }
                }
            }
            answerRequestedPermissions();
            if (current() != null) {
                surfacesAndVideos(current().getWindow().getDecorView());
            }
            subscribersCallableAsOnArt();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A device hands a started activity its intent, and an activity's result when it finishes, as a
     * copy marshalled through a Parcel, so neither side sees what the other does to its objects.
     */
    private static Intent marshalled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The compositor's part: a shown TextureView gets its surface (and its listener hears of it),
     * and a VideoView given a video plays it on the host's media player, which prepares it and,
     * once started, completes it after its length (ShadowVideoView keeps what the app asked).
     */
    private void surfacesAndVideos(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() == null) {
            TextureView texture = (TextureView) view;
            SurfaceTexture surface = new SurfaceTexture(0);
            texture.setSurfaceTexture(surface);
            if (texture.getSurfaceTextureListener() != null) {
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
            }
        }
        if (view instanceof VideoView) {
            ShadowVideoView video = shadowOf((VideoView) view);
            MediaPlayer player = videos.get(view);
            if (player == null && video.getVideoURIString() != null) {
                player = new MediaPlayer();
                try {
                    player.setDataSource(app, Uri.parse(video.getVideoURIString()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                player.setOnPreparedListener(video.getOnPreparedListener());
                player.setOnCompletionListener(video.getOnCompletionListener());
                player.prepareAsync();
                videos.put((VideoView) view, player);
            } else if (player != null && video.getCurrentVideoState() == ShadowVideoView.START
                    && shadowOf(player).getState() == ShadowMediaPlayer.State.PREPARED) {
                player.start();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesAndVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * ART lets reflection call a public method of a class that is not public, as EventBus calls the
     * app's anonymous subscribers (ActivityBase's LogoutEventPlug); the JVM refuses unless the
     * method is made accessible, so the host does that for each subscriber method EventBus found.
     */
    @SuppressWarnings("unchecked")
    private static void subscribersCallableAsOnArt() {
        try {
            Field cache = Class.forName("org.greenrobot.eventbus.SubscriberMethodFinder").getDeclaredField("METHOD_CACHE");
            Field method = Class.forName("org.greenrobot.eventbus.SubscriberMethod").getDeclaredField("method");
            cache.setAccessible(true);
            method.setAccessible(true);
            for (List<?> found : ((Map<Class<?>, List<?>>) cache.get(null)).values()) {
                for (Object subscriberMethod : found) {
                    ((java.lang.reflect.Method) method.get(subscriberMethod)).setAccessible(true);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private void open(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the permission dialog: answered by answerRequestedPermissions
        }
        if (intent.getComponent() == null) {
            // an intent that nothing takes was refused at its start (checkActivities)
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> covered = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            if (covered != null) {
                covered.pause();
            }
            activities.add(Robolectric.buildActivity(cls, marshalled(intent)).setup());
            if (covered != null && fullScreen(current())) {
                covered.stop();
                stopped.add(covered.get());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A window neither translucent nor floating covers the screens under it. */
    private static boolean fullScreen(Activity activity) {
        TypedArray window = activity.obtainStyledAttributes(new int[] { android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent });
        try {
            return !window.getBoolean(0, false) && !window.getBoolean(1, false);
        } finally {
            window.recycle();
        }
    }

    /**
     * The device's own apps, for intents that no activity of the app takes: the camera app writes a
     * photo (a small JPEG) to the output it is handed, the settings screen for installing unknown
     * apps is where the user allows this app, and the system installer takes the package it is
     * handed (kept in installed). Each answers RESULT_OK to the screen that asked for a result.
     */
    private boolean deviceApp(Intent intent, ShadowActivity.IntentForResult started) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.DKGRAY);
            try {
                FileOutputStream out = new FileOutputStream(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
                try {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        } else if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(intent.getAction())) {
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && APK.equals(intent.getType())) {
            // from Android 7 on, an app that targets it may hand another app no file:// address
            if (app.getApplicationInfo().targetSdkVersion >= 24 && ContentResolver.SCHEME_FILE.equals(intent.getData().getScheme())) {
                throw new FileUriExposedException(intent.getData() + " exposed beyond app through Intent.getData()");
            }
            installed.add(intent.getData());
            System.out.println("[host] the system installer is handed " + intent.getData());
        } else {
            return false;
        }
        if (started != null && started.requestCode >= 0) {
            shadowOf(current()).receiveResult(started.intent, Activity.RESULT_OK, null);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The permission dialog, where the user allows: it grants the runtime permissions asked for and
     * answers the others denied (installing is allowed in the settings instead); the answer reaches
     * the activity as the dialog's result, as Android delivers it, which ends the request.
     */
    private void answerRequestedPermissions() {
        Activity top = current();
        if (top == null) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return;
        }
        answered.add(request);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (RUNTIME_PERMISSIONS.contains(request.requestedPermissions[i])) {
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        Intent answer = new Intent();
        answer.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions);
        answer.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    /** The activity's name and the texts of its visible views, one a line. */
    public String screen() {
        Activity top = current();
        StringBuilder sb = new StringBuilder("[" + (top == null ? "no activity" : top.getClass().getName()) + "]\n");
        if (top != null) {
            texts(top.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }

    /** Draws the current screen into a PNG file. */
    public void writePng(String path) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
