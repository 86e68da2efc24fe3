/*
 * Lets the user crop and turn the picture left in Glob.bitmap, then passes it on to EraseActivity.
 * Rotate taps turn the crop view itself and step through four angles kept in rotate; save reads
 * the crop, turns it by the view's current angle and keeps it in the static cropped. Save also
 * sets RESULT_OK and finishes, so the screen that started this one gets its result, while back
 * finishes without one.
 */
package tortemex.couplephotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;

public class CropActivity extends AppCompatActivity {

    private CropImageView cropImageView;
    /**
     * Public and static, so the picture stays reachable after this activity finishes; cropped
     * holds the incoming picture first and the turned crop after save.
     */
    public static Bitmap cropped,bitmap;
    ImageView ivSave;
    ImageView ic_roate,Iv_back_creation;
    protected InterstitialAd mInterstitialAdMob;
    /**
     * Next rotation step, from 1 to 4; starting at 1 makes the first tap turn the view to 90
     * degrees.
     */
    private int rotate = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // Glob.bitmap is set by the gallery pick in EditimagewithbackActivity just before this
        // screen is started.
        cropped = Glob.bitmap;
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(cropped);
        ivSave = findViewById(R.id.ivSave);
        ic_roate = findViewById(R.id.ic_roate);
        Iv_back_creation = findViewById(R.id.Iv_back_creation);

        Iv_back_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller gets RESULT_CANCELED and keeps its photo as it
                // was.
                finish();
            }
        });

        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropped = cropImageView.getCroppedImage();
                // The crop is turned as far as the view, so it stands as the user saw it.
                Matrix matrix = new Matrix();
                matrix.postRotate(cropImageView.getRotation());
                // The new bitmap is the bounding box of the turned crop: a 400x300 crop with the
                // view at 90 or 270 degrees comes out 300x400, while 180 or 360 keeps it 400x300.
                cropped = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
                startActivity(new Intent(CropActivity.this, EraseActivity.class));
                    setResult(RESULT_OK);
                    finish();
            }
        });
        ic_roate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the view 90 degrees more: 1→90, 2→180, 3→270, 4→360, then back to
                // 1. The view is rotated here; save turns the crop by the same angle.
                if (rotate == 1) {
                    cropImageView.setRotation(90);
                    rotate = 2;

                } else if (rotate == 2) {
                    cropImageView.setRotation(180);
                    rotate = 3;

                } else if (rotate == 3) {
                    cropImageView.setRotation(270);
                    rotate = 4;

                } else if (rotate == 4) {
                    cropImageView.setRotation(360);
                    rotate = 1;
                }


            }
        });


        // Keeps the crop window at a fixed width-to-height ratio, so dragging its edges does not
        // change its shape.
        cropImageView.setFixedAspectRatio(true);
    }
}
