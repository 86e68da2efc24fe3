package tortemex.couplephotosuit.Interface;

/**
 * Told which sticker of the strip was tapped.
 */
public interface ItemClickSticker {

    /** @param position index of the tapped sticker in the list the strip was built from */
    void setOnClickSticker(int position);
}
