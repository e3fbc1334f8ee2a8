package pack;
import java.io.IOException;
import java.util.List;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import org.fxmisc.richtext.StyledTextArea;

/**
 * Main JavaFX application; holds crop state, per-base error data, BLAST nodes and protein search
 * state, all touched from the FX thread.
 */
public class AvS_c2P extends Application {

    // Full chromatogram sequence string (no line breaks)
    private String fullSeqString;
    // Per-base error probabilities
    private double[] errorProbabilities;
    // <editor-fold defaultstate="collapsed" desc="BLAST/Init">
    // BLAST nodes
    private BLASTNode BLASTN = new BLASTNode(EnumSearchType.BLASTN, true);
    private BLASTNode BLASTX = new BLASTNode(EnumSearchType.BLASTX, true);// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Cropped Sequence">
    private TextField cropContainsUncalledChromatogram;
    // Signifies whether cropping has happened yet
    private int cropBeginIndex = -1;
    private int cropEndIndex = -1;
    private StyledTextArea<AvianPS, AvianTS> croppedSequenceArea;
    private TextField croppedSequenceRange;
    private TextField croppedSequenceContainsN;
    private TextField croppedSequenceErrors;
    private TextField croppedSequenceLength;
    private StyledTextArea<AvianPS, AvianTS> croppedSequenceSelectionArea;// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Search">
    // Text field for protein query search
    private TextField searchField;
    // Add protein search results button
    private Button addResult;
    // Track whether a search has happened
    private boolean searched;
    // Number of search results found
    private int numRes;
    // ScrollPane for results
    private ScrollPane scrollResults;
    // VBox reference for protein search results
    private VBox allResults;
    // XML query poster
    private AvianXMLQ pxmlq;
    // XML String pattern for query
    private String xml;
    // Search term for protein
    private String searchTerm;
    // List of PDB IDs
    private List<String> pdbIds;
    // Number of results loaded so far
    private int addCount;
    // Whether a protein search has completed
    private boolean proteinSearched = false;// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="CROPPER methods">
    // <editor-fold defaultstate="collapsed" desc="Cropped sequence">
    // Updates the cropped sequence views when crops have been selected
    public void updateCroppedSequence() {
        // Clear area
        croppedSequenceArea.clear();
        // Get substring
        String croppedSeqSubstring = fullSeqString.substring(cropBeginIndex, cropEndIndex + 1);
        // Append to text area
        croppedSequenceArea.appendText(croppedSeqSubstring);
        // Make tempstyles: for Ns and everything else
        AvianTS txs = AvianTS.EMPTY.updateFontSize(13).updateBold(false).updateTextColor(Color.BLACK);
        AvianTS txsN = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.RED).updateBold(true);
        // Set whole thing initially
        croppedSequenceArea.setStyle(0, croppedSeqSubstring.length(), txs);
        // Go through and style the Ns now
        for (int i = 0; i < croppedSeqSubstring.length(); i++) {
            // The loop restyles each 'N' after the whole range got the plain style; reversing the
            // two steps would hide the red marks.
            if (croppedSeqSubstring.charAt(i) == 'N') {
                croppedSequenceArea.setStyle(i, i + 1, txsN);
            }
        }

        // Update cropped sequence selection area in CROPPER
        croppedSequenceSelectionArea.clear();
        // Range is 1-based and inclusive, each end prefixed by its base, e.g. crop indices 4..9
        // over "ACGTAGGCTA" give "A5 - T10".
        String range = String.valueOf(fullSeqString.charAt(cropBeginIndex))
                + String.valueOf(cropBeginIndex + 1) + " - " + String.valueOf(fullSeqString.charAt(cropEndIndex))
                + String.valueOf(cropEndIndex + 1);
        croppedSequenceRange.setText("Range: " + range);
        // Update Length in CROPPER
        croppedSequenceLength.setText(String.valueOf("Length: " + croppedSeqSubstring.length()));

        // Set Ns indicators
        if (croppedSeqSubstring.contains("N")) {
            croppedSequenceContainsN.setStyle("-fx-text-fill: red");
            croppedSequenceContainsN.setText("Contains Ns: Yes");
            cropContainsUncalledChromatogram.setStyle("-fx-text-fill: red");
            cropContainsUncalledChromatogram.setText("Contains Ns: Yes");
        } else {
            croppedSequenceContainsN.setStyle("-fx-text-fill: black");
            croppedSequenceContainsN.setText("Contains Ns: No");
            cropContainsUncalledChromatogram.setStyle("-fx-text-fill: black");
            cropContainsUncalledChromatogram.setText("Contains Ns: No");
        }

        // Update expected numerical value of errors
        double sumErr = 0;

