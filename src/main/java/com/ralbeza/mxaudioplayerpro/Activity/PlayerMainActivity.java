package com.ralbeza.mxaudioplayerpro.Activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.Services.AudioPlayerService;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.AppManager;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Now-playing screen. It binds AudioPlayerService and shows the service's current track with
 * previous, play/pause, next, a seek bar and the repeat and shuffle toggles. With "from_service"
 * false it first plays "songListData" from "index".
 */
public class PlayerMainActivity extends AppCompatActivity {

    private ArrayList<TrackListData> songListData;
    private int index;
    private boolean fromService;
    private AudioPlayerService audioPlayerService;
    private ImageView imgAlbumArt;
    private TextView tvTitle, tvArtist, tvElapsed, tvTotal;
    private ImageButton btnPrev, btnPlayPause, btnNext;
    private SeekBar seekBar;
    private ToggleButton tbRepeat, tbShuffle;
    private Handler handler = new Handler();

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioPlayerService = ((AudioPlayerService.PlayerBinder) service).getService();
            // Playback of the handed list starts once, on the first connection.
            if (!fromService) {
                fromService = true;
                audioPlayerService.play(index, songListData);
            }
            updateView();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioPlayerService = null;
        }
    };

    /**
     * COMPLETE (prev, next or end of a track) and ON_PLAY (started, paused or resumed) both
     * redraw the screen from the service.
     */
    private BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };

    /**
     * Moves the seek bar to the service's elapsed time once a second while the screen is shown.
     */
    private Runnable updateSeekBar = new Runnable() {
        @Override
        public void run() {
            if (audioPlayerService != null) {
                try {
                    int total = audioPlayerService.getTotalTime();
                    int elapsed = audioPlayerService.getElapsedTime();
                    seekBar.setMax(total);
                    seekBar.setProgress(elapsed);
                    tvElapsed.setText(formatTime(elapsed));
                    tvTotal.setText(formatTime(total));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_main);
        // Registered so the app's Exit and the notification's Close finish this screen too.
        AppManager.getInstance().addActivity(this);

        Intent intent = getIntent();
        songListData = intent.getParcelableArrayListExtra("songListData");
        index = intent.getIntExtra("index", 0);
        fromService = intent.getBooleanExtra("from_service", false);

        imgAlbumArt = (ImageView) findViewById(R.id.player_album_art);
        tvTitle = (TextView) findViewById(R.id.player_title);
        tvArtist = (TextView) findViewById(R.id.player_artist);
        tvElapsed = (TextView) findViewById(R.id.player_elapsed);
        tvTotal = (TextView) findViewById(R.id.player_total);
        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        btnPrev = (ImageButton) findViewById(R.id.player_prev);
        btnPlayPause = (ImageButton) findViewById(R.id.player_play_pause);
        btnNext = (ImageButton) findViewById(R.id.player_next);
        tbRepeat = (ToggleButton) findViewById(R.id.player_repeat);
        tbShuffle = (ToggleButton) findViewById(R.id.player_shuffle);

        // Until the service connects, the handed track is shown.
        try {
            showTrack(songListData.get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Previous and next go through the service's own actions, as the notification's buttons
        // do: the index wraps around the queue and COMPLETE tells every screen.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(getApplicationContext(), AudioPlayerService.class).setAction("prev"));
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(getApplicationContext(), AudioPlayerService.class).setAction("next"));
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPlayerService != null) {
                    if (audioPlayerService.isPlay()) {
                        audioPlayerService.pause();
                    } else {
                        audioPlayerService.resume();
                    }
                    updateView();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag seeks; the timer's own updates pass fromUser false.
                if (fromUser && audioPlayerService != null) {
                    audioPlayerService.seek(progress);
                    tvElapsed.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        tbRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (audioPlayerService != null) {
                    audioPlayerService.setRepeat(isChecked);
                }
            }
        });

        tbShuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (audioPlayerService != null) {
                    audioPlayerService.setShuffle(isChecked);
                }
            }
        });

        // BIND_AUTO_CREATE creates the service if it is not running, as MainActivity binds it.
        Intent serviceIntent = new Intent(getApplicationContext(), AudioPlayerService.class);
        getApplicationContext().bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioPlayerService.ON_COMPLETE);
        filter.addAction(AudioPlayerService.ON_PLAY);
        registerReceiver(playerStateReceiver, filter);
        updateView();
        handler.post(updateSeekBar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(updateSeekBar);
        unregisterReceiver(playerStateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unbindService(serviceConnection);
    }

    /**
     * Shows the service's current track, play state and repeat and shuffle flags. Does nothing
     * before the service connects.
     */
    private void updateView() {
        if (audioPlayerService == null) {
            return;
        }
        try {
            showTrack(audioPlayerService.getTrack().get(audioPlayerService.getTrackIndex()));
            btnPlayPause.setImageResource(audioPlayerService.isPlay() ? R.mipmap.pause4 : R.mipmap.play4);
            tbRepeat.setChecked(audioPlayerService.getRepeat());
            tbShuffle.setChecked(audioPlayerService.getShuffle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title, artist and art of one track; the album art first, then the track's own bitmap, then
     * the no_album_art placeholder.
     */
    private void showTrack(TrackListData track) {
        tvTitle.setText(track.getTitle());
        tvArtist.setText(track.getArtist());
        Bitmap bitmap = getTrackImage(track.getAlbum_id());
        if (bitmap == null) {
            bitmap = track.getBitmap();
        }
        if (bitmap == null) {
            imgAlbumArt.setImageResource(R.mipmap.no_album_art);
        } else {
            imgAlbumArt.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null when the album has no artwork or it can't be read.
     */
    private Bitmap getTrackImage(long album_id) {
        Bitmap artwork = null;
        try {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
            InputStream in = getContentResolver().openInputStream(uri);
            artwork = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artwork;
    }

    /**
     * Milliseconds as "mm:ss", e.g. 245000 gives "04:05".
     */
    private String formatTime(int millis) {
        return String.format("%02d:%02d", millis / 60000, (millis / 1000) % 60);
    }
}
