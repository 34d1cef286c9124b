// Stand-in for a sticker library: an icon event scaling and rotating the selected sticker as the icon is dragged.
package com.stickers;

import android.view.MotionEvent;

import sticker.StickerIconEvent;

public class ZoomIcon implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.zoomFinished();
    }
}
