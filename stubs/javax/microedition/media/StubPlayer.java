// Stand-in for the phone's media player (MMAPI). It plays no sound.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

/**
 * Keeps the MMAPI states, the loop count and the volume level. The whole stream is read (and
 * dropped) when the player is made; a null, empty or unreadable stream is a MediaException.
 */
public class StubPlayer implements Player, VolumeControl {

    private int state = UNREALIZED;
    private int loopCount = 1;
    private int level = 100;

    public StubPlayer(InputStream stream, String type) throws MediaException {
        if (stream == null) {
            throw new MediaException("null stream");
        }
        byte[] buf = new byte[1024];
        int total = 0;
        try {
            int n;
            while ((n = stream.read(buf)) != -1) {
                total += n;
            }
        } catch (IOException e) {
            throw new MediaException("unreadable stream: " + e.getMessage());
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
        if (total == 0) {
            throw new MediaException("empty stream");
        }
    }

    public int getState() {
        return state;
    }

    public void realize() throws MediaException {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        if (state == UNREALIZED || state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        state = STARTED;
    }

    public void stop() throws MediaException {
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void close() {
        state = CLOSED;
    }

    /** -1 loops without end. */
    public void setLoopCount(int count) {
        loopCount = count;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public Control getControl(String type) {
        if (type.equals("VolumeControl") || type.equals("javax.microedition.media.control.VolumeControl")) {
            return this;
        }
        return null;
    }

    public int setLevel(int level) {
        if (level < 0) {
            level = 0;
        } else if (level > 100) {
            level = 100;
        }
        this.level = level;
        return level;
    }

    public int getLevel() {
        return level;
    }
}
