/*
 * Wraps the text of one emoji, built from a string, a char or a Unicode code point. Equality and
 * hashing use only that text, so two Emoji objects made different ways match when their text is
 * the same.
 */
package cylabex.photo.lab.editor.emoji;

import java.io.Serializable;

public class Emoji implements Serializable {

    private String text;

    private Emoji() {

    }

    public Emoji(String text) {

        this.text = text;
    }

    public static Emoji fromChar(char cha) {

        Emoji emoji = new Emoji();
        emoji.text = Character.toString(cha);

        return emoji;
    }

    public static Emoji fromCodePoint(int cp) {

        Emoji emoji = new Emoji();
        emoji.text = codePointToString(cp);

        return emoji;
    }

    public static final String codePointToString(int cp) {

        // A code point above 0xFFFF needs two chars; for example, 0x10000 becomes a surrogate
        // pair, a string of length 2.
        if (Character.charCount(cp) == 1) return String.valueOf((char) cp); // BMP
        else return new String(Character.toChars(cp)); // Non-BMP
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Emoji && this.text.equals(((Emoji) object).text);
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }
}
