package pack;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.imageio.ImageIO;

import org.biojava.bio.alignment.Alignment;
import org.biojava.bio.chromatogram.Chromatogram;
import org.biojava.bio.chromatogram.UnsupportedChromatogramFormatException;
import org.biojava.bio.chromatogram.graphic.ChromatogramGraphic;
import org.biojava.bio.symbol.IllegalSymbolException;
import org.fxmisc.richtext.StyledTextArea;

/**
 * Viewer for a loaded chromatogram. The unsuffixed data fields (basecalls, dye1-4, confidence,
 * fullSeqString, immutableSeq, errorProbabilities) always point at either the forward or the
 * reverse copy, chosen by isReverse.
 */
public class AvS_c2P extends Application {

	// Importing files
	private File file;
	// Reading the file
	private Alignment basecalls;
	private Alignment basecallsFor;
	private Alignment basecallsRev;

	private int[] confidence;
	private int[] dye1;
	private int[] dye2;
	private int[] dye3;
	private int[] dye4;

	/**
	 * True while the reverse-complement copies are the active data; onOrientationSwitched flips
	 * it.
	 */
	private boolean isReverse = false;

	/**
	 * Reverse-strand copies, swapped into the active fields when the orientation is switched to
	 * reverse.
	 */
	private int[] confidenceRev;
	private int[] confidenceFor;
	private int[] dye1f;
	private int[] dye2f;
	private int[] dye3f;
	private int[] dye4f;
	private int[] dye1r;
	private int[] dye2r;
	private int[] dye3r;
	private int[] dye4r;

	private String fullSeqString;
	private String fullSeqStringFor;
	private String fullSeqStringRev;
	/**
	 * Used as the base count when mirroring edited-base positions between orientations.
	 */
	private int fullSeqStringLength;

	private Chromatogram chrom;
	private ChromatogramGraphic gfx;
	/**
	 * Pixels per trace unit; drag thresholds are scaled by it.
	 */
	private float horizontalScale = 2f;
	/**
	 * Mouse x positions of the last press and release, kept between events so a release can be
	 * classed as a click and the next press can tell whether the previous gesture was a click.
	 */
	private double mainChromatogramMousePressed;
	private double mainChromatogramMouseReleased;
	private AnchorPane anchorForChrom;
	// Rectangle to indicate region for dragging on the chromatogram
	Rectangle dragRect = new Rectangle();
	/**
	 * Rectangles currently drawn on the chromatogram for clicks, drags and find results; they are
	 * removed from anchorForChrom as whole collections.
	 */
	AviCollection<Rectangle> collectionPress = new AviCollection<>(1);
	AviCollection<Rectangle> collectionDrag = new AviCollection<>(1);

	// Error probabilities list
	private double[] errorProbabilities;
	private double[] errorProbabilitiesFor;
	private double[] errorProbabilitiesRev;

	// Other user interface components
	private Stage window;
	private Tab tab1;
	private FileChooser.ExtensionFilter extf;
	private FileChooser fileChooser;

	private ImageView iv;

	private CheckBox checkBox9, checkBox10, checkBox12;

	private TextField dragDataBaseRange;
	private TextField dragDataSeqString;
	private TextField dragDataQuality;
	private TextField cropBeginFieldChromatogram;
	private TextField cropContainsUncalledChromatogram;

	/**
	 * -1 means no selection or crop point has been set yet.
	 */
	private int currentSelectionIndex = -1;
	private int cropBeginIndex = -1;
	private int cropEndIndex = -1;
	private boolean chromIsLoaded = false;

	// Chromatogram editing fields
	private int selectedBase = -1;
	private final Color adenineColor = Color.GREEN;
	private final Color thymineColor = Color.DARKRED;
	private final Color guanineColor = Color.DARKGOLDENROD;
	private final Color cytosineColor = Color.DARKBLUE;
	private final Color BLACK = Color.BLACK;

	// Find a sequence fields:
	private TextField findSequence;
	private Button findSequenceExecute;
	private Button findSequencePrevious;
	private AviCollection<Rectangle> collectionFind = new AviCollection<>(1);

	// Analyze Trace Fields
	private Button analyzeTrace;

	// Crop and alignment fields
	private ArrayList<AviBase> editedBaseList;

	// Crop
	private TextField indicateShiftCropBegin;
	private StyledTextArea<AvianPS, AvianTS> croppedSequenceArea;

	// File Saving Fields
	private BufferedImage bi = null;

