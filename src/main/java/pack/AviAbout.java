/*
 * Builds the scenes for the two small about windows. generateAbout picks a builder by enum, and
 * each builder replaces the shared static root and scene, so the caller gets whichever scene was
 * built last. The information builder puts positioned labels and a cube into a depth-tested Group
 * with a perspective camera, and it sets up a looping rotation timeline without starting it. play
 * and pause act only on that timeline, so createInformation must have run before either is called.
 */
package pack;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.DepthTest;
import javafx.scene.Group;
import javafx.scene.PerspectiveCamera;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.util.Duration;

public class AviAbout {

    //scene returned to the caller
    static Scene scene;

    //for scene creation
    static VBox root;

    //3D cube in the information scene
    static AviCube cube;

    //animation of the cube in the information scene
    static Timeline animation;


    //distributer of more concrete Scene generation methods of this class
    public static Scene generateAbout(EnumAboutType aboutType) {
        //switches next step of Scene generation based on enum passed
        switch(aboutType) {
            case INFORMATION : createInformation();
                break;
            case LIBRARIES : createLibraries();
                break;
            // Any other constant builds nothing, so the scene from an earlier call is returned, or
            // null if nothing has been built yet.
            default : break;
        }

        return scene;
    }


    //creates small window listing the libraries used
    public static void createLibraries() {
        //Setup basics
        root = new VBox();
        // 370 by 67 pixels holds only the read-only text area; nothing else is added to root.
        scene = new Scene(root,370,67);

        TextArea ta = new TextArea();
        ta.setText("This program makes use of the following libraries: " +
                "\nBioJava for some chromatogram functionality and protein viewing. " +
                "\nRichTextFX by John Roe for rich text interfaces. " +
                "\njsoup for manipulation of HTML data to retrieve search results.");
        ta.setEditable(false);
        root.getChildren().add(ta);

    }



    //creates small window with information about writer
    public static void createInformation() {
        //Setup basics
        double sqside= 250;
        // The label and cube offsets below were laid out for a 200 pixel square. Adding half the
        // extra width, here (250-200)/2 = 25, shifts them all to the middle of the 250 pixel
        // scene.
        double adjust = (sqside-200)/2;

        Label lb1 = new Label("c2P v1.0");
        lb1.translateYProperty().set(10.0);
        lb1.translateXProperty().set(77.0+adjust);
        Label lbdoi = new Label("doi: xxxxxxxxxxxxxx");
        lbdoi.setTranslateY(30.0);
        lbdoi.setTranslateX(48.0+adjust);
        lbdoi.setStyle("-fx-text-fill:darkblue");
        lbdoi.setUnderline(true);
        lbdoi.setCursor(Cursor.HAND);
        // Each click builds a new popup. APPLICATION_MODAL blocks the other windows until Ok hides
        // it.
        lbdoi.setOnMouseClicked(e -> {
            Stage popup = new Stage();
            popup.setTitle("Unpublished");
            VBox vb = new VBox(10);
            HBox hb = new HBox(15);
            Button yes = new Button("Ok");
            yes.setOnAction(ev -> {
                popup.hide();
            });
            Label sure = new Label("Not published (yet).");
            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure,hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);
            Scene sc = new Scene(vb,200,60);
            // The icon is loaded relative to this class's package through getResourceAsStream.
            popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));
            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.setAlwaysOnTop(Boolean.TRUE);
            popup.show();
            // 38/40 makes the popup 95% opaque; it is set after show.
            popup.opacityProperty().set(38.0f/40.0f);
        });
        Label lb2 = new Label("c2P was written by Jane Doe");
        lb2.setTranslateY(155.0);
        lb2.setTranslateX(31.0+adjust);
        Label lb3 = new Label("and is licensed informally.");
        lb3.setTranslateY(175.0);
        lb3.setTranslateX(36.0+adjust);
        Label lb4 = new Label("Contact: jane.doe@mail.example");
        lb4.setTranslateY(195.0);
        lb4.setTranslateX(22.0+adjust);
        Label lb5 = new Label("with suggestions or requests.");
        lb5.setTranslateY(215.0);
        lb5.setTranslateX(29.0+adjust);
        Group gp = new Group();
        // Depth testing here, together with the depth buffer requested by the true flag on the
        // scene below, lets the cube's near faces hide its far ones.
        gp.setDepthTest(DepthTest.ENABLE);
        cube = new AviCube(50);
        // This 45 degree tilt only shows until the timeline plays, because its first key frame
        // sets all three angles to 0.
        cube.rx.setAngle(45); cube.ry.setAngle(45);
        cube.setTranslateX(103.0+adjust); cube.setTranslateY(104);
        scene = new Scene(gp, sqside, sqside, true);
        scene.setCamera(new PerspectiveCamera());

        animation = new Timeline();

        // Over 6 seconds the y and z angles turn once and the x angle turns twice. 360 and 720 are
        // whole turns, so the last frame matches the first and the indefinite cycles join without
        // a jump.
        animation.getKeyFrames().addAll(
                new KeyFrame(Duration.ZERO,
                            new KeyValue(cube.ry.angleProperty(),0.0),
                            new KeyValue(cube.rx.angleProperty(),0.0),
                            new KeyValue(cube.rz.angleProperty(),0.0)),
                new KeyFrame(Duration.seconds(6),
                        new KeyValue(cube.ry.angleProperty(),360.0),
                        new KeyValue(cube.rx.angleProperty(),720.0),
                        new KeyValue(cube.rz.angleProperty(),360.0))
            );
        animation.setCycleCount(Animation.INDEFINITE);

        gp.getChildren().addAll(cube,lb1,lb2,lb3,lb4,lb5,lbdoi);
    }


    //animation

    public static void play() {
        // animation is only assigned in createInformation, so calling this before that builder has
        // run throws a NullPointerException.
        animation.play();
    }


    public static void pause() {
        animation.pause();
    }


}
