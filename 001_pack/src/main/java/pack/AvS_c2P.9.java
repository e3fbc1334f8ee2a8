package pack;
import java.io.File;
import java.io.IOException;

import javafx.application.Application;
import javafx.event.ActionEvent;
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
import javafx.scene.image.ImageView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import org.biojava.bio.chromatogram.Chromatogram;
import org.biojava.bio.chromatogram.UnsupportedChromatogramFormatException;
import org.biojava.bio.chromatogram.graphic.ChromatogramGraphic;
import org.biojava.bio.symbol.IllegalSymbolException;
import org.fxmisc.richtext.StyledTextArea;

public class AvS_c2P extends Application {

	private File file;
	private int[] confidence;
	private String fullSeqString;
	private int fullSeqStringLength;
	private Chromatogram chrom;
	private ChromatogramGraphic gfx;
	private float horizontalScale = 2;
	private double[] errorProbabilities;
	private Stage window;
	private Tab tab1;
	private boolean viewFullSequenceBoolean = false;
	private boolean viewChromatogramBoolean = false;
	private ScrollPane scrollPane;
	private ImageView iv;
	private Button setCropBeginButtonChromatogram, setCropEndButtonChromatogram;
	private TextField cropBeginFieldChromatogram, cropEndFieldChromatogram, cropContainsUncalledChromatogram;
	private int currentSelectionIndex = -1, cropBeginIndex = -1, cropEndIndex = -1;
	private boolean chromIsLoaded = false;
	private Button analyzeTrace, runCropAlgorithm;
	private TextField suggestedCropBegin, suggestedCropEnd, indicateShiftCropBegin, indicateShiftCropEnd;
	private StyledTextArea<AvianPS, AvianTS> croppedSequenceArea;
	private ComboBox<String> probComb, proteinCode;
	private Button executeTranslate;
	private StyledTextArea<AvianPS, AvianTS> rfOneResults, rfTwoResults, rfThreeResults;
	private String fullFrame1, fullFrame2, fullFrame3;
	private String[] refArr1, refArr2, refArr3;

	/**
	 * Closing the about window pauses AviAbout.
	 */
	private static void onAboutClose(WindowEvent ev) {
		AviAbout.pause();
	}

	@SuppressWarnings("unused")
	private void onAnalyzeTraceAction(ActionEvent e) {
		analyzeTrace();
	}

	@SuppressWarnings("unused")
	private void onDecrementFindAction(ActionEvent e) {
		decrementFind();
	}

	@SuppressWarnings("unused")
	private void onIncrementFindAction(ActionEvent e) {
		incrementFind();
	}

	private static void hideExitPopup(Stage popup, ActionEvent ev) {
		popup.hide();
	}

	private static void exitApplication(ActionEvent ev) {
		System.exit(0);
	}

	private static void hideLoadPopup(Stage popup, ActionEvent ev) { // hides popup
		popup.hide();
	}

	@SuppressWarnings("unused")
	private void onFileDropped(DragEvent event) {
		if (tab1.isSelected()) {
			Dragboard db = event.getDragboard();
			boolean success = false;
			if (db.hasFiles()) {
				success = true;
				// Only the first dropped file is used; any others in the same drop are ignored.
				file = db.getFiles().get(0);
				try {
					// If loading fails, the exception is swallowed and the code below still runs
					// with whatever chrom holds from before.
					createMainData(file);
				} catch (IOException | UnsupportedChromatogramFormatException | IllegalSymbolException e) {
				}
				gfx = new ChromatogramGraphic(chrom);
				paintChromatogram(gfx, horizontalScale, iv);
				window.setTitle("c2P - " + file.getName());
				System.out.println(file.getName());
				try {
					// Region data is built only for a non-null file; an out-of-range index while
					// building it is caught and logged so the drop still completes.
					if (file != null) {
						createRegionData();
					}
				} catch (ArrayIndexOutOfBoundsException ex) {
					System.out.println("ArrayIndexOutOfBoundsException caught, RIA");
				}
			}
			// success is true whenever the dragboard held files, even if loading the chromatogram
			// failed.
			event.setDropCompleted(success);
			event.consume();
		}
	}

