/*
 * Tests how each person's photo is made, under Robolectric. EditimageActivity picks a gallery
 * picture, which reaches CropActivity through Glob.bitmap. The crop's save leaves its result in
 * CropActivity.cropped and starts EraseActivity, and the erase's done leaves
 * EraseActivity.cropped, which the editor shows when the crop request returns OK. Because pictures
 * pass between activities through static fields, each test sets the field before building the
 * activity that reads it. The ShadowMedia class puts the picked file's real pixels in front of the
 * app.
 */
package tortemex.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tortemex.couplephotosuit.Screen.drag;
import static tortemex.couplephotosuit.Screen.idle;
import static tortemex.couplephotosuit.Screen.shown;
import static tortemex.couplephotosuit.Screen.tap;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.theartofdev.edmodo.cropper.CropImageView;

import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;

/** Jobs 4 to 6: a photo for each person through the gallery, the crop and the erase. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoTest.ShadowMedia.class)
public class PhotoTest {

    /** Robolectric's MediaStore gives every Uri a blank picture: this one reads it as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {

        /**
         * The stream is opened with the app's own ContentResolver, so the file Uri from pick
         * decodes to the real PNG. try-with-resources closes the stream, and decodeStream returns
         * null for bytes it cannot decode.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void aPickedPhotoIsCroppedErasedAndStandsForItsPerson() throws Exception {
        EditimageActivity editor = Robolectric.buildActivity(EditimageActivity.class).setup().get();
        // The man's button must ask for the crop with request code Crop1; the woman's asks with
        // Crop2 below.
        IntentForResult crop = pick(editor, R.id.btnMan);
        assertEquals(EditimageActivity.Crop1, crop.requestCode);
        // The activity is started with the very intent the editor asked for, as Android would do.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.ivSave).performClick();
        // Save both sets RESULT_OK for the editor and starts the erase, whose intent is taken
        // next.
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Intent erase = shadowOf(cropActivity).getNextStartedActivity();
        Robolectric.buildActivity(EraseActivity.class, erase).setup().get().findViewById(R.id.ivDone).performClick();
        // The result carries null data, so the editor has to take the picture from
        // EraseActivity.cropped rather than from the intent.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Bitmap photo = shown(editor.findViewById(R.id.myImageMan));
        assertSame(EraseActivity.cropped, photo);
        // pick's photo is all blue, 60 by 40; the top middle pixel was never touched by the erase,
        // so it stays blue.
        assertEquals(Color.BLUE, photo.getPixel(photo.getWidth() / 2, 0));

        // Backing out of the crop, or of the erase after it, leaves the other person's photo as it was.
        ImageView women = editor.findViewById(R.id.myImageWomen);
        Object before = women.getDrawable();
        crop = pick(editor, R.id.btnWomen);
        assertEquals(EditimageActivity.Crop2, crop.requestCode);
        // A cancelled crop is the first way out; the second, below, backs out of the erase.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        crop = pick(editor, R.id.btnWomen);
        cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.ivSave).performClick();
        Robolectric.buildActivity(EraseActivity.class, shadowOf(cropActivity).getNextStartedActivity()).setup().get().onBackPressed();
        // The crop's result is OK even so; only the backed-out erase differs from the first run,
        // and the woman's drawable must stay the same object.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertSame(before, women.getDrawable());
    }

    @Test
    public void theCropIsThePartUnderTheWindowThatAFingerMovedAndResized() {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Each pixel's red is its x and its green its y, so any crop can be matched
                // against a sub-bitmap. The largest x, 199, still fits in 0 to 255.
                picture.setPixel(x, y, Color.rgb(x, y, 128));
            }
        }
        // CropActivity reads Glob.bitmap when it is created, so it must be set before the build.
        Glob.bitmap = picture;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        idle();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // The picture fills the view's width; its square window of 80 starts centred. Moved as far
        // as it goes to the bottom right, then its top left corner taken 20 left and 5 up, it is the
        // square of 100 at the right.
        float scale = view.getWidth() / 200f, top = (view.getHeight() - 100 * scale) / 2;
        // The window starts at x 60 to 140 and y 10 to 90. Dragged from its centre by 150 and 100,
        // it stops at the picture's edge: x 120 to 200, y 20 to 100.
        drag(view, 100 * scale, top + 50 * scale, 250 * scale, top + 150 * scale);
        // Its corner at 120, 20 goes to 100, 15. Kept square, the width of 100 sets the height to
        // 100 with the bottom still at 100, so x runs 100 to 200 and y 0 to 100.
        drag(view, 120 * scale, top + 20 * scale, 100 * scale, top + 15 * scale);
        crop.findViewById(R.id.ivSave).performClick();
        // sameAs compares size and every pixel, so the crop must be exactly that 100 by 100
        // square.
        assertTrue(CropActivity.cropped.sameAs(Bitmap.createBitmap(picture, 100, 0, 100, 100)));
    }

    @Test
    public void rotateTurnsTheViewAndItsCropAQuarterEachTapAndBackLeaves() {
        Glob.bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Glob.bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 20; y++) {
                // The left half, x 0 to 9, is red and the right half blue, so a quarter turn shows
                // which way the picture went.
                Glob.bitmap.setPixel(x, y, Color.RED);
            }
        }
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Each tap adds 90. After 360 the next tap gives 90 again, not 450.
        for (int turn : new int[]{90, 180, 270, 360, 90}) {
            crop.findViewById(R.id.ic_roate).performClick();
            assertEquals(turn, crop.findViewById(R.id.cropImageView).getRotation(), 0);
        }
        crop.findViewById(R.id.Iv_back_creation).performClick();
        assertTrue(crop.isFinishing());
        // Back finishes the crop without starting the erase.
        assertNull(shadowOf(crop).getNextStartedActivity());

        // Turned a quarter clockwise, the picture's red left half stands at the top of the crop.
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.ic_roate).performClick();
        crop.findViewById(R.id.ivSave).performClick();
        // A clockwise quarter turn moves source pixel x, y to 19 - y, x, so the red columns x < 10
        // become rows y < 10: row 0 is red and row 15 is blue.
        assertEquals(Color.RED, CropActivity.cropped.getPixel(8, 0));
        assertEquals(Color.BLUE, CropActivity.cropped.getPixel(8, 15));
    }

    @Test
    public void aFingerErasesThePixelsUnderItAndDoneHandsThemOn() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // EraseActivity reads its picture from CropActivity.cropped when it is created.
        CropActivity.cropped = picture;
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class).setup().get();
        idle();
        ImageView image = erase.findViewById(R.id.eraseImage);
        // This is the same mapping of picture to view pixels as in the crop test, so 25, 25 below
        // is a point of the picture itself.
        float scale = image.getWidth() / 100f, top = (image.getHeight() - 100 * scale) / 2;
        tap(image, 25 * scale, top + 25 * scale);
        Bitmap erased = shown(image);
        assertEquals(Color.TRANSPARENT, erased.getPixel(25, 25));
        assertEquals(Color.RED, erased.getPixel(50, 50));
        // The source bitmap keeps its red at 25, 25, so the erase works on a copy, and the pixel
        // at 50, 50, away from the finger, stays red too.
        assertEquals(Color.RED, picture.getPixel(25, 25));

        erase.findViewById(R.id.ivDone).performClick();
        // Done hands on the very bitmap that was shown, not a copy of it.
        assertSame(erased, EraseActivity.cropped);
        assertTrue(erase.isFinishing());
    }

    /** Picks a real picture file in the gallery for the person of button; returns the crop asked for. */
    private static IntentForResult pick(EditimageActivity editor, int button) throws Exception {
        editor.findViewById(button).performClick();
        // This pops the pending startActivityForResult, which must be a gallery pick.
        IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A real PNG file, all blue and 60 by 40, lets ShadowMedia decode real pixels from its
        // Uri.
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick's result carries the file's Uri as its data, as a gallery would.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The decoded photo reaches Glob.bitmap at its own width of 60.
        assertEquals(60, Glob.bitmap.getWidth());
        return crop;
    }
}
