import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite cut from a sheet of equal frames laid side by side. Each animation is a sequence of
 * sheet frames that plays in a loop or once; paint centres the current frame on the position.
 */
public final class Animation {
    private Image sheet;
    private int frameWidth, frameHeight, frameCount;
    private int[][] sequences;
    private boolean[] looping;
    private int animation, step, frame, mode;
    private int x, y;
    private int frameDelay = 0;
    private long lastStep;

    public Animation(Image sheet, int frameWidth, int frameHeight, int[][] sequences, boolean[] looping) {
        this.sheet = sheet;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = sheet.getWidth() / frameWidth;
        this.sequences = sequences;
        this.looping = looping;
        setAnimation(0);
    }

    /** Starts animation n at its first frame. */
    public void setAnimation(int n) {
        animation = n;
        restartAnimation();
    }

    public int getAnimation() {
        return animation;
    }

    public void restartAnimation() {
        step = 0;
        frame = sequences[animation][0];
        mode = looping[animation] ? 0 : 1;
        lastStep = System.currentTimeMillis();
    }

    /** Steps to the next frame of the sequence once frameDelay ms have passed since the last step. */
    public void nextFrame() {
        if (mode == 2 || System.currentTimeMillis() - lastStep < frameDelay) {
            return;
        }
        lastStep = System.currentTimeMillis();
        if (step < sequences[animation].length - 1) {
            step++;
        } else if (mode == 0) {
            step = 0;
        }
        frame = sequences[animation][step];
    }

    /** True on the last frame of the sequence. */
    public boolean isAnimationDone() {
        return step == sequences[animation].length - 1;
    }

    /** Holds the current frame: 0 looping, 1 once, 2 stopped. */
    public void stopAnimation() {
        mode = 2;
    }

    public int getMode() {
        return mode;
    }

    /** Shows sheet frame n, kept inside the sheet. */
    public void setFrame(int n) {
        frame = Math.max(0, Math.min(n, frameCount - 1));
    }

    public int getFrame() {
        return frame;
    }

    public void setFrameDelay(int millis) {
        frameDelay = millis;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void paint(Graphics g) {
        g.drawRegion(sheet, frame * frameWidth, 0, frameWidth, frameHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
