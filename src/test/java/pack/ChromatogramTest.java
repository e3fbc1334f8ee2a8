/*
 * Checks the main window's chromatogram view: each test starts from the ABIF read on the forward
 * strand, then drives check boxes, buttons, mouse and keys through FxSupport and reads the app's
 * private fields and labels. Expected figures are recomputed from the same data the app holds,
 * such as fullSeqString, confidence and errorProbabilities, or through AvianMethodPile,
 * AviCropAlgorithm and AvianTranslator. Labels show 1-based positions after the base letter, while
 * string and array indices are 0-based, so index 9 shows as position 10.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.fxmisc.richtext.StyledTextArea;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Chromatogram, cropping and translation on python-biopython-doc's 3100.ab1 and its SCF, through the main window. */
class ChromatogramTest extends ProgramTest {
    /**
     * Runs before each test and reloads the read, so edits, crops and scales from the last test
     * are gone.
     */
    @BeforeEach
    void load() throws Exception {
        CheckBox reverse = FxSupport.get(app, "checkBoxReverseComplement");
        // Reverse complement is unticked first, so the drop always loads the forward strand
        // whatever the last test left.
        if (FxSupport.onFx(reverse::isSelected)) {
            FxSupport.fire(app, "checkBoxReverseComplement");
        }
        FxSupport.drop(app, FxSupport.abif());
    }

    static String seq() throws Exception {
        return FxSupport.get(app, "fullSeqString");
    }

    @Test
    void openAbifAndScfGiveTraceSequenceCropAndRegions() throws Exception {
        assertEquals("c2P - 3100.ab1", FxSupport.onFx(window::getTitle));
        // The read has 795 bases; later tests build on this count, e.g. 795 - 10 as the reverse
        // index of index 9.
        assertEquals(795, seq().length());
        assertTrue(seq().startsWith("CAAGATTGCATTCATGATCTACGATTACTAG"));
        ImageView iv = FxSupport.get(app, "iv");
        // The trace image is wider than the read has bases.
        assertTrue(FxSupport.onFx(() -> iv.getImage().getWidth()) > 795);
        assertEquals("Crop Begin: C1", FxSupport.text(app, "cropBeginFieldChromatogram"));
        assertEquals("Crop End: A795", FxSupport.text(app, "cropEndFieldChromatogram"));
        // In this read the first Q40 region runs from base 365 to base 371.
        assertEquals("[Q40] Region: A365 - G371", FxSupport.text(app, "fortyRegion"));
        int[] abifQuality = FxSupport.get(app, "confidence");

        // The answering thread is started before the menu opens the dialog, and join waits until
        // it has answered.
        Thread answer = FxSupport.answerFileDialog("Get Chromatogram", FxSupport.scf().getPath());
        FxSupport.fire(app, "menuItemOpenChrom");
        answer.join();
        assertEquals("c2P - 3100.scf", FxSupport.onFx(window::getTitle));
        assertEquals(795, seq().length());
        // The SCF copy of the read carries the same qualities as the ABIF file.
        assertArrayEquals(abifQuality, FxSupport.get(app, "confidence"));

        // An SCF opened while the reverse strand is shown gets the reverse qualities.
        FxSupport.fire(app, "checkBoxReverseComplement");
        FxSupport.drop(app, FxSupport.scf());
        // Loaded while the reverse strand is shown, the qualities are the forward ones in reverse
        // order.
        assertArrayEquals(AvianMethodPile.reverseIntArray(abifQuality), FxSupport.get(app, "confidence"));
    }

