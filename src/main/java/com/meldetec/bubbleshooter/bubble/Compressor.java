/*
 * Counts steps and draws them, adding a pair of stack bubbles per step and moving the cannon
 * bubble 28 units lower. The count survives a Bundle round trip.
 */
package com.meldetec.bubbleshooter.bubble;

import android.graphics.Canvas;
import android.os.Bundle;

public class Compressor {
    int steps;
    private BubbleType cannonBubble;
    private BubbleType stackBubble;

    public Compressor(BubbleType cannonBubble, BubbleType stackBubble) {
        this.cannonBubble = cannonBubble;
        this.stackBubble = stackBubble;
        steps = 0;
    }

    public void restoreState(Bundle map) {
        steps = map.getInt("compressor-steps");
    }

    public void advance() {
        steps += 1;
    }

    public void saveState(Bundle map) {
        map.putInt("compressor-steps", steps);
    }

    public void draw(Canvas canvas, double scale, int offsetX, int offsetY) {
        for (int c = 0; c < steps; c++) {
            // For c = 2 the row lies at 2 × 28 − 4 = 52 units, which is drawn at offsetY + 52 ×
            // scale.
            canvas.drawBitmap(stackBubble.image, (float) (offsetX + 235 * scale), (float) (offsetY + (c * 28 - 4) * scale), null);
            canvas.drawBitmap(stackBubble.image, (float) (offsetX + 391 * scale), (float) (offsetY + (c * 28 - 4) * scale), null);
        }
        canvas.drawBitmap(cannonBubble.image, (float) (offsetX + 160 * scale), (float) (offsetY + (steps * 28 - 7) * scale), null);
    }
}
