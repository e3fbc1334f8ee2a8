package pack;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javafx.application.Application;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import org.biojava.bio.chromatogram.graphic.ChromatogramGraphic;
import org.biojava.bio.seq.DNATools;
import org.fxmisc.richtext.StyledTextArea;

public class AvS_c2P extends Application
{
    private int[] confidence;
    private int fullSeqStringLength;
    private Stage window;
    private HBox hBoxUnderChromatogram4;
    private HBox hbucp1;
    private HBox hbucp2;
    private VBox tab2VBox;
    private BLASTNode BLASTN = new BLASTNode(EnumSearchType.BLASTN, true);
    private BLASTNode BLASTX = new BLASTNode(EnumSearchType.BLASTX, true);
    private VBox tab5VBox;
    private TextArea staBLASTP;
    private TextField errBLASTP;
    private BLASTNode BLASTP = new BLASTNode(EnumSearchType.BLASTP, true);
    private VBox vbBLASTP;
    private ScrollPane scrollPane;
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
    private Button runCropAlgorithm;
    private TextField suggestedCropBegin;
    private TextField suggestedCropEnd;
    private Button decrementCropBegin;
    private TextField indicateShiftCropBegin;
    private Button incrementCropBegin;
    private Button decrementCropEnd;
    private TextField indicateShiftCropEnd;
    private Button incrementCropEnd;
    private StyledTextArea<AvianPS, AvianTS> croppedSequenceArea;
    private TextField croppedSequenceRange;
    private TextField croppedSequenceContainsN;
    private TextField croppedSequenceErrors;
    private TextField croppedSequenceLength;
    private StyledTextArea<AvianPS, AvianTS> croppedSequenceSelectionArea;
    private TextField croppedSequenceSelectionRange;
    private TextField croppedSequenceSelectionContainsN;
    private TextField croppedSequenceSelectionErrors;
    private TextField croppedSequenceSelectionLength;
    private ComboBox<String> probComb;
    private ComboBox<String> proteinCode;
    private Button executeTranslate;
    private StyledTextArea<AvianPS, AvianTS> rfOneResults;
    private StyledTextArea<AvianPS, AvianTS> rfTwoResults;
    private StyledTextArea<AvianPS, AvianTS> rfThreeResults;
    private Label labelLTR1;
    private StyledTextArea<AvianPS, AvianTS> rfOneHighlight;
    private StyledTextArea<AvianPS, AvianTS> rfTwoHighlight;
    private StyledTextArea<AvianPS, AvianTS> rfThreeHighlight;
    private TextField protRange3;
    private BufferedImage bi = null;
    private String immutableSeq;