    @Test
    void unknownHeaderShowsItsError() throws Exception {
        File bad = new File(FxSupport.abif().getParentFile(), "bad.ab1");
        // Written next to the sample files, so the drop takes the same path as any other file.
        Files.writeString(bad.toPath(), "XXXX not a chromatogram");
        FxSupport.drop(app, bad);
        // The popup quotes the header, the first four characters of the file.
        assertEquals("File with header - XXXX - not recognized\n", FxSupport.popupText("Error"));
        // The title is unchanged, so the rejected file did not replace the loaded read.
        assertEquals("c2P - 3100.ab1", FxSupport.onFx(window::getTitle));

        // A file with the ABIF header that can't be read shows an error and keeps the loaded read.
        FxSupport.closePopups(window);
        File broken = new File(FxSupport.abif().getParentFile(), "broken.ab1");
        // "ABIF" padded with zero bytes to 200 bytes: the header is recognised but the rest can't
        // be read.
        Files.write(broken.toPath(), java.util.Arrays.copyOf("ABIF".getBytes(), 200));
        FxSupport.drop(app, broken);
        assertNotNull(FxSupport.popupText("Error"));
        assertEquals("c2P - 3100.ab1", FxSupport.onFx(window::getTitle));
        // The old read is kept whole, all 795 bases of it.
        assertEquals(795, seq().length());
    }

    @Test
    void traceOptionsRepaintUnlessFrozen() throws Exception {
        ImageView iv = FxSupport.get(app, "iv");
        Image before = FxSupport.onFx(iv::getImage);
        FxSupport.fire(app, "checkBoxAdenine");
        Image withoutA = FxSupport.onFx(iv::getImage);
        // Hiding adenine gives a new image; the box is ticked again so later checks start with all
        // four traces.
        assertNotEquals(before, withoutA);
        FxSupport.fire(app, "checkBoxAdenine");

        // Black-and-white and dark colours exclude each other: ticking one unticks the other.
        FxSupport.fire(app, "checkBoxBlackWhite");
        FxSupport.fire(app, "checkBoxDarkColors");
        CheckBox blackWhite = FxSupport.get(app, "checkBoxBlackWhite");
        CheckBox dark = FxSupport.get(app, "checkBoxDarkColors");
        assertFalse(FxSupport.onFx(blackWhite::isSelected));
        FxSupport.fire(app, "checkBoxBlackWhite");
        assertFalse(FxSupport.onFx(dark::isSelected));
        // After this fourth press both boxes are off, back to the normal colours.
        FxSupport.fire(app, "checkBoxBlackWhite");

        CheckBox freeze = FxSupport.get(app, "checkBoxFreeze");
        // The freeze box must be shown in a scene.
        assertNotNull(FxSupport.onFx(freeze::getScene));
        FxSupport.fire(app, "checkBoxFreeze");
        Image frozen = FxSupport.onFx(iv::getImage);
        FxSupport.fire(app, "checkBoxThymine");
        // While frozen, toggling thymine leaves the same image in place.
        assertEquals(frozen, FxSupport.onFx(iv::getImage));
        FxSupport.fire(app, "checkBoxThymine");
        FxSupport.fire(app, "checkBoxFreeze");

        // The slider repaints at its scale after a short delay and shows its value.
        javafx.scene.control.Slider slider = FxSupport.get(app, "sliderHorizontalScale");
        double width = FxSupport.onFx(() -> iv.getImage().getWidth());
        FxSupport.runFx(() -> slider.setValue(3.0));
        // The repaint comes after a delay, so the width is polled until it exceeds 1.4 times the
        // width before.
        FxSupport.waitFor(() -> iv.getImage().getWidth() > width * 1.4);
        assertEquals("3.0", FxSupport.onFx(((Label) FxSupport.get(app, "sliderHorizontalScaleValue"))::getText));
        FxSupport.runFx(() -> slider.setValue(2.0));
        // Setting 2.0 on the slider sets the float horizontalScale to 2.
        FxSupport.waitFor(() -> FxSupport.<Float>get(app, "horizontalScale") == 2f);
    }

