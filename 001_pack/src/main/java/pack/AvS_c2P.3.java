package pack;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Modality;
import javafx.stage.Stage;
import org.biojava.bio.chromatogram.graphic.ChromatogramGraphic;

public class AvS_c2P extends Application {

    private int[] confidence;

    private ChromatogramGraphic gfx;
    private int fullSeqStringLength;
    private float horizontalScale = 2f;
    private double mainChromatogramMousePressed;
    private AnchorPane anchorForChrom;
    Rectangle pressRect;
    Rectangle dragRect = new Rectangle();
    AviCollection<Rectangle> collectionPress = new AviCollection<>(1);
    AviCollection<Rectangle> collectionDrag = new AviCollection<>(1);
    private Tab tab1;
    private VBox mainVBoxTab1;
    private VBox vBoxChromatogram;
    private HBox hBoxUnderChromatogram1;
    private HBox hBoxUnderChromatogram2;
    private HBox hBoxUnderChromatogram3;
    private HBox hBoxUnderChromatogram4;
    private HBox hbucp1;
    private HBox hbucp2;
    private HBox hBoxChromatogramOptionsContainer;
    private HBox hBoxChromatogramOptions1;
    private HBox hBoxChromatogramOptions2;
    private HBox hBoxChromatogramOptions3;
    private HBox cropSelectionData;
    private ScrollPane scrollPane;
    private ImageView iv;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private CheckBox checkBox7;
    private CheckBox checkBox8;
    private CheckBox checkBox9;
    private CheckBox checkBox10;
    private CheckBox checkBox11;
    private Slider sliderHorizontalScale;
    private CheckBox checkBox12;
    private CheckBox checkBox13;
    private ImageView iconImageView;
    private HBox iconBox;
    private Label sliderHorizontalScaleValue;
    private TextField clickDataBaseNumber;
    private TextField clickDataRawQuality;
    private TextField clickDataProbability;
    private TextField clickDataNoise;
    private TextField clickDataAdenineHeight;
    private TextField clickDataThymineHeight;
    private TextField clickDataGuanineHeight;
    private TextField clickDataCytosineHeight;
    private TextField dragDataBaseRange;
    private TextField dragDataSeqString;
    private TextField dragDataQuality;
    private TextField fortyRegion;
    private TextField thirtyRegion;
    private TextField twentyFiveRegion;
    private TextField twentyRegion;
    private Button setCropBeginButtonChromatogram;
    private Button setCropEndButtonChromatogram;
    private TextField cropBeginFieldChromatogram;
    private TextField cropEndFieldChromatogram;
    private TextField cropContainsUncalledChromatogram;
    private boolean chromIsLoaded = false;
    private int selectedBase = -1;
    private VBox tempContainer;
    private HBox tempContainerOverall;
    private HBox hBoxChromatogramOptionsContainer2;
    private HBox hBoxSecondaryOptions;
    private TextField findSequence;
    private Button findSequenceExecute;
    private Button findSequencePrevious;
    private int findSequenceBegin = -1;
    private HBox hBoxSecondaryOptions2;
    private Button analyzeTrace;
    private int counter = 0;

