package Model.Language;

/**
 * A text that LocationTransform fills from the language resource.
 */
public class StringHolder {

    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Mutable so LocationTransform can replace the text after the holder exists.
     */
    public void setText(String text) {
        this.text = text;
    }
}
