package pack;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

import org.biojava.nbio.structure.align.gui.jmol.JmolPanel;

/**
 * BioJava's Jmol panel, which turns the style and color names of AviJmolFX's choosers into Jmol
 * script.
 */
public class AviJmolPanel extends JmolPanel {
    private static final long serialVersionUID = 1L;

    //applies one style or color name, as if it were chosen in a Swing combo box
    public void action(String name) {
        // A one-item combo box makes name its selected item. It is sent as the event source, with
        // name also as the action command.
        JComboBox<String> chooser = new JComboBox<>(new String[] {name});
        actionPerformed(new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, name));
    }
}
