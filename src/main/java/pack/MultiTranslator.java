/*
 * Builds a window with two translation panels stacked under one shared genetic-code combo box. In
 * each panel, every edit of the pasted nucleotide text updates a status field through
 * checkForNonNucleotide. Pressing the panel's button sends the upper-cased text, the chosen code
 * and frame numbers 1 to 3 to AvianTranslator, stores the proteins and the AvianProtSeq reference
 * arrays in this object's fields, and renders each frame through setProteinSequence. Selecting
 * residues in a frame copies them into a highlight area and reports their residue positions and
 * bracketing nucleotide reference entries. Both panels listen to the stage's width and height so
 * their text areas resize with the window.
 */
package pack;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.ColumnConstraintsBuilder;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.fxmisc.richtext.StyledTextArea;

/**
 *
 * MultiTranslator is a window that translates a pasted nucleotide sequence in
 * reading frames +1, +2 and +3 and maps selected residues back to their
 * nucleotide positions.
 *
 */
public class MultiTranslator {

    /**
     * Window that owns the scene. The constructor creates it before building either panel, because
     * both panel builders attach resize listeners to its width and height properties and would
     * fail on a null stage.
     */
    Stage stage;
    /**
     * Protein strings per reading frame. The first panel writes frame1Protein to frame3Protein and
     * the second writes frame4Protein to frame6Protein, each replaced on every successful
     * translate.
     */
    String frame1Protein;
    String frame2Protein;
    String frame3Protein;
    String frame4Protein;
    String frame5Protein;
    String frame6Protein;
    String frame7Protein;
    String frame8Protein;
    String frame9Protein;
    /**
     * Reference arrays from AvianProtSeq.createReferenceArray, indexed by residue position and
     * read by the selection listeners. They stay null until their panel's first successful
     * translate. The listeners read them only while a result area holds text, and that text is set
     * only after these arrays are filled.
     */
    String[] refFrame1;
    String[] refFrame2;
    String[] refFrame3;
    String[] refFrame4;
    String[] refFrame5;
    String[] refFrame6;
    String[] refFrame7;
    String[] refFrame8;
    String[] refFrame9;
    /**
     * Single genetic-code chooser shared by both panels. Its selected string is passed unchanged
     * to AvianTranslator.translate as the code argument, and a null value makes either translate
     * button show an error popup instead.
     */
    ComboBox<String> proteinCode;
    /**
     * Full primary-screen width, used as the scene's starting width and to size buttons and text
     * areas before the stage reports a width of its own.
     */
    double initwidth = Screen.getPrimary().getBounds().getWidth();
    double initheight;

    /**
     * Builds and shows the translator window.
     *
     */
    public MultiTranslator() {
        // The initial window height leaves 120 pixels below the full screen height.
        initheight = Screen.getPrimary().getBounds().getHeight() - 120;
        stage = new Stage();
        proteinCode = new ComboBox<>();
        proteinCode.setPromptText("Choose Translation Code");
        // These display strings are also the values handed to the translator. A renamed entry
        // therefore changes what translate receives.
        proteinCode.getItems().addAll(
                "Standard",
                "Vertebrate Mitochondrial",
                "Yeast Mitochondrial",
                "Invertebrate Mitochondrial",
                "Mold, Protozoan, Coloenterate Mitochondrial",
                "Ciliate, Dasycladacean, Hexamita Mitochondrial",
                "Echinoderm, Flatworm Mitochondrial",
                "Euplotid Nuclear",
                "Bacterial, Archaeal, Plant Plastid",
                "Alternative Yeast",
                "Ascidian Mitochondrial",
                "Alternative Flatworm Mitochondrial",
                "Chlorophycean Mitochondrial",
                "Trematode Mitochondrial",
                "Scenedesmus obliquus Mitochondrial",
                "Thraustochytrium Mitochondrial",
                "Pterobranchia Mitochondrial",
                "CD SR1, Gracilibacteria",
                "Pachysolen tanniphilus Nuclear"
        );

        // The root stacks the combo box and the two panels with 5 pixels between them.
        VBox root = new VBox(5);

        // Each call builds its own text areas and listeners. The panels share only proteinCode,
        // the stage and this object's fields, so a translate in one panel leaves the other panel's
        // output untouched.
        VBox v1 = generateBox1();
        VBox v2 = generateBox2();

        root.getChildren().addAll(proteinCode, v1, v2);

        // The window icon is loaded as a class-path resource relative to this class's package.
        stage.getIcons().add(new Image((getClass().getResourceAsStream("icon3.png"))));
        stage.setTitle("Multi-Translator Window");
        // The scene starts at the full screen width and the reduced height computed above.
        Scene sc = new Scene(root, initwidth, initheight);
        stage.setScene(sc);
        
        stage.show();
    }

