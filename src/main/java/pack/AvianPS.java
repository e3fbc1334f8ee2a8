package pack;

/**
 * Paragraph style of the StyledTextAreas; paragraphs take no style of their own.
 */
public class AvianPS {
    /**
     * This is the single shared instance. The private constructor allows no other.
     */
    public static final AvianPS EMPTY = new AvianPS();

    private AvianPS() {

    }

    public String toCss() {
        return "";
    }
}
