package pack;

import java.util.ArrayList;

import javafx.application.Application;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.FileChooser;
import org.biojava.bio.chromatogram.Chromatogram;
import org.biojava.bio.chromatogram.graphic.ChromatogramGraphic;
import org.fxmisc.richtext.StyledTextArea;

public class AvS_c2P extends Application {
  private boolean isReverse = false;
  private String fullSeqString;
  private String fullSeqStringFor;
  private String fullSeqStringRev;
  private int fullSeqStringLength;
  private Chromatogram chromFor;
  private Chromatogram chromRev;
  private ChromatogramGraphic gfx;
  private AnchorPane anchorForChrom;
  Rectangle dragRect = new Rectangle();

  // Scene scene1
  private Scene scene1;
  private TabPane tabPane;
  private Tab tab1;
    // Scene menu components
    private MenuBar menuBar;
    private Menu menuFile, menuView, menuTools, menuAbout;
    private MenuItem menuItemOpenChrom, menuItemSaveFASTA, menuItemSaveChrom, menuItemClose;
    private MenuItem comparativeBLASTN, comparativeBLASTX, comparativeBLASTP, comparativeTranslation;
    private MenuItem viewFullSequence, viewChromatogram;
    private MenuItem aboutInformation, aboutLibraries;
    private FileChooser fileChooser;
    private CheckBox checkBox1, checkBox2, checkBox3;
    private CheckBox checkBox4, checkBox5, checkBox6;
    private CheckBox checkBox7, checkBox8, checkBox9;
    private CheckBox checkBox10, checkBox11, checkBox12, checkBox13;
    private Button setCropBeginButtonChromatogram, setCropEndButtonChromatogram, findSequenceExecute, findSequencePrevious;
    private Button analyzeTrace;
    private ArrayList<AviBase> editedBaseList;

  // Scene tab2
  private Tab tab2;
  private Button runCropAlgorithm;
  private Button decrementCropBegin, incrementCropBegin, decrementCropEnd, incrementCropEnd;

  private Tab tab3;
  private Tab tab4;

  // Scene tab5
  private Tab tab5;
  private Button executeTranslate;
  private StyledTextArea<AvianPS, AvianTS> rfOneResults, rfTwoResults, rfThreeResults;
    // Tab 5 highlight views
    private StyledTextArea<AvianPS, AvianTS> rfOneHighlight;
    private TextField protRange1, seqRange1;
    private StyledTextArea<AvianPS, AvianTS> rfTwoHighlight;
    private TextField protRange2, seqRange2;
    private StyledTextArea<AvianPS, AvianTS> rfThreeHighlight;
    private TextField protRange3, seqRange3;

  private Tab tab6;
  private Tab tab7;

  // Protein to nucleotide reference (for highlighting usability)
  private String[] refArr1, refArr2, refArr3;

  // Highlight listeners for the translated reading frames
  private final InvalidationListener rfOneHighlightListener = new InvalidationListener() {
    @Override
    public void invalidated(Observable obs) {
      rfOneHighlight.clear();
      String put = rfOneResults.getSelectedText();
      setProteinSequence(rfOneHighlight, put);

      // Selection end is exclusive, so subtracting 1 makes it the index of the last selected
      // residue. A caret with no selection gives end = begin - 1.
      int begin = rfOneResults.getSelection().getStart();
      int end = rfOneResults.getSelection().getEnd() - 1;

      // An empty result has no residue to report; skipping here avoids charAt on an empty string.
      if (rfOneResults.getText().length() > 0) {
        // A caret placed after the last residue gives begin == length; stepping back keeps charAt
        // and refArr1 in range.
        if (begin == rfOneResults.getText().length()) {
          begin--;
        }
        if (end == rfOneResults.getText().length()) {
          end--;
        }
        // A bare caret leaves end one below begin; clamping reports that single residue as both
        // ends of the range.
        if (begin > end) {
          end = begin;
        }
        // Positions are shown 1-based, each prefixed by its residue letter: a selection of indices
        // 4..6 over "MKTAYIQ" reads "Y5 - Q7".
        protRange1.setText("Residue Range: "
            + rfOneResults.getText().charAt(begin) + String.valueOf(begin + 1) + " - " + rfOneResults.getText().charAt(end) + String.valueOf(end + 1));
        // The start nucleotide comes from refArr1 and the end from refArr3, so index begin of
        // refArr1 and index end of refArr3 must line up with residues of this frame.
        seqRange1.setText("Nucleotide Range: "
            + refArr1[begin] + " - " + refArr3[end]);
      }

    }
  };

