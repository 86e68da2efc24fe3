/*
 * Builds a couple picture on one frame: two gallery photos, one for the man slot and one for the
 * woman slot, sit in movable views over a suit image, with stickers and text laid on top, and the
 * whole frame is drawn to a bitmap and saved as a JPEG. Picking a photo sets a slot flag, loads
 * the picture into Glob.bitmap and starts CropActivity with Crop1 or Crop2; that request code
 * later decides which view gets EraseActivity.cropped. The suit and sticker buttons refill the
 * shared assetlist from an asset folder, and their adapters call back with a position into that
 * list. Every sticker or text view gets a random id kept in stickerid, so removeBorder can find it
 * again and hide its controls before a save.
 */
package tortemex.couplephotosuit;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import tortemex.couplephotosuit.Adapter.MyStickerAdapter;
import tortemex.couplephotosuit.Adapter.MySuitAdapter;
import tortemex.couplephotosuit.Album.ShareActivity;
import tortemex.couplephotosuit.DemoStickerTExt.DemoStickerView;
import tortemex.couplephotosuit.DemoStickerTExt.StickerImageView;
import tortemex.couplephotosuit.Interface.ItemClickSticker;
import tortemex.couplephotosuit.Interface.ItemClickSuit;
import tortemex.couplephotosuit.MyTouch.MultiTouchListener;
import tortemex.couplephotosuit.SplashExit19.TokanData.Glob;
import tortemex.couplephotosuit.Text.TextActivity;

public class EditimagewithbackActivity extends AppCompatActivity implements View.OnClickListener, ItemClickSuit, ItemClickSticker {


    /**
     * Request code for the gallery pick, shared by both slots; blnIsSelected1 and blnIsSelected2
     * tell which slot it is for.
     */
    private static final int PICK_IMAGE_GALLERY1 = 100;
    public static final int REQUEST_TEXT = 101;
    public static Bitmap mainframebitmap;
    /**
     * Request codes for CropActivity: Crop1 sends the result to the man view, Crop2 to the woman
     * view.
     */
    public static final int Crop1 = 6;
    public static final int Crop2 = 7;
    /**
     * Path of the last file saveImage set up, also copied into Glob._url.
     */
    public static String _uri2;
    Context context;
    /**
     * Shared by the suit and the sticker lists and replaced on each press of either button, so an
     * adapter position indexes the list built for the button pressed last.
     */
    ArrayList<String> assetlist;
    ImageView myImageMan, myImageWomen, suitImage, btnSuit, btnText, btnSticker, btnSave, btnMan, btnWomen;
    private FrameLayout mainframforsave;
    RecyclerView backgroundRcyclerView, suitRecyclerView, stickerRecyclerView;
    private ImageView ef1, ef2, ef4, ef5, ef6, ef7, ef9, ef10, ef11, ef12, ef14, ef15, ef16, ef17, ef18, ef19, ef20, ef21, ef22, ef_original;
    ImageView backgroundImage;
    /**
     * Set just before the picker opens; onActivityResult reads only blnIsSelected1, and any other
     * case goes to the woman slot.
     */
    boolean blnIsSelected1 = false, blnIsSelected2 = false;

    Bitmap bitmapsticker;

    private StickerImageView stickerImageView;
    /**
     * Ids of every sticker and text view added to the frame, in the order they were added; entries
     * are never removed.
     */
    ArrayList<Integer> stickerid = new ArrayList<Integer>();
    private InterstitialAd interstitialAdFB;

