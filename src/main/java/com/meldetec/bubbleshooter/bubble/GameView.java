/*
 * Plays a level on a 13-row hexagonal board of shared BubbleType instances, with a BubbleManager
 * counting the bubbles of each colour and a Compressor whose steps push every row down. A Handler
 * drives two callbacks: tick moves the flying bubble every 20 ms until stick snaps it into place,
 * and autoFire shoots after 5 seconds unless "don't rush me" is on. Touch sets the aim and a
 * release shoots; stick then clears bubbles, advances the compressor every eighth shot and reports
 * a win or a loss to the GameListener. newGame or restoreState must run before the view is drawn
 * or touched.
 */
package com.meldetec.bubbleshooter.bubble;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.meldetec.bubbleshooter.R;
import com.meldetec.bubbleshooter.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The board of a level on a hexagonal grid, the launcher and the compressor. Positions are in a
 * 640 x 480 field that is scaled to the view; the player aims by touch and shoots on release.
 */
public class GameView extends View {

    /**
     * onWon gets the shots fired once the last bubble is gone; onLost comes when a bubble's lower
     * edge passes the launcher's top. finished is set before either call, which blocks further
     * shots until newGame.
     */
    public interface GameListener {
        void onWon(int shots);

        void onLost();
    }

    /**
     * A level digit is an index into this array and also the BubbleType's type, so colours run
     * from 0 to 7.
     */
    private static final int[] BUBBLE_IMAGES = {R.drawable.bubble_0, R.drawable.bubble_1,
            R.drawable.bubble_2, R.drawable.bubble_3, R.drawable.bubble_4, R.drawable.bubble_5,
            R.drawable.bubble_6, R.drawable.bubble_7};
    private static final int ROWS = 13;
    private static final int COLUMNS = 8;
    /**
     * In field units a bubble is 32 wide, and rows are only 28 apart, so each row nests into the
     * gaps of the row above.
     */
    private static final int SIZE = 32;
    private static final int ROW_HEIGHT = 28;
    /**
     * LEFT and TOP place the board's top-left corner, and LAUNCH_X and LAUNCH_Y place the launcher
     * bubble's top-left corner, all in the 640 x 480 field.
     */
    private static final int LEFT = 190;
    private static final int TOP = 44;
    private static final int LAUNCH_X = 302;
    private static final int LAUNCH_Y = 390;
    /**
     * Field units per tick: at 10 units every 20 ms, a bubble covers 500 units a second.
     */
    private static final double SPEED = 10;
    private static final int TICK_MILLIS = 20;
    /** The compressor comes down a row after this many shots. */
    private static final int SHOTS_PER_STEP = 8;
    /** Without "don't rush me" the launcher fires by itself after this long without a shot. */
    private static final int AUTO_FIRE_MILLIS = 5000;

    private final GameListener listener;
    /**
     * One instance per colour. neighbours compares board cells to a type by reference, so every
     * cell must hold one of these instances.
     */
    private final BubbleType[] types = new BubbleType[BUBBLE_IMAGES.length];
    /**
     * The decoded originals, with the compressor head and body in the last two slots, kept so that
     * every size change rescales from them.
     */
    private final Bitmap[] sources = new Bitmap[BUBBLE_IMAGES.length + 2];
    private final BubbleType compressorHead = new BubbleType(-1);
    private final BubbleType compressorBody = new BubbleType(-2);
    private final Random random = new Random();
    private final Handler handler = new Handler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Indexed as board[row][column], with null where a place is empty; odd rows use only columns 0
     * to 6.
     */
    private BubbleType[][] board;
    private BubbleManager manager;
    private Compressor compressor;
    private int current;
    private int next;
    private int shots;
    private boolean finished;
    private boolean flying;
    private int flyingColour;
    /**
     * The top-left corner of the flying bubble and its step per tick, in field units.
     */
    private double fx, fy, vx, vy;
    private double aimX = 0, aimY = -1;
    /**
     * A view position is offset + field position * scale; onSizeChanged sets these values.
     */
    private float scale = 1, offsetX, offsetY;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            move();
            invalidate();
            // move clears flying when the bubble sticks, which ends the chain of reposts.
            if (flying) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    private final Runnable autoFire = new Runnable() {
        @Override
        public void run() {
            shoot();
        }
    };