	@SuppressWarnings("unused")
	private void onDragOver(DragEvent event) {
		// Drags are accepted only while the first tab is selected; other tabs ignore them.
		if (tab1.isSelected()) {
			Dragboard db = event.getDragboard();
			if (db.hasFiles()) {
				event.acceptTransferModes(TransferMode.COPY);
			} else {
				event.consume();
			}
		}
	}

	@SuppressWarnings("unused")
	private void onChromatogramButton(ActionEvent e) {
		// With nothing loaded, the button asks the user to load a file instead of opening a
		// window.
		if (chromIsLoaded == false) {
			loadChromatPopup();
		} else if (viewChromatogramBoolean == false) {
			Stage s = new Stage();
			s.setTitle("Chromatogram");
			s.setResizable(false);
			VBox v = new VBox();
			ScrollPane sp = new ScrollPane();
			sp.setPrefHeight(scrollPane.getHeight());
			ImageView imgv = new ImageView();
			sp.setContent(imgv);
			v.getChildren().add(sp);
			// Window height follows the main scroll pane, less 10 pixels, so the copy matches the
			// main view.
			Scene sc = new Scene(v, 1300, (scrollPane.getHeight() - 10));
			s.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
			s.setScene(sc);
			s.show();
			// Painting happens after show() so the new image view is already part of a displayed
			// scene.
			paintChromatogram(gfx, horizontalScale, imgv);
			viewChromatogramBoolean = true;

			s.setOnCloseRequest(ev -> viewChromatogramBoolean = false);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	private void onFullSequenceButton(ActionEvent e) {
		if (chromIsLoaded == false) {
			loadChromatPopup();
		} else {
			// Only one full-sequence window may be open; the flag is reset when that window
			// closes.
			if (viewFullSequenceBoolean == false) {
				Stage s = new Stage();
				s.setTitle("Full Sequence");
				StyledTextArea sta = new StyledTextArea(AvianPS.EMPTY, (paragraph, style) -> paragraph.setStyle(style.toCss()), AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK), (text, style) -> text.setStyle(style.toCss()));
				sta.appendText(fullSeqString);
				AvianTS txs = AvianTS.EMPTY.updateFontSize(13).updateBold(false).updateTextColor(Color.BLACK);
				AvianTS txsN = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.RED).updateBold(true);
				// The whole text gets the base style first; each uncalled base 'N' is then
				// restyled bold red one character at a time.
				sta.setStyle(0, fullSeqStringLength, txs);
				for (int i = 0; i < fullSeqStringLength; i++) {
					if (fullSeqString.charAt(i) == 'N') {
						sta.setStyle(i, i + 1, txsN);
					}
				}
				sta.setEditable(false);
				sta.setWrapText(true);
				VBox v = new VBox();
				v.getChildren().add(sta);
				Scene sc = new Scene(v, 500, 500);
				s.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
				s.setScene(sc);
				s.show();
				viewFullSequenceBoolean = true;
				s.setOnCloseRequest(ev -> viewFullSequenceBoolean = false);

				// The preferred height is set once after show() and then kept in step with the
				// container through the listeners below.
				sta.setPrefHeight(v.getHeight());
				v.heightProperty().addListener(ev -> sta.setPrefHeight(v.getHeight()));
				v.widthProperty().addListener(ev -> sta.setPrefWidth(v.getWidth()));
			}
		}
	}

	@SuppressWarnings("unused")
	private void onTranslateMouseExit(MouseEvent e) {
		executeTranslate.setStyle("-fx-text-fill: black");
		executeTranslate.setText("Translate Cropped Sequence");
	}

	@SuppressWarnings("unused")
	private void onTranslateMouseEnter(MouseEvent e) {
		if (chromIsLoaded == false) {
			executeTranslate.setStyle("-fx-text-fill: red");
			executeTranslate.setText("Please Load a File");
		} else if (proteinCode.getValue() == null) {
			executeTranslate.setStyle("-fx-text-fill: red");
			executeTranslate.setText("Select Genetic Code");
		}
	}

