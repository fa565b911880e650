/*
 * Fills a 320x240 area by repeating a tile image in a grid from the top-left corner.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTiler {
    public static void drawTiled(Graphics g, Image tile) {
        int w = tile.getWidth(),
            h = tile.getHeight();
        // One extra column covers the remainder; a 100 px tile gives 4 columns reaching x=400.
        for(int i = 0; i < 320/w + 1; i++){
			g.drawImage(tile, w*i, 0, Graphics.TOP | Graphics.LEFT);
			// Row 0 is drawn above, so rows start at 1.
			for(int j = 1; j < 240/h + 1; j++)
            	g.drawImage(tile, w*i, h*j, Graphics.TOP | Graphics.LEFT);
        }
    }
}