    /**
     * Sizes the controls from the current window and tab sizes. It must run after the stage is
     * shown, because before layout those sizes can be zero.
     */
    public void lateResize() {
        // An eighth of the window width is the base unit for most fields. For example, a 1200
        // pixel window gives 150 per field, and dragDataSeqString gets 6*150-6, which is 894.
        double textFieldRowThreePreferredWidth = window.getWidth()/8;

        clickDataBaseNumber.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataRawQuality.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataProbability.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataNoise.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataAdenineHeight.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataThymineHeight.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataGuanineHeight.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataCytosineHeight.setPrefWidth(textFieldRowThreePreferredWidth);
        dragDataBaseRange.setPrefWidth(textFieldRowThreePreferredWidth+3);
        dragDataBaseRange.setMinWidth(textFieldRowThreePreferredWidth*.67);
        dragDataSeqString.setPrefWidth((textFieldRowThreePreferredWidth*6)-6);
        dragDataQuality.setPrefWidth(textFieldRowThreePreferredWidth+3);
        fortyRegion.setPrefWidth(textFieldRowThreePreferredWidth*2);
        thirtyRegion.setPrefWidth(textFieldRowThreePreferredWidth*2);
        twentyFiveRegion.setPrefWidth(textFieldRowThreePreferredWidth*2);
        twentyRegion.setPrefWidth(textFieldRowThreePreferredWidth*2);
        hBoxUnderChromatogram4.setPrefWidth(window.getWidth());
        hbucp1.setPrefWidth(window.getWidth()/2);
        hbucp2.setPrefWidth(window.getWidth()/2);
        hbucp1.setAlignment(Pos.CENTER);
        hbucp2.setAlignment(Pos.CENTER);
        setCropBeginButtonChromatogram.setPrefWidth(window.getWidth() / 2);
        setCropEndButtonChromatogram.setPrefWidth(window.getWidth() / 2);
        cropBeginFieldChromatogram.setPrefWidth(window.getWidth() / 3);
        cropEndFieldChromatogram.setPrefWidth(window.getWidth() / 3);
        cropContainsUncalledChromatogram.setPrefWidth(window.getWidth() / 3);
        probComb.setPrefWidth(window.getWidth()/4);
        runCropAlgorithm.setPrefWidth(window.getWidth()/4);
        suggestedCropBegin.setPrefWidth(window.getWidth()/4);
        suggestedCropEnd.setPrefWidth(window.getWidth()/4);
        decrementCropBegin.setPrefWidth(textFieldRowThreePreferredWidth);
        indicateShiftCropBegin.setPrefWidth(textFieldRowThreePreferredWidth*2);
        incrementCropBegin.setPrefWidth(textFieldRowThreePreferredWidth);
        decrementCropEnd.setPrefWidth(textFieldRowThreePreferredWidth);
        indicateShiftCropEnd.setPrefWidth(textFieldRowThreePreferredWidth*2);
        incrementCropEnd.setPrefWidth(textFieldRowThreePreferredWidth);
        croppedSequenceRange.setPrefWidth(textFieldRowThreePreferredWidth*2);
        croppedSequenceLength.setPrefWidth(textFieldRowThreePreferredWidth*2);
        croppedSequenceContainsN.setPrefWidth(textFieldRowThreePreferredWidth*2);
        croppedSequenceErrors.setPrefWidth(textFieldRowThreePreferredWidth*2);
        croppedSequenceSelectionRange.setPrefWidth(textFieldRowThreePreferredWidth*2);
        croppedSequenceSelectionLength.setPrefWidth(textFieldRowThreePreferredWidth*2);
        croppedSequenceSelectionContainsN.setPrefWidth(textFieldRowThreePreferredWidth*2);
        croppedSequenceSelectionErrors.setPrefWidth(textFieldRowThreePreferredWidth*2);

        // Takes the height of the fixed rows away from the tab height. The two sequence areas then
        // share what remains in a 3:2 ratio.
        double sumTab2HeightForUse = tab2VBox.getHeight()-(runCropAlgorithm.getHeight()+decrementCropBegin.getHeight()+
                croppedSequenceContainsN.getHeight()+croppedSequenceSelectionRange.getHeight());

        croppedSequenceArea.setPrefHeight(((sumTab2HeightForUse/5)*3));
        croppedSequenceSelectionArea.setPrefHeight(((sumTab2HeightForUse/5)*2));
        BLASTN.resize(window.getWidth(), window.getHeight());
        BLASTX.resize(window.getWidth(), window.getHeight());
        BLASTP.resize(window.getWidth(), window.getHeight());

        // A new listener is registered each time this runs, so repeated calls stack duplicate
        // listeners that keep the BLAST panes sized to the window.
        window.widthProperty().addListener((e) -> {
            BLASTN.resize(window.getWidth(), window.getHeight());
            BLASTX.resize(window.getWidth(), window.getHeight());
            BLASTP.resize(window.getWidth(), window.getHeight());
        });

        window.heightProperty().addListener((e) -> {
            BLASTN.resize(window.getWidth(), window.getHeight());
            BLASTX.resize(window.getWidth(), window.getHeight());
            BLASTP.resize(window.getWidth(), window.getHeight());

        });
        proteinCode.setPrefWidth(textFieldRowThreePreferredWidth*4);
        executeTranslate.setPrefWidth(textFieldRowThreePreferredWidth*4);
        // Three reading-frame columns share the width, minus 10 pixels for gaps. A 1210 pixel
        // window gives 400 each.
        double theWidth = (window.getWidth()-10)/3;
        rfOneResults.setPrefWidth(theWidth);
        rfTwoResults.setPrefWidth(theWidth);
        rfThreeResults.setPrefWidth(theWidth);
        rfOneHighlight.setPrefWidth(theWidth);
        rfTwoHighlight.setPrefWidth(theWidth);
        rfThreeHighlight.setPrefWidth(theWidth);
        verticalResizeTab5();
        staBLASTP.setPrefWidth(window.getWidth());
        errBLASTP.setPrefWidth(window.getWidth());
        vbBLASTP.setPrefWidth(window.getWidth());
        lateResizeSeven();
    }

    /**
     * Divides the tab height left over after the combo box and two label-and-field rows, each with
     * 10 pixels of padding, between the result areas (3/5) and the highlight areas (2/5).
     */
    public void verticalResizeTab5(){
        double subtractionPoint = proteinCode.getHeight()+(2*(labelLTR1.getHeight()+protRange3.getHeight()+10));
        double remainingSpace = tab5VBox.getHeight()-subtractionPoint;
        rfOneResults.setPrefHeight((remainingSpace/5)*3);
        rfTwoResults.setPrefHeight((remainingSpace/5)*3);
        rfThreeResults.setPrefHeight((remainingSpace/5)*3);
        rfOneHighlight.setPrefHeight((remainingSpace/5)*2);
        rfTwoHighlight.setPrefHeight((remainingSpace/5)*2);
        rfThreeHighlight.setPrefHeight((remainingSpace/5)*2);
    }

