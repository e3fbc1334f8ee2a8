/*
 * Text style for the rich text areas: each update copies all five parts into a new instance with
 * one replaced, updateWith lays one style over another, and toCss writes only the parts that are
 * set as JavaFX CSS.
 */
package pack;

import javafx.scene.paint.Color;

/**
 * Text style of the StyledTextAreas. Each update returns a new style; unset parts stay null and
 * give no CSS.
 */
public class AvianTS {
    /**
     * With all five parts null this style writes no CSS and is the base that update calls start
     * from.
     */
    public static final AvianTS EMPTY = new AvianTS(null, null, null, null, null);

    /**
     * Boxed types let null mean "not set", which is different from a size of 0 or false.
     */
    private final Integer fontSize;
    private final String fontFamily;
    private final Color textColor;
    private final Boolean bold;
    private final Boolean underline;

    private AvianTS(Integer fontSize, String fontFamily, Color textColor, Boolean bold, Boolean underline) {
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.textColor = textColor;
        this.bold = bold;
        this.underline = underline;
    }

    public AvianTS updateFontSize(int fontSize) {
        return new AvianTS(fontSize, fontFamily, textColor, bold, underline);
    }

    public AvianTS updateFontFamily(String fontFamily) {
        return new AvianTS(fontSize, fontFamily, textColor, bold, underline);
    }

    public AvianTS updateTextColor(Color textColor) {
        return new AvianTS(fontSize, fontFamily, textColor, bold, underline);
    }

    public AvianTS updateBold(boolean bold) {
        return new AvianTS(fontSize, fontFamily, textColor, bold, underline);
    }

    public AvianTS updateUnderline(boolean underline) {
        return new AvianTS(fontSize, fontFamily, textColor, bold, underline);
    }

    //takes every part that other sets
    public AvianTS updateWith(AvianTS other) {
        // A non-null part of other wins over this one; e.g. this style bold at 12pt merged with
        // one that only sets underline gives bold, 12pt and underlined.
        return new AvianTS(
                other.fontSize != null ? other.fontSize : fontSize,
                other.fontFamily != null ? other.fontFamily : fontFamily,
                other.textColor != null ? other.textColor : textColor,
                other.bold != null ? other.bold : bold,
                other.underline != null ? other.underline : underline);
    }

    public String toCss() {
        StringBuilder css = new StringBuilder();
        // The size is written in points, e.g. 12 gives -fx-font-size: 12pt;.
        if (fontSize != null) css.append("-fx-font-size: ").append(fontSize).append("pt;");
        if (fontFamily != null) css.append("-fx-font-family: \"").append(fontFamily).append("\";");
        // -fx-fill colours the text; toWebColor drops the colour's opacity.
        if (textColor != null) css.append("-fx-fill: ").append(toWebColor(textColor)).append(";");
        if (bold != null) css.append("-fx-font-weight: ").append(bold ? "bold" : "normal").append(";");
        if (underline != null) css.append("-fx-underline: ").append(underline).append(";");
        return css.toString();
    }

    private static String toWebColor(Color c) {
        // Each channel from 0.0 to 1.0 is scaled to 0–255, rounded and written as two hex digits;
        // e.g. LIMEGREEN gives #32cd32 and RED gives #ff0000.
        return String.format("#%02x%02x%02x", (int) Math.round(c.getRed() * 255), (int) Math.round(c.getGreen() * 255), (int) Math.round(c.getBlue() * 255));
    }
}
