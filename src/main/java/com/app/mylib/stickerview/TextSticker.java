/*
 * Sizes its box from the background drawable and draws the text as a centred, wrapped StaticLayout
 * inside a density-based padding. resizeText searches the text size downward from the padded box
 * height until the wrapped text fits, and records that it ran, so a typeface change refits.
 * Colour, alpha and shadow only affect drawing.
 */
package com.app.mylib.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text drawn centred over a background drawable. The sticker takes the drawable's intrinsic
 * size (the editors pass a bitmap the size of their input box), or 300 x 100 px when it has none.
 * resizeText() picks the largest text size that fits the box.
 */
public class TextSticker extends Sticker {

    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 100;
    /**
     * Floor of the size search, in px; text that fits at no larger size is drawn at this size and
     * may overflow.
     */
    private static final float MIN_TEXT_SIZE = 6;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private int textColor = Color.BLACK;
    private int alpha = 255;
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    private boolean fitted;

    public TextSticker(Context context) {
        // 4 dp on each side: 8 px at density 2.
        padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
        paint.setTypeface(Typeface.DEFAULT);
        // 50 px until resizeText runs.
        paint.setTextSize(DEFAULT_HEIGHT / 2f);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setText(String text) {
        // null is stored as an empty text; the size is not refitted here, so resizeText must run
        // again.
        this.text = text == null ? "" : text;
    }

    public CharSequence getText() {
        return text;
    }

    /** A sticker already fitted by resizeText() is fitted again for the new face. */
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        if (fitted) {
            resizeText();
        }
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** The text colour as drawn, with the sticker's alpha. */
    public int getTextColor() {
        // Example: colour 0x80FF0000 with alpha 255 reads back as 0xFFFF0000.
        return (textColor & 0x00FFFFFF) | (alpha << 24);
    }

    /** Text opacity, 0..255; it replaces the alpha of the text colour. */
    public void setAlpha(int alpha) {
        // Out-of-range values are clamped: 300 becomes 255.
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public int getAlpha() {
        return alpha;
    }

    /** The background, drawn under the text over the whole box; its intrinsic size sizes the sticker. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        boolean sized = drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
        // No drawable, or one without a positive intrinsic size, gives the 300 x 100 box. The text
        // is not refitted.
        width = sized ? drawable.getIntrinsicWidth() : DEFAULT_WIDTH;
        height = sized ? drawable.getIntrinsicHeight() : DEFAULT_HEIGHT;
    }

    public void setTextShadowColor(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    /** Sets the largest text size at which the text fits the box without breaking a word. */
    public void resizeText() {
        fitted = true;
        int availableWidth = Math.max(1, width - 2 * padding);
        int availableHeight = Math.max(1, height - 2 * padding);
        float size = availableHeight;
        // Tries whole-pixel sizes from the available height down. Example: a 300 x 100 box at
        // density 2 leaves 284 x 84, so the first try is 84 px.
        while (size > MIN_TEXT_SIZE) {
            paint.setTextSize(size);
            // Both checks are needed: StaticLayout breaks an overlong word across lines, so the
            // layout height alone would accept a split word.
            if (makeLayout(availableWidth).getHeight() <= availableHeight && longestWord() <= availableWidth) {
                return;
            }
            size -= 1;
        }
        paint.setTextSize(MIN_TEXT_SIZE);
    }

    private float longestWord() {
        float longest = 0;
        // An empty text or leading whitespace yields an empty word, which measures 0.
        for (String word : text.split("\\s+")) {
            longest = Math.max(longest, paint.measureText(word));
        }
        return longest;
    }

    private StaticLayout makeLayout(int layoutWidth) {
        // Spacing multiplier 1, no extra spacing and no font padding; fitting and drawing use the
        // same padded width.
        return new StaticLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            // Bounds are set on each draw so the background always fills the box.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        paint.setColor(textColor);
        // setColor brings the colour's own alpha; setAlpha must follow to replace it with the
        // sticker's.
        paint.setAlpha(alpha);
        StaticLayout layout = makeLayout(Math.max(1, width - 2 * padding));
        canvas.save();
        // Centres the text block vertically; text taller than the box overflows evenly above and
        // below.
        canvas.translate(padding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
