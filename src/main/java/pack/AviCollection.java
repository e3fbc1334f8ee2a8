package pack;

import java.util.ArrayList;

/**
 * Holds the rectangles drawn on the chromatogram, so they can be added to and removed from a
 * pane as one collection.
 */
public class AviCollection<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    /**
     * The capacity only presizes the backing array; the list itself starts empty.
     */
    public AviCollection(int initialCapacity) {
        super(initialCapacity);
    }
}
