/*
 * Builds a movable sticker in code as a FrameLayout. From bottom to top it holds the subclass's
 * main view, a stroked border and two control icons. A drag on the body changes its translation,
 * the delete icon removes it from its parent, and a drag on the resize icon changes its layout
 * size. Both touch paths share lastX and lastY, which hold the raw screen position of the latest
 * event either one saw.
 */
package tortemex.couplephotosuit.DemoStickerTExt;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tortemex.couplephotosuit.R;

/**
 * A sticker on the editors' frame: its main view inside a border, with a delete control at the top
 * left and a resize handle at the bottom right. A touch on the sticker first tells its
 * OnTouchSticker and then shows its own controls; a drag moves it, and a drag on the handle resizes
 * it about its centre.
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /**
     * The sticker starts 150 dp square with 28 dp controls, so at density 2 it is 300 px with 56
     * px icons.
     */
    private static final int SIZE_DP = 150;
    private static final int CONTROL_DP = 28;

    private final OnTouchSticker onTouchSticker;
    private final int control;
    private final View border;
    private final ImageView delete;
    private final ImageView resize;
    /**
     * Raw screen coordinates are used, so moving the sticker does not shift the reference point
     * under the finger.
     */
    private float lastX, lastY;
    /**
     * Records whether any MOVE came since the last DOWN. An UP with none counts as a click.
     */
    private boolean moved;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        float density = getResources().getDisplayMetrics().density;
        control = (int) (CONTROL_DP * density);
        int size = (int) (SIZE_DP * density);
        // Gravity.CENTER puts the sticker in the middle of a FrameLayout parent, and all later
        // movement is translation on top of that.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        GradientDrawable line = new GradientDrawable();
        line.setStroke((int) (2 * density), 0xFF1565C0);
        border = new View(context);
        border.setBackgroundDrawable(line);
        // The border is added first. setMainView later inserts the main view at index 0, which
        // puts the border above it.
        addView(border, inside());

        delete = control(R.drawable.sticker_delete, Gravity.TOP | Gravity.START);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        resize = control(R.drawable.sticker_resize, Gravity.BOTTOM | Gravity.END);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The centre stays, so each side moves as far as the finger does.
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // The floor of two control widths stops the icons from overlapping. A 10 px
                    // drag right grows the width by 20 px.
                    params.width = Math.max(2 * control, params.width + (int) (2 * (event.getRawX() - lastX)));
                    params.height = Math.max(2 * control, params.height + (int) (2 * (event.getRawY() - lastY)));
                    setLayoutParams(params);
                }
                // These are updated on DOWN too, so the first MOVE is measured from where the
                // finger landed.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    /** Puts the view that the sticker shows under its border and controls. */
    protected void setMainView(View mainView) {
        addView(mainView, 0, inside());
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? INVISIBLE : VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
        resize.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener runs before this sticker's controls are shown, so whatever the
                // listener hides, this sticker ends up with its controls visible.
                onTouchSticker.onTouchedSticker();
                setControlItemsHidden(false);
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // Touches are consumed here, so a tap reaches click listeners only through
                    // this call.
                    performClick();
                }
                break;
        }
        // The position is recorded for every action, so each MOVE adds only the change since the
        // previous event.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true claims the whole gesture, so touches inside the sticker never reach views
        // beneath it.
        return true;
    }

    /** Fills the sticker but for half a control's width on each side, where the controls sit. */
    private LayoutParams inside() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margin is half a control on each side, so each corner icon's centre falls exactly on
        // a corner of the border.
        params.setMargins(control / 2, control / 2, control / 2, control / 2);
        return params;
    }

    private ImageView control(int drawable, int gravity) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(drawable);
        addView(imageView, new LayoutParams(control, control, gravity));
        return imageView;
    }
}
