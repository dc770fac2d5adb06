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
     * @param text String to hold
     */
    public TextHolder(String text) {
        // Stores the reference as given. A null is kept and later returned by getText.
        this.text = text;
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
