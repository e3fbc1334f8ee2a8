/*
 * Drives the Structure tab through its private fields: typing a term and firing the search, adding
 * result rows, recovering from a failed page, and launching the structure viewer. The local web
 * services start once before any test, on the port named by blast.url, and result links are built
 * from rcsb.url. Each row is read back as the text fields and first button of one child of
 * allResults. Popups are found by window title, and ProgramTest closes them after each test.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Structure tab and the structure viewer against the stand-in. */
class StructureTest extends ProgramTest {
    @BeforeAll
    static void startStandIn() throws Exception {
        FxSupport.standIn();
    }

    /**
     * Sets the text on the FX thread, then fires the button as a click would, so the search runs
     * with this term.
     */
    static void search(String term) throws Exception {
        TextField field = FxSupport.get(app, "searchField");
        FxSupport.runFx(() -> field.setText(term));
        FxSupport.fire(app, "searchButton");
    }

    /** The texts of the fields in the row at this index of the results. */
    static List<String> row(int index) throws Exception {
        // Each child of allResults is one result row; lookupAll returns its text fields in
        // scene-graph order, which is the order the assertions compare.
        VBox results = FxSupport.get(app, "allResults");
        return FxSupport.onFx(() -> results.getChildren().get(index).lookupAll(".text-field").stream()
                .map(n -> ((TextField) n).getText()).toList());
    }

    static Button button(int index) throws Exception {
        VBox results = FxSupport.get(app, "allResults");
        // lookup returns the first node in the row with the button style class, which is the
        // Launch or Try again button.
        return FxSupport.onFx(() -> (Button) results.getChildren().get(index).lookup(".button"));
    }

    @Test
    void searchListsItsEntriesRowByRow() throws Exception {
        // Capsid gives one result, so the first addResult fills row 0 and the second reports that
        // no results are left.
        search("Capsid");
        assertEquals("Your search returned 1 results.\n", FxSupport.popupText("Results"));
        FxSupport.fire(app, "addResult");
        // The link is built from rcsb.url, so the expected text follows whatever host that
        // property names.
        String page = System.getProperty("rcsb.url") + "/pdb/explore/explore.do?structureId=1A8O";
        assertEquals(List.of("#1: " + page, "HIV CAPSID C-TERMINAL DOMAIN", "http://dx.doi.org/10.1126/SCIENCE.278.5339.849", "1A8O"), row(0));
        assertEquals("Launch #1", button(0).getText());
        FxSupport.fire(app, "addResult");
        assertEquals("There are no more results.\n", FxSupport.popupText("No Results Left"));

        // The earlier popups are closed first, so popupText reads the new search's Results window
        // and not an old one with the same title.
        FxSupport.closePopups(window);
        search("no such molecule");
        assertEquals("Your search returned 0 results.\n", FxSupport.popupText("Results"));
    }

    @Test
    void searchAndShowNeedATermAndASearch() throws Exception {
        // A fresh program is launched so that no search made with the shared app counts. Firing
        // searchButton with an empty field must open No Search Term.
        AvS_c2P fresh = FxSupport.launchApp();
        FxSupport.fire(fresh, "addResult");
        assertEquals("Please perform a search.\n", FxSupport.popupText("Did Not Search"));
        FxSupport.fire(fresh, "searchButton");
        assertNotNull(FxSupport.stageTitled("No Search Term"));
        FxSupport.runFx(((Stage) FxSupport.get(fresh, "window"))::hide);
    }

    @Test
    void failedPageGivesErrorRowThatTryAgainMends() throws Exception {
        search("protein");
        String rcsb = System.getProperty("rcsb.url");
        // Port 1 on localhost makes the page fetch fail. The property is restored in finally so
        // later tests still reach the service.
        System.setProperty("rcsb.url", "http://localhost:1");
        try {
            FxSupport.fire(app, "addResult");
            Stage failed = FxSupport.stageTitled("IOException");
            assertNotNull(failed);
            FxSupport.runFx(() -> ((Button) failed.getScene().getRoot().lookup(".button")).fire());
        } finally {
            System.setProperty("rcsb.url", rcsb);
        }
        List<String> error = row(0);
        // The error row ends with the result's four-character id, which is cut off the end to
        // check that Try again loads that same entry into row 0.
        assertTrue(error.get(0).matches("Issue loading result #1, result \\?PDBID\\? is \\w{4}"), error.get(0));
        Button retry = button(0);
        assertEquals("Try again?", retry.getText());
        FxSupport.runFx(retry::fire);
        String id = error.get(0).substring(error.get(0).length() - 4);
        assertEquals(id, row(0).get(3));
        assertEquals("Launch #1", button(0).getText());
    }