	// Analyze trace algorithm fields
	private String immutableForSeq;
	private String immutableRevSeq;
	private String immutableSeq;

	/**
	 * Checks whether the cropBeginPosition is less than the 
	 * cropEndPosition. If it is, then it set the cropBegin to
	 * the current position.
	 */
	private void onCropBeginClicked(ActionEvent e) {		
		// Without a loaded chromatogram, fullSeqString is not set, so only a prompt is shown.
		if (!chromIsLoaded) {
			loadChromatPopup();
		} else {
		if (currentSelectionIndex < cropEndIndex) {
			cropBeginIndex = currentSelectionIndex;

			// Text setting
			cropBeginFieldChromatogram.setText("Crop Begin: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) 
					+ String.valueOf(cropBeginIndex + 1));

			indicateShiftCropBegin.setText("Crop Begin Position: " 
					+ String.valueOf(fullSeqString.charAt(cropBeginIndex)) + String.valueOf(cropBeginIndex + 1));

			// With an end point set, only the bases between begin and end are checked for uncalled
			// Ns; with no end (-1), everything from begin to the end of the sequence is checked.
			if (cropEndIndex != -1) {
				if (fullSeqString.substring(cropBeginIndex, cropEndIndex).contains("N")) {
					cropContainsUncalledChromatogram.setStyle("-fx-text-fill: red");
					cropContainsUncalledChromatogram.setText("Contains Ns: Yes");	
				} else {
					cropContainsUncalledChromatogram.setStyle("-fx-text-fill: green");
					cropContainsUncalledChromatogram.setText("Contains Ns: No");
				}
			} else if (cropEndIndex == -1) {
				if (fullSeqString.substring(cropBeginIndex).contains("N")) {
					cropContainsUncalledChromatogram.setStyle("-fx-text-fill: red");
					cropContainsUncalledChromatogram.setText("Contains Ns: Yes");			
				} else {
					cropContainsUncalledChromatogram.setStyle("-fx-text-fill: green");
					cropContainsUncalledChromatogram.setText("Contains Ns: No");
				}
			}
			// Refreshes the cropped sequence shown to match the new begin point.
			updateCroppedSequence();
		}
	}
	}
	
