/*
 * Robolectric tests that drive EditimageActivity through its controls. They cover the suit and
 * background strips, colour effects, one- and two-finger gestures on the photos, stickers, text,
 * saving with sharing, and the storage permission. Each test starts from a freshly built editor
 * and finds views by id. Helpers click and then call idle, open a strip and check that it shows,
 * or add the first sticker of the strip and return it as the frame's last child.
 */
package tortemex.couplephotosuit;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tortemex.couplephotosuit.Screen.drag;
import static tortemex.couplephotosuit.Screen.idle;
import static tortemex.couplephotosuit.Screen.pixel;
import static tortemex.couplephotosuit.Screen.shown;
import static tortemex.couplephotosuit.Screen.tap;
import static tortemex.couplephotosuit.Screen.touch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import tortemex.couplephotosuit.Album.ShareActivity;
import tortemex.couplephotosuit.DemoStickerTExt.StickerImageView;
import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;
import tortemex.couplephotosuit.Text.TextActivity;

/** The editor without background as home opens it: jobs 7, 9 to 15. */
@RunWith(RobolectricTestRunner.class)
public class EditimageActivityTest {

    private EditimageActivity editor;
    private FrameLayout frame;

    @Before
    public void open() {
        // setup takes the activity through create, start and resume, so its views exist before
        // each test.
        editor = Robolectric.buildActivity(EditimageActivity.class).setup().get();
        idle();
        frame = editor.findViewById(R.id.mainframe);
    }

    @Test
    public void suitShowsS1AndTheStripWearsATappedSuit() throws IOException {
        ImageView suit = editor.findViewById(R.id.suitImage);
        // sameAs compares size, config and pixels, so a scaled or re-encoded copy of s1.png would
        // not match.
        assertTrue(shown(suit).sameAs(asset("suit/s1.png")));

        RecyclerView strip = openStrip(R.id.btnSuit, R.id.suitRecyclerView);
        // The strip holds one item for each file in the suit assets folder.
        assertEquals(editor.getAssets().list("suit").length, strip.getAdapter().getItemCount());
        // Tapping the second square must show the second name in the asset listing, so strip order
        // and listing order must agree.
        strip.getChildAt(1).performClick();
        assertTrue(shown(suit).sameAs(asset("suit/" + editor.getAssets().list("suit")[1])));

        // A second tap on the same button closes its strip.
        click(R.id.btnSuit);
        assertEquals(GONE, strip.getVisibility());
    }

    @Test
    public void backgroundStripShowsATappedBackgroundAndHidesTheOtherStrips() throws IOException {
        openStrip(R.id.btnSuit, R.id.suitRecyclerView);
        RecyclerView strip = openStrip(R.id.btnBackground, R.id.backgroundRcyclerView);
        // Opening one strip hides any other strip that was open.
        assertEquals(GONE, editor.findViewById(R.id.suitRecyclerView).getVisibility());
        strip.getChildAt(0).performClick();
        assertTrue(shown(editor.findViewById(R.id.backgroundImage))
                .sameAs(asset("background/" + editor.getAssets().list("background")[0])));
    }

    @Test
    public void effectThumbnailsDifferAndATapColoursTheBackground() {
        click(R.id.btnEffect);
        assertEquals(VISIBLE, editor.findViewById(R.id.horizontalscroll).getVisibility());
        int[] thumbnails = {R.id.ef_original, R.id.ef1, R.id.ef2, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7,
                R.id.ef9, R.id.ef14, R.id.ef15, R.id.ef16, R.id.ef17, R.id.ef18, R.id.ef19, R.id.ef20,
                R.id.ef21, R.id.ef22};
        Set<Integer> colours = new HashSet<>();
        for (int id : thumbnails) {
            colours.add(pixel(editor.findViewById(id), 32, 32));
        }
        // The set is as big as the array only if every thumbnail's pixel at 32, 32 differs from
        // all the others.
        assertEquals(thumbnails.length, colours.size());

        // A background must be chosen first, since the effects are checked on it.
        openStrip(R.id.btnBackground, R.id.backgroundRcyclerView).getChildAt(0).performClick();
        ImageView background = editor.findViewById(R.id.backgroundImage);
        int plain = pixel(background, 10, 10);
        click(R.id.ef1);
        int grey = pixel(background, 10, 10);
        assertNotEquals(plain, grey);
        // Effect 1 greys the picture, so red must equal blue.
        assertEquals(Color.red(grey), Color.blue(grey));
        click(R.id.ef_original);
        // ef_original must restore exactly the pixel shown before any effect.
        assertEquals(plain, pixel(background, 10, 10));
    }

    @Test
    public void oneFingerDragsAPhotoAndTwoFingersScaleAndTurnIt() {
        ImageView man = editor.findViewById(R.id.myImageMan);
        ImageView women = editor.findViewById(R.id.myImageWomen);
        // A drag from 70, 180 to 90, 190 lands on the man's photo and must move only that photo,
        // by 20 and 10.
        drag(frame, 70, 180, 90, 190);
        assertEquals(20, man.getTranslationX(), 0.01);
        assertEquals(10, man.getTranslationY(), 0.01);
        assertEquals(0, women.getTranslationX(), 0.01);

        touch(frame, ACTION_DOWN, 50, 190);
        // The pointer action carries index 1 in its upper bits, so the second finger lands at 110,
        // 190 while the first stays at 50, 190.
        touch(frame, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 50, 190, 110, 190);
        // The fingers go from 60 px apart horizontally to 80 px apart vertically. That gives scale
        // 80/60 and a quarter turn, and the midpoint stays at 80, 190, so the translation stays
        // 20.
        touch(frame, ACTION_MOVE, 80, 150, 80, 230);
        assertEquals(80 / 60f, man.getScaleX(), 0.01);
        assertEquals(90, man.getRotation(), 0.5);
        assertEquals(20, man.getTranslationX(), 0.5);
    }

