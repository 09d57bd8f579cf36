/*
 * Plays audio as a bound and started Android service built around one MediaPlayer, playing entries
 * of a shared static track list while keeping an ongoing notification with previous, play/pause,
 * next and close buttons in step. Clients bind to get the instance and call play, pause, resume
 * and seek, while notification buttons come back through onStartCommand as intents with the
 * actions "prev", "play", "next" and "Close". Completion, audio focus changes and phone call
 * states feed into the same pause, resume and play paths, and the UI learns of changes through
 * broadcasts such as ON_PLAY, ON_COMPLETE and the buffering actions. The static tracks and
 * trackIndex, together with PlayerPref, hold the current song across these paths, and
 * initMediaPlayer, run from onCreate, must have set up the player before any of them.
 */
package com.ralbeza.mxaudioplayerpro.Services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.Activity.PlayerMainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.FavouriteAdapter2;
import com.ralbeza.mxaudioplayerpro.adapter.HistoryAdapter2;
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.AppManager;
import com.ralbeza.mxaudioplayerpro.util.PlayerPref;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The service is its own completion and audio focus listener: initMediaPlayer registers it for
 * completion and requestAudioFocus passes it to the AudioManager, so both callbacks land on this
 * instance.
 */
public class AudioPlayerService extends Service implements
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * One binder is handed to every client in onBind, and its getService returns this instance, so
     * callers in the same process call the public methods directly.
     */
    private final IBinder mBinder = new PlayerBinder();

    HistoryAdapter2 historyAdapter2;
    FavouriteAdapter2 favouriteAdapter2;
    TrackAdapter trackAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * mEqualizer to change the Audio Effect
     */
    private Equalizer mEqualizer;
    /**
     * Written on each play, pause, resume and error with the current song id and a playing flag;
     * song id 0 together with isPlay false marks that nothing is playing.
     */
    private PlayerPref playerPref;
    private MediaControllerCompat.TransportControls transportControls;
    private Intent intent;
    public static final String ON_COMPLETE_BROADCAST_ACTION = "com.ralbeza.mxaudioplayerpro.audioplayerService";
    /**
     * Sent with the extra TRACK_INDEX_KEY holding the new index as a string, after a track change
     * from prev, next or completion.
     */
    public static final String ON_COMPLETE = "com.ralbeza.mxaudioplayerpro.COMPLETE";
    /**
     * Broadcast after playback starts in the prepared listener and after every play/pause toggle
     * from the notification, so receivers must ask isPlay for the actual state.
     */
    public static final String ON_PLAY = "com.ralbeza.mxaudioplayerpro.ON_PLAY";
    public static final String ON_PAUSE = "com.ralbeza.mxaudioplayerpro.ON_PAUSE";

    /**
     * Sent when the player reports buffering, and also by play just before a streamed track is
     * prepared; ON_BUFFER_END comes only from the player's buffering-end info.
     */
    public static final String ON_BUFFER_START = "com.ralbeza.mxaudioplayerpro.ON_BUFFER_START";
    public static final String ON_BUFFER_END = "com.ralbeza.mxaudioplayerpro.ON_BUFFER_END";

    /**
     * Assigned only in requestAudioFocus, while removeAudioFocus reads it, so focus must have been
     * requested once before it can be abandoned.
     */
    private AudioManager audioManager;
    /**
     * Set by play from the URL test on the track path; while true, onCompletion does not move on
     * to another track.
     */
    boolean isStreaming;
    /**
     * isRepeat leaves trackIndex unchanged on completion so the same track plays again; isShuffle,
     * checked only when repeat is off, picks a random index instead of the next one.
     */
    boolean isRepeat;
    boolean isShuffle;

    NotificationManager notificationManager;
    /**
     * One ID is shared by both notification builders, startForeground and cancelNotification, so
     * each posted notification replaces the previous one and a cancel removes whichever is shown.
     */
    private int NOTIFICATION_ID = 111;

    /**
     * Static, so the list and position outlive a service instance and can be read without binding;
     * play stores the caller's list by reference, so the Close action's clear() empties that same
     * list object.
     */
    public static ArrayList<TrackListData> tracks;
    /**
     * Holds -1 until play sets it; lookups through tracks before then fail with an exception,
     * which the callers' catch blocks absorb where they have one.
     */
    public static int trackIndex = -1;

    // Binder given to clients
    public class PlayerBinder extends Binder {
        public AudioPlayerService getService() {
            // Return this instance so clients can call public methods
            return AudioPlayerService.this;
        }
    }

    /**
     * LOSS and LOSS_TRANSIENT both pause. Ducking lowers the volume to 0.8 of full and leaves
     * playback running. GAIN restores full volume and resumes what a transient loss paused.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

        // mediaPlayer must already exist here, since every branch calls it without a null check.
        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_LOSS:
                // Without braces only the log depends on isPlaying; pause() runs on every
                // permanent loss and itself does nothing unless the player is playing.
                // MEDIAPLAYER_STATE is not set, so a later GAIN does not resume.
                if (mediaPlayer.isPlaying())
                    Log.e("AUDIOFOCUS_LOSS", "pause");
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.e("FromService =====>>", "AUDIOFOCUS_LOSS_TRANSIENT !!!!");
                // Records that playback was running, so the GAIN branch or the phone-state
                // receiver knows to resume it.
                if (mediaPlayer.isPlaying()) {
                    Log.e("AUDIOFOCUS_LOSS_TRANSIENT", "pause");
                    MEDIAPLAYER_STATE = true;
                }
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.e("FromService =====>>", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK !!!!");
                // Lowers the player's own volume, 0.8f on each channel, not the stream volume; the
                // GAIN branch sets it back to 1f.
                if (mediaPlayer.isPlaying())
                    mediaPlayer.setVolume(0.8f, 0.8f);
                break;

            // Music the user paused stays paused: only a transient loss sets MEDIAPLAYER_STATE.
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e("FromService =====>>", "AUDIOFOCUS_GAIN!!!!");
                try {
                    mediaPlayer.setVolume(1f, 1f);
                    // If still playing, for example after ducking, resume() calls start again and
                    // refreshes the prefs and the notification.
                    if (mediaPlayer.isPlaying()) {
                        resume();

                        Log.e("FromService ====resume=>>", "AUDIOFOCUS_GAIN!!!!");
                    } else if (MEDIAPLAYER_STATE) {
                        resume();
                        MEDIAPLAYER_STATE = false;

                        Log.e("FromService ====pause=>>", "AUDIOFOCUS_GAIN!!!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Removing the notification when clients unbind also takes the service out of foreground
        // mode, because cancelNotification calls stopForeground.
        cancelNotification();
        return super.onUnbind(intent);



    }

    @Override
    public void onCreate() {

        Log.e("on create", "AudioPlayerService");
        // Initialisation failures are swallowed, so the service still starts even if the player or
        // session could not be built, and later calls that assume mediaPlayer exists can then
        // fail.
        try {
            initMediaPlayer();
        } catch (Exception ignored) {
        }
        try {
            initMediaSession();
        } catch (RemoteException ignored) {
        }
        super.onCreate();

    }

    /**
     * when the MediaPlayer gets ready then if give appropriate intent in onPrapared method
     */
    public void initMediaPlayer() {

        // Prefs, player, notification manager, phone-state receiver and player listeners are all
        // created here; showNotification() later relies on the notificationManager field set on
        // this path.
        playerPref = new PlayerPref(this);

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        intent = new Intent(ON_COMPLETE_BROADCAST_ACTION);


        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        Log.e("initMediaPlayer--", "--" + TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Registering for phone state changes lets calls pause and resume playback; onDestroy
        // unregisters it.
        registerReceiver(receiver, filter);

        // Kept so the Close action can finish the app's activities through AppManager.
        appManager = AppManager.getInstance();

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only buffering start and end are forwarded as broadcasts; the listener returns
                // false for every event.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {

                        Intent intent = new Intent();
                        intent.setAction(ON_BUFFER_START);
                        sendBroadcast(intent);



                    }
                    break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {

                        Intent intent = new Intent();
                        intent.setAction(ON_BUFFER_END);
                        sendBroadcast(intent);


                    }
                    break;

                }

                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {

                // Playback starts only when focus is granted; if it is refused the player stays
                // prepared but silent, the prefs are not updated and no ON_PLAY is sent.
                if (requestAudioFocus()) {

                    mediaPlayer.start();
                    // Reads the tracks and trackIndex that play stored before preparing, so the
                    // prefs describe the track that was just prepared.
                    playerPref.setPlaySongId(tracks.get(trackIndex).getSong_id());
                    playerPref.setIsPlay(true);

                    Log.e("player prepaired", "player prepaired");
                    playerPref.setSongObject(tracks.get(trackIndex));
                    // Only above KITKAT; on older versions the prepared listener posts no
                    // notification.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                        showNotification(R.mipmap.pause4);

                    }

                    Intent intent = new Intent();
                    intent.setAction(ON_PLAY);
                    sendBroadcast(intent);

                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false makes the MediaPlayer call onCompletion after the error, so once
                // the prefs are cleared here a failed local track moves on to the next one.
                playerPref.setPlaySongId(0);
                playerPref.setIsPlay(false);
                cancelNotification();
                return false;
            }
        });
    }

    private MediaSessionManager mediaSessionManager;
    private MediaSessionCompat mediaSession;

    @TargetApi(Build.VERSION_CODES.M)
    private void initMediaSession() throws RemoteException {
        // This guard makes a second call a no-op, so the manager and session are created once per
        // instance.
        if (mediaSessionManager != null) return;

        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Create a new MediaSession
        mediaSession = new MediaSessionCompat(getApplicationContext(), "AudioPlayer");
        //Get MediaSessions transport controls
        transportControls = mediaSession.getController().getTransportControls();
        //set MediaSession -> ready to receive media commands
        mediaSession.setActive(true);
        //indicate that the MediaSession handles transport control commands
        // through its MediaSessionCompat.Callback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Attach Callback to receive MediaSession updates
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            // Play, pause, skip and seek callbacks only defer to the base class; onStop is the one
            // callback that changes playback state.
            @Override
            public void onPlay() {
                super.onPlay();


            }

            @Override
            public void onPause() {
                super.onPause();

            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();

            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();

            }

            @Override
            public void onStop() {
                super.onStop();
                // Focus is abandoned and the notification removed before stopSelf, which ends the
                // started state; releasing the player and session is left to onDestroy.
                removeAudioFocus();
                //Stop the service
                cancelNotification();
                stopSelf();
            }

            @Override
            public void onSeekTo(long position) {
                super.onSeekTo(position);
            }
        });
    }

    private boolean requestAudioFocus() {
        // Also assigns the audioManager field that removeAudioFocus depends on; the two volume
        // reads are only logged and do not affect the request.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.e("TAG", "current volume  : " + currentVolume);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.e("TAG", "maxVolume    : " + maxVolume);

        // Asks for long-term focus on the music stream with this service as listener, so later
        // losses and gains arrive in onAudioFocusChange; only AUDIOFOCUS_REQUEST_GRANTED counts as
        // success.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean removeAudioFocus() {
        // Reports whether the AudioManager accepted the abandon; the callers shown ignore the
        // result.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this);
    }

    private AppManager appManager;

    @Override
    public int onStartCommand(Intent start_intent, int flags, int startId) {

        // A null intent arrives when START_STICKY makes the system recreate the service after it
        // was killed, and nothing is done then.
        if (start_intent != null) {


            // An intent without an action makes getAction().equals throw, and the outer catch
            // drops it silently.
            try {
                if (start_intent.getAction().equals("Close")) {

                    try {

                        // Close tears down playback without waiting for onDestroy: the player
                        // stops, prefs are reset, activities are finished through AppManager,
                        // focus is abandoned and the shared list is emptied before stopSelf.
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying())
                                mediaPlayer.stop();
                        }
                        cancelNotification();
                        playerPref.setPlaySongId(0);
                        playerPref.setIsPlay(false);
                        appManager.finishAllActivity();
                        removeAudioFocus();
                        // This clears the list instance that play received, which is the same
                        // object its caller passed in.
                        tracks.clear();
                        trackIndex = 0;

                        stopSelf();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (start_intent.getAction().equals("prev")) {
                    // Steps back with wrap-around: with 5 tracks, index 0 becomes 4 and index 3
                    // becomes 2.
                    if (trackIndex == 0)
                        trackIndex = tracks.size() - 1;
                    else
                        trackIndex--;

                    play(trackIndex, tracks);

                    Intent intent = new Intent();
                    intent.setAction(ON_COMPLETE);

                    // The index is sent as a string, so receivers must parse it.
                    intent.putExtra("TRACK_INDEX_KEY", "" + trackIndex);
                    sendBroadcast(intent);

                } else if (start_intent.getAction().equals("play")) {

                    // From JELLY_BEAN on, the toggle also updates prefs, focus and the
                    // notification; older versions only pause or resume the player.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int current_play;
                        if (mediaPlayer.isPlaying()) {
                            current_play = R.mipmap.play4;
                            // Pauses the player directly instead of through pause(), so the
                            // notification is not cancelled first, and abandons focus so other
                            // apps may play.
                            mediaPlayer.pause();
                            playerPref.setPlaySongId(0);
                            playerPref.setIsPlay(false);
                            removeAudioFocus();

                        } else {
                            current_play = R.mipmap.pause4;
                            // resume() starts the player and refreshes the prefs, then focus is
                            // requested again so later losses reach onAudioFocusChange.
                            resume();
                            requestAudioFocus();
                        }
                        // The drawable chosen above is passed on, but the button icon is decided
                        // in getBigContentView from isPlaying.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            showNotification(current_play);


                        } else {
                            showNotification();
                        }

                    } else {
                        if (mediaPlayer.isPlaying()) {

                            mediaPlayer.pause();
                        } else {

                            resume();
                        }

                    }


                    // ON_PLAY is broadcast after both pausing and resuming, so it signals a toggle
                    // rather than a start.
                    Intent playIntent = new Intent();
                    playIntent.setAction(ON_PLAY);
                    sendBroadcast(playIntent);

                } else if (start_intent.getAction().equals("next")) {

                    // Steps forward with wrap-around: with 5 tracks, index 4 becomes 0 and index 2
                    // becomes 3.
                    if (trackIndex == tracks.size() - 1)
                        trackIndex = 0;
                    else
                        trackIndex++;

                    play(trackIndex, tracks);

                    Intent intent = new Intent();
                    intent.setAction(ON_COMPLETE);

                    intent.putExtra("TRACK_INDEX_KEY", "" + trackIndex);
                    sendBroadcast(intent);

                } else {
                    // Any other non-null action, such as a plain start from a client, only posts
                    // the notification for the current track.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        showNotification(R.mipmap.pause4);


                    } else {
                        showNotification();
                    }

                }
            } catch (Exception ignored) {
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering the
        // null intent handled above.
        return START_STICKY;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            // EXTRA_STATE is IDLE, RINGING or OFFHOOK; any state other than IDLE is treated as a
            // call in progress.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Log.e("MEDIAPLAYER_STATE---", "state--" + state);
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                // Resumes only what a call or transient focus loss paused, since both set this
                // flag, so music the user paused stays paused.
                if (MEDIAPLAYER_STATE) {


                    resume();
                    MEDIAPLAYER_STATE = false;
                    Log.e("MEDIAPLAYER_STATE", "pause" + MEDIAPLAYER_STATE);

                }
            } else {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {


                    // The flag is set before pause() so that the idle branch later knows to
                    // resume.
                    MEDIAPLAYER_STATE = true;
                    Log.e("MEDIAPLAYER_STATE", "pause" + MEDIAPLAYER_STATE);

                    pause();

                }

            }

        }

    };

    /**
     * Set when a call or a transient focus loss pauses playback. Static and public, so it stays
     * true across service instances until a call ends in IDLE or focus comes back.
     */
    public static boolean MEDIAPLAYER_STATE = false;

    /**
     * Releases the player, equalizer and media session inside the try, so a failure there still
     * reaches unregisterReceiver.
     */
    @Override
    public void onDestroy() {
        Log.e("Audioplayer", "onDestroy");
        try {
            playerPref.clearSongObject();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }

            // The service releases the equalizer a client handed in through setEquilizer, so
            // clients must not keep using it after the service is destroyed.
            if (mEqualizer != null) {
                mEqualizer.release();
            }


            cancelNotification();
            mediaSession.release();


        } catch (Exception ignored) {
        }
        unregisterReceiver(receiver);
        super.onDestroy();


    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("onTaskRemoved", "onTaskRemoved is called");
        // Swiping the app away from recents stops the service; the releasing happens in onDestroy.
        stopSelf();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * method for playing the audio from specific postion you have to pass in parameter
     *
     * @param trackIndex index of the track to play
     * @param tracks     list of tracks
     */
    public void play(final int trackIndex, ArrayList<TrackListData> tracks) {
        try {
            if (mediaPlayer != null) {

                // The caller's list and index go into the statics before anything else, so the
                // prepared listener, the notifications and onCompletion all read this track.
                AudioPlayerService.tracks = tracks;
                AudioPlayerService.trackIndex = trackIndex;
                // reset returns the player to its idle state, which setDataSource needs whatever
                // the player was doing before.
                mediaPlayer.reset();
                Log.e("Tag", "Play method called====");
                // The song id is written before preparation, but isPlay becomes true only in the
                // prepared listener.
                playerPref.setPlaySongId(tracks.get(trackIndex).getSong_id());
                try {
                    mediaPlayer.setDataSource(AudioPlayerService.tracks.get(AudioPlayerService.trackIndex).getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A local path beginning with "/" cannot match, since after the optional scheme
                // the pattern needs a lowercase letter, digit or hyphen first; a scheme followed
                // by a dotted host matches, and so does a bare dotted name such as "song.mp3". The
                // test is case-sensitive.
                String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
                Pattern p = Pattern.compile(URL_REGEX);
                Matcher m = p.matcher(AudioPlayerService.tracks.get(AudioPlayerService.trackIndex).getPath());
                if (m.find()) {
                    System.out.println("String contains URL");
                    Intent intent = new Intent();
                    intent.setAction(ON_BUFFER_START);
                    sendBroadcast(intent);
                    // Streaming tracks are prepared asynchronously with ON_BUFFER_START sent
                    // first; the prepared listener then starts playback and sends ON_PLAY.
                    isStreaming = true;
                    try {
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isStreaming = false;
                    // Local files are prepared on the calling thread, which blocks until the file
                    // is ready.
                    mediaPlayer.prepare();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Equalizer getmEqualizer() {
        return mEqualizer;
    }

    /**
     * Hands the equalizer to the service, and onDestroy releases whatever was set here.
     */
    public void setEquilizer(Equalizer equilizer) {

        this.mEqualizer = equilizer;
    }

    /**
     * pause the Audio
     */
    public void pause() {
        Log.e("Audioplayer", "pause");
        try {
            if (mediaPlayer != null) {
                // Acts only while playing, so a call while already paused changes neither the
                // prefs nor the notification.
                if (mediaPlayer.isPlaying()) {
                    Log.e("TAG", "paus is callling m");
                    mediaPlayer.pause();
                    playerPref.setPlaySongId(0);
                    playerPref.setIsPlay(false);
                    // Cancelling first also ends foreground mode; above KITKAT the play-icon
                    // notification posted next is an ordinary one, while showNotification() on
                    // KITKAT and below calls startForeground again.
                    cancelNotification();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        showNotification(R.mipmap.play4);


                    } else {
                        showNotification();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * resume the mediaPlayer
     */
    public void resume() {

        Log.e("Audioplayer", "resume");
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();

                // Needs tracks and trackIndex set by an earlier play, because the prefs line reads
                // the current track.
                playerPref.setPlaySongId(tracks.get(trackIndex).getSong_id());
                playerPref.setIsPlay(true);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    showNotification(R.mipmap.play4);


                } else {
                    showNotification();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * get the Total time of playing Audio
     *
     * @return total duration of the current track, or 0 without a player
     */
    public int getTotalTime() {

        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * get the elapsed time of playing Audio
     *
     * @return mediaPlayer.getCurrentPosition()
     */
    public int getElapsedTime() {

        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * seek the audio from the seek bar
     *
     * @param pos position to seek to
     */
    public void seek(int pos) {
        // No null check here, unlike the time getters; this needs the player created in onCreate.
        mediaPlayer.seekTo(pos);
    }

    /**
     * check the playing status weather the audio is player or not
     *
     * @return true while the audio is playing
     */
    public boolean isPlay() {
        // Like seek, this needs the player created in onCreate.
        return mediaPlayer.isPlaying();
    }


    /**
     * set the repeat audio or not if you want to repat the audio then pass the flag as true or false
     *
     * @param flag true to repeat the current track
     */
    public void setRepeat(boolean flag) {
        isRepeat = flag;
    }

    /**
     * @param flag true to pick the next track at random
     */
    public void setShuffle(boolean flag) {
        isShuffle = flag;
    }

    public boolean getRepeat() {
        return isRepeat;
    }

    public boolean getShuffle() {
        return isShuffle;
    }

    public ArrayList<TrackListData> getTrack() {
        return tracks;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void cancelNotification() {
        try {
            // stopForeground(true) leaves foreground mode and removes that notification; the
            // explicit cancel also covers one posted without startForeground.
            stopForeground(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        try {

            // Streaming tracks end without any follow-up: there is no next track and no
            // ON_COMPLETE broadcast.
            if(!isStreaming) {
                // The finished track is deselected and the new one selected below, so the
                // selection moves to the track about to play.
                tracks.get(trackIndex).setSelected(false);

                if (!isRepeat) {

                    if (!isShuffle) {

                        // Sequential order wraps: with 5 tracks, finishing index 4 goes to 0, and
                        // the >= test also sends any out-of-range index back to 0.
                        if (trackIndex >= tracks.size() - 1)
                            trackIndex = 0;
                        else
                            trackIndex++;


                    } else {

                        Random rand = new Random();

                        // nextInt(size) yields 0 to size-1, so with 5 tracks any of 0..4 can
                        // follow, including the one that just ended. An empty list throws earlier
                        // at the first get, and the catch cancels the notification.
                        trackIndex = rand.nextInt((tracks.size() - 1 - 0) + 1) + 0;


                    }
                }

                tracks.get(trackIndex).setSelected(true);

                play(trackIndex, tracks);

                Intent intent = new Intent();
                intent.setAction(ON_COMPLETE);

                intent.putExtra("TRACK_INDEX_KEY", "" + trackIndex);
                sendBroadcast(intent);
            }

        }  catch (Exception ignored) {
            cancelNotification();
        }
    }

    private Bitmap getTrackImage(long album_id) {
        Bitmap artwork = null;
        try {
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            // Appends the album id to the MediaStore album art URI; any failure leaves artwork
            // null, which the callers replace with the no_album_art image.
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
            ContentResolver res = getBaseContext().getContentResolver();
            InputStream in = res.openInputStream(uri);
            artwork = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artwork;

    }

    NotificationCompat.Builder notificationBuilder;

    /**
     * Builds the media-style notification used above KITKAT with the custom layout from
     * getBigContentView and posts it under NOTIFICATION_ID without calling startForeground. The
     * drawable argument is not read, since the button icon follows mediaPlayer.isPlaying().
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showNotification(int playpausedrawable) {
        try {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

            Intent intent = new Intent(getApplicationContext(), PlayerMainActivity.class);
            Log.e("showNotification", "PlayerMainActivity");
            // The content intent carries the whole list and index so the player screen can reopen
            // on the current track; FLAG_UPDATE_CURRENT replaces these extras on each call.
            intent.putParcelableArrayListExtra("songListData", tracks);
            intent.putExtra("index", trackIndex);
            intent.putExtra("from_service", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Intent prev_intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            prev_intent.setAction("prev");
            Intent play_pause_intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            play_pause_intent.setAction("play");
            Intent next_intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            next_intent.setAction("next");
            Intent close_intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            close_intent.setAction("Close");


            PendingIntent pContentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Request codes 1 to 4 keep the four service PendingIntents apart; they carry only an
            // action, so an existing PendingIntent with the same action serves unchanged.
            PendingIntent pPrevIntent = PendingIntent.getService(this, 1, prev_intent, 0);
            PendingIntent pPlayPauseIntent = PendingIntent.getService(this, 2, play_pause_intent, 0);
            PendingIntent pNextIntent = PendingIntent.getService(this, 3, next_intent, 0);
            PendingIntent pCloseIntent = PendingIntent.getService(this, 4, close_intent, 0);


            // This local builder shadows the notificationBuilder field assigned above, and only
            // this one is built.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setShowWhen(false)
                    .setUsesChronometer(true)
                    .setColor(getResources().getColor(R.color.tab_bg_color))
                    .setOngoing(true)
                    .setContentIntent(pContentIntent)

                            // Apply the media style template
                    .setStyle(new android.support.v7.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mediaSession.getSessionToken()))
                    // Show controls on lock screen even when user hides sensitive content.
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(Notification.CATEGORY_TRANSPORT)
                    .setCustomContentView(getBigContentView(pPrevIntent,
                            pPlayPauseIntent,
                            pNextIntent, pCloseIntent))
                    .setCustomHeadsUpContentView(getBigContentView(pPrevIntent,
                            pPlayPauseIntent,
                            pNextIntent, pCloseIntent));

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private RemoteViews expandedView;

    public RemoteViews getBigContentView(PendingIntent pPrevIntent,
                                         PendingIntent pPlayPauseIntent,
                                         PendingIntent pNextIntent, PendingIntent pCloseIntent) {


        RemoteViews expandedView = new RemoteViews(getPackageName(),
                R.layout.notify_v77);
        Log.e("RemoteViews", "RemoteViews");

        Bitmap icon;
        // Needs a valid trackIndex into tracks; when artwork exists it is decoded twice, once for
        // the test and once to set it.
        if (getTrackImage(tracks.get(trackIndex).getAlbum_id()) != null) {
            expandedView.setImageViewBitmap(R.id.notify_album_art, getTrackImage(tracks.get(trackIndex).getAlbum_id()));
        } else {
            icon = BitmapFactory.decodeResource(getBaseContext()
                    .getResources(), R.mipmap.no_album_art);

            expandedView.setImageViewBitmap(R.id.notify_album_art, icon);
        }

        expandedView.setTextColor(R.id.notify_title, Color.WHITE);
        expandedView.setTextViewText(R.id.notify_title, tracks.get(trackIndex).getTitle());

        expandedView.setOnClickPendingIntent(R.id.notify_btn_back,
                pPrevIntent);
        expandedView.setOnClickPendingIntent(R.id.notify_btn_pause,
                pPlayPauseIntent);
        expandedView.setOnClickPendingIntent(R.id.notify_btn_next,
                pNextIntent);
        expandedView.setOnClickPendingIntent(R.id.notify_btn_close,
                pCloseIntent);


        MainActivity activity = new MainActivity();

        // The notification button and MainActivity's static bottom button are both switched from
        // the player state at build time: pause icons while playing, play icons otherwise.
        if (mediaPlayer.isPlaying()) {
            Log.e("AudioPlayer--", "--play-");


            icon = BitmapFactory.decodeResource(getBaseContext()
                    .getResources(), R.mipmap.pause4);
            expandedView.setImageViewBitmap(R.id.notify_btn_pause, icon);
            // Goes through MainActivity.btnPlayPause directly; if that static view is null the
            // exception ends the calling showNotification inside its try, and nothing is posted.
            MainActivity.btnPlayPause.setImageResource(R.mipmap.bottompause);


        } else {
            Log.e("AudioPlayer--", "--pause-");
            icon = BitmapFactory.decodeResource(getBaseContext()
                    .getResources(), R.mipmap.play4);
            expandedView.setImageViewBitmap(R.id.notify_btn_pause, icon);
            MainActivity.btnPlayPause.setImageResource(R.mipmap.bottomplay);
        }


        return expandedView;
    }

    /**
     * Notification path for KITKAT and below: from JELLY_BEAN it uses the notification layout as
     * the expanded view, otherwise plain action buttons, and either way it posts the notification
     * and calls startForeground.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification() {
        try {

            // Assigns a fresh builder to the field on each call, so no settings carry over from an
            // earlier notification.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());


            Intent prev_intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            prev_intent.setAction("prev");
            Intent play_pause_intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            play_pause_intent.setAction("play");
            Intent next_intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            next_intent.setAction("next");
            Intent close_intent = new Intent(getApplicationContext(), AudioPlayerService.class);
            close_intent.setAction("Close");
            Intent intent = new Intent(getApplicationContext(), PlayerMainActivity.class);
            intent.putParcelableArrayListExtra("songListData", tracks);
            intent.putExtra("index", trackIndex);
            intent.putExtra("from_service", true);


            PendingIntent pContentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent pPrevIntent = PendingIntent.getService(this, 1, prev_intent, 0);
            PendingIntent pPlayPauseIntent = PendingIntent.getService(this, 2, play_pause_intent, 0);
            PendingIntent pNextIntent = PendingIntent.getService(this, 3, next_intent, 0);
            PendingIntent pCloseIntent = PendingIntent.getService(this, 4, close_intent, 0);
            Notification notification;

            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                // The chain ends in build(), whose result is discarded; the same builder is built
                // again once the expanded view is ready.
                notificationBuilder.setSmallIcon(R.mipmap.notification_icon)
                        .setOngoing(true)
                        .setColor(getResources().getColor(R.color.black))
                        .setContentIntent(pContentIntent)
                        .setVisibility(android.app.Notification.VISIBILITY_PUBLIC)
                        .setCategory(android.app.Notification.CATEGORY_TRANSPORT)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(tracks.get(trackIndex).getTitle()))
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentTitle(tracks.get(trackIndex).getTitle()).build();


                // Kept in the expandedView field and attached below as the notification's big
                // content view.
                expandedView = new RemoteViews(getPackageName(), R.layout.notification);


                Bitmap icon;

                if (getTrackImage(tracks.get(trackIndex).getAlbum_id()) != null) {
                    expandedView.setImageViewBitmap(R.id.notify_album_art, getTrackImage(tracks.get(trackIndex).getAlbum_id()));
                } else {
                    icon = BitmapFactory.decodeResource(getBaseContext()
                            .getResources(), R.mipmap.no_album_art);

                    expandedView.setImageViewBitmap(R.id.notify_album_art, icon);
                }

                expandedView.setTextViewText(R.id.notify_title, tracks.get(trackIndex).getTitle());
                expandedView.setTextColor(R.id.notify_artist, Color.WHITE);
                expandedView.setTextViewText(R.id.notify_artist, tracks.get(trackIndex).getArtist());


                expandedView.setOnClickPendingIntent(R.id.notify_btn_back,
                        pPrevIntent);
                expandedView.setOnClickPendingIntent(R.id.notify_btn_pause,
                        pPlayPauseIntent);
                expandedView.setOnClickPendingIntent(R.id.notify_btn_next,
                        pNextIntent);
                expandedView.setOnClickPendingIntent(R.id.notify_btn_close,
                        pCloseIntent);


                MainActivity activity = new MainActivity();

                if (mediaPlayer.isPlaying()) {
                    Log.e("AudioPlayer--", "--play-");


                    icon = BitmapFactory.decodeResource(getBaseContext()
                            .getResources(), R.mipmap.pause4);
                    expandedView.setImageViewBitmap(R.id.notify_btn_pause, icon);
                    MainActivity.btnPlayPause.setImageResource(R.mipmap.bottompause);


                } else {
                    Log.e("AudioPlayer--", "--pause-");
                    icon = BitmapFactory.decodeResource(getBaseContext()
                            .getResources(), R.mipmap.play4);
                    expandedView.setImageViewBitmap(R.id.notify_btn_pause, icon);
                    MainActivity.btnPlayPause.setImageResource(R.mipmap.bottomplay);
                }


                notification = notificationBuilder.build();
                // bigContentView supplies the custom layout when the notification is expanded,
                // while the collapsed form uses the title and style set on the builder.
                notification.bigContentView = expandedView;
                // Uses the notificationManager field set in initMediaPlayer rather than fetching
                // one, so initMediaPlayer must have run.
                notificationManager.notify(NOTIFICATION_ID, notification);


                // startForeground keeps the service in the foreground with this notification until
                // cancelNotification undoes it.
                startForeground(NOTIFICATION_ID, notification);

            } else {

                Log.e("AudioPlayer--", "--PlayPause-");
                // Before JELLY_BEAN the controls are plain actions in the order previous,
                // play/pause, next, close, with the pause icon whatever the player state.
                notificationBuilder.setContentTitle(tracks.get(trackIndex).getTitle())
                        .setContentText(tracks.get(trackIndex).getArtist())
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setOngoing(true)
                        .addAction(R.mipmap.back4, "", pPrevIntent)
                        .addAction(R.mipmap.pause4, "", pPlayPauseIntent)
                        .addAction(R.mipmap.forward2, "", pNextIntent)
                        .addAction(R.mipmap.close2, "", pCloseIntent)
                        .setContentIntent(pContentIntent)
                        .setDeleteIntent(pCloseIntent);
                notification = notificationBuilder.build();
                // Assigning the field replaces the builder's flags with FLAG_NO_CLEAR and
                // FLAG_SHOW_LIGHTS; the delete intent set above sends Close if the notification is
                // dismissed.
                notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_SHOW_LIGHTS;
                notificationManager.notify(NOTIFICATION_ID, notification);


                // Start service in foreground mode
                startForeground(NOTIFICATION_ID, notification);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