	@SuppressWarnings("unused")
	private void onTranslateAction(ActionEvent e) {
		if (chromIsLoaded) {
			// Translation needs a chosen genetic code and cropped text; otherwise a modal error
			// popup names what is missing.
			if (proteinCode.getValue() != null && croppedSequenceArea.getText() != null) {
				String croppedSequence = croppedSequenceArea.getText();
				String code = proteinCode.getValue();
				// len is one less than the text length; each branch below makes the same three
				// calls, so the remainder does not change the result.
				int len = croppedSequenceArea.getText().length() - 1;
				switch (len % 3) {
					case 0 :
						fullFrame1 = AvianTranslator.translate(code, (croppedSequence + ""), 1);
						fullFrame2 = AvianTranslator.translate(code, (croppedSequence + ""), 2);
						fullFrame3 = AvianTranslator.translate(code, (croppedSequence + ""), 3);
						break;

					case 1 :
						fullFrame1 = AvianTranslator.translate(code, (croppedSequence + ""), 1);
						fullFrame2 = AvianTranslator.translate(code, (croppedSequence + ""), 2);
						fullFrame3 = AvianTranslator.translate(code, (croppedSequence + ""), 3);
						break;

					case 2 :
						fullFrame1 = AvianTranslator.translate(code, (croppedSequence + ""), 1);
						fullFrame2 = AvianTranslator.translate(code, (croppedSequence + ""), 2);
						fullFrame3 = AvianTranslator.translate(code, (croppedSequence + ""), 3);
						break;
				}
				AvianProtSeq ps1 = new AvianProtSeq(fullFrame1, croppedSequence, 1, cropBeginIndex);
				AvianProtSeq ps2 = new AvianProtSeq(fullFrame2, croppedSequence, 2, cropBeginIndex);
				AvianProtSeq ps3 = new AvianProtSeq(fullFrame3, croppedSequence, 3, cropBeginIndex);

				// Each reference array must be built before it is read; getReferenceArray is
				// called only after createReferenceArray.
				ps1.createReferenceArray();
				refArr1 = ps1.getReferenceArray();
				ps2.createReferenceArray();
				refArr2 = ps2.getReferenceArray();
				ps3.createReferenceArray();
				refArr3 = ps3.getReferenceArray();

				// setting smart text area with protein sequence
				rfOneResults.clear();
				rfTwoResults.clear();
				rfThreeResults.clear();

				setProteinSequence(rfOneResults, fullFrame1);
				setProteinSequence(rfTwoResults, fullFrame2);
				setProteinSequence(rfThreeResults, fullFrame3);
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
				popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
				popup.setScene(sc);
				popup.initModality(Modality.APPLICATION_MODAL);
				popup.resizableProperty().setValue(Boolean.FALSE);
				popup.setAlwaysOnTop(Boolean.TRUE);
				popup.show();
				popup.opacityProperty().set(0.95F);
			}
		} else {
			loadChromatPopup();
		}
	}

