/*
 * Displays the file whose path Glob._url holds. When the share control is tapped, it wraps that
 * file in a content Uri and offers it to a chooser of ACTION_SEND targets. Glob._url must be set
 * before this screen starts, since nothing is read from the starting intent.
 */
package tortemex.couplephotosuit.Album;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import tortemex.couplephotosuit.R;
import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;

/**
 * Shows the saved picture at Glob._url and offers it to other apps through the share sheet.
 */
public class ShareActivity extends AppCompatActivity {

    ImageView ivShareImage, ivShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ivShareImage = findViewById(R.id.ivShareImage);
        ivShare = findViewById(R.id.ivShare);
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        ivShareImage.setImageBitmap(BitmapFactory.decodeFile(Glob._url));
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android refuses file:// Uris in intents from target 24 on: the manifest's
                // FileProvider hands the picture on as a content Uri that the receiver may read.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                        getPackageName() + ".fileprovider", new File(Glob._url));
                Intent share = new Intent(Intent.ACTION_SEND);
                // The type is always JPEG, matching the only extensions the album lists.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this flag, the receiving app could not open the content Uri.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share_with)));
            }
        });
    }
}