    @Test
    void clickAndDragShowBaseData() throws Exception {
        String seq = seq();
        // Clicks the base at index 9, which the labels show as position 10.
        FxSupport.clickBase(app, 9);
        assertEquals("Base: " + seq.charAt(9) + "10", FxSupport.text(app, "clickDataBaseNumber"));
        int[] quality = FxSupport.get(app, "confidence");
        assertEquals("Qual: " + (double) quality[9], FxSupport.text(app, "clickDataRawQuality"));
        // Probability that the call is right from its quality Q: 100 × (1 − 10^(−Q/10)); e.g. Q 20
        // gives about 99.
        assertEquals("Prob: " + 100.0 * (1.0 - Math.pow(10, -quality[9] / 10.0)), FxSupport.text(app, "clickDataProbability"));
        assertTrue(FxSupport.text(app, "clickDataNoise").matches("Noise: [0-9.E-]+"));
        assertTrue(FxSupport.text(app, "clickDataAdenineHeight").matches("A-Height: \\d+"));
        assertTrue(FxSupport.text(app, "clickDataCytosineHeight").matches("C-Height: \\d+"));

        AnchorPane anchor = FxSupport.get(app, "anchorForChrom");
        // Pressing at index 9 and dragging to index 19 covers 11 bases, shown as 10 to 20.
        FxSupport.mouse(anchor, MouseEvent.MOUSE_PRESSED, FxSupport.baseX(app, 9));
        FxSupport.mouse(anchor, MouseEvent.MOUSE_DRAGGED, FxSupport.baseX(app, 19));
        assertEquals("Range: " + seq.charAt(9) + "10 - " + seq.charAt(19) + "20", FxSupport.text(app, "dragDataBaseRange"));
        assertEquals(seq.substring(9, 20), FxSupport.text(app, "dragDataSeqString"));
        int sum = 0;
        for (int i = 9; i <= 19; i++) {
            sum += quality[i];
        }
        // Integer division truncates the average; e.g. a sum of 425 over 11 bases gives 38.
        assertEquals("AvgQual: " + sum / 11, FxSupport.text(app, "dragDataQuality"));
        Rectangle drag = FxSupport.get(app, "dragRect");
        assertTrue(FxSupport.onFx(() -> anchor.getChildren().contains(drag)));

        // A drag to or from the last base ends at that base's right edge, either way.
        org.biojava.bio.chromatogram.graphic.ChromatogramGraphic gfx = FxSupport.get(app, "gfx");
        // The right edge of the last base's call box, where a drag that touches that base must
        // end.
        double lastEdge = FxSupport.onFx(() -> gfx.getCallboxBounds(seq.length() - 1).getMaxX());
        // Drags in both directions: forward onto the last base, then backward from it.
        for (int[] ends : new int[][] {{780, seq.length() - 1}, {seq.length() - 1, 780}}) {
            FxSupport.mouse(anchor, MouseEvent.MOUSE_PRESSED, FxSupport.baseX(app, ends[0]));
            FxSupport.mouse(anchor, MouseEvent.MOUSE_DRAGGED, FxSupport.baseX(app, ends[1]));
            Rectangle toEnd = FxSupport.get(app, "dragRect");
            // Two pixels of slack are allowed.
            assertEquals(lastEdge, FxSupport.onFx(() -> toEnd.getX() + toEnd.getWidth()), 2);
        }
    }

