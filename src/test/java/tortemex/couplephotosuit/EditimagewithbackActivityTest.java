/*
 * Tests the editor that home opens with a background, under Robolectric. open() builds a fresh
 * activity before each test, and each test then clicks its buttons or calls onActivityResult
 * directly, checking views, the saved file and the next started activity. Pictures are passed in
 * through static fields. TextActivity.finalBitmapText and EraseActivity.cropped are set before the
 * result call that reads them, and the saved path is read back from Glob._url. After a click that
 * shows a RecyclerView, idle() must run before getChildAt, or the list has no laid-out children
 * yet.
 */
package tortemex.couplephotosuit;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tortemex.couplephotosuit.Screen.idle;
import static tortemex.couplephotosuit.Screen.shown;
import static tortemex.couplephotosuit.Screen.tap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import tortemex.couplephotosuit.Album.ShareActivity;
import tortemex.couplephotosuit.DemoStickerTExt.StickerImageView;
import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;
import tortemex.couplephotosuit.Text.TextActivity;

/** The editor with background as home opens it: job 8, its stickers, save and photo's crop. */
@RunWith(RobolectricTestRunner.class)
public class EditimagewithbackActivityTest {

    private EditimagewithbackActivity editor;

    @Before
    public void open() {
        // setup() runs the activity through create, start, resume and visible; the idle() after it
        // flushes posted layout, so sizes such as the mainframe's height are real by the time the
        // save test compares them.
        editor = Robolectric.buildActivity(EditimagewithbackActivity.class).setup().get();
        idle();
    }

    @Test
    public void faceSuitStripWearsATappedFaceSuit() throws Exception {
        editor.findViewById(R.id.btnSuit).performClick();
        // Without this idle the strip has not laid out its items, and getChildAt(1) below would
        // return null.
        idle();
        RecyclerView strip = editor.findViewById(R.id.suitRecyclerView);
        assertEquals(VISIBLE, strip.getVisibility());
        // The strip must hold one item per file in the facesuit asset folder, in the order list()
        // gives them, since item 1 is matched to faceSuits[1].
        String[] faceSuits = editor.getAssets().list("facesuit");
        assertEquals(faceSuits.length, strip.getAdapter().getItemCount());
        strip.getChildAt(1).performClick();
        // sameAs compares size and pixels, so the suit image must show the decoded asset's
        // content, not merely some bitmap.
        assertTrue(shown((ImageView) editor.findViewById(R.id.suitImage))
                .sameAs(BitmapFactory.decodeStream(editor.getAssets().open("facesuit/" + faceSuits[1]))));
    }

    @Test
    public void saveWritesTheFrameAndOpensShare() {
        editor.findViewById(R.id.btnSave).performClick();
        File saved = new File(Glob._url);
        // The file name is eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        // The saved picture's height equals the frame's laid-out height, so the save renders
        // mainframe at its own size.
        assertEquals(editor.findViewById(R.id.mainframe).getHeight(), BitmapFactory.decodeFile(Glob._url).getHeight());
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedStickerOrTextShowsItsOwnControls() {
        FrameLayout frame = editor.findViewById(R.id.mainframe);
        editor.findViewById(R.id.btnSticker).performClick();
        idle();
        View item = ((RecyclerView) editor.findViewById(R.id.stickerRecyclerView)).getChildAt(0);
        item.performClick();
        // A sticker added from the strip becomes the frame's last child, so the last index always
        // gives the newest one.
        StickerImageView sticker = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
        // The text result reads its picture from this static field, a 40 by 10 bitmap here, and
        // the intent is null, so nothing may come from the data.
        TextActivity.finalBitmapText = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        editor.onActivityResult(EditimagewithbackActivity.REQUEST_TEXT, Activity.RESULT_OK, null);
        StickerImageView text = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
        // A second click on the same item adds a third sticker, last, which is never clicked in
        // the loop.
        item.performClick();
        StickerImageView last = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
        for (StickerImageView tapped : new StickerImageView[]{sticker, text}) {
            // The frame is touched at 5, 5 before each click, and the asserts must hold for
            // whichever sticker was clicked before.
            tap(frame, 5, 5);
            tapped.performClick();
            // The sticker's children: its picture, the border, the delete control and the resize handle.
            assertEquals(VISIBLE, tapped.getChildAt(2).getVisibility());
            // Child 2 is the delete control, so only the clicked sticker shows it while the
            // untouched newest one keeps it hidden.
            assertEquals(INVISIBLE, last.getChildAt(2).getVisibility());
        }
    }

    @Test
    public void aFrameThatCannotBeWrittenOpensNoShareScreen() throws IOException {
        // A plain file is put where the edit folder goes, so the folder cannot be made there;
        // createNewFile returns true only if no such file existed.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile());
        editor.findViewById(R.id.btnSave).performClick();
        // Null means no activity at all was started after the failed save.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backingOutOfTheCropKeepsThePhoto() {
        ImageView man = editor.findViewById(R.id.myImageMan);
        Object before = man.getDrawable();
        // A picture is put in EraseActivity.cropped beforehand, so the photo would change if a
        // cancelled crop still read it; assertSame checks that the same drawable object is still
        // shown.
        EraseActivity.cropped = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        editor.onActivityResult(EditimagewithbackActivity.Crop1, Activity.RESULT_CANCELED, null);
        assertSame(before, man.getDrawable());
    }
}
