/*
 * Shows a fixed playlist of audio files bundled in the app's assets in a scrolling list, plays the
 * tapped track in an embedded player, and sometimes shows a full-screen ad before playback.
 * onCreateView builds the ad (only when online), the playlist and the player, then adapterSetup
 * wires list taps to the player. A static tap counter in DataConfig, shared beyond this fragment,
 * decides when an ad is due. The player reports path errors and playback status back to this
 * fragment.
 */
package com.brarizo.plengmotherday.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brarizo.plengmotherday.R;
import com.brarizo.plengmotherday.adapter.AudioAdapter;
import com.brarizo.plengmotherday.appconfig.DataConfig;
import com.brarizo.plengmotherday.util.ConnectionDetector;
import com.example.jean.jcplayer.JcAudio;
import com.example.jean.jcplayer.JcPlayerView;
import com.example.jean.jcplayer.JcStatus;

import java.util.ArrayList;

public class PlayerFragment extends Fragment implements JcPlayerView.OnInvalidPathListener, JcPlayerView.JcPlayerViewStatusListener {
    private static final String TAG = "PlayerFragment";
    private View rootView;
    private RecyclerView recyclerView;
    private JcPlayerView player;
    private AudioAdapter audioAdapter;
    /**
     * Holds the playlist as built here; the list and click handler use the player's own copy from
     * getMyPlaylist, so positions line up with what the player plays.
     */
    ArrayList<JcAudio> jcAudios;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Stays null when there was no connection at view creation, so every use must check for null.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        // Tells the host activity that this fragment takes part in the options menu.
        setHasOptionsMenu(true);

