// Stand-in for a sticker library: what a StickerIcon does when touched.
package sticker;

import android.view.MotionEvent;

import com.stickers.StickerView;

public interface StickerIconEvent {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
