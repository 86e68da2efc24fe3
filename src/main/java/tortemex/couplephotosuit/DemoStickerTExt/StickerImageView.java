/*
 * A sticker whose main view is an ImageView. It is created in the constructor and passed to
 * setMainView so it sits under the border and controls, and setImageBitmap only forwards to it.
 */
package tortemex.couplephotosuit.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows a bitmap, fitted inside its border.
 */
public class StickerImageView extends DemoStickerView {

    private final ImageView imageView;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
        imageView = new ImageView(context);
        setMainView(imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