    @Test
    void findNextAndPreviousHighlightAndWarn() throws Exception {
        String seq = seq();
        // Four bases taken from the read itself, so the query has hits; the steps below need more
        // than two.
        String query = seq.substring(300, 304);
        ArrayList<Integer> hits = AvianMethodPile.getAllInstances(query, seq);
        assertTrue(hits.size() > 2);
        TextField find = FxSupport.get(app, "findSequence");
        // Typed lower case, so the search must ignore case.
        FxSupport.runFx(() -> find.setText(query.toLowerCase()));
        FxSupport.fire(app, "findSequenceExecute");
        Rectangle rect = FxSupport.get(app, "findRect");
        AnchorPane anchor = FxSupport.get(app, "anchorForChrom");
        assertTrue(FxSupport.onFx(() -> anchor.getChildren().contains(rect)));
        org.biojava.bio.chromatogram.graphic.ChromatogramGraphic gfx = FxSupport.get(app, "gfx");
        // The highlight for the first hit starts at that hit's call box.
        assertEquals(gfx.getCallboxBounds(hits.get(0)).getX(), FxSupport.onFx(rect::getX));
        // Green at 35% opacity marks the current match.
        assertEquals(Color.rgb(0, 200, 0, 0.35), rect.getFill());
        javafx.scene.control.ScrollPane pane = FxSupport.get(app, "scrollPane");
        // The scroll pane has moved right to show the hit.
        assertTrue(FxSupport.onFx(pane::getHvalue) > 0);
        // Steps through the remaining hits; no Not Found popup may appear yet.
        for (int i = 1; i < hits.size(); i++) {
            FxSupport.fire(app, "findSequenceExecute");
        }
        assertNull(FxSupport.popupText("Not Found"));
        FxSupport.fire(app, "findSequenceExecute");
        // One press past the last hit gives the warning.
        assertEquals("No further instances!\n", FxSupport.popupText("Not Found"));
        FxSupport.closePopups(window);
        FxSupport.fire(app, "findSequencePrevious");
        // After the warning, Previous lands on the second-last hit.
        assertEquals(gfx.getCallboxBounds(hits.get(hits.size() - 2)).getX(), ((Rectangle) FxSupport.get(app, "findRect")).getX());

        FxSupport.runFx(() -> find.setText(""));
        FxSupport.fire(app, "findSequenceExecute");
        // An empty query opens a window titled No Query.
        assertNotNull(FxSupport.stageTitled("No Query"));
        FxSupport.runFx(() -> find.setText("GATXQ"));
        FxSupport.fire(app, "findSequenceExecute");
        // X and Q aren't bases, so the query is refused.
        assertEquals("Query has non-base characters!\n", FxSupport.popupText("Warning!"));
        FxSupport.runFx(() -> find.setText("GGGGGGGGGGGGGGGG"));
        FxSupport.fire(app, "findSequencePrevious");
        // A query absent from the read gives Sequence not found for Previous as well.
        assertEquals("Sequence not found!\n", FxSupport.popupText("Not Found"));

        // A match that ends on the last base is highlighted up to that base's right edge.
        FxSupport.closePopups(window);
        // The last 12 bases; the assertion below shows their first instance is the end of the
        // read, so the highlight must reach the last base.
        String tail = seq.substring(seq.length() - 12);
        FxSupport.runFx(() -> find.setText(tail));
        FxSupport.fire(app, "findSequenceExecute");
        int last = AvianMethodPile.getAllInstances(tail, seq).get(0);
        assertEquals(seq.length() - 12, last);
        Rectangle end = FxSupport.get(app, "findRect");
        assertEquals(gfx.getCallboxBounds(last).getX(), end.getX());
        // The width runs from the match's first call box to the right edge of the last base's box.
        assertEquals(gfx.getCallboxBounds(seq.length() - 1).getMaxX() - gfx.getCallboxBounds(last).getX(), end.getWidth());
    }

