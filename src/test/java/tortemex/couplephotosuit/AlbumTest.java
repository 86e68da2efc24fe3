/*
 * Robolectric tests for the album screen. The first writes two small JPEGs with chosen
 * modification times plus a text file into the save folder. It checks that only the pictures show,
 * newest first, and that a tap sets Glob._url and starts ShareActivity. The second opens the album
 * with no folder and expects an empty grid.
 */
package tortemex.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tortemex.couplephotosuit.Screen.idle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import tortemex.couplephotosuit.Album.My_Creation_Activity;
import tortemex.couplephotosuit.Album.ShareActivity;
import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;

/** Job 16: the album of saved pictures. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void everySavedPictureShowsNewestFirstAndATapOpensIt() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        folder.mkdirs();
        File older = save(new File(folder, "20260101_100000.jpeg"), 1000);
        File newer = save(new File(folder, "20260102_100000.jpeg"), 2000);
        // This file is not a JPEG, so the filter must leave it out and the grid has two children.
        new File(folder, "notes.txt").createNewFile();

        My_Creation_Activity album = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        idle();
        RecyclerView grid = album.findViewById(R.id.rvCreation);
        assertEquals(2, grid.getChildCount());
        // Child 1 is the older picture, because modification times 2000 and 1000 sort it second.
        grid.getChildAt(1).performClick();
        assertEquals(older.getAbsolutePath(), Glob._url);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        grid.getChildAt(0).performClick();
        assertEquals(newer.getAbsolutePath(), Glob._url);
    }

    @Test
    public void withNothingSavedTheAlbumIsEmpty() {
        My_Creation_Activity album = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        idle();
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.rvCreation)).getChildCount());
    }

    private static File save(File file, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is set after the stream closes, so the write cannot overwrite it.
        file.setLastModified(modified);
        return file;
    }
}
