package tortemex.couplephotosuit.SplashExit19.TokanData;

import android.graphics.Bitmap;

/**
 * Values that the screens hand on to one another.
 */
public class Glob {

    /** The picked photo that the crop screen starts from. */
    public static Bitmap bitmap;
    /** The frame as last drawn for saving. */
    public static Bitmap mainframebitmap;
    /** Path of the saved picture that ShareActivity shows. */
    public static String _url;
    /** Folder under external storage that the pictures are saved in. */
    public static String Edit_Folder_name = "Couple Photo Suit";
}