    @Test
    void editedBaseShowsLabelAndBackspaceRevertsIt() throws Exception {
        String original = seq();
        FxSupport.clickBase(app, 9);
        // Typing g over the clicked base replaces it in the case typed.
        FxSupport.key(app, "g", KeyCode.G);
        assertEquals('g', seq().charAt(9));
        String reverse = FxSupport.get(app, "fullSeqStringRev");
        // The reverse string holds the complement c at the mirrored index 795 - 10 = 785.
        assertEquals('c', reverse.charAt(795 - 10));
        ArrayList<AviBase> edited = FxSupport.get(app, "editedBaseList");
        // editedBaseList is indexed by base position, and the label shows the new base in
        // brackets.
        Label label = edited.get(9).getLabel();
        assertEquals("(g)", label.getText());
        AnchorPane anchor = FxSupport.get(app, "anchorForChrom");
        assertTrue(FxSupport.onFx(() -> anchor.getChildren().contains(label)));
        StyledTextArea<?, ?> cropped = FxSupport.get(app, "croppedSequenceArea");
        // The cropped area shows the edit at the same index.
        assertEquals('g', FxSupport.onFx(cropped::getText).charAt(9));

        // Backspace restores the original base and takes the label off the pane.
        FxSupport.key(app, "", KeyCode.BACK_SPACE);
        assertEquals(original, seq());
        assertFalse(FxSupport.onFx(() -> anchor.getChildren().contains(label)));
    }

    @Test
    void reverseComplementSwitchesDataCropAndEditedLabels() throws Exception {
        String forward = seq();
        FxSupport.clickBase(app, 9);
        // Edits index 9 to G and moves the crop begin to index 200 before the strands are
        // switched.
        FxSupport.key(app, "G", KeyCode.G);
        FxSupport.clickBase(app, 200);
        FxSupport.fire(app, "setCropBeginButtonChromatogram");
        ImageView iv = FxSupport.get(app, "iv");
        Image before = FxSupport.onFx(iv::getImage);

        FxSupport.fire(app, "checkBoxReverseComplement");
        String edited = forward.substring(0, 9) + "G" + forward.substring(10);
        // The reverse view is the reverse complement of the edited forward read.
        assertEquals(AvianMethodPile.reverseComplementString(edited), seq());
        assertNotEquals(before, FxSupport.onFx(iv::getImage));
        // After the switch the crop range covers the whole reversed read, 1 to 795.
        assertEquals("Range: " + seq().charAt(0) + "1 - " + seq().charAt(794) + "795", FxSupport.text(app, "croppedSequenceRange"));
        ArrayList<AviBase> editedList = FxSupport.get(app, "editedBaseList");
        // The label at index 9 now shows the complement of G.
        assertEquals("(C)", editedList.get(9).getLabel().getText());

        // Backspace on the reverse strand restores both strands.
        FxSupport.clickBase(app, 795 - 10);
        FxSupport.key(app, "", KeyCode.DELETE);
        // Reverting on the reverse strand also gives the forward strand its original base back.
        assertEquals(AvianMethodPile.reverseComplementString(forward), seq());
        FxSupport.fire(app, "checkBoxReverseComplement");
        assertEquals(forward, seq());
    }

    @Test
    void analyzeTraceFillsRegionsForTheShownStrand() throws Exception {
        // Switches to the reverse strand, so the regions must be computed again from reversed
        // data.
        FxSupport.fire(app, "checkBoxReverseComplement");
        FxSupport.fire(app, "analyzeTrace");
        String region = FxSupport.text(app, "fortyRegion");
        assertNotEquals("[Q40] Region: A365 - G371", region);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[Q40\\] Region: (.)(\\d+) - (.)(\\d+)").matcher(region);
        assertTrue(m.matches(), region);
        // The letter in front of each position matches the reverse sequence at that 1-based
        // position.
        assertEquals(m.group(1).charAt(0), seq().charAt(Integer.parseInt(m.group(2)) - 1));
        assertEquals(m.group(3).charAt(0), seq().charAt(Integer.parseInt(m.group(4)) - 1));

        // A read with no Q40 region still gets its later regions.
        FxSupport.set(app, "confidence", java.util.Arrays.stream(FxSupport.<int[]>get(app, "confidence")).map(q -> Math.min(q, 35)).toArray());
        FxSupport.fire(app, "analyzeTrace");
        assertEquals("[Q40] Region: Not enough data", FxSupport.text(app, "fortyRegion"));
        assertNotEquals("[Q30] Region: Not enough data", FxSupport.text(app, "thirtyRegion"));
    }

