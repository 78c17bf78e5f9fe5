/*
 * Shows a picture cut into a grid of pieces that the player puts back in order by swapping them.
 * resetPuzzle loads the bitmap for the current frame and builds three lists that share one index
 * per grid cell. Those lists are the shuffled source rectangles, the inset target cells and the
 * full target cells. onDraw copies each source rectangle into its cell, and onTouchEvent swaps two
 * entries on a press and release. viewWidth and viewHeight come from onSizeChanged, and
 * activityServices is used directly by resetPuzzle, so both must be in place before a reset.
 */
package com.jalbeza.app.fluffy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.camocode.android.common.tools.ResourceManager;
import com.camocode.android.common.tools.Tools;
import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.listeners.ActivityServices;
import com.jalbeza.app.fluffy.res.AnimationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzleView extends View implements GestureDetector.OnGestureListener, Const {
    ActivityServices activityServices;
    protected Bitmap bitmapPuzzle;
    private GestureDetectorCompat gestureDetectorCompat;
    private int screenHeight;
    private int screenWidth;
    private int viewHeight;
    private int viewWidth;

    /**
     * One grid cell. In puzzles, number is the cell's position in the solved picture. In the two
     * target lists it is 0 and only rect matters.
     */
    private static class Piece {
        public int number;
        public Rect rect;

        private Piece() {
        }

        public String toString() {
            return this.rect.toString();
        }
    }

    int columns = 3;
    int rows = 2;
    boolean finished = false;
    /**
     * Frame names are matched against the file names in AnimationData.fluffyAnims. The orientation
     * entry at the same index is passed to the activity, and 0 makes resetPuzzle rotate the
     * bitmap.
     */
    String[] frames = {"321.jpg", "99.jpg", "56.jpg", "210.jpg", "247.jpg", "284.jpg", "136.jpg", "173.jpg"};
    int[] orientation = {1, 1, 1, 1, 1, 1, 1, 0};
    int currentFrame = 0;
    List<Piece> puzzles = new ArrayList<>();
    List<Piece> destinations = new ArrayList<>();
    List<Piece> destinationFinished = new ArrayList<>();
    /**
     * Index of the cell under the last ACTION_DOWN, or null when nothing is selected.
     */
    Integer selectedPiece = null;
    protected Context context;

    public PuzzleView(Context context) {
        super(context);
        this.context = context;
        initPuzzle();
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPuzzle();
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPuzzle();
    }

    /**
     * Levels 0, 1 and 2 give grids of 6, 15 and 24 pieces and rebuild the current frame. Any other
     * value changes nothing.
     */
    public void setLevel(int level) {
        switch (level) {
            case 0:
                this.columns = 3;
                this.rows = 2;
                resetPuzzle(this.currentFrame);
                return;
            case 1:
                this.columns = 5;
                this.rows = 3;
                resetPuzzle(this.currentFrame);
                return;
            case 2:
                this.columns = 6;
                this.rows = 4;
                resetPuzzle(this.currentFrame);
                return;
            default:
                return;
        }
    }

    private void initPuzzle() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        this.gestureDetectorCompat = new GestureDetectorCompat(this.context, this);
        Log.d("talkingfluffy", "Resolution: " + this.screenHeight + "x" + this.screenWidth);
    }

    public void resetPuzzle(int selectedFrame) {
        this.currentFrame = selectedFrame;
        // This runs before the bitmap is loaded, so the activity can switch orientation for this
        // frame first.
        this.activityServices.setActivityOrientation(this.orientation[this.currentFrame], this.currentFrame);
        String frameName = this.frames[this.currentFrame];
        for (AnimationData.FluffyAnim fluffyAnim : AnimationData.fluffyAnims) {
            Log.d("talkingfluffy", "Checking: " + fluffyAnim.getFileName());
            if (fluffyAnim.getFileName().equals(frameName)) {
                // The old bitmap is recycled only when a match is found. With no matching file
                // name, the previous bitmap stays and is cut again.
                if (this.bitmapPuzzle != null) {
                    this.bitmapPuzzle.recycle();
                    this.bitmapPuzzle = null;
                }
                this.bitmapPuzzle = ResourceManager.prepareFrame(this.context, "gfx", fluffyAnim.getDir(), fluffyAnim.getFileName(), this.screenWidth, this.screenHeight, Tools.getSecretKeyFromSharedPref(this.context, "fluffy_encrypt_key"));
                // For orientation 0 the frame is turned 90 degrees counter-clockwise, which swaps
                // its width and height before the grid is cut.
                if (this.orientation[this.currentFrame] == 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(-90.0f);
                    this.bitmapPuzzle = Bitmap.createBitmap(this.bitmapPuzzle, 0, 0, this.bitmapPuzzle.getWidth(), this.bitmapPuzzle.getHeight(), matrix, true);
                }
            }
        }
        this.puzzles.clear();
        this.destinations.clear();
        this.destinationFinished.clear();
        int iter = 0;
        int i = 0;
        // Columns form the outer loop and rows the inner one, so cells are numbered down each
        // column, as i * rows + j. In a 3x2 grid, column 1 row 0 gets number 2. All three lists
        // use this same order.
        while (i < this.columns) {
            int j = 0;
            while (j < this.rows) {
                Piece piece = new Piece();
                piece.number = iter++;
                // Integer division by columns and rows spreads any remainder across the cells. For
                // a width of 900 and 3 columns, i = 1 gives a left edge of 300 and a right edge of
                // 600.
                piece.rect = new Rect((this.bitmapPuzzle.getWidth() * i) / this.columns, (this.bitmapPuzzle.getHeight() * j) / this.rows, ((i + 1) * this.bitmapPuzzle.getWidth()) / this.columns, ((j + 1) * this.bitmapPuzzle.getHeight()) / this.rows);
                this.puzzles.add(piece);
                // Target cell inset by 2px so gaps show between unfinished pieces
                piece = new Piece();
                piece.number = 0;
                // For a view width of 1080 and 3 columns, i = 1 gives a cell from 362 to 718
                // instead of 360 to 720.
                piece.rect = new Rect(((this.viewWidth * i) / this.columns) + 2, ((this.viewHeight * j) / this.rows) + 2, (((i + 1) * this.viewWidth) / this.columns) - 2, (((j + 1) * this.viewHeight) / this.rows) - 2);
                this.destinations.add(piece);
                piece = new Piece();
                piece.number = 0;
                piece.rect = new Rect((this.viewWidth * i) / this.columns, (this.viewHeight * j) / this.rows, ((i + 1) * this.viewWidth) / this.columns, ((j + 1) * this.viewHeight) / this.rows);
                this.destinationFinished.add(piece);
                j++;
            }
            i++;
        }
        // Only the source pieces are shuffled. Both target lists stay in grid order, so a piece's
        // list index is where it is drawn.
        Collections.shuffle(this.puzzles);
        this.finished = false;
        invalidate();
        Log.d("talkingfluffy", "Destination rects: " + this.destinationFinished);
    }

    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.viewWidth = width;
        this.viewHeight = height;
        Log.d("talkingfluffy", "View size: " + this.viewWidth + "x" + this.viewHeight);
        try {
            // onSizeChanged can run before setActivityServices or with a frame that fails to load.
            // Any exception is logged so the view still lays out.
            resetPuzzle(this.currentFrame);
        } catch (Exception e) {
            Log.e("talkingfluffy", "Failed to reset puzzle");
        }
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.puzzles.size(); i++) {
            // Once finished, the full cells are used, so the 2px gaps close and the picture looks
            // whole.
            canvas.drawBitmap(this.bitmapPuzzle, this.puzzles.get(i).rect, this.finished ? this.destinationFinished.get(i).rect : this.destinations.get(i).rect, null);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int i = 0;
        // 1px rectangle at the touch point, used for hit testing against cells
        Rect rect = new Rect((int) event.getX(), (int) event.getY(), ((int) event.getX()) + 1, ((int) event.getY()) + 1);
        // Returning true below keeps this view receiving the gesture, so ACTION_UP arrives after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                i = 0;
                // If the press hits no cell, selectedPiece keeps its earlier value.
                for (Piece destination : this.destinations) {
                    if (Rect.intersects(destination.rect, rect)) {
                        this.selectedPiece = i;
                        Log.d("talkingfluffy", "Selected: " + this.selectedPiece);
                        break;
                    }
                    i++;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // When the release hits no cell, i ends at destinations.size(), and the size check
                // below rejects the swap.
                for (Piece destination : this.destinations) {
                    if (Rect.intersects(destination.rect, rect)) {
                        break;
                    }
                    i++;
                }
                // A swap needs a selection, a different release cell and a valid index. A release
                // on the same cell leaves the selection set for the next release.
                if (!(this.selectedPiece == null || this.selectedPiece == i || i >= this.puzzles.size())) {
                    Piece tmp = this.puzzles.get(this.selectedPiece);
                    Piece stoneTo = this.puzzles.get(i);
                    this.puzzles.set(this.selectedPiece, stoneTo);
                    this.puzzles.set(i, tmp);
                    this.selectedPiece = null;
                    this.finished = checkFinal();
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Reports true only when every position i holds the piece numbered i, stopping at the first
     * mismatch. For an empty list it returns false. On success it tells the activity the puzzle is
     * done.
     */
    private boolean checkFinal() {
        boolean finished = false;
        int i = 0;
        while (i < this.puzzles.size()) {
            if (i == this.puzzles.get(i).number) {
                finished = true;
            } else {
                finished = false;
            }
            if (!finished) {
                break;
            }
            i++;
        }
        if (finished) {
            this.activityServices.finishPuzzle();
        }
        return finished;
    }

    public void prevPicture() {
        // Wraps from the first frame to the last one, index 7 for the eight frames listed.
        if (this.currentFrame > 0) {
            this.currentFrame--;
        } else {
            this.currentFrame = this.frames.length - 1;
        }
        resetPuzzle(this.currentFrame);
    }

    public void nextPicture() {
        // Wraps from the last frame back to 0.
        if (this.currentFrame < this.frames.length - 1) {
            this.currentFrame++;
        } else {
            this.currentFrame = 0;
        }
        resetPuzzle(this.currentFrame);
    }

    /**
     * Like the other gesture callbacks below, this only logs the event and claims nothing.
     */
    public boolean onDown(MotionEvent e) {
        Log.i("talkingfluffy", "DOWN: " + e);
        return false;
    }

    public void onShowPress(MotionEvent e) {
        Log.i("talkingfluffy", "onShowPress: " + e);
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("talkingfluffy", "onScroll: " + e2);
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.i("talkingfluffy", "onFling: " + e2);
        return false;
    }

    public Bitmap getBitmapPuzzle() {
        return this.bitmapPuzzle;
    }

    public ActivityServices getActivityServices() {
        return this.activityServices;
    }

    public void setActivityServices(ActivityServices activityServices) {
        this.activityServices = activityServices;
    }
}
