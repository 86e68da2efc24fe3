/*
 * Binds the sticker strip. PictureAdapter does the loading and layout, and this subclass only
 * hands a tapped square's adapter position to its ItemClickSticker.
 */
package tortemex.couplephotosuit.Adapter;

import android.content.Context;

import java.util.ArrayList;

import tortemex.couplephotosuit.Interface.ItemClickSticker;

/**
 * The strip of stickers: shows each asset and hands a tapped one's position to setOnClickSticker.
 */
public class MyStickerAdapter extends PictureAdapter {

    private final ItemClickSticker itemClickSticker;

    public MyStickerAdapter(Context context, ArrayList<String> assetPaths, ItemClickSticker itemClickSticker) {
        super(context, assetPaths);
        this.itemClickSticker = itemClickSticker;
    }

    @Override
    protected void onPick(int position) {
        // The position refers to the assetPaths list given to the constructor, so the listener
        // must index that same list.
        itemClickSticker.setOnClickSticker(position);
    }
}
