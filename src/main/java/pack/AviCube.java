/*
 * Builds a cube from six coloured squares, each centred on the cube's middle, pushed out to one
 * side and turned to face outward; the group's three rotations then turn the whole cube.
 */
package pack;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.transform.Rotate;

/**
 * A cube of six coloured faces, turned through its rotations rx, ry and rz.
 */
public class AviCube extends Group {
    final Rotate rx = new Rotate(0, Rotate.X_AXIS);
    final Rotate ry = new Rotate(0, Rotate.Y_AXIS);
    final Rotate rz = new Rotate(0, Rotate.Z_AXIS);

    public AviCube(double size) {
        // JavaFX applies the last transform in this list to the faces first, so rx acts first,
        // then ry, then rz.
        getTransforms().addAll(rz, ry, rx);
        double half = size / 2;
        getChildren().addAll(
                face(size, Color.GREEN, 0, 0, -half, 0, Rotate.Y_AXIS),
                face(size, Color.DARKRED, 0, 0, half, 0, Rotate.Y_AXIS),
                face(size, Color.DARKGOLDENROD, -half, 0, 0, 90, Rotate.Y_AXIS),
                face(size, Color.DARKBLUE, half, 0, 0, 90, Rotate.Y_AXIS),
                face(size, Color.GREEN.darker(), 0, -half, 0, 90, Rotate.X_AXIS),
                face(size, Color.DARKBLUE.darker(), 0, half, 0, 90, Rotate.X_AXIS));
    }

    //one face, centred on the cube's middle and moved out to its side
    private static Rectangle face(double size, Color color, double x, double y, double z, double angle, javafx.geometry.Point3D axis) {
        Rectangle r = new Rectangle(size, size, color);
        // A Rectangle's origin is its top-left corner, so subtracting half the size centres the
        // square on (x, y); e.g. size 100 and x 0 gives translateX -50.
        r.setTranslateX(x - size / 2);
        r.setTranslateY(y - size / 2);
        r.setTranslateZ(z);
        // Pivoting on the square's centre turns the face in place, so it stays centred on its
        // side.
        r.getTransforms().add(new Rotate(angle, size / 2, size / 2, 0, axis));
        return r;
    }
}
