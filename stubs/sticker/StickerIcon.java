// Stand-in for a sticker library: an icon drawn at a corner of the selected sticker, running its StickerIconEvent.
package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class StickerIcon extends DrawableSticker {
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, LEFT_BOTTOM = 2, RIGHT_BOTTOM = 3;
    public static final float RADIUS = 30f;
    private final int position;
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void drawAt(Canvas canvas, float x, float y) {
        getDrawable().setBounds((int) (x - RADIUS), (int) (y - RADIUS), (int) (x + RADIUS), (int) (y + RADIUS));
        getDrawable().draw(canvas);
    }
}
