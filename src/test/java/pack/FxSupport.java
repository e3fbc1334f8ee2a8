package pack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.zip.GZIPInputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.input.DataFormat;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.stage.Stage;
import javafx.stage.Window;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.Toolkit;

/**
 * Test helper: starts JavaFX once, runs code on its thread, and reads private members of the
 * program's classes.
 */
final class FxSupport {
    private static boolean started;
    private static boolean standInStarted;

    private FxSupport() {
    }

    /**
     * Platform.startup throws when called a second time, so the flag turns every later call into a
     * no-op. Implicit exit is off so that hiding every window between tests does not stop the FX
     * runtime.
     */
    static synchronized void startFx() {
        if (!started) {
            Platform.setImplicitExit(false);
            Platform.startup(() -> { });
            started = true;
        }
    }

    /**
     * Must not be called on the FX thread, because the queued work would wait behind the blocked
     * caller until the 60-second timeout. Any failure in the work reaches the caller wrapped in an
     * ExecutionException.
     */
    static <T> T onFx(Callable<T> work) throws Exception {
        startFx();
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(60, TimeUnit.SECONDS);
    }

    static void runFx(ThrowingRunnable work) throws Exception {
        onFx(() -> { work.run(); return null; });
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Starts the program as JavaFX does: constructor and start on the FX thread, init beside it. */
    static AvS_c2P launchApp() throws Exception {
        AvS_c2P app = onFx(AvS_c2P::new);
        app.init();
        runFx(() -> app.start(new Stage()));
        return app;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) throws Exception {
        Field f = field(target.getClass(), name);
        return (T) f.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    /**
     * getDeclaredField sees only one class's own fields, so the search climbs through the
     * superclasses. A field in a subclass hides one of the same name further up.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Only methods declared on the target's own class count, not inherited ones. Overloads are
     * told apart only by parameter count. An exception thrown by the method arrives wrapped in an
     * InvocationTargetException.
     */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The showing stage with this title, or null. */
    static Stage stageTitled(String title) throws Exception {
        return onFx(() -> Window.getWindows().stream()
                .filter(w -> w instanceof Stage && title.equals(((Stage) w).getTitle()))
                .map(w -> (Stage) w).findFirst().orElse(null));
    }

    /** Closes every window but the main one. */
    static void closePopups(Stage main) throws Exception {
        // The list is copied first because hiding a window removes it from Window.getWindows while
        // the iteration is still running.
        runFx(() -> Window.getWindows().stream().filter(w -> w != main).toList().forEach(Window::hide));
    }

    /** python-biopython-doc's 3100.ab1, unpacked into a temporary folder. */
    static File abif() throws IOException {
        // The file is unpacked once into the temporary folder and reused by later runs for as long
        // as it exists.
        File out = new File(System.getProperty("java.io.tmpdir"), "c2p-test/3100.ab1");
        if (!out.exists()) {
            out.getParentFile().mkdirs();
            try (InputStream in = new GZIPInputStream(Files.newInputStream(
                    new File("/usr/share/doc/python-biopython-doc/Tests/Abi/3100.ab1.gz").toPath()));
                    OutputStream o = new FileOutputStream(out)) {
                in.transferTo(o);
            }
        }
        return out;
    }

    /** An SCF of 3100.ab1, made by staden-io-lib-utils' convert_trace. */
    static File scf() throws Exception {
        File out = new File(abif().getParentFile(), "3100.scf");
        if (!out.exists()) {
            // convert_trace reads the trace on standard input and writes the SCF to standard
            // output, so it must be on the PATH.
            Process p = new ProcessBuilder("convert_trace", "-out_format", "scf")
                    .redirectInput(abif()).redirectOutput(out).start();
            if (p.waitFor() != 0) {
                throw new IOException("convert_trace failed");
            }
        }
        return out;
    }

    /** Drops a file on the main window, as a user does on the Chromatogram tab. */
    static void drop(AvS_c2P app, File file) throws Exception {
        Stage window = get(app, "window");
        runFx(() -> {
            // A local clipboard serves as the dragboard, so no system drag gesture is needed.
            Dragboard board = DragboardHelper.createDragboard(Toolkit.getToolkit().createLocalClipboard());
            board.setContent(Map.of(DataFormat.FILES, List.of(file)));
            Event.fireEvent(window.getScene(), new DragEvent(DragEvent.DRAG_DROPPED, board, 100, 100, 100, 100,
                    TransferMode.COPY, null, null, null));
        });
    }

    /** Texts of the labels in the showing window with this title, or null when none shows. */
    static String popupText(String title) throws Exception {
        Stage popup = stageTitled(title);
        if (popup == null) {
            return null;
        }
        // Every node matched by .label must be a Labeled. Each text gets a trailing newline:
        // labels "A" and "B" give "A\nB\n", and no labels give "".
        return onFx(() -> popup.getScene().getRoot().lookupAll(".label").stream()
                .map(n -> ((Labeled) n).getText()).reduce("", (a, b) -> a + b + "\n"));
    }

    /** A mouse event of this type at x, 50 on the node, with the primary button. */
    static void mouse(Node node, EventType<MouseEvent> type, double x) throws Exception {
        runFx(() -> {
            // x and 50 are in the node's coordinates, but the event takes scene coordinates.
            // Firing it at the node converts them back, so handlers see x, 50 as local values.
            javafx.geometry.Point2D scene = node.localToScene(x, 50);
            Event.fireEvent(node, new MouseEvent(type, scene.getX(), scene.getY(), x, 50, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
        });
    }

    /** Presses and releases the mouse on the middle of the 0-based base's call box. */
    static void clickBase(AvS_c2P app, int index) throws Exception {
        Node anchor = get(app, "anchorForChrom");
        double x = baseX(app, index);
        mouse(anchor, MouseEvent.MOUSE_PRESSED, x);
        mouse(anchor, MouseEvent.MOUSE_RELEASED, x);
    }

    /** The x of the middle of the 0-based base's call box. */
    static double baseX(AvS_c2P app, int index) throws Exception {
        org.biojava.bio.chromatogram.graphic.ChromatogramGraphic gfx = get(app, "gfx");
        return onFx(() -> gfx.getCallboxBounds(index).getCenterX());
    }

    /** A key press on the main window's scene. */
    static void key(AvS_c2P app, String text, KeyCode code) throws Exception {
        Stage window = get(app, "window");
        // Only a key press is sent, with no typed or released event. The same text serves as both
        // the character and the text.
        runFx(() -> Event.fireEvent(window.getScene(), new KeyEvent(KeyEvent.KEY_PRESSED, text, text, code,
                false, false, false, false)));
    }

    /** Fires a button, check box or menu item of the program by its field name. */
    static void fire(Object app, String field) throws Exception {
        Object control = get(app, field);
        runFx(() -> {
            // Buttons and check boxes are ButtonBase. Anything else must be a MenuItem, or the
            // cast fails.
            if (control instanceof javafx.scene.control.ButtonBase b) {
                b.fire();
            } else {
                ((javafx.scene.control.MenuItem) control).fire();
            }
        });
    }

    /** The text of a text field of the program by its field name. */
    static String text(AvS_c2P app, String field) throws Exception {
        javafx.scene.control.TextInputControl control = get(app, field);
        return onFx(control::getText);
    }

    /**
     * Answers the next native file dialog as a user does: xdotool focuses the window with this
     * title ("" for an untitled one), opens its location field where it has one, types the path
     * and presses Return. Returns the thread doing it.
     */
    static Thread answerFileDialog(String title, String path) {
        // sh -c puts the first argument after the script in $0 and the second in $1, so $0 is the
        // path and $1 the title. The search runs up to 100 rounds, 0.2 s apart. Ctrl+L is skipped
        // when the title is empty, and the script exits with 1 when no window matched.
        String script = "for i in $(seq 1 100); do for w in $(xdotool search --onlyvisible --class . 2>/dev/null); do "
                + "if [ \"$(xdotool getwindowname $w)\" = \"$1\" ]; then xdotool windowfocus --sync $w && "
                + "{ [ -z \"$1\" ] || xdotool key ctrl+l; } && sleep 0.3 && "
                + "xdotool type --delay 10 \"$0\" && sleep 0.3 && xdotool key Return && exit 0; fi; done; sleep 0.2; done; exit 1";
        // The exit status is never read, and an exception ends only this thread. A caller learns
        // of a failure only from what the dialog did.
        Thread answer = new Thread(() -> {
            try {
                new ProcessBuilder("sh", "-c", script, path, title).inheritIO().start().waitFor();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        answer.start();
        return answer;
    }

    /** Starts the stand-in web services once, on the port that the blast.url property names. */
    static synchronized void standIn() throws Exception {
        if (!standInStarted) {
            // Both blast.url and PDB_DIR must be set, since a missing one makes this fail with a
            // NullPointerException.
            standin.StandIn.start(java.net.URI.create(System.getProperty("blast.url")).getPort());
            new File(System.getProperty("PDB_DIR")).mkdirs();
            standInStarted = true;
        }
    }

    /** Waits up to a minute for the condition, checking it on the FX thread. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 600 checks 100 ms apart make about a minute, plus the time each check takes. An
        // exception from the condition ends the wait at once.
        for (int i = 0; i < 600; i++) {
            if (onFx(condition)) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
