// Stand-in for a sticker library: an icon event flipping the selected sticker horizontally when the icon is tapped.
package sticker;

import android.view.MotionEvent;

import com.stickers.StickerView;

public class FlipIcon implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