    /**
     * Generates a VBox containing contents of "Box1".
     *
     * @return a VBox containing contents for "Box1".
     */
    private VBox generateBox1() {
        // Panel container, filled further down in this order: input area, status field, translate
        // button, result row, highlight row.
        VBox tab5VBox = new VBox();
        Button executeTranslate = new Button("Translate Cropped Sequence");
        ColumnConstraintsBuilder.create().percentWidth(50).build();
        //Tab 5 - row2 - translated frames
        HBox tab5row2 = new HBox(5);
        //FIRST STYLED-TEXT-ARRA AND LABEL (Output Position)
        VBox orf1box = new VBox();
        Label labelORF1 = new Label("Frame +1");
        // Read-only output for frame +1. Paragraph and text styles are rendered by converting
        // AvianPS and AvianTS to CSS, and the default text is 12-point black serif.
        // setProteinSequence later overrides this with its own bold 11-point styles.
        StyledTextArea<AvianPS, AvianTS> rfOneResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        orf1box.getChildren().addAll(labelORF1, rfOneResults);

        //SECOND STYLED-TEXT-ARRA AND LABEL (Output Position)
        VBox orf2box = new VBox();
        Label labelORF2 = new Label("Frame +2");
        StyledTextArea<AvianPS, AvianTS> rfTwoResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));

        //THIRD STYLED-TEXT-ARRA AND LABEL (Output Position)
        VBox orf3box = new VBox();
        Label labelORF3 = new Label("Frame +3");
        orf2box.getChildren().addAll(labelORF2, rfTwoResults);
        StyledTextArea<AvianPS, AvianTS> rfThreeResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        orf3box.getChildren().addAll(labelORF3, rfThreeResults);

        // The three result columns sit side by side. Their preferred widths are set further down
        // to a third of the window each.
        tab5row2.getChildren().addAll(orf1box, orf2box, orf3box);

        rfOneResults.setWrapText(true);
        rfTwoResults.setWrapText(true);
        rfThreeResults.setWrapText(true);

        // The second row mirrors the first. Each column shows the current selection from the
        // result area above it, restyled by setProteinSequence, and under it a residue range and a
        // nucleotide range.
        HBox tab5row3 = new HBox(5);

        VBox ltr1box = new VBox();
        Label labelLTR1 = new Label("Highlight (+1)");
        StyledTextArea<AvianPS, AvianTS> rfOneHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));

        // These starting texts are placeholders. The selection listener replaces them with
        // "Residue Range: ..." and "Nucleotide Range: ..." once a protein is shown.
        TextField protRange1 = new TextField("Residue Range: ");
        TextField seqRange1 = new TextField("Sequence Range: ");
        ltr1box.getChildren().addAll(labelLTR1, rfOneHighlight, protRange1, seqRange1);

        VBox ltr2box = new VBox();
        Label labelLTR2 = new Label("Highlight (+2)");
        StyledTextArea<AvianPS, AvianTS> rfTwoHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        TextField protRange2 = new TextField("Residue Range: ");
        TextField seqRange2 = new TextField("Sequence Range: ");
        ltr2box.getChildren().addAll(labelLTR2, rfTwoHighlight, protRange2, seqRange2);

        VBox ltr3box = new VBox();
        Label labelLTR3 = new Label("Highlight (+3)");
        StyledTextArea<AvianPS, AvianTS> rfThreeHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        TextField protRange3 = new TextField("Residue Range: ");
        TextField seqRange3 = new TextField("Sequence Range: ");
        ltr3box.getChildren().addAll(labelLTR3, rfThreeHighlight, protRange3, seqRange3);

        rfOneHighlight.setWrapText(true);
        rfTwoHighlight.setWrapText(true);
        rfThreeHighlight.setWrapText(true);

        tab5row3.getChildren().addAll(ltr1box, ltr2box, ltr3box);

        // All outputs are read-only, so their contents change only through translate and the
        // selection listeners.
        rfOneResults.setEditable(false);
        rfTwoResults.setEditable(false);
        rfThreeResults.setEditable(false);
        rfOneHighlight.setEditable(false);
        rfTwoHighlight.setEditable(false);
        rfThreeHighlight.setEditable(false);

        protRange1.setEditable(false);
        protRange2.setEditable(false);
        protRange3.setEditable(false);
        seqRange1.setEditable(false);
        seqRange2.setEditable(false);
        seqRange3.setEditable(false);

        // Runs on every selection change, including a plain caret move. It rebuilds the highlight
        // area from the selected text, then turns the selection into inclusive residue indices.
        // Subtracting one makes the end inclusive, indices equal to the text length are pulled
        // back to the last residue, and an empty selection collapses to the one residue at its
        // start.
        rfOneResults.selectedTextProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                rfOneHighlight.clear();
                // An empty selection gives an empty string. setProteinSequence then appends
                // nothing and styles only empty ranges.
                String put = rfOneResults.getSelectedText();
                setProteinSequence(rfOneHighlight, put);
                int begin = rfOneResults.getSelection().getStart();
                // Selecting K and V in MKV* gives start 1 and exclusive end 3, so begin is 1 and
                // end is 2, reported as K2 - V3.
                int end = rfOneResults.getSelection().getEnd() - 1;
                // Nothing is reported while no protein is shown. This also keeps the refFrame
                // arrays from being read before translate has filled them.
                if (rfOneResults.getText().length() > 0) {
                    // Handles a caret after the last residue. In MKV* with no selection, start and
                    // end are both 4. begin becomes 3 here, end is already 3, and the report reads
                    // *4 - *4.
                    if (begin == rfOneResults.getText().length()) {
                        begin--;
                    }
                    if (end == rfOneResults.getText().length()) {
                        end--;
                    }
                    // An empty selection at the caret, with start 0 and end 0, leaves end at -1.
                    // Setting it to begin reports the single residue M1 - M1.
                    if (begin > end) {
                        end = begin;
                    }
                    // Positions are shown one-based, each prefixed with the residue letter at that
                    // index.
                    protRange1.setText("Residue Range: " + String.valueOf(rfOneResults.getText().charAt(begin)) + String.valueOf(begin + 1) + " - " + String.valueOf(rfOneResults.getText().charAt(end)) + String.valueOf(end + 1));
                    // The start entry comes from refFrame1 at begin and the end entry from
                    // refFrame3 at end. What each entry holds is decided by AvianProtSeq.
                    seqRange1.setText("Nucleotide Range: " + String.valueOf(refFrame1[begin]) + " - " + String.valueOf(refFrame3[end]));
                }
            }
        });
        // Same index handling as the frame +1 listener. The nucleotide range reads refFrame2 at
        // begin and refFrame1 at end + 1.
        rfTwoResults.selectedTextProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                rfTwoHighlight.clear();
                String put = rfTwoResults.getSelectedText();
                setProteinSequence(rfTwoHighlight, put);
                int begin = rfTwoResults.getSelection().getStart();
                int end = rfTwoResults.getSelection().getEnd() - 1;
                if (rfTwoResults.getText().length() > 0) {
                    if (begin == rfTwoResults.getText().length()) {
                        begin--;
                    }
                    if (end == rfTwoResults.getText().length()) {
                        end--;
                    }
                    if (begin > end) {
                        end = begin;
                    }
                    protRange2.setText("Residue Range: " + String.valueOf(rfTwoResults.getText().charAt(begin)) + String.valueOf(begin + 1) + " - " + String.valueOf(rfTwoResults.getText().charAt(end)) + String.valueOf(end + 1));
                    seqRange2.setText("Nucleotide Range: " + String.valueOf(refFrame2[begin]) + " - " + String.valueOf(refFrame1[end + 1]));
                }
            }
        });
        // Same index handling again. The nucleotide range reads refFrame3 at begin and refFrame2
        // at end + 1.
        rfThreeResults.selectedTextProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                rfThreeHighlight.clear();
                String put = rfThreeResults.getSelectedText();
                setProteinSequence(rfThreeHighlight, put);
                int begin = rfThreeResults.getSelection().getStart();
                int end = rfThreeResults.getSelection().getEnd() - 1;
                if (rfThreeResults.getText().length() > 0) {
                    if (begin == rfThreeResults.getText().length()) {
                        begin--;
                    }
                    if (end == rfThreeResults.getText().length()) {
                        end--;
                    }
                    if (begin > end) {
                        end = begin;
                    }
                    protRange3.setText("Residue Range: " + String.valueOf(rfThreeResults.getText().charAt(begin)) + String.valueOf(begin + 1) + " - " + String.valueOf(rfThreeResults.getText().charAt(end)) + String.valueOf(end + 1));
                    seqRange3.setText("Nucleotide Range: " + String.valueOf(refFrame3[begin]) + " - " + String.valueOf(refFrame2[end + 1]));
                }
            }
        });
        // Pasted input. tf1 below is the read-only status line kept current by the text listener.
        TextArea ta1 = new TextArea();
        ta1.setPromptText("Paste nucleotide sequence here...");
        TextField tf1 = new TextField("No sequence loaded.");
        tf1.setEditable(false);
        // Translates only when a genetic code is chosen and the input text is non-null. Otherwise
        // it builds a small modal popup that names what is missing.
        executeTranslate.setOnAction(event -> {
            if (proteinCode.getValue() != null && ta1.getText() != null) {
                // Translation gets the upper-cased text. The AvianProtSeq objects below receive
                // the text as typed.
                String croppedSequence = ta1.getText().toUpperCase();
                String code = proteinCode.getValue();
                // len is one less than the text length, so floorMod keeps the switch key within 0
                // to 2 even for empty input: length 0 gives -1, and floorMod(-1, 3) is 2. Each
                // case makes the same three translate calls, so the remainder does not change
                // which frames are produced.
                int len = ta1.getText().length() - 1;
                switch (Math.floorMod(len, 3)) {
                    case 0:
                        // Frame numbers 1, 2 and 3 select the reading frame in AvianTranslator.
                        // The results go into fields so the selection listeners and
                        // setProteinSequence calls below use the same strings.
                        frame1Protein = AvianTranslator.translate(code, croppedSequence + "", 1);
                        frame2Protein = AvianTranslator.translate(code, croppedSequence + "", 2);
                        frame3Protein = AvianTranslator.translate(code, croppedSequence + "", 3);
                        break;
                    case 1:
                        frame1Protein = AvianTranslator.translate(code, croppedSequence + "", 1);
                        frame2Protein = AvianTranslator.translate(code, croppedSequence + "", 2);
                        frame3Protein = AvianTranslator.translate(code, croppedSequence + "", 3);
                        break;
                    case 2:
                        frame1Protein = AvianTranslator.translate(code, croppedSequence + "", 1);
                        frame2Protein = AvianTranslator.translate(code, croppedSequence + "", 2);
                        frame3Protein = AvianTranslator.translate(code, croppedSequence + "", 3);
                        break;
                }
                // Each protein is paired with the input text, its frame number and 0. Each
                // reference array is built with createReferenceArray and then fetched, so
                // refFrame1 to refFrame3 match the proteins just computed.
                AvianProtSeq ps1 = new AvianProtSeq(frame1Protein, ta1.getText(), 1, 0);
                AvianProtSeq ps2 = new AvianProtSeq(frame2Protein, ta1.getText(), 2, 0);
                AvianProtSeq ps3 = new AvianProtSeq(frame3Protein, ta1.getText(), 3, 0);
                ps1.createReferenceArray();
                refFrame1 = ps1.getReferenceArray();
                ps2.createReferenceArray();
                refFrame2 = ps2.getReferenceArray();
                ps3.createReferenceArray();
                refFrame3 = ps3.getReferenceArray();
                // Clearing is needed because setProteinSequence appends and then styles from index
                // 0. Without it, old and new proteins would be joined and the new styles would
                // land on the old text.
                rfOneResults.clear();
                rfTwoResults.clear();
                rfThreeResults.clear();
                setProteinSequence(rfOneResults, frame1Protein);
                setProteinSequence(rfTwoResults, frame2Protein);
                setProteinSequence(rfThreeResults, frame3Protein);
            } else {
                // Error popup: an Ok button centred under the message, 240 by 60 pixels, closed by
                // hiding the stage.
                Stage popup = new Stage();
                popup.setTitle("Error");
                VBox vb = new VBox(10);
                HBox hb = new HBox(15);
                Button yes = new Button("Ok");
                yes.setOnAction(ev -> popup.hide());
                String msg;
                // The outer test checks the code first. The second message therefore appears only
                // when a code is chosen but the text is null.
                if (proteinCode.getValue() == null) {
                    msg = "Please select a genetic code.";
                } else {
                    msg = "Cropped Sequence = null";
                }
                Label sure = new Label(msg);
                hb.getChildren().add(yes);
                vb.getChildren().addAll(sure, hb);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);
                Scene sc = new Scene(vb, 240, 60);
                popup.getIcons().add(new Image((getClass().getResourceAsStream("icon3.png"))));
                popup.setScene(sc);
                // Application-modal, so the other windows of the application ignore input until Ok
                // hides the popup.
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.setAlwaysOnTop(Boolean.TRUE);
                popup.show();
                // Opacity is set after show, making the popup slightly see-through over the main
                // window.
                popup.opacityProperty().set(0.95f);
            }
        });
        // Child order fixes the vertical layout: input, status line, button, result row, highlight
        // row.
        tab5VBox.getChildren().addAll(ta1, tf1, executeTranslate, tab5row2, tab5row3);

        // A fixed 45-pixel input height leaves the remaining vertical space to the result and
        // highlight rows that the height listener divides up.
        ta1.setMaxHeight(45);
        ta1.setMinHeight(45);
        // Re-validates on every edit. Empty text shows the black "No sequence loaded." message. A
        // nonzero code turns the field dark orange, and the switch below picks the message text. A
        // zero code shows the green valid message.
        ta1.textProperty().addListener((e) -> {
            int errCode = checkForNonNucleotide(ta1.getText().toUpperCase());
            if (ta1.getText() == null || ta1.getText().isEmpty()) {
                tf1.setStyle("-fx-text-fill: black");
                tf1.setText("No sequence loaded.");
            } else if (errCode != 0) {
                tf1.setStyle("-fx-text-fill: darkorange");
            } else {
                tf1.setStyle("-fx-text-fill: green");
                tf1.setText("Valid nucleotode sequence defined.");
            }
            // The codes add up: N alone gives 15, other characters alone give 16, and both give
            // 31. That is why 31 reuses the non-nucleotide message. Code 0 matches no case and
            // keeps the text set above.
            switch (errCode) {
                case 15:
                    tf1.setText("Sequence contains uncalled (N) bases.");
                    break;
                case 16:
                    tf1.setText("Sequence contains non-nucleotide characters.");
                    break;
                case 31:
                    tf1.setText("Sequence contains non-nucleotide characters.");
                    break;
            }
        });

        // Subtracting 10 accounts for the two 5-pixel gaps in a three-column HBox with spacing 5.
        // On a 1930-pixel-wide screen, each column gets 640 pixels.
        double theWidth = (initwidth - 10) / 3;
        executeTranslate.setPrefWidth(initwidth);
        rfOneResults.setPrefWidth(theWidth);
        rfTwoResults.setPrefWidth(theWidth);
        rfThreeResults.setPrefWidth(theWidth);

        rfOneHighlight.setPrefWidth(theWidth);
        rfTwoHighlight.setPrefWidth(theWidth);
        rfThreeHighlight.setPrefWidth(theWidth);

        // Keeps the button at full window width and the six areas at a third each as the window is
        // resized, using the same formula as the starting widths.
        stage.widthProperty().addListener((InvalidationListener) e -> {
            double theWidthListen = (stage.getWidth() - 10) / 3;
            executeTranslate.setPrefWidth(stage.getWidth());
            rfOneResults.setPrefWidth(theWidthListen);
            rfTwoResults.setPrefWidth(theWidthListen);
            rfThreeResults.setPrefWidth(theWidthListen);

            rfOneHighlight.setPrefWidth(theWidthListen);
            rfTwoHighlight.setPrefWidth(theWidthListen);
            rfThreeHighlight.setPrefWidth(theWidthListen);
        });
        // Reserves the combo height plus twice the label-and-range-field height, each with 10
        // extra pixels. It then gives three fifths of the rest of this panel's height to the
        // result areas and two fifths to the highlight areas. With 500 pixels remaining, that is
        // 300 and 200.
        stage.heightProperty().addListener((InvalidationListener) e -> {
            double subtractionPoint = (proteinCode.getHeight() + (2 * ((labelLTR1.getHeight() + protRange3.getHeight()) + 10)));
            double remainingSpace = tab5VBox.getHeight() - subtractionPoint;

            rfOneResults.setPrefHeight((remainingSpace / 5.0) * 3.0);
            rfTwoResults.setPrefHeight((remainingSpace / 5.0) * 3.0);
            rfThreeResults.setPrefHeight((remainingSpace / 5.0) * 3.0);
            rfOneHighlight.setPrefHeight((remainingSpace / 5.0) * 2.0);
            rfTwoHighlight.setPrefHeight((remainingSpace / 5.0) * 2.0);
            rfThreeHighlight.setPrefHeight((remainingSpace / 5.0) * 2.0);

        });

        // The caller adds the panel to the root. Its listeners stay attached to the stage for the
        // window's lifetime.
        return tab5VBox;
    }
    
    /**
     * 
     * Generates a VBox containing contents of "Box2".
     *
     * @return a VBox containing contents for "Box2".
     */
    private VBox generateBox2() {
        // Builds a second panel with the same layout and behaviour as the first. It stores its
        // results in frame4Protein to frame6Protein and refFrame4 to refFrame6, so the two panels
        // can hold different sequences at once.
        VBox tab5VBox = new VBox();
        Button executeTranslate = new Button("Translate Cropped Sequence");
        ColumnConstraintsBuilder.create().percentWidth(50).build();
        //Tab 5 - row2 - translated frames
        HBox tab5row2 = new HBox(5);
        //FIRST STYLED-TEXT-ARRA AND LABEL (Output Position)
        VBox orf1box = new VBox();
        Label labelORF1 = new Label("Frame +1");
        StyledTextArea<AvianPS, AvianTS> rfOneResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        orf1box.getChildren().addAll(labelORF1, rfOneResults);

        //SECOND STYLED-TEXT-ARRA AND LABEL (Output Position)
        VBox orf2box = new VBox();
        Label labelORF2 = new Label("Frame +2");
        StyledTextArea<AvianPS, AvianTS> rfTwoResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));

        //THIRD STYLED-TEXT-ARRA AND LABEL (Output Position)
        VBox orf3box = new VBox();
        Label labelORF3 = new Label("Frame +3");
        orf2box.getChildren().addAll(labelORF2, rfTwoResults);
        StyledTextArea<AvianPS, AvianTS> rfThreeResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        orf3box.getChildren().addAll(labelORF3, rfThreeResults);

        tab5row2.getChildren().addAll(orf1box, orf2box, orf3box);

        rfOneResults.setWrapText(true);
        rfTwoResults.setWrapText(true);
        rfThreeResults.setWrapText(true);

        HBox tab5row3 = new HBox(5);

        VBox ltr1box = new VBox();
        Label labelLTR1 = new Label("Highlight (+1)");
        StyledTextArea<AvianPS, AvianTS> rfOneHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));

        TextField protRange1 = new TextField("Residue Range: ");
        TextField seqRange1 = new TextField("Sequence Range: ");
        ltr1box.getChildren().addAll(labelLTR1, rfOneHighlight, protRange1, seqRange1);

        VBox ltr2box = new VBox();
        Label labelLTR2 = new Label("Highlight (+2)");
        StyledTextArea<AvianPS, AvianTS> rfTwoHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        TextField protRange2 = new TextField("Residue Range: ");
        TextField seqRange2 = new TextField("Sequence Range: ");
        ltr2box.getChildren().addAll(labelLTR2, rfTwoHighlight, protRange2, seqRange2);

        VBox ltr3box = new VBox();
        Label labelLTR3 = new Label("Highlight (+3)");
        StyledTextArea<AvianPS, AvianTS> rfThreeHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        TextField protRange3 = new TextField("Residue Range: ");
        TextField seqRange3 = new TextField("Sequence Range: ");
        ltr3box.getChildren().addAll(labelLTR3, rfThreeHighlight, protRange3, seqRange3);

        rfOneHighlight.setWrapText(true);
        rfTwoHighlight.setWrapText(true);
        rfThreeHighlight.setWrapText(true);

        tab5row3.getChildren().addAll(ltr1box, ltr2box, ltr3box);

        rfOneResults.setEditable(false);
        rfTwoResults.setEditable(false);
        rfThreeResults.setEditable(false);
        rfOneHighlight.setEditable(false);
        rfTwoHighlight.setEditable(false);
        rfThreeHighlight.setEditable(false);

        protRange1.setEditable(false);
        protRange2.setEditable(false);
        protRange3.setEditable(false);
        seqRange1.setEditable(false);
        seqRange2.setEditable(false);
        seqRange3.setEditable(false);

        // Same selection handling as the first panel's frame +1 listener. The nucleotide range
        // reads refFrame4 at begin and refFrame6 at end.
        rfOneResults.selectedTextProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                rfOneHighlight.clear();
                String put = rfOneResults.getSelectedText();
                setProteinSequence(rfOneHighlight, put);
                int begin = rfOneResults.getSelection().getStart();
                int end = rfOneResults.getSelection().getEnd() - 1;
                if (rfOneResults.getText().length() > 0) {
                    if (begin == rfOneResults.getText().length()) {
                        begin--;
                    }
                    if (end == rfOneResults.getText().length()) {
                        end--;
                    }
                    if (begin > end) {
                        end = begin;
                    }
                    protRange1.setText("Residue Range: " + String.valueOf(rfOneResults.getText().charAt(begin)) + String.valueOf(begin + 1) + " - " + String.valueOf(rfOneResults.getText().charAt(end)) + String.valueOf(end + 1));
                    seqRange1.setText("Nucleotide Range: " + String.valueOf(refFrame4[begin]) + " - " + String.valueOf(refFrame6[end]));
                }
            }
        });
        // Same index handling. The nucleotide range reads refFrame5 at begin and refFrame4 at end
        // + 1.
        rfTwoResults.selectedTextProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                rfTwoHighlight.clear();
                String put = rfTwoResults.getSelectedText();
                setProteinSequence(rfTwoHighlight, put);
                int begin = rfTwoResults.getSelection().getStart();
                int end = rfTwoResults.getSelection().getEnd() - 1;
                if (rfTwoResults.getText().length() > 0) {
                    if (begin == rfTwoResults.getText().length()) {
                        begin--;
                    }
                    if (end == rfTwoResults.getText().length()) {
                        end--;
                    }
                    if (begin > end) {
                        end = begin;
                    }
                    protRange2.setText("Residue Range: " + String.valueOf(rfTwoResults.getText().charAt(begin)) + String.valueOf(begin + 1) + " - " + String.valueOf(rfTwoResults.getText().charAt(end)) + String.valueOf(end + 1));
                    seqRange2.setText("Nucleotide Range: " + String.valueOf(refFrame5[begin]) + " - " + String.valueOf(refFrame4[end + 1]));
                }
            }
        });
        // Same index handling. The nucleotide range reads refFrame6 at begin and refFrame5 at end
        // + 1.
        rfThreeResults.selectedTextProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                rfThreeHighlight.clear();
                String put = rfThreeResults.getSelectedText();
                setProteinSequence(rfThreeHighlight, put);
                int begin = rfThreeResults.getSelection().getStart();
                int end = rfThreeResults.getSelection().getEnd() - 1;
                if (rfThreeResults.getText().length() > 0) {
                    if (begin == rfThreeResults.getText().length()) {
                        begin--;
                    }
                    if (end == rfThreeResults.getText().length()) {
                        end--;
                    }
                    if (begin > end) {
                        end = begin;
                    }
                    protRange3.setText("Residue Range: " + String.valueOf(rfThreeResults.getText().charAt(begin)) + String.valueOf(begin + 1) + " - " + String.valueOf(rfThreeResults.getText().charAt(end)) + String.valueOf(end + 1));
                    seqRange3.setText("Nucleotide Range: " + String.valueOf(refFrame6[begin]) + " - " + String.valueOf(refFrame5[end + 1]));
                }
            }
        });
        TextArea ta1 = new TextArea();
        ta1.setPromptText("Paste nucleotide sequence here...");
        TextField tf1 = new TextField("No sequence loaded.");
        tf1.setEditable(false);
        // Same validation, translate and error-popup flow as the first panel, writing to this
        // panel's own fields instead.
        executeTranslate.setOnAction(event -> {
            if (proteinCode.getValue() != null && ta1.getText() != null) {
                String croppedSequence = ta1.getText().toUpperCase();
                String code = proteinCode.getValue();
                int len = ta1.getText().length() - 1;
                switch (Math.floorMod(len, 3)) {
                    case 0:
                        // The frame numbers passed to the translator are still 1 to 3. Only the
                        // fields the results land in differ from the first panel.
                        frame4Protein = AvianTranslator.translate(code, croppedSequence + "", 1);
                        frame5Protein = AvianTranslator.translate(code, croppedSequence + "", 2);
                        frame6Protein = AvianTranslator.translate(code, croppedSequence + "", 3);
                        break;
                    case 1:
                        frame4Protein = AvianTranslator.translate(code, croppedSequence + "", 1);
                        frame5Protein = AvianTranslator.translate(code, croppedSequence + "", 2);
                        frame6Protein = AvianTranslator.translate(code, croppedSequence + "", 3);
                        break;
                    case 2:
                        frame4Protein = AvianTranslator.translate(code, croppedSequence + "", 1);
                        frame5Protein = AvianTranslator.translate(code, croppedSequence + "", 2);
                        frame6Protein = AvianTranslator.translate(code, croppedSequence + "", 3);
                        break;
                }
                // Same pairing as the first panel. The arrays fetched after each
                // createReferenceArray feed this panel's selection listeners.
                AvianProtSeq ps1 = new AvianProtSeq(frame4Protein, ta1.getText(), 1, 0);
                AvianProtSeq ps2 = new AvianProtSeq(frame5Protein, ta1.getText(), 2, 0);
                AvianProtSeq ps3 = new AvianProtSeq(frame6Protein, ta1.getText(), 3, 0);
                ps1.createReferenceArray();
                refFrame4 = ps1.getReferenceArray();
                ps2.createReferenceArray();
                refFrame5 = ps2.getReferenceArray();
                ps3.createReferenceArray();
                refFrame6 = ps3.getReferenceArray();
                // Cleared for the same reason as in the first panel: setProteinSequence appends
                // and styles from index 0.
                rfOneResults.clear();
                rfTwoResults.clear();
                rfThreeResults.clear();
                setProteinSequence(rfOneResults, frame4Protein);
                setProteinSequence(rfTwoResults, frame5Protein);
                setProteinSequence(rfThreeResults, frame6Protein);
            } else {
                Stage popup = new Stage();
                popup.setTitle("Error");
                VBox vb = new VBox(10);
                HBox hb = new HBox(15);
                Button yes = new Button("Ok");
                yes.setOnAction(ev -> popup.hide());
                String msg;
                if (proteinCode.getValue() == null) {
                    msg = "Please select a genetic code.";
                } else {
                    msg = "Cropped Sequence = null";
                }
                Label sure = new Label(msg);
                hb.getChildren().add(yes);
                vb.getChildren().addAll(sure, hb);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);
                Scene sc = new Scene(vb, 240, 60);
                popup.getIcons().add(new Image((getClass().getResourceAsStream("icon3.png"))));
                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.setAlwaysOnTop(Boolean.TRUE);
                popup.show();
                popup.opacityProperty().set(0.95f);
            }
        });
        // In this panel the height limits are set before the children are added. Either order
        // leaves the input at 45 pixels.
        ta1.setMaxHeight(45);
        ta1.setMinHeight(45);
        tab5VBox.getChildren().addAll(ta1, tf1, executeTranslate, tab5row2, tab5row3);
        

        // Same status logic and messages as the first panel's input listener.
        ta1.textProperty().addListener((e) -> {
            int errCode = checkForNonNucleotide(ta1.getText().toUpperCase());
            if (ta1.getText() == null || ta1.getText().isEmpty()) {
                tf1.setStyle("-fx-text-fill: black");
                tf1.setText("No sequence loaded.");
            } else if (errCode != 0) {
                tf1.setStyle("-fx-text-fill: darkorange");
            } else {
                tf1.setStyle("-fx-text-fill: green");
                tf1.setText("Valid nucleotode sequence defined.");
            }
            switch (errCode) {
                case 15:
                    tf1.setText("Sequence contains uncalled (N) bases.");
                    break;
                case 16:
                    tf1.setText("Sequence contains non-nucleotide characters.");
                    break;
                case 31:
                    tf1.setText("Sequence contains non-nucleotide characters.");
                    break;
            }
        });
        double theWidth = (initwidth - 10) / 3;
        executeTranslate.setPrefWidth(initwidth);
        // Only this panel sizes the shared combo box, and its width listener keeps the combo at
        // full window width.
        proteinCode.setPrefWidth(initwidth);
        rfOneResults.setPrefWidth(theWidth);
        rfTwoResults.setPrefWidth(theWidth);
        rfThreeResults.setPrefWidth(theWidth);

        rfOneHighlight.setPrefWidth(theWidth);
        rfTwoHighlight.setPrefWidth(theWidth);
        rfThreeHighlight.setPrefWidth(theWidth);

        // Besides the six areas and the button, this listener also resizes the shared combo box.
        stage.widthProperty().addListener((InvalidationListener) e -> {
            double theWidthListen = (stage.getWidth() - 10) / 3;
            executeTranslate.setPrefWidth(stage.getWidth());
            proteinCode.setPrefWidth(stage.getWidth());
            rfOneResults.setPrefWidth(theWidthListen);
            rfTwoResults.setPrefWidth(theWidthListen);
            rfThreeResults.setPrefWidth(theWidthListen);

            rfOneHighlight.setPrefWidth(theWidthListen);
            rfTwoHighlight.setPrefWidth(theWidthListen);
            rfThreeHighlight.setPrefWidth(theWidthListen);
        });
        // Same three-fifths and two-fifths split as the first panel, measured against this panel's
        // own height.
        stage.heightProperty().addListener((InvalidationListener) e -> {
            double subtractionPoint = (proteinCode.getHeight() + (2 * ((labelLTR1.getHeight() + protRange3.getHeight()) + 10)));
            double remainingSpace = tab5VBox.getHeight() - subtractionPoint;

            rfOneResults.setPrefHeight((remainingSpace / 5.0) * 3.0);
            rfTwoResults.setPrefHeight((remainingSpace / 5.0) * 3.0);
            rfThreeResults.setPrefHeight((remainingSpace / 5.0) * 3.0);
            rfOneHighlight.setPrefHeight((remainingSpace / 5.0) * 2.0);
            rfTwoHighlight.setPrefHeight((remainingSpace / 5.0) * 2.0);
            rfThreeHighlight.setPrefHeight((remainingSpace / 5.0) * 2.0);

        });

        return tab5VBox;
    }

    /**
     * Sets protein sequence and underlines the first ORF, colouring Met and
     * stop codons green and red respectively.
     *
     * @param sta StyledTextArea on which text will be added.
     * @param prot protein string to be placed into above StyledTextArea.
     */
    private void setProteinSequence(StyledTextArea<AvianPS, AvianTS> sta, String prot) {

        // Every style derives from one bold 11-point black base, so the variants differ only in
        // colour, underline or both.
        AvianTS txs = AvianTS.EMPTY.updateFontSize(11).updateBold(true).updateTextColor(Color.BLACK);
        AvianTS txsUnderline = AvianTS.EMPTY.updateWith(txs).updateUnderline(true);
        AvianTS txsMet = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.LIMEGREEN);
        AvianTS txsMetUnderline = AvianTS.EMPTY.updateWith(txsMet).updateUnderline(true);
        AvianTS txsStop = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.RED);
        AvianTS txsStopUnderline = AvianTS.EMPTY.updateWith(txsStop).updateUnderline(true);
        // The indexes below assume sta was empty before this append, which is why callers clear
        // the area first.
        sta.appendText(prot);
        // The base style is applied to the whole protein before any residue is recoloured.
        sta.setStyle(0, prot.length(), txs);
        int cap = prot.length();
        // This first pass colours every M green and every stop '*' red across the whole protein,
        // inside and outside the region underlined later.
        for (int i = 0; i < cap; i++) {
            if (prot.charAt(i) == 'M') {
                sta.setStyle(i, i + 1, txsMet);
            } else if (prot.charAt(i) == '*') {
                sta.setStyle(i, i + 1, txsStop);
            }
        }
        //Start with either the 1st Met or first position in the string.
        //and find the next stop codon, then underline this region.
        boolean hasStart = false;
        boolean hasStop = false;
        int begin = 0;
        int end = 0;
        // The underlined region starts at the first M, or at 0 when there is none. It ends at the
        // first '*' after that start, or at the last residue when there is none. For AM*KM, begin
        // is 1, and the '*' at substring index 1 gives end 2. Only M* is underlined, and the later
        // M stays green without underline.
        if (prot.contains("M")) {
            begin = prot.indexOf("M");
            hasStart = true;
        }
        // For an empty protein, end becomes -1. The underline call below then covers the empty
        // range 0 to 0, and the final loop does not run.
        end = prot.length() - 1;
        String subseq = prot.substring(begin);
        if (subseq.contains("*")) {
            // The index is found in the substring, so begin is added back to turn it into a
            // position in the whole protein.
            end = subseq.indexOf("*") + begin;
            hasStop = true;
        }
        // The plain underline style replaces the colours set above inside the region. The start,
        // stop and inner M styles are therefore restored afterwards.
        sta.setStyle(begin, end + 1, txsUnderline);

        // Only a real Met start gets the green underline. Without one, position 0 keeps the plain
        // underline.
        if (hasStart) {
            sta.setStyle(begin, begin + 1, txsMetUnderline);
        }
        // Only a real stop gets the red underline. Without one, the last residue keeps the plain
        // underline, unless it is an M, which the loop below restores.
        if (hasStop) {
            sta.setStyle(end, end + 1, txsStopUnderline);
        }

        //Methionines inside the underlined region keep their green colour.
        for (int i = begin; i <= end; i++) {
            if (prot.charAt(i) == 'M') {
                sta.setStyle(i, i + 1, txsMetUnderline);
            }
        }
    }

    /**
     * Returns 0 when every character is A, C, G or T. It adds 15 if any N appears and 16 if any
     * other character appears, so the only results are 0, 15, 16 and 31. Only upper-case letters
     * pass, which is why callers upper-case the text first. Spaces and line breaks count as
     * non-nucleotide, and an empty string returns 0.
     */
    public int checkForNonNucleotide(String query) {
        int hasnon = 0;
        int hasn = 0;
        // The flags are set, not counted, so repeats do not change the result: NNNX gives 15 + 16
        // = 31.
        for (int i = 0; i < query.length(); i++) {
            switch (query.charAt(i)) {
                case 'A':
                    break;
                case 'C':
                    break;
                case 'G':
                    break;
                case 'T':
                    break;
                case 'N':
                    hasn = 15;
                    break;
                default:
                    hasnon = 16;
                    break;
            }
        }
        return hasn + hasnon;
    }
}