	@SuppressWarnings("unused")
	private void onCropAlgorithmAction(ActionEvent e) {
		if (chromIsLoaded) {
			// res holds the suggested start at index 0, the suggested end at 1 and a message at 2;
			// all three are read below.
			String[] res = AviCropAlgorithm.crop(probComb.getValue(), fullSeqString, confidence, errorProbabilities);
			suggestedCropBegin.setText("Crop algorithm start: " + res[0]);
			suggestedCropEnd.setText("Crop algorithm end: " + res[1]);

			Stage popup = new Stage();
			popup.setTitle("Complete");

			TextArea tacrop = new TextArea();
			tacrop.setEditable(false);
			tacrop.setWrapText(true);
			tacrop.appendText(res[2]);

			// A message containing "poor" marks a low-quality read; only then is the disagree
			// button offered and the text styled red.
			boolean isUnread = res[2].contains("poor");

			VBox vb = new VBox(10);
			HBox hb = new HBox(15);
			Button yes = new Button("Ok");
			yes.setOnAction(ev -> popup.hide());

			Button no = new Button("I Disagree!!");
			no.setOnAction(ev -> {
				popup.hide();
				Stage stage = new Stage();
				Label errRpt = new Label(
						"Please send your chromatogram to feedback@mail.example with any additional information. Your input will be used to improve the program.");
				Button ok = new Button("Ok");
				ok.setOnAction(okEvent -> {
					stage.hide();
				});
				VBox root = new VBox();
				HBox root1 = new HBox();
				HBox root2 = new HBox();
				root1.setAlignment(Pos.CENTER);
				root2.setAlignment(Pos.CENTER);
				root1.getChildren().add(errRpt);
				root2.getChildren().add(ok);
				root.setAlignment(Pos.CENTER);
				root.getChildren().addAll(root1, root2);
				Scene rootSc = new Scene(root, 800, 60);
				stage.setTitle("Error Report");
				stage.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
				stage.setScene(rootSc);
				stage.initModality(Modality.APPLICATION_MODAL);
				stage.setResizable(false);
				stage.setAlwaysOnTop(true);
				stage.show();
				root2.setPrefHeight(30);
				root1.setPrefHeight(30);
			});
			no.setOnMouseEntered(ev -> no.setStyle("-fx-text-fill: red"));
			no.setOnMouseExited(ev -> no.setStyle("-fx-text-fill: black"));
			hb.getChildren().add(yes);
			if (isUnread) {
				tacrop.setStyle("-fx-fill: red");
				hb.getChildren().add(no);
			}
			vb.getChildren().addAll(tacrop, hb);
			vb.setAlignment(Pos.CENTER);
			hb.setAlignment(Pos.CENTER);

			Scene sc = new Scene(vb, 200, 160);
			popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
			popup.setScene(sc);
			popup.initModality(Modality.APPLICATION_MODAL);
			popup.resizableProperty().setValue(Boolean.FALSE);
			popup.setAlwaysOnTop(Boolean.TRUE);
			popup.show();
			popup.opacityProperty().set(0.95F);
			// Width is taken after show() because the stage has no real size until it is
			// displayed.
			tacrop.setPrefWidth(popup.getWidth());
		} else {
			loadChromatPopup();
		}
	}

	@SuppressWarnings("unused")
	private void onRunCropMouseExit(MouseEvent e) {
		runCropAlgorithm.setText("Run Crop Algorithm");
		runCropAlgorithm.setStyle("-fx-text-fill:black");
	}

	@SuppressWarnings("unused")
	private void onRunCropMouseEnter(MouseEvent e) {
		if (chromIsLoaded == false) {
			runCropAlgorithm.setText("No file loaded");
			runCropAlgorithm.setStyle("-fx-text-fill:red");
		}
	}

