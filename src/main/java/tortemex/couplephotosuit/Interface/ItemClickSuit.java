package tortemex.couplephotosuit.Interface;

/**
 * Told which suit of the strip was tapped.
 */
public interface ItemClickSuit {

    /** @param position index of the tapped suit in the list the strip was built from */
    void setOnClickSuit(int position);
}
