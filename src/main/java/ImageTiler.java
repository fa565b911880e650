import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTiler {
    private static byte fillAlpha;
    private static byte fillStep;

    static {
        new Random();
        fillAlpha = 100;
        fillStep = 10;
    }

    /**
     * Tiles the image over the 320x240 screen, adding one column and row for a partial edge tile;
     * e.g. w=100 draws four columns.
     */
    public static void drawTiled(Graphics g, Image t) {
        int w = t.getWidth(),
            h = t.getHeight();
        for(int i = 0; i < 320/w + 1; i++){
			g.drawImage(t, w*i, 0, Graphics.TOP | Graphics.LEFT);
			for(int j = 1; j < 240/h + 1; j++)
            	g.drawImage(t, w*i, h*j, Graphics.TOP | Graphics.LEFT);
        }
    }
}
