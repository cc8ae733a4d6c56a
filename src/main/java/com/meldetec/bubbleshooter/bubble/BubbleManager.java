/*
 * Keeps a count of the bubbles of each type, in the order of the BubbleType array, along with
 * their total, and picks a random type among those still present. addBubble and removeBubble keep
 * both counts in step. saveState and restoreState carry them through a Bundle.
 */
package com.meldetec.bubbleshooter.bubble;

import android.os.Bundle;

import java.util.Random;

public class BubbleManager {
    int[] countBubbles;
    int bubblesLeft;
    BubbleType[] bubbles;

    /**
     * The match is by reference, so a bubble outside the array gives -1, and the counting methods
     * then throw.
     */
    private int indexOf(BubbleType bubble) {
        for (int c = 0; c < bubbles.length; c++) {
            if (bubbles[c] == bubble) {
                return c;
            }
        }
        return -1;
    }

    public BubbleManager(BubbleType[] bubbles) {
        this.bubbles = bubbles;
        this.countBubbles = new int[bubbles.length];
        bubblesLeft = 0;
    }

    public int getBubblesLeft() {
        return bubblesLeft;
    }

    public int pickRandomIndex(Random rnd) {
        // For example, with counts {2, 0, 5} and r = 1, the walk counts index 0, skips index 1,
        // counts index 2 and returns 2.
        int r = rnd.nextInt() % bubbles.length;
        if (r < 0) {
            r = -r;
        }
        int result = -1;
        // walks cyclically until r + 1 types still present on the board were passed
        while (r >= 0) {
            result++;
            if (result == bubbles.length) {
                result = 0;
            }
            if (countBubbles[result] != 0) {
                r--;
            }
        }
        return result;
    }

    public void restoreState(Bundle map) {
        bubblesLeft = map.getInt("BubbleManager-bubblesLeft");
        countBubbles = map.getIntArray("BubbleManager-countBubbles");
    }

    public void addBubble(BubbleType bubble) {
        countBubbles[indexOf(bubble)]++;
        bubblesLeft++;
    }

    public void saveState(Bundle map) {
        map.putInt("BubbleManager-bubblesLeft", bubblesLeft);
        map.putIntArray("BubbleManager-countBubbles", countBubbles);
    }

    public void removeBubble(BubbleType bubble) {
        countBubbles[indexOf(bubble)]--;
        bubblesLeft--;
    }
}
