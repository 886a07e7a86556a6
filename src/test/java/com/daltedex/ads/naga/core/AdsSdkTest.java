/*
 * Tests the ad SDK under Robolectric: loading placements from a StandInServer, video ad playback
 * and taps, the landing browser, click prompts before app downloads, APK downloads with progress
 * records and notifications, request URL building with an AES cipher, and the config switches in
 * DownloadBuilder. All tests share the AdSettings singleton and the events list of EventReporter.
 * setUp clears events and config before each test, and tearDown stops any server a test started.
 * Events are stored as strings such as "100:p1:2" or "1:a2" and are compared in order. Helpers
 * advance the main looper, poll for results from background work, and build an app ad whose app id
 * is 7.
 */
package com.daltedex.ads.naga.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.browser.VideoBrowserActivity;
import com.daltedex.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {
    private static final String KEY = "0123456789abcdef";
    private static final String APK = "https://ads.example/game.apk";
    /**
     * Shared singleton: setUp resets only config, so the ad and any values stored with put() are
     * not cleared between tests.
     */
    private final AdSettings settings = AdSettings.getInstance();
    /**
     * The same list object the reporter's events field held when this test instance was built, so
     * events the SDK adds to it show up here.
     */
    private final List<String> events = EventReporter.getInstance().events;
    /**
     * serve() fills it with bytes from a seeded Random(1), so every run writes the same
     * 100000-byte APK, and the download test compares against these bytes.
     */
    private final byte[] apk = new byte[100_000];
    private Activity activity;
    private StandInServer server;

    @Before
    public void setUp() {
        events.clear();
        settings.config = null;
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Advances the main looper clock by ms and runs tasks that fall due in that window; idle(0)
     * runs only tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about 5 s, and drains the main looper each round
     * so callbacks posted from background threads get delivered; asserts the condition at the end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves the ad data and game.apk from a temp dir. */
    private String serve(String adData) throws Exception {
        // The server is kept in the field so tearDown stops it, and request_url is pointed at this
        // server's /adx/request path; the returned URL is the absolute address of game.apk.
        File dir = Files.createTempDirectory("ads").toFile();
        new Random(1).nextBytes(apk);
        Files.write(new File(dir, "game.apk").toPath(), apk);
        server = new StandInServer(adData, dir);
        server.start();
        settings.put("request_url", server.baseUrl() + "/adx/request");
        return server.baseUrl() + "/files/game.apk";
    }

    /**
     * Uses ad id a2 and app id 7; notification() looks up notification id 7, and
     * fromConfigSwitches expects downloadId 7.
     */
    private static AdInfo appAd(String apkUrl) {
        AdInfo ad = new AdInfo();
        ad.id = "a2";
        ad.app = new AppInfo();
        ad.app.id = 7;
        ad.app.apkUrl = apkUrl;
        ad.app.promptTitle = "PT";
        ad.app.promptMessage = "PM";
        return ad;
    }

    /**
     * Reads the text of notification id 7; if nothing was posted under that id, the dereference
     * throws NullPointerException.
     */
    private String notification() {
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Installs the parsed config and an app ad for APK before building; the lambda callback fails
     * the test if it is ever invoked.
     */
    private DownloadBuilder from(String config) throws Exception {
        settings.config = new ServerConfig(new JSONObject(config));
        settings.ad = appAd(APK);
        return DownloadBuilder.fromConfig(settings, APK, url -> fail());
    }

    @Test
    public void loadGivesServerAdsOnMainThreadThenReports100() throws Exception {
        // The ad data gives placement p1 two ads with relative landing and apk paths; the
        // assertion below shows that the apk path comes back as the full server URL that serve()
        // returned.
        String apkUrl = serve("{\"config\":{\"cipher\":\"aes, " + KEY + "\"},\"placements\":{\"p1\":[{\"id\":\"a1\","
                + "\"title\":\"T1\",\"landing\":\"/files/l.html\"},{\"id\":\"a2\",\"title\":\"T2\",\"app\":{\"id\":7,"
                + "\"apk\":\"/files/game.apk\",\"prompt_title\":\"PT\"}}]}}");
        AdResponse[] got = new AdResponse[1];
        AdLoader loader = new AdLoader(activity, "p1");
        // The listener checks that it runs on the main looper and that no event exists yet, so
        // event 100 is reported only after the response is delivered.
        loader.setListener(r -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            assertTrue(events.isEmpty());
            got[0] = r;
        });
        loader.load();
        await(() -> got[0] != null);
        // The config section of the response has replaced the null config that setUp set.
        assertNotNull(settings.config);
        assertEquals(2, got[0].ads.size());
        AdInfo ad = got[0].ads.get(1);
        assertEquals("T2 p1 PT " + apkUrl, ad.title + " " + ad.adUnitId + " " + ad.app.promptTitle + " " + ad.app.apkUrl);
        // Event 100 carries the placement id and the ad count: p1 with 2 ads.
        assertEquals(List.of("100:p1:2"), events);
    }

    @Test
    public void videoTapPausesThenCompletedTapOpensAd() {
        // Registers v.mp4 as 1000 ms long with no preparation delay, so idling the looper drives
        // playback to its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AdInfo ad = new AdInfo();
        ad.id = "v1";
        ad.videoUrl = "v.mp4";
        ad.landingUrl = "https://ads.example/l.html";
        int[] calls = new int[2];
        VideoAdView view = new VideoAdView(activity);
        view.setAd(ad);
        view.clickCallback = () -> calls[0]++;
        view.setOnCompletedListener(() -> calls[1]++);
        // After 300 ms of playback a tap pauses the video instead of opening it: 2000 ms more of
        // idling leaves it not completed, and only the event 0:v1 has been reported.
        view.play();
        idle(300);
        view.performClick();
        idle(2000);
        assertFalse(view.completed);
        assertEquals(List.of("0:v1"), events);

        // Child 1 is the resume label shown while paused; clicking it resumes playback, which then
        // runs to completion.
        TextView label = (TextView) view.getChildAt(1);
        assertEquals("继续播放", label.getText().toString());
        label.performClick();
        idle(2000);
        assertTrue(view.completed);
        // Once playback has completed, a tap reports event 1, calls clickCallback once and opens
        // VideoBrowserActivity with the landing URL; the completion listener also ran exactly
        // once.
        view.performClick();
        assertEquals(List.of("0:v1", "1:v1"), events);
        assertArrayEquals(new int[] {1, 1}, calls);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ad.landingUrl, opened.getStringExtra("url"));
    }

    @Test
    public void browserShowsUrlAndBackCloses() {
        // The url extra is loaded into the naga_web WebView, and the naga_back button finishes the
        // activity.
        VideoBrowserActivity browser = Robolectric.buildActivity(VideoBrowserActivity.class,
                new Intent().putExtra("url", APK)).setup().get();
        assertEquals(APK, shadowOf((WebView) browser.findViewById(R.id.naga_web)).getLastLoadedUrl());
        browser.findViewById(R.id.naga_back).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void holderClickReportsAndAsksBeforeAppDownload() throws Exception {
        // With confirm policy 1, a click on an app ad reports event 1 and then shows a dialog
        // built from the app's promptTitle and promptMessage; pressing the negative button adds no
        // further event.
        settings.config = new ServerConfig(new JSONObject("{\"downloader_confirm_policy\":1}"));
        new AdHolder(activity, appAd(APK)).bind(new FrameLayout(activity)).performClick();
        assertEquals(List.of("1:a2"), events);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PT PM", shadowOf(prompt).getTitle() + " " + shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, events.size());
    }

    @Test
    public void appDownloadRunsToCompletion() throws Exception {
        // serve(null) starts the server with no ad data; notify type 1 is the only config for this
        // download.
        String url = serve(null);
        settings.config = new ServerConfig(new JSONObject("{\"downloader_notify_type\":1}"));
        settings.ad = appAd(url);
        DownloadDispatcher dispatcher = new DownloadDispatcher(activity);
        // dispatch reports event 2 before returning, and the dispatcher also acts as the builder's
        // callback.
        dispatcher.dispatch(DownloadBuilder.fromConfig(settings, url, dispatcher).build());
        assertEquals(List.of("2:a2"), events);
        File file = new File(activity.getFilesDir(), "game.apk");
        // Waits up to 5 s for the file on disk to reach full size without running the main looper,
        // so the progress updates posted to it stay queued.
        for (int i = 0; i < 100 && file.length() < apk.length; i++) {
            Thread.sleep(50);
        }
        // Running a single queued task applies one progress update: the record then has the full
        // total while soFar is still below the APK length.
        shadowOf(Looper.getMainLooper()).runOneTask();
        DownloadRecord record = dispatcher.getRecord(url);
        assertTrue(record.soFar < apk.length);
        assertEquals(apk.length, record.total);
        // await drains the remaining tasks until the record's file is set; soFar then equals the
        // length and the bytes on disk match the served APK.
        await(() -> record.file != null);
        assertEquals(apk.length, record.soFar);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void requestUrlParamsAndCipherFallback() throws Exception {
        // A cipher value of "aes, KEY" makes the URL carry cipher=aes plus a Base64 ciphertext of
        // the user JSON; the test decrypts it with AES/ECB/PKCS5Padding and the same key to find
        // uid u1.
        settings.config = new ServerConfig(new JSONObject("{\"cipher\":\"aes, " + KEY + "\"}"));
        settings.put("uid", "u1");
        AdRequest request = new AdRequest(activity);
        request.placementId = "p1";
        request.extra = "x";
        request.rewardAmount = 5;
        request.rewardName = "coin";
        String url = request.buildRequestUrl();
        for (String p : new String[] {"piid=p1", "extra=x", "reward_amount=5", "reward_name=coin", "cipher=aes&"}) {
            assertTrue(p, url.contains(p));
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
        JSONObject user = new JSONObject(new String(cipher.doFinal(
                Base64.getDecoder().decode(Uri.parse(url).getQueryParameter("ciphertext")))));
        assertEquals("u1", user.getString("uid"));

        // reward_ parameters appear only when rewardName is non-empty and rewardAmount is
        // non-zero; each condition alone removes them.
        request.rewardName = "";
        assertFalse(request.buildRequestUrl().contains("reward_"));
        request.rewardName = "coin";
        request.rewardAmount = 0;
        assertFalse(request.buildRequestUrl().contains("reward_"));

        // A cipher value without a key drops every cipher parameter while keeping plain ones such
        // as piid and bundle.
        settings.config = new ServerConfig(new JSONObject("{\"cipher\":\"aes\"}"));
        url = request.buildRequestUrl();
        assertFalse(url.contains("cipher"));
        assertTrue(url.contains("piid=p1") && url.contains("bundle=" + activity.getPackageName()));
    }

    @Test
    public void fromConfigSwitches() throws Exception {
        // Each case gives the confirm policy, notify type and installer agent, then the expected
        // inquiryType, notificationVisibility, notifyOnComplete and installDetectorType. Input 9
        // yields WIFI_AND_CELLULAR, visible, no completion notice and PAGE_STATUS.
        String[] cases = {"0 0 0 NO_INQUIRY VISIBILITY_HIDDEN false PAGE_STATUS",
                "1 1 1 CELLULAR VISIBILITY_VISIBLE false BROADCAST",
                "3 2 2 WIFI_AND_CELLULAR VISIBILITY_VISIBLE true PAGE_STATUS",
                "9 9 9 WIFI_AND_CELLULAR VISIBILITY_VISIBLE false PAGE_STATUS"};
        for (String c : cases) {
            String[] v = c.split(" ");
            DownloadBuilder b = from("{\"downloader_confirm_policy\":" + v[0] + ",\"downloader_notify_type\":" + v[1]
                    + ",\"installer_agent\":" + v[2] + "}");
            // Each input is a single digit, so substring(0, 6) keeps the prefix such as "1 1 1 ",
            // and the expected text is the whole case line, which also serves as the failure
            // message.
            assertEquals(c, c.substring(0, 6) + b.inquiryType + " " + b.notificationVisibility + " "
                    + b.notifyOnComplete + " " + b.installDetectorType);
        }
        DownloadBuilder b = from("{}");
        // With an empty config, downloadId comes out as app id 7, fileName as game.apk (the last
        // segment of APK), and the prompt title as the ad's PT.
        assertEquals("7 game.apk PT", b.downloadId + " " + b.fileName + " " + b.promptConfig.title);
    }

    @Test
    public void buildNeedsEachRequiredField() throws Exception {
        // The unmodified builder builds; then reflection sets one public field at a time to null,
        // and build must throw NullPointerException for each.
        assertNotNull(from("{}").build());
        for (String field : new String[] {"apkUrl", "notificationVisibility", "installDetectorType", "inquiryType",
                "fileName", "promptConfig"}) {
            DownloadBuilder b = from("{}");
            DownloadBuilder.class.getField(field).set(b, null);
            assertThrows(field, NullPointerException.class, b::build);
        }
    }

    @Test
    public void updateTaskWithAndWithoutRecord() throws Exception {
        // A builder with confirm policy 1 and notify type 1 is dispatched before any record is
        // registered for APK.
        DownloadDispatcher dispatcher = new DownloadDispatcher(activity);
        dispatcher.dispatch(from("{\"downloader_confirm_policy\":1,\"downloader_notify_type\":1}").build());
        DownloadWorker worker = new DownloadWorker(APK, null, dispatcher);
        // With no record, an update of 5 of 10 still posts a notification reading 50%, and
        // getRecord stays null.
        new AdUpdateTask(worker, 5, 10).run();
        assertNull(dispatcher.getRecord(APK));
        assertEquals("50%", notification());

        DownloadRecord record = new DownloadRecord();
        // Once a record is registered for APK, an 8 of 10 update writes soFar and total into it,
        // and the notification reads 80%.
        dispatcher.updateRecord(record, dispatcher.getDownloader(APK), APK);
        new AdUpdateTask(worker, 8, 10).run();
        assertEquals("8/10 80%", record.soFar + "/" + record.total + " " + notification());

        // A worker with a null dispatcher, and a worker for a different URL, change neither the
        // record nor the notification.
        new AdUpdateTask(new DownloadWorker(APK, null, null), 9, 10).run();
        new AdUpdateTask(new DownloadWorker("https://ads.example/x", null, dispatcher), 9, 10).run();
        assertEquals("8 80%", record.soFar + " " + notification());
    }
}
