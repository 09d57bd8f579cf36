/*
 * Binds favourite tracks to rowitem_custom_favlist rows showing title, artist, duration, album art
 * fetched from the media store by album id, and a VU meter for the row whose song id PlayerPref
 * reports as playing. A hidden per-row action panel, shown when the model's isCollasped flag is
 * true and toggled by liMore, leads to three dialogs. Remove deletes the song from the DBHelper
 * playlist, drops the row and refreshes FavoriteFragment's song count. Rename writes the new title
 * to the media store, the model and, through the TrackUpdate task, the database. Ringtone asks for
 * write-settings access on Android M and later before making the track the default ringtone.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.fragments.FavoriteFragment;
import com.ralbeza.mxaudioplayerpro.objects.PlaylistListData;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.DBHelper;
import com.ralbeza.mxaudioplayerpro.util.PlayerPref;
import com.example.ajeet.vumeterlibrary.VuMeterView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavouriteAdapter2 extends ArrayAdapter<TrackListData>
{

    Button btCancel, btOk, btnDeleteSong, btnDeleteCancel;
    EditText etPlaylistName;
    TextView tvNewPlayList, tvChoose, text_Delete_dialog;
    ListView listDialog;
    public static TrackListData addToPlayList = null;
    RingtoneManager ringtoneManager;
    private Context _context;
    private HashMap<String, Boolean> FavlistMapBoolean_current = new HashMap<String, Boolean>();
    private List<TrackListData> track_list_data;
    private ArrayList<PlaylistListData> _listDataHeader;
    TextView tvAddFav;
    boolean isCheck = false;
    DialogistAdapter dialogistAdapter = null;
    TrackListData td;
    String key;
    int pos;
    FragmentManager fm;
    int expandedItemPos = -1;
    PlayerPref playerPref;

    /**
     * Holds a row's child views in the row's tag; as an inner class each holder keeps a reference
     * to its adapter.
     */
    public class Holder
    {
        LinearLayout liViewList, liRemoveSongs, liRingtone, liRename, liMore;
        TextView tvTitle, tvArtist, tvDuration;
        ImageView imgView ,imgMore, ivFav;
        VuMeterView vuMeterView;
    }

    /**
     * The context is cast to Activity to get its FragmentManager, so passing any other kind of
     * context throws ClassCastException here.
     */
    public FavouriteAdapter2(Context context, int resource, ArrayList<TrackListData> objects)
    {
        super(context, resource, objects);
        this.track_list_data = objects;
        this._context = context;
        fm = ((Activity) context).getFragmentManager();
        playerPref = new PlayerPref(_context);
    }

    /**
     * Rebinds text, VU meter, panel visibility, listeners and album art from the model at position
     * on every call, since a recycled convertView still shows its previous row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final Holder holder;
        if (convertView == null)
        {
            holder=new Holder();
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // New rows are inflated without a parent; the fonts below are loaded from assets only
            // when a row is first created.
            convertView = inflater.inflate(R.layout.rowitem_custom_favlist, null);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.text_song_title);
            holder.tvTitle.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.tvArtist = (TextView) convertView.findViewById(R.id.text_song_artist);
            holder.tvArtist.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.tvDuration = (TextView) convertView.findViewById(R.id.text_song_duration);
            holder.tvDuration.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
            holder.vuMeterView = (VuMeterView)convertView.findViewById(R.id.vumeterView);
            holder.imgView=(ImageView)convertView.findViewById(R.id.image_album_art);

            holder.liViewList = (LinearLayout) convertView.findViewById(R.id.liViewList);
            holder.liViewList.setVisibility(View.GONE);
            holder.liRemoveSongs = (LinearLayout) convertView.findViewById(R.id.liRemoveSongs);
            holder.liRingtone = (LinearLayout) convertView.findViewById(R.id.liRingtone);
            holder.liRename = (LinearLayout) convertView.findViewById(R.id.liRename);
            holder.liMore = (LinearLayout) convertView.findViewById(R.id.liMore);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
            // Removes the old row's toggle listener before a new one for this position is attached
            // below.
            holder.liMore.setOnClickListener(null);
        }

        holder.tvTitle.setText(track_list_data.get(position).getTitle());
        holder.tvArtist.setText(track_list_data.get(position).getArtist());
        holder.tvDuration.setText(track_list_data.get(position).getDuration());

        // Shown and resumed only when this row is the playing song and playback is on; a paused
        // match is hidden like any other row.
        if(playerPref.getPlaySongId() == track_list_data.get(position).getSong_id())
        {
            holder.vuMeterView.setVisibility(View.VISIBLE);
            if (playerPref.isPlay())
            {
                holder.vuMeterView.resume(true);

            }
            else
            {
                holder.vuMeterView.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.vuMeterView.setVisibility(View.GONE);
        }

        final TrackListData modal = track_list_data.get(position);

        // A true flag means the panel is visible; deriving it from the model keeps a recycled view
        // from showing another row's open panel.
        if (modal.isCollasped())
        {
            holder.liViewList.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.liViewList.setVisibility(View.GONE);
        }

        holder.liMore.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        // An open row is closed and expandedItemPos reset, while a closed row is
                        // opened just by setting its flag. Opening does not close any other row,
                        // so several panels can be open together. Either way the redraw below
                        // applies the flag.
                        if (modal.isCollasped())
                        {
                            modal.setIsCollasped(false);
                            track_list_data.set(position, modal);
                            expandedItemPos = -1;
                        }
                        else
                        {
                            modal.setIsCollasped(true);
                        }
                        notifyDataSetChanged();
                    }
                });

        holder.liRemoveSongs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Shows the remove-song confirmation. It takes the row position, the song id and
                // the static FavoriteFragment.playlistId.
                customRemoveSongDialog(position,track_list_data.get(position).getSong_id(), FavoriteFragment.playlistId);
            }
        });


        holder.liRename.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The dialog opens first and the panel closes at once, before the user confirms or
                // cancels the rename.
                customRenameDialog(position);
                modal.setIsCollasped(false);
                holder.liViewList.setVisibility(View.GONE);

            }});


        holder.liRingtone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                TrackListData model = track_list_data.get(position);
                // As with rename, the panel closes as soon as the dialog appears, whatever the
                // user then chooses.
                customRingtoneDialog(position);
                modal.setIsCollasped(false);
                holder.liViewList.setVisibility(View.GONE);
            }});

        // Album art is read from the media store synchronously on every bind. A null result, from
        // an exception or an undecodable stream, falls back to the no_album_art placeholder.
        Bitmap bmap = getTrackImage(track_list_data.get(position).getAlbum_id());
        if (bmap == null)
        {
            holder.imgView.setImageResource(R.mipmap.no_album_art);
        }
        else
        {
            holder.imgView.setImageBitmap(bmap);
        }

        return convertView;
    }

    /**
     * Confirms removing a track from a playlist. track_index is the row position in
     * track_list_data; songId and playlistId are handed to DBHelper.deleteSong.
     */
    public void customRemoveSongDialog(int track_index, int songId, int playlistId)
    {
        // A title-less dialog built from custom_remove_song_dialog; only the message and the
        // cancel button get the asset font.
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_remove_song_dialog);

        Button btOk = (Button) dialog.findViewById(R.id.song_btn_ok);
        Button btCancel = (Button) dialog.findViewById(R.id.song_btn_Cancel);
        TextView text_msg = (TextView) dialog.findViewById(R.id.text_Delete_dialog);
        text_msg.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        btCancel.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));

        btOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The database row is deleted before the list entry, then the list is redrawn and
                // the shared count label refreshed. For a list of 5 with track_index 2, the row at
                // 2 goes, later rows shift up one and the label reads 4 Songs.
                DBHelper mydb = DBHelper.getInstance(_context);
                mydb.deleteSong(songId, playlistId);
                track_list_data.remove(track_index);
                notifyDataSetChanged();
                // FavoriteFragment.tvTotalSongsFav is a static view; if it is null when OK is
                // tapped, this line throws NullPointerException before the dialog is dismissed.
                FavoriteFragment.tvTotalSongsFav.setText(track_list_data.size() + " Songs");
                dialog.dismiss();

            }
        });

        btCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the same ringtone dialog as customRingtoneDialog, with identical permission handling
     * and dismissal rules.
     */
    public void customSetRingtoneDialog(final int ringPosition)
    {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ringtone_dialog);

        TextView text_Ringtone_dialog = (TextView) dialog.findViewById(R.id.text_Ringtone_dialog);
        text_Ringtone_dialog.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        Button btnSetRingtone = (Button) dialog.findViewById(R.id.btnSetRingtone);
        Button btnRingCancel = (Button) dialog.findViewById(R.id.btnRingCancel);
        btnSetRingtone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Without write-settings access, the system settings screen for this app opens and
                // the dialog stays up, so the user can grant access, come back and tap again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (!Settings.System.canWrite(_context))
                    {
                        Intent intentt = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intentt.setData(Uri.parse("package:" + _context.getPackageName()));
                        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _context.startActivity(intentt);
                    }
                    else
                    {
                        setRingtone(ringPosition);
                        dialog.dismiss();
                    }
                }
                else
                {
                    setRingtone(ringPosition);
                    dialog.dismiss();
                }}});

        btnRingCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opened from a row's ringtone entry; ringPosition is used to look up track_list_data when
     * setRingtone runs, not when the dialog opens.
     */
    public void customRingtoneDialog(final int ringPosition)
    {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ringtone_dialog);

        TextView text_Ringtone_dialog = (TextView) dialog.findViewById(R.id.text_Ringtone_dialog);
        text_Ringtone_dialog.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        Button btnSetRingtone = (Button) dialog.findViewById(R.id.btnSetRingtone);
        Button btnRingCancel = (Button) dialog.findViewById(R.id.btnRingCancel);
        btnSetRingtone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Writing system settings needs explicit user permission from Android M on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (!Settings.System.canWrite(_context))
                    {
                        Intent intentt = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package: Uri takes the user straight to this app's entry in the
                        // write-settings screen.
                        intentt.setData(Uri.parse("package:" + _context.getPackageName()));
                        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _context.startActivity(intentt);
                    }
                    else
                    {
                        // Dismissed only after setRingtone returns, whether it reported success or
                        // failure by toast.
                        setRingtone(ringPosition);
                        dialog.dismiss();
                    }
                }
                else
                {
                    setRingtone(ringPosition);
                    dialog.dismiss();
                }}});

        btnRingCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The track's media store Uri, by song id, is the ringtone Uri. Any exception from the
     * settings write is caught and reported with a toast instead of propagating.
     */
    private void setRingtone(int ringPosition)
    {
        Uri newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track_list_data.get(ringPosition).getSong_id());
        try
        {
            RingtoneManager.setActualDefaultRingtoneUri(_context, RingtoneManager.TYPE_RINGTONE, newUri);

            Ringtone ring = RingtoneManager.getRingtone(_context, newUri);
            // The success toast shows once the settings write has returned without throwing.
            Toast.makeText(_context, "Ringtone is set successfully", Toast.LENGTH_LONG).show();
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(_context, "Ringtone is not set ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a rename dialog for the row at position. A non-empty name updates the media store
     * title, the in-memory model, the list and, in the background, the app database.
     */
    public void customRenameDialog(final int position)
    {
        final Dialog dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_create_rename_dialog);

        final EditText etRenameSong = (EditText) dialog.findViewById(R.id.etRenameSong);
        etRenameSong.setTypeface(Typeface.createFromAsset(_context.getAssets(), "Roboto-Light.ttf"));
        Button btnRename = (Button) dialog.findViewById(R.id.btnRename);
        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
        // The model is fixed when the dialog opens, so the rename applies to that object even if
        // rows shift before the user confirms.
        final TrackListData model = track_list_data.get(position);
        final Uri newUri = Uri.parse(model.getTitle());
        String atuorityPath = newUri.getPath();
        btnRename.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String newValue = etRenameSong.getText().toString();
                // Only an empty field is refused, with a toast and the dialog left open;
                // whitespace-only text passes this check.
                if (newValue.length() > 0)
                {
                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put(MediaStore.Audio.Media.TITLE, newValue);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, model.getSong_id());
                    // The model title, the list and the database are updated after this call
                    // whatever row count it returns.
                    long updatedRows = _context.getContentResolver().update(uri, values, null, null);
                    model.setTitle(newValue);
                    notifyDataSetChanged();
                    // The album id goes into TrackUpdate's trackid slot, so updateSong receives
                    // song id, album id and the new title in that order.
                    TrackUpdate ft = new TrackUpdate(_context, newValue, model.getSong_id(), model.getAlbum_id());
                    ft.execute();
                    dialog.dismiss();
                }
                else
                {
                    Toast.makeText(_context, "Please enter the name", Toast.LENGTH_SHORT).show();
                }
            } });

        btCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Bitmap getTrackImage(long album_id)
    {

        Bitmap artwork = null;
        try
        {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
            ContentResolver res = _context.getContentResolver();
            InputStream in = res.openInputStream(uri);
            artwork = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return artwork;
    }

    /**
     * Runs DBHelper.updateSong on a background thread so the database write does not block the UI
     * thread; its boolean result is kept in updated.
     */
    private class TrackUpdate extends AsyncTask<Void, Void, Void>
    {

        private Context context;
        private DBHelper mydb;
        private int songid, playlistid, trackid;
        private String title;
        private boolean updated = false;

        public TrackUpdate(Context cntx, String title, int songid, int trackid)
        {
            this.context = cntx;
            this.songid = songid;
            this.trackid = trackid;
            this.title = title;
            mydb = DBHelper.getInstance(context);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            updated = mydb.updateSong(songid, trackid, title);
            return null;
        }
    }

    /**
     * Deletes a song by a single index through the one-argument deleteSong overload, off the UI
     * thread.
     */
    public class TrackDelete extends AsyncTask<Void, Void, Void>
    {

        private Integer index;
        private Context context;
        private DBHelper mydb;

        public TrackDelete(Integer index, Context cntx)
        {
            this.index = index;
            this.context = cntx;
            mydb = DBHelper.getInstance(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mydb.deleteSong(index);
            return null;
        }
    }
}
