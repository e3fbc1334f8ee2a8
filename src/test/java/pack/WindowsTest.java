package pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.fxmisc.richtext.StyledTextArea;
import org.junit.jupiter.api.Test;

/** Saving, the View windows, Multiple Translations, About and Close. */
class WindowsTest extends ProgramTest {
    @Test
    void jobsWithoutChromatogramAskForOne() throws Exception {
        AvS_c2P empty = FxSupport.launchApp();
        for (String control : List.of("menuItemSaveFASTA", "viewFullSequence", "runCropAlgorithm", "analyzeTrace")) {
            FxSupport.fire(empty, control);
            assertEquals("No chromatogram has been loaded.\n", FxSupport.popupText("Load Chromatogram"), control);
            FxSupport.closePopups(window);
        }
        FxSupport.runFx(((Stage) FxSupport.get(empty, "window"))::hide);
    }

    @Test
    void savesCroppedFastaAndChromatogramPng() throws Exception {
        FxSupport.drop(app, FxSupport.abif());
        FxSupport.clickBase(app, 19);
        FxSupport.fire(app, "setCropBeginButtonChromatogram");
        File dir = Files.createTempDirectory("c2p-save").toFile();
        File fasta = new File(dir, "read.fna");
        Thread answer = FxSupport.answerFileDialog("", fasta.getPath());
        FxSupport.fire(app, "menuItemSaveFASTA");
        answer.join();
        String seq = FxSupport.get(app, "fullSeqString");
        assertEquals(">3100.ab1\n" + seq.substring(19) + "\n", Files.readString(fasta.toPath()));

        File png = new File(dir, "trace.png");
        answer = FxSupport.answerFileDialog("", png.getPath());
        FxSupport.fire(app, "menuItemSaveChrom");
        answer.join();
        ImageView iv = FxSupport.get(app, "iv");
        assertEquals((int) iv.getImage().getWidth(), ImageIO.read(png).getWidth());
    }

    @Test
    void viewWindowsShowSequenceAndStaticChromatogram() throws Exception {
        FxSupport.drop(app, FxSupport.abif());
        FxSupport.fire(app, "viewFullSequence");
        Stage full = FxSupport.stageTitled("Full Sequence");
        String text = FxSupport.onFx(() -> ((StyledTextArea<?, ?>) full.getScene().getRoot().getChildrenUnmodifiable().get(0)).getText());
        assertEquals(FxSupport.get(app, "fullSeqString"), text);
        FxSupport.fire(app, "viewFullSequence");
        assertEquals(1L, (long) FxSupport.onFx(() -> javafx.stage.Window.getWindows().stream()
                .filter(w -> w instanceof Stage s && "Full Sequence".equals(s.getTitle())).count()));

        FxSupport.fire(app, "viewChromatogram");
        Stage still = FxSupport.stageTitled("Chromatogram");
        ImageView copy = FxSupport.onFx(() -> (ImageView) still.getScene().getRoot().lookup(".scroll-pane").lookup(".image-view"));
        assertTrue(FxSupport.onFx(() -> copy.getImage().getWidth()) > 795);
        FxSupport.runFx(() -> still.fireEvent(new WindowEvent(still, WindowEvent.WINDOW_CLOSE_REQUEST)));
        FxSupport.runFx(() -> full.fireEvent(new WindowEvent(full, WindowEvent.WINDOW_CLOSE_REQUEST)));
    }