	/**
	 * 1. Set data arrays to reverse/forward data
	 * 2. Set seq strings to reverse/forward strings
	 * 3. Set chromat to reverse or forward, based on original Chromat
	 * 4. Set boolean to isReverse in the opposite state that it was
	 * 5. Repaint the chromat
	 * 6. Clear all Rectangles on chromat
	 * 7. Reverse selections
	 * 		- Reset all crop points
	 * 8. Reverse edited bases
	 * 		- Change values of bases stored in the edited bases list
	 * 		- Change values of labels to match
	 * 		- Change x translates of labels to match
	 */
	private void onOrientationSwitched(ActionEvent e) {
		if (chromIsLoaded && isReverse) {
			dye1 = dye1f;
			dye2 = dye2f;
			dye3 = dye3f;
			dye4 = dye4f;
			confidence = confidenceFor;
			basecalls = basecallsFor;
			fullSeqString = fullSeqStringFor;
			immutableSeq = immutableForSeq;
			errorProbabilities = errorProbabilitiesFor;
			// Each switch reverse-complements the current chrom, so two switches bring back the
			// original orientation; the graphic must be rebuilt from the new chrom before
			// repainting.
			chrom = chrom.reverseComplement();
			gfx = new ChromatogramGraphic(chrom);
			isReverse = false;
			paintChromatogram(gfx, horizontalScale, iv);
		} else if (chromIsLoaded && !isReverse) {
			dye1 = dye1r;
			dye2 = dye2r;
			dye3 = dye3r;
			dye4 = dye4r;
			confidence = confidenceRev;
			basecalls = basecallsRev;
			fullSeqString = fullSeqStringRev;
			immutableSeq = immutableRevSeq;
			errorProbabilities = errorProbabilitiesRev;
			chrom = chrom.reverseComplement();
			gfx = new ChromatogramGraphic(chrom);
			isReverse = true;
			paintChromatogram(gfx, horizontalScale, iv);
		}

		// Earlier click, drag and find rectangles mark positions in the old orientation, so all
		// are removed.
		anchorForChrom.getChildren().removeAll(collectionPress);
		anchorForChrom.getChildren().removeAll(collectionDrag);
		anchorForChrom.getChildren().removeAll(collectionFind);

		findSequence.setText(null);
		
		// Crop points are reset to cover the whole sequence, because the old indices refer to the
		// other strand.
		cropBeginIndex = 0;
		cropEndIndex = fullSeqStringLength - 1;
		updateCroppedSequence();


		// Each edited base is complemented (A<->T, C<->G, N stays N, case kept) and recoloured to
		// match its new letter.
		editedBaseList.stream().forEach(base -> {
			if (base.label != null) {
				switch (base.base) {
				case "a": base.base = "t";
				base.label.setText("(" + base.base + ")");
				base.label.setTextFill(thymineColor);
				break;
				case "A": base.base = "T";
				base.label.setText("(" + base.base + ")");
				base.label.setTextFill(thymineColor);
				break;
				case "t": base.base = "a";
				base.label.setText("(" + base.base + ")");	
				base.label.setTextFill(adenineColor);
				break;
				case "T": base.base = "A";	
				base.label.setText("(" + base.base + ")");	
				base.label.setTextFill(adenineColor);
				break;
				case "c": base.base = "g";	
				base.label.setText("(" + base.base + ")");	
				base.label.setTextFill(guanineColor);
				break;
				case "C": base.base = "G";	
				base.label.setText("(" + base.base + ")");
				base.label.setTextFill(guanineColor);
				break;
				case "g": base.base = "c";	
				base.label.setText("(" + base.base + ")");
				base.label.setTextFill(cytosineColor);
				break;
				case "G": base.base = "C";	
				base.label.setText("(" + base.base + ")");
				base.label.setTextFill(cytosineColor);
				break;
				case "n": base.base = "n";
				base.label.setText("(" + base.base + ")");
				base.label.setTextFill(BLACK);
				break;
				case "N": base.base = "N";
				base.label.setText("(" + base.base + ")");
				base.label.setTextFill(BLACK);
				break;
				default: break;
				}
				// base.index counts in forward orientation; in reverse it is mirrored, e.g. with
				// 500 bases index 10 moves to callbox 489.
				if (isReverse) {
					base.label.setTranslateX(gfx.getCallboxBounds(
							fullSeqStringLength - base.index - 1).getX());
				} else {
					base.label.setTranslateX(gfx.getCallboxBounds(base.index).getX());
				}
				// Keeps the label in the same row above the trace after being repositioned.
				base.label.setTranslateY(32);
			}

		});
		
	}

