package pack;

import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/** Base of the window tests: the program started once a test class, its popups closed after each test. */
abstract class ProgramTest {
    static AvS_c2P app;
    static Stage window;

    /**
     * This runs once per test class, so each subclass gets a fresh program while the FX runtime
     * stays started.
     */
    @BeforeAll
    static void startProgram() throws Exception {
        app = FxSupport.launchApp();
        window = FxSupport.get(app, "window");
    }

    @AfterEach
    void closePopups() throws Exception {
        FxSupport.closePopups(window);
    }
}
