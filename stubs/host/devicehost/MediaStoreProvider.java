package devicehost;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks. install()
 * scans a folder's .mp3 files into an in-memory SQLite table with MediaStore's column names: title,
 * artist and album from the ID3v2 tag (else the file name and "<unknown>"), the duration from the
 * MPEG frame headers, date_added from the file. It answers audio/media (query, update, delete,
 * also by id), audio/albums and audio/artists (queries, computed from the tracks). It has no
 * album art (FileNotFoundException), no insert, no playlists and no other volumes; it does not
 * watch the folder for new files: rescan() picks them up, as a device's media scanner would.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String AUTHORITY = "media";
    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int ALBUMS = 3;
    private static final int ARTISTS = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/audio/media", MEDIA);
        MATCHER.addURI(AUTHORITY, "external/audio/media/#", MEDIA_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "external/audio/artists", ARTISTS);
    }

    /** Kilobits per second by bitrate index 1..14: MPEG-1 layers I, II, III; MPEG-2 I; MPEG-2 II, III. */
    private static final int[][] BITRATES = {
            {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
    };
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private SQLiteDatabase db;

    /** Creates the provider, registers it for authority "media" and scans the folder into it. */
    public static MediaStoreProvider install(File musicFolder) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, AUTHORITY);
        provider.scan(musicFolder);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " title TEXT, artist TEXT, album TEXT, duration INTEGER, date_added INTEGER,"
                + " mime_type TEXT, album_id INTEGER, artist_id INTEGER, size INTEGER, is_music INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist,"
                + " COUNT(*) AS numsongs, NULL AS album_art FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks,"
                + " COUNT(DISTINCT album_id) AS number_of_albums FROM audio GROUP BY artist_id");
        return true;
    }

    /** Adds every .mp3 under the folder, in name order, depth first. */
    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (file.getName().toLowerCase().endsWith(".mp3")) {
                add(file);
            }
        }
    }

    /**
     * Scans the folder again, as a device's media scanner does when files arrive: each .mp3 not
     * yet known is added (known ones keep their ids), then observers of the collection are told.
     */
    public void rescan(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    rescan(file);
                } else if (file.getName().toLowerCase().endsWith(".mp3") && DatabaseUtils.queryNumEntries(db,
                        "audio", "_data = ?", new String[]{file.getAbsolutePath()}) == 0) {
                    add(file);
                }
            }
        }
        getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    private void add(File file) {
        byte[] data = read(file);
        Map<String, String> tag = id3Frames(data);
        String name = file.getName();
        String title = tag.get("TIT2") != null ? tag.get("TIT2") : name.substring(0, name.lastIndexOf('.'));
        String artist = tag.get("TPE1") != null ? tag.get("TPE1") : MediaStore.UNKNOWN_STRING;
        String album = tag.get("TALB") != null ? tag.get("TALB") : MediaStore.UNKNOWN_STRING;
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("duration", durationMillis(data));
        values.put("date_added", file.lastModified() / 1000);
        values.put("mime_type", "audio/mpeg");
        values.put("album_id", idFor("album_id", "album", album));
        values.put("artist_id", idFor("artist_id", "artist", artist));
        values.put("size", file.length());
        values.put("is_music", 1);
        db.insert("audio", null, values);
    }

    /** The id already given to this album or artist name, else the next free one. */
    private long idFor(String idColumn, String nameColumn, String name) {
        Cursor cursor = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE " + nameColumn + " = ?",
                new String[]{name});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        cursor = db.rawQuery("SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table;
        switch (MATCHER.match(uri)) {
            case MEDIA:
            case MEDIA_ID:
                table = "audio";
                break;
            case ALBUMS:
                table = "albums";
                break;
            case ARTISTS:
                table = "artists";
                break;
            default:
                return null;
        }
        Cursor cursor = db.query(table, projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isMedia(uri)) {
            return 0;
        }
        return changed(uri, db.update("audio", values, where(uri, selection), args(uri, selectionArgs)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isMedia(uri)) {
            return 0;
        }
        return changed(uri, db.delete("audio", where(uri, selection), args(uri, selectionArgs)));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MEDIA:
                return "vnd.android.cursor.dir/audio";
            case MEDIA_ID:
                return "audio/mpeg";
            case ALBUMS:
                return "vnd.android.cursor.dir/albums";
            case ARTISTS:
                return "vnd.android.cursor.dir/artists";
            default:
                return null;
        }
    }

    /** No file is served, album art included: callers fall back to their placeholder. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No file for " + uri);
    }

    private static boolean isMedia(Uri uri) {
        int match = MATCHER.match(uri);
        return match == MEDIA || match == MEDIA_ID;
    }

    /** The selection, narrowed to the row's id for .../media/<id>. */
    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) != MEDIA_ID) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /** The selection's arguments, after the row's id for .../media/<id>. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != MEDIA_ID) {
            return selectionArgs;
        }
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = uri.getLastPathSegment();
        for (int i = 1; i < args.length; i++) {
            args[i] = selectionArgs[i - 1];
        }
        return args;
    }

    /** Tells observers of the URI used, and of the collection, that rows changed. */
    private int changed(Uri uri, int rows) {
        if (rows > 0) {
            ContentResolver resolver = getContext().getContentResolver();
            resolver.notifyChange(uri, null);
            if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                resolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
            }
        }
        return rows;
    }

    /** The playing time of an MPEG audio file, in milliseconds; 0 when no frame is found. */
    public static int durationMillis(File mp3) {
        return durationMillis(read(mp3));
    }

    private static int durationMillis(byte[] data) {
        double seconds = 0;
        int pos = id3Length(data);
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xFF;
            int b2 = data[pos + 2] & 0xFF;
            int version = (b1 >> 3) & 3;      // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
            int layer = 4 - ((b1 >> 1) & 3);  // 1, 2 or 3; 4 is reserved
            int bitrateIndex = b2 >> 4;
            int rateIndex = (b2 >> 2) & 3;
            if ((data[pos] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || version == 1 || layer == 4
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int bitrate = 1000 * BITRATES[mpeg1 ? layer - 1 : Math.min(layer, 2) + 2][bitrateIndex - 1];
            int sampleRate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int padding = (b2 >> 1) & 1;
            int samples = layer == 1 ? 384 : layer == 3 && !mpeg1 ? 576 : 1152;
            int length = layer == 1 ? (12 * bitrate / sampleRate + padding) * 4
                    : samples / 8 * bitrate / sampleRate + padding;
            seconds += samples / (double) sampleRate;
            pos += length;
        }
        return (int) Math.round(seconds * 1000);
    }

    /** The length of the ID3v2 tag at the start of the file (header, frames, footer), or 0. */
    private static int id3Length(byte[] data) {
        if (data.length < 10 || data[0] != 'I' || data[1] != 'D' || data[2] != '3') {
            return 0;
        }
        boolean footer = (data[5] & 0x10) != 0;
        return 10 + synchsafe(data, 6) + (footer ? 10 : 0);
    }

    /** The text frames of an ID3v2.3 or 2.4 tag, by frame id; empty without a tag. */
    private static Map<String, String> id3Frames(byte[] data) {
        Map<String, String> frames = new HashMap<>();
        int end = Math.min(id3Length(data), data.length);
        int major = end > 0 ? data[3] : 0;
        int pos = 10;
        while ((major == 3 || major == 4) && pos + 10 <= end && data[pos] != 0) {
            String id = new String(data, pos, 4, Charset.forName("ISO-8859-1"));
            int size = major == 4 ? synchsafe(data, pos + 4) : bigEndian(data, pos + 4);
            int start = pos + 10;
            if (size < 1 || start + size > end) {
                break;
            }
            String value = id.startsWith("T") ? text(data, start, size) : "";
            if (!value.isEmpty()) {
                frames.put(id, value);
            }
            pos = start + size;
        }
        return frames;
    }

    /** A text frame's first value, decoded by its leading encoding byte. */
    private static String text(byte[] data, int start, int size) {
        String[] charsets = {"ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8"};
        int encoding = data[start];
        String value = new String(data, start + 1, size - 1,
                Charset.forName(charsets[encoding >= 0 && encoding < 4 ? encoding : 0]));
        int nul = value.indexOf('\0');
        return nul >= 0 ? value.substring(0, nul) : value;
    }

    private static int synchsafe(byte[] data, int pos) {
        return (data[pos] & 0x7F) << 21 | (data[pos + 1] & 0x7F) << 14 | (data[pos + 2] & 0x7F) << 7
                | (data[pos + 3] & 0x7F);
    }

    private static int bigEndian(byte[] data, int pos) {
        return (data[pos] & 0xFF) << 24 | (data[pos + 1] & 0xFF) << 16 | (data[pos + 2] & 0xFF) << 8
                | (data[pos + 3] & 0xFF);
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