    @Test
    void cropPointsShiftsAndSelectionFigures() throws Exception {
        String seq = seq();
        // Crop begin at index 49 and crop end at index 699.
        FxSupport.clickBase(app, 49);
        FxSupport.fire(app, "setCropBeginButtonChromatogram");
        FxSupport.clickBase(app, 699);
        FxSupport.fire(app, "setCropEndButtonChromatogram");
        assertEquals("Crop Begin: " + seq.charAt(49) + "50", FxSupport.text(app, "cropBeginFieldChromatogram"));
        assertEquals("Crop End: " + seq.charAt(699) + "700", FxSupport.text(app, "cropEndFieldChromatogram"));
        // Increment moves the begin to index 50 and decrement moves the end to 698.
        FxSupport.fire(app, "incrementCropBegin");
        FxSupport.fire(app, "decrementCropEnd");
        assertEquals("Crop Begin Position: " + seq.charAt(50) + "51", FxSupport.text(app, "indicateShiftCropBegin"));
        assertEquals("Crop End Position: " + seq.charAt(698) + "699", FxSupport.text(app, "indicateShiftCropEnd"));

        StyledTextArea<?, ?> cropped = FxSupport.get(app, "croppedSequenceArea");
        // Both crop ends are kept, so the text is substring(50, 699), 699 − 50 = 649 bases long.
        assertEquals(seq.substring(50, 699), FxSupport.onFx(cropped::getText));
        assertEquals("Length: 649", FxSupport.text(app, "croppedSequenceLength"));
        assertEquals("Range: " + seq.charAt(50) + "51 - " + seq.charAt(698) + "699", FxSupport.text(app, "croppedSequenceRange"));
        assertEquals("Contains Ns: No", FxSupport.text(app, "croppedSequenceContainsN"));
        double[] errors = FxSupport.get(app, "errorProbabilities");
        double sum = 0;
        // Expected errors are the sum of the error probabilities of the kept bases, indices 50 to
        // 698.
        for (int i = 50; i <= 698; i++) {
            sum += errors[i];
        }
        assertEquals("Expected Errors: " + sum, FxSupport.text(app, "croppedSequenceErrors"));

        // Selection 10 to 20 in the cropped text maps to read indices 60 to 69, shown as 61 to 70.
        FxSupport.runFx(() -> cropped.selectRange(10, 20));
        assertEquals("Range: " + seq.charAt(60) + "61 - " + seq.charAt(69) + "70", FxSupport.text(app, "croppedSequenceSelectionRange"));
        assertEquals("Length: 10", FxSupport.text(app, "croppedSequenceSelectionLength"));
        StyledTextArea<?, ?> selection = FxSupport.get(app, "croppedSequenceSelectionArea");
        assertEquals(seq.substring(60, 70), FxSupport.onFx(selection::getText));

        // The begin point steps back to the first base and no further.
        FxSupport.clickBase(app, 1);
        FxSupport.fire(app, "setCropBeginButtonChromatogram");
        FxSupport.fire(app, "decrementCropBegin");
        FxSupport.fire(app, "decrementCropBegin");
        assertEquals("Crop Begin Position: " + seq.charAt(0) + "1", FxSupport.text(app, "indicateShiftCropBegin"));
    }