    @Test
    void multipleTranslationsTranslatesEachBox() throws Exception {
        FxSupport.fire(app, "comparativeTranslation");
        Stage stage = FxSupport.stageTitled("Multi-Translator Window");
        assertNotNull(stage);
        List<TextArea> inputs = FxSupport.onFx(() -> stage.getScene().getRoot().lookupAll(".text-area").stream()
                .filter(n -> n instanceof TextArea).map(n -> (TextArea) n).toList());
        ComboBox<String> code = FxSupport.onFx(() -> (ComboBox<String>) stage.getScene().getRoot().lookup(".combo-box"));
        FxSupport.runFx(() -> {
            code.setValue("Standard");
            inputs.get(0).setText("ATGAAACCCGGGTTTTAA");
        });
        Button translate = FxSupport.onFx(() -> (Button) stage.getScene().getRoot().lookupAll(".button").iterator().next());
        FxSupport.runFx(translate::fire);
        String frames = FxSupport.onFx(() -> stage.getScene().getRoot().lookupAll(".styled-text-area").stream()
                .map(n -> ((StyledTextArea<?, ?>) n).getText()).reduce("", (a, b) -> a + b + "|"));
        assertTrue(frames.startsWith("MKPGF*|"), frames);

        // An emptied box translates to empty frames.
        FxSupport.runFx(() -> {
            inputs.get(0).setText("");
            translate.fire();
        });
        assertTrue(FxSupport.onFx(() -> ((StyledTextArea<?, ?>) stage.getScene().getRoot().lookup(".styled-text-area")).getText()).isEmpty());
    }

    @Test
    void aboutWindowsAndIconPopup() throws Exception {
        FxSupport.fire(app, "aboutLibraries");
        assertNotNull(FxSupport.stageTitled("Libraries"));
        FxSupport.fire(app, "aboutInformation");
        Stage info = FxSupport.stageTitled("Information");
        assertNotNull(info);
        assertEquals(javafx.animation.Animation.Status.RUNNING, AviAbout.animation.getStatus());
        javafx.scene.Node doi = FxSupport.onFx(() -> info.getScene().getRoot().getChildrenUnmodifiable().stream()
                .filter(n -> n instanceof javafx.scene.control.Label l && l.getText().startsWith("doi")).findFirst().get());
        FxSupport.mouse(doi, javafx.scene.input.MouseEvent.MOUSE_CLICKED, 5);
        assertEquals("Not published (yet).\n", FxSupport.popupText("Unpublished"));
        FxSupport.runFx(() -> info.fireEvent(new WindowEvent(info, WindowEvent.WINDOW_CLOSE_REQUEST)));
        assertEquals(javafx.animation.Animation.Status.PAUSED, AviAbout.animation.getStatus());
        FxSupport.closePopups(window);

        javafx.scene.Node icon = FxSupport.get(app, "iconImageView");
        FxSupport.mouse(icon, javafx.scene.input.MouseEvent.MOUSE_CLICKED, 5);
        assertNotNull(FxSupport.stageTitled("Information"));
    }

    @Test
    void closeProgramAsksAndNoKeepsTheWindow() throws Exception {
        FxSupport.runFx(() -> window.fireEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSE_REQUEST)));
        assertTrue(FxSupport.onFx(window::isShowing));
        assertEquals("Are you sure you want to exit?\n", FxSupport.popupText("Exit?"));
        Stage exit = FxSupport.stageTitled("Exit?");
        Button no = FxSupport.onFx(() -> (Button) exit.getScene().getRoot().lookupAll(".button").stream()
                .filter(b -> "No".equals(((Button) b).getText())).findFirst().get());
        FxSupport.runFx(no::fire);
        assertNull(FxSupport.stageTitled("Exit?"));
        assertTrue(FxSupport.onFx(window::isShowing));
    }

    @Test
    void closeProgramYesExits() throws Exception {
        Process program = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
                "-cp", System.getProperty("java.class.path"), ExitByMenu.class.getName())
                .inheritIO().start();
        assertTrue(program.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(0, program.exitValue());
    }

    /** Starts the program, chooses File > Close Program and answers Yes; exits 3 if it lives on. */
    public static class ExitByMenu {
        public static void main(String[] args) throws Exception {
            AvS_c2P program = FxSupport.launchApp();
            FxSupport.fire(program, "menuItemClose");
            Stage exit = FxSupport.stageTitled("Exit?");
            FxSupport.runFx(() -> ((Button) exit.getScene().getRoot().lookupAll(".button").iterator().next()).fire());
            Thread.sleep(10000);
            System.exit(3);
        }
    }
}
