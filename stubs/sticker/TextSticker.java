// Stand-in for a sticker library: a sticker of fixed size drawing its text lines, shrunk by resizeText to fit.
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public class TextSticker extends Sticker {
    private final Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width, height;
    private final float maxTextSize, minTextSize;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String text = "";

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (240 * density);
        height = (int) (80 * density);
        maxTextSize = 32 * density;
        minTextSize = 6 * density;
        paint.setTextSize(maxTextSize);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** Largest text size from maxTextSize down that fits every line into the sticker's size. */
    public void resizeText() {
        String[] lines = text.split("\n");
        float size = maxTextSize;
        while (size > minTextSize && !fits(lines, size)) size -= 1;
        paint.setTextSize(size);
    }

    private boolean fits(String[] lines, float size) {
        paint.setTextSize(size);
        for (String line : lines) if (paint.measureText(line) > width) return false;
        return lines.length * size * 1.2f <= height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Text is split only at newline characters, and a line wider than the sticker is shrunk by
        // resizeText rather than wrapped; the library's TextSticker lays its text out with a
        // StaticLayout, which wraps long lines.
        String[] lines = text.split("\n");
        float line = paint.getTextSize() * 1.2f, y = (height - lines.length * line) / 2 + paint.getTextSize();
        float x = alignment == Layout.Alignment.ALIGN_CENTER ? width / 2f : alignment == Layout.Alignment.ALIGN_OPPOSITE ? width : 0;
        paint.setTextAlign(alignment == Layout.Alignment.ALIGN_CENTER ? Paint.Align.CENTER
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (String s : lines) {
            canvas.drawText(s, x, y, paint);
            y += line;
        }
    }
}
