package tortemex.couplephotosuit.Interface;

/**
 * Told which background of the strip was tapped.
 */
public interface ItemClickBackground {

    /** @param position index of the tapped background in the list the strip was built from */
    void setOnClickBackground(int position);
}
