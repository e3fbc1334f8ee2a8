/*
 * Gives the command-line text field a Jmol command runner with a history that can be browsed. Two
 * parallel sets of entry points share the history list and historyPosition: AWT ones
 * (actionPerformed, keyReleased, mouseClicked) and JavaFX ones (action, key), with the same logic
 * in each pair. historyPosition starts at -2, stays at history.size() after each recorded command,
 * and moves within the list as Up, Down, Page Up and Page Down are pressed.
 */
package pack;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;

public class AviRasmol extends KeyAdapter implements ActionListener, MouseListener
{

    /**
     * mouseClicked clears the field only when it holds exactly this text.
     */
    protected static final String COMMAND_LINE_HELP = "enter Jmol scripting command...";
    TextField textfield;
    AviJmolPanel jmolPanel;
    List<String> history;
    /**
     * Index of the entry shown; history.size() means one past the newest entry, and the starting
     * value of -2 means nothing has been run yet.
     */
    int historyPosition;

    public AviRasmol(AviJmolPanel panel, TextField           field) {
        textfield = field;
        jmolPanel = panel;
        history = new ArrayList<String>();
        historyPosition = -2;
    
    }

    /**
     * Same behaviour as action(), for callers that go through Swing.
     */
    public void actionPerformed(ActionEvent event) {
        String cmd = textfield.getText();
        jmolPanel.executeCmd(cmd);
        textfield.setText("");
        if (cmd.equals("")) {
            return;
        }
        if (history.size() > 0) {
            String txt = history.get(history.size() - 1);
            if (!txt.equals(cmd)) {
                history.add(cmd);
            }
        } else {

            history.add(cmd);
        }
        historyPosition = history.size();
    }
    
    public void action() 
    {
        String cmd = textfield.getText();
        // Empty input is still sent to the panel and the field is cleared, but only non-empty
        // commands are recorded.
        jmolPanel.executeCmd(cmd);
        textfield.setText("");
        if (cmd.equals("")) {
            return;
        }
        // A command equal to the newest entry is not added again, so running "spin on" twice in a
        // row leaves one entry.
        if (history.size() > 0) {
            String txt = history.get(history.size() - 1);
            if (!txt.equals(cmd)) {
                history.add(cmd);
            }
        } else {

            history.add(cmd);
        }
        // Resets browsing to one past the newest entry, so the next Up shows the most recent
        // command.
        historyPosition = history.size();
    }

    public void mouseClicked(MouseEvent e) {

        String cmd = textfield.getText();
        if (cmd.equals(COMMAND_LINE_HELP)) {
            textfield.setText("");
        }
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    /**
     * AWT-key counterpart of key(), with identical history movement.
     */
    public void keyReleased(KeyEvent e) {
        int code = e.getKeyCode();
        switch (code) {
            case KeyEvent.VK_UP:
            case KeyEvent.VK_KP_UP:
                if (historyPosition > 0) {
                    historyPosition--;
                }
                break;

            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_KP_DOWN:
                if (historyPosition >= history.size() - 1) {
                    textfield.setText("");
                    historyPosition = history.size();
                    return;
                }
                historyPosition++;
                break;

            case KeyEvent.VK_PAGE_UP:
                if (historyPosition > 0) {
                    historyPosition = 0;
                }
                break;

            case KeyEvent.VK_PAGE_DOWN:
                if (historyPosition >= 0) {
                    historyPosition = history.size() - 1;
                }
                break;

            default:
                return;
        }
        if (historyPosition >= 0 && historyPosition < history.size()) {
            String txt = history.get(historyPosition);
            textfield.setText(txt);
        }
    }
    
    public void key(KeyCode code) 
    {        
        switch (code) {
            case UP:
            case KP_UP:
                // With history [a, b] and position 2, Up gives 1 and shows "b", Up again gives 0
                // and shows "a", and further Up presses stay on "a".
                if (historyPosition > 0) {
                    historyPosition--;
                }
                break;

            case DOWN:
            case KP_DOWN:
                // Moving down past the newest entry clears the field and parks the position one
                // past the end.
                if (historyPosition >= history.size() - 1) {
                    textfield.setText("");
                    historyPosition = history.size();
                    return;
                }
                historyPosition++;
                break;

            case PAGE_UP:
                if (historyPosition > 0) {
                    historyPosition = 0;
                }
                break;

            case PAGE_DOWN:
                // From the starting position of -2 this does nothing, so Page Down only works once
                // a command has been recorded.
                if (historyPosition >= 0) {
                    historyPosition = history.size() - 1;
                }
                break;

            default:
                return;
        }
        // Out-of-range positions, such as -2 at the start or size after Down, leave the field text
        // unchanged.
        if (historyPosition >= 0 && historyPosition < history.size()) {
            String txt = history.get(historyPosition);
            textfield.setText(txt);
        }
    }
}
