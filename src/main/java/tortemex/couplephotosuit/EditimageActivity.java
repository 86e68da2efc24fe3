/*
 * Runs a photo editing screen. Two gallery photos go through CropActivity onto two image views
 * that take touch input, a suit overlay and a background are picked from asset folders, Effects
 * filters are applied to the background, and sticker or text images are stacked on the main frame.
 * onClick either toggles one of four panels, of which at most one is shown, or starts another
 * activity; results come back through onActivityResult and the adapter callbacks. Bitmaps pass
 * between screens through static fields on Glob, EraseActivity and TextActivity. Saving draws the
 * whole frame to a JPEG on external storage and opens ShareActivity, while Facebook and AdMob
 * interstitials are loaded alongside and shown after resume and after each save.
 */
package tortemex.couplephotosuit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import tortemex.couplephotosuit.Adapter.MyBackgroundAdapter;
import tortemex.couplephotosuit.Adapter.MyStickerAdapter;
import tortemex.couplephotosuit.Adapter.MySuitAdapter;
import tortemex.couplephotosuit.Album.ShareActivity;
import tortemex.couplephotosuit.DemoStickerTExt.DemoStickerView;
import tortemex.couplephotosuit.DemoStickerTExt.StickerImageView;
import tortemex.couplephotosuit.Effectsdemo.Effects;
import tortemex.couplephotosuit.Interface.ItemClickBackground;
import tortemex.couplephotosuit.Interface.ItemClickSticker;
import tortemex.couplephotosuit.Interface.ItemClickSuit;
import tortemex.couplephotosuit.MyTouch.MultiTouchListener;
import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;
import tortemex.couplephotosuit.Text.TextActivity;

public class EditimageActivity extends AppCompatActivity implements View.OnClickListener, ItemClickSuit, ItemClickBackground, ItemClickSticker {

    private ImageView ef_original;
    private ImageView ef1;
    private ImageView ef2;
    private ImageView ef4;
    private ImageView ef5;
    private ImageView ef6;
    private ImageView ef7;
    private ImageView ef9;
    private ImageView ef14;
    private ImageView ef15;
    private ImageView ef16;
    private ImageView ef17;
    private ImageView ef18;
    private ImageView ef19;
    private ImageView ef20;
    private ImageView ef21;
    private ImageView ef22;