    /**
     * Method for drawing the selector rectangle used to crop confidence scroes from chromatogram
     *
     * @param type
     * @param startBase
     * @param endBase
     * @param dragx
     */
    public void drawSelectionRect(String type, int startBase, int endBase, double dragx) {
        switch (type) {
            case "Press" -> {
                anchorForChrom.getChildren().removeAll(dragRect);
                // A press selects a single base: startBase is 1-based, so its callbox is index
                // startBase - 1; the 0.2 offset keeps the fill off the left callbox border, and
                // the height leaves 15 px of the scroll pane uncovered.
                pressRect = new Rectangle(gfx.getCallboxBounds(startBase - 1).getX() + 0.2, 0, gfx.getCallboxBounds(startBase - 1).getWidth() - 0.2, (int) scrollPane.getHeight() - 15);
                pressRect.setFill(Color.rgb(46, 0, 184, 0.35));
                performDraw(collectionPress, pressRect);
                selectedBase = startBase;

            }
            case "Drag" -> {
                // Removing the press highlight first means a drag never shows both rectangles at
                // once.
                anchorForChrom.getChildren().removeAll(collectionPress);
                int firstBound, secondBound, optionalThirdBound, optionalFourthBound;
                // When a bound reaches fullSeqStringLength there is no callbox at that index, so
                // the last callbox (index endBase - 1) is used instead; indexing startBase or
                // endBase directly there would go past the end.
                if (startBase == fullSeqStringLength) {
                    firstBound = (int) gfx.getCallboxBounds(endBase - 1).getX() + (int) gfx.getCallboxBounds(endBase - 1).getX();

                } else {
                    firstBound = (int) gfx.getCallboxBounds(startBase).getX();

                }

                if (endBase == fullSeqStringLength) {
                    secondBound = (int) gfx.getCallboxBounds(endBase - 1).getX() + (int) gfx.getCallboxBounds(endBase - 1).getX();

                } else {
                    // For a bound below the end, the callbox at index endBase is the one after the
                    // selected base, so its X is the right edge of the selection.
                    secondBound = (int) gfx.getCallboxBounds(endBase).getX();
                }
                // These are the left edges of the callboxes of the 1-based start and end bases,
                // used as the anchor side of the rectangle.
                optionalThirdBound = (int) gfx.getCallboxBounds(startBase - 1).getX();
                optionalFourthBound = (int) gfx.getCallboxBounds(endBase - 1).getX();

                // A mouse press to the right of the current drag position means a leftward drag:
                // the rectangle then starts at the end base and runs to the start base's right
                // edge, so its width stays positive either way.
                if (mainChromatogramMousePressed > dragx) {
                    dragRect = new Rectangle(optionalFourthBound + 0.5, 0, firstBound - optionalFourthBound, (int) scrollPane.getHeight() - 15);

                } else {
                    dragRect = new Rectangle(optionalThirdBound + 0.5, 0, secondBound - optionalThirdBound, (int) scrollPane.getHeight() - 15);

                }
                dragRect.setFill(Color.rgb(46, 0, 184, 0.35));
                performDraw(collectionDrag, dragRect);
                // After a drag the selected base follows the end of the drag, not the base first
                // pressed.
                selectedBase = endBase;

            }
        }
    }

    /**
     * Method for drawing the rectangle used to crop confidence scores from chromatogram
     *
     * @param ac
     * @param r
     */
    public void performDraw(AviCollection ac, Rectangle r) {
        // Each collection holds at most one rectangle: the old one is taken off the pane before
        // the new one replaces it, so repeated presses or drags do not stack overlays.
        anchorForChrom.getChildren().removeAll(ac);
        ac.clear();
        ac.add(r);
        anchorForChrom.getChildren().addAll(ac);
    }

    /**
     * Scales selector rectangles used to select base confidence values
     *
     * @param oldScale
     * @param newScale
     * @param start
     * @param end
     * @param rect
     */
    public void scaleSelectionRect(float oldScale, float newScale, int start, int end, Rectangle rect) {
        // Only X and width scale, since the horizontal scale does not change height; e.g. going
        // from 2.0 to 3.0 gives a factor of 1.5, so a rectangle at X 100 with width 20 moves to X
        // 150 with width 30. The start and end arguments are not used.
        float scale = (newScale / oldScale);
        rect.setWidth(rect.getWidth() * scale);
        rect.setX(rect.getX() * scale);
    }

    /**
     * Popup indicating that chromatogram must be loaded
     */
    public void loadChromatPopup() {
        // Shown instead of running an action that needs a loaded chromatogram; application modal,
        // so the rest of the program is blocked until it closes.
        Stage popup = new Stage();
        popup.setTitle("Load Chromatogram");

        VBox vb = new VBox(10);
        HBox hb = new HBox(15);

        Button yes = new Button("Ok");
        yes.setOnAction(event -> _lambda$loadChromatPopup$70(popup, event));
        Label sure = new Label("No chromatogram has been loaded.");
        hb.getChildren().add(yes);
        vb.getChildren().addAll(sure, hb);
        vb.setAlignment(Pos.CENTER);
        hb.setAlignment(Pos.CENTER);

        Scene sc = new Scene(vb, 260, 60);
        // The icon is loaded from a resource next to this class; the same file is read again in
        // each popup and in the toolbar.
        popup.getIcons().add(
                new Image(this.getClass().getResourceAsStream("icon3.png")));
        popup.setScene(sc);
        popup.initModality(Modality.APPLICATION_MODAL);
        popup.resizableProperty().setValue(Boolean.FALSE);
        popup.setAlwaysOnTop(Boolean.TRUE);
        popup.show();
        // Opacity is set after show(), once the window exists.
        popup.opacityProperty().set(0.95f);
    }