    @Test
    void launchShowsTheStructureInAViewerThatTakesCommands() throws Exception {
        search("capsid");
        FxSupport.fire(app, "addResult");
        // Launch opens a viewer window titled by the entry id.
        FxSupport.runFx(button(0)::fire);
        Stage viewerWindow = FxSupport.stageTitled("1A8O");
        assertNotNull(viewerWindow);
        Node root = FxSupport.onFx(() -> viewerWindow.getScene().getRoot());
        TextField commandLine = FxSupport.onFx(() -> (TextField) root.lookupAll(".text-field").iterator().next());
        javafx.embed.swing.SwingNode swing = FxSupport.onFx(() -> (javafx.embed.swing.SwingNode) ((VBox) root).getChildren().stream()
                .filter(n -> n instanceof javafx.embed.swing.SwingNode).findFirst().get());
        // The Jmol panel sits inside a SwingNode among the root's children; 644 is the atom count
        // expected for 1A8O as served here.
        AviJmolPanel panel = (AviJmolPanel) swing.getContent();
        assertEquals(644, panel.getViewer().getAtomCount());

        // Each command is typed and sent with an Enter key press. The zoom is polled with waitFor
        // instead of being read at once, and Up then recalls the last command.
        for (String command : List.of("zoom 300", "zoom 150")) {
            FxSupport.runFx(() -> {
                commandLine.setText(command);
                commandLine.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            });
        }
        FxSupport.waitFor(() -> panel.getViewer().getZoomPercentFloat() == 150f);
        FxSupport.runFx(() -> commandLine.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.UP, false, false, false, false)));
        assertEquals("zoom 150", FxSupport.onFx(commandLine::getText));

        // The state before the style change is kept so that waitFor can see choosing CPK change
        // the viewer.
        String before = panel.getViewer().getStateInfo();
        javafx.scene.control.ComboBox<String> styles = FxSupport.onFx(() -> (javafx.scene.control.ComboBox<String>) root.lookup(".combo-box"));
        FxSupport.runFx(() -> styles.setValue("CPK"));
        FxSupport.waitFor(() -> !before.equals(panel.getViewer().getStateInfo()));

        // Hovering and clicking an atom show its information.
        java.awt.Point atom = null;
        // Scans the panel in a 3-pixel grid from (5, 5) for the first point with an atom near it,
        // so the hover and click land on an atom whatever the zoom.
        for (int y = 5; atom == null && y < panel.getHeight(); y += 3) {
            for (int x = 5; atom == null && x < panel.getWidth(); x += 3) {
                if (panel.getViewer().findNearestAtomIndex(x, y) >= 0) {
                    atom = new java.awt.Point(x, y);
                }
            }
        }
        assertNotNull(atom);
        java.awt.Point at = atom;
        // AWT events are dispatched on the Swing event thread, a move and then a click, as a user
        // makes them.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            panel.dispatchEvent(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_MOVED, 0, 0, at.x, at.y, 0, false));
            panel.dispatchEvent(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, at.x, at.y, 1, false));
        });
        List<Node> rows = FxSupport.onFx(() -> ((VBox) root).getChildren());
        // Root child 4 is a SwingNode wrapping the hover field and child 5 is the click field. The
        // hover text is asserted at once, the click text only after waiting.
        javax.swing.JTextField hover = (javax.swing.JTextField) ((javafx.embed.swing.SwingNode) rows.get(4)).getContent();
        String info = panel.getViewer().getAtomInfo(panel.getViewer().findNearestAtomIndex(at.x, at.y));
        assertEquals("  Hover: " + info, hover.getText());
        FxSupport.waitFor(() -> ("Clicked: " + info).equals(((TextField) rows.get(5)).getText()));

        // File > Close asks, and Yes closes only the viewer.
        FxSupport.runFx(() -> viewerWindow.fireEvent(new javafx.stage.WindowEvent(viewerWindow, javafx.stage.WindowEvent.WINDOW_CLOSE_REQUEST)));
        // The first button of the Close? dialog is taken as Yes; afterwards the viewer is hidden
        // and the main window still shows.
        Stage ask = FxSupport.stageTitled("Close?");
        FxSupport.runFx(() -> ((Button) ask.getScene().getRoot().lookup(".button")).fire());
        assertTrue(!FxSupport.onFx(viewerWindow::isShowing) && FxSupport.onFx(window::isShowing));

        // An entry that can't be had is reported.
        FxSupport.runFx(() -> app.createJmol("0ZZZ"));
        // Only the Error window's presence is checked, not its wording.
        assertNotNull(FxSupport.popupText("Error"));
    }

    @Test
    void commandLineHistoryRules() throws Exception {
        // AviRasmol is built directly, apart from any window. Up, Down, Page Up and Page Down on
        // an empty history leave the field empty.
        TextField field = FxSupport.onFx(TextField::new);
        AviRasmol line = new AviRasmol(FxSupport.onFx(AviJmolPanel::new), field);
        line.key(KeyCode.UP);
        assertEquals("", field.getText());
        line.key(KeyCode.DOWN);
        line.key(KeyCode.DOWN);
        line.key(KeyCode.UP);
        line.key(KeyCode.PAGE_UP);
        assertEquals("", field.getText());
        // Four commands are entered, but the repeated b and the empty string are not recorded, so
        // the history holds a then b.
        for (String command : List.of("a", "b", "b", "")) {
            field.setText(command);
            line.action();
        }
        assertEquals(List.of("a", "b"), line.history);
        // Up steps back from the newest and stops at the oldest, a, and Down past the newest
        // clears the field. Page Up jumps to the oldest and Page Down to the newest.
        line.key(KeyCode.UP);
        assertEquals("b", field.getText());
        line.key(KeyCode.UP);
        line.key(KeyCode.UP);
        assertEquals("a", field.getText());
        line.key(KeyCode.DOWN);
        assertEquals("b", field.getText());
        line.key(KeyCode.DOWN);
        assertEquals("", field.getText());
        line.key(KeyCode.PAGE_UP);
        assertEquals("a", field.getText());
        line.key(KeyCode.PAGE_DOWN);
        assertEquals("b", field.getText());
    }
}
