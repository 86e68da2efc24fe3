/*
 * Builds the album grid from files in the editors' folder on external storage. onCreate lists the
 * .jpeg and .jpg files, sorts them by modification time and feeds their absolute paths to an
 * anonymous PictureAdapter that decodes files instead of assets. A tap writes the path to
 * Glob._url, the shared field ShareActivity reads, before starting that screen.
 */
package tortemex.couplephotosuit.Album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import tortemex.couplephotosuit.Adapter.PictureAdapter;
import tortemex.couplephotosuit.R;
import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;

/**
 * The album: every picture saved in the editors' folder, newest first. A tap opens it in
 * ShareActivity. With no folder or no picture yet the grid stays empty.
 */
public class My_Creation_Activity extends AppCompatActivity {

    RecyclerView rvCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        final ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, hence the check below.
        // The name test is lower-cased first, so PHOTO.JPG counts too.
        File[] files = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name)
                .listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        String name = file.getName().toLowerCase();
                        return file.isFile() && (name.endsWith(".jpeg") || name.endsWith(".jpg"));
                    }
                });
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are reversed to give descending order: a file modified at 2000
                    // ms sorts before one modified at 1000 ms.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }

        rvCreation = findViewById(R.id.rvCreation);
        rvCreation.setLayoutManager(new GridLayoutManager(this, 3));
        rvCreation.setAdapter(new PictureAdapter(this, paths) {
            @Override
            protected Bitmap picture(String path) {
                // The paths are absolute file paths, so the asset-reading default would fail on
                // them.
                return BitmapFactory.decodeFile(path);
            }

            @Override
            protected void onPick(int position) {
                // This must be set before startActivity, because ShareActivity reads it in its own
                // onCreate.
                Glob._url = paths.get(position);
                startActivity(new Intent(My_Creation_Activity.this, ShareActivity.class));
            }
        });
    }
}
