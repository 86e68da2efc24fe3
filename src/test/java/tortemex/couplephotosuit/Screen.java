/*
 * Static helpers for the tests: touch builds a MotionEvent from coordinate pairs, sends it to a
 * view and then idles the main looper, so the view's response is drawn before any assert. drag and
 * tap are fixed sequences of touch, pixel renders a view to read one colour, and shown returns an
 * ImageView's bitmap.
 */
package tortemex.couplephotosuit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** What a person does with and sees on a screen, for the tests. */
final class Screen {

    private Screen() {
    }

    /** Lets the main thread lay out and draw what is pending. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends target a touch of one or two fingers at x1, y1 (, x2, y2) in its own coordinates. */
    static void touch(View target, int action, float... xy) {
        // Coordinates come in pairs, so with an odd count the last value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 to count - 1 and match each pointer's index.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down time and event time are 0 for every event, so a drag's steps carry no elapsed time.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        target.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched and is not used after.
        event.recycle();
        idle();
    }

    static void drag(View target, float fromX, float fromY, float toX, float toY) {
        touch(target, MotionEvent.ACTION_DOWN, fromX, fromY);
        // There is one move straight to the end point, with no points in between.
        touch(target, MotionEvent.ACTION_MOVE, toX, toY);
        touch(target, MotionEvent.ACTION_UP, toX, toY);
    }

    static void tap(View target, float x, float y) {
        touch(target, MotionEvent.ACTION_DOWN, x, y);
        touch(target, MotionEvent.ACTION_UP, x, y);
    }

    /** The colour that view shows at x, y. */
    static int pixel(View view, int x, int y) {
        // The view must have been laid out; a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    static Bitmap shown(ImageView imageView) {
        // This throws ClassCastException if the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }
}
