/*
 * Applies colour effects by setting a ColorMatrixColorFilter built by one of three helpers.
 * saturation greys or boosts colour, scale multiplies each channel and adds an offset, and
 * channels reorders red, green and blue. Some effects chain two matrices with postConcat, so the
 * second works on the first's output. Only the view's filter changes, never its bitmap.
 */
package tortemex.couplephotosuit.Effectsdemo;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for an ImageView, each a colour matrix over the picture that it shows. A new
 * effect replaces the one before; applyEffectNone removes it.
 */
public class Effects {

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        ColorMatrix matrix = saturation(0);
        // postConcat applies the scale after greying, so a grey pixel of 200 becomes 200, 170,
        // 120.
        matrix.postConcat(scale(1f, 0.85f, 0.6f, 0));
        apply(imageView, matrix);
    }

    /** Negative. */
    public static void applyEffect4(ImageView imageView) {
        // Each channel becomes 255 minus itself, so 200 turns into 55.
        apply(imageView, scale(-1, -1, -1, 255));
    }

    /** Vivid. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, saturation(2.5f));
    }

    /** Red, green and blue turned one way round. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, channels(1, 2, 0));
    }

    /** Red, green and blue turned the other way round. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, channels(2, 0, 1));
    }

    /** Warm. */
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, scale(1.2f, 1f, 0.7f, 0));
    }

    /** Cold. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, scale(0.7f, 0.95f, 1.3f, 0));
    }

    /** Bright. */
    public static void applyEffect15(ImageView imageView) {
        // This adds 70 to every channel. ColorMatrix results clamp at 255, so 200 becomes 255.
        apply(imageView, scale(1, 1, 1, 70));
    }

    /** Dark. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, scale(0.5f, 0.5f, 0.5f, 0));
    }

    /** Strong contrast. */
    public static void applyEffect17(ImageView imageView) {
        // Values spread out from about 167, where 1.6x − 100 = x: 200 becomes 220, 100 becomes 60,
        // and results past either end clamp to 0 or 255.
        apply(imageView, scale(1.6f, 1.6f, 1.6f, -100));
    }

    /** Red and blue swapped. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, channels(2, 1, 0));
    }

    /** Green tint. */
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, scale(0.6f, 1.3f, 0.6f, 0));
    }

    /** Purple tint. */
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, scale(1.1f, 0.6f, 1.4f, 0));
    }

    /** Faded. */
    public static void applyEffect21(ImageView imageView) {
        ColorMatrix matrix = saturation(0.3f);
        // Saturation 0.3 keeps some colour. Then 0.7x + 70 squeezes every channel into about 70 to
        // 248, so black shows as dark grey.
        matrix.postConcat(scale(0.7f, 0.7f, 0.7f, 70));
        apply(imageView, matrix);
    }

    /** Grey, then tinted blue. */
    public static void applyEffect22(ImageView imageView) {
        ColorMatrix matrix = saturation(0);
        matrix.postConcat(scale(0.6f, 0.8f, 1.2f, 0));
        apply(imageView, matrix);
    }

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /** Takes red, green and blue from the channels so numbered: 0 red, 1 green, 2 blue. */
    private static ColorMatrix channels(int red, int green, int blue) {
        // The array is a 4×5 row-major matrix: row r gives output channel r, and its fifth entry
        // is an offset.
        float[] matrix = new float[20];
        // Each row picks one source column. With channels(1, 2, 0), red takes green, green takes
        // blue and blue takes red.
        matrix[red] = 1;
        matrix[5 + green] = 1;
        matrix[10 + blue] = 1;
        // Index 18 is alpha's own column in row 3, which keeps alpha as it is. Without it, every
        // pixel would become fully transparent.
        matrix[18] = 1;
        return new ColorMatrix(matrix);
    }

    /** Multiplies red, green and blue by their factors, then adds offset to each. */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }
}
