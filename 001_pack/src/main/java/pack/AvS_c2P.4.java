package pack;
import java.util.ArrayList;

import javafx.application.Application;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Modality;
import javafx.stage.Stage;
import org.biojava.bio.chromatogram.graphic.ChromatogramGraphic;
import org.fxmisc.richtext.StyledTextArea;

public class AvS_c2P extends Application {
	private String fullSeqString;
	private int fullSeqStringLength;
	private ChromatogramGraphic gfx;
	private AnchorPane anchorForChrom;

	// TAB 2 - Sequence Cropping
	private Tab tab2; 
	private VBox tab2VBox;
	private HBox cropAlgorithmBox;
	private HBox shiftCropBox;
	private HBox croppedSequenceDataBox;
	private HBox croppedSequenceSelectionDataBox;

	// TAB 3 - BLASTN node
	private Tab tab3; 
	private BLASTNode BLASTN = new BLASTNode(EnumSearchType.BLASTN, true);

	// TAB 4 - BLASTX node
	private Tab tab4; 
	private BLASTNode BLASTX = new BLASTNode(EnumSearchType.BLASTX, true);

	// TAB 6 - BLASTP node
	private Tab tab6;
	private VBox tab6VBox; 
	private TextArea staBLASTP; // BLASTP sequence input area
	protected static double staBLASTPheight;
	private TextField errBLASTP; 
	private BLASTNode BLASTP = new BLASTNode(EnumSearchType.BLASTP, true);
	private VBox vbBLASTP;

	private ScrollPane scrollPane;

	private boolean chromIsLoaded = false;
	