    @Test
    void cropAlgorithmSuggestsStartAndEnd() throws Exception {
        ComboBox<String> errors = FxSupport.get(app, "probComb");
        // The allowed error count reaches crop as the string the combo box holds.
        FxSupport.runFx(() -> errors.setValue("5"));
        FxSupport.fire(app, "runCropAlgorithm");
        // The expected ends are recomputed from the same sequence, qualities and error
        // probabilities.
        String[] expected = AviCropAlgorithm.crop("5", seq(), FxSupport.get(app, "confidence"), FxSupport.get(app, "errorProbabilities"));
        assertEquals("Crop algorithm start: " + expected[0], FxSupport.text(app, "suggestedCropBegin"));
        assertEquals("Crop algorithm end: " + expected[1], FxSupport.text(app, "suggestedCropEnd"));
        // A suggested end is a base letter followed by its position.
        assertTrue(expected[0].matches("[ACGTN]\\d+"));
        Stage popup = FxSupport.stageTitled("Complete");
        // The result popup's text area starts with the suggestion.
        String message = FxSupport.onFx(() -> ((javafx.scene.control.TextArea) popup.getScene().getRoot().lookup(".text-area")).getText());
        assertTrue(message.startsWith("The suggested cropped sequence is"), message);
    }

    @Test
    void translateShowsThreeFramesAndSelectionRanges() throws Exception {
        // Crops from index 49, so translation starts at base 50.
        FxSupport.clickBase(app, 49);
        FxSupport.fire(app, "setCropBeginButtonChromatogram");
        ComboBox<String> code = FxSupport.get(app, "proteinCode");
        FxSupport.runFx(() -> code.setValue("Standard"));
        FxSupport.fire(app, "executeTranslate");
        String cropped = seq().substring(49);
        StyledTextArea<?, ?> frame1 = FxSupport.get(app, "rfOneResults");
        StyledTextArea<?, ?> frame3 = FxSupport.get(app, "rfThreeResults");
        // Frame 1 translates the cropped read from its first base, frame 3 from its third.
        String protein = AvianTranslator.translate("Standard", cropped, 1);
        assertEquals(protein, FxSupport.onFx(frame1::getText));
        assertEquals(AvianTranslator.translate("Standard", cropped, 3), FxSupport.onFx(frame3::getText));

        int met = protein.indexOf('M');
        int stop = protein.indexOf('*');
        assertTrue(met >= 0 && stop >= 0);
        // getStyleAtPosition in RichTextFX gives the style of the character before the position,
        // so met + 1 reads the M, shown lime green, and stop + 1 reads the stop, shown red.
        assertTrue(FxSupport.onFx(() -> ((AvianTS) frame1.getStyleAtPosition(met + 1)).toCss()).contains("#32cd32"));
        assertTrue(FxSupport.onFx(() -> ((AvianTS) frame1.getStyleAtPosition(stop + 1)).toCss()).contains("#ff0000"));
        // The first ORF, from the first M to the stop after it, is underlined.
        int orfEnd = protein.indexOf('*', met);
        assertTrue(FxSupport.onFx(() -> ((AvianTS) frame1.getStyleAtPosition(orfEnd)).toCss()).contains("-fx-underline: true"));
        assertFalse(FxSupport.onFx(() -> ((AvianTS) frame1.getStyleAtPosition(orfEnd + 2)).toCss()).contains("-fx-underline: true"));

        // Selects residue indices 2 to 4, shown as 3 to 5.
        FxSupport.runFx(() -> frame1.selectRange(2, 5));
        assertEquals("Residue Range: " + protein.charAt(2) + "3 - " + protein.charAt(4) + "5", FxSupport.text(app, "protRange1"));
        String seq = seq();
        // Residue index 2 starts at codon offset 6 of the cropped read, shown as base 49 + 7 = 56;
        // residue index 4 ends at offset 14, shown as 49 + 15 = 64.
        assertEquals("Nucleotide Range: " + seq.charAt(49 + 6) + (49 + 7) + " - " + seq.charAt(49 + 14) + (49 + 15),
                FxSupport.text(app, "seqRange1"));

        // An emptied cropped sequence translates to empty frames.
        StyledTextArea<?, ?> croppedArea = FxSupport.get(app, "croppedSequenceArea");
        // Clearing the cropped area leaves nothing to translate.
        FxSupport.runFx(croppedArea::clear);
        FxSupport.fire(app, "executeTranslate");
        assertEquals("", FxSupport.onFx(frame1::getText));
    }
}
