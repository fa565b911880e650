/**
 * A point of the bobsleigh track: the road's sideways offset (-100..100) at a distance along it.
 */
public final class TrackPoint {
    public int offset;
    public int position;

    public TrackPoint(int offset, int position) {
        this.offset = offset;
        this.position = position;
    }

    /**
     * The point percent (0..100) of the way from p1 to p2: a Catmull-Rom curve through the four
     * offsets, and a straight line between the positions of p1 and p2.
     */
    public static TrackPoint interpolate(TrackPoint p0, TrackPoint p1, TrackPoint p2, TrackPoint p3, int percent) {
        long t = percent;
        long a = 2L * p1.offset * 1000000;
        long b = (long) (p2.offset - p0.offset) * t * 10000;
        long c = (long) (2 * p0.offset - 5 * p1.offset + 4 * p2.offset - p3.offset) * t * t * 100;
        long d = (long) (3 * p1.offset - p0.offset - 3 * p2.offset + p3.offset) * t * t * t;
        return new TrackPoint((int) ((a + b + c + d) / 2000000),
                p1.position + (int) ((long) (p2.position - p1.position) * percent / 100));
    }
}