  private final InvalidationListener rfTwoHighlightListener = new InvalidationListener() {
    @Override
    public void invalidated(Observable obs) {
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
        protRange2.setText("Residue Range: "
            + rfTwoResults.getText().charAt(begin) + String.valueOf(begin + 1) + " - " + rfTwoResults.getText().charAt(end) + String.valueOf(end + 1));
        // Frame two takes its end position from refArr1 at end + 1, so refArr1 needs at least one
        // more entry than frame two has residues.
        seqRange2.setText("Nucleotide Range: "
            + refArr2[begin] + " - " + refArr1[end + 1]);
      }

    }
  };

  private final InvalidationListener rfThreeHighlightListener = new InvalidationListener() {
    @Override
    public void invalidated(Observable obs) {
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
        protRange3.setText("Residue Range: "
            + rfThreeResults.getText().charAt(begin) + String.valueOf(begin + 1) + " - " + rfThreeResults.getText().charAt(end) + String.valueOf(end + 1));
        // Frame three takes its end position from refArr2 at end + 1, so refArr2 needs at least
        // one more entry than frame three has residues.
        seqRange3.setText("Nucleotide Range: "
            + refArr3[begin] + " - " + refArr2[end + 1]);
      }

    }
  };

  public static void main(String[] args) {
    launch(args);
  }

  public void initComponents() {
    tabPane = new TabPane();
    tab1 = new Tab("Chromatogram");
    // Tabs are fixed parts of the window; none can be closed.
    tab1.closableProperty().set(false);
    tab2 = new Tab("Cropping");
    tab2.closableProperty().set(false);
    tab3 = new Tab("BLASTn");
    tab3.closableProperty().set(false);
    tab4 = new Tab("BLASTx");
    tab4.closableProperty().set(false);
    tab5 = new Tab("Protein");
    tab5.closableProperty().set(false);
    tab6 = new Tab("BLASTp");
    tab6.closableProperty().set(false);
    tab7 = new Tab("Structure");
    tab7.closableProperty().set(false);
    tabPane.getTabs().addAll(tab1, tab2, tab3, tab4, tab5, tab6, tab7);

    // Create fileChooser
    fileChooser = new FileChooser();
    fileChooser.setTitle("Get Chromatogram");

    // Create menuBar components
    menuBar = new MenuBar();
    // menuFile and menuItems
    menuFile = new Menu("File");
    menuItemOpenChrom = new MenuItem("Open Chromatogram File");
    menuItemSaveFASTA = new MenuItem("Save Cropped Sequence as FASTA");
    menuItemSaveChrom = new MenuItem("Save Chromatogram as Image");
    menuItemClose = new MenuItem("Close Program");
    menuFile.getItems().addAll(menuItemOpenChrom, menuItemSaveFASTA, menuItemSaveChrom, menuItemClose);

    menuView = new Menu("View");
    viewFullSequence = new MenuItem("Full Sequence");
    viewChromatogram = new MenuItem("Static Chromatogram");
    menuView.getItems().addAll(viewFullSequence, viewChromatogram);

    menuTools = new Menu("Tools");
    comparativeBLASTN = new MenuItem("Comparative BLASTn");
    comparativeBLASTX = new MenuItem("Comparative BLASTx");
    comparativeBLASTP = new MenuItem("Comparative BLASTp");
    comparativeTranslation = new MenuItem("Multiple Translations");
    menuTools.getItems().addAll(comparativeBLASTN, comparativeBLASTX, comparativeBLASTP, comparativeTranslation);

    menuAbout = new Menu("About");
    aboutLibraries = new MenuItem("Libraries");
    aboutInformation = new MenuItem("Information");
    menuAbout.getItems().addAll(aboutLibraries, aboutInformation);

    menuBar.getMenus().addAll(menuFile, menuView, menuTools, menuAbout);

    // Render individual tabs
    renderTabOne();
    renderTabTwo();
    renderTabsThreeAndFourAndSix();
    renderTabFive();
    renderTabSeven();

    // Stack the menu bar above the tabs
    VBox windowNode = new VBox();
    windowNode.getChildren().addAll(menuBar, tabPane);
    // The key handler is set on the scene so it gets key presses whichever tab has focus.
    scene1 = new Scene(windowNode, 1400, 400);

    scene1.setOnKeyPressed(e -> _lambda$initComponents$0(e));
  }

  public void initMethods() {
    menuItemOpenChrom.setOnAction(e -> _lambda$initMethods$1(e));
    menuItemSaveFASTA.setOnAction(e -> _lambda$initMethods$2(e));
    menuItemSaveChrom.setOnAction(e -> _lambda$initMethods$3(e));
    menuItemClose.setOnAction(e -> _lambda$initMethods$4(e));
    aboutLibraries.setOnAction(e -> _lambda$initMethods$5(e));
    aboutInformation.setOnAction(e -> _lambda$initMethods$7(e));
    comparativeBLASTN.setOnAction(e -> _lambda$initMethods$8(e));
    comparativeBLASTX.setOnAction(e -> _lambda$initMethods$9(e));
    comparativeBLASTP.setOnAction(e -> _lambda$initMethods$10(e));
    comparativeTranslation.setOnAction(e -> _lambda$initMethods$11(e));

    /* Used for adding/changes to bases */
    anchorForChrom.setOnMouseClicked(e -> _lambda$initMethods$12(e));
    anchorForChrom.setOnMousePressed(e -> _lambda$initMethods$13(e));
    anchorForChrom.setOnMouseReleased(e -> _lambda$initMethods$14(e));
    anchorForChrom.setOnMouseDragged(e -> _lambda$initMethods$15(e));
    dragRect.setOnMousePressed(e -> _lambda$initMethods$16(e));
    anchorForChrom.setOnMouseDragReleased(e -> _lambda$initMethods$17(e));

    /* Find sequence buttons */
    findSequenceExecute.setOnMouseEntered(e -> _lambda$initMethods$18(e));
    findSequencePrevious.setOnMouseEntered(e -> _lambda$initMethods$19(e));
    findSequenceExecute.setOnMouseExited(e -> _lambda$initMethods$20(e));
    findSequencePrevious.setOnMouseExited(e -> _lambda$initMethods$21(e));
    analyzeTrace.setOnMouseEntered(e -> _lambda$initMethods$22(e));
    analyzeTrace.setOnMouseExited(e -> _lambda$initMethods$23(e));

    /* Checkboxes */
    checkBox1.setOnAction(e -> _lambda$initMethods$24(e));
    checkBox2.setOnAction(e -> _lambda$initMethods$25(e));
    checkBox3.setOnAction(e -> _lambda$initMethods$26(e));
    checkBox4.setOnAction(e -> _lambda$initMethods$27(e));
    checkBox5.setOnAction(e -> _lambda$initMethods$28(e));
    checkBox6.setOnAction(e -> _lambda$initMethods$29(e));
    checkBox7.setOnAction(e -> _lambda$initMethods$30(e));
    checkBox8.setOnAction(e -> _lambda$initMethods$31(e));
    checkBox9.setOnAction(e -> _lambda$initMethods$32(e));
    checkBox10.setOnAction(e -> _lambda$initMethods$33(e));
    checkBox11.setOnAction(e -> _lambda$initMethods$34(e));
    checkBox12.setOnAction(e -> _lambda$initMethods$35(e));
    checkBox13.setOnAction(e -> _lambda$initMethods$37(e));

    /* Crop cursors */
    setCropBeginButtonChromatogram.setOnAction(e -> _lambda$initMethods$38(e));
    setCropEndButtonChromatogram.setOnAction(e -> _lambda$initMethods$39(e));
    setCropBeginButtonChromatogram.setOnMouseEntered(e -> _lambda$initMethods$40(e));
    setCropBeginButtonChromatogram.setOnMouseExited(e -> _lambda$initMethods$41(e));
    setCropEndButtonChromatogram.setOnMouseEntered(e -> _lambda$initMethods$42(e));
    setCropEndButtonChromatogram.setOnMouseExited(e -> _lambda$initMethods$43(e));
    decrementCropBegin.setOnAction(e -> _lambda$initMethods$44(e));
    incrementCropBegin.setOnAction(e -> _lambda$initMethods$45(e));
    decrementCropEnd.setOnAction(e -> _lambda$initMethods$46(e));
    incrementCropEnd.setOnAction(e -> _lambda$initMethods$47(e));
    runCropAlgorithm.setOnMouseEntered(e -> _lambda$initMethods$48(e));
    runCropAlgorithm.setOnMouseExited(e -> _lambda$initMethods$49(e));
    runCropAlgorithm.setOnAction(e -> _lambda$initMethods$55(e));

    executeTranslate.setOnAction(e -> _lambda$initMethods$57(e));
    executeTranslate.setOnMouseEntered(e -> _lambda$initMethods$58(e));
    executeTranslate.setOnMouseExited(e -> _lambda$initMethods$59(e));

    viewFullSequence.setOnAction(e -> _lambda$initMethods$65(e));
    viewChromatogram.setOnAction(e -> _lambda$initMethods$67(e));

    scene1.setOnDragOver(e -> _lambda$initMethods$68(e));
    scene1.setOnDragDropped(e -> _lambda$initMethods$69(e));
  }

  /**
   * index comes in 1-based and is lowered to 0-based at once. editedBaseList must hold one entry
   * per base, because the entry at the index is replaced, not appended.
   */
  public void drawEditedBase(String base, int index, Color Color) {
    index--;
    // A base edited twice would stack two labels; the old label is removed from the chromatogram
    // before the new one is drawn.
    if (editedBaseList.get(index).getLabel() != null) {
      anchorForChrom.getChildren().remove(editedBaseList.get(index).getLabel());
    }

    Label lb = new Label("(" + base + ")");
    lb.setTextFill(Color);
    // The label is placed below the call box of this base, using the 0-based index into the
    // graphic.
    lb.setTranslateY(32);
    lb.setTranslateX(gfx.getCallboxBounds(index).getX());

    // In reverse view the list slot is mirrored: with length 500, view index 0 is stored at 499.
    // The label is still placed and the sequence still changed with the unmirrored view index.
    if (isReverse) {
      AviBase avb = new AviBase(base, fullSeqStringLength - index - 1, lb, isReverse);
      // Remove then add at the same position replaces the entry and keeps the list size unchanged.
      editedBaseList.remove(avb.index);
      editedBaseList.add(avb.index, avb);
      anchorForChrom.getChildren().add(avb.label);
      changeSeq(base, index);
      updateCroppedSequence();
    } else {
      AviBase avb = new AviBase(base, index, lb, isReverse);
      editedBaseList.remove(avb.index);
      editedBaseList.add(avb.index, avb);
      anchorForChrom.getChildren().add(avb.label);
      changeSeq(base, index);
      updateCroppedSequence();
    }
  }

  /**
   * Reverts a base to the chromatogram's own call. index is 1-based on entry.
   */
  public void removeEditedBase(int index) {
    index--;
    char chromBase;

    // The original call is read from whichever chromatogram checkBox13 selects, upper-cased to
    // match the edited sequence.
    if (checkBox13.isSelected()) {
      chromBase = chromRev.getBaseCalls().symbolListForLabel("dna").seqString().toUpperCase().charAt(index);
    } else {
      chromBase = chromFor.getBaseCalls().symbolListForLabel("dna").seqString().toUpperCase().charAt(index);
    }
    String chromBaseStr = String.valueOf(chromBase);
    changeSeq(chromBaseStr, index);
    updateCroppedSequence();

    // The list slot is mirrored only after the sequence is restored, because changeSeq takes the
    // view index and the list stores the mirrored one in reverse view.
    if (isReverse) {
      index = fullSeqStringLength - index - 1;
    }
    // Only a base that has a label on the chromatogram is reset; its slot gets a blank AviBase so
    // the list keeps one entry per base.
    if (anchorForChrom.getChildren().contains(editedBaseList.get(index).label)) {
      anchorForChrom.getChildren().remove(editedBaseList.get(index).label);
      editedBaseList.remove(index);
      editedBaseList.add(index, new AviBase());
    }

  }

  /**
   * Writes base into the strand now shown and writes its complement into the other strand at the
   * mirrored index, keeping both strands reverse complements of each other. index is 0-based and
   * must be below fullSeqStringLength.
   */
  public void changeSeq(String base, int index) {
    StringBuilder sb = new StringBuilder(fullSeqString);
    sb.setCharAt( index, base.charAt(0) );
    String sbseq = sb.toString();
    // checkBox13 chooses which strand is the shown one; fullSeqString is reset to point at it
    // after both strands are written.
    if (checkBox13.isSelected()) {
      fullSeqStringRev = sbseq;
      StringBuilder sbother = new StringBuilder(fullSeqStringFor);
      // With length 10, an edit at index 2 of the reverse strand sets index 7 of the forward
      // strand.
      sbother.setCharAt(fullSeqStringLength - index - 1, getComplement(base).charAt(0) );
      fullSeqStringFor = sbother.toString();
      fullSeqString = fullSeqStringRev;
    } else {
      fullSeqStringFor = sbseq;
      StringBuilder sbother = new StringBuilder(fullSeqStringRev);
      sbother.setCharAt(fullSeqStringLength - index - 1, getComplement(base).charAt(0) );
      fullSeqStringRev = sbother.toString();
      fullSeqString = fullSeqStringFor;
    }
  }

  /**
   * Case is kept in the result. n maps to itself, and any other symbol, ambiguity codes included,
   * becomes N.
   */
  public String getComplement(String base) {
    switch (base) {
      case "a":
        return "t";
      case "A":
        return "T";
      case "t":
        return "a";
      case "T":
        return "A";
      case "c":
        return "g";
      case "C":
        return "G";
      case "g":
        return "c";
      case "G":
        return "C";
      case "n":
        return "n";
      case "N":
        return "N";
      default:
        return "N";
    }
  }
}
