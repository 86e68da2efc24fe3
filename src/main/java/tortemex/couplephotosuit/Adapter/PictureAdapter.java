/*
 * Binds a list of picture paths to square ImageViews built in code for a RecyclerView.
 * onCreateViewHolder makes each square at a fixed dp size. onBindViewHolder decodes the path
 * through picture and routes a tap to the subclass's onPick. picture reads from assets by default,
 * and a subclass may override it to read files instead, as the album does.
 */
package tortemex.couplephotosuit.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the picture of each path as a square and hands the position of a tapped one to onPick.
 * The paths are asset paths unless a subclass reads them otherwise.
 */
public abstract class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.Holder> {

    private static final int SIZE_DP = 72;
    private final Context context;
    private final ArrayList<String> paths;

    public PictureAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    protected abstract void onPick(int position);

    /**
     * Opens the asset, decodes it and closes the stream in finally, even if decoding throws. An
     * IOException from open goes to the caller.
     */
    protected Bitmap picture(String path) throws IOException {
        InputStream inputStream = context.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            inputStream.close();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 72 dp to pixels: at density 2 that is 144 px, with a margin of 144 / 16 = 9 px
        // on each side.
        int size = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 16, size / 16, size / 16, size / 16);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        try {
            imageView.setImageBitmap(picture(paths.get(position)));
        } catch (IOException e) {
            e.printStackTrace();
            // Holders are recycled, so without clearing, a failed load would keep showing the
            // previous item's picture.
            imageView.setImageDrawable(null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time rather than kept from bind
                // time, when it could be stale.
                onPick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }
    }
}