        cd = new ConnectionDetector(getActivity().getApplicationContext());
        // Connectivity is checked once, when the view is created, and is not rechecked later.
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent)
        {
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

            // Load ads into Interstitial Ads
            if (!mInterstitialAd.isLoaded()) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        player = rootView.findViewById(R.id.jcplayer);

        jcAudios = new ArrayList<>();

        jcAudios.add(JcAudio.createFromAssets("กล่อมแม่ - ปาน", "song1.ogg"));
        jcAudios.add(JcAudio.createFromAssets("คนพิเศษ", "song2.ogg"));
        jcAudios.add(JcAudio.createFromAssets("ความเป็นแม่ - ป้าง", "song3.ogg"));
        jcAudios.add(JcAudio.createFromAssets("ค่าน้ำนม (เสียงเด็ก)", "song4.ogg"));
        jcAudios.add(JcAudio.createFromAssets("ค่าน้ำนม (หมู่)", "song5.ogg"));
        jcAudios.add(JcAudio.createFromAssets("คิดถึงแม่", "song6.ogg"));
        jcAudios.add(JcAudio.createFromAssets("คิดถึงแม่(เด็กบ้านนอก)", "song7.ogg"));
        jcAudios.add(JcAudio.createFromAssets("คือหัตถาครองภพ", "song8.ogg"));
        jcAudios.add(JcAudio.createFromAssets("ใครหนอ", "song9.ogg"));
        jcAudios.add(JcAudio.createFromAssets("จดหมายถึงบ้าน", "song10.ogg"));
        jcAudios.add(JcAudio.createFromAssets("เทิดทูนพระคุณแม่ - ไวพจน์", "song11.ogg"));
        jcAudios.add(JcAudio.createFromAssets("น้ำตาแม่", "song12.ogg"));
        jcAudios.add(JcAudio.createFromAssets("บ้านไร่ฝ้ายงาม", "song13.ogg"));
        jcAudios.add(JcAudio.createFromAssets("เป็นห่วงคนไกล", "song14.ogg"));
        jcAudios.add(JcAudio.createFromAssets("พระคุณแม่ - ไวพจน์", "song15.ogg"));
        jcAudios.add(JcAudio.createFromAssets("พระคุณแม่", "song16.ogg"));
        jcAudios.add(JcAudio.createFromAssets("แม่ - คีรีบูน", "song17.ogg"));
        jcAudios.add(JcAudio.createFromAssets("แม่ - พงษ์สิทธิ์", "song18.ogg"));
        jcAudios.add(JcAudio.createFromAssets("แม่ - ไวพจน์", "song19.ogg"));
        jcAudios.add(JcAudio.createFromAssets("แม่ - เสก", "song20.ogg"));
        jcAudios.add(JcAudio.createFromAssets("แม่ของใคร", "song21.ogg"));
        jcAudios.add(JcAudio.createFromAssets("แม่จ๋า...หนูเหงา", "song22.ogg"));
        jcAudios.add(JcAudio.createFromAssets("รักที่ยิ่งใหญ่", "song23.ogg"));
        jcAudios.add(JcAudio.createFromAssets("รักแท้คือแม่เรา - ฝน ธนสุนทร", "song24.ogg"));
        jcAudios.add(JcAudio.createFromAssets("เรารักแม่", "song25.ogg"));
        jcAudios.add(JcAudio.createFromAssets("เรียงความเรื่องแม่", "song26.ogg"));
        jcAudios.add(JcAudio.createFromAssets("วังแม่ลูกอ่อน 1 - ไวพจน์", "song27.ogg"));
        jcAudios.add(JcAudio.createFromAssets("วังแม่ลูกอ่อน 2 - ไวพจน์", "song28.ogg"));
        jcAudios.add(JcAudio.createFromAssets("สองมือแม่", "song29.ogg"));
        jcAudios.add(JcAudio.createFromAssets("สู้เพื่อแม่", "song30.ogg"));
        jcAudios.add(JcAudio.createFromAssets("หญิงคนนั้นชื่อแม่ - ไวพจน์", "song31.ogg"));
        jcAudios.add(JcAudio.createFromAssets("หัวใจสลาย", "song32.ogg"));
        jcAudios.add(JcAudio.createFromAssets("แหล่ใจพ่อใจแม่ - ไวพจน์", "song33.ogg"));
        jcAudios.add(JcAudio.createFromAssets("อ้อมอกแม่", "song34.ogg"));
        jcAudios.add(JcAudio.createFromAssets("อำลาดาว", "song35.ogg"));
        jcAudios.add(JcAudio.createFromAssets("อิ่มอุ่น - ศุ บุญเลี้ยง", "song36.ogg"));
        jcAudios.add(JcAudio.createFromAssets("อิ่มอุ่น - เสียงร้องเด็ก", "song37.ogg"));
        jcAudios.add(JcAudio.createFromAssets("อิ่มอุ่น - เสียงร้องหญิง", "song38.ogg"));

        // The list must be handed to the player before adapterSetup, because the adapter reads the
        // player's playlist.
        player.initPlaylist(jcAudios);

        // Registering this fragment routes onPathError and the status callbacks below to it.
        player.registerInvalidPathListener(this);
        player.registerStatusListener(this);

        adapterSetup();

        return rootView;
    }

    protected void adapterSetup() {
        // The adapter gets the player's playlist, so a click position indexes the same list that
        // playAudio receives.
        audioAdapter = new AudioAdapter(player.getMyPlaylist());
        audioAdapter.setOnItemClickListener(new AudioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // An ad is due only on the tap where the counter equals the limit. For example,
                // with adsshow 3 and adscount 1, two taps raise the count to 2 and then 3, and the
                // third tap takes this branch.
                if (DataConfig.adscount == DataConfig.adsshow)
                {
                    // With no ad object (offline at creation) or no finished load, the song plays
                    // at once and the counter restarts.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                        // Here the song does not play yet; it starts from the listener below once
                        // the ad closes or fails.
                        mInterstitialAd.show();
                        // Resetting to 1 starts the next cycle of counted taps.
                        DataConfig.adscount = 1;

                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // position is final so this callback, which runs later, can still
                                // read the tapped index.
                                player.playAudio(player.getMyPlaylist().get(position));
                                // Refreshes the playback notification after each new song starts.
                                player.createNotification(R.drawable.icon);
                                // Load ads into Interstitial Ads
                                // Queue the next ad now, so it can be loaded by the next due tap. This tap's
                                // listener is done: a failed load must not replay its song.
                                mInterstitialAd.setAdListener(new AdListener());
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // A load failure still plays the tapped song, so the tap is not
                                // lost.
                                player.playAudio(player.getMyPlaylist().get(position));
                                player.createNotification(R.drawable.icon);
                                // Load ads into Interstitial Ads
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        });
                    }
                    else
                    {
                        DataConfig.adscount = 1;
                        player.playAudio(player.getMyPlaylist().get(position));
                        player.createNotification(R.drawable.icon);
                    }
                }
                else
                {
                    // Taps that are not due for an ad add one to the shared counter and play right
                    // away.
                    DataConfig.adscount = DataConfig.adscount + 1;
                    player.playAudio(player.getMyPlaylist().get(position));
                    player.createNotification(R.drawable.icon);
                }
            }
        });

        // A vertical list that is not reversed, with a divider line added between rows below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(audioAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shows the player notification when the fragment leaves the foreground, so playback
        // controls stay reachable outside it.
        player.createNotification(R.drawable.icon);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and released only if it is playing when the fragment is destroyed;
        // a paused or idle player is not killed here.
        if (player != null && player.isPlaying()) {
            player.kill();
        }
    }

    @Override
    public void onPathError(JcAudio jcAudio) {
        // Shows the failing audio's path in a long toast.
        Toast.makeText(getActivity(), jcAudio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

    /**
     * The status listener interface requires these callbacks; the prepared, paused, continue and
     * playing events are ignored.
     */
    @Override
    public void onPreparedAudioStatus(JcStatus jcStatus) {

    }

    @Override
    public void onPausedStatus(JcStatus jcStatus) {

    }

    @Override
    public void onContinueAudioStatus(JcStatus jcStatus) {

    }

    @Override
    public void onPlayingStatus(JcStatus jcStatus) {

    }

    @Override
    public void onTimeChangedStatus(JcStatus jcStatus) {
        // Fires repeatedly while a song plays, with the current position in jcStatus.
        updateProgress(jcStatus);
    }

    @Override
    public void onCompletedAudioStatus(JcStatus jcStatus) {
        // Runs the same progress handling once more when a song finishes.
        updateProgress(jcStatus);
    }

    private void updateProgress(final JcStatus jcStatus) {
        // Writes the song id, duration and current position to the debug log for both time ticks
        // and completion.
        Log.d(TAG, "Song id = " + jcStatus.getJcAudio().getId() + ", song duration = " + jcStatus.getDuration() + "\n song position = " + jcStatus.getCurrentPosition());

        // getActivity() is used here without a null check, so this expects the fragment to still
        // be attached when the player sends status.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jcStatus.getDuration();
                jcStatus.getCurrentPosition();
                jcStatus.getDuration();
            }
        });
    }
}