    @Test
    public void aStickerIsAddedDraggedResizedHiddenAndDeleted() {
        int children = frame.getChildCount();
        StickerImageView first = addSticker();
        assertEquals(children + 1, frame.getChildCount());
        assertEquals(VISIBLE, controls(first));

        // This is the sticker's centre in the frame's coordinates.
        float x = first.getX() + first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        drag(frame, x, y, x + 20, y + 10);
        assertEquals(20, first.getTranslationX(), 0.01);
        assertEquals(10, first.getTranslationY(), 0.01);

        int width = first.getWidth();
        float handleX = first.getX() + width - 10, handleY = first.getY() + first.getHeight() - 10;
        // A drag from 10 px inside the bottom-right corner grabs the resize handle. Width grows by
        // twice the drag, so 10 px gives 20.
        drag(frame, handleX, handleY, handleX + 10, handleY + 5);
        assertEquals(width + 20, first.getWidth());

        StickerImageView second = addSticker();
        // A tap near the frame's top-left corner hits neither sticker and must hide every
        // sticker's controls.
        tap(frame, 5, 5);
        assertEquals(INVISIBLE, controls(first));
        assertEquals(INVISIBLE, controls(second));
        // The first sticker's right edge lies beside the second, which stands over the rest of it.
        tap(frame, first.getX() + first.getWidth() - 15, first.getY() + first.getHeight() / 2);
        assertEquals(VISIBLE, controls(first));
        assertEquals(INVISIBLE, controls(second));
        // Touching the second sticker must hide the first one's controls.
        tap(frame, second.getX() + second.getWidth() / 2f, second.getY() + second.getHeight() / 2f);
        assertEquals(INVISIBLE, controls(first));
        // A point 10 px in from the second sticker's top-left corner falls on its delete control,
        // which removes only that sticker.
        tap(frame, second.getX() + 10, second.getY() + 10);
        assertNull(second.getParent());
        assertSame(frame, first.getParent());
    }

    @Test
    public void typedTextBecomesAStickerAndEmptyTextIsRefused() {
        click(R.id.btnText);
        // The editor starts TextActivity for a result. The test builds that screen from the
        // recorded intent and later feeds RESULT_OK back.
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        text.findViewById(R.id.ivDone).performClick();
        assertEquals("Please type some text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.etText)).setText("Love");
        text.findViewById(R.id.ivDone).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap written = TextActivity.finalBitmapText;
        // One line of four letters must come out wider than it is tall.
        assertTrue(written.getWidth() > written.getHeight());

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        StickerImageView sticker = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
        // Child 0 of the sticker is its main view, and it must hold the very bitmap TextActivity
        // left, not a copy.
        assertSame(written, shown((ImageView) sticker.getChildAt(0)));
    }

    @Test
    public void saveWritesTheFrameWithoutStickerControlsAndShareOffersIt() throws IOException {
        StickerImageView sticker = addSticker();
        click(R.id.btnSave);

        File saved = new File(Glob._url);
        // The picture goes straight into the save folder, named as eight digits, an underscore and
        // six digits, then .jpeg.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture must have the frame's on-screen width.
        assertEquals(frame.getWidth(), picture.getWidth());
        // Where the red delete control stood, the white frame shows.
        assertTrue(Color.green(picture.getPixel(sticker.getLeft() + 14, sticker.getTop() + 14)) > 200);

        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // ShareActivity must show the same file, found through Glob._url.
        assertEquals(picture.getWidth(), shown(share.findViewById(R.id.ivShareImage)).getWidth());
        share.findViewById(R.id.ivShare).performClick();
        // The share control starts a chooser, and the real ACTION_SEND is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading the content Uri back proves the FileProvider serves the saved file.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertEquals(picture.getHeight(), BitmapFactory.decodeStream(in).getHeight());
        }
    }

    @Test
    public void aFrameThatCannotBeWrittenOpensNoShareScreen() throws IOException {
        // A file stands where the folder goes, so the picture cannot be written into it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile());
        // Cleared so that an activity started earlier cannot be mistaken for one this save
        // started.
        shadowOf(editor).clearNextStartedActivities();
        click(R.id.btnSave);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageIsAskedForAndADenialOnlyShowsAToast() {
        // The editor must ask for READ_EXTERNAL_STORAGE on its own when it is created.
        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        // A grant must show no toast, while the denial below must show exactly this message.
        editor.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());
        editor.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
        // The strip must still open after a denial, so refusing the permission does not block the
        // editor.
        openStrip(R.id.btnSuit, R.id.suitRecyclerView);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private RecyclerView openStrip(int button, int strip) {
        click(button);
        RecyclerView recyclerView = editor.findViewById(strip);
        assertEquals(VISIBLE, recyclerView.getVisibility());
        return recyclerView;
    }

    private StickerImageView addSticker() {
        RecyclerView strip = editor.findViewById(R.id.stickerRecyclerView);
        // The strip is opened only when hidden, since tapping the sticker button again would close
        // it.
        if (strip.getVisibility() != VISIBLE) {
            openStrip(R.id.btnSticker, R.id.stickerRecyclerView);
        }
        strip.getChildAt(0).performClick();
        idle();
        // A new sticker is always added on top, as the frame's last child.
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    /** Whether the sticker's delete control, and with it its border and handle, shows. */
    private static int controls(StickerImageView sticker) {
        // The sticker's children: its picture, the border, the delete control and the resize handle.
        return sticker.getChildAt(2).getVisibility();
    }

    private Bitmap asset(String path) throws IOException {
        return BitmapFactory.decodeStream(editor.getAssets().open(path));
    }
}