	@SuppressWarnings("unused")
	private void onCropEndIncrement(ActionEvent e) {
		// Guard keeps cropEndIndex within the last valid character; -1 means no end has been set
		// yet, so the button does nothing until one is.
		if (cropEndIndex != -1 && cropEndIndex < (fullSeqString.length() - 1)) {
			cropEndIndex += 1;
			// Indices are zero-based but shown one-based: index 9 holding 'A' displays as "A10".
			cropEndFieldChromatogram
					.setText("Crop End: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
			indicateShiftCropEnd.setText(
					"Crop End Position: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
			updateCroppedSequence();
		}
	}

	@SuppressWarnings("unused")
	private void onCropEndDecrement(ActionEvent e) {
		// End may not move onto or before the character after the begin index, so at least two
		// bases stay in the crop; with no begin set, it stops at index 1.
		if ((cropBeginIndex == -1 || cropEndIndex > (cropBeginIndex + 1)) && cropEndIndex > 1) {
			cropEndIndex -= 1;
			cropEndFieldChromatogram
					.setText("Crop End: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
			indicateShiftCropEnd.setText(
					"Crop End Position: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
			updateCroppedSequence();
		}
	}

	@SuppressWarnings("unused")
	private void onCropBeginIncrement(ActionEvent e) {
		// Begin must stay at least two below the end, so stepping never makes begin equal or pass
		// end; -1 means no begin has been set yet.
		if (cropBeginIndex != -1 && cropBeginIndex < (cropEndIndex - 1)
				&& cropBeginIndex < fullSeqString.length()) {
			cropBeginIndex += 1;
			cropBeginFieldChromatogram
					.setText("Crop Begin: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) + (cropBeginIndex + 1));
			indicateShiftCropBegin.setText(
					"Crop Begin Position: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) + (cropBeginIndex + 1));
			updateCroppedSequence();
		}
	}

	@SuppressWarnings("unused")
	private void onCropBeginDecrement(ActionEvent e) {
		// Stepping begin down stops at index 1, so begin can never reach index 0 through this
		// button.
		if (cropBeginIndex > 1) {
			cropBeginIndex -= 1;
			cropBeginFieldChromatogram
					.setText("Crop Begin: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) + (cropBeginIndex + 1));
			indicateShiftCropBegin.setText(
					"Crop Begin Position: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) + (cropBeginIndex + 1));
			updateCroppedSequence();
		}
	}

	@SuppressWarnings("unused")
	private void onSetCropEndMouseExit(MouseEvent e) {
		setCropEndButtonChromatogram.setTextFill(Color.BLACK);
		setCropEndButtonChromatogram.setText("Set Crop End");
	}

	@SuppressWarnings("unused")
	private void onSetCropEndMouseEnter(MouseEvent e) {
		if (chromIsLoaded) {
			if (currentSelectionIndex != -1) {
				// The hover warning shows when the selection is at or before the begin index,
				// where setting the end would be refused.
				if (currentSelectionIndex < cropBeginIndex) {
					setCropEndButtonChromatogram.setTextFill(Color.RED);
					setCropEndButtonChromatogram.setText("Crop Begin > Current Selection");
				} else if (currentSelectionIndex == cropBeginIndex) {
					setCropEndButtonChromatogram.setTextFill(Color.RED);
					setCropEndButtonChromatogram.setText("Crop Begin = Current Selection");
				} else {
					setCropEndButtonChromatogram.setTextFill(Color.GREEN);
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void onSetCropBeginMouseExit(MouseEvent e) {
		setCropBeginButtonChromatogram.setTextFill(Color.BLACK);
		setCropBeginButtonChromatogram.setText("Set Crop Begin");
	}

	@SuppressWarnings("unused")
	private void onSetCropBeginMouseEnter(MouseEvent e) {
		if (chromIsLoaded == true) {
			if (currentSelectionIndex != -1) {
				// Setting begin is marked invalid when the selection is at or after the end index.
				if (currentSelectionIndex > cropEndIndex) {
					setCropBeginButtonChromatogram.setTextFill(Color.RED);
					setCropBeginButtonChromatogram.setText("Crop End < Current Selection");
				} else if (currentSelectionIndex == cropEndIndex) {
					setCropBeginButtonChromatogram.setTextFill(Color.RED);
					setCropBeginButtonChromatogram.setText("Crop End = Current Selection");
				} else {
					setCropBeginButtonChromatogram.setTextFill(Color.GREEN);
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void onSetCropEndAction(ActionEvent e) {
		if (chromIsLoaded == false) {
			loadChromatPopup();
		} else {
			// Only a selection strictly after the begin index becomes the end. With no begin set
			// (-1), any selection of 0 or more passes.
			if (currentSelectionIndex > cropBeginIndex) {
				cropEndIndex = currentSelectionIndex;
				cropEndFieldChromatogram
						.setText("Crop End: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
				indicateShiftCropEnd.setText(
						"Crop End Position: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
				if (cropBeginIndex != -1) {
					// substring excludes cropEndIndex, so the base under the end marker itself is
					// not checked for N here.
					if (fullSeqString.substring(cropBeginIndex, cropEndIndex).contains("N")) {
						cropContainsUncalledChromatogram.setStyle("-fx-text-fill: red");
						cropContainsUncalledChromatogram.setText("Contains Ns: Yes");
					} else {
						cropContainsUncalledChromatogram.setStyle("-fx-text-fill: green");
						cropContainsUncalledChromatogram.setText("Contains Ns: No");
					}
				} else if (cropBeginIndex == -1) {
					// With no begin set, the N check runs from the start of the read up to, but
					// not including, the end index.
					if (fullSeqString.substring(0, cropEndIndex).contains("N")) {
						cropContainsUncalledChromatogram.setStyle("-fx-text-fill: red");
						cropContainsUncalledChromatogram.setText("Contains Ns: Yes");
					} else {
						cropContainsUncalledChromatogram.setStyle("-fx-text-fill: green");
						cropContainsUncalledChromatogram.setText("Contains Ns: No");
					}
				}
				updateCroppedSequence();
			}
		}
	}

}