    public GameView(Context context, GameListener listener) {
        super(context);
        this.listener = listener;
        Resources res = getResources();
        for (int i = 0; i < BUBBLE_IMAGES.length; i++) {
            types[i] = new BubbleType(i);
            sources[i] = BitmapFactory.decodeResource(res, BUBBLE_IMAGES[i]);
        }
        sources[BUBBLE_IMAGES.length] = BitmapFactory.decodeResource(res, R.drawable.compressor_head);
        sources[BUBBLE_IMAGES.length + 1] = BitmapFactory.decodeResource(res, R.drawable.compressor_body);
        // Scaling at 1 here gives every image a bitmap before the first onSizeChanged.
        scaleImages();
    }

    /** Starts the level anew from its rows. */
    public void newGame(String level) {
        board = new BubbleType[ROWS][COLUMNS];
        manager = new BubbleManager(types);
        compressor = new Compressor(compressorHead, compressorBody);
        String[] rows = level.split("\n");
        for (int r = 0; r < rows.length && r < ROWS; r++) {
            for (int c = 0; c < columns(r) && c < rows[r].length(); c++) {
                // '-' and any other non-digit give a value outside 0 to 7 and leave the place
                // empty. The loops skip characters past a row's width and rows past the
                // thirteenth.
                int colour = rows[r].charAt(c) - '0';
                if (colour >= 0 && colour < types.length) {
                    board[r][c] = types[colour];
                    manager.addBubble(types[colour]);
                }
            }
        }
        shots = 0;
        finished = false;
        flying = false;
        current = manager.pickRandomIndex(random);
        next = manager.pickRandomIndex(random);
        // Drops any tick or auto fire left over from the previous game, as after Play again,
        // before the timer starts afresh.
        handler.removeCallbacksAndMessages(null);
        waitForShot();
        invalidate();
    }

