/*
 * Writes each test track by building the tag frames in memory first, so the header can carry their
 * total size. It then writes header, tag and the requested number of identical audio frames to
 * folder/name, replacing any file with that name. Playing time follows from the frame count: 80
 * frames last about 2.08 s and 1000 frames about 26 s.
 */
package com.ralbeza.mxaudioplayerpro;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes small .mp3 files for the tests: an ID3v2.3 tag (title, artist, album) followed by
 * silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 26 ms each).
 */
public final class Music {

    private Music() {
    }

    public static File write(File folder, String name, String title, String artist, String album, int frames)
            throws IOException {
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        frame(tag, "TIT2", title);
        frame(tag, "TPE1", artist);
        frame(tag, "TALB", album);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The header stores the tag size, not counting its own 10 bytes, as four 7-bit groups
            // with the top bit clear; a size of 300 is written as 0, 0, 2, 44.
            int size = tag.size();
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0,
                    (byte) (size >> 21 & 0x7f), (byte) (size >> 14 & 0x7f), (byte) (size >> 7 & 0x7f), (byte) (size & 0x7f)});
            tag.writeTo(out);
            // 417 is 144 × 128000 / 44100 rounded down, the length of an unpadded frame at that
            // rate; only the three header bytes are set and the rest stay zero.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xff;
            frame[1] = (byte) 0xfb;
            frame[2] = (byte) 0x90;
            // With frames at 0 the file holds only the tag.
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
        return file;
    }

    private static void frame(ByteArrayOutputStream tag, String id, String text) throws IOException {
        byte[] value = text.getBytes(StandardCharsets.ISO_8859_1);
        // The size counts the text plus one leading encoding byte, so "Alpha" gives 6.
        int size = value.length + 1;
        tag.write(id.getBytes(StandardCharsets.ISO_8859_1));
        // After the 4-byte big-endian size come two zero flag bytes and a zero encoding byte for
        // ISO-8859-1 text; the text has no terminator, and getBytes turns characters outside
        // Latin-1 into '?'.
        tag.write(new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0, 0, 0});
        tag.write(value);
    }
}
