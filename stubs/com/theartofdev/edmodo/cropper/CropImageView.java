/*
 * Unlike the library's view, which is a FrameLayout holding an image view and a separate crop
 * overlay, this draws the picture and the window itself on a plain View, and only the window's
 * corners resize it, where the library lets each edge be dragged too.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the image cropper library's CropImageView, which no registry here serves: a small
 * working cropper with only the members the app calls. It shows the picture fitted into the view
 * with a crop window over it. A drag inside the window moves it, a drag at one of its corners
 * resizes it (square while the aspect ratio is fixed), and getCroppedImage() returns the bitmap's
 * own pixels under the window.
 */
public class CropImageView extends View {

    private static final int NONE = -1, MOVE = 4;
    private static final float HANDLE_DP = 24;

    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    /** The crop window in the bitmap's pixels. */
    private final RectF window = new RectF();
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    /** What the finger holds: a corner (0 top left, then clockwise), the window or nothing. */
    private int held = NONE;
    private float lastX, lastY;

    /**
     * Only the constructor used when inflating from a layout exists here, while the library also
     * has one that takes just a Context.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetWindow();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect part = new Rect();
        window.round(part);
        part.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
    }

    /** Centres a window of four fifths of the picture, or of its shorter side while square. */
    private void resetWindow() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth() * 0.8f, height = bitmap.getHeight() * 0.8f;
        if (fixedAspectRatio) {
            width = height = Math.min(width, height);
        }
        window.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        invalidate();
    }

    private void fit() {
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        toView.invert(toBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.drawBitmap(bitmap, toView, null);
        RectF picture = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF crop = new RectF();
        toView.mapRect(picture);
        toView.mapRect(crop, window);
        canvas.drawRect(picture.left, picture.top, picture.right, crop.top, shade);
        canvas.drawRect(picture.left, crop.bottom, picture.right, picture.bottom, shade);
        canvas.drawRect(picture.left, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, picture.right, crop.bottom, shade);
        canvas.drawRect(crop, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        float handle = toBitmap.mapRadius(HANDLE_DP * getResources().getDisplayMetrics().density);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                held = window.contains(point[0], point[1]) ? MOVE : NONE;
                float[] corners = {window.left, window.top, window.right, window.top,
                        window.right, window.bottom, window.left, window.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(point[0] - corners[2 * i], point[1] - corners[2 * i + 1]) <= handle) {
                        held = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (held == MOVE) {
                    move(point[0] - lastX, point[1] - lastY);
                } else if (held != NONE) {
                    resize(point[0], point[1], Math.min(2 * handle,
                            Math.min(bitmap.getWidth(), bitmap.getHeight())));
                }
                invalidate();
                break;
            default:
                held = NONE;
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    /** Moves the window, keeping it inside the picture. */
    private void move(float dx, float dy) {
        dx = Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right));
        dy = Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom));
        window.offset(dx, dy);
    }

    /** Takes the held corner to (x, y) while the opposite one stays, inside the picture. */
    private void resize(float x, float y, float minimum) {
        int signX = held == 1 || held == 2 ? 1 : -1;
        int signY = held >= 2 ? 1 : -1;
        float fixedX = signX > 0 ? window.left : window.right;
        float fixedY = signY > 0 ? window.top : window.bottom;
        float roomX = signX > 0 ? bitmap.getWidth() - fixedX : fixedX;
        float roomY = signY > 0 ? bitmap.getHeight() - fixedY : fixedY;
        float width = Math.max(minimum, Math.min(signX * (x - fixedX), roomX));
        float height = Math.max(minimum, Math.min(signY * (y - fixedY), roomY));
        // There is no setAspectRatio here to choose another ratio, so a fixed ratio always means a
        // square, which is also the library's default of 1:1.
        if (fixedAspectRatio) {
            width = height = Math.min(Math.max(width, height), Math.min(roomX, roomY));
        }
        window.set(Math.min(fixedX, fixedX + signX * width), Math.min(fixedY, fixedY + signY * height),
                Math.max(fixedX, fixedX + signX * width), Math.max(fixedY, fixedY + signY * height));
    }
}