    /**
     * Popup verifying that the user wishes to exit the program
     */
    public void createExitPopup() {
        // Confirmation before quitting; the Yes and No handlers decide whether the program exits
        // or only this window closes.
        Stage popup = new Stage();
        popup.setTitle("Exit?");

        VBox vb = new VBox(10);
        HBox hb = new HBox(15);

        Button yes = new Button("Yes");
        yes.setOnAction(event -> _lambda$createExitPopup$71(event));
        Button no = new Button("No");

        no.setOnAction(event -> _lambda$createExitPopup$72(popup, event));
        Label sure = new Label("Are you sure you want to exit?");
        hb.getChildren().addAll(yes, no);
        vb.getChildren().addAll(sure, hb);
        vb.setAlignment(Pos.CENTER);
        hb.setAlignment(Pos.CENTER);

        Scene sc = new Scene(vb, 200, 60);
        popup.getIcons().add(
                new Image(this.getClass().getResourceAsStream("icon3.png")));
        popup.setScene(sc);
        popup.initModality(Modality.APPLICATION_MODAL);
        popup.resizableProperty().setValue(Boolean.FALSE);
        popup.setAlwaysOnTop(Boolean.TRUE);
        popup.show();
        popup.opacityProperty().set(0.95f);
    }

    /**
     * Method for drawing the top toolbar with various tools used to modify the scale of the chromatogram
     * and clicking on the chromatogram itself.
     */
    public void renderTabOne() {
        // Builds the whole first tab; tab1 must already be set before this runs, since the layout
        // is placed into it at the end.
        anchorForChrom = new AnchorPane();
        scrollPane = new ScrollPane();

        scrollPane.setPrefSize(100, 1000);
        // The minimum and maximum heights let the chromatogram area grow and shrink with the
        // window; the height listener lets the selection rectangles, whose height comes from the
        // scroll pane, follow those changes.
        scrollPane.setMinHeight(Double.MIN_VALUE);
        scrollPane.setMaxHeight(Double.MAX_VALUE);
        scrollPane.setManaged(true);
        scrollPane.autosize();
        scrollPane.heightProperty().addListener(scrollPaneHeightListener);

        iv = new ImageView();
        // The image view is the first child of the anchor pane, so the selection rectangles added
        // later are drawn over the trace.
        anchorForChrom.getChildren().add(iv);

        scrollPane.setContent(anchorForChrom);
        checkBox1 = new CheckBox("Adenine");
        checkBox1.setSelected(true);
        checkBox2 = new CheckBox("Thymine");
        checkBox2.setSelected(true);
        checkBox3 = new CheckBox("Guanine");
        checkBox3.setSelected(true);
        checkBox4 = new CheckBox("Cytosine");
        checkBox4.setSelected(true);
        checkBox5 = new CheckBox("Uncalled");
        checkBox5.setSelected(true);
        checkBox6 = new CheckBox("Basecalls");
        checkBox6.setSelected(true);
        checkBox7 = new CheckBox("Numbers");
        checkBox7.setSelected(true);
        checkBox8 = new CheckBox("Quality");
        checkBox8.setSelected(true);
        checkBox9 = new CheckBox("Black/White");
        checkBox9.setSelected(false);
        checkBox10 = new CheckBox("Dark Colors");
        checkBox10.setSelected(false);
        checkBox11 = new CheckBox("Color Callboxes");
        checkBox11.setSelected(true);
        checkBox12 = new CheckBox("Freeze Chromatogram");
        checkBox12.setSelected(false);
        checkBox13 = new CheckBox("Reverse Complement");
        checkBox13.setSelected(false);

        // The slider range is 1 to 3 and starts at the current horizontal scale of 2, which
        // matches the "2.0" label below it.
        sliderHorizontalScale = new Slider(1, 3, horizontalScale);
        sliderHorizontalScale.valueProperty().addListener(horizontalScaleValueSliderListener);
        sliderHorizontalScale.setPrefWidth(100);
        sliderHorizontalScaleValue = new Label("2.0");
        sliderHorizontalScaleValue.setPrefWidth(35);

        clickDataBaseNumber = new TextField("Base: ");
        clickDataRawQuality = new TextField("Qual: ");
        clickDataProbability = new TextField("Prob: ");
        clickDataNoise = new TextField("Noise: ");
        clickDataAdenineHeight = new TextField("A-Height: ");
        clickDataThymineHeight = new TextField("T-Height: ");
        clickDataGuanineHeight = new TextField("G-Height: ");
        clickDataCytosineHeight = new TextField("C-Height: ");
        // The click and drag fields are read-only: they show values for the clicked or dragged
        // bases, and their starting text serves as a label.
        clickDataBaseNumber.editableProperty().setValue(false);
        clickDataRawQuality.editableProperty().setValue(false);
        clickDataProbability.editableProperty().setValue(false);
        clickDataNoise.editableProperty().setValue(false);
        clickDataAdenineHeight.editableProperty().setValue(false);
        clickDataThymineHeight.editableProperty().setValue(false);
        clickDataGuanineHeight.editableProperty().setValue(false);
        clickDataCytosineHeight.editableProperty().setValue(false);

        dragDataBaseRange = new TextField("Range: ");
        dragDataSeqString = new TextField();
        dragDataQuality = new TextField("AvgQual: ");
        dragDataBaseRange.editableProperty().setValue(false);
        dragDataSeqString.editableProperty().setValue(false);
        dragDataQuality.editableProperty().set(false);

        fortyRegion = new TextField("[Q40] Region: ");
        thirtyRegion = new TextField("[Q30] Region: ");
        twentyFiveRegion = new TextField("[Q25] Region: ");
        twentyRegion = new TextField("[Q<20] Region: ");

        fortyRegion.editableProperty().setValue(false);
        thirtyRegion.editableProperty().setValue(false);
        twentyFiveRegion.editableProperty().setValue(false);
        twentyRegion.editableProperty().setValue(false);

        setCropBeginButtonChromatogram = new Button("Set Crop Begin");
        setCropEndButtonChromatogram = new Button("Set Crop End");

        hBoxChromatogramOptionsContainer = new HBox();

        hBoxChromatogramOptions1 = new HBox();
        hBoxChromatogramOptions1.setPadding(new Insets(5, 15, 5, 5));
        hBoxChromatogramOptions1.setSpacing(19);
        hBoxChromatogramOptions1.getChildren().addAll(checkBox1, checkBox2, checkBox3, checkBox4, checkBox5);

        hBoxChromatogramOptions2 = new HBox(20);
        hBoxChromatogramOptions2.setPadding(new Insets(5, 5, 5, 15));
        // The slider and its label are added here and again to hBoxChromatogramOptions3 below; a
        // JavaFX node has only one parent, so the later add moves them and they end up shown in
        // the second options row.
        hBoxChromatogramOptions2.getChildren().addAll(checkBox6, checkBox7, checkBox8, checkBox9, checkBox10, checkBox11, sliderHorizontalScale, sliderHorizontalScaleValue);

        hBoxChromatogramOptions3 = new HBox(15);
        hBoxChromatogramOptions3.setPadding(new Insets(5, 5, 5, 15));
        hBoxChromatogramOptions3.getChildren().addAll(sliderHorizontalScale, sliderHorizontalScaleValue, checkBox13);

        hBoxChromatogramOptionsContainer.getChildren().addAll(hBoxChromatogramOptions1, hBoxChromatogramOptions2);

        vBoxChromatogram = new VBox(5);
        vBoxChromatogram.setPadding(new Insets(0, 0, 0, 0));
        vBoxChromatogram.getChildren().addAll(scrollPane);
        vBoxChromatogram.setAlignment(Pos.BOTTOM_CENTER);
        vBoxChromatogram.setMaxHeight(Double.MAX_VALUE);

        hBoxUnderChromatogram1 = new HBox();
        hBoxUnderChromatogram1.setPadding(new Insets(0, 0, 0, 0));
        hBoxUnderChromatogram1.getChildren().addAll(clickDataBaseNumber, clickDataRawQuality, clickDataProbability, clickDataNoise, clickDataAdenineHeight, clickDataThymineHeight, clickDataGuanineHeight, clickDataCytosineHeight);

        hBoxUnderChromatogram2 = new HBox();
        hBoxUnderChromatogram2.setPadding(new Insets(0, 0, 0, 0));
        hBoxUnderChromatogram2.getChildren().addAll(dragDataBaseRange, dragDataSeqString, dragDataQuality);

        hBoxUnderChromatogram3 = new HBox();
        hBoxUnderChromatogram3.setPadding(new Insets(0, 0, 0, 0));
        hBoxUnderChromatogram3.getChildren().addAll(fortyRegion, thirtyRegion, twentyFiveRegion, twentyRegion);

        hBoxUnderChromatogram4 = new HBox();
        hBoxUnderChromatogram4.setPadding(new Insets(5, 0, 0, 0));
        hbucp1 = new HBox();
        hbucp1.setPadding(new Insets(0, 0, 0, 0));
        hbucp1.getChildren().add(setCropBeginButtonChromatogram);
        hbucp2 = new HBox();
        hbucp2.setPadding(new Insets(0, 0, 0, 0));
        hbucp2.getChildren().add(setCropEndButtonChromatogram);
        hBoxUnderChromatogram4.getChildren().addAll(hbucp1, hbucp2);

        cropSelectionData = new HBox();
        cropBeginFieldChromatogram = new TextField("Crop Begin: ");
        cropBeginFieldChromatogram.editableProperty().set(false);
        cropEndFieldChromatogram = new TextField("Crop End: ");
        cropEndFieldChromatogram.editableProperty().set(false);
        cropContainsUncalledChromatogram = new TextField("Contains Ns: ");
        cropContainsUncalledChromatogram.editableProperty().set(false);
        cropSelectionData.getChildren().addAll(cropBeginFieldChromatogram, cropEndFieldChromatogram, cropContainsUncalledChromatogram);

        hBoxSecondaryOptions = new HBox(3);
        findSequence = new TextField();
        findSequence.setPromptText("Enter Sequence");
        // Any change to the search text resets the search position and counter, so the next Find
        // starts from the beginning rather than from a match of the old text.
        findSequence.textProperty().addListener((observable -> {
            findSequenceBegin = -1;
            counter = 0;
            //clearing find sequence position
        }));
        findSequence.setPrefWidth(235);
        findSequenceExecute = new Button("Find Next");
        findSequenceExecute.setOnAction(event -> _lambda$renderTabOne$74(event));
        findSequencePrevious = new Button("Find Previous");
        findSequencePrevious.setOnAction(event -> _lambda$renderTabOne$75(event));

        findSequenceExecute.setPrefWidth(140);
        findSequencePrevious.setPrefWidth(140);
        hBoxSecondaryOptions.getChildren().addAll(findSequencePrevious, findSequence, findSequenceExecute);

        hBoxSecondaryOptions2 = new HBox();
        analyzeTrace = new Button("Analyze Trace");
        analyzeTrace.setOnAction(event -> _lambda$renderTabOne$76(event));
        analyzeTrace.setPrefWidth(140);
        hBoxSecondaryOptions2.getChildren().add(analyzeTrace);

        hBoxChromatogramOptionsContainer2 = new HBox(16);
        hBoxChromatogramOptionsContainer2.getChildren().addAll(hBoxSecondaryOptions, hBoxChromatogramOptions3, hBoxSecondaryOptions2);


        tempContainer = new VBox();
        tempContainer.getChildren().addAll(hBoxChromatogramOptionsContainer, hBoxChromatogramOptionsContainer2);
        tempContainerOverall = new HBox();
        iconBox = new HBox();
        iconImageView = new ImageView();
        Image iconImage = new Image(this.getClass().getResourceAsStream("icon3.png"));
        iconImageView.setOnMouseClicked(event -> _lambda$renderTabOne$78(event));
        iconImageView.setCursor(Cursor.HAND);
        iconImageView.setImage(iconImage);
        iconImageView.setFitHeight(40);
        iconImageView.setFitWidth(40);
        iconBox.setAlignment(Pos.CENTER_RIGHT);
        iconBox.getChildren().addAll(iconImageView);
        tempContainerOverall.getChildren().addAll(tempContainer, iconBox);

        mainVBoxTab1 = new VBox(0);
        // Order top to bottom: toolbar, chromatogram, click data, drag data, quality regions, crop
        // buttons, crop data.
        mainVBoxTab1.getChildren().addAll(tempContainerOverall, vBoxChromatogram, hBoxUnderChromatogram1, hBoxUnderChromatogram2, hBoxUnderChromatogram3, hBoxUnderChromatogram4, cropSelectionData);

        tab1.setContent(mainVBoxTab1);
    }

    /**
     * Stub for functionalities to automatically analyze the trace
     */
    public void analyzeTrace() {
        // Without a loaded chromatogram the confidence array has no trace data, so the user is
        // asked to load one first.
        if(chromIsLoaded) {
            AvianMethodPile.maxValue(confidence);
            AvianMethodPile.minValue(confidence);
        } else {
            loadChromatPopup();
        }
    }
}
