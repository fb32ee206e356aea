/*
 * Span that draws its text at a fixed size and shifts the baseline so the text's vertical center
 * meets the line's center.
 */
package com.norlebex.base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 按指定字号绘制文字，并在行内垂直居中
 */

public class TextSizeSpan extends ReplacementSpan {
    private int textSize;

    public TextSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence subText = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Example: y=100, ascent=-30, descent=8 gives textCenterY=89; with top=60 and bottom=110,
        // lineCenterY=85, so the text is drawn at 96, four pixels higher.
        int textCenterY = (y + y + fm.descent + fm.ascent) / 2;
        int lineCenterY = (top + bottom) / 2;
        canvas.drawText(subText.toString(), x, y - (textCenterY - lineCenterY), textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence subText = text.subSequence(start, end);
        // Width comes from the resized paint; fm is left untouched, so the line height still
        // follows the surrounding text.
        return (int) createTextPaint(paint).measureText(subText.toString());
    }
}