    /**
     * Created by createAdmobFullAd in onCreate before loadAdmobAd runs, since loadAdmobAd calls
     * loadAd on this field directly.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    public static Bitmap mainframebitmap;
    private InterstitialAd interstitialAdFB1;
    private InterstitialAd interstitialAdFB;
    boolean blnIsSelected1 = false;
    boolean blnIsSelected2 = false;
    private static final int PICK_IMAGE_GALLERY1 = 100; //for gallery request
    /**
     * Request codes for the two crop flows; onActivityResult uses them to tell which photo view
     * receives the cropped result, so they must stay distinct from each other and from
     * PICK_IMAGE_GALLERY1 and REQUEST_TEXT.
     */
    public static final int Crop1 = 6;
    public static final int Crop2 = 7;
    public static final int REQUEST_TEXT = 101;
    ImageView btnMan, btnWomen, backgroundImage, suitImage, myImageMan, myImageWomen, btnBackground, btnSuit, btnText, btnSticker, btnEffect, btnSave;
    RecyclerView backgroundRcyclerView, suitRecyclerView, stickerRecyclerView;
    Context context;
    HorizontalScrollView horizontalscroll;
    /**
     * Paths of the asset folder behind the panel opened last; the suit, background and sticker
     * callbacks all index into this one list, so a position is read against whichever folder the
     * latest panel click listed.
     */
    ArrayList<String> assetlist;
    private StickerImageView stickerImageView;
    /**
     * Holds the id of the last sticker or text view added; every id also goes into stickerid.
     */
    private int view_id;
    Bitmap bitmapsticker;
    private FrameLayout mainframforsave;
    /**
     * Ids of every sticker and text view added to the frame; the list only grows, and removeBorder
     * walks it to hide their controls.
     */
    ArrayList<Integer> stickerid = new ArrayList<>();
    /**
     * Set once a Facebook interstitial has been dismissed, after which onResume no longer
     * schedules another show for this activity instance.
     */
    private boolean flag = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            showFBInterstitial1();
        }
    };

    /**
     * Builds a fresh Facebook interstitial each time it is called and starts loading it; the show
     * itself comes later, from runnable.
     */
    private void loadFBInterstitialAd1() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads the ad, drops any pending timed show and sets flag so onResume stops
                // scheduling shows.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                flag = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial1() {
        // Shows only an ad that has finished loading; if loading is still under way when the 4000
        // ms delay ends, this run does nothing.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending show is posted again by the next onResume.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume replaces interstitialAdFB with a newly loading ad, then schedules
        // showFBInterstitial1 4000 ms later unless flag is set.
        loadFBInterstitialAd1();
        if (flag != true) {
            handler.postDelayed(runnable, 4000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is built for a full-screen
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        context = this;
        // The permission request runs asynchronously, so bindView continues whether or not access
        // is granted.
        checkPermission();
        bindView();
    }

    private void checkPermission() {
        // Requested on every creation with request code 1, which onRequestPermissionsResult
        // matches.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // An empty grantResults, which Android delivers when the request is interrupted,
                // is treated the same as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void bindView() {
        mainframforsave = findViewById(R.id.mainframe);

        // Any touch on the frame hides every sticker's controls; returning false leaves the touch
        // unconsumed so the frame's own handling still runs.
        mainframforsave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                return false;
            }
        });
        ef_original = findViewById(R.id.ef_original);
        ef1 = findViewById(R.id.ef1);
        ef2 = findViewById(R.id.ef2);
        ef4 = findViewById(R.id.ef4);
        ef5 = findViewById(R.id.ef5);
        ef6 = findViewById(R.id.ef6);
        ef7 = findViewById(R.id.ef7);
        ef9 = findViewById(R.id.ef9);
        ef14 = findViewById(R.id.ef14);
        ef15 = findViewById(R.id.ef15);
        ef16 = findViewById(R.id.ef16);
        ef17 = findViewById(R.id.ef17);
        ef18 = findViewById(R.id.ef18);
        ef19 = findViewById(R.id.ef19);
        ef20 = findViewById(R.id.ef20);
        ef21 = findViewById(R.id.ef21);
        ef22 = findViewById(R.id.ef22);

        ef_original.setOnClickListener(this);
        ef1.setOnClickListener(this);
        ef2.setOnClickListener(this);
        ef4.setOnClickListener(this);
        ef5.setOnClickListener(this);
        ef6.setOnClickListener(this);
        ef7.setOnClickListener(this);
        ef9.setOnClickListener(this);
        ef14.setOnClickListener(this);
        ef15.setOnClickListener(this);
        ef16.setOnClickListener(this);
        ef17.setOnClickListener(this);
        ef18.setOnClickListener(this);
        ef19.setOnClickListener(this);
        ef20.setOnClickListener(this);
        ef21.setOnClickListener(this);
        ef22.setOnClickListener(this);
        // Each thumbnail gets the same effect it will later apply to backgroundImage in onClick,
        // so it previews its own effect.
        Effects.applyEffectNone(ef_original);
        Effects.applyEffect1(ef1);
        Effects.applyEffect2(ef2);
        Effects.applyEffect4(ef4);
        Effects.applyEffect5(ef5);
        Effects.applyEffect6(ef6);
        Effects.applyEffect7(ef7);
        Effects.applyEffect9(ef9);
        Effects.applyEffect14(ef14);
        Effects.applyEffect15(ef15);
        Effects.applyEffect16(ef16);
        Effects.applyEffect17(ef17);
        Effects.applyEffect18(ef18);
        Effects.applyEffect19(ef19);
        Effects.applyEffect20(ef20);
        Effects.applyEffect21(ef21);
        Effects.applyEffect22(ef22);
        backgroundImage = findViewById(R.id.backgroundImage);
        myImageMan = findViewById(R.id.myImageMan);
        myImageWomen = findViewById(R.id.myImageWomen);
        // Each photo gets its own MultiTouchListener instance.
        myImageMan.setOnTouchListener(new MultiTouchListener());
        myImageWomen.setOnTouchListener(new MultiTouchListener());
        suitImage = findViewById(R.id.suitImage);
        btnSuit = findViewById(R.id.btnSuit);
        btnBackground = findViewById(R.id.btnBackground);
        btnText = findViewById(R.id.btnText);
        btnSticker = findViewById(R.id.btnSticker);
        btnEffect = findViewById(R.id.btnEffect);
        btnSave = findViewById(R.id.btnSave);
        btnMan = findViewById(R.id.btnMan);
        btnWomen = findViewById(R.id.btnWomen);
        backgroundRcyclerView = findViewById(R.id.backgroundRcyclerView);
        suitRecyclerView = findViewById(R.id.suitRecyclerView);
        stickerRecyclerView = findViewById(R.id.stickerRecyclerView);
        horizontalscroll = findViewById(R.id.horizontalscroll);
        btnMan.setOnClickListener(this);
        btnWomen.setOnClickListener(this);
        btnSuit.setOnClickListener(this);
        btnBackground.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnEffect.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // Loads the starting suit overlay; on IOException the suit view keeps whatever the layout
        // gives it.
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open("suit/s1.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            suitImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnWomen:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                // These two flags record which photo the gallery pick is for; onActivityResult
                // reads blnIsSelected1 to choose Crop1 or Crop2.
                blnIsSelected2 = true;
                blnIsSelected1 = false;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE_GALLERY1);
                break;

            case R.id.btnMan:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                blnIsSelected1 = true;
                blnIsSelected2 = false;
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, PICK_IMAGE_GALLERY1);
                break;
            case R.id.btnSuit:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                // Toggle: if this panel is hidden it is shown and the other three are hidden;
                // otherwise only it is hidden.
                if (suitRecyclerView.getVisibility() == View.GONE) {
                    suitRecyclerView.setVisibility(View.VISIBLE);
                    backgroundRcyclerView.setVisibility(View.GONE);
                    horizontalscroll.setVisibility(View.GONE);
                    stickerRecyclerView.setVisibility(View.GONE);
                } else {
                    suitRecyclerView.setVisibility(View.GONE);
                }
                // The asset list and adapter are rebuilt on every press, including a press that
                // hides the panel, which also redirects later suit callbacks to this list.
                assetlist = new ArrayList<String>();
                assetlist.clear();
                asset("suit");
                LinearLayoutManager linearLayoutManagerr = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                suitRecyclerView.setLayoutManager(linearLayoutManagerr);
                MySuitAdapter mySuitAdapter = new MySuitAdapter(context, assetlist, this);
                suitRecyclerView.setAdapter(mySuitAdapter);
                break;
            case R.id.btnBackground:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                if (backgroundRcyclerView.getVisibility() == View.GONE) {
                    backgroundRcyclerView.setVisibility(View.VISIBLE);
                    suitRecyclerView.setVisibility(View.GONE);
                    horizontalscroll.setVisibility(View.GONE);
                    stickerRecyclerView.setVisibility(View.GONE);
                } else {
                    backgroundRcyclerView.setVisibility(View.GONE);
                }
                // Replaces the shared list with background paths, so later background clicks index
                // into it.
                assetlist = new ArrayList<String>();
                assetlist.clear();
                asset("background");
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                backgroundRcyclerView.setLayoutManager(linearLayoutManager);
                MyBackgroundAdapter myBackgroundAdapter = new MyBackgroundAdapter(context, assetlist, this);
                backgroundRcyclerView.setAdapter(myBackgroundAdapter);
                break;

            case R.id.btnText:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                startActivityForResult(new Intent(this, TextActivity.class), REQUEST_TEXT);
                break;
            case R.id.btnSticker:
                if (stickerRecyclerView.getVisibility() == View.GONE) {
                    stickerRecyclerView.setVisibility(View.VISIBLE);
                    suitRecyclerView.setVisibility(View.GONE);
                    backgroundRcyclerView.setVisibility(View.GONE);
                    horizontalscroll.setVisibility(View.GONE);

                } else {
                    stickerRecyclerView.setVisibility(View.GONE);
                }
                // Replaces the shared list with sticker paths; setOnClickSticker then opens the
                // entry at the clicked position.
                assetlist = new ArrayList<String>();
                assetlist.clear();
                asset("sticker");
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                stickerRecyclerView.setLayoutManager(linearLayoutManager1);
                MyStickerAdapter myStickAdapter = new MyStickerAdapter(context, assetlist, this);
                stickerRecyclerView.setAdapter(myStickAdapter);

                break;
            case R.id.btnEffect:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                // Effects needs no list; it only toggles the scroll strip of effect thumbnails
                // prepared in bindView.
                if (horizontalscroll.getVisibility() == View.GONE) {
                    horizontalscroll.setVisibility(View.VISIBLE);
                    stickerRecyclerView.setVisibility(View.GONE);
                    suitRecyclerView.setVisibility(View.GONE);
                    backgroundRcyclerView.setVisibility(View.GONE);
                } else {
                    horizontalscroll.setVisibility(View.GONE);
                }
                break;
            case R.id.btnSave:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                // Sticker controls are hidden first so the frame is drawn without them. Glob._url
                // is set inside saveImage, before ShareActivity starts, which it does only once the
                // file is written.
                removeBorder();
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                // The captured bitmap is kept in Glob.mainframebitmap, and ShareActivity is
                // started only when saveImage reports that the file was written.
                Glob.mainframebitmap = getbitmap(mainframforsave);
                if (saveImage(Glob.mainframebitmap)) {
                    startActivity(new Intent(context, ShareActivity.class));
                }
                // Runs whether or not the save succeeded, showing the AdMob ad only if one has
                // finished loading.
                showAdmobInterstitial();
                break;
            case R.id.ef_original:
                Effects.applyEffectNone(backgroundImage);
                break;
            case R.id.ef1:
                Effects.applyEffect1(backgroundImage);
                break;
            case R.id.ef2:
                Effects.applyEffect2(backgroundImage);
                break;
            case R.id.ef4:
                Effects.applyEffect4(backgroundImage);
                break;
            case R.id.ef5:
                Effects.applyEffect5(backgroundImage);
                break;
            case R.id.ef6:
                Effects.applyEffect6(backgroundImage);
                break;
            case R.id.ef7:
                Effects.applyEffect7(backgroundImage);
                break;
            case R.id.ef9:
                Effects.applyEffect9(backgroundImage);
                break;
            case R.id.ef14:
                Effects.applyEffect14(backgroundImage);
                break;
            case R.id.ef15:
                Effects.applyEffect15(backgroundImage);
                break;
            case R.id.ef16:
                Effects.applyEffect16(backgroundImage);
                break;
            case R.id.ef17:
                Effects.applyEffect17(backgroundImage);
                break;
            case R.id.ef18:
                Effects.applyEffect18(backgroundImage);
                break;
            case R.id.ef19:
                Effects.applyEffect19(backgroundImage);
                break;
            case R.id.ef20:
                Effects.applyEffect20(backgroundImage);
                break;
            case R.id.ef21:
                Effects.applyEffect21(backgroundImage);
                break;
            case R.id.ef22:
                Effects.applyEffect22(backgroundImage);
                break;
        }
    }

    /**
     * Builds the AdMob interstitial and sets a listener that reloads after each close, so the next
     * showAdmobInterstitial can find a loaded ad.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd fullad = new com.google.android.gms.ads.InterstitialAd(this);
        fullad.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        fullad.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }

            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return fullad;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    public static String _uri2;

    /**
     * Writes bitmap as a JPEG into Glob.Edit_Folder_name under the external storage root and
     * returns true only when compress succeeded and the stream closed without error.
     */
    private boolean saveImage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File sd = Environment.getExternalStorageDirectory();
        File dest = new File(sd.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        dest.mkdirs();
        // Names come from the yyyyMMdd_HHmmss pattern plus .jpeg, so two saves within the same
        // second map to one name and FileOutputStream replaces the earlier file.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File captureFile = new File(dest, name);
        captureFile.renameTo(captureFile);
        String filename = "file://" + sd.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + name;
        _uri2 = (sd.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + name);
        Glob._url = _uri2;
        Log.d("cache uri=", filename);
        try {
            FileOutputStream outputStream = new FileOutputStream(captureFile);
            // JPEG keeps no alpha channel, so any transparency in the captured frame is not
            // preserved. Quality 100 is the maximum for compress.
            // compress answers false where the stream could not take the picture, e.g. on a
            // full storage.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            if (!written) {
                throw new IOException("The picture was not written to " + captureFile);
            }
            // Asks the media scanner to index the new file so gallery apps can list it.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(captureFile)));
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Renders v1 and its child views, stickers included, into a new ARGB_8888 bitmap of the view's
     * size; for a 1080 by 1080 frame that is 1080 × 1080 × 4 = 4,665,600 bytes. The view must
     * already be laid out, because createBitmap rejects a zero width or height with
     * IllegalArgumentException.
     */
    private Bitmap getbitmap(View v1) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v1.draw(canvas);
        return returnedBitmap;
    }


    /**
     * Appends one path per entry of the asset folder to assetlist, prefixed with the folder name
     * so AssetManager.open can take it directly. For example, folder "suit" containing s1.png adds
     * "suit/s1.png", the same path bindView opens. An empty folder adds nothing, and on
     * IOException the list keeps what was added before.
     */
    private void asset(String file) {
        AssetManager assetManager = getResources().getAssets();
        String[] files = null;
        try {
            files = assetManager.list(file);
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    assetlist.add(file + "/" + files[i]);
                }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every sticker and text view: touching any of them hides the controls of all
     * stickers through removeBorder.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Adds the rendered text from TextActivity.finalBitmapText as a new sticker view on the frame;
     * it is called only after TextActivity returned RESULT_OK.
     */
    private void addtext() {
        stickerImageView = new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(TextActivity.finalBitmapText);
        Random rand = new Random();
        view_id = rand.nextInt();
        // Negates a negative random value so the view id is non-negative before it is stored.
        if (view_id < 0) {
            view_id = -view_id;
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);
        // The click listener shows this sticker's controls again after the touch callback has
        // hidden those of all stickers.
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        mainframforsave.addView(stickerImageView);
    }

    /**
     * Hides the controls on every sticker and text view listed in stickerid; ids that findViewById
     * no longer resolves, or that resolve to other view types, are skipped by the instanceof
     * check.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerid.size(); i++) {
            View view = mainframforsave.findViewById(stickerid.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Opens the asset at position in assetlist and makes it the suit overlay; only IOException is
     * caught, so an out-of-range position still throws.
     */
    @Override
    public void setOnClickSuit(int position) {
        AssetManager assetManager = getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(assetlist.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            suitImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as setOnClickSuit, but the decoded image replaces backgroundImage, which the
     * effect buttons then filter.
     */
    @Override
    public void setOnClickBackground(int position) {
        AssetManager assetManager = getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(assetlist.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            backgroundImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the chosen sticker into bitmapsticker before calling addsticker, which reads that
     * field, so the two steps must stay in this order.
     */
    @Override
    public void setOnClickSticker(int position) {
        AssetManager assetManager = getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(assetlist.get(position));
            bitmapsticker = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            addsticker();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as addtext, but the image comes from bitmapsticker instead of the text screen.
     */
    private void addsticker() {
        stickerImageView = new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(bitmapsticker);
        Random rand = new Random();
        view_id = rand.nextInt();
        if (view_id < 0) {
            view_id = -view_id;
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        mainframforsave.addView(stickerImageView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // data is dereferenced whenever the result is RESULT_OK. The full-size picked image is
            // handed to CropActivity through the static Glob.bitmap rather than through the
            // intent.
            case PICK_IMAGE_GALLERY1:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // When blnIsSelected1 is false, including when neither photo button was
                    // pressed in this instance, the crop is started with Crop2 and its result
                    // lands on myImageWomen.
                    if (blnIsSelected1) {
                        try {
                            // If loading the picked image fails, the crop screen is not opened and
                            // both photos stay as they were.
                            Glob.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            Intent intent = new Intent(this, CropActivity.class);
                            startActivityForResult(intent, Crop1);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Glob.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            Intent intent = new Intent(this, CropActivity.class);
                            startActivityForResult(intent, Crop2);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case REQUEST_TEXT:
                // Only a RESULT_OK return adds a text sticker; cancelling TextActivity leaves the
                // frame unchanged.
                if (resultCode == RESULT_OK) {
                    addtext();
                }
                break;
            // EraseActivity.cropped is shown once the crop was saved and its erase done; backing
            // out of either leaves the photo as it was.
            case Crop1:
                if (resultCode == RESULT_OK && EraseActivity.cropped != null) {
                    myImageMan.setImageBitmap(EraseActivity.cropped);
                }
                break;
            case Crop2:
                if (resultCode == RESULT_OK && EraseActivity.cropped != null) {
                    myImageWomen.setImageBitmap(EraseActivity.cropped);
                }
                break;
        }
    }
}
