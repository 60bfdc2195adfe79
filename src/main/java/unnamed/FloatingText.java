/*
 * A line of text in a small bold monospace font that rises 10 px each time it is rendered;
 * GameWorld drops it once y goes below 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FloatingText
{
    private int x;
    public int y;
    private String text;
    private Font font;
    private int color;
    
    public FloatingText(final int x, final int y, final String text, final int color) {
        this.text = "";
        this.color = 0;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = color;
    }
    
    public final void render(final Graphics graphics) {
        graphics.setFont(this.font);
        graphics.setColor(this.color);
        graphics.drawString(this.text, this.x, this.y, 0);
        // Moved after drawing, so the first render draws at the y given to the constructor.
        this.y -= 10;
    }
}
