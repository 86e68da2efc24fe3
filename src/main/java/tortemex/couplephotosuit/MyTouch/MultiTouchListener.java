/*
 * Turns touches into translation, scale and rotation on the attached view, using at most the first
 * two pointers. Finger positions from each event are mapped into the parent's coordinates and
 * compared with those stored from the previous event. A change is applied only while the pointer
 * count stays the same, so a finger landing or lifting never causes a jump.
 */
package tortemex.couplephotosuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on: one finger drags it, two fingers scale and turn it while their
 * midpoint drags it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /** The fingers of the last event in the parent's coordinates: x1, y1, x2, y2. */
    private final float[] last = new float[4];
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A third finger is ignored. With one finger, the second pair of slots is still mapped but
        // never read.
        int count = Math.min(event.getPointerCount(), 2);
        float[] now = new float[4];
        for (int i = 0; i < count; i++) {
            now[2 * i] = event.getX(i);
            now[2 * i + 1] = event.getY(i);
        }
        // The event is in the view's own coordinates, which move with it: the view's matrix and
        // place take them to the parent's, where the fingers really are.
        view.getMatrix().mapPoints(now);
        for (int i = 0; i < 4; i += 2) {
            now[i] += view.getLeft();
            now[i + 1] += view.getTop();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
                view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
            } else {
                float before = (float) Math.hypot(last[2] - last[0], last[3] - last[1]);
                float after = (float) Math.hypot(now[2] - now[0], now[3] - now[1]);
                // A zero distance would divide by zero or collapse the view, so the scale is left
                // alone for that event.
                if (before > 0 && after > 0) {
                    view.setScaleX(view.getScaleX() * after / before);
                    view.setScaleY(view.getScaleY() * after / before);
                }
                // atan2 gives the angle of the line between the fingers. If that line turns from
                // horizontal to vertical, 90 degrees are added.
                view.setRotation(view.getRotation() + (float) Math.toDegrees(
                        Math.atan2(now[3] - now[1], now[2] - now[0])
                                - Math.atan2(last[3] - last[1], last[2] - last[0])));
                view.setTranslationX(view.getTranslationX() + (now[0] + now[2] - last[0] - last[2]) / 2);
                view.setTranslationY(view.getTranslationY() + (now[1] + now[3] - last[1] - last[3]) / 2);
            }
        }
        // After a finger goes up, the next move only sets where the fingers that stay start from.
        lastCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : count;
        System.arraycopy(now, 0, last, 0, 4);
        return true;
    }
}
