// Stand-in for the phone's media player (MMAPI). It plays no sound.
package javax.microedition.media;

public interface Player {

    int UNREALIZED = 100;
    int REALIZED = 200;
    int PREFETCHED = 300;
    int STARTED = 400;
    int CLOSED = 0;

    int getState();

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void close();

    void setLoopCount(int count);

    Control getControl(String type);
}
