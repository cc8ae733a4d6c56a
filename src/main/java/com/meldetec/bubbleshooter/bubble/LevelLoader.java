package com.meldetec.bubbleshooter.bubble;

import android.content.Context;

import com.meldetec.bubbleshooter.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Reads the levels from the asset levels.txt. A level is a block of rows, one line a row and a
 * blank line between levels; in a row '-' is an empty place and a digit the colour of a bubble.
 * Even rows have 8 places, odd rows 7, shifted by half a bubble.
 */
public class LevelLoader {
    private static final String LEVELS_ASSET = "levels.txt";

    private final Vector<String> levels = new Vector<>();

    public LevelLoader() {
    }

    /** Keeps the levels from (inclusive) to to (exclusive), zero-based, for getLevels. */
    public LevelLoader(Context context, int from, int to) {
        // from is inclusive, to is exclusive, and both are zero-based. A range outside the file
        // throws.
        levels.addAll(split(read(context)).subList(from, to));
    }

    /** The levels given to the constructor. */
    public Vector getLevels() {
        // This returns the field itself, so changes to the result change this loader.
        return levels;
    }

    /** All levels, as the game reads them. */
    public byte[] loadLevels(Context context) {
        return read(context).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The blocks hold 20, 20, 20, 15, 15 and 9 levels, 99 in all. Difficulty 6 is indices 90 to
     * 98, which are levels 91 to 99.
     */
    public byte[] loadDifficulty1Levels(Context context) {
        return block(context, 0, 20);
    }

    public byte[] loadDifficulty2Levels(Context context) {
        return block(context, 20, 40);
    }

    public byte[] loadDifficulty3Levels(Context context) {
        return block(context, 40, 60);
    }

    public byte[] loadDifficulty4Levels(Context context) {
        return block(context, 60, 75);
    }

    public byte[] loadDifficulty5Levels(Context context) {
        return block(context, 75, 90);
    }

    public byte[] loadDifficulty6Levels(Context context) {
        return block(context, 90, 99);
    }

    /** Splits level text, as loadLevels and the loadDifficulty methods give it, into levels. */
    public static List<String> split(String text) {
        // The text is trimmed first so outer blank lines give no empty level. A line holding only
        // spaces also separates levels.
        return Arrays.asList(text.trim().split("\\n\\s*\\n"));
    }

    private byte[] block(Context context, int from, int to) {
        // Levels are joined with one blank line, the form split reads back.
        return String.join("\n\n", split(read(context)).subList(from, to)).getBytes(StandardCharsets.UTF_8);
    }

    private static String read(Context context) {
        try (InputStream in = context.getAssets().open(LEVELS_ASSET)) {
            return StreamUtils.readToString(in);
        } catch (IOException e) {
            // An unreadable asset surfaces as an unchecked exception, so callers need no try.
            throw new IllegalStateException("The levels asset cannot be read", e);
        }
    }
}