	/**
	 * Repaints the chromatogram.
	 * @param e
	 */
	private void repaintChromatogram(ActionEvent e) {
		paintChromatogram(gfx, horizontalScale, iv);
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onBaseOptionChanged(ActionEvent e) {
		// While checkBox12 is selected the image is not repainted on option changes; repainting
		// waits for a later trigger.
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * Deselect checkbox 9.
	 * If checkbox12 is not/no longer selected,
	 * update chromat (since the option was selected, there is a 
	 * difference now between the GFX's state and the image.
	 * @param e
	 */
	private void onCheckBox9Exclusive(ActionEvent e) {
		// Selecting this option clears checkBox9 so the two stay mutually exclusive.
		checkBox9.setSelected(false);
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * Deselect checkbox 10.
	 * If checkbox12 is not/no longer selected,
	 * update chromat (since the option was selected, there is a 
	 * difference now between the GFX's state and the image.
	 * @param e
	 */
	private void onCheckBox10Exclusive(ActionEvent e) {
		// Selecting this option clears checkBox10 so the two stay mutually exclusive.
		checkBox10.setSelected(false);
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onDyeTraceChanged(ActionEvent e) {
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onConfidenceChanged(ActionEvent e) {
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onTrimChanged(ActionEvent e) {
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onSmoothChanged(ActionEvent e) {
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onGridChanged(ActionEvent e) {
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onLabelChanged(ActionEvent e) {
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onScaleChanged(ActionEvent e) {
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkbox12 is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onMarkerChanged(ActionEvent e) {
		if (!checkBox12.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * Resets label used in analyze trace
	 * @param e
	 */
	private void resetAnalyzeTraceLabel(MouseEvent e) {
		analyzeTrace.setText("Analyze Trace");
		analyzeTrace.setStyle("-fx-text-fill:black");
	}

	/**
	 * If no chromatogram has been loaded,
	 * show a warning label in analyze trace
	 * @param e
	 */
	private void showAnalyzeTraceLoadWarning(MouseEvent e) {
		// Only warns when nothing is loaded; resetAnalyzeTraceLabel puts the normal text back.
		if (!chromIsLoaded) {
			analyzeTrace.setText("Load File");
			analyzeTrace.setStyle("-fx-text-fill:red");
		}
	}

	/**
	 * Resets label used in find previous
	 * @param e
	 */
	private void resetFindPreviousLabel(MouseEvent e) {
		findSequencePrevious.setText("Find Previous");
		findSequencePrevious.setStyle("-fx-text-fill:black");
	}

	/**
	 * Resets label used in find Next
	 * @param e
	 */
	private void resetFindNextLabel(MouseEvent e) {
		findSequenceExecute.setText("Find Next");
		findSequenceExecute.setStyle("-fx-text-fill:black");
	}

	/**
	 * If no chromatogram has been loaded,
	 * show warning label in place of find previous
	 * label.
	 * @param e
	 */
	private void showFindPreviousLoadWarning(MouseEvent e) {
		if (!chromIsLoaded) {
			findSequencePrevious.setText("Load File");
			findSequencePrevious.setStyle("-fx-text-fill:red");
		}
	}

	/**
	 * If no chromatogram has been loaded,
	 * show warning label in place of find Next label.
	 * @param e
	 */
	private void showFindNextLoadWarning(MouseEvent e) {
		if (!chromIsLoaded) {
			findSequenceExecute.setText("Load File");
			findSequenceExecute.setStyle("-fx-text-fill:red");
		}
	}

	private static void printHello(MouseDragEvent e) {
		System.out.println("hello");
	}

	/**
	 * Clears the drag selection and removes the drag rectangle.
	 * @param e
	 */
	private void onChromatogramDragCleared(MouseEvent e) {
		System.out.println("hi");
		collectionDrag.clear();		
		anchorForChrom.getChildren().remove(dragRect);
	}

	/**
	 * Updates the drag data fields and draws the drag selection
	 * once the drag is wider than five scaled units.
	 */
	private void onChromatogramDragged(MouseEvent e) {
		// Movements up to five scaled units are not treated as a drag: at scale 2, the pointer
		// must move more than 10 pixels from the press.
		if (Math.abs(e.getX() - mainChromatogramMousePressed) > (horizontalScale * 5)) {

			String updatedStringMouseDragMainChromatogram = 
					updatedStringMainChromatogramMouseDrag(
							mainChromatogramMousePressed, e.getX());

			dragDataSeqString.setText(updatedStringMouseDragMainChromatogram);

			int baseNumberStart = getBaseNumberFromX(mainChromatogramMousePressed);
			String updatedBaseRangeEndString = updatedBaseRangeEnd(e.getX());
			// The range is always written low to high, so a leftward drag puts the current end
			// first.
			if (e.getX() > mainChromatogramMousePressed) {
				dragDataBaseRange.setText("Range: " 
						+ String.valueOf(fullSeqString.charAt(baseNumberStart - 1)) 
						+ String.valueOf(baseNumberStart) 
						+ " - " + updatedBaseRangeEndString);
			} else {
				dragDataBaseRange.setText("Range: " 
						+ updatedBaseRangeEndString 
						+ " - " + String.valueOf(fullSeqString.charAt(baseNumberStart - 1)) 
						+ String.valueOf(baseNumberStart));
			}

			int avgQual = updatedAverageQuality(mainChromatogramMousePressed, e.getX());
			dragDataQuality.setText("AvgQual: " + String.valueOf(avgQual));

			drawSelectionRect("Drag", 
					getBaseNumberFromX(mainChromatogramMousePressed), 
					getBaseNumberFromX(e.getX()), e.getX());
		}
	}

	/**
	 * If the start and end dragged positions are not drags,
	 * but only clicks, then perform a click action.
	 * @param e
	 */
	private void onChromatogramReleased(MouseEvent e) {
		mainChromatogramMouseReleased = e.getX();

		// A release within 10 pixels of the press counts as a click: it selects that base and
		// marks it with a single rectangle.
		if (Math.abs(mainChromatogramMouseReleased 
				- mainChromatogramMousePressed) <= 10) {

			drawSelectionRect("Press", 
					getBaseNumberFromX(mainChromatogramMousePressed), 0, 0);

			int x = (int) e.getX();
			int baseNumberRelease = getBaseNumberFromX(x);	
			selectedBase = baseNumberRelease;
			// The image width is passed along with the x position and base number.
			setClickData(x, baseNumberRelease, (int) iv.getImage().getWidth());
		}
	}

	/**
	 * 1. If the previous mouse pressed and released amounts
	 * were too close together, delete all the rectangles
	 * involved in the previous drag.
	 * 2. Show the pressed base in the drag data fields.
	 * @param e
	 */
	private void onChromatogramPressed(MouseEvent e) {
		// Compares the previous press with the previous release: if that gesture was a click
		// (within 5 pixels), any drag rectangles left over are removed before the new press is
		// stored.
		if (Math.abs(mainChromatogramMousePressed - mainChromatogramMouseReleased) <= 5) {
			anchorForChrom.getChildren().removeAll(collectionDrag);		
			collectionDrag.clear();
		}

		// Must be stored before the drag and release handlers read it.
		mainChromatogramMousePressed = e.getX();
		int baseNumber = getBaseNumberFromX(mainChromatogramMousePressed);

		// Pressing resets the drag data fields
		dragDataBaseRange.setText("Range: " 
				+ String.valueOf(fullSeqString.charAt(baseNumber - 1)) 
				+ String.valueOf(baseNumber)); 
		dragDataSeqString.setText("");
		dragDataQuality.setText("AvgQual: ");		
	}

	private void onChromatogramClicked(MouseEvent e) {
		int x = (int) e.getX();
		int baseNumber = getBaseNumberFromX(x);

		setClickData(x, baseNumber, (int) iv.getImage().getWidth());

	}

	private static void openMultiTranslator(ActionEvent e) {
		new MultiTranslator();
	}

	private static void openBlastp(ActionEvent e) {
		new ComparativeBLAST(EnumSearchType.BLASTP);
	}

	private static void openBlastx(ActionEvent e) {
		new ComparativeBLAST(EnumSearchType.BLASTX);
	}

	private static void openBlastn(ActionEvent e) {
		new ComparativeBLAST(EnumSearchType.BLASTN);
	}

	private void showInformationPopup(ActionEvent e) {
		Stage popup = new Stage();
		VBox root = new VBox();
		Label lb = new Label("information");
		root.getChildren().addAll(lb);
		@SuppressWarnings("unused")
		Scene scene1 = new Scene(root, 200, 200);
		popup.setTitle("Information");
		// The first scene above is built but never shown; this generated scene is the one
		// displayed.
		Scene scene = AviAbout.generateAbout(EnumAboutType.INFORMATION);
		popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
		popup.setScene(scene);
		popup.initModality(Modality.APPLICATION_MODAL);
		popup.resizableProperty().setValue(Boolean.FALSE);
		popup.setAlwaysOnTop(Boolean.TRUE);
		popup.show();
		popup.opacityProperty().set(.95f);
		// Whatever AviAbout plays is started when the popup opens and paused when it is closed.
		AviAbout.play();
		popup.setOnCloseRequest((ev) -> {
			closeAboutPopup(ev);
		});
	}

	private static void closeAboutPopup(WindowEvent ev) {
		AviAbout.pause();
	}

	private void showLibrariesPopup(ActionEvent e) {
		Stage popup = new Stage();
		popup.setTitle("Libraries");
		Scene scene = AviAbout.generateAbout(EnumAboutType.LIBRARIES);
		popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
		popup.setScene(scene);
		popup.initModality(Modality.APPLICATION_MODAL);
		popup.resizableProperty().setValue(Boolean.FALSE);
		popup.setAlwaysOnTop(Boolean.TRUE);
		popup.show();
		popup.opacityProperty().set(.95f);
	}

	private void onExitRequested(ActionEvent e) {
		createExitPopup();
	}

	/**
	 * Checks if a chromatogram has been loaded,
	 * and then saves a file that contains the 
	 * buffered image.
	 * @param e
	 */
	private void onSaveImageClicked(ActionEvent e) {
		if (!chromIsLoaded) {
			loadChromatPopup();
		} else {
			try {	
				FileChooser fileChooserSave = new FileChooser();
				FileChooser.ExtensionFilter extFilterSave = new FileChooser.ExtensionFilter("PNG Image (*.png)", "*.png");
				fileChooserSave.getExtensionFilters().add(extFilterSave);
				// A cancelled dialog returns null; ImageIO.write then throws
				// IllegalArgumentException, which is caught, so nothing is written.
				File fileSave = fileChooserSave.showSaveDialog(window);
				ImageIO.write(bi, "png", fileSave);
			} catch (FileNotFoundException e1) {
			} catch (IOException | IllegalArgumentException e1) {
			}
		}
	}

	/**
	 * Checks if a chromatogram has been loaded,
	 * and then saves a file that contains the
	 * textArea string.
	 */
	private void onSaveSequenceClicked(ActionEvent e) {
		if (!chromIsLoaded) {
			loadChromatPopup();
		} else {
			PrintWriter out = null;
			try {	
				String saveSeq = croppedSequenceArea.getText();
				FileChooser fileChooserSave = new FileChooser();
				FileChooser.ExtensionFilter extFilterSave = new FileChooser.ExtensionFilter("FASTA Nucleic Acid files (*.fna)", "*.fna");
				fileChooserSave.getExtensionFilters().add(extFilterSave);
				// A cancelled dialog returns null and new PrintWriter(null) throws
				// NullPointerException, which is caught; finally still closes the writer if one
				// was opened.
				File fileSave = fileChooserSave.showSaveDialog(window);
				out = new PrintWriter(fileSave);
				// FASTA format: a ">" header line holding the opened file's name, then the
				// sequence.
				out.println(">" + file.getName());
				out.println(saveSeq);
			} catch (FileNotFoundException | NullPointerException e1) {
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}

	private void onOpenFileClicked(ActionEvent e) {
		boolean boolOfFile = true;

		// Only .ab1 and .scf chromatogram files are offered.
		extf = new FileChooser.ExtensionFilter("ABI Chromatograms", "*.ab1", "*.scf");
		fileChooser.getExtensionFilters().add(extf);
		try {
			file = fileChooser.showOpenDialog(window);
			if (file != null) {
				try {			
					// If reading the file fails, the exception is swallowed and the steps below
					// run with whatever chrom holds.
					createMainData(file);
				} catch (IOException | UnsupportedChromatogramFormatException | IllegalSymbolException e1) {
				}
				gfx = new ChromatogramGraphic(chrom);
				paintChromatogram(gfx, horizontalScale, iv);
				window.setTitle("c2P - " + file.getName());
				System.out.println(file.getName());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			boolOfFile = false;
		}
		try {
			if (file != null) {
				// Runs only when a file was chosen; an out-of-range index during this step is
				// caught and logged.
				createRegionData();
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			System.out.println("ArrayIndexOutOfBoundsException caught, RIA");
		}

		if (boolOfFile) {
			System.out.println("File loading complete, data loading complete");
		}
	}

	/**
	 * Check if tab1 is selected, if the chrom. is loaded,
	 * and a base is selected. Then based on the key typed, do nada
	 * or do something.
	 * 1. If it's a backspace or delete, remove the base.
	 * 2. If it's an AGTNC and it is different from the immutable seq,
	 * then set the base color (with a label) to distinguish it.
	 * @param e
	 */
	private void onKeyTyped(KeyEvent e) {
		// Edits need the first tab to be showing, a loaded file and a selected base.
		if (tab1.isSelected() && chromIsLoaded && selectedBase != -1) {
			String event = e.getText();
			if (event.equalsIgnoreCase("A") || event.equalsIgnoreCase("T")
					|| event.equalsIgnoreCase("G") || event.equalsIgnoreCase("C")
					|| event.equalsIgnoreCase("N")) {
				// With Shift held the letter is stored uppercase; otherwise it is stored as typed.
				if (e.isShiftDown()) {
					event = event.toUpperCase();
				}
				// The comparison is case-sensitive and against the unedited sequence, so typing
				// the same letter and case as the original base draws nothing.
				if (event.charAt(0) != immutableSeq.charAt(selectedBase - 1)) {	
					switch(event) {
					case ("a") :
					case ("A") : drawEditedBase(event, selectedBase, adenineColor);
					break;
					case ("t") :
					case ("T") : drawEditedBase(event, selectedBase, thymineColor);
					break;
					case ("c") :
					case ("C") : drawEditedBase(event, selectedBase, cytosineColor);
					break;
					case ("g") : 
					case ("G") : drawEditedBase(event, selectedBase, guanineColor);
					break;
					case ("n") : 
					case ("N") : drawEditedBase(event, selectedBase, BLACK);
					break;
					default: break;
					}
				}
			} else if (e.getCode().equals(KeyCode.BACK_SPACE) || e.getCode().equals(KeyCode.DELETE)) {
				removeEditedBase(selectedBase);
			}
		}
	}
}
