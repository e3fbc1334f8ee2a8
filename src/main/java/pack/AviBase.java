/*
 * Mutable holder that ties a base string to its index, a JavaFX Label and a reverse flag. The
 * no-argument constructor leaves these as null, 0, null and false until the setters run, and the
 * protected fields let subclasses read them directly.
 */
package pack;

import javafx.scene.control.Label;

public class AviBase {
    protected String base;
    protected int index;
    protected Label label;
    protected boolean isRev;

    public AviBase(String base, int index, Label label, boolean isRev) {
        this.base = base;
        this.index = index;
        this.label = label;
        this.isRev = isRev;
    }

    public AviBase() {

    }

    //sets base of this object
    public void setBase(String base) {
        this.base = base;
    }

    //sets index of this object
    public void setIndex(int index) {
        this.index = index;
    }

    //sets label of this object
    public void setLabel(Label label) {
        this.label = label;
    }

    public void setRev(boolean isRev) {this.isRev = isRev;}

    //getters
    public String getBase() {
        return base;
    }
    public int getIndex() {
        return index;
    }
    public Label getLabel() {
        return label;
    }
    public boolean isRev() {return this.isRev;}
}