    public void saveState(Bundle map) {
        manager.saveState(map);
        compressor.saveState(map);
        int[] cells = new int[ROWS * COLUMNS];
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                // Stored row-major, with -1 for empty: row 2, column 3 goes to index 2 * 8 + 3 =
                // 19.
                cells[r * COLUMNS + c] = board[r][c] == null ? -1 : board[r][c].type;
            }
        }
        map.putIntArray("GameView-board", cells);
        // restoreState reads these four values back by position, so the order must match.
        map.putIntArray("GameView-state", new int[]{current, next, shots, finished ? 1 : 0});
        if (flying) {
            // Written only while a bubble is in flight; restoreState takes its absence to mean
            // that nothing is flying.
            map.putDoubleArray("GameView-flight", new double[]{fx, fy, vx, vy, flyingColour});
        }
    }

    /**
     * Expects a bundle written by saveState. It schedules no callback, leaving that to resume, and
     * the aim is not part of the saved state.
     */
    public void restoreState(Bundle map) {
        manager = new BubbleManager(types);
        manager.restoreState(map);
        compressor = new Compressor(compressorHead, compressorBody);
        compressor.restoreState(map);
        board = new BubbleType[ROWS][COLUMNS];
        int[] cells = map.getIntArray("GameView-board");
        for (int i = 0; i < cells.length; i++) {
            board[i / COLUMNS][i % COLUMNS] = cells[i] < 0 ? null : types[cells[i]];
        }
        int[] state = map.getIntArray("GameView-state");
        current = state[0];
        next = state[1];
        shots = state[2];
        finished = state[3] == 1;
        double[] flight = map.getDoubleArray("GameView-flight");
        flying = flight != null;
        if (flying) {
            fx = flight[0];
            fy = flight[1];
            vx = flight[2];
            vy = flight[3];
            flyingColour = (int) flight[4];
        }
    }

    /** Runs the flight and the launcher's patience again after a pause. */
    public void resume() {
        // A bubble caught in flight moves on; otherwise the auto fire timer starts again from its
        // full 5 seconds.
        if (flying) {
            handler.post(tick);
        } else {
            waitForShot();
        }
    }

    public void pause() {
        handler.removeCallbacksAndMessages(null);
    }

    private int columns(int row) {
        return row % 2 == 0 ? COLUMNS : COLUMNS - 1;
    }

    private double cellX(int row, int column) {
        // Odd rows shift right by half a bubble: row 1, column 0 sits at 190 + 16 = 206.
        return LEFT + column * SIZE + (row % 2 == 0 ? 0 : SIZE / 2);
    }

    private double cellY(int row) {
        // Each unit of compressor.steps lowers every row by 28: row 0 with two steps sits at 44 +
        // 2 * 28 = 100.
        return TOP + (compressor.steps + row) * ROW_HEIGHT;
    }

    private void waitForShot() {
        handler.removeCallbacks(autoFire);
        if (!finished && !AppPreferences.isDontRushMeEnabled()) {
            handler.postDelayed(autoFire, AUTO_FIRE_MILLIS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts the touch into field units relative to the launcher bubble's centre.
        double x = (event.getX() - offsetX) / scale - (LAUNCH_X + SIZE / 2);
        double y = (event.getY() - offsetY) / scale - (LAUNCH_Y + SIZE / 2);
        // The launcher points upwards only.
        y = Math.min(y, -SIZE / 4);
        // Because y is at most -8, the length is never zero: a touch on the launcher's centre
        // gives the unit vector (0, -1).
        double length = Math.hypot(x, y);
        aimX = x / length;
        aimY = y / length;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            shoot();
        }
        invalidate();
        return true;
    }

    private void shoot() {
        if (flying || finished) {
            return;
        }
        handler.removeCallbacks(autoFire);
        flying = true;
        flyingColour = current;
        fx = LAUNCH_X;
        fy = LAUNCH_Y;
        vx = aimX * SPEED;
        vy = aimY * SPEED;
        // The shot is counted at launch, so stick already sees the eighth shot when it checks for
        // a compressor step.
        shots++;
        current = next;
        next = manager.pickRandomIndex(random);
        handler.post(tick);
    }

    private void move() {
        if (!flying) {
            return;
        }
        fx += vx;
        fy += vy;
        // This is the right limit for the bubble's left edge: 190 + 7 * 32 = 414. An overshoot
        // reflects, so fx = 420 becomes 2 * 414 - 420 = 408, with vx reversed.
        int right = LEFT + (COLUMNS - 1) * SIZE;
        if (fx < LEFT) {
            fx = 2 * LEFT - fx;
            vx = -vx;
        } else if (fx > right) {
            fx = 2 * right - fx;
            vx = -vx;
        }
        // The bubble stops when it reaches the height of the ceiling row, which moves down with
        // the compressor, or when it comes within 28 of a bubble's position, a slight overlap of
        // the 32-wide images.
        boolean hit = fy <= cellY(0);
        for (int r = 0; r < ROWS && !hit; r++) {
            for (int c = 0; c < columns(r) && !hit; c++) {
                hit = board[r][c] != null && Math.hypot(cellX(r, c) - fx, cellY(r) - fy) < SIZE - 4;
            }
        }
        if (hit) {
            flying = false;
            stick();
        }
    }

    /** Snaps the flying bubble to the nearest free place that hangs on the ceiling or a bubble. */
    private void stick() {
        int row = 0, column = 0;
        double best = Double.MAX_VALUE;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < columns(r); c++) {
                double distance = Math.hypot(cellX(r, c) - fx, cellY(r) - fy);
                // Only empty places on row 0, or places touching a bubble, qualify; the one
                // nearest the flying bubble is chosen.
                if (board[r][c] == null && (r == 0 || !neighbours(r, c, null).isEmpty()) && distance < best) {
                    best = distance;
                    row = r;
                    column = c;
                }
            }
        }
        board[row][column] = types[flyingColour];
        manager.addBubble(types[flyingColour]);

        List<int[]> group = connected(row, column, true);
        // Three or more of one colour burst, the new bubble included, so two same-coloured
        // neighbours are enough.
        if (group.size() >= 3) {
            remove(group);
        }
        // Whatever no longer hangs from the ceiling falls.
        boolean[][] hanging = new boolean[ROWS][COLUMNS];
        for (int c = 0; c < COLUMNS; c++) {
            if (board[0][c] != null && !hanging[0][c]) {
                for (int[] cell : connected(0, c, false)) {
                    hanging[cell[0]][cell[1]] = true;
                }
            }
        }
        List<int[]> falling = new ArrayList<>();
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                if (board[r][c] != null && !hanging[r][c]) {
                    falling.add(new int[]{r, c});
                }
            }
        }
        remove(falling);

        // Shots 8, 16, 24 and so on advance the compressor.
        if (shots % SHOTS_PER_STEP == 0) {
            compressor.advance();
        }
        if (manager.getBubblesLeft() == 0) {
            finished = true;
            listener.onWon(shots);
            return;
        }
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                // The lower edge passes 390 once steps + row reaches 12: 44 + 12 * 28 + 32 = 412,
                // while 11 gives 384.
                if (board[r][c] != null && cellY(r) + SIZE > LAUNCH_Y) {
                    finished = true;
                    listener.onLost();
                    return;
                }
            }
        }
        // Only colours still on the board are loaded.
        if (manager.countBubbles[current] == 0) {
            // Picked again only when a burst or a fall took the last bubble of that colour.
            current = manager.pickRandomIndex(random);
        }
        if (manager.countBubbles[next] == 0) {
            next = manager.pickRandomIndex(random);
        }
        waitForShot();
    }

    private void remove(List<int[]> cells) {
        for (int[] cell : cells) {
            manager.removeBubble(board[cell[0]][cell[1]]);
            board[cell[0]][cell[1]] = null;
        }
    }

    /** The occupied neighbours of a place, only those of the given type unless it is null. */
    private List<int[]> neighbours(int row, int column, BubbleType type) {
        // Even rows sit half a bubble left of odd rows, so their upper and lower neighbours are
        // one column further left. Even row 2, column 3 touches (1, 2) and (1, 3); odd row 1,
        // column 3 touches (0, 3) and (0, 4).
        int shift = row % 2 == 0 ? -1 : 0;
        int[][] around = {{row, column - 1}, {row, column + 1}, {row - 1, column + shift},
                {row - 1, column + shift + 1}, {row + 1, column + shift}, {row + 1, column + shift + 1}};
        List<int[]> result = new ArrayList<>();
        for (int[] cell : around) {
            if (cell[0] >= 0 && cell[0] < ROWS && cell[1] >= 0 && cell[1] < columns(cell[0])
                    && board[cell[0]][cell[1]] != null
                    && (type == null || board[cell[0]][cell[1]] == type)) {
                result.add(cell);
            }
        }
        return result;
    }

    /** The bubbles joined to a place, of its colour only or of any colour. */
    private List<int[]> connected(int row, int column, boolean sameColour) {
        boolean[][] seen = new boolean[ROWS][COLUMNS];
        List<int[]> result = new ArrayList<>();
        result.add(new int[]{row, column});
        seen[row][column] = true;
        // A breadth-first search that uses the list as its queue: the loop runs while the list
        // grows, and seen keeps any place from entering twice. The start is part of the result,
        // and with sameColour its colour sets the match.
        for (int i = 0; i < result.size(); i++) {
            int[] cell = result.get(i);
            for (int[] near : neighbours(cell[0], cell[1], sameColour ? board[row][column] : null)) {
                if (!seen[near[0]][near[1]]) {
                    seen[near[0]][near[1]] = true;
                    result.add(near);
                }
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits the 640 x 480 field inside the view and centres it: a 1280 x 720 view gets scale
        // 1.5, offsetX 160 and offsetY 0.
        scale = Math.min(w / 640f, h / 480f);
        offsetX = (w - 640 * scale) / 2;
        offsetY = (h - 480 * scale) / 2;
        scaleImages();
    }

    private void scaleImages() {
        // At least 1 pixel, since Bitmap.createScaledBitmap rejects a size of zero.
        int size = Math.max(1, Math.round(SIZE * scale));
        for (int i = 0; i < types.length; i++) {
            types[i].image = Bitmap.createScaledBitmap(sources[i], size, size, true);
        }
        compressorHead.image = Bitmap.createScaledBitmap(sources[types.length],
                Math.max(1, Math.round(320 * scale)), Math.max(1, Math.round(51 * scale)), true);
        compressorBody.image = Bitmap.createScaledBitmap(sources[types.length + 1],
                Math.max(1, Math.round(10 * scale)), Math.max(1, Math.round(28 * scale)), true);
    }

    private void drawBubble(Canvas canvas, int colour, double x, double y) {
        canvas.drawBitmap(types[colour].image, (float) (offsetX + x * scale), (float) (offsetY + y * scale), null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(38, 50, 56));
        paint.setColor(Color.rgb(236, 239, 241));
        canvas.drawRect(offsetX + LEFT * scale, offsetY, offsetX + (LEFT + COLUMNS * SIZE) * scale,
                offsetY + 480 * scale, paint);
        compressor.draw(canvas, scale, (int) offsetX, (int) offsetY);
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < columns(r); c++) {
                if (board[r][c] != null) {
                    drawBubble(canvas, board[r][c].type, cellX(r, c), cellY(r));
                }
            }
        }
        float startX = offsetX + (LAUNCH_X + SIZE / 2) * scale;
        float startY = offsetY + (LAUNCH_Y + SIZE / 2) * scale;
        paint.setColor(Color.rgb(84, 110, 122));
        paint.setStrokeWidth(4 * scale);
        canvas.drawLine(startX, startY, startX + (float) (aimX * 60 * scale), startY + (float) (aimY * 60 * scale), paint);
        if (!finished) {
            drawBubble(canvas, current, LAUNCH_X, LAUNCH_Y);
            drawBubble(canvas, next, LAUNCH_X + 2 * SIZE, LAUNCH_Y + SIZE);
        }
        if (flying) {
            drawBubble(canvas, flyingColour, fx, fy);
        }
    }
}
