/*
 * Shows a borderless, transparent splash window with an animated image while the JavaFX
 * application loads, and hides it just before the application starts.
 */
package soldeDor;

import javafx.application.Preloader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class AviPreloader extends Preloader {
    /**
     * Holds the stage from start so the notification handler can hide it later.
     */
    Stage window;

    @Override
    public void start(Stage primaryStage) throws Exception {
        BorderPane root = new BorderPane();

        ImageView iv = new ImageView();
        root.getChildren().add(iv);
        iv.setImage(new Image(getClass().getResourceAsStream("Splash.gif")));

        window= primaryStage;
        // The scene takes the image's own width and height, so the window fits the splash exactly.
        Scene scene = new Scene(root, iv.getImage().getWidth(), iv.getImage().getHeight());

        // The transparent stage style, transparent fill and empty background together leave only
        // the image visible.
        window.initStyle(StageStyle.TRANSPARENT);
        scene.setFill(Color.TRANSPARENT);
        root.setBackground(Background.EMPTY);

        window.setScene(scene);
        window.show();
    }

    @Override
    public void handleStateChangeNotification(StateChangeNotification evt) {
        // Other notification types are ignored, so the splash stays up until the application
        // itself begins starting.
        if (evt.getType() == StateChangeNotification.Type.BEFORE_START) {
            window.hide();
        }
    }
}
