/*
 * Drives the real MainActivity under Robolectric and checks PlayerFragment through what it leaves
 * behind. The evidence is the list's rows, the player view's title and playing state, the
 * notification, logs, toasts, the shared DataConfig counter and the fragment's private
 * interstitial ad, read by reflection. Each test calls start() itself, after setUp has reset the
 * counter and made every media source a 1.5 s song. Playback, progress ticks and completion then
 * run on the main looper's clock, which the tests advance explicitly.
 */
package com.brarizo.plengmotherday.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarizo.plengmotherday.MainActivity;
import com.brarizo.plengmotherday.R;
import com.brarizo.plengmotherday.appconfig.DataConfig;
import com.google.android.gms.ads.InterstitialAd;
import com.example.jean.jcplayer.JcAudio;
import com.example.jean.jcplayer.JcPlayerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;
    private JcPlayerView player;

    @Before
    public void setUp() {
        // adscount is static and outlives each test. Without this reset, the ad would come due at
        // a different tap depending on the order the tests run.
        DataConfig.adscount = 1;
        // The host's media set-up: every source is a song of 1.5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    private void start() {
        // setup() runs create, start and resume, so the fragment's views exist before the ids
        // below are looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        player = activity.findViewById(R.id.jcplayer);
    }

    private PlayerFragment fragment() {
        // MainActivity adds exactly one fragment, so index 0 is the PlayerFragment.
        return (PlayerFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private InterstitialAd ad() throws Exception {
        // The field is private to the fragment and is null when the fragment never created an ad.
        return (InterstitialAd) field(fragment(), "mInterstitialAd");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass would throw NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private String row(int position) {
        // Rows far down the list have no holder until scrolled into view. Idling the main looper
        // runs the layout pass, so the holder exists before it is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private void tap(int position) {
        // Only laid-out rows have holders, so this works for positions visible after start or
        // after a row() scroll. For any other position, findViewHolderForAdapterPosition returns
        // null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String title(int position) {
        return player.getMyPlaylist().get(position).getTitle();
    }

    private NotificationManager notifications() {
        return activity.getSystemService(NotificationManager.class);
    }

    @Test
    public void launcherShowsTheSongList() throws Exception {
        start();
        // The first and last row checks pin both ends of the list, so a change in count or order
        // fails here.
        assertEquals(38, list.getAdapter().getItemCount());
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(1, list.getItemDecorationCount());
        assertEquals("กล่อมแม่ - ปาน", row(0));
        assertEquals("อิ่มอุ่น - เสียงร้องหญิง", row(37));
        // With the default connected network, the fragment's ad has already loaded by the end of
        // setup.
        assertTrue(ad().isLoaded());
        assertEquals(activity.getString(R.string.admob_interstitial_id), field(ad(), "adUnitId"));
    }

    @Test
    public void tapPlaysThatSongWithNotification() {
        start();
        tap(4);
        assertTrue(player.isPlaying());
        assertEquals(title(4), player.getText().toString());
        assertEquals("ค่าน้ำนม (หมู่)", title(4));
        // Notification id 1 is the id the player view posts under. Its small icon must be the
        // app's own icon resource.
        assertEquals(R.drawable.icon, shadowOf(notifications()).getNotification(1).getSmallIcon().getResId());
    }

    @Test
    public void adIsShownOnEveryThirdTap() throws Exception {
        start();
        // The counter starts at 1 and adsshow is 3. Tap 0 plays at once and moves the counter to
        // 2, and tap 1 does the same, moving it to 3.
        tap(0);
        assertEquals(2, DataConfig.adscount);
        assertEquals(title(0), player.getText().toString());
        tap(1);
        assertEquals(3, DataConfig.adscount);
        assertEquals(title(1), player.getText().toString());
        // The third tap is due: the counter returns to 1 and show() clears the loaded flag. The
        // player still shows song 1, because playback waits for the ad's close callback, which is
        // posted to the main looper.
        tap(2);
        assertEquals(1, DataConfig.adscount);
        assertFalse(ad().isLoaded());
        assertEquals(title(1), player.getText().toString());
        // Idling delivers onAdClosed. The fragment then plays song 2 and, as isLoaded shows, has
        // loaded a fresh ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title(2), player.getText().toString());
        assertTrue(ad().isLoaded());

        // Offline, the next ad fails to load: the song played on close is not replayed.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Taps 3 and 4 play directly and move the counter to 3. Tap 5 is due, and the ad loaded
        // while online is still ready, so it is shown. On close, song 5 plays and the offline
        // reload fails, leaving the ad unloaded and song 5 current.
        tap(3);
        tap(4);
        tap(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title(5), player.getText().toString());
        assertFalse(ad().isLoaded());
    }

    @Test
    public void offlineTheDueTapPlaysAtOnce() throws Exception {
        // The network is removed before start, so the fragment is offline from creation. In that
        // case it keeps no ad object at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertNull(ad());
        // Forcing the counter to the due value takes the ad branch on the very next tap. With no
        // ad, that tap must still reset the counter and play at once.
        DataConfig.adscount = DataConfig.adsshow;
        tap(3);
        assertEquals(1, DataConfig.adscount);
        assertEquals(title(3), player.getText().toString());
    }

    @Test
    public void anAssetThatCannotBeOpenedShowsAToast() {
        start();
        // A path absent from assets makes openFd throw. The player view reports this to its
        // invalid-path listener, and the fragment answers with a toast naming the path.
        player.playAudio(JcAudio.createFromAssets("missing", "missing.ogg"));
        assertEquals("missing.ogg with problems", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressIsLoggedWhilePlayingAndOnCompletion() {
        start();
        tap(0);
        // With 1.5 s songs and a progress tick every 1000 ms, two seconds give one tick at 1000
        // and then completion at 1500, which removes the pending tick. The id is 1 because the
        // player numbers playlist songs from 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayerFragment")) {
            logs.add(item.msg);
        }
        assertEquals(List.of("Song id = 1, song duration = 1500\n song position = 1000",
                "Song id = 1, song duration = 1500\n song position = 1500"), logs);
    }

    @Test
    public void pauseKeepsTheNotificationAndDestroyStopsOnlyAPlayingSong() {
        start();
        tap(0);
        // Pausing the activity alone must leave the notification in place.
        controller.pause();
        assertEquals(1, shadowOf(notifications()).size());
        // Destroying the activity while a song plays must stop it and remove the notification.
        controller.stop().destroy();
        assertFalse(player.isPlaying());
        assertEquals(0, shadowOf(notifications()).size());

        start();
        tap(0);
        // After two seconds the 1.5 s song has completed, so destroy finds nothing playing and the
        // notification stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(notifications()).size());
    }
}