    /**
     * Given to each sticker view; when a sticker is touched, the controls of every sticker listed
     * in stickerid are hidden.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {

            removeBorder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editimagewithback);

        context = this;
        bindView();
    }

    private void bindView() {

        mainframforsave = findViewById(R.id.mainframe);

        // A touch on the frame hides the sticker controls; returning false leaves the event
        // unconsumed, so the frame's own touch handling still runs.
        mainframforsave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                removeBorder();
                return false;
            }
        });

        myImageMan = findViewById(R.id.myImageMan);
        myImageWomen = findViewById(R.id.myImageWomen);
        myImageMan.setOnTouchListener(new MultiTouchListener());
        myImageWomen.setOnTouchListener(new MultiTouchListener());
        suitImage = findViewById(R.id.suitImage);
        btnSuit = findViewById(R.id.btnSuit);
        btnText = findViewById(R.id.btnText);
        btnSticker = findViewById(R.id.btnSticker);
        btnSave = findViewById(R.id.btnSave);
        btnMan = findViewById(R.id.btnMan);
        btnWomen = findViewById(R.id.btnWomen);
        backgroundRcyclerView = findViewById(R.id.backgroundRcyclerView);
        suitRecyclerView = findViewById(R.id.suitRecyclerView);
        stickerRecyclerView = findViewById(R.id.stickerRecyclerView);

        btnMan.setOnClickListener(this);
        btnWomen.setOnClickListener(this);
        btnSuit.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; all of them share this one listener.
        switch (v.getId()) {
            case R.id.btnMan:
                // The flags are set before the picker opens, because the picker's result carries
                // only the request code and the image, not the slot.
                blnIsSelected1 = true;
                blnIsSelected2 = false;
                Intent photoPickerMan = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerMan, PICK_IMAGE_GALLERY1);

                break;

            case R.id.btnWomen:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                blnIsSelected2 = true;
                blnIsSelected1 = false;
                Intent photoPickerWomen = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerWomen, PICK_IMAGE_GALLERY1);

                break;

            case R.id.btnSuit:

                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));

                // Opening the suit list hides the other two; tapping again while it shows only
                // hides it. The list and adapter below are rebuilt in both cases.
                if (suitRecyclerView.getVisibility() == View.GONE) {
                    suitRecyclerView.setVisibility(View.VISIBLE);
                    backgroundRcyclerView.setVisibility(View.GONE);
                    stickerRecyclerView.setVisibility(View.GONE);

                } else {
                    suitRecyclerView.setVisibility(View.GONE);

                }
                assetlist = new ArrayList<>();
                assetlist.clear();
                asset("facesuit");

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                suitRecyclerView.setLayoutManager(linearLayoutManager);

                MySuitAdapter mySuitAdapter = new MySuitAdapter(context, assetlist, this);
                suitRecyclerView.setAdapter(mySuitAdapter);


                break;

            case R.id.btnSticker:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));

                // Same toggle as for suits: opening the sticker list hides the other two.
                if (stickerRecyclerView.getVisibility() == View.GONE) {
                    stickerRecyclerView.setVisibility(View.VISIBLE);
                    suitRecyclerView.setVisibility(View.GONE);
                    backgroundRcyclerView.setVisibility(View.GONE);

                } else {
                    stickerRecyclerView.setVisibility(View.GONE);
                }

                assetlist = new ArrayList<>();
                assetlist.clear();
                asset("sticker");

                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                stickerRecyclerView.setLayoutManager(linearLayoutManager2);

                MyStickerAdapter myStickerAdapter = new MyStickerAdapter(context, assetlist, this);
                stickerRecyclerView.setAdapter(myStickerAdapter);
                break;

            case R.id.btnSave:

                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));
                // Sticker controls are hidden first so they are not drawn into the saved picture.
                removeBorder();
                Glob.mainframebitmap = getbitmap(mainframforsave);
                // The share screen opens only once the picture is written.
                if (saveImage(Glob.mainframebitmap)) {
                    Intent i = new Intent(context, ShareActivity.class);
                    startActivity(i);
                }
                // The ad is tried whether or not the save worked, after the share screen is
                // started.
                showFBInterstitial();

                break;


            case R.id.btnText:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonclick));

                Intent intent = new Intent(this, TextActivity.class);
                // The result comes back as REQUEST_TEXT, and onActivityResult then adds
                // TextActivity.finalBitmapText as a sticker.
                startActivityForResult(intent, REQUEST_TEXT);

                break;


        }
    }

    /**
     * Writes the bitmap as a JPEG named by the current time, to the folder Glob.Edit_Folder_name
     * under external storage, and returns true only when every byte was written; on any failure it
     * shows a toast and returns false.
     */
    private boolean saveImage(Bitmap mainframeBitmap) {

        Log.v("TAG", "saveImageInCache is called");

        File sd = Environment.getExternalStorageDirectory();
        File file = new File(sd.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        // The mkdirs result is not checked; a folder that cannot be made shows up as an exception
        // from FileOutputStream, caught below.
        file.mkdirs();
        // Names have second precision, so two saves within the same second get the same name, and
        // the second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(file, timeStamp + ".jpeg");
        mediaFile.renameTo(mediaFile);

        // savedImageURI is only logged. _uri2 and Glob._url hold the plain path and are set before
        // the write, so they point at the new name even when the write then fails.
        Uri savedImageURI = Uri.parse("file://" + sd.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + timeStamp + ".jpeg");
        _uri2 = sd.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + timeStamp + ".jpeg";
        Glob._url = _uri2;
        Log.d("cache uri=", savedImageURI.toString());

        OutputStream fout = null;

        try {
            fout = new FileOutputStream(mediaFile);
            // Quality 100 is the highest JPEG quality. JPEG keeps no alpha, so transparent areas
            // lose their transparency.
            // compress answers false where the stream could not take the picture, e.g. on a
            // full storage.
            boolean written = mainframeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            // The stream is closed before the written check, so a false from compress still
            // releases the file before the exception is thrown.
            fout.flush();
            fout.close();
            if (!written) {
                throw new IOException("The picture was not written to " + mediaFile);
            }

            // Asks the media scanner to index the new file so that gallery apps can list it.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mediaFile)));
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, at 4 bytes a pixel, so a
     * 1080x1080 frame takes 4,665,600 bytes. createBitmap throws when the view has a width or
     * height of 0, as before layout.
     */
    private Bitmap getbitmap(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Appends the names listed directly under the asset folder str, prefixed with "str/". It does
     * not clear assetlist, so the callers start a new list first; a null or empty listing adds
     * nothing, and an IOException leaves the list as filled so far.
     */
    private void asset(String str) {
        AssetManager assets = getResources().getAssets();
        try {
            String[] list = assets.list(str);
            if (list != null && list.length > 0) {
                for (String str2 : list) {
                    assetlist.add(str + "/" + str2);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the rendered text from TextActivity as a sticker view on the frame, in the same steps
     * as addsticker.
     */
    private void addtext() {
        stickerImageView = new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(TextActivity.finalBitmapText);

        view_id = new Random().nextInt();

        // Check if the id has a negative value
        if (view_id < 0) {
            // Ids are kept non-negative; each one is stored in stickerid so that removeBorder can
            // look the view up again.
            view_id = -view_id;
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);

        // Tapping a sticker shows its controls again.
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((StickerImageView) view).setControlItemsHidden(false);

            }
        });
        // FrameLayout draws the last child on top, so a new sticker covers the photos, the suit
        // and the stickers added before it.
        mainframforsave.addView(stickerImageView);

    }

    /**
     * Looks up each stored id inside the frame and hides that sticker's controls; an id whose view
     * is missing or is not a StickerImageView is skipped.
     */
    private void removeBorder() {

        for (int i = 0; i < stickerid.size(); i++) {
            View view = mainframforsave.findViewById(stickerid.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }

        }

    }

    @Override
    public void setOnClickSuit(int position) {
        AssetManager ass = getAssets();
        try {


            InputStream in = ass.open(assetlist.get(position));
            // decodeStream returns null when the asset cannot be decoded as an image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            suitImage.setImageBitmap(bitmap);

        } catch (IOException ioexp) {
            ioexp.printStackTrace();

        }
    }

    @Override
    public void setOnClickSticker(int position) {
        AssetManager ass = getAssets();
        try {

            InputStream in = ass.open(assetlist.get(position));
            bitmapsticker = BitmapFactory.decodeStream(in);
            in.close();
            addsticker();

        } catch (IOException ioexp) {
            ioexp.printStackTrace();

        }
    }

    /**
     * Last id made by addtext or addsticker; both overwrite it.
     */
    private int view_id;

    /**
     * Places bitmapsticker as a new sticker view with a random id kept in stickerid, so it can be
     * found again by removeBorder.
     */
    private void addsticker() {
        stickerImageView = new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(bitmapsticker);

        view_id = new Random().nextInt();

        // Check if the id has a negative value
        if (view_id < 0) {
            view_id = -view_id;
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);

        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((StickerImageView) view).setControlItemsHidden(false);

            }
        });
        mainframforsave.addView(stickerImageView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request codes fall into three groups: the gallery pick, the text screen and the two
            // crop results.
            case PICK_IMAGE_GALLERY1:
                if (resultCode == RESULT_OK) {
                    // The gallery returns the picked image as a content URI.
                    Uri img = data.getData();
                    if (blnIsSelected1) {

                        try {
                            // The full-size image is passed to CropActivity through
                            // Glob.bitmap. The request code marks this result for the man image.
                            Glob.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), img);
                            Intent i = new Intent(EditimagewithbackActivity.this, CropActivity.class);
                            // Crop1 marks this crop for the man view when its result comes back.
                            startActivityForResult(i,Crop1);
                        } catch (IOException ioexp) {
                            ioexp.printStackTrace();
                        }
                    } else {
                        try {
                            Glob.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), img);
                            Intent i = new Intent(EditimagewithbackActivity.this, CropActivity.class);
                            // Crop2 marks this crop for the woman view.
                            startActivityForResult(i,Crop2);
                        } catch (IOException ioexp) {
                            ioexp.printStackTrace();
                        }
                    }
                }
                break;

            case REQUEST_TEXT:
                // Only RESULT_OK adds the text; backing out of TextActivity adds nothing.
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


    /**
     * Builds a new interstitial with the placement id from resources and starts loading it; the
     * listener does nothing, so there is no reload after a show or an error.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the ad only when it has finished loading; otherwise nothing happens.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }

    }

    /**
     * Each return to this screen, for example from the share screen, replaces the ad object with a
     * freshly loading one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
    }
}
