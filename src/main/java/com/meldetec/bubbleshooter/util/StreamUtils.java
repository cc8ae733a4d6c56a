package com.meldetec.bubbleshooter.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class StreamUtils {

    /**
     * Reads the whole input stream as UTF-8 text.
     *
     * @param is input stream to read
     * @return a string with the content of the stream.
     * @throws IOException when input cannot be read.
     */
    public static String readToString(final InputStream is) throws IOException {

        /*
         * Character streams are read from the InputStream in buffered chunks.
         */

        char[] cbuf = new char[1024];
        final StringBuilder fileContents = new StringBuilder ();

        Reader in = new InputStreamReader (is, "UTF-8");

        for (;;) {
            // This is a count of characters, not bytes. A return of zero just loops again, and
            // only -1 ends the read.
            int bytesRead = in.read (cbuf, 0, cbuf.length);

            if (bytesRead > 0)
                fileContents.append (cbuf, 0, bytesRead);

            // The reader is never closed here, so the caller still owns the stream.
            if (bytesRead < 0)
                break;
        }
        return fileContents.toString();
    }
}
