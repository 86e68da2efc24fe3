/*
 * Home screen with three buttons that open the editor without a background, the editor with a
 * background, or the album. One AdMob interstitial is made and loaded in onCreate, shown after any
 * of these taps if it is ready, and loaded again each time it is closed. Back finishes this screen
 * and starts the splash screen.
 */
package tortemex.couplephotosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import tortemex.couplephotosuit.Album.My_Creation_Activity;
import tortemex.couplephotosuit.SplashExit19.Activity.Splash_activity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnWithoutBackground,btnWithBackground,btnAlbum;
    /**
     * One ad object is reused for every tap; only its loaded content changes.
     */
    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // The ad must exist before loadAdmobAd runs, because loadAdmobAd uses the field without a
        // null check.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        btnWithoutBackground = findViewById(R.id.btnWithoutBackground);
        btnWithBackground = findViewById(R.id.btnWithBackground);
        btnAlbum = findViewById(R.id.btnAlbum);

        btnWithoutBackground.setOnClickListener(this);
        btnWithBackground.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
    }

    /**
     * Creates the interstitial with the ad unit id from resources; closing a shown ad loads the
     * next one, so a later tap can show an ad again.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only when it has finished loading; if it has not, the tap just opens the chosen
     * screen.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWithoutBackground:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                Intent i = new Intent(MainActivity.this, EditimageActivity.class);
                startActivity(i);
                // The ad is tried after the chosen screen is started, the same way for all three
                // buttons.
                showAdmobInterstitial();

                break;

            case R.id.btnWithBackground:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                Intent j = new Intent(MainActivity.this, EditimagewithbackActivity.class);
                startActivity(j);
                showAdmobInterstitial();

                break;

            case R.id.btnAlbum:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                Intent k = new Intent(MainActivity.this, My_Creation_Activity.class);
                startActivity(k);
                showAdmobInterstitial();

                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the splash screen is then started in its place.
        super.onBackPressed();

        Intent i1 = new Intent(MainActivity.this, Splash_activity.class);
        startActivity(i1);

    }
}
