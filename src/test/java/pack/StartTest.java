/*
 * Launches a separate copy of the program and checks that the main window is showing, titled c2P,
 * with four menus and seven tabs in the given order. The first child of the root is taken as the
 * menu bar and the second as the tab pane, so a change in the root's child order breaks this test.
 * Every scene read runs on the FX thread through onFx, and the window is hidden at the end.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.Parent;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void mainWindowShowsMenusAndSevenTabs() throws Exception {
        AvS_c2P app = FxSupport.launchApp();
        Stage window = FxSupport.get(app, "window");
        List<String> menus = FxSupport.onFx(() -> {
            Parent root = window.getScene().getRoot();
            MenuBar bar = (MenuBar) root.getChildrenUnmodifiable().get(0);
            return bar.getMenus().stream().map(Menu::getText).toList();
        });
        List<String> tabs = FxSupport.onFx(() -> {
            TabPane pane = (TabPane) window.getScene().getRoot().getChildrenUnmodifiable().get(1);
            return pane.getTabs().stream().map(Tab::getText).toList();
        });
        assertTrue(FxSupport.onFx(window::isShowing));
        assertEquals("c2P", FxSupport.onFx(window::getTitle));
        assertEquals(List.of("File", "View", "Tools", "About"), menus);
        assertEquals(List.of("Chromatogram", "Cropping", "BLASTn", "BLASTx", "Protein", "BLASTp", "Structure"), tabs);
        FxSupport.runFx(window::hide);
    }
}
