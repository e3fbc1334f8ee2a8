/*
 * Stand-in for JavaFX 8's ColumnConstraintsBuilder, which later JavaFX releases dropped. It holds
 * only the members that the program calls.
 */
package javafx.scene.layout;

public class ColumnConstraintsBuilder {
    private double percentWidth = -1;

    public static ColumnConstraintsBuilder create() {
        return new ColumnConstraintsBuilder();
    }

    public ColumnConstraintsBuilder percentWidth(double percentWidth) {
        this.percentWidth = percentWidth;
        return this;
    }

    public ColumnConstraints build() {
        ColumnConstraints constraints = new ColumnConstraints();
        constraints.setPercentWidth(percentWidth);
        return constraints;
    }
}