        // Sums the per-base error probabilities over the same inclusive range as the substring, so
        // errorProbabilities must be at least as long as fullSeqString; e.g. 0.01 at each of 6
        // bases gives 0.06 expected errors.
        for (int i = cropBeginIndex; i <= cropEndIndex; i++) {
            sumErr += errorProbabilities[i];
        }
        croppedSequenceErrors.setText("Expected Errors: " + String.valueOf(sumErr));

        // Both BLAST nodes get the cropped substring, so they stay in step with what the cropped
        // view shows.
        BLASTX.defineSeq(croppedSeqSubstring);
        BLASTN.defineSeq(croppedSeqSubstring);
    }// </editor-fold>
// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Protsequence method">
    public void setProteinSequence(StyledTextArea<AvianPS, AvianTS> sta, String prot) {
        AvianTS txs = AvianTS.EMPTY.updateFontSize(13).updateBold(true).updateTextColor(Color.BLACK);
        AvianTS txsUnderline = AvianTS.EMPTY.updateWith(txs).updateUnderline(true);
        AvianTS txsMet = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.LIMEGREEN);
        AvianTS txsMetUnderline = AvianTS.EMPTY.updateWith(txsMet).updateUnderline(true);
        AvianTS txsStop = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.RED);
        AvianTS txsStopUnderline = AvianTS.EMPTY.updateWith(txsStop).updateUnderline(true);
        // Put AA seq in textarea
        sta.appendText(prot);
        // Initial style to all
        sta.setStyle(0, prot.length(), txs);

        // Color every start (M) and stop (*) in the sequence
        int cap = prot.length();
        for (int i = 0; i < cap; i++) {
            if (prot.charAt(i) == 'M') {
                sta.setStyle(i, i + 1, txsMet);
            } else if (prot.charAt(i) == '*') {
                sta.setStyle(i, i + 1, txsStop);
            }
        }
        // Set bounds of rest; default starts at the beginning
        boolean hasStart = false;
        // Underlined region starts at the first 'M', or at index 0 when there is none.
        int begin = 0;
        if (prot.contains("M")) {
            begin = prot.indexOf("M");
            hasStart = true;
        }
        // Default rest stops at the end
        boolean hasStop = false;
        // With no stop, the underline runs to the last residue; for an empty prot end is -1 and
        // the range styled below is empty.
        int end = prot.length() - 1;
        // Check if stop after start
        String subseq = prot.substring(begin);
        if (subseq.contains("*")) {
            // indexOf is relative to subseq, so begin is added back; e.g. "A*MKL*" gives begin 2,
            // end 3 + 2 = 5.
            end = subseq.indexOf("*") + begin;
            hasStop = true;
        }
        // Underline regardless
        sta.setStyle(begin, end + 1, txsUnderline);
        if (hasStart) {
            sta.setStyle(begin, begin + 1, txsMetUnderline);
        }
        if (hasStop) {
            sta.setStyle(end, end + 1, txsStopUnderline);
        }
        // Ms inside the region were overwritten by the plain underline style, so they are
        // recoloured with underline kept.
        for (int i = begin; i <= end; i++) {
            if (prot.charAt(i) == 'M') {
                sta.setStyle(i, i + 1, txsMetUnderline);
            }
        }
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Suite of hide popup methods">
    private static void _lambda$createMainData$130(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$createMainData$128(Stage popup, ActionEvent ev) {
        popup.hide();
    }
// </editor-fold>

    private void _lambda$start$125(WindowEvent e) {
        // consume event
        e.consume();
        // substitute exit method
        createExitPopup();
    }

    // Open Jmol for a retried result
    private void _lambda$retrySeven$121(String pdb, ActionEvent e) {
        createJmol(pdb);
    }

    // For retry errors
    private void _lambda$tabSevenResultError$119(int errIndex, HBox errBox, TextField err, Button retry, ActionEvent e) {
        // The error box swaps to the retry result only if retrySeven returns; on an exception err
        // and retry stay in place.
        try {
            VBox retryBox = retrySeven(errIndex);
            errBox.getChildren().removeAll(err, retry);
            errBox.getChildren().add(retryBox);
        } catch (IOException ex) {
            // Popup indicating that the retry failed
            Stage popup = new Stage();
            popup.setTitle("IOException on Retry");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> _lambda$null$117(popup, ev));

            // substring(0, 4) assumes each PDB id string has at least four characters.
            Label sure = new Label("Result page for ?PDBID? [" + (pdbIds.get(errIndex)).substring(0, 4)
                    + "] failed due to IOException.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, (double) 350, (double) 60);

            popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));

            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.setAlwaysOnTop(Boolean.TRUE);
            popup.show();
            popup.opacityProperty().set(0.95f);
        } catch (NullPointerException npe) {
            // Popup indicating that the result page is null
            Stage popup = new Stage();
            popup.setTitle("ResultPage is null");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> _lambda$null$118(popup, ev));

            Label sure = new Label("Result page for ?PDBID? [" + (pdbIds.get(errIndex)).substring(0, 4)
                    + "] is null. Cannot perform retry.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, (double) 350, (double) 60);

            popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));

            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.setAlwaysOnTop(Boolean.TRUE);
            popup.show();
            popup.opacityProperty().set(0.95f);
        }
    }

    private static void _lambda$null$118(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$null$117(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    // Make new Jmol
    private void _lambda$tabSevenResult$115(String pdb, ActionEvent e) {
        createJmol(pdb);
    }

    private void _lambda$methodsTabSeven$114(ActionEvent e) {
        try {
            // A result is shown only while addCount is below numRes; the popups below tell apart
            // an exhausted list from no search yet.
            if (addCount < (numRes - 0)) {
                // Now show search result
                tabSevenResult(addCount);
            } else if (proteinSearched) {
                // Popup indicating that no results are left
                Stage popup = new Stage();
                popup.setTitle("No Results Left");

                VBox vb = new VBox(10);
                HBox hb = new HBox(15);

                Button yes = new Button("Ok");
                yes.setOnAction(ev -> _lambda$null$109(popup, ev));

                Label sure = new Label("There are no more results.");

                hb.getChildren().addAll(yes);
                vb.getChildren().addAll(sure, hb);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);

                Scene sc = new Scene(vb, (double) 220, (double) 60);

                popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));

                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.setAlwaysOnTop(Boolean.TRUE);
                popup.show();
                popup.opacityProperty().set(0.95f);
            } else {
                // Popup asking the user to search first
                Stage popup = new Stage();
                popup.setTitle("Did Not Search");

                VBox vb = new VBox(10);
                HBox hb = new HBox(15);

                Button yes = new Button("Ok");
                yes.setOnAction(ev -> _lambda$null$110(popup, ev));

                Label sure = new Label("Please perform a search.");

                hb.getChildren().addAll(yes);
                vb.getChildren().addAll(sure, hb);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);

                Scene sc = new Scene(vb, (double) 210, (double) 60);

                popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));

                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.show();
                popup.opacityProperty().set(0.95f);
            }
        } catch (IOException ex) {
            // Popup indicating that the result page failed to load
            Stage popup = new Stage();
            popup.setTitle("IOException");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> _lambda$null$111(popup, ev));

            // addCount has not moved yet here, so it still names the result whose page failed.
            Label sure = new Label("Result page for ?PDBID? [" + (pdbIds.get(addCount)).substring(0, 4)
                    + "] failed due to IOException.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, (double) 420, (double) 60);

            popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));

            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.setAlwaysOnTop(Boolean.TRUE);
            popup.show();
            popup.opacityProperty().set(0.95f);
        } catch (NullPointerException npe) {
            // Popup indicating that the result page is null
            Stage popup = new Stage();
            popup.setTitle("ResultPage is null");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> _lambda$null$112(popup, ev));

            Label sure = new Label("Result page for ?PDBID? [" + (pdbIds.get(addCount)).substring(0, 4)
                    + "] is null. c2P will skip this result.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, (double) 420, (double) 60);

            popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));

            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.setAlwaysOnTop(Boolean.TRUE);
            popup.show();
            popup.opacityProperty().set(0.95f);
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // Popup indicating an index error
            Stage popup = new Stage();
            popup.setTitle("AIOOBException");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> _lambda$null$113(popup, ev));

            Label sure = new Label("ArrayIndexOutOfBoundsException thrown!");
            sure.setStyle("-fx-text-fill:red");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, (double) 420, (double) 60);

            popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));

            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.setAlwaysOnTop(Boolean.TRUE);
            popup.show();
            popup.opacityProperty().set(0.95f);
        }
    }

    // Show an error entry for the failed result and move on to the next one
    private void _lambda$null$113(Stage popup, ActionEvent ev) {
        popup.hide();
        tabSevenResultError();
        addCount++;
    }

    private void _lambda$null$112(Stage popup, ActionEvent ev) {
        popup.hide();
        tabSevenResultError();
        addCount++;
    }

    private void _lambda$null$111(Stage popup, ActionEvent ev) {
        popup.hide();
        tabSevenResultError();
        addCount++;
    }

    private static void _lambda$null$110(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$null$109(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private void _lambda$methodsTabSeven$108(MouseEvent e) {
        addResult.setText("Show Next Result");
    }

    /**
     * Hover text shows progress such as "3/10 loaded" only once a search has run.
     */
    private void _lambda$methodsTabSeven$107(MouseEvent e) {
        if (searched) {
            addResult.setText(String.valueOf(addCount) + "/" + String.valueOf(numRes) + " loaded");
        }
    }

    private void _lambda$methodsTabSeven$106(ActionEvent e) {
        // Get search field text
        searchTerm = searchField.getText();
        // Check if any text entered

        if (searchTerm != null && !searchTerm.equals("")) {
            try {
                // Escape the term so it cannot break the XML query
                String escapedTerm = searchTerm.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                // Modify query string
                xml = "<orgPdbCompositeQuery version=\"1.0\">"
                        + " <queryRefinement>"
                        + "  <queryRefinementLevel>0</queryRefinementLevel>"
                        + "  <orgPdbQuery>"
                        + "    <queryType>org.pdb.query.simple.MoleculeNameQuery</queryType>"
                        + "    <description>"
                        + "Molecule Name Search : "
                        + "Molecule Name=" + escapedTerm
                        + "</description>"
                        + "    <macromoleculeName>" + escapedTerm + "</macromoleculeName>"
                        + "  </orgPdbQuery>"
                        + " </queryRefinement>"
                        + "</orgPdbCompositeQuery>";

                // Take text and return hits
                pxmlq = new AvianXMLQ();
                // Get list of PDB ids
                pdbIds = pxmlq.postQuery(xml);

                // numRes is fixed per search; addCount is reset to 0 below so counting restarts
                // for the new list.
                numRes = pdbIds.size();

                // Popup indicating that results found
                Stage popup = new Stage();
                popup.setTitle("Results");

                VBox vb = new VBox(10);
                HBox hb = new HBox(15);

                Button ok = new Button("Ok");
                ok.setOnAction(ev -> _lambda$null$103(popup, ev));

                Label sure = new Label("Your search returned " + String.valueOf(numRes) + " results.");

                hb.getChildren().addAll(ok);
                vb.getChildren().addAll(sure, hb);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);

                Scene sc = new Scene(vb, (double) 250, (double) 60);

                popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));

                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.setAlwaysOnTop(Boolean.TRUE);
                popup.show();
                popup.opacityProperty().set(0.95f);

                // Get addCount back to start
                addCount = 0;

                searched = true;

                proteinSearched = true;

                // Create new vbox for the results
                allResults = new VBox(15);

                // After search, put vbox (empty for now) in scroll pane again
                scrollResults.setContent(allResults);
            } catch (IOException ex) {
                // Popup indicating that the search failed
                Stage popup = new Stage();
                popup.setTitle("IOException");

                VBox vb = new VBox(10);
                HBox hb = new HBox(15);

                Button yes = new Button("Ok");
                yes.setOnAction(ev -> _lambda$null$104(popup, ev));

                Label sure = new Label("IOException encountered during search.");
                Label checkInternet = new Label("(Check internet connection.)");

                hb.getChildren().addAll(yes);
                vb.getChildren().addAll(sure, hb, checkInternet);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);

                Scene sc = new Scene(vb, (double) 350, (double) 90);

                popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));

                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.show();
                popup.opacityProperty().set(0.95f);
            }
        } else {
            // Popup asking for a search term
            Stage popup = new Stage();
            popup.setTitle("No Search Term");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> _lambda$null$105(popup, ev));

            Label sure = new Label("Please enter a search term.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, (double) 200, (double) 60);

            popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));

            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.show();
            popup.opacityProperty().set(0.95f);
        }
    }

    private static void _lambda$null$105(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$null$104(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$null$103(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$noQueryPopup$85(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$decrementFind$84(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$decrementFind$83(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$decrementFind$82(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$incrementFind$81(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$incrementFind$80(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void _lambda$incrementFind$79(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    // <editor-fold defaultstate="collapsed" desc="Information page handler">
    private void _lambda$renderTabOne$78(MouseEvent e) {
        Stage popup = new Stage();
        VBox root = new VBox();
        Label lb = new Label("information");
        root.getChildren().addAll(lb);
        Scene scene = new Scene(root, 200, 200);

        // Set title
        popup.setTitle("Information");

        // Create the about scene
        Scene sc = AviAbout.generateAbout(EnumAboutType.INFORMATION);
        popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));

        popup.setScene(sc);
        popup.initModality(Modality.APPLICATION_MODAL);
        popup.resizableProperty().setValue(Boolean.FALSE);
        popup.setAlwaysOnTop(Boolean.TRUE);
        popup.show();
        popup.opacityProperty().set(0.95f);

        AviAbout.play();

        popup.setOnCloseRequest(closeEvent -> _lambda$null$77(closeEvent));
    }// </editor-fold>

}
