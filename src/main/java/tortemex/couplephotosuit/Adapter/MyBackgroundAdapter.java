/*
 * Binds the background strip. PictureAdapter loads and lays out each asset path. This subclass
 * only passes the adapter position of a tapped square to the ItemClickBackground it was built
 * with.
 */
package tortemex.couplephotosuit.Adapter;

import android.content.Context;

import java.util.ArrayList;

import tortemex.couplephotosuit.Interface.ItemClickBackground;

/**
 * The strip of backgrounds: shows each asset and hands a tapped one's position to setOnClickBackground.
 */
public class MyBackgroundAdapter extends PictureAdapter {

    private final ItemClickBackground itemClickBackground;

    public MyBackgroundAdapter(Context context, ArrayList<String> assetPaths, ItemClickBackground itemClickBackground) {
        super(context, assetPaths);
        this.itemClickBackground = itemClickBackground;
    }

    @Override
    protected void onPick(int position) {
        // The position indexes assetPaths as passed in, so the listener must look it up in that
        // same list.
        itemClickBackground.setOnClickBackground(position);
    }
}
