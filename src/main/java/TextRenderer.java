import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the phone's fonts: font 0 is the small body font, font 1 the bold title font.
 * Anchors are the Graphics ones, VCENTER included (TOP | VCENTER is the left edge at the vertical centre).
 * A colour of -1 draws white text with a dark shadow, readable on any background.
 */
public final class TextRenderer {
    private static final Font[] fonts = {
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE)
    };

    public static int textWidth(int font, String text) {
        return fonts[font].stringWidth(text);
    }

    public static int textHeight(int font) {
        return fonts[font].getHeight();
    }

    public static void drawText(Graphics g, int font, String text, int x, int y, int anchor, int color) {
        Font f = fonts[font];
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= f.stringWidth(text) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= f.stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= f.getHeight() >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= f.getHeight();
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= f.getBaselinePosition();
        }
        g.setFont(f);
        g.setColor(0x000000);
        g.drawString(text, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(color == -1 ? 0xFFFFFF : color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws texts[0] from start to end, broken into lines of at most width pixels when wrap is
     * set, lineGap pixels apart. The block is placed on y as the anchor says.
     */
    public static void drawWrappedText(Graphics g, int font, String[] texts, int x, int y, int width, int lineGap,
            int anchor, int start, int end, boolean wrap) {
        String text = texts[0].substring(start, end);
        Vector lines = new Vector();
        int lineStart = 0;
        int lastBreak = -1;
        for (int i = 0; wrap && i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == ' ') {
                if (textWidth(font, text.substring(lineStart, i)) > width && lastBreak > lineStart) {
                    lines.addElement(text.substring(lineStart, lastBreak));
                    lineStart = lastBreak + 1;
                }
                lastBreak = i;
            }
        }
        lines.addElement(text.substring(lineStart));
        int step = textHeight(font) + lineGap;
        int top = y;
        if ((anchor & Graphics.VCENTER) != 0) {
            top -= (lines.size() * step - lineGap) >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            top -= lines.size() * step - lineGap;
        }
        for (int i = 0; i < lines.size(); i++) {
            drawText(g, font, (String) lines.elementAt(i), x, top + i * step, (anchor & (Graphics.HCENTER | Graphics.RIGHT)) | Graphics.TOP, -1);
        }
    }
}
