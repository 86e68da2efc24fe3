/*
 * Binds the suit strip. PictureAdapter does all loading and layout, and this subclass only hands a
 * tapped position to its ItemClickSuit.
 */
package tortemex.couplephotosuit.Adapter;

import android.content.Context;

import java.util.ArrayList;

import tortemex.couplephotosuit.Interface.ItemClickSuit;

/**
 * The strip of suits: shows each asset and hands a tapped one's position to setOnClickSuit.
 */
public class MySuitAdapter extends PictureAdapter {

    private final ItemClickSuit itemClickSuit;

    public MySuitAdapter(Context context, ArrayList<String> assetPaths, ItemClickSuit itemClickSuit) {
        super(context, assetPaths);
        this.itemClickSuit = itemClickSuit;
    }

    @Override
    protected void onPick(int position) {
        // The position indexes the same assetPaths list that built the strip.
        itemClickSuit.setOnClickSuit(position);
    }
}
