package de.ralvetra.data;

/**
 * Class that holds a single text value
 *
 */
public final class TextHolder {
    private String text;

    /**
     * Constructor
     *
     * @param t String to hold
     */
    public TextHolder(String t) {
        // Stores the reference as given. A null is kept and later returned by getText.
        this.text = t;
    }

    /**
     * Get the value of text.
     *
     * @return text.
     */
    public final String getText() {
        return text;
    }


}
