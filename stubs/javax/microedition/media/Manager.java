// Stand-in for the phone's media player (MMAPI). It plays no sound.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {

    private Manager() {
    }

    /** Reads the whole stream and returns an UNREALIZED player. */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        return new StubPlayer(stream, type);
    }
}
