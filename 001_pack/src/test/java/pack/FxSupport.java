package pack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Test helper: starts JavaFX once, runs code on its thread, and reads private members of the
 * program's classes.
 */
final class FxSupport {
    private static boolean started;

    private FxSupport() {
    }

    static synchronized void startFx() {
        if (!started) {
            Platform.setImplicitExit(false);
            Platform.startup(() -> { });
            started = true;
        }
    }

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
        runFx(() -> Window.getWindows().stream().filter(w -> w != main).toList().forEach(Window::hide));
    }
}
