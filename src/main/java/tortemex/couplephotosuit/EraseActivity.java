/*
 * Copies CropActivity.cropped into a mutable ARGB_8888 bitmap and paints on it with a CLEAR-mode
 * stroke. Each touch is mapped through the inverse of the ImageView's image matrix onto bitmap
 * pixels, and the brush width is scaled the same way. The caller sees the result only through the
 * static cropped field, which is written when done is tapped.
 */
package tortemex.couplephotosuit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the crop that CropActivity left in its cropped field. A finger erases the picture under
 * it, making those pixels transparent; done leaves the result in cropped for the editor that
 * asked for the photo.
 */
public class EraseActivity extends AppCompatActivity {

    private static final int BRUSH_DP = 30;

    public static Bitmap cropped;
    ImageView eraseImage, ivDone;
    private Bitmap erased;
    private Canvas canvas;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // Until done, nothing stands in cropped: backing out leaves the editor's photo as it was.
        cropped = null;

        // The copy leaves the crop screen's bitmap unchanged. ARGB_8888 supplies the alpha that
        // CLEAR writes to, and true makes the copy drawable.
        erased = CropActivity.cropped.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(erased);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);

        eraseImage = findViewById(R.id.eraseImage);
        ivDone = findViewById(R.id.ivDone);
        eraseImage.setImageBitmap(erased);
        eraseImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                return true;
            }
        });
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropped = erased;
                finish();
            }
        });
    }

    /** Clears a stroke of the bitmap from the last place of the finger to this one. */
    private void erase(MotionEvent event) {
        // The picture is drawn scaled and moved inside the view: its matrix, turned round, takes
        // the finger's place on screen to the bitmap's pixels under it.
        Matrix toBitmap = new Matrix();
        eraseImage.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX() - eraseImage.getPaddingLeft(), event.getY() - eraseImage.getPaddingTop()};
        toBitmap.mapPoints(point);
        // A 30 dp brush is 60 screen px at density 2. If the picture is shown at half size,
        // mapRadius turns it into 120 bitmap px.
        eraser.setStrokeWidth(toBitmap.mapRadius(BRUSH_DP * getResources().getDisplayMetrics().density));
        // DOWN has no earlier point, so it clears a single round dot. Every other action joins the
        // last point to this one.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
        } else {
            canvas.drawPoint(point[0], point[1], eraser);
        }
        lastX = point[0];
        lastY = point[1];
        // The bitmap was changed in place, so the view must be told to redraw.
        eraseImage.invalidate();
    }
}