    /**
     * Renders the chromatogram off-screen into bi using the current checkbox options, then adds
     * optional base numbers, letters and confidence lines, and shows the result in imageView. It
     * reads fullSeqStringLength, immutableSeq and confidence, so these must be set before it is
     * called.
     */
    public void paintChromatogram(ChromatogramGraphic gfx, float horizontalScale, ImageView imageView) {

        // The image is 15 pixels shorter than the scroll pane, which leaves room so the image fits
        // inside it.
        gfx.setHeight((int)scrollPane.getHeight()-15);
        gfx.setHorizontalScale(horizontalScale);
        gfx.setBaseColor(DNATools.a(), new java.awt.Color(0,255,0)); //green
        gfx.setBaseColor(DNATools.t(), java.awt.Color.RED); //red
        gfx.setBaseColor(DNATools.g(), new java.awt.Color(255,137,0)); //orange
        gfx.setBaseColor(DNATools.c(),new java.awt.Color(51,28,255));//blue
        gfx.setBaseColor(DNATools.n(), java.awt.Color.BLACK);

        // The default palette is set first and then overridden here. Black and white takes
        // priority over the alternate scheme when both boxes are ticked. N becomes white so that
        // it does not show on the white background.
        if(checkBox9.isSelected()) { //if black and white is selected, revert to black and white peaks.
            gfx.setBaseColor(DNATools.a(), java.awt.Color.BLACK);
            gfx.setBaseColor(DNATools.t(), java.awt.Color.BLACK);
            gfx.setBaseColor(DNATools.g(), java.awt.Color.BLACK);
            gfx.setBaseColor(DNATools.c(), java.awt.Color.BLACK);
            gfx.setBaseColor(DNATools.n(), java.awt.Color.WHITE);
        } else if(checkBox10.isSelected()){ //otherwise this option enables a different color scheme.
            gfx.setBaseColor(DNATools.a(), new java.awt.Color(0,198,7)); //green
            gfx.setBaseColor(DNATools.t(), new java.awt.Color(216,0,0)); //red
            gfx.setBaseColor(DNATools.g(), new java.awt.Color(205,102,0)); //orange
            gfx.setBaseColor(DNATools.c(),new java.awt.Color(52,12,215));//blue
            gfx.setBaseColor(DNATools.n(), java.awt.Color.BLACK);
        }

        // A trace that is switched off also hides its call letter. A trace that is switched on
        // shows its letter only when checkBox11 is ticked.
        if(!checkBox1.isSelected()){ //Adenine Peaks Toggling
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_A, false); //This removes the peak line for A from the image area
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_A, false); //This removes the character A from the image area
        } else if(checkBox1.isSelected()) {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_A, true); //This allows for the A peak to be drawn
            if(checkBox11.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_A, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_A, false);
            }
        }
        if(!checkBox2.isSelected()){ //Thymine Peaks Toggling
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_T, false);
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_T, false);
        } else if(checkBox2.isSelected()) {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_T, true);
            if(checkBox11.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_T, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_T, false);
            }
        }
        if(!checkBox3.isSelected()){ //Guanine Peaks Toggling
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_G, false);
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_G, false);
        } else if(checkBox3.isSelected()) {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_G, true);
            if(checkBox11.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_G, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_G, false);
            }
        }
        if(!checkBox4.isSelected()){ //Cytosine Peaks Toggling
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_C, false);
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_C, false);
        } else if(checkBox4.isSelected()) {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_C, true);
            if(checkBox11.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_C, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_C, false);
            }
        }

        // If checkBox5 is ticked but checkBox11 is not, DRAW_CALL_OTHER is left at whatever value
        // gfx already holds.
        if(checkBox5.isSelected()) {  //If other call characters (such as N) are to appear in the chromatogram
            if(checkBox11.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_OTHER, true);
            }
        } else {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_OTHER, false);
        }

        gfx.setOption(ChromatogramGraphic.Option.USE_PER_SHAPE_TRANSFORM, true);

        // A fresh RGB image is sized to gfx after the height and scale have been set above, so the
        // scale has to be applied before this line for the image to match the trace.
        bi = new BufferedImage(gfx.getWidth(), gfx.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bi.createGraphics();
        // The image is cleared to white first, because TYPE_INT_RGB starts black and the black
        // peaks and labels would otherwise be invisible.
        g2.setBackground(java.awt.Color.white);
        g2.clearRect(0, 0, bi.getWidth(), bi.getHeight());
        // If a clip is needed for drawing, it is set to the whole image when none exists.
        if (g2.getClip() == null) {
            g2.setClip(new java.awt.Rectangle(0, 0, bi.getWidth(), bi.getHeight()));
        }
        gfx.drawTo(g2);
        double interval = 10;

        if (checkBox7.isSelected()) {
            g2.setColor(java.awt.Color.BLACK);
            g2.drawString("1", 10, g2.getFontMetrics().getHeight());

            // Labels every tenth base, stopping below the largest multiple of ten not above
            // fullSeqStringLength. With 57 bases the labels are 10 to 50, and with 60 bases they
            // stop at 50, because the bound is exclusive. Position 1 is drawn separately above.
            for (int i = 10; i < (Math.floor(fullSeqStringLength / 10)) * 10; i += interval) {
                // Label i is placed at callbox i-1 because the displayed base numbers are
                // one-based while the callbox indices are zero-based. This assumes that gfx has at
                // least i callboxes, or the lookup fails.
                double xVal = gfx.getCallboxBounds(i - 1).getX();
                String str = String.valueOf(i);
                // Numbers below 100 have at most two digits and are nudged 5 pixels right so they
                // sit over their base. Wider numbers start at the callbox edge.
                if (i < 100){
                    g2.drawString(str, ((int) xVal + 5), g2.getFontMetrics().getHeight());
                } else {
                    g2.drawString(str, (int) xVal, g2.getFontMetrics().getHeight());
                }
            }
        }

        g2.setColor(java.awt.Color.BLACK);

        if (checkBox6.isSelected()) {
            // Each base letter is drawn about a third of the way into its callbox, at a fixed y of
            // 32. This loop indexes immutableSeq and the callboxes by the same i, so both must
            // cover fullSeqStringLength positions.
            for (int i = 0; i < fullSeqStringLength; i++) {
                        int locus = (int) (gfx.getCallboxBounds(i).getX() + (gfx.getCallboxBounds(i).getWidth() / 3));
                        String baseLetterRepresentation;
                                // Under black and white (checkBox9), A, C, G and T keep whatever
                                // colour was set last, which starts as black. N and unknown
                                // characters always reset the colour to black. An unknown
                                // character is drawn as a blank so the spacing stays intact.
                                switch (immutableSeq.charAt(i)) {
                                    case 'A':
                                        if(!checkBox9.isSelected()){
                                            g2.setColor(java.awt.Color.green);
                                        }
                                        baseLetterRepresentation = "A";
                                        break;
                                    case 'C':
                                        if(!checkBox9.isSelected()){
                                            g2.setColor(java.awt.Color.blue.brighter());
                                        }
                                        baseLetterRepresentation = "C";
                                        break;
                                    case 'G':
                                        if(!checkBox9.isSelected()){
                                            g2.setColor(java.awt.Color.orange.darker());
                                        }
                                        baseLetterRepresentation = "G";
                                        break;
                                    case 'T':
                                        if(!checkBox9.isSelected()){
                                            g2.setColor(java.awt.Color.red);
                                        }
                                        baseLetterRepresentation = "T";
                                        break;
                                    case 'N':
                                        g2.setColor(java.awt.Color.BLACK);
                                        baseLetterRepresentation = "N";
                                        break;
                                    default:
                                        g2.setColor(java.awt.Color.BLACK);
                                        baseLetterRepresentation = " ";
                                }
                                g2.drawString(baseLetterRepresentation, locus, 32);
            }
        }

        if (checkBox8.isSelected()) {
            int leftBound = 0;
            int rightBound = 0;
            double confVal = 0;
            double heightDouble = 0;
            int height = 0;
            if(checkBox9.isSelected()) {
                g2.setColor(java.awt.Color.GRAY);
            } else {
                g2.setColor(java.awt.Color.LIGHT_GRAY);
            }
            for(int i = 0; i<gfx.getCallboxCount(); i++){
                leftBound = (int) gfx.getCallboxBounds(i).getX();
                rightBound = (int) (leftBound+gfx.getCallboxBounds(i).getWidth());
                // The confidence value is scaled by 2.67 and subtracted from 200, so higher
                // confidence draws the line higher in the image. For example, a confidence of 30
                // gives 200-80.1, which is y=119, and a confidence of 60 gives 200-160.2, which is
                // y=39. confidence must have at least getCallboxCount() entries.
                confVal = confidence[i]*2.67;
                heightDouble = (int) 200-confVal;
                height = (int) heightDouble;
                g2.drawLine(leftBound, height,rightBound,height);
            }
        }

        // Antialiasing is set after all drawing is finished, so it has no effect on this image.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.dispose();

        // The JavaFX image matches the Swing image size, so toFXImage can fill it in place.
        WritableImage chromImage = new WritableImage((int)gfx.getWidth(),(int) gfx.getHeight());
        javafx.scene.image.Image img = SwingFXUtils.toFXImage(bi, chromImage); //Converts image to JavaFX image formatting to display it on the GUI
        imageView.setImage(img);

    }
}