	private TextField findSequence; 
	private AviCollection<javafx.scene.shape.Rectangle> collectionFind = new AviCollection<>(1);
	private javafx.scene.shape.Rectangle findRect = new javafx.scene.shape.Rectangle();
	private int findSequenceBegin = -1;
	private String query = "";
	private ArrayList<Integer> indices;
	private int counter = 0;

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
	
	
	/**
	 * Steps forward through the matches of the find query and highlights the next one. The first
	 * press, or any press after a search with no hits, rebuilds the match list. In that case
	 * counter is set to -1 so the increment below lands on index 0.
	 */
	public void incrementFind() {
		if (chromIsLoaded) {
			if (!(findSequence.getText().isEmpty())) {
				query = findSequence.getText().toUpperCase();
				if (findSequenceBegin == -1) {
					indices = AvianMethodPile.getAllInstances(query, fullSeqString);
					if (indices.isEmpty()) { 
						findSequenceBegin = -1;
					} else {
						// Setting -1 here makes the shared counter++ below select the first match,
						// index 0.
						counter = -1;
					}
				} 
				// An index past either end of the list is caught here, not checked beforehand. The
				// same catch also absorbs the case where indices is still null because no list has
				// been built yet.
				try {
					counter++; 
					findSequenceBegin = indices.get(counter);
				} catch (Exception exce) {
					// The step is undone only when the query really occurs. This keeps counter on
					// the last valid match, so pressing again shows the same popup instead of
					// drifting further out of range.
					if (fullSeqString.contains(query)) {
						counter--;
						Stage popup = new Stage();
						popup.setTitle("Not Found");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> _lambda$incrementFind$79(popup, ev));
						Label sure = new Label("No further instances!"); 
						hb.getChildren().addAll(yes);
						vb.getChildren().addAll(sure,hb);
						vb.setAlignment(Pos.CENTER);
						hb.setAlignment(Pos.CENTER);
						Scene sc = new Scene(vb,200,60);
						popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png"))); 
						popup.setScene(sc);
						popup.initModality(Modality.APPLICATION_MODAL); 
						popup.resizableProperty().setValue(Boolean.FALSE);
						popup.setAlwaysOnTop(Boolean.TRUE);
						popup.show();
						popup.opacityProperty().set(0.95f);
					}
				}
				// The query's characters are checked only after the search has failed. They decide
				// which message explains why nothing was found.
				boolean hasNonBase = AvianMethodPile.hasNonBase(query);
				if (fullSeqString.contains(query)) {
					// The highlight spans from the callbox of the first matched base to the
					// callbox just past the match. For a match of 3 bases at position 10, the
					// width is x(13) minus x(10). Its height is the scroll pane height less 15.
					// This relies on gfx having a callbox at findSequenceBegin plus the query
					// length.
					findRect = new javafx.scene.shape.Rectangle(gfx.getCallboxBounds(findSequenceBegin).getX(),0,gfx.getCallboxBounds(findSequenceBegin+query.length()).getX() - gfx.getCallboxBounds(findSequenceBegin).getX(),(int)(scrollPane.getHeight())-15);  
					findRect.setFill(Color.rgb(0,200,0,0.35));
					// The old highlight is removed before collectionFind is cleared. Clearing
					// first would lose the references and leave stale rectangles on the
					// chromatogram.
					anchorForChrom.getChildren().removeAll(collectionFind);
					collectionFind.clear();
					collectionFind.add(findRect);
					anchorForChrom.getChildren().addAll(collectionFind);
					// The scroll target depends on where the match sits relative to the last
					// base's x position. In the first half of the trace, it aims at the match
					// start. Between half (less 10) and three quarters, it aims at the match
					// middle. Otherwise it aims at the match end.
					double numerator;
					if (findRect.getX() < gfx.getCallboxBounds(fullSeqStringLength-1).getX()/2) {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX();
					} else if (findRect.getX() < gfx.getCallboxBounds(fullSeqStringLength-1).getX()*0.75 && findRect.getX() > gfx.getCallboxBounds(fullSeqStringLength-1).getX()/2-10) {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX()+findRect.getWidth()/2;
					} else {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX()+findRect.getWidth();
					}
					// Hvalue is the target x divided by the total trace width, taken as the last
					// callbox's x plus its width. For example, a target at x = 500 on a 2000-wide
					// trace gives an Hvalue of 0.25.
					scrollPane.setHvalue((numerator)/(gfx.getCallboxBounds(fullSeqStringLength-1).getX()+gfx.getCallboxBounds(fullSeqStringLength-1).getWidth()));
				} else {
					// A non-base character explains a miss better than a plain "not found", so it
					// is reported first.
					if (hasNonBase) {
						Stage popup = new Stage();
						popup.setTitle("Warning!");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> _lambda$incrementFind$80(popup, ev));
						Label sure = new Label("Query has non-base characters!"); 
						sure.setStyle("-fx-text-fill:red");
						hb.getChildren().addAll(yes);
						vb.getChildren().addAll(sure,hb);
						vb.setAlignment(Pos.CENTER);
						hb.setAlignment(Pos.CENTER);
						Scene sc = new Scene(vb,250,60);
						popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
						popup.setScene(sc);
						popup.initModality(Modality.APPLICATION_MODAL);
						popup.resizableProperty().setValue(Boolean.FALSE);
						popup.setAlwaysOnTop(Boolean.TRUE);
						popup.show();
						popup.opacityProperty().set(0.95f);
					} else {
						Stage popup = new Stage();
						popup.setTitle("Not Found");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> _lambda$incrementFind$81(popup, ev));
						Label sure = new Label("Sequence not found!"); 
						hb.getChildren().addAll(yes);
						vb.getChildren().addAll(sure,hb);
						vb.setAlignment(Pos.CENTER);
						hb.setAlignment(Pos.CENTER);
						Scene sc = new Scene(vb,220,60);
						popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png"))); 
						popup.setScene(sc);
						popup.initModality(Modality.APPLICATION_MODAL); 
						popup.resizableProperty().setValue(Boolean.FALSE);
						popup.setAlwaysOnTop(Boolean.TRUE);
						popup.show();
						popup.opacityProperty().set(0.95f);
					}
				}
			} else {
				// An empty query opens a prompt and leaves the match state unchanged.
				noQueryPopup();
			}
		} else {
			// Searching needs fullSeqString and gfx, which are set only once a chromatogram has
			// been loaded.
			loadChromatPopup();
		}
	} // Scrolls to next instance of find sequence.
	/**
	 * Mirror of incrementFind. On the first press, counter is set to 1 so the decrement below
	 * lands on index 0, meaning the search starts at the first match, not the last.
	 */
	public void decrementFind() {
		if (chromIsLoaded) {
			if (!(findSequence.getText().isEmpty())) {
				query = findSequence.getText().toUpperCase();
				if (findSequenceBegin == -1) {
					indices = AvianMethodPile.getAllInstances(query, fullSeqString);
					if (indices.isEmpty()) { 
						findSequenceBegin = -1;
					} else {
						// With 1 here, counter-- selects index 0 on the first backward press.
						counter = 1;
					}
				} 
				try {
					counter--; 
					// Stepping below 0 throws, and the catch restores counter to 0.
					findSequenceBegin = indices.get(counter);
				} catch (Exception exce) {
					if (fullSeqString.contains(query)) {
						// The undone step keeps counter on the first match, so repeated presses
						// keep showing "No further instances!".
						counter++;
						Stage popup = new Stage();
						popup.setTitle("Not Found");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> _lambda$decrementFind$82(popup, ev));
						Label sure = new Label("No further instances!"); 
						hb.getChildren().addAll(yes);
						vb.getChildren().addAll(sure,hb);
						vb.setAlignment(Pos.CENTER);
						hb.setAlignment(Pos.CENTER);
						Scene sc = new Scene(vb,200,60);
						popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
						popup.setScene(sc);
						popup.initModality(Modality.APPLICATION_MODAL);
						popup.resizableProperty().setValue(Boolean.FALSE);
						popup.setAlwaysOnTop(Boolean.TRUE);
						popup.show();
						popup.opacityProperty().set(0.95f);
					}
				}
				boolean hasNonBase = AvianMethodPile.hasNonBase(query);
				if (fullSeqString.contains(query)) {
					findRect = new javafx.scene.shape.Rectangle(gfx.getCallboxBounds(findSequenceBegin).getX(),0,gfx.getCallboxBounds(findSequenceBegin+query.length()).getX() - gfx.getCallboxBounds(findSequenceBegin).getX(),(int)(scrollPane.getHeight())-15);  
					findRect.setFill(Color.rgb(0,200,0,0.35));
					anchorForChrom.getChildren().removeAll(collectionFind);
					collectionFind.clear();
					collectionFind.add(findRect);
					anchorForChrom.getChildren().addAll(collectionFind);
					double numerator;
					// Same position bands as incrementFind, so both directions scroll the same
					// way.
					if (findRect.getX() < gfx.getCallboxBounds(fullSeqStringLength-1).getX()/2) {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX();
					} else if (findRect.getX() < gfx.getCallboxBounds(fullSeqStringLength-1).getX()*0.75 && findRect.getX() > gfx.getCallboxBounds(fullSeqStringLength-1).getX()/2-10) {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX()+findRect.getWidth()/2;
					} else {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX()+findRect.getWidth();
					}
					scrollPane.setHvalue((numerator)/(gfx.getCallboxBounds(fullSeqStringLength-1).getX()+gfx.getCallboxBounds(fullSeqStringLength-1).getWidth()));
				} else {
					if (hasNonBase) {
						Stage popup = new Stage();
						popup.setTitle("Warning!");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> _lambda$decrementFind$83(popup, ev));
						Label sure = new Label("Query has non-base characters!"); 
						sure.setStyle("-fx-text-fill:red");
						hb.getChildren().addAll(yes);
						vb.getChildren().addAll(sure,hb);
						vb.setAlignment(Pos.CENTER);
						hb.setAlignment(Pos.CENTER);
						Scene sc = new Scene(vb,250,60);
						popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
						popup.setScene(sc);
						popup.initModality(Modality.APPLICATION_MODAL);
						popup.resizableProperty().setValue(Boolean.FALSE);
						popup.setAlwaysOnTop(Boolean.TRUE);
						popup.show();
						popup.opacityProperty().set(0.95f);
					} else {
						Stage popup = new Stage();
						popup.setTitle("Not Found");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> _lambda$decrementFind$84(popup, ev));
						Label sure = new Label("Sequence not found!"); 
						hb.getChildren().addAll(yes);
						vb.getChildren().addAll(sure,hb);
						vb.setAlignment(Pos.CENTER);
						hb.setAlignment(Pos.CENTER);
						Scene sc = new Scene(vb,220,60);
						popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
						popup.setScene(sc);
						popup.initModality(Modality.APPLICATION_MODAL);
						popup.resizableProperty().setValue(Boolean.FALSE);
						popup.setAlwaysOnTop(Boolean.TRUE);
						popup.show();
						popup.opacityProperty().set(0.95f);
					}
				}
			} else {
				noQueryPopup();
			}
		} else {
			loadChromatPopup();
		}
	} // Scrolls to previous instance of find sequence.
	/**
	 * Shared prompt for both find directions. It is application-modal, so the user has to dismiss
	 * it before continuing.
	 */
	public void noQueryPopup() {
		Stage popup = new Stage();
		popup.setTitle("No Query");
		VBox vb = new VBox(10);
		HBox hb = new HBox(15);
		Button yes = new Button("Ok");
		yes.setOnAction(ev -> _lambda$noQueryPopup$85(popup, ev));
		Label sure = new Label("Please enter a search sequence."); 
		hb.getChildren().add(yes);
		vb.getChildren().addAll(sure,hb);
		vb.setAlignment(Pos.CENTER);
		hb.setAlignment(Pos.CENTER);
		Scene sc = new Scene(vb,250,60);
		popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png"))); 
		popup.setScene(sc);
		popup.initModality(Modality.APPLICATION_MODAL); 
		popup.resizableProperty().setValue(Boolean.FALSE);
		popup.setAlwaysOnTop(Boolean.TRUE);
		// Opacity is set after show(), as in every popup in this class.
		popup.show();
		popup.opacityProperty().set(0.95f);	
	} // Popup for when a user attempts to find without entering a search sequence
	
	/**
	 * Builds the cropping tab. The order of the rows placed in tab2VBox sets the on-screen order:
	 * algorithm controls, crop shift arrows, the cropped sequence with its stats, then the
	 * selection with its stats. tab2 must already exist before this is called.
	 */
	public void renderTabTwo() {
		
		tab2VBox = new VBox(); 
		
		probComb = new ComboBox<String>();
		probComb.setPromptText("Max Errors (Default = 5)");
		
		// Users select the maximum error threshold for cropping.
		probComb.getItems().addAll("10", "9", "8", "7", "6", "5", "4", "3", "2", "1");
		
		cropAlgorithmBox = new HBox();
		
		runCropAlgorithm = new Button("Run Crop Algorithm");
		// These fields hold a label prefix as their initial text. They are read-only, so only code
		// can change them.
		suggestedCropBegin = new TextField("Crop algorithm start: ");
		suggestedCropBegin.setEditable(false);
		suggestedCropEnd = new TextField("Crop algorithm end: ");
		suggestedCropEnd.setEditable(false);
		cropAlgorithmBox.getChildren().addAll(probComb,runCropAlgorithm,suggestedCropBegin,suggestedCropEnd);
		/** User runs the crop algorithm to get an initial suggestion. */
		
		shiftCropBox = new HBox();
		decrementCropBegin = new Button("<<<"); 
		indicateShiftCropBegin = new TextField("Crop Begin Position: ");
		indicateShiftCropBegin.setAlignment(Pos.CENTER);
		indicateShiftCropBegin.setEditable(false);
		incrementCropBegin = new Button(">>>"); 
		decrementCropEnd = new Button("<<<"); 
		indicateShiftCropEnd = new TextField("Crop End Position: ");
		indicateShiftCropEnd.setAlignment(Pos.CENTER);
		indicateShiftCropEnd.setEditable(false);
		incrementCropEnd = new Button(">>>"); 
		shiftCropBox.getChildren().addAll(decrementCropBegin, indicateShiftCropBegin, incrementCropBegin, decrementCropEnd, indicateShiftCropEnd, incrementCropEnd);
		
		decrementCropBegin.setStyle("-fx-font-weight: bold");
		incrementCropBegin.setStyle("-fx-font-weight: bold");
		decrementCropEnd.setStyle("-fx-font-weight: bold");
		incrementCropEnd.setStyle("-fx-font-weight: bold");
		/** User will be able to see values for crop begin and crop end, which they will adjust with arrow buttons. */

		// Assign text areas with AVI-specific parameters. Same font, font size, etc.
		croppedSequenceArea = new StyledTextArea<AvianPS, AvianTS>(AvianPS.EMPTY, (paragraph, style) -> paragraph.setStyle(style.toCss()), AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK), (text, style) -> text.setStyle(style.toCss())); 
		croppedSequenceArea.editableProperty().set(false); 
		croppedSequenceArea.setWrapText(true);
		// Only the cropped area gets a selection listener. The selection area below is filled from
		// this one and has no listener of its own.
		croppedSequenceArea.selectedTextProperty().addListener(textHighlightListenerCropped);
		croppedSequenceDataBox = new HBox();
		croppedSequenceRange = new TextField("Range: ");
		croppedSequenceLength = new TextField("Length: ");
		croppedSequenceContainsN = new TextField("Contains Ns: ");
		croppedSequenceErrors = new TextField("Expected Errors: ");
		croppedSequenceDataBox.getChildren().addAll(croppedSequenceRange, croppedSequenceLength, croppedSequenceContainsN, croppedSequenceErrors);
		croppedSequenceRange.setEditable(false); 
		croppedSequenceLength.setEditable(false);
		croppedSequenceContainsN.setEditable(false);
		croppedSequenceErrors.setEditable(false);
		
		croppedSequenceSelectionArea = new StyledTextArea<AvianPS, AvianTS>(AvianPS.EMPTY, (paragraph, style) -> paragraph.setStyle(style.toCss()), AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK), (text, style) -> text.setStyle(style.toCss()));
		// Read-only, so its text changes only through code, never by typing.
		croppedSequenceSelectionArea.editableProperty().set(false); 
		croppedSequenceSelectionArea.setWrapText(true);
		croppedSequenceSelectionDataBox = new HBox();
		croppedSequenceSelectionRange = new TextField("Range: ");
		croppedSequenceSelectionLength = new TextField("Length: ");
		croppedSequenceSelectionContainsN = new TextField("Contains Ns: ");
		croppedSequenceSelectionErrors = new TextField("Expected Errors: ");
		croppedSequenceSelectionDataBox.getChildren().addAll(croppedSequenceSelectionRange, croppedSequenceSelectionLength, croppedSequenceSelectionContainsN, croppedSequenceSelectionErrors);
		croppedSequenceSelectionRange.setEditable(false); 
		croppedSequenceSelectionLength.setEditable(false);
		croppedSequenceSelectionContainsN.setEditable(false);
		croppedSequenceSelectionErrors.setEditable(false);
		
		tab2VBox.getChildren().addAll(cropAlgorithmBox, shiftCropBox, croppedSequenceArea, croppedSequenceDataBox, croppedSequenceSelectionArea, croppedSequenceSelectionDataBox);
		
		tab2.setContent(tab2VBox);
		// places the cropping layout in tab 2 
	}

	/**
	 * Puts the three BLAST nodes into their tabs. BLASTP also gets its own input area, because its
	 * query is amino acids typed by the user, not the loaded nucleotide sequence. tab3, tab4 and
	 * tab6 must already exist.
	 */
	public void renderTabsThreeAndFourAndSix() {
		VBox vbBLASTN = BLASTN.getVBox();
		VBox vbBLASTX = BLASTX.getVBox();
		tab6VBox = new VBox();
		staBLASTP = new TextArea();
		staBLASTP.setPrefHeight(70);
		staBLASTP.setMinHeight(70);
		staBLASTP.setWrapText(true);
		staBLASTP.setPromptText("Paste amino acid sequence...");
		Font staBLASTPfont = new Font("Serif",14);
		staBLASTP.setFont(staBLASTPfont);
		// This is read during building, before any layout pass, so the height stored here can be
		// 0, not the preferred 70.
		staBLASTPheight = staBLASTP.getHeight();
		errBLASTP = new TextField("No sequence loaded.");
		errBLASTP.setEditable(false);
		// Every text change, including each keystroke or paste, passes the whole current text to
		// updateBLASTPseq.
		staBLASTP.textProperty().addListener(e -> {
			updateBLASTPseq(staBLASTP.getText());
		});
		vbBLASTP = BLASTP.getVBox();
		tab6VBox.getChildren().addAll(staBLASTP,errBLASTP,vbBLASTP);
		tab3.setContent(vbBLASTN);
		tab4.setContent(vbBLASTX);
		tab6.setContent(tab6VBox);
	}
	
}
