import javax.microedition.lcdui.Graphics;

/**
 * The message box of the halfpipe. A message is a list of pages from Texts.messages; each page is
 * held for PAGE_TIME ms and the message is done once its last page has been held.
 */
public final class Dialog {
    private static final int PAGE_TIME = 1500;
    private int message, page, y;
    private long pageStart;
    private boolean done;

    /** Starts message n at its first page. */
    public void show(int n) {
        message = n;
        reset();
    }

    /** Starts the current message again from its first page. */
    public void reset() {
        page = 0;
        done = false;
        pageStart = System.currentTimeMillis();
    }

    public void update() {
        if (done || System.currentTimeMillis() - pageStart < PAGE_TIME) {
            return;
        }
        if (page < getPageCount() - 1) {
            page++;
            pageStart = System.currentTimeMillis();
        } else {
            done = true;
        }
    }

    public boolean isDone() {
        return done;
    }

    public int getMessage() {
        return message;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return Texts.messages[message].length;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /** Draws the box centred on y with the current page. */
    public void paint(Graphics g) {
        g.setColor(0, 71, 105);
        g.fillRoundRect(20, y - 25, 280, 50, Config.cornerRadius, Config.cornerRadius);
        TextRenderer.drawWrappedText(g, 0, new String[] {Texts.messages[message][page]}, 160, y, 260, 0,
                Graphics.HCENTER | Graphics.VCENTER, 0, Texts.messages[message][page].length(), true);
    }
}
