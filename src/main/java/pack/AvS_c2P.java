/*
 * Loads an ABIF or SCF chromatogram file, renders its traces and base calls into an image inside a
 * scrolling pane, and builds the cropping, translation, BLAST and protein-structure tabs around
 * that data. init calls initComponents and then initMethods, so every control exists before
 * handlers are attached; start then shows the window and sizes controls from its shown width.
 * createMainData fills paired forward and reverse arrays and strings from the file, and
 * onOrientationSwitched later repoints the shown-strand fields between those pairs. Mouse handlers
 * turn x positions into base numbers through getBaseNumberFromX, which feeds click data, selection
 * rectangles, crop indices and base edits. The crop indices drive updateCroppedSequence, whose
 * text feeds the cropped views, the BLASTN and BLASTX nodes and the translation in tab 5.
 */
package pack;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import javax.imageio.ImageIO;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.ColumnConstraintsBuilder;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.biojava.bio.alignment.Alignment;
import org.biojava.bio.chromatogram.Chromatogram;
import org.biojava.bio.chromatogram.ChromatogramFactory;
import org.biojava.bio.chromatogram.UnsupportedChromatogramFormatException;
import org.biojava.bio.chromatogram.graphic.ChromatogramGraphic;
import org.biojava.bio.program.abi.ABIFParser;
import org.biojava.bio.seq.DNATools;
import org.biojava.bio.symbol.IllegalSymbolException;
import org.biojava.bio.symbol.Symbol;
import org.biojava.bio.symbol.SymbolList;
import org.fxmisc.richtext.StyledTextArea;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Class that holds sequence and chromatogram data, as well as some other small data sets
 *
 * Main JavaFX application; holds crop state, per-base error data, BLAST nodes and protein search
 * state, all touched from the FX thread.
 *
 * Viewer for a loaded chromatogram. The unsuffixed data fields (basecalls, dye1-4, confidence,
 * fullSeqString, immutableSeq, errorProbabilities) always point at either the forward or the
 * reverse copy, chosen by isReverse.
 */
public class AvS_c2P extends Application {



    // Importing files
    private File                            file;
    /**
     * A String switch needs constant case labels. These fields are final and set from literals, so
     * createMainData can use them as cases. Each is four characters long, matching the four bytes
     * read from the start of the file.
     */
    private final String                    ABIF_HEADER = "ABIF"; //File header for ABIF
    private final String                    SCF_HEADER = ".scf"; //File header for SCF
    /**
     * Set by createMainData: false for ABIF files and true for SCF files. Any other file leaves it
     * unchanged.
     */
    private boolean                         ifSCF; //Boolean which is true if SCF file loaded

    // Reading the file
    private Alignment                       basecalls; //BioJava Alignment object
    private Alignment                       basecallsFor; //Basecalls of the forward reading
    private Alignment                       basecallsRev; //Basecalls of the reverse reading
    /**
     * Per-base quality values for the shown strand, indexed by 0-based base number.
     * paintChromatogram, createRegionData, setClickData, updatedAverageQuality and the crop
     * algorithm all read it.
     */
    private int[]                           confidence;
    /**
     * Trace heights are indexed by trace sample, not by base; setClickData divides a pixel x by
     * horizontalScale to index them. dye1 to dye4 hold the A, T, G and C traces in that order,
     * matching the assignments in createMainData.
     */
    private int[]                           dye1,dye2,dye3,dye4; //Trace signal data
    /**
     * True while the reverse-complement copies are shown. createMainData sets it from
     * checkBoxReverseComplement, and onOrientationSwitched flips it on each checkbox action, so
     * the flag and the checkbox stay in step.
     */
    private boolean                         isReverse = false;
    /**
     * Holds confidenceFor in reverse order, so index i here is index length - i - 1 of the forward
     * array.
     */
    private int[]                           confidenceRev;
    private int[]                           confidenceFor;
    /**
     * Forward-strand trace arrays, read once from chromFor at load time.
     */
    private int[]                           dye1f,dye2f,dye3f,dye4f; 
    /**
     * Reverse-strand trace arrays, read from the reverse-complemented chromatogram so they line up
     * with fullSeqStringRev.
     */
    private int[]                           dye1r,dye2r,dye3r,dye4r;
    // Full chromatogram sequence string (no line breaks)
    private String                          fullSeqString,fullSeqStringFor,fullSeqStringRev; //String representation of the basecalls
    /**
     * Shared by both strands, since the reverse string is built from the same call list. Index i
     * on one strand pairs with fullSeqStringLength - i - 1 on the other; with 500 bases, index 10
     * pairs with 489.
     */
    private int                             fullSeqStringLength; //Length of fullSeqString
    /**
     * The chromatogram now drawn. onOrientationSwitched replaces it with its own reverse
     * complement on each toggle.
     */
    private Chromatogram                    chrom; //BioJava Chromatogram object
    private Chromatogram                    chromFor;
    private Chromatogram                    chromRev;
    /**
     * Rebuilt whenever a file loads or the orientation changes. Its callbox bounds give the pixel
     * span of each base and are the only mapping between x coordinates and base indexes, so code
     * that reads them cannot run before the first load, when it is still null.
     */
    private ChromatogramGraphic             gfx; //BioJava Chromatogram graphic object
    /**
     * Pixels per trace sample passed to gfx. The slider limits it to 1 through 3, and it starts at
     * 2.
     */
    private float                           horizontalScale = 2f; //Horizontal scale of the chromatogram graphic
    /**
     * x positions of the last press and release in anchorForChrom coordinates. Comparing them
     * tells a click from a drag, and the drag code measures its distance from the press.
     */
    private double                          mainChromatogramMousePressed,mainChromatogramMouseReleased;
    /**
     * Holds the chromatogram ImageView plus every overlay: the press, drag and find rectangles and
     * the labels of edited bases, all positioned in image pixels.
     */
    private AnchorPane                      anchorForChrom;
    /**
     * Highlights the single clicked base; drawSelectionRect replaces it on each press.
     */
    Rectangle                               pressRect; //Selection rectangle UX element
    // Rectangle to indicate region for dragging on the chromatogram
    Rectangle                               dragRect = new Rectangle(); //Drag selection rectangle
    /**
     * Passed to the anchor's removeAll and addAll. performDraw clears it and then adds one
     * rectangle, so it holds at most the current selection rectangle.
     */
    AviCollection<Rectangle>                collectionPress = new AviCollection<>(1);
    AviCollection<Rectangle>                collectionDrag = new AviCollection<>(1);
    // Per-base error probabilities
    // Error probabilities list
    private double[]                        errorProbabilities; //Array of error probabilities
    /**
     * Built from confidenceFor in createMainData as 10^(-Q/10) per base.
     */
    private double[]                        errorProbabilitiesFor; //For use on basecallsFor
    /**
     * errorProbabilitiesFor in reverse order.
     */
    private double[]                        errorProbabilitiesRev; //For use on basecallsRev
    
    
    //APPLICATION
    // Other user interface components
    private Stage                           window; //Main/initial window
    /**
     * Refreshed by the window size listeners registered in start.
     */
    protected static double                 windowHeight,windowWidth;
    // Scene scene1
    private Scene              				scene1; //Main/initial scene
    /**
     * Initial size of scene1 in pixels.
     */
    private final int                       scene1width = 1400;
    private final int                       scene1height = 400;
    private TabPane                         tabPane; //Container for the tabs
    private Tab                             tab1; //Chromatogram area
    private VBox
    					                    mainVBoxTab1,
                    					    vBoxChromatogram;
    //HBoxes underneath the chromatogram
    private HBox
    					                    hBoxUnderChromatogram1,
    					                    hBoxUnderChromatogram2,
    					                    hBoxUnderChromatogram3,
    					                    hBoxUnderChromatogram4,
    					                    hbucp1,hbucp2;
    
    private HBox
    					                    hBoxChromatogramOptionsContainer;
    private HBox
    					                    hBoxChromatogramOptions1,
    					                    hBoxChromatogramOptions2,
    					                    hBoxChromatogramOptions3,
    					                    cropSelectionData;
    // Scene tab2
    // TAB 2 - Sequence Cropping
    private Tab                             tab2; //Crop area
    private VBox                            tab2VBox; //Tab-wide vbox container
    private HBox
    					                    cropAlgorithmBox,
    					                    shiftCropBox,
                    					    croppedSequenceDataBox,
                    					    croppedSequenceSelectionDataBox;
  

    // TAB 3 - BLASTN node
    private Tab                             tab3; //BLASTN area
    // BLAST nodes
    private BLASTNode                       BLASTN = new BLASTNode(EnumSearchType.BLASTN,true);
    // TAB 4 - BLASTX node
    private Tab                             tab4; //BLASTX area
    private BLASTNode                       BLASTX = new BLASTNode(EnumSearchType.BLASTX,true);
    // Scene tab5
    //TAB 5 | SEQI/TRANSLATE
    private Tab                             tab5;
    private VBox
    					                    tab5VBox;
    private GridPane
                                            tab5row1;
    private HBox
    					                    tab5row2,
                    					    tab5row3;

    // TAB 6 - BLASTP node
    private Tab                             tab6;
    private VBox                            tab6VBox;
    // BLASTP sequence input area
    private TextArea
                                            staBLASTP;
    protected static double                 staBLASTPheight;
    private TextField                       errBLASTP;
    //BLASTNODES
    private BLASTNode                       BLASTP = new BLASTNode(EnumSearchType.BLASTP,true);
    private VBox                            vbBLASTP;
    
    //TAB 7 - SEARCH & JMOL
    private Tab                             tab7;
    private VBox                            tab7container;
    private FileChooser.ExtensionFilter     extf;
    
    // Scene menu components
    private MenuBar                         menuBar; //Menu bar at the top of the GUI window
    private Menu                            menuFile; //File menu in the top menu bar
    private MenuItem                        menuItemOpenChrom; //Open chromatogram file
    private MenuItem                        menuItemSaveFASTA;
    private MenuItem                        menuItemSaveChrom;
    private MenuItem                        menuItemClose;
    private Menu                            menuTools;
    private MenuItem                        comparativeBLASTN;
    private MenuItem                        comparativeBLASTX;
    private MenuItem                        comparativeBLASTP;
    private MenuItem                        comparativeTranslation;
    
    private Menu                            menuView; //View menu in the top menu bar
    private MenuItem                        viewChromatogram;
    /**
     * True while the static chromatogram window is open, so the View menu opens at most one such
     * window. Its close request resets the flag.
     */
    private boolean                         viewChromatogramBoolean = false;
    private MenuItem                        viewFullSequence;
    /**
     * The same one-window guard for the full-sequence window.
     */
    private boolean                         viewFullSequenceBoolean = false;
    private Menu                            menuAbout; //About menu in the top menu bar
    private MenuItem                        aboutLibraries,aboutInformation;
    
    private FileChooser                     fileChooser;
    
    private ScrollPane                      scrollPane;
    private ImageView                       iv; //Chromatogram image view
    
    /**
     * Every option box except checkBoxFreeze and checkBoxReverseComplement repaints unless
     * checkBoxFreeze is ticked. checkBoxFreeze itself repaints on each toggle, and it also gates
     * the delayed repaints in the height and slider listeners.
     */
    private CheckBox                        checkBoxAdenine,checkBoxThymine,checkBoxGuanine,checkBoxCytosine,checkBoxUncalled,checkBoxBasecalls,checkBoxNumbers,checkBoxQuality,checkBoxBlackWhite,checkBoxDarkColors,checkBoxColorCallboxes,checkBoxFreeze,checkBoxReverseComplement;
    
    private Slider                          sliderHorizontalScale;
    private ImageView                       iconImageView;
    //WIDGETS
    private HBox                            iconBox;
    private Label                           sliderHorizontalScaleValue; //Shows the horizontal scale slider value
    
    //Click and drag data textfields
    private TextField
                                            clickDataBaseNumber,
                                            clickDataRawQuality,
                                            clickDataProbability,
                                            clickDataNoise,
                                            clickDataAdenineHeight,
                                            clickDataThymineHeight,
                                            clickDataGuanineHeight,
                                            clickDataCytosineHeight,
                                            dragDataBaseRange,
                                            dragDataSeqString,
                                            dragDataQuality;
    private TextField
                                            fortyRegion,
                                            thirtyRegion,
                                            twentyFiveRegion,
                                            twentyRegion;
    //Crop area buttons/fields
    private Button                          setCropBeginButtonChromatogram,
                                            setCropEndButtonChromatogram;
    private TextField                       cropBeginFieldChromatogram,
                                            cropEndFieldChromatogram,
                                            cropContainsUncalledChromatogram;

    
    // Signifies whether cropping has happened yet
    /**
     * -1 means no selection or crop point has been set yet.
     */
    //INDICES
    private int                             currentSelectionIndex = -1,
                                            cropBeginIndex = -1,
                                            cropEndIndex = -1;
    /**
     * Set true only at the end of a successful createMainData. The find, set-crop, translate,
     * save, crop-algorithm and trace-analysis handlers check it and show loadChromatPopup while it
     * is false.
     */
    private boolean                         chromIsLoaded = false;
    
    // Chromatogram editing fields
    private int                             selectedBase = -1;

    
    //Colors for chromatogram traces
    private final Color                     adenineColor = Color.GREEN, 
                                            thymineColor = Color.DARKRED, 
                                            guanineColor = Color.DARKGOLDENROD, 
                                            cytosineColor = Color.DARKBLUE, 
                                            BLACK = Color.BLACK;
    
    
    
    private VBox                            tempContainer;
    private HBox                            tempContainerOverall;
    
    private HBox                            hBoxChromatogramOptionsContainer2;
    private HBox
    					                    hBoxSecondaryOptions;
    
    // Find a sequence fields:
    private TextField                       findSequence; 
    private Button                          findSequenceExecute,
                                            findSequencePrevious;
    
    /**
     * Holds at most one find highlight. Both find methods remove its contents from the anchor
     * before they add the new rectangle.
     */
    private AviCollection<Rectangle>        collectionFind = new AviCollection<>(1); //For containing find-rectangles
    private Rectangle                       findRect = new Rectangle(); //Find selection rectangle
    /**
     * 0-based start of the highlighted match in fullSeqString. A value of -1 tells the find
     * methods to rebuild indices from the current query. Typing in the find field, loading a file
     * and switching orientation all reset it.
     */
    private int                             findSequenceBegin = -1;
    
    private HBox                            hBoxSecondaryOptions2;
    
    // Analyze Trace Fields
    private Button                          analyzeTrace;
    /**
     * Upper-cased copy of the find field text from the last find action.
     */
    private String                          query = "";
    /**
     * Start positions returned by AvianMethodPile.getAllInstances for query, in the order that
     * list gives them.
     */
    private ArrayList<Integer>              indices;
    /**
     * Position in indices of the shown match. The find methods step it by one per press and undo
     * the step when it runs off either end.
     */
    private int                             counter = 0;
    
    // Crop and alignment fields
    private ArrayList<AviBase>              editedBaseList;
    
    
    //Crop nodes

    private Button                          runCropAlgorithm;
    
    /**
     * Show res[0] and res[1] from AviCropAlgorithm.crop. Running the algorithm does not change the
     * crop indices.
     */
    private TextField                       suggestedCropBegin,               suggestedCropEnd;
    
    private Button                          decrementCropBegin;
    // Crop
    private TextField                       indicateShiftCropBegin;
    private Button                          incrementCropBegin;
    
    private Button                          decrementCropEnd;
    private TextField                       indicateShiftCropEnd;
    private Button                          incrementCropEnd;
    
    //Cropped sequence nodes
    
    private StyledTextArea<AvianPS,AvianTS> croppedSequenceArea;
    private TextField                       croppedSequenceRange,
                                            croppedSequenceContainsN,
                                            croppedSequenceErrors,
                                            croppedSequenceLength;
    
    
    //Cropped sequence selection nodes
    
    private StyledTextArea<AvianPS,AvianTS> croppedSequenceSelectionArea;   
    private TextField                       croppedSequenceSelectionRange,
                                            croppedSequenceSelectionContainsN,
                                            croppedSequenceSelectionErrors,
                                            croppedSequenceSelectionLength;
    
    /**
     * Offers "10" down to "1" as strings. The chosen string, or null when nothing is chosen, goes
     * to AviCropAlgorithm.crop.
     */
    private ComboBox<String>                probComb;
    /**
     * The chosen name is passed as it stands to AvianTranslator.translate; onTranslateAction
     * refuses to run while it is null.
     */
    private ComboBox<String>                proteinCode;
    private Button                          executeTranslate;
    private VBox                            orf1box;
    private Label                           labelORF1;
    private StyledTextArea<AvianPS,AvianTS> rfOneResults;
    private VBox                            orf2box;
    private Label                           labelORF2;
    private StyledTextArea<AvianPS,AvianTS> rfTwoResults;
    private VBox                            orf3box;
    private Label                           labelORF3;
    private StyledTextArea<AvianPS,AvianTS> rfThreeResults;
    private VBox                            ltr1box;
    private Label                           labelLTR1;
    // Tab 5 highlight views
    private StyledTextArea<AvianPS,AvianTS> rfOneHighlight;
    private TextField                       protRange1,seqRange1;
    private VBox                            ltr2box;
    private Label                           labelLTR2;
    private StyledTextArea<AvianPS,AvianTS> rfTwoHighlight;
    private TextField                       protRange2,seqRange2;
    private VBox                            ltr3box;
    private Label                           labelLTR3;
    private StyledTextArea<AvianPS,AvianTS> rfThreeHighlight;
    private TextField                       protRange3,seqRange3;
    /**
     * Translations of the cropped text in frames 1, 2 and 3, kept after onTranslateAction shows
     * them.
     */
    private String                          fullFrame1,fullFrame2,fullFrame3;
    // Protein to nucleotide reference (for highlighting usability)
    private String[]                        refArr1,refArr2,refArr3;
    
    private HBox                            searchContainer;
    // Text field for protein query search
    private TextField                       searchField;
    // Add protein search results button
    private Button                          searchButton,addResult;
    // Track whether a search has happened
    private boolean                         searched;
    // Number of search results found
    private int                             numRes;
    // ScrollPane for results
    private ScrollPane                      scrollResults;
    // VBox reference for protein search results
    private VBox                            allResults;
    // XML query poster
    private AvianXMLQ                       pxmlq;
    // XML String pattern for query
    // Search term for protein
    private String                          xml,searchTerm;
    // List of PDB IDs
    private List<String>                    pdbIds;
    // Number of results loaded so far
    private int                             addCount;
    // Whether a protein search has completed
    private boolean                         proteinSearched = false;
    // File Saving Fields
    private BufferedImage                   bi = null;
    /**
     * createMainData sets this from the first four bytes of the file: ABIF, SCF or other.
     */
    private EnumFileType                    fileType = EnumFileType.empty;
    // Analyze trace algorithm fields
    private String                          immutableForSeq;
    /**
     * Reverse-strand calls as read; changeSeq never writes to these copies.
     */
    private String                          immutableRevSeq;
    /**
     * Points at immutableForSeq or immutableRevSeq. paintChromatogram draws letters from it and
     * onKeyTyped compares keys against it, so edits show only as labels and never change the
     * painted letters.
     */
    private String                          immutableSeq;

    /**
     * Reacts to scroll pane height changes. It splits tab 2's spare height, resizes tab 5 and tab
     * 7, and, unless checkBoxFreeze is ticked, stretches the overlay rectangles and schedules a
     * repaint after delayTime. Each change cancels the pending task, so a burst of resize events
     * ends in a single paint 80 ms after the last one.
     */
    private final ChangeListener<Number> scrollPaneHeightListener = new ChangeListener<Number>() {

        // A cancelled Timer cannot schedule again, which is why changed replaces it with a new one
        // after each cancel.
        Timer timer = new Timer();
        TimerTask task = null;
        long delayTime = 80;            
        
        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {

        	double sumTab2HeightForUse;
        	// The height left after the crop-algorithm row, the shift row and the two data rows is
        	// split 3:2. With a 600 px VBox and four 25 px rows, 500 px remain, giving 300 px to
        	// the cropped area and 200 px to the selection area.
        	sumTab2HeightForUse = tab2VBox.getHeight() - (runCropAlgorithm.getHeight() + decrementCropBegin.getHeight() + croppedSequenceContainsN.getHeight() + croppedSequenceSelectionRange.getHeight());
        	
    		croppedSequenceArea.setPrefHeight(sumTab2HeightForUse / 5. * 3.);
    		croppedSequenceSelectionArea.setPrefHeight(sumTab2HeightForUse / 5. * 2.);
        	// Tab 5 and tab 7 are resized on the same event, so all three tabs follow height
        	// changes together.
        	verticalResizeTab5();
            scrollResults.setPrefViewportHeight(tab7container.getHeight() - searchButton.getHeight());
            
            
            if(!checkBoxFreeze.isSelected()) {
                if (task != null) {
                    task.cancel();
                    timer.cancel();
                    timer = new Timer();
                }
       
                // Overlay rectangles use the scroll pane height less 15, the same height
                // paintChromatogram gives gfx, so they keep covering the full image height.
                if (dragRect != null) {
                    dragRect.setHeight(scrollPane.getHeight() - 15);
                }
                if (pressRect != null) {
                    pressRect.setHeight(scrollPane.getHeight() - 15);
                }
                if (findRect != null) {
                    findRect.setHeight(scrollPane.getHeight() - 15);
                }
                            
                    //Repaint after a short delay so rapid resizes collapse into one paint; the paint
                    //itself runs on the JavaFX thread
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask.run executes on the timer's own thread. Platform.runLater
                            // moves the paint onto the JavaFX thread, which must own all scene
                            // changes.
                            Platform.runLater(() -> {
                            // Before any file loads, gfx is null and the first dereference inside
                            // paintChromatogram throws; the empty catch turns that into no paint.
                            try {
                                paintChromatogram(gfx, horizontalScale, iv);
                            }catch(NullPointerException exc) {
                            }
                            });
                        }
                    };
                timer.schedule(task, delayTime);
            }
        }
    };

    /**
     * Waits 50 ms after slider moves, then repaints at the new scale and rescales the overlays and
     * edited-base labels to match. Each move cancels the pending task, so only the last move in a
     * burst is acted on.
     */
    private final ChangeListener<Number> horizontalScaleValueSliderListener = new ChangeListener<Number>() {
        Timer timer = new Timer();
        TimerTask task = null;
        long delayTime = 50;

        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
         
            if(!checkBoxFreeze.isSelected()){
                if(task != null) {
                    task.cancel();
                    timer.cancel();
                    timer = new Timer();
                }
                
                // The delayed repaint and rescaling run on the JavaFX thread.
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Platform.runLater(() -> {
                        float oldScale;
                        
                        // oldScale must be captured before horizontalScale is updated, since
                        // scaleSelectionRect needs both the old and the new factor.
                        oldScale = horizontalScale;
                        try {
                        	paintChromatogram(gfx, (float) sliderHorizontalScale.getValue(), iv);
                        }catch(NullPointerException e) {
                        }
                        
                        // Stored only after the paint, so a paint that throws still leaves
                        // horizontalScale matching the slider.
                        horizontalScale = (float) sliderHorizontalScale.getValue();
                        
                        if(pressRect != null) {
                            // Rescaling uses the ratio of the new scale to the old one; see
                            // scaleSelectionRect.
                            scaleSelectionRect(oldScale, horizontalScale, 0, 0, pressRect);
                        }
                        if(dragRect != null) {
                            scaleSelectionRect(oldScale, horizontalScale, 0, 0, dragRect);
                        }
                        if(findRect != null) {
                            scaleSelectionRect(oldScale, horizontalScale, 0, 0, findRect);
                        }
                        
                		// The NullPointerException catch covers editedBaseList or gfx being null
                		// before a load.
                		try {
	                        // Edited-base labels move to their callbox x at the new scale.
	                        // base.index is stored in forward coordinates, so in reverse view the
	                        // callbox is fullSeqStringLength - index - 1; with 300 bases and index
	                        // 10, that is callbox 289.
	                        editedBaseList.stream()
	                        	.forEach(base -> {
	                        		
	                        		if (base.label != null) {
	                            		if(isReverse) base.label.setTranslateX(gfx.getCallboxBounds(fullSeqStringLength - base.index - 1).getX());
	                            		else base.label.setTranslateX(gfx.getCallboxBounds(base.index).getX());
	                            	}
	                        	});
                		}catch(NullPointerException e) {
                        }            
                        });
                    }
                };

                timer.schedule(task, delayTime);
            }
            // The value label updates on every move, even while checkBoxFreeze blocks the repaint.
            sliderHorizontalScaleValue.setText(String.valueOf(sliderHorizontalScale.getValue()));
        }
    };
    /**
     * Splits the window width into eighths for the three rows of read-only fields under the
     * chromatogram. With a 1400 px window each eighth is 175. The click row gets eight fields of
     * 175, the drag row gets 178, 1044 and 178, and the region row gets four fields of 350, so
     * each row fills the width.
     */
    private final ChangeListener<Number> windowWidthChangeListener = new ChangeListener<Number>() {

        double eight = 8;
        
        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
            double widthEighth;
            
            widthEighth = window.getWidth() / eight;
            dragDataBaseRange.setPrefWidth(widthEighth + 3);
            dragDataSeqString.setPrefWidth(widthEighth * 6 - 6);
            dragDataQuality.setPrefWidth(widthEighth + 3);
            clickDataBaseNumber.setPrefWidth(widthEighth);
            clickDataRawQuality.setPrefWidth(widthEighth);
            clickDataProbability.setPrefWidth(widthEighth);
            clickDataNoise.setPrefWidth(widthEighth);
            clickDataAdenineHeight.setPrefWidth(widthEighth);
            clickDataThymineHeight.setPrefWidth(widthEighth);
            clickDataGuanineHeight.setPrefWidth(widthEighth);
            clickDataCytosineHeight.setPrefWidth(widthEighth);
            fortyRegion.setPrefWidth(widthEighth * 2);
            thirtyRegion.setPrefWidth(widthEighth * 2);
            twentyFiveRegion.setPrefWidth(widthEighth * 2);
            twentyRegion.setPrefWidth(widthEighth * 2);
            
            hBoxChromatogramOptions1.setAlignment(Pos.CENTER_LEFT);
            hBoxChromatogramOptions2.setAlignment(Pos.CENTER);
            hBoxChromatogramOptions3.setAlignment(Pos.CENTER_RIGHT);
        }
    };
    
    
    /**
     * Runs whenever the selection in croppedSequenceArea changes. It copies the selected text into
     * the selection area with uncalled bases in red. It then reports the selection in
     * full-sequence coordinates by adding cropBeginIndex to the area's offsets.
     */
    private final InvalidationListener textHighlightListenerCropped = observable -> {
        
   		String cropped = croppedSequenceArea.getText(), range;
   		cropped = croppedSequenceArea.selectedTextProperty().getValue();

   		// len is the selection length. It is shown as the Length field and bounds the N styling
   		// loop.
   		int len = cropped.length(), indexStart, indexEnd;
   		var txs = AvianTS.EMPTY.updateFontSize(13).updateBold(false).updateTextColor(Color.BLACK);
   		var txsN = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.RED).updateBold(true);
   		
   		// The selection area is rebuilt from scratch each time; clear then append replaces any
   		// previous selection.
   		croppedSequenceSelectionArea.clear();
   		croppedSequenceSelectionArea.appendText(croppedSequenceArea.selectedTextProperty().getValue());
   		croppedSequenceSelectionArea.setStyle(0, croppedSequenceArea.selectedTextProperty().getValue().length(), txs);
        
		//Highlight uncalled bases
		for (int i = 0; i < len; ++i) {
    		if (cropped.charAt(i) == 'N') {
    			croppedSequenceSelectionArea.setStyle(i, i + 1, txsN);
    		}
    	}
        // The area's selection end is exclusive, hence the - 1 for the inclusive last base. With
        // cropBeginIndex 10 and characters 5 through 8 selected (start 5, end 9), indexStart is 15
        // and indexEnd 18, shown as 16 and 19 in 1-based numbering.
        indexStart = croppedSequenceArea.getSelection().getStart() + cropBeginIndex;
        indexEnd = croppedSequenceArea.getSelection().getEnd() + cropBeginIndex - 1;
        
        // An empty selection has its end equal to its start, so indexEnd falls one below
        // indexStart. Pinning it to indexStart keeps the range to a single base.
        if (indexEnd < indexStart) indexEnd = indexStart;
        // A caret after the last character of a crop that ends on the final base gives an index
        // equal to the sequence length. Clamping it to the last base keeps charAt in range.
        if (indexStart == fullSeqString.length()) indexStart = fullSeqString.length() - 1;
        if (indexEnd == fullSeqString.length()) indexEnd = fullSeqString.length() - 1;
        
        range = String.valueOf(fullSeqString.charAt(indexStart) + String.valueOf(indexStart + 1) + " - " + String.valueOf(fullSeqString.charAt(indexEnd)) + String.valueOf(indexEnd + 1));

        croppedSequenceSelectionRange.setText("Range: " + range);
        croppedSequenceSelectionLength.setText("Length: " + String.valueOf(len));
        
        if (cropped.contains("N")) {
        	croppedSequenceSelectionContainsN.setStyle("-fx-text-fill: red");
            croppedSequenceSelectionContainsN.setText("Contains Ns: Yes");
        }else {
        	croppedSequenceSelectionContainsN.setStyle("-fx-text-fill: black");
            croppedSequenceSelectionContainsN.setText("Contains Ns: No");
        }       
        
        //Sum the error probabilities of the selected bases
        indexEnd = croppedSequenceArea.getSelection().getEnd() + cropBeginIndex;
        // indexEnd was just reset to the exclusive end, so the sum covers exactly the selected
        // bases. Selecting 15 through 18 adds four probabilities, and an empty selection adds
        // none.
        double sumErr = 0;
        
        for (int j = indexStart; j < indexEnd; ++j) {
        	sumErr += errorProbabilities[j];
        }
        
        croppedSequenceSelectionErrors.setText("Expected Errors: " + sumErr);

    };

  // Highlight listeners for the translated reading frames
  private final InvalidationListener rfOneHighlightListener = new InvalidationListener() {
    @Override
    public void invalidated(Observable obs) {
      // Shows the residues selected in the frame +1 results, styled by setProteinSequence, and
      // reports their residue and nucleotide ranges. The selection end is exclusive, so end is
      // made inclusive. A caret at the very end is pulled back one so charAt stays in range, and
      // an empty selection collapses to one residue.
      rfOneHighlight.clear();
      String put = rfOneResults.getSelectedText();
      setProteinSequence(rfOneHighlight, put);

      int begin = rfOneResults.getSelection().getStart();
      int end = rfOneResults.getSelection().getEnd() - 1;

      // With no translated text there is nothing to index, so the range fields keep their previous
      // text.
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
        // Residues are numbered from 1. Selecting positions 2 through 4 of "MKLVA*" (start 2, end
        // 5) gives begin 2 and end 4, shown as "L3 - A5".
        protRange1.setText("Residue Range: "
            + rfOneResults.getText().charAt(begin) + String.valueOf(begin + 1) + " - " + rfOneResults.getText().charAt(end) + String.valueOf(end + 1));
        // The nucleotide range comes from the reference arrays that onTranslateAction builds,
        // indexed by residue position.
        seqRange1.setText("Nucleotide Range: "
            + refArr1[begin] + " - " + refArr3[end]);
      }

    }
  };

  private final InvalidationListener rfTwoHighlightListener = new InvalidationListener() {
    @Override
    public void invalidated(Observable obs) {
      // Frame +2 version of the same listener; only the reference arrays read for the nucleotide
      // range differ.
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
        seqRange2.setText("Nucleotide Range: "
            + refArr2[begin] + " - " + refArr1[end + 1]);
      }

    }
  };

  private final InvalidationListener rfThreeHighlightListener = new InvalidationListener() {
    @Override
    public void invalidated(Observable obs) {
      // Frame +3 version of the same listener.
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
        seqRange3.setText("Nucleotide Range: "
            + refArr3[begin] + " - " + refArr2[end + 1]);
      }

    }
  };

  /**
   * launch starts the JavaFX lifecycle, which calls init and then start on this class.
   */
  public static void main(String[] args) {
    launch(args);
  }

  /**
   * Creates the tab pane, the menus and every tab's controls, then the main scene. It must run
   * before initMethods, which attaches handlers to the controls created here.
   */
  public void initComponents() {
    tabPane = new TabPane();
    tab1 = new Tab("Chromatogram");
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
    // Tab order is fixed here. tab1 is the tab that drag-and-drop and key edits check for.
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
    // The height listener attached in renderTabOne reads controls made by renderTabTwo,
    // renderTabFive and renderTabSeven. It therefore relies on no height change arriving before
    // those methods have run.
    renderTabTwo();
    renderTabsThreeAndFourAndSix();
    renderTabFive();
    renderTabSeven();

    // Stack the menu bar above the tabs
    VBox windowNode = new VBox();
    windowNode.getChildren().addAll(menuBar, tabPane);
    // scene1 is created without being shown; start attaches it to the primary stage.
    scene1 = new Scene(windowNode, scene1width, scene1height);

    // Key presses are taken at scene level so base editing works whatever control has focus.
    // onKeyTyped then checks the tab, the load state and the selection.
    scene1.setOnKeyPressed(e -> onKeyTyped(e));
  }

  /**
   * Attaches the menu, mouse, checkbox, crop, translate and drag-and-drop handlers to controls
   * built by initComponents.
   */
  public void initMethods() {
    menuItemOpenChrom.setOnAction(e -> onOpenFileClicked(e));
    menuItemSaveFASTA.setOnAction(e -> onSaveSequenceClicked(e));
    menuItemSaveChrom.setOnAction(e -> onSaveImageClicked(e));
    menuItemClose.setOnAction(e -> onExitRequested(e));
    aboutLibraries.setOnAction(e -> showLibrariesPopup(e));
    aboutInformation.setOnAction(e -> showInformationPopup(e));
    comparativeBLASTN.setOnAction(e -> openBlastn(e));
    comparativeBLASTX.setOnAction(e -> openBlastx(e));
    comparativeBLASTP.setOnAction(e -> openBlastp(e));
    comparativeTranslation.setOnAction(e -> openMultiTranslator(e));

    /* Used for adding/changes to bases */
    anchorForChrom.setOnMouseClicked(e -> onChromatogramClicked(e));
    // On a plain click JavaFX sends pressed, released and then clicked, so onChromatogramPressed,
    // onChromatogramReleased and onChromatogramClicked all run for one click.
    anchorForChrom.setOnMousePressed(e -> onChromatogramPressed(e));
    anchorForChrom.setOnMouseReleased(e -> onChromatogramReleased(e));
    anchorForChrom.setOnMouseDragged(e -> onChromatogramDragged(e));
    dragRect.setOnMousePressed(e -> onChromatogramDragCleared(e));
    anchorForChrom.setOnMouseDragReleased(e -> printHello(e));

    /* Find sequence buttons */
    findSequenceExecute.setOnMouseEntered(e -> showFindNextLoadWarning(e));
    findSequencePrevious.setOnMouseEntered(e -> showFindPreviousLoadWarning(e));
    findSequenceExecute.setOnMouseExited(e -> resetFindNextLabel(e));
    findSequencePrevious.setOnMouseExited(e -> resetFindPreviousLabel(e));
    analyzeTrace.setOnMouseEntered(e -> showAnalyzeTraceLoadWarning(e));
    analyzeTrace.setOnMouseExited(e -> resetAnalyzeTraceLabel(e));

    /* Checkboxes */
    checkBoxAdenine.setOnAction(e -> onAdenineChanged(e));
    // Every option box routes through a handler that repaints unless checkBoxFreeze is ticked.
    checkBoxThymine.setOnAction(e -> onThymineChanged(e));
    checkBoxGuanine.setOnAction(e -> onGuanineChanged(e));
    checkBoxCytosine.setOnAction(e -> onCytosineChanged(e));
    checkBoxUncalled.setOnAction(e -> onUncalledChanged(e));
    checkBoxBasecalls.setOnAction(e -> onBasecallsChanged(e));
    checkBoxNumbers.setOnAction(e -> onNumbersChanged(e));
    checkBoxQuality.setOnAction(e -> onQualityChanged(e));
    checkBoxBlackWhite.setOnAction(e -> onBlackWhiteChanged(e));
    checkBoxDarkColors.setOnAction(e -> onDarkColorsChanged(e));
    checkBoxColorCallboxes.setOnAction(e -> onBaseOptionChanged(e));
    checkBoxFreeze.setOnAction(e -> repaintChromatogram(e));
    checkBoxReverseComplement.setOnAction(e -> onOrientationSwitched(e));

    /* Crop cursors */
    setCropBeginButtonChromatogram.setOnAction(e -> onCropBeginClicked(e));
    // The crop buttons set the crop from currentSelectionIndex, which setClickData keeps.
    setCropEndButtonChromatogram.setOnAction(e -> onSetCropEndAction(e));
    setCropBeginButtonChromatogram.setOnMouseEntered(e -> onSetCropBeginMouseEnter(e));
    setCropBeginButtonChromatogram.setOnMouseExited(e -> onSetCropBeginMouseExit(e));
    setCropEndButtonChromatogram.setOnMouseEntered(e -> onSetCropEndMouseEnter(e));
    setCropEndButtonChromatogram.setOnMouseExited(e -> onSetCropEndMouseExit(e));
    decrementCropBegin.setOnAction(e -> onCropBeginDecrement(e));
    incrementCropBegin.setOnAction(e -> onCropBeginIncrement(e));
    decrementCropEnd.setOnAction(e -> onCropEndDecrement(e));
    incrementCropEnd.setOnAction(e -> onCropEndIncrement(e));
    runCropAlgorithm.setOnMouseEntered(e -> onRunCropMouseEnter(e));
    runCropAlgorithm.setOnMouseExited(e -> onRunCropMouseExit(e));
    runCropAlgorithm.setOnAction(e -> onCropAlgorithmAction(e));

    executeTranslate.setOnAction(e -> onTranslateAction(e));
    executeTranslate.setOnMouseEntered(e -> onTranslateMouseEnter(e));
    executeTranslate.setOnMouseExited(e -> onTranslateMouseExit(e));

    viewFullSequence.setOnAction(e -> onFullSequenceButton(e));
    viewChromatogram.setOnAction(e -> onChromatogramButton(e));

    // Drag-and-drop is accepted on the whole scene, but both handlers act only while tab1 is
    // selected.
    scene1.setOnDragOver(e -> onDragOver(e));
    scene1.setOnDragDropped(e -> onFileDropped(e));
  }

  /**
   * Records a typed base edit. index arrives as a 1-based base number and is made 0-based for the
   * list and the callbox lookup.
   */
  public void drawEditedBase(String base, int index, Color Color) {
    index--;
    // A previous edit at this slot has its label taken off the anchor before the new label is
    // added, so one base never carries two labels.
    if (editedBaseList.get(index).getLabel() != null) {
      anchorForChrom.getChildren().remove(editedBaseList.get(index).getLabel());
    }

    Label lb = new Label("(" + base + ")");
    lb.setTextFill(Color);
    // y 32 puts the label on the row where paintChromatogram draws the basecall letters.
    lb.setTranslateY(32);
    // x comes from the displayed callbox, matching where the base is drawn in the current
    // orientation.
    lb.setTranslateX(gfx.getCallboxBounds(index).getX());

    // editedBaseList is kept in forward coordinates, so in reverse view the stored index is
    // mirrored: with 500 bases, displayed index 9 is stored at 490. onOrientationSwitched and the
    // slider listener mirror it back when they position labels.
    if (isReverse) {
      AviBase avb = new AviBase(base, fullSeqStringLength - index - 1, lb, isReverse);
      // remove then add at the same position replaces the entry without changing the list size,
      // which stays at one entry per base.
      editedBaseList.remove(avb.index);
      editedBaseList.add(avb.index, avb);
      anchorForChrom.getChildren().add(avb.label);
      // changeSeq gets the displayed index because it writes the shown strand first.
      // updateCroppedSequence then pushes the edit to the cropped views and the BLAST nodes.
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
   * Undoes an edit at a 1-based base number. It writes the originally called base back through
   * changeSeq and removes the label.
   */
  public void removeEditedBase(int index) {
    index--;
    char chromBase;

    // The original call is read from whichever chromatogram checkBoxReverseComplement selects, upper-cased to
    // match the edited sequence.
    if (checkBoxReverseComplement.isSelected()) {
      chromBase = chromRev.getBaseCalls().symbolListForLabel("dna").seqString().toUpperCase().charAt(index);
    } else {
      chromBase = chromFor.getBaseCalls().symbolListForLabel("dna").seqString().toUpperCase().charAt(index);
    }
    String chromBaseStr = String.valueOf(chromBase);
    changeSeq(chromBaseStr, index);
    updateCroppedSequence();

    // The label list uses forward coordinates, so the index is mirrored in reverse view before the
    // lookup; displayed index 9 of 500 becomes 490.
    if (isReverse) {
      index = fullSeqStringLength - index - 1;
    }
    // Only slots whose label is on the anchor are reset. Pressing delete on an unedited base still
    // rewrites the sequence with its original call but leaves the list alone.
    if (anchorForChrom.getChildren().contains(editedBaseList.get(index).label)) {
      anchorForChrom.getChildren().remove(editedBaseList.get(index).label);
      editedBaseList.remove(index);
      // An empty AviBase keeps the list at one entry per base.
      editedBaseList.add(index, new AviBase());
    }

  }

  /**
   * Writes base at index on the shown strand and its complement at the mirrored index on the other
   * strand, so the two strings stay reverse complements of each other. With 100 bases and the
   * forward strand shown, writing 'A' at index 10 sets fullSeqStringFor[10] to 'A' and
   * fullSeqStringRev[89] to 'T'. Only the first character of base is used, and the immutable
   * copies are not touched.
   */
  public void changeSeq(String base, int index) {
    StringBuilder sb = new StringBuilder(fullSeqString);
    sb.setCharAt( index, base.charAt(0) );
    String sbseq = sb.toString();
    // checkBoxReverseComplement chooses which strand is the shown one; fullSeqString is reset to point at it
    // after both strands are written.
    if (checkBoxReverseComplement.isSelected()) {
      fullSeqStringRev = sbseq;
      StringBuilder sbother = new StringBuilder(fullSeqStringFor);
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
   * Complements a single base and keeps its case, so "g" gives "c". N maps to N, and any other
   * string, including longer or empty ones, gives "N".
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

    /**
     * Method for drawing the selector rectangle used to crop confidence scroes from chromatogram
     *
     * @param type
     * @param startBase
     * @param endBase
     * @param dragx
     */
    public void drawSelectionRect(String type, int startBase, int endBase, double dragx) {
        // Draws one of two overlays in anchor coordinates. "Press" marks the single base numbered
        // startBase, "Drag" spans from startBase to endBase in either direction, and any other
        // type draws nothing. Bases are 1-based, so base b occupies callbox b - 1.
        switch (type) {
            case "Press" -> {
                anchorForChrom.getChildren().removeAll(dragRect);
                // The 0.2 inset keeps the highlight inside the callbox edges. The rectangle's
                // height matches the painted image, which is the scroll pane height less 15.
                pressRect = new Rectangle(gfx.getCallboxBounds(startBase - 1).getX() + 0.2, 0, gfx.getCallboxBounds(startBase - 1).getWidth() - 0.2, (int) scrollPane.getHeight() - 15);
                pressRect.setFill(Color.rgb(46, 0, 184, 0.35));
                performDraw(collectionPress, pressRect);
                // selectedBase is the base onKeyTyped edits, so after a press it points at the
                // pressed base.
                selectedBase = startBase;

            }
            case "Drag" -> {
                // Removing the press highlight keeps one kind of selection on screen during a
                // drag.
                anchorForChrom.getChildren().removeAll(collectionPress);
                int firstBound, secondBound, optionalThirdBound, optionalFourthBound;
                // When a bound reaches fullSeqStringLength there is no callbox at that index, so
                // the right edge of the last callbox is used instead; indexing startBase or
                // endBase directly there would go past the end.
                if (startBase == fullSeqStringLength) {
                    firstBound = (int) gfx.getCallboxBounds(startBase - 1).getX() + (int) gfx.getCallboxBounds(startBase - 1).getWidth();

                } else {
                    firstBound = (int) gfx.getCallboxBounds(startBase).getX();

                }

                if (endBase == fullSeqStringLength) {
                    secondBound = (int) gfx.getCallboxBounds(endBase - 1).getX() + (int) gfx.getCallboxBounds(endBase - 1).getWidth();

                } else {
                    secondBound = (int) gfx.getCallboxBounds(endBase).getX();
                }
                // These are the left edges of the boxes for startBase and endBase themselves.
                optionalThirdBound = (int) gfx.getCallboxBounds(startBase - 1).getX();
                optionalFourthBound = (int) gfx.getCallboxBounds(endBase - 1).getX();

                // A leftward drag runs from the left edge of endBase to the left edge of the box
                // after startBase. A rightward drag runs from the left edge of startBase to the
                // left edge of the box after endBase. Pressing in base 5 and dragging right into
                // base 8 spans callboxes 4 through 7, covering bases 5 to 8 inclusive.
                if (mainChromatogramMousePressed > dragx) {
                    dragRect = new Rectangle(optionalFourthBound + 0.5, 0, firstBound - optionalFourthBound, (int) scrollPane.getHeight() - 15);

                } else {
                    dragRect = new Rectangle(optionalThirdBound + 0.5, 0, secondBound - optionalThirdBound, (int) scrollPane.getHeight() - 15);

                }
                dragRect.setFill(Color.rgb(46, 0, 184, 0.35));
                performDraw(collectionDrag, dragRect);
                // After a drag, key edits apply to the base under the drag end.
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
        // Removes whatever rectangles the collection held from the anchor before replacing its
        // contents, so the anchor never keeps a stale rectangle from the same collection.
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
        // Scales position and width by the ratio of the new scale to the old one, about x = 0. A
        // rectangle at x 100 with width 20 at scale 2 becomes x 150 with width 30 when the scale
        // moves to 3. The slider keeps scales at 1 or above, so the ratio never divides by zero.
        float scale = (newScale / oldScale);
        rect.setWidth(rect.getWidth() * scale);
        rect.setX(rect.getX() * scale);
    }

    /**
     * Popup indicating that chromatogram must be loaded
     */
    public void loadChromatPopup() {
        // Shows a non-resizable, always-on-top modal notice. APPLICATION_MODAL blocks input to the
        // other windows until Ok hides it.
        Stage popup = new Stage();
        popup.setTitle("Load Chromatogram");

        VBox vb = new VBox(10);
        HBox hb = new HBox(15);

        Button yes = new Button("Ok");
        yes.setOnAction(event -> hideLoadPopup(popup, event));
        Label sure = new Label("No chromatogram has been loaded.");
        hb.getChildren().add(yes);
        vb.getChildren().addAll(sure, hb);
        vb.setAlignment(Pos.CENTER);
        hb.setAlignment(Pos.CENTER);

        Scene sc = new Scene(vb, 260, 60);
        popup.getIcons().add(
                new Image(this.getClass().getResourceAsStream("icon3.png")));
        popup.setScene(sc);
        popup.initModality(Modality.APPLICATION_MODAL);
        popup.resizableProperty().setValue(Boolean.FALSE);
        popup.setAlwaysOnTop(Boolean.TRUE);
        popup.show();
        // Opacity is set after show; every popup in this class uses the same 0.95 value.
        popup.opacityProperty().set(0.95f);
    }

    /**
     * Popup verifying that the user wishes to exit the program
     */
    public void createExitPopup() {
        // The exit confirmation: Yes ends the process through System.exit and No only hides the
        // popup. onWindowCloseRequest and the Close Program menu item both open it.
        Stage popup = new Stage();
        popup.setTitle("Exit?");

        VBox vb = new VBox(10);
        HBox hb = new HBox(15);

        Button yes = new Button("Yes");
        yes.setOnAction(event -> exitApplication(event));
        Button no = new Button("No");

        no.setOnAction(event -> hideExitPopup(popup, event));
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
        // Builds tab 1: the option rows, the scrolling chromatogram view and the read-only data
        // rows under it.
        anchorForChrom = new AnchorPane();
        scrollPane = new ScrollPane();

        // Only the scroll pane's height matters for painting; paintChromatogram reads it each time
        // to size the image.
        scrollPane.setPrefSize(100, 1000);
        scrollPane.setMinHeight(Double.MIN_VALUE);
        scrollPane.setMaxHeight(Double.MAX_VALUE);
        scrollPane.setManaged(true);
        scrollPane.autosize();
        // This listener drives layout of several tabs as well as the delayed repaint; see
        // scrollPaneHeightListener.
        scrollPane.heightProperty().addListener(scrollPaneHeightListener);

        iv = new ImageView();
        // The image view is the first child, so rectangles and labels added later draw above it.
        anchorForChrom.getChildren().add(iv);

        scrollPane.setContent(anchorForChrom);
        checkBoxAdenine = new CheckBox("Adenine");
        checkBoxAdenine.setSelected(true);
        checkBoxThymine = new CheckBox("Thymine");
        checkBoxThymine.setSelected(true);
        checkBoxGuanine = new CheckBox("Guanine");
        checkBoxGuanine.setSelected(true);
        checkBoxCytosine = new CheckBox("Cytosine");
        checkBoxCytosine.setSelected(true);
        checkBoxUncalled = new CheckBox("Uncalled");
        checkBoxUncalled.setSelected(true);
        checkBoxBasecalls = new CheckBox("Basecalls");
        checkBoxBasecalls.setSelected(true);
        checkBoxNumbers = new CheckBox("Numbers");
        checkBoxNumbers.setSelected(true);
        checkBoxQuality = new CheckBox("Quality");
        checkBoxQuality.setSelected(true);
        checkBoxBlackWhite = new CheckBox("Black/White");
        checkBoxBlackWhite.setSelected(false);
        checkBoxDarkColors = new CheckBox("Dark Colors");
        checkBoxDarkColors.setSelected(false);
        checkBoxColorCallboxes = new CheckBox("Color Callboxes");
        checkBoxColorCallboxes.setSelected(true);
        checkBoxFreeze = new CheckBox("Freeze Chromatogram");
        checkBoxFreeze.setSelected(false);
        checkBoxReverseComplement = new CheckBox("Reverse Complement");
        checkBoxReverseComplement.setSelected(false);

        // The slider starts at horizontalScale. Its listener is added after construction, so the
        // initial value does not schedule a repaint.
        sliderHorizontalScale = new Slider(1, 3, horizontalScale);
        sliderHorizontalScale.valueProperty().addListener(horizontalScaleValueSliderListener);
        sliderHorizontalScale.setPrefWidth(100);
        // Matches the slider's starting value; the slider listener keeps it in step afterwards.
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
        // The click, drag and region fields are outputs only, so editing is turned off.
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

        // createRegionData fills these four fields.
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
        hBoxChromatogramOptions1.getChildren().addAll(checkBoxAdenine, checkBoxThymine, checkBoxGuanine, checkBoxCytosine, checkBoxUncalled);

        hBoxChromatogramOptions2 = new HBox(20);
        hBoxChromatogramOptions2.setPadding(new Insets(5, 5, 5, 15));
        hBoxChromatogramOptions2.getChildren().addAll(checkBoxBasecalls, checkBoxNumbers, checkBoxQuality, checkBoxBlackWhite, checkBoxDarkColors, checkBoxColorCallboxes, sliderHorizontalScale, sliderHorizontalScaleValue);

        hBoxChromatogramOptions3 = new HBox(15);
        hBoxChromatogramOptions3.setPadding(new Insets(5, 5, 5, 15));
        // The slider and its value label were added to hBoxChromatogramOptions2 above. A JavaFX
        // node has one parent, so adding them here moves them into this row.
        hBoxChromatogramOptions3.getChildren().addAll(sliderHorizontalScale, sliderHorizontalScaleValue, checkBoxFreeze, checkBoxReverseComplement);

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
        // Any change to the query text resets the find state, so the next Find Next or Find
        // Previous rebuilds the match list from the start.
        findSequence.textProperty().addListener((observable -> {
            findSequenceBegin = -1;
            counter = 0;
            //clearing find sequence position
        }));
        findSequence.setPrefWidth(235);
        findSequenceExecute = new Button("Find Next");
        findSequenceExecute.setOnAction(event -> onIncrementFindAction(event));
        findSequencePrevious = new Button("Find Previous");
        findSequencePrevious.setOnAction(event -> onDecrementFindAction(event));

        findSequenceExecute.setPrefWidth(140);
        findSequencePrevious.setPrefWidth(140);
        hBoxSecondaryOptions.getChildren().addAll(findSequencePrevious, findSequence, findSequenceExecute);

        hBoxSecondaryOptions2 = new HBox();
        analyzeTrace = new Button("Analyze Trace");
        analyzeTrace.setOnAction(event -> onAnalyzeTraceAction(event));
        analyzeTrace.setPrefWidth(140);
        hBoxSecondaryOptions2.getChildren().add(analyzeTrace);

        // Second options row: the find controls, then the scale and orientation options, then the
        // Analyze Trace button.
        hBoxChromatogramOptionsContainer2 = new HBox(16);
        hBoxChromatogramOptionsContainer2.getChildren().addAll(hBoxSecondaryOptions, hBoxChromatogramOptions3, hBoxSecondaryOptions2);


        tempContainer = new VBox();
        tempContainer.getChildren().addAll(hBoxChromatogramOptionsContainer, hBoxChromatogramOptionsContainer2);
        tempContainerOverall = new HBox();
        iconBox = new HBox();
        iconImageView = new ImageView();
        // The icon is loaded from a resource beside this class in its package; every window icon
        // uses the same resource.
        Image iconImage = new Image(this.getClass().getResourceAsStream("icon3.png"));
        iconImageView.setOnMouseClicked(event -> onIconClicked(event));
        iconImageView.setCursor(Cursor.HAND);
        iconImageView.setImage(iconImage);
        iconImageView.setFitHeight(40);
        iconImageView.setFitWidth(40);
        iconBox.setAlignment(Pos.CENTER_RIGHT);
        iconBox.getChildren().addAll(iconImageView);
        tempContainerOverall.getChildren().addAll(tempContainer, iconBox);

        mainVBoxTab1 = new VBox(0);
        // Vertical order of tab 1: options and icon, chromatogram, click data, drag data, quality
        // regions, crop buttons, crop fields.
        mainVBoxTab1.getChildren().addAll(tempContainerOverall, vBoxChromatogram, hBoxUnderChromatogram1, hBoxUnderChromatogram2, hBoxUnderChromatogram3, hBoxUnderChromatogram4, cropSelectionData);

        tab1.setContent(mainVBoxTab1);
    }

    /**
     * Analyzes the trace now shown: fills the four quality-region fields for the current
     * orientation
     */
    public void analyzeTrace() {
        // createRegionData reads confidence and fullSeqString, which exist only after a load.
        if(chromIsLoaded) {
            createRegionData();
        } else {
            loadChromatPopup();
        }
    }
	
	
	/**
	 * Steps to the next match of the find field's text in fullSeqString, highlights it and scrolls
	 * to it. The match list is rebuilt only when findSequenceBegin is -1, which happens after the
	 * query text changes or after a reload.
	 */
	public void incrementFind() {
		if (chromIsLoaded) {
			if (!(findSequence.getText().isEmpty())) {
				// The query is upper-cased, as loading upper-cases the sequence strings.
				query = findSequence.getText().toUpperCase();
				if (findSequenceBegin == -1) {
					indices = AvianMethodPile.getAllInstances(query, fullSeqString);
					if (indices.isEmpty()) { 
						findSequenceBegin = -1;
					} else {
						// counter starts at -1 so the increment below lands on the first match,
						// index 0.
						counter = -1;
					}
				} 
				// Running past the last match makes indices.get throw, and the catch steps counter
				// back. With matches at [3, 40, 77], successive presses show 3, 40 and 77; a
				// fourth press restores counter to 2, so the highlight stays at 77. An empty list
				// throws too, but then the query is absent and the not-found branch below reports
				// it.
				try {
					counter++; 
					findSequenceBegin = indices.get(counter);
				} catch (Exception exce) {
					if (fullSeqString.contains(query)) {
						counter--;
						Stage popup = new Stage();
						popup.setTitle("Not Found");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> hideNextNoFurtherPopup(popup, ev));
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
				// hasNonBase only chooses which not-found message to show.
				boolean hasNonBase = AvianMethodPile.hasNonBase(query);
				if (fullSeqString.contains(query)) {
					// The highlight spans from the callbox of the first matched base to the
					// right edge of the last matched one. For a match of 3 bases at position 10,
					// the width is the right edge of box 12 minus x(10). Its height is the scroll
					// pane height less 15.
					findRect = new javafx.scene.shape.Rectangle(gfx.getCallboxBounds(findSequenceBegin).getX(),0,gfx.getCallboxBounds(findSequenceBegin+query.length()-1).getMaxX() - gfx.getCallboxBounds(findSequenceBegin).getX(),(int)(scrollPane.getHeight())-15);  
					findRect.setFill(Color.rgb(0,200,0,0.35));
					anchorForChrom.getChildren().removeAll(collectionFind);
					collectionFind.clear();
					collectionFind.add(findRect);
					anchorForChrom.getChildren().addAll(collectionFind);
					// Chooses the scroll target from the match's position relative to the last
					// callbox x. A match in the first half scrolls to its left edge, a match
					// between about half and three quarters scrolls to its middle, and a match
					// beyond that scrolls to its right edge.
					double numerator;
					if (findRect.getX() < gfx.getCallboxBounds(fullSeqStringLength-1).getX()/2) {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX();
					} else if (findRect.getX() < gfx.getCallboxBounds(fullSeqStringLength-1).getX()*0.75 && findRect.getX() > gfx.getCallboxBounds(fullSeqStringLength-1).getX()/2-10) {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX()+findRect.getWidth()/2;
					} else {
						numerator = gfx.getCallboxBounds(findSequenceBegin).getX()+findRect.getWidth();
					}
					// The target is divided by the right edge of the last callbox, giving a
					// fraction of the image width. With the last box at x 1990 and width 10, a
					// match at x 1200 and width 30 falls in the middle band, so the numerator is
					// 1215 and the value 0.6075.
					scrollPane.setHvalue((numerator)/(gfx.getCallboxBounds(fullSeqStringLength-1).getX()+gfx.getCallboxBounds(fullSeqStringLength-1).getWidth()));
				} else {
					if (hasNonBase) {
						Stage popup = new Stage();
						popup.setTitle("Warning!");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> hideNextNonBasePopup(popup, ev));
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
						yes.setOnAction(ev -> hideNextNotFoundPopup(popup, ev));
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
	} // Scrolls to next instance of find sequence.
	/**
	 * Steps to the previous match, mirroring incrementFind.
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
						// counter starts at 1 so the decrement lands on index 0. The first Find
						// Previous after a query change therefore shows the first match, as Find
						// Next does.
						counter = 1;
					}
				} 
				try {
					// Stepping below index 0 makes indices.get(-1) throw. The catch restores
					// counter to 0 and shows the no-further popup.
					counter--; 
					findSequenceBegin = indices.get(counter);
				} catch (Exception exce) {
					if (fullSeqString.contains(query)) {
						counter++;
						Stage popup = new Stage();
						popup.setTitle("Not Found");
						VBox vb = new VBox(10);
						HBox hb = new HBox(15);
						Button yes = new Button("Ok");
						yes.setOnAction(ev -> hidePreviousNoFurtherPopup(popup, ev));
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
					// The highlight and scrolling below match incrementFind step for step.
					findRect = new javafx.scene.shape.Rectangle(gfx.getCallboxBounds(findSequenceBegin).getX(),0,gfx.getCallboxBounds(findSequenceBegin+query.length()-1).getMaxX() - gfx.getCallboxBounds(findSequenceBegin).getX(),(int)(scrollPane.getHeight())-15);  
					findRect.setFill(Color.rgb(0,200,0,0.35));
					anchorForChrom.getChildren().removeAll(collectionFind);
					collectionFind.clear();
					collectionFind.add(findRect);
					anchorForChrom.getChildren().addAll(collectionFind);
					double numerator;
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
						yes.setOnAction(ev -> hidePreviousNonBasePopup(popup, ev));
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
						yes.setOnAction(ev -> hidePreviousNotFoundPopup(popup, ev));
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
	 * Tells the user the find field is empty; both find methods call it.
	 */
	public void noQueryPopup() {
		Stage popup = new Stage();
		popup.setTitle("No Query");
		VBox vb = new VBox(10);
		HBox hb = new HBox(15);
		Button yes = new Button("Ok");
		yes.setOnAction(ev -> hideNoQueryPopup(popup, ev));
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
		popup.show();
		popup.opacityProperty().set(0.95f);	
	} // Popup for when a user attempts to find without entering a search sequence
	
	/**
	 * Builds tab 2. It holds the crop algorithm row, the arrow buttons that shift the crop ends by
	 * one base, and two styled text areas for the cropped sequence and the user's selection within
	 * it.
	 */
	public void renderTabTwo() {
		
		tab2VBox = new VBox(); 
		
		probComb = new ComboBox<String>();
		// The prompt text shows only until a value is chosen; until then the value stays null.
		probComb.setPromptText("Max Errors (Default = 5)");
		
		// Users select the maximum error threshold for cropping.
		probComb.getItems().addAll("10", "9", "8", "7", "6", "5", "4", "3", "2", "1");
		
		cropAlgorithmBox = new HBox();
		
		runCropAlgorithm = new Button("Run Crop Algorithm");
		suggestedCropBegin = new TextField("Crop algorithm start: ");
		suggestedCropBegin.setEditable(false);
		suggestedCropEnd = new TextField("Crop algorithm end: ");
		suggestedCropEnd.setEditable(false);
		cropAlgorithmBox.getChildren().addAll(probComb,runCropAlgorithm,suggestedCropBegin,suggestedCropEnd);
		/** User runs the crop algorithm to get an initial suggestion. */
		
		shiftCropBox = new HBox();
		// "<<<" and ">>>" step the crop begin and end by one base through the increment and
		// decrement handlers.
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
		// The area is read-only. updateCroppedSequence rewrites its text, and its selection drives
		// the listener added below.
		croppedSequenceArea.editableProperty().set(false); 
		croppedSequenceArea.setWrapText(true);
		// The selection listener reads cropBeginIndex, fullSeqString and errorProbabilities, so it
		// assumes a chromatogram is loaded before any text can be selected.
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
		
		// Receives only the copied selection; nothing listens to its own selection.
		croppedSequenceSelectionArea = new StyledTextArea<AvianPS, AvianTS>(AvianPS.EMPTY, (paragraph, style) -> paragraph.setStyle(style.toCss()), AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK), (text, style) -> text.setStyle(style.toCss()));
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
		
		// Order of tab 2's rows. scrollPaneHeightListener and lateResize subtract the heights of
		// four of these rows when sizing the two text areas.
		tab2VBox.getChildren().addAll(cropAlgorithmBox, shiftCropBox, croppedSequenceArea, croppedSequenceDataBox, croppedSequenceSelectionArea, croppedSequenceSelectionDataBox);
		
		tab2.setContent(tab2VBox);
		// places the cropping layout in tab 2 
	}

	public void renderTabsThreeAndFourAndSix() {
		// BLASTN and BLASTX supply their own layouts. Tab 6 wraps BLASTP's layout with a paste
		// area and a status field.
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
		// Records the area's height at construction; the window height listener refreshes it
		// later.
		staBLASTPheight = staBLASTP.getHeight();
		errBLASTP = new TextField("No sequence loaded.");
		errBLASTP.setEditable(false);
		// Every edit of the pasted text is checked again and handed to BLASTP at once.
		staBLASTP.textProperty().addListener(e -> {
			updateBLASTPseq(staBLASTP.getText());
		});
		vbBLASTP = BLASTP.getVBox();
		tab6VBox.getChildren().addAll(staBLASTP,errBLASTP,vbBLASTP);
		tab3.setContent(vbBLASTN);
		tab4.setContent(vbBLASTX);
		tab6.setContent(tab6VBox);
	}
    
    /**
     * Reports whether the pasted protein text is empty, valid or contains special characters, then
     * passes the text unchanged to BLASTP.
     */
    public void updateBLASTPseq(String query)
    {
        String toUse = query.toUpperCase();
        // The check uses the upper-cased text, so lowercase letters count as valid; BLASTP still
        // receives the text as pasted.
        int errCode = checkForNonAminoAcid(toUse);
        if(toUse == null || toUse.isEmpty())
        {
            errBLASTP.setStyle("-fx-text-fill: black");
            errBLASTP.setText("No sequence loaded.");
        }
        else if (errCode != 0)
        {
            String errStr = "";
            // Codes are sums of the flags from checkForNonAminoAcid: 1 for X, 2 for a gap and 4
            // for a stop. "MKX*" therefore gives 5 and reads "X and *", and 8 means some other
            // character was found.
            switch(errCode)
            {
                case 1:
                    errStr = "X";
                    break;
                case 2:
                    errStr = "-";
                    break;
                case 3:
                    errStr = "X and -";
                    break;
                case 4:
                    errStr = "*";
                    break;
                case 5:
                    errStr = "X and *";
                    break;
                case 6:
                    errStr = "- and *";
                    break;
                case 7:
                    errStr = "X, - , and * ";
                    break;
                case 8:
                    errStr = "non-FASTA characters";
                    break;
            }
            errBLASTP.setStyle("-fx-text-fill: darkgoldenrod");
            errBLASTP.setText("Sequence contains " + errStr + ".");
        }
        else
        {
            errBLASTP.setStyle("-fx-text-fill: green");
            errBLASTP.setText("Valid amino acid sequence defined.");
        }
        // Called on every outcome, so BLASTP always holds the latest text, even when it failed the
        // check.
        BLASTP.defineSeq(query);
    }
    
    /**
     * Scans the text once, setting a flag value for X (1), gap (2) and stop (4). The result is
     * their sum, 0 through 7, so each combination has a distinct code. Any character outside A to
     * Z, '*' and '-' returns 8 at once, including spaces, digits, newlines and lowercase letters.
     * Empty text returns 0.
     */
    public int checkForNonAminoAcid(String query)
    {
        int containsX = 0,  containsGap = 0, containsStop = 0;
        for(int i = 0; i < query.length(); i++)
        {
            switch(query.charAt(i))
            {
                case 'X':
                    containsX = 1;
                    break;
                case '*':
                    containsStop = 4;
                    break;
                case '-':
                    containsGap = 2;
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                case 'G':
                case 'H':
                case 'I':
                case 'J':
                case 'K':
                case 'L':
                case 'M':
                case 'N':
                case 'O':
                case 'P':
                case 'Q':
                case 'R':
                case 'S':
                case 'T':
                case 'U':
                case 'V':
                case 'W':
                case 'Y':
                case 'Z':
                    break;
                default:
                    //not a valid character!
                    return 8;
            }
        }
        // The flags are assigned, not added, so repeats do not change the code: "XX-" gives 3.
        int ret = containsX + containsGap + containsStop;
        return ret;
    }
    /**
     * Builds tab 5. It has a row with the genetic code list and the translate button, three result
     * areas for frames +1, +2 and +3, and three highlight areas that echo the selection in each
     * frame with its ranges.
     */
    public void renderTabFive()
    {
        //FORMATTING
        tab5VBox = new VBox(10);
        tab5row1 = new GridPane();
        proteinCode = new ComboBox<>();
        proteinCode.setPromptText("Choose Translation Code");
        proteinCode.getItems().addAll("Standard", "Vertebrate Mitochondrial", "Yeast Mitochondrial", "Invertebrate Mitochondrial", "Mold, Protozoan, Coloenterate Mitochondrial", "Ciliate, Dasycladacean, Hexamita Mitochondrial", "Echinoderm, Flatworm Mitochondrial", "Euplotid Nuclear", "Bacterial, Archaeal, Plant Plastid", "Alternative Yeast", "Ascidian Mitochondrial", "Alternative Flatworm Mitochondrial", "Chlorophycean Mitochondrial", "Trematode Mitochondrial", "Scenedesmus obliquus Mitochondrial", "Thraustochytrium Mitochondrial", "Pterobranchia Mitochondrial", "CD SR1, Gracilibacteria", "Pachysolen tanniphilus Nuclear");
        executeTranslate = new Button("Translate Cropped Sequence");
        // Both grid columns take half the row width.
        ColumnConstraints half = ColumnConstraintsBuilder.create().percentWidth(50).build();
        tab5row1.addRow(0, proteinCode, executeTranslate);
        tab5row1.getColumnConstraints().addAll(half, half);
        tab5row2 = new HBox(5);
        orf1box = new VBox();
        labelORF1 = new Label("Frame +1");
        rfOneResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        orf1box.getChildren().addAll(labelORF1, rfOneResults);
        orf2box = new VBox();
        labelORF2 = new Label("Frame +2");
        rfTwoResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        orf3box = new VBox();
        labelORF3 = new Label("Frame +3");
        orf2box.getChildren().addAll(labelORF2, rfTwoResults);
        rfThreeResults = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        orf3box.getChildren().addAll(labelORF3, rfThreeResults);
        tab5row2.getChildren().addAll(orf1box, orf2box, orf3box);
        rfOneResults.setWrapText(true);
        rfTwoResults.setWrapText(true);
        rfThreeResults.setWrapText(true);
        tab5row3 = new HBox(5);
        ltr1box = new VBox();
        labelLTR1 = new Label("Highlight (+1)");
        rfOneHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        protRange1 = new TextField("Residue Range: ");
        seqRange1 = new TextField("Sequence Range: ");
        ltr1box.getChildren().addAll(labelLTR1, rfOneHighlight, protRange1, seqRange1);
        ltr2box = new VBox();
        labelLTR2 = new Label("Highlight (+2)");
        rfTwoHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));   
        protRange2 = new TextField("Residue Range: ");
        seqRange2 = new TextField("Sequence Range: ");
        ltr2box.getChildren().addAll(labelLTR2, rfTwoHighlight, protRange2, seqRange2);
        ltr3box = new VBox();
        labelLTR3 = new Label("Highlight (+3)");
        rfThreeHighlight = new StyledTextArea<>(
                AvianPS.EMPTY,
                (paragraph, style) -> paragraph.setStyle(style.toCss()),
                AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK),
                (text, style) -> text.setStyle(style.toCss()));
        protRange3 = new TextField("Residue Range: ");
        seqRange3 = new TextField("Sequence Range: ");
        ltr3box.getChildren().addAll(labelLTR3, rfThreeHighlight, protRange3, seqRange3);
        rfOneHighlight.setWrapText(true);
        rfTwoHighlight.setWrapText(true);
        rfThreeHighlight.setWrapText(true);
        tab5row3.getChildren().addAll(ltr1box, ltr2box, ltr3box);
        tab5VBox.getChildren().addAll(tab5row1, tab5row2, tab5row3);
        tab5.setContent(tab5VBox);
        // All six areas and the range fields are outputs; only the selection in the result areas
        // is interactive.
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
        //LISTENERS
        rfOneResults.selectedTextProperty().addListener(rfOneHighlightListener);
        // Each result area's selection drives the matching highlight listener.
        rfTwoResults.selectedTextProperty().addListener(rfTwoHighlightListener);
        rfThreeResults.selectedTextProperty().addListener(rfThreeHighlightListener);
    }
    
    /**
     * Builds tab 7: a search field and two buttons above a scrolling list of result entries.
     */
    public void renderTabSeven()
    {
        tab7container = new VBox(25);
        searchContainer = new HBox();
        searchField = new TextField();
        searchField.setPromptText("Enter search...");
        searchButton = new Button("Search");
        addResult = new Button("Show Next Result");
        scrollResults = new ScrollPane();
        allResults = new VBox(15);
        scrollResults.setContent(allResults);
        // Entries size themselves to the window width, so horizontal scrolling is turned off.
        scrollResults.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        searchContainer.getChildren().addAll(searchField, searchButton, addResult);
        tab7container.getChildren().addAll(searchContainer, scrollResults);
        tab7.setContent(tab7container);
        // The handlers for this tab are attached here rather than in initMethods.
        methodsTabSeven();
    }
    
    public void methodsTabSeven()
    {
        searchButton.setOnAction(event -> onSearchAction(event));
        addResult.setOnMouseEntered(event -> showLoadedCountLabel(event));
        addResult.setOnMouseExited(event -> resetShowNextResultLabel(event));
        addResult.setOnAction(event -> onShowNextResultAction(event));
    }
    
    /**
     * Loads result number index from the structure service's page for its id. It appends an entry
     * with the page address, the title, the first DOI link found and a button that opens AviJmolFX
     * for that id. Only the first four characters of each id are used. addCount is raised only
     * after every step succeeds, so a failed fetch or a missing element leaves it unchanged for
     * the caller's error handling.
     */
    public void tabSevenResult(int index) throws IOException
    {
        String url = AvianXMLQ.rcsbUrl() + "/pdb/explore/explore.do?structureId=" + pdbIds.get(index).substring(0, 4);
        // Jsoup.connect(...).get() fetches and parses the page synchronously on the JavaFX thread,
        // so the window waits until it returns or throws IOException.
        Document resultPage = Jsoup.connect(url).get();
        // getElementById returns null when the page lacks this id, and .text() then throws
        // NullPointerException, which the caller catches.
        String title = resultPage.getElementById("structureTitle").text();
        String doi = resultPage.select("a[href*=dx.doi.org]").first().attr("abs:href");
        String pdb = pdbIds.get(index).substring(0, 4);
        // Entries are numbered from 1 using addCount, which equals index when
        // onShowNextResultAction is the caller.
        TextField urlF = new TextField("#" + String.valueOf(addCount + 1) + ": " + url);
        TextField titleF = new TextField(title);
        TextField doiF = new TextField(doi);
        TextField pdbF = new TextField(pdb);
        Button launch = new Button("Launch #" + String.valueOf(addCount + 1));
        VBox vb = new VBox();
        HBox hb = new HBox();
        hb.getChildren().addAll(doiF, pdbF, launch);
        vb.getChildren().addAll(urlF, titleF, hb);
        allResults.getChildren().add(vb);
        launch.setOnAction(event -> onLaunchAction(pdb, event));
        urlF.setPrefWidth(window.getWidth());
        titleF.setPrefWidth(window.getWidth());
        doiF.setPrefWidth(window.getWidth() / 3.0);
        pdbF.setPrefWidth(window.getWidth() / 3.0);
        launch.setPrefWidth(window.getWidth() / 3.0);
        urlF.setEditable(false);
        titleF.setEditable(false);
        doiF.setEditable(false);
        pdbF.setEditable(false);
        // Each entry adds its own listener on the search field's width, so every loaded entry
        // follows window resizes.
        searchField.widthProperty().addListener(event -> 
        {
            urlF.setPrefWidth(window.getWidth());
            titleF.setPrefWidth(window.getWidth());
            doiF.setPrefWidth(window.getWidth() / 3.0);
            pdbF.setPrefWidth(window.getWidth() / 3.0);
            launch.setPrefWidth(window.getWidth() / 3.0);
        });
        addCount++;
    }
    
    /**
     * Appends a red error row with a retry button for the result at addCount. errIndex captures
     * the index now, because the skip handlers raise addCount right after this call.
     */
    public void tabSevenResultError()
    {
        TextField err = new TextField("Issue loading result #" + String.valueOf(addCount + 1) + ", result ?PDBID? is " + pdbIds.get(addCount).substring(0, 4));
        err.setEditable(false);
        err.setStyle("-fx-text-fill: red");
        err.setPrefWidth(0.5 * window.getWidth());
        int errIndex = addCount;
        HBox errBox = new HBox();
        Button retry = new Button("Try again?");
        retry.setPrefWidth(0.5 * window.getWidth());
        retry.setOnAction(event -> onRetryAction(errIndex, errBox, err, retry, event));
        errBox.getChildren().addAll(err, retry);
        allResults.getChildren().add(errBox);
        // These listeners keep each half of the row at half the window width.
        tab7container.widthProperty().addListener(event ->
        {
            err.setPrefWidth(0.5 * window.getWidth());
            retry.setPrefWidth(0.5 * window.getWidth());
        });
    }
    
    /**
     * Fetches the same page as tabSevenResult for errIndex but returns the entry instead of
     * appending it, and leaves addCount unchanged. onRetryAction swaps the entry into the error
     * row.
     */
    public VBox retrySeven(int errIndex) throws IOException
    {
        String url = AvianXMLQ.rcsbUrl() + "/pdb/explore/explore.do?structureId=" + pdbIds.get(errIndex).substring(0, 4);
        Document resultPage = Jsoup.connect(url).get();
        String title = resultPage.getElementById("structureTitle").text();
        String doi = resultPage.select("a[href*=dx.doi.org]").first().attr("abs:href");
        String pdb = pdbIds.get(errIndex).substring(0, 4);
        TextField urlF = new TextField("#" + String.valueOf(errIndex + 1) + ": " + url);
        TextField titleF = new TextField(title);
        TextField doiF = new TextField(doi);
        TextField pdbF = new TextField(pdb);
        Button launch = new Button("Launch #" + String.valueOf(errIndex + 1));
        VBox vb = new VBox();
        HBox hb = new HBox();
        hb.getChildren().addAll(doiF, pdbF, launch);
        vb.getChildren().addAll(urlF, titleF, hb);
        launch.setOnAction(event -> onRetryLaunchAction(pdb, event));
        urlF.setPrefWidth(window.getWidth());
        titleF.setPrefWidth(window.getWidth());
        doiF.setPrefWidth(window.getWidth() / 3.0);
        pdbF.setPrefWidth(window.getWidth() / 3.0);
        launch.setPrefWidth(window.getWidth() / 3.0);
        urlF.setEditable(false);
        titleF.setEditable(false);
        doiF.setEditable(false);
        pdbF.setEditable(false);
        searchField.widthProperty().addListener(event -> 
        {
            urlF.setPrefWidth(window.getWidth());
            titleF.setPrefWidth(window.getWidth());
            doiF.setPrefWidth(window.getWidth() / 3.0);
            pdbF.setPrefWidth(window.getWidth() / 3.0);
            launch.setPrefWidth(window.getWidth() / 3.0);
        });
        return vb;
    }
    
    public void createJmol(String pdbCode)
    {
        // Hands the four-character id to AviJmolFX; the created object is not kept here.
        new AviJmolFX(pdbCode);
    }
    
    /**
     * Splits the window width into fifths: three for the search field and one for each button. A
     * 1400 px window gives 840, 280 and 280.
     */
    public void lateResizeSeven()
    {
        double fifth = window.getWidth() / 5;
        searchField.setPrefWidth(3.0 * fifth);
        searchButton.setPrefWidth(fifth);
        addResult.setPrefWidth(fifth);
        // The results viewport takes the tab's height less one button row.
        scrollResults.setPrefViewportHeight(tab7container.getHeight() - searchButton.getHeight());
    }
    
    public void init()
    {
        // JavaFX calls init before start. Building and wiring all controls here leaves start only
        // to attach the scene and size it.
        initComponents();
        initMethods();
        //short pause before the stage is shown
        try
        {
            Thread.sleep(2330);
        }
        catch(InterruptedException e)
        {}
    }
    
    /**
     * Stores the stage, registers the size listeners and shows scene1, and only then sizes the
     * controls from the shown window.
     */
    public void start(Stage primaryStage) 
    {
        window = primaryStage;
        window.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
        //VERY IMPORTANT LISTENERS
        window.widthProperty().addListener(event ->
        {
            // Gives the icon row whatever width the option rows leave, less 30, so the icon sits
            // at the right edge.
            iconBox.setPrefWidth(window.getWidth() - tempContainer.getWidth() - 30);
            windowWidth = window.getWidth();
            staBLASTP.setPrefWidth(window.getWidth());
            errBLASTP.setPrefWidth(window.getWidth());
        });
        window.heightProperty().addListener(event ->
        {
            windowHeight = window.getHeight();
            staBLASTPheight = staBLASTP.getHeight();
        });
        // The close request is routed to a confirmation popup; see onWindowCloseRequest.
        window.setOnCloseRequest((WindowEvent event) -> onWindowCloseRequest(event));
        window.setTitle("c2P");
        window.setScene(scene1);
        window.show();
        // This listener is attached after show, so the initial sizing comes from lateResize below
        // instead.
        window.widthProperty().addListener(windowWidthChangeListener);
        // Runs after show so the widths it reads are those of the shown window.
        lateResize();
    }

    public void lateResize() {
        // Sizes controls in every tab once from the window's size, using an eighth of the width
        // for most rows; with a 1400 px window the eighth is 175.
        double textFieldRowThreePreferredWidth = window.getWidth()/8;

        clickDataBaseNumber.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataRawQuality.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataProbability.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataNoise.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataAdenineHeight.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataThymineHeight.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataGuanineHeight.setPrefWidth(textFieldRowThreePreferredWidth);
        clickDataCytosineHeight.setPrefWidth(textFieldRowThreePreferredWidth);
        // The range and quality fields get 3 px more and the sequence field 6 px less, so the row
        // sums to the full width: 178 + 1044 + 178 = 1400.
        dragDataBaseRange.setPrefWidth(textFieldRowThreePreferredWidth+3);
        dragDataBaseRange.setMinWidth(textFieldRowThreePreferredWidth*.67);
        dragDataSeqString.setPrefWidth((textFieldRowThreePreferredWidth*6)-6);
        dragDataQuality.setPrefWidth(textFieldRowThreePreferredWidth+3);
        fortyRegion.setPrefWidth(textFieldRowThreePreferredWidth*2);
        thirtyRegion.setPrefWidth(textFieldRowThreePreferredWidth*2);
        twentyFiveRegion.setPrefWidth(textFieldRowThreePreferredWidth*2);
        twentyRegion.setPrefWidth(textFieldRowThreePreferredWidth*2);
        // The crop buttons split the width in halves and the crop fields in thirds.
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
        // Each of the crop algorithm row's four controls takes a quarter of the width.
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

        // The same 3:2 split as scrollPaneHeightListener, applied once before any height change.
        double sumTab2HeightForUse = tab2VBox.getHeight()-(runCropAlgorithm.getHeight()+decrementCropBegin.getHeight()+
                croppedSequenceContainsN.getHeight()+croppedSequenceSelectionRange.getHeight());

        croppedSequenceArea.setPrefHeight(((sumTab2HeightForUse/5)*3));
        croppedSequenceSelectionArea.setPrefHeight(((sumTab2HeightForUse/5)*2));
        // Sizes the BLAST nodes now and registers listeners so they follow later width and height
        // changes. lateResize is called once, from start, so these listeners are added once.
        BLASTN.resize(window.getWidth(), window.getHeight());
        BLASTX.resize(window.getWidth(), window.getHeight());
        BLASTP.resize(window.getWidth(), window.getHeight());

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
        // Three equal columns for the frame areas after a 10 px allowance; a 1400 px window gives
        // about 463.3 each.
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
        // Tab 7 is sized last, in its own fifths.
        lateResizeSeven();
    }

    public void verticalResizeTab5(){
        // Divides tab 5's height between results and highlights 3:2, after reserving the combobox
        // row and twice the label plus range field plus 10 px. With 500 px remaining, the result
        // areas get 300 and the highlight areas 200.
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
     * Renders the chromatogram into a new BufferedImage, adds the number, basecall and quality
     * overlays, and shows the result in imageView. The image is also kept in bi, so a later save
     * writes whatever was painted last. gfx must be non-null; callers that can run before a load
     * catch the NullPointerException.
     */
    public void paintChromatogram(ChromatogramGraphic gfx, float horizontalScale, ImageView imageView) {

        // Height and scale are set before the image size is read below, so the buffer matches what
        // gfx draws.
        gfx.setHeight((int)scrollPane.getHeight()-15);
        gfx.setHorizontalScale(horizontalScale);
        // Default trace colours are applied on every paint and then overridden. Black and white
        // takes precedence over dark colours, since it is tested first.
        gfx.setBaseColor(DNATools.a(), new java.awt.Color(0,255,0)); //green
        gfx.setBaseColor(DNATools.t(), java.awt.Color.RED); //red
        gfx.setBaseColor(DNATools.g(), new java.awt.Color(255,137,0)); //orange
        gfx.setBaseColor(DNATools.c(),new java.awt.Color(51,28,255));//blue
        gfx.setBaseColor(DNATools.n(), java.awt.Color.BLACK);

        if(checkBoxBlackWhite.isSelected()) { //if black and white is selected, revert to black and white peaks.
            gfx.setBaseColor(DNATools.a(), java.awt.Color.BLACK);
            gfx.setBaseColor(DNATools.t(), java.awt.Color.BLACK);
            gfx.setBaseColor(DNATools.g(), java.awt.Color.BLACK);
            gfx.setBaseColor(DNATools.c(), java.awt.Color.BLACK);
            gfx.setBaseColor(DNATools.n(), java.awt.Color.WHITE);
        } else if(checkBoxDarkColors.isSelected()){ //otherwise this option enables a different color scheme.
            gfx.setBaseColor(DNATools.a(), new java.awt.Color(0,198,7)); //green
            gfx.setBaseColor(DNATools.t(), new java.awt.Color(216,0,0)); //red
            gfx.setBaseColor(DNATools.g(), new java.awt.Color(205,102,0)); //orange
            gfx.setBaseColor(DNATools.c(),new java.awt.Color(52,12,215));//blue
            gfx.setBaseColor(DNATools.n(), java.awt.Color.BLACK);
        }

        // A trace that is switched off also hides its call letter. A trace that is switched on
        // shows its letter only when checkBoxColorCallboxes is ticked.
        if(!checkBoxAdenine.isSelected()){ //Adenine Peaks Toggling
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_A, false); //This removes the peak line for A from the image area
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_A, false); //This removes the character A from the image area
        } else if(checkBoxAdenine.isSelected()) {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_A, true); //This allows for the A peak to be drawn
            if(checkBoxColorCallboxes.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_A, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_A, false);
            }
        }
        if(!checkBoxThymine.isSelected()){ //Thymine Peaks Toggling
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_T, false);
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_T, false);
        } else if(checkBoxThymine.isSelected()) {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_T, true);
            if(checkBoxColorCallboxes.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_T, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_T, false);
            }
        }
        if(!checkBoxGuanine.isSelected()){ //Guanine Peaks Toggling
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_G, false);
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_G, false);
        } else if(checkBoxGuanine.isSelected()) {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_G, true);
            if(checkBoxColorCallboxes.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_G, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_G, false);
            }
        }
        if(!checkBoxCytosine.isSelected()){ //Cytosine Peaks Toggling
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_C, false);
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_C, false);
        } else if(checkBoxCytosine.isSelected()) {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_TRACE_C, true);
            if(checkBoxColorCallboxes.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_C, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_C, false);
            }
        }

        // Other call letters follow checkBoxColorCallboxes as the A, C, G and T letters do.
        if(checkBoxUncalled.isSelected()) {  //If other call characters (such as N) are to appear in the chromatogram
            if(checkBoxColorCallboxes.isSelected()) {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_OTHER, true);
            } else {
                gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_OTHER, false);
            }
        } else {
            gfx.setOption(ChromatogramGraphic.Option.DRAW_CALL_OTHER, false);
        }

        gfx.setOption(ChromatogramGraphic.Option.USE_PER_SHAPE_TRANSFORM, true);

        // TYPE_INT_RGB has no alpha channel; clearRect below fills it with the white background.
        bi = new BufferedImage(gfx.getWidth(), gfx.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bi.createGraphics();
        // Antialiasing is set before any drawing, so it applies to the whole image.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setBackground(java.awt.Color.white);
        g2.clearRect(0, 0, bi.getWidth(), bi.getHeight());
        // When no clip is set, one covering the whole image is added before gfx draws.
        if (g2.getClip() == null) {
            g2.setClip(new java.awt.Rectangle(0, 0, bi.getWidth(), bi.getHeight()));
        }
        gfx.drawTo(g2);
        double interval = 10;

        if (checkBoxNumbers.isSelected()) {
            g2.setColor(java.awt.Color.BLACK);
            // Position 1 sits at x 10 on the first text line.
            g2.drawString("1", 10, g2.getFontMetrics().getHeight());

            // Labels every tenth base, up to the largest multiple of ten not above
            // fullSeqStringLength. With 57 bases the labels are 10 to 50, and with 60 bases they
            // reach 60. Position 1 is drawn separately above.
            for (int i = 10; i <= (Math.floor(fullSeqStringLength / 10)) * 10; i += interval) {
                double xVal = gfx.getCallboxBounds(i - 1).getX();
                String str = String.valueOf(i);
                // Numbers below 100 sit 5 px right of the callbox edge; larger ones start at the
                // edge.
                if (i < 100){
                    g2.drawString(str, ((int) xVal + 5), g2.getFontMetrics().getHeight());
                } else {
                    g2.drawString(str, (int) xVal, g2.getFontMetrics().getHeight());
                }
            }
        }

        g2.setColor(java.awt.Color.BLACK);

        // Letters come from immutableSeq, the calls as read, so typed edits do not change them.
        // Edits appear as labels that drawEditedBase places on the same row.
        if (checkBoxBasecalls.isSelected()) {
            for (int i = 0; i < fullSeqStringLength; i++) {
                        // Each letter starts one third of the way into its callbox, on baseline y
                        // 32.
                        int locus = (int) (gfx.getCallboxBounds(i).getX() + (gfx.getCallboxBounds(i).getWidth() / 3));
                        String baseLetterRepresentation;
                                // Under black and white (checkBoxBlackWhite), A, C, G and T keep whatever
                                // colour was set last, which starts as black. N and unknown
                                // characters always reset the colour to black. An unknown
                                // character is drawn as a blank so the spacing stays intact.
                                switch (immutableSeq.charAt(i)) {
                                    case 'A':
                                        if(!checkBoxBlackWhite.isSelected()){
                                            g2.setColor(java.awt.Color.green);
                                        }
                                        baseLetterRepresentation = "A";
                                        break;
                                    case 'C':
                                        if(!checkBoxBlackWhite.isSelected()){
                                            g2.setColor(java.awt.Color.blue.brighter());
                                        }
                                        baseLetterRepresentation = "C";
                                        break;
                                    case 'G':
                                        if(!checkBoxBlackWhite.isSelected()){
                                            g2.setColor(java.awt.Color.orange.darker());
                                        }
                                        baseLetterRepresentation = "G";
                                        break;
                                    case 'T':
                                        if(!checkBoxBlackWhite.isSelected()){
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

        // Draws one horizontal bar per callbox at y = 200 - confidence * 2.67, cut to an int.
        // Quality 30 gives 80.1 and a bar at y 119; quality 0 gives y 200, so higher quality sits
        // higher. confidence must have at least as many entries as gfx has callboxes.
        if (checkBoxQuality.isSelected()) {
            int leftBound = 0;
            int rightBound = 0;
            double confVal = 0;
            double heightDouble = 0;
            int height = 0;
            if(checkBoxBlackWhite.isSelected()) {
                g2.setColor(java.awt.Color.GRAY);
            } else {
                g2.setColor(java.awt.Color.LIGHT_GRAY);
            }
            for(int i = 0; i<gfx.getCallboxCount(); i++){
                leftBound = (int) gfx.getCallboxBounds(i).getX();
                rightBound = (int) (leftBound+gfx.getCallboxBounds(i).getWidth());
                confVal = confidence[i]*2.67;
                heightDouble = 200-confVal;
                height = (int) heightDouble;
                g2.drawLine(leftBound, height,rightBound,height);
            }
        }

        // Disposing frees the graphics context; bi stays valid.
        g2.dispose();

        WritableImage chromImage = new WritableImage((int)gfx.getWidth(),(int) gfx.getHeight());
        // toFXImage copies the pixels into chromImage, which is sized to match bi.
        javafx.scene.image.Image img = SwingFXUtils.toFXImage(bi, chromImage); //Converts image to JavaFX image formatting to display it on the GUI
        imageView.setImage(img);

    }
	
	/**
	 *
	 * Method that sets up all of the data for the chromatogram
	 * @param file
	 * @throws IOException 
	 * @throws UnsupportedChromatogramFormatException 
	 * @throws IllegalSymbolException 
	 */
	public void createMainData(File file) throws IOException, UnsupportedChromatogramFormatException, IllegalSymbolException
	{
		// Reads a chromatogram file into paired forward and reverse fields, picks the shown strand
		// from checkBoxReverseComplement, and derives per-base quality and error probabilities. It
		// then resets the crop, find, selection and edit state and marks the chromatogram loaded.
		// An unreadable or unrecognised file shows a popup and ends in an exception, which callers
		// catch to skip painting.
		boolean errRead = false;
		// Only the first four bytes are read, enough to compare against the four-character
		// headers.
		byte[] buf = new byte[4];
		try
		{
			InputStream in;
			in = new FileInputStream(file);
			in.read(buf);
			System.out.println(new String(buf, "UTF-8"));
		}
		catch(IOException ioe)
		{
			// errRead keeps the header popup below from appearing on top of this read-error popup.
			errRead = true;
			Stage popup = new Stage();
			popup.setTitle("Error");
			VBox vb = new VBox(10);
			HBox hb = new HBox(15);
			Button yes = new Button("Ok");
			yes.setOnAction(event -> hideReadErrorPopup(popup, event));
			Label sure = new Label("Error reading from file.");
			hb.getChildren().add(yes);
			vb.getChildren().addAll(sure,hb);
			vb.setAlignment(Pos.CENTER);
			hb.setAlignment(Pos.CENTER);
			Scene sc = new Scene(vb, 200, 60);
			popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
			popup.setScene(sc);
			popup.initModality(Modality.APPLICATION_MODAL);
			popup.resizableProperty().setValue(Boolean.FALSE);
			popup.setAlwaysOnTop(true);
			popup.show();
			popup.opacityProperty().set(0.95F);
		}
		// The first four bytes of the file tell its format
		String header = new String(buf, "UTF-8");
		// The switch compares the decoded header with the two constants.
		switch(header)
		{
		case ABIF_HEADER:
			fileType = EnumFileType.ABIF;
			break;
		case SCF_HEADER:
			fileType = EnumFileType.SCF;
			break;
		default:
			fileType = EnumFileType.other;
			break;
		}
		// Only ABIF and SCF reach the loading block; other goes to the branch below.
		if(fileType != EnumFileType.empty && fileType != EnumFileType.other)
		{
			// Establish the main chromatogram data
			try
			{
				// Sequence and trace
				chromFor = ChromatogramFactory.create(file);
				// Traces are read per dye: a, t, g and c land in dye1 to dye4 in that order.
				dye1f = chromFor.getTrace(DNATools.a());
				dye2f = chromFor.getTrace(DNATools.t());
				dye3f = chromFor.getTrace(DNATools.g());
				dye4f = chromFor.getTrace(DNATools.c());
				// The reverse copy comes from a second parse of the same file, then
				// reverse-complemented, so the forward and reverse objects are independent.
				chromRev = ChromatogramFactory.create(file).reverseComplement();
				dye1r = chromRev.getTrace(DNATools.a());
				dye2r = chromRev.getTrace(DNATools.t());
				dye3r = chromRev.getTrace(DNATools.g());
				dye4r = chromRev.getTrace(DNATools.c());
				// Set up sequences
				fullSeqStringFor = chromFor.getBaseCalls().symbolListForLabel("dna").seqString().toUpperCase();
				// The immutable copies keep the calls as read; changeSeq later edits only the
				// fullSeqString copies.
				immutableForSeq = new StringBuilder(fullSeqStringFor).toString();
				fullSeqStringRev = chromRev.getBaseCalls().symbolListForLabel("dna").seqString().toUpperCase();
				immutableRevSeq = new StringBuilder(fullSeqStringRev).toString();
				// Set the base length
				fullSeqStringLength = fullSeqStringFor.length();
				// Get the graphic of the chromatogram
				// Get a reversed graphic here, since it has already been created
				if(checkBoxReverseComplement.isSelected() == true)
				{
					chrom = chromRev;
					gfx = new ChromatogramGraphic(chromRev);
				}
				else
				{
					chrom = chromFor;
					gfx = new ChromatogramGraphic(chromFor);
				}
				// Get the trace data
				// Get reversed data if needed
				if(checkBoxReverseComplement.isSelected() == true)
				{
					dye1 = dye1r;
					dye2 = dye2r;
					dye3 = dye3r;
					dye4 = dye4r;
					fullSeqString = fullSeqStringRev;
					immutableSeq = immutableRevSeq;
					isReverse = true;
				}
				else 
				{
					dye1 = dye1f;
					dye2 = dye2f;
					dye3 = dye3f;
					dye4 = dye4f;
					fullSeqString = fullSeqStringFor;
					immutableSeq = immutableForSeq;
					isReverse = false;
				}
				// Get PCON Data
				if(fileType == EnumFileType.ABIF)
				{
					ifSCF = false;
					// Read the quality values directly from the ABIF record
					ABIFParser abiParse = new ABIFParser(file);
					// ABIF quality comes from the PCON record with tag number 2. Its elements are
					// either 1 or 2 bytes wide.
					ABIFParser.TaggedDataRecord dataPtr = abiParse.getDataRecord("PCON", 2);
					int count = (int) dataPtr.numberOfElements;
					int[] trace = new int[count];
					int max = -1;
					if(dataPtr.elementLength == 2)
					{
						byte[] shortArray = dataPtr.offsetData;
						int i = 0;
						for( int s = 0 ; s < shortArray.length ; s+=2 )
						{
							// Two-byte elements are big-endian: the high byte is shifted left 8
							// and OR'd with the masked low byte, and & 0xffff makes the result
							// unsigned. Bytes 0x00 and 0x28 give 40.
							trace[i] = (short) (shortArray[s] << 8 | (shortArray[s+1] & 0xff)) & 0xffff;
							max = Math.max(trace[i++],max);
						}
					}
					else if(dataPtr.elementLength == 1)
					{
						byte[] byteArray = dataPtr.offsetData;
						for(int i = 0; i < byteArray.length; i++)
						{
							// One-byte elements are masked with 0xff so values above 127 are not
							// read as negative.
							trace[i] = (byteArray[i] & 0xff);
							max = Math.max(trace[i],max);
						}
					}
					confidenceFor = trace;
					// The reverse strand's quality is the forward array reversed, pairing with the
					// reverse-complemented calls.
					confidenceRev = AvianMethodPile.reverseIntArray(confidenceFor);
				}
				else if(fileType == EnumFileType.SCF)
				{
					ifSCF = true;
					// Reads base calls from the forward chromatogram, since the result is stored as
					// forward confidence and then reversed.
					basecalls = chromFor.getBaseCalls();
					// SCF keeps one quality list per base letter, and each base takes its value
					// from the list for its own call.
					SymbolList symT = basecalls.symbolListForLabel("quality-t");
					SymbolList symA = basecalls.symbolListForLabel("quality-a");
					SymbolList symG = basecalls.symbolListForLabel("quality-g");
					SymbolList symC = basecalls.symbolListForLabel("quality-c");
					// Use the symbol lists
					List<Symbol> listT = symT.toList();
					List<Symbol> listA = symA.toList();
					List<Symbol> listG = symG.toList();
					List<Symbol> listC = symC.toList();
					confidenceFor = new int[fullSeqStringLength];
					for(int i = 0; i < fullSeqStringLength; i++)
					{
						// Walks fullSeqStringFor, the strand these quality lists belong to.
						switch(fullSeqStringFor.charAt(i))
						{
						// N calls get quality 0. Any letter other than A, C, G, T or N matches no
						// case and keeps the array's default of 0.
						case 'N':
							confidenceFor[i] = 0;
							break;
						case 'A':
							String confVal = listA.get(i).getName();
							// The quality is read from the symbol's name as a decimal integer.
							confidenceFor[i] = Integer.parseInt(confVal);
							break;
						case 'C':
							confVal = listC.get(i).getName();
							confidenceFor[i] = Integer.parseInt(confVal);
							break;
						case 'G':
							confVal = listG.get(i).getName();
							confidenceFor[i] = Integer.parseInt(confVal);
							break;
						case 'T':
							confVal = listT.get(i).getName();
							confidenceFor[i] = Integer.parseInt(confVal);
							break;
						}
					}
					confidenceRev = AvianMethodPile.reverseIntArray(confidenceFor);
				}
				// Create the error probabilities
				errorProbabilitiesFor = new double[fullSeqStringLength];
				for(int i = 0; i < fullSeqStringLength; i++)
				{
					// Phred-style conversion p = 10^(-Q/10): Q20 gives 0.01, Q30 gives 0.001 and
					// Q0 gives 1.
					double prob = Math.pow(10,(-1 * confidenceFor[i])/10.0);
					errorProbabilitiesFor[i] = prob;
				}
				// The reverse probabilities are the forward ones reversed, matching confidenceRev.
				errorProbabilitiesRev = AvianMethodPile.reverseDoubleArray(errorProbabilitiesFor);
				// Assign the current data to the reverse, if the reverse checkbox has been selected
				if(checkBoxReverseComplement.isSelected() == true)
				{
					confidence = confidenceRev;
					errorProbabilities = errorProbabilitiesRev;
				}
				else
				{
					confidence = confidenceFor;
					errorProbabilities = errorProbabilitiesFor;
				}
				// Set the crop indecies
				cropBeginIndex = 0;
				// The crop starts as the whole read, from the first base to the last.
				cropEndIndex = fullSeqStringLength - 1;
				// Set the text for the crop
				cropBeginFieldChromatogram.setText("Crop Begin: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) + String.valueOf(cropBeginIndex+1));
				// Each label shows the base letter and then its 1-based position, e.g. "Crop End:
				// G650".
				cropEndFieldChromatogram.setText("Crop End: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + String.valueOf(cropEndIndex+1));
				indicateShiftCropBegin.setText("Crop Begin Position: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) + String.valueOf(cropBeginIndex+1));
				indicateShiftCropEnd.setText("Crop End Position: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + String.valueOf(cropEndIndex+1));
				// Update the cropped sequence area
				updateCroppedSequence();
				// Assign these to the BLAST node
				BLASTN.defineSeq(fullSeqString);
				// The crop was just set to the whole read, so these calls pass the same sequence
				// updateCroppedSequence just gave the nodes.
				BLASTX.defineSeq(fullSeqString);
				// Clear the draw click data
				if(dragRect != null)
					this.anchorForChrom.getChildren().removeAll(this.collectionDrag);
				// Rectangles and the find highlight from a previous file are taken off the anchor,
				// since their positions belong to the old graphic.
				if(pressRect != null)
					this.anchorForChrom.getChildren().removeAll(this.collectionPress);
				if(findRect != null)
				{
					this.anchorForChrom.getChildren().removeAll(this.collectionFind);
					this.findSequenceBegin = -1;
				}
				// No base is selected after a load, so key edits wait for a new click.
				this.selectedBase = -1;
				if(editedBaseList != null)
				{
					// Labels of edits made on the previous file are removed before the list is
					// replaced.
					editedBaseList.stream().forEach((base) -> {this.anchorForChrom.getChildren().remove(base.label);});
				}
				// One empty AviBase per base. The list size must equal fullSeqStringLength, since
				// drawEditedBase and removeEditedBase replace entries by index.
				editedBaseList = new ArrayList<AviBase>(fullSeqStringLength);
				for(int i = 0; i < fullSeqStringLength; i++)
				{
					editedBaseList.add(new AviBase());
				}
				// Set last, so a failure in any step above leaves the flag as it was.
				chromIsLoaded = true;
			} 
			catch(IOException | UnsupportedChromatogramFormatException | IllegalSymbolException e)
			{
				// The caller stops on the rethrown error, so nothing is drawn from a failed read.
				Stage popup = new Stage();
				popup.setTitle("Error");
				VBox vb = new VBox(10);
				HBox hb = new HBox(15);
				Button yes = new Button("Ok");
				yes.setOnAction(event -> hideReadErrorPopup(popup, event));
				Label sure = new Label("Error reading chromatogram - " + e.getMessage());
				hb.getChildren().add(yes);
				vb.getChildren().addAll(sure,hb);
				vb.setAlignment(Pos.CENTER);
				hb.setAlignment(Pos.CENTER);
				Scene sc = new Scene(vb, 290, 60);
				popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
				popup.setScene(sc);
				popup.initModality(Modality.APPLICATION_MODAL);
				popup.resizableProperty().setValue(Boolean.FALSE);
				popup.setAlwaysOnTop(true);
				popup.show();
				popup.opacityProperty().set(0.95F);
				// The exception is rethrown after the popup so the caller skips painting and
				// region analysis.
				throw e;
			}
		}
		else if(fileType == EnumFileType.other)
		{
			// Skipped after a read error, which already showed its own popup.
			if(!errRead)
			{
				Stage popup = new Stage();
				popup.setTitle("Error");
				VBox vb = new VBox(10);
				HBox hb = new HBox(15);
				Button yes = new Button("Ok");
				yes.setOnAction(event -> hideHeaderErrorPopup(popup, event));
				Label sure = new Label("File with header - " + header + " - not recognized");
				hb.getChildren().add(yes);
				vb.getChildren().addAll(sure,hb);
				vb.setAlignment(Pos.CENTER);
				hb.setAlignment(Pos.CENTER);
				Scene sc = new Scene(vb, 290, 60);
				popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
				popup.setScene(sc);
				popup.initModality(Modality.APPLICATION_MODAL);
				popup.resizableProperty().setValue(Boolean.FALSE);
				popup.setAlwaysOnTop(true);
				popup.show();
				popup.opacityProperty().set(0.95F);
				
			}
			// Either popup has told the user; the caller stops on this error.
			throw new UnsupportedChromatogramFormatException("File with header - " + header + " - not recognized");
		}
	}
	
	/**
	 * 
	 * Method that returns which base a clicked x-value is near
	 * @param x
	 * @return
	 */
	public int getBaseNumberFromX(double x)
	{
		// Scans the callboxes left to right and returns the index of the first one whose left edge
		// lies right of x, which is the 1-based number of the base containing x. With boxes at x
		// 0, 10, 20 and 30, x = 25 meets 30 at index 3 and returns base 3, the box at 20.
		int baseNumber = 0;
		for(int i = 0; i < gfx.getCallboxCount(); i++)
		{
			int xBound = (int) gfx.getCallboxBounds(i).getX();
			if(xBound > x)
			{
				baseNumber = i;
				break;
			}
		}
		// No box starts right of x when x lies in the last box or beyond. The 0 is then replaced
		// by the last base number.
		if(baseNumber == 0)
		{
			baseNumber = fullSeqStringLength;
		}
		return baseNumber;
	}
	
	/**
	 * 
	 * Method that returns a range of regions based on the qualities surrounding
	 */
	public void createRegionData() throws ArrayIndexOutOfBoundsException
	{
		// All four fields are reset first, so a search that finds nothing leaves "Not enough
		// data".
		fortyRegion.setText("[Q40] Region: Not enough data");
		thirtyRegion.setText("[Q30] Region: Not enough data");
		twentyFiveRegion.setText("[Q25] Region: Not enough data");
		twentyRegion.setText("[Q<25] Region: Not enough data");
		// Region ends are kept as strings and parsed as start points for the next search. "65"
		// makes a search whose predecessor found nothing start at index 65.
		String fortyEnd = "65";
		String thirtyEnd = "65";
		String twentyFiveEnd = "65";
		String twentyEnd = "-1";
		// Set ranges around the base that is right after the primers, with some primer space around
		for(int i = 65; i < (fullSeqStringLength-5); i++)
		{
			// The search stops at fullSeqStringLength - 5 so the window read by regionIndexAverage
			// and the charAt(i + 2) below stay in range. A read of 70 bases or fewer runs no
			// iterations.
			double qualityValue = confidence[i];
			// The Q40 region is the first base under 40 whose 7-base average lies between 36.5 and
			// 41.5.
			if((qualityValue < 40.0) && (regionIndexAverage(i) > 36.5) && (regionIndexAverage(i) < 41.5))
			{
				fortyEnd = String.valueOf(i+3);
				// The region shown is bases i - 3 to i + 3 in 1-based numbers, read from indexes i
				// - 4 and i + 2. A hit at i = 100 shows "X97 - Y103" with the letters at those
				// bases, and the next search begins at index 103.
				fortyRegion.setText("[Q40] Region: " + String.valueOf(fullSeqString.charAt(i-4)) + String.valueOf(i-3) + " - " + String.valueOf(fullSeqString.charAt(i+2)) + String.valueOf(i+3));
				break;
			}
		}
		// Each later search continues from the previous region's end; if that region was not
		// found, it starts at base 65 like the Q40 search.
		for(int i = Integer.parseInt(fortyEnd); i < (fullSeqStringLength-5); i++)
		{
			// The later thresholds need only the base and its window average to be below the
			// limit.
			double qualityValue = confidence[i];
			if((qualityValue < 30.0) && (regionIndexAverage(i) < 31.0))
			{
				thirtyEnd = String.valueOf(i+3);
				thirtyRegion.setText("[Q30] Region: " + String.valueOf(fullSeqString.charAt(i-4)) + String.valueOf(i-3) + " - " + String.valueOf(fullSeqString.charAt(i+2)) + String.valueOf(i+3));
				break;
			}
		}
		for(int i = Integer.parseInt(thirtyEnd); i < (fullSeqStringLength-5); i++)
		{
			double qualityValue = confidence[i];
			if((qualityValue < 25) && (regionIndexAverage(i) < 26.0))
			{
				twentyFiveEnd = String.valueOf(i+3);
				twentyFiveRegion.setText("[Q25] Region: " + String.valueOf(fullSeqString.charAt(i-4)) + String.valueOf(i-3) + " - " + String.valueOf(fullSeqString.charAt(i+2)) + String.valueOf(i+3));
				break;
			}
		}
		for(int i = Integer.parseInt(twentyFiveEnd); i < (fullSeqStringLength-5); i++)
		{
			double qualityValue = confidence[i];
			if((qualityValue < 20.0) && (regionIndexAverage(i) < 20.0))
			{
				twentyEnd = String.valueOf(i+3);
				twentyRegion.setText("[Q<25] Region: " + String.valueOf(fullSeqString.charAt(i-4)) + String.valueOf(i-3) + " - " + String.valueOf(fullSeqString.charAt(i+2)) + String.valueOf(i+3));
				break;
			}
		}
	}
	
	/**
	 * 
	 * The method that finds the average Z-index for the surrounding regions of a single base
	 * @param baseInput
	 * @return
	 */
	public double regionIndexAverage(int baseInput)
	{
		// Averages seven quality values centred one base left of baseInput, because of the i - 1
		// below; baseInput 70 reads indexes 66 to 72. baseInput must be at least 4, and baseInput
		// + 2 must be below the length.
		double sum = 0;
		for(int i = baseInput - 3; i <= baseInput + 3; i++)
		{
			double qualBase = confidence[i-1];
			sum = qualBase + sum;
		}
		double zIndex = sum/7;
		return zIndex;
	}
	
	/**
	 * 
	 * Method that sets all of the data for the clicked base
	 * @param x
	 * @param baseNumber
	 * @param imgWidth
	 */
	public void setClickData(int x, int baseNumber, int imgWidth)
	{
		// The trace sample under the pointer is x divided by the scale, cut to an int: x 401 at
		// scale 2 reads sample 200.
		int y = (int)(x / horizontalScale);
		// baseNumber is 1-based, hence charAt(baseNumber - 1).
		clickDataBaseNumber.setText(String.valueOf("Base: " + fullSeqString.charAt(baseNumber-1) + String.valueOf(baseNumber)));
		clickDataAdenineHeight.setText("A-Height: " + String.valueOf(dye1[y]));
		clickDataThymineHeight.setText("T-Height: " + String.valueOf(dye2[y]));
		clickDataGuanineHeight.setText("G-Height: " + String.valueOf(dye3[y]));
		clickDataCytosineHeight.setText("C-Height: " + String.valueOf(dye4[y]));
		double confDoub = confidence[baseNumber-1];
		double probabilityExp = Math.pow(10,(-1 * confDoub)/10);
		// Shown as a percentage chance that the call is right: Q20 gives 100 * (1 - 0.01) = 99.0.
		double probability = 100.0 * (1.0 - probabilityExp);
		clickDataRawQuality.setText("Qual: " + String.valueOf(confDoub));
		clickDataProbability.setText("Prob: " + String.valueOf(probability));
		// Noise uses the four trace heights at the pointer's sample, not at the base's peak.
		double backgroundNoise = calculateBackgroundNoise(baseNumber, dye1[y], dye2[y], dye3[y], dye4[y]);
		clickDataNoise.setText("Noise: " + String.valueOf(backgroundNoise));
		// Stored 0-based for the crop buttons.
		currentSelectionIndex = baseNumber - 1;
	}
	
	/**
	 * 
	 * Method that calculates the background noise
	 */
	public double calculateBackgroundNoise(int baseNumber, int dye1H, int dye2H, int dye3H, int dye4H)
	{
		// Ratio of the other three dyes' heights to the called base's dye height at one sample. A
		// call of A with heights A 400, T 20, G 10 and C 30 gives 60 / 400 = 0.15.
		double b1 = 0;
		double b2 = 0;
		double b3 = 0;
		double bReal = 1;
		switch(fullSeqString.charAt(baseNumber-1))
		{
		case 'A':
			b1 = dye2H;
			b2 = dye3H;
			b3 = dye4H;
			bReal = dye1H;
			break;
		case 'T':
			b1 = dye1H;
			b2 = dye3H;
			b3 = dye4H;
			bReal = dye2H;
			break;
		case 'G':
			b1 = dye1H;
			b2 = dye2H;
			b3 = dye4H;
			bReal = dye3H;
			break;
		case 'C':
			b1 = dye1H;
			b2 = dye2H;
			b3 = dye3H;
			bReal = dye4H;
			break;
		// Any other call leaves the sum at 0 and the divisor at 1, giving 0.
		default:
			break;
		}
		double sum = b1 + b2 + b3;
		// Double division does not throw: a zero height for the called dye gives Infinity, or NaN
		// when the other three are also 0.
		double ratio = sum / bReal;
		return ratio;
	}
	
	/**
	 * 
	 * METHODS THAT RETURN VALUES FROM GRAPHIC MOUSE EVENTS
	 * @param startValX
	 * @param dragValX
	 * @return
	 */
	public String updatedStringMainChromatogramMouseDrag(double startValX, double dragValX)
	{
		// Returns the called bases between the press and the current drag point, inclusive and in
		// left-to-right order. Pressing in base 5 and dragging right into base 8 returns
		// substring(4, 8), four letters.
		int baseNumberStart = getBaseNumberFromX(startValX);
		int baseNumberEnd = getBaseNumberFromX(dragValX);
		try
		{
			if(startValX < dragValX)
			{
				return fullSeqString.substring(baseNumberStart-1,baseNumberEnd);
			}
			else if(startValX > dragValX)
			{
				return fullSeqString.substring(baseNumberEnd-1,baseNumberStart);
			}
			else
			{
				// Equal x values return the single pressed base.
				return String.valueOf(fullSeqString.charAt(baseNumberStart-1));
			}
		}
		catch(Exception e)
		{
			// Any index error prints its message and returns "err", which is then shown in the
			// drag field.
			System.out.println(e.getMessage());
			return "err";
		}
	}
	
	/**
	 * 
	 * Method that updates draw click data
	 * @param xVal
	 * @return
	 */
	public String updatedBaseRangeEnd(double xVal)
	{
		// Formats the base under xVal as its letter plus its 1-based number, e.g. "G42".
		int baseNumber = getBaseNumberFromX(xVal);
		return String.valueOf(fullSeqString.charAt(baseNumber-1)) + String.valueOf(baseNumber);
	}
	
	/**
	 * 
	 * Method that updates draw click data
	 * @param startValX
	 * @param dragValX
	 * @return
	 */
	public int updatedAverageQuality(double startValX, double dragValX)
	{
		// Averages quality over the bases from press to drag, inclusive. The loop starts at -1 and
		// runs |start - end| + 1 times, reading indexes upward from the lower base number minus 1.
		int baseNumberStart = getBaseNumberFromX(startValX);
		int baseNumberEnd = getBaseNumberFromX(dragValX);
		int totalQual = 0;
		for(int i = -1; i < Math.abs(baseNumberStart-baseNumberEnd); i++)
		{
			int qualBase;
			if(baseNumberStart < baseNumberEnd)
			{
				// For bases 5 to 8 it reads indexes 4 through 7.
				qualBase = confidence[baseNumberStart + i];
			}
			else
			{
				qualBase = confidence[baseNumberEnd + i];
			}
			totalQual = qualBase + totalQual;
		}
		// Integer division truncates: qualities 30, 31, 31 and 31 sum to 123 and give 30.
		int avgQual = totalQual/(Math.abs(baseNumberStart-baseNumberEnd) + 1);
		return avgQual;
	}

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
        // Rebuilds the cropped view from fullSeqString between cropBeginIndex and cropEndIndex
        // inclusive, so both must be valid indexes with begin not past end. Every crop change,
        // edit and load calls it, and its last step hands the cropped text to the BLASTX and
        // BLASTN nodes. The N style copies the plain style and only changes colour and weight.
        AvianTS txsN = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.RED).updateBold(true);
        // Set whole thing initially
        croppedSequenceArea.setStyle(0, croppedSeqSubstring.length(), txs);
        // Go through and style the Ns now
        for (int i = 0; i < croppedSeqSubstring.length(); i++) {
            // Each N is restyled after the whole text got the plain style, so the later styling
            // wins.
            if (croppedSeqSubstring.charAt(i) == 'N') {
                croppedSequenceArea.setStyle(i, i + 1, txsN);
            }
        }

        // Update cropped sequence selection area in CROPPER
        croppedSequenceSelectionArea.clear();
        // The range uses 1-based numbers with the letter at each end, e.g. "A11 - T650".
        String range = String.valueOf(fullSeqString.charAt(cropBeginIndex))
                + String.valueOf(cropBeginIndex + 1) + " - " + String.valueOf(fullSeqString.charAt(cropEndIndex))
                + String.valueOf(cropEndIndex + 1);
        croppedSequenceRange.setText("Range: " + range);
        // Update Length in CROPPER
        croppedSequenceLength.setText(String.valueOf("Length: " + croppedSeqSubstring.length()));

        // Set Ns indicators
        if (croppedSeqSubstring.contains("N")) {
            // The tab 2 field and the tab 1 crop field get the same N result, so they always agree
            // after this call.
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

        // Expected errors are the sum of error probabilities over the crop, inclusive: 100 bases
        // at Q30 add up to 0.1.
        for (int i = cropBeginIndex; i <= cropEndIndex; i++) {
            sumErr += errorProbabilities[i];
        }
        croppedSequenceErrors.setText("Expected Errors: " + String.valueOf(sumErr));

        // The BLAST nodes receive the cropped text, not the full read.
        BLASTX.defineSeq(croppedSeqSubstring);
        BLASTN.defineSeq(croppedSeqSubstring);
    }// </editor-fold>
// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Protsequence method">
    public void setProteinSequence(StyledTextArea<AvianPS, AvianTS> sta, String prot) {
        // Appends prot to sta and styles it. All residues become bold black, every M green and
        // every stop '*' red, then the span from the first M (or the start when there is none)
        // through the first stop after it (or the end) is underlined. sta is not cleared here, so
        // callers clear it first.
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
        int begin = 0;
        if (prot.contains("M")) {
            begin = prot.indexOf("M");
            hasStart = true;
        }
        // Default rest stops at the end
        boolean hasStop = false;
        // With no stop after begin, the underline runs to the last residue.
        int end = prot.length() - 1;
        // Check if stop after start
        String subseq = prot.substring(begin);
        // The stop is searched only after begin, so a stop before the first M does not end the
        // span.
        if (subseq.contains("*")) {
            end = subseq.indexOf("*") + begin;
            hasStop = true;
        }
        // Underline regardless
        sta.setStyle(begin, end + 1, txsUnderline);
        // The underline style is built from plain black, so it overwrote the colours inside the
        // span; the start, the stop and each M within it get colour plus underline again. For
        // "AAMKL*PM" the span is indexes 2 to 5: M at 2 is green and underlined, * at 5 red and
        // underlined, and the M at 7 stays green without underline.
        if (hasStart) {
            sta.setStyle(begin, begin + 1, txsMetUnderline);
        }
        if (hasStop) {
            sta.setStyle(end, end + 1, txsStopUnderline);
        }
        for (int i = begin; i <= end; i++) {
            if (prot.charAt(i) == 'M') {
                sta.setStyle(i, i + 1, txsMetUnderline);
            }
        }
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Suite of hide popup methods">
    private static void hideHeaderErrorPopup(Stage popup, ActionEvent ev) {
        // Ok-button handlers only hide their popup; each is bound to one popup by the lambda that
        // calls it.
        popup.hide();
    }

    private static void hideReadErrorPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }
// </editor-fold>

    private void onWindowCloseRequest(WindowEvent e) {
        // consume event
        e.consume();
        // substitute exit method
        createExitPopup();
    }

    // Open Jmol for a retried result
    private void onRetryLaunchAction(String pdb, ActionEvent e) {
        createJmol(pdb);
    }

    // For retry errors
    private void onRetryAction(int errIndex, HBox errBox, TextField err, Button retry, ActionEvent e) {
        // Tries the failed result again. On success, the error field and retry button are swapped
        // for the fetched entry inside the same row. On failure, a popup explains and the row
        // stays, so the user can retry again.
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
            yes.setOnAction(ev -> hideRetryIOExceptionPopup(popup, ev));

            Label sure = new Label("Result page for ?PDBID? [" + pdbIds.get(errIndex).substring(0, 4)
                    + "] failed due to IOException.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, 350, 60);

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
            // The NullPointerException branch covers a page without the expected title element or
            // link.
            popup.setTitle("ResultPage is null");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> hideRetryNullPagePopup(popup, ev));

            Label sure = new Label("Result page for ?PDBID? [" + pdbIds.get(errIndex).substring(0, 4)
                    + "] is null. Cannot perform retry.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, 350, 60);

            popup.getIcons().add(new Image(AviAbout.class.getResourceAsStream("icon3.png")));

            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.setAlwaysOnTop(Boolean.TRUE);
            popup.show();
            popup.opacityProperty().set(0.95f);
        }
    }

    private static void hideRetryNullPagePopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hideRetryIOExceptionPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    // Make new Jmol
    private void onLaunchAction(String pdb, ActionEvent e) {
        createJmol(pdb);
    }

    private void onShowNextResultAction(ActionEvent e) {
        // Loads the next structure result, or explains why it cannot. numRes and addCount both
        // start at 0, so before any search the first test fails and the "perform a search" popup
        // shows.
        try {
            // addCount is both the number of results loaded and the index of the next one to load.
            if (addCount < numRes) {
                // Now show search result
                tabSevenResult(addCount);
            } else if (proteinSearched) {
                // Popup indicating that no results are left
                Stage popup = new Stage();
                popup.setTitle("No Results Left");

                VBox vb = new VBox(10);
                HBox hb = new HBox(15);

                Button yes = new Button("Ok");
                yes.setOnAction(ev -> hideNoResultsLeftPopup(popup, ev));

                Label sure = new Label("There are no more results.");

                hb.getChildren().addAll(yes);
                vb.getChildren().addAll(sure, hb);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);

                Scene sc = new Scene(vb, 220, 60);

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
                yes.setOnAction(ev -> hideNoSearchPopup(popup, ev));

                Label sure = new Label("Please perform a search.");

                hb.getChildren().addAll(yes);
                vb.getChildren().addAll(sure, hb);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);

                Scene sc = new Scene(vb, 210, 60);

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
            // A failed fetch leaves addCount unchanged. Pressing Ok runs
            // skipResultAfterIOException, which adds an error row and moves on; closing the popup
            // any other way skips that, so the next press tries the same result again.
            popup.setTitle("IOException");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> skipResultAfterIOException(popup, ev));

            Label sure = new Label("Result page for ?PDBID? [" + pdbIds.get(addCount).substring(0, 4)
                    + "] failed due to IOException.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, 420, 60);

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
            // The same skipping rule applies to a page missing its title or link.
            popup.setTitle("ResultPage is null");

            VBox vb = new VBox(10);
            HBox hb = new HBox(15);

            Button yes = new Button("Ok");
            yes.setOnAction(ev -> skipResultAfterNullPage(popup, ev));

            Label sure = new Label("Result page for ?PDBID? [" + pdbIds.get(addCount).substring(0, 4)
                    + "] is null. c2P will skip this result.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, 420, 60);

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
            yes.setOnAction(ev -> skipResultAfterIndexError(popup, ev));

            Label sure = new Label("ArrayIndexOutOfBoundsException thrown!");
            sure.setStyle("-fx-text-fill:red");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, 420, 60);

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
    private void skipResultAfterIndexError(Stage popup, ActionEvent ev) {
        // Order matters here: tabSevenResultError reads addCount as the failing index, so it runs
        // before the increment.
        popup.hide();
        tabSevenResultError();
        addCount++;
    }

    private void skipResultAfterNullPage(Stage popup, ActionEvent ev) {
        popup.hide();
        tabSevenResultError();
        addCount++;
    }

    private void skipResultAfterIOException(Stage popup, ActionEvent ev) {
        popup.hide();
        tabSevenResultError();
        addCount++;
    }

    private static void hideNoSearchPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hideNoResultsLeftPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private void resetShowNextResultLabel(MouseEvent e) {
        addResult.setText("Show Next Result");
    }

    private void showLoadedCountLabel(MouseEvent e) {
        if (searched) {
            // Shown on hover after a search, e.g. "3/20 loaded".
            addResult.setText(String.valueOf(addCount) + "/" + String.valueOf(numRes) + " loaded");
        }
    }

    /**
     * Runs a molecule-name search on the structure service and resets the result list. On success,
     * pdbIds and numRes hold the hits, and nothing is loaded until Show Next Result is pressed.
     */
    private void onSearchAction(ActionEvent e) {
        // Get search field text
        searchTerm = searchField.getText();
        // Check if any text entered

        if (searchTerm != null && !searchTerm.equals("")) {
            // The escaping replaces & first, so the ampersands of the entities added afterwards
            // are not escaped again; "a<b" becomes "a&lt;b".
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

                // Zero hits leave numRes at 0, so the next Show Next Result reports no more
                // results.
                numRes = pdbIds.size();

                // Popup indicating that results found
                Stage popup = new Stage();
                popup.setTitle("Results");

                VBox vb = new VBox(10);
                HBox hb = new HBox(15);

                Button ok = new Button("Ok");
                ok.setOnAction(ev -> hideSearchResultsPopup(popup, ev));

                Label sure = new Label("Your search returned " + String.valueOf(numRes) + " results.");

                hb.getChildren().addAll(ok);
                vb.getChildren().addAll(sure, hb);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);

                Scene sc = new Scene(vb, 250, 60);

                popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));

                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.setAlwaysOnTop(Boolean.TRUE);
                popup.show();
                popup.opacityProperty().set(0.95f);

                // Get addCount back to start
                addCount = 0;

                // Both flags become true together here. searched gates the count label, and
                // proteinSearched picks the no-results popup.
                searched = true;

                proteinSearched = true;

                // Create new vbox for the results
                allResults = new VBox(15);

                // After search, put vbox (empty for now) in scroll pane again
                scrollResults.setContent(allResults);
            } catch (IOException ex) {
                // Popup indicating that the search failed
                Stage popup = new Stage();
                // A failed search leaves the previous results, pdbIds and counters untouched.
                popup.setTitle("IOException");

                VBox vb = new VBox(10);
                HBox hb = new HBox(15);

                Button yes = new Button("Ok");
                yes.setOnAction(ev -> hideSearchIOExceptionPopup(popup, ev));

                Label sure = new Label("IOException encountered during search.");
                Label checkInternet = new Label("(Check internet connection.)");

                hb.getChildren().addAll(yes);
                vb.getChildren().addAll(sure, hb, checkInternet);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);

                Scene sc = new Scene(vb, 350, 90);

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
            yes.setOnAction(ev -> hideNoSearchTermPopup(popup, ev));

            Label sure = new Label("Please enter a search term.");

            hb.getChildren().addAll(yes);
            vb.getChildren().addAll(sure, hb);
            vb.setAlignment(Pos.CENTER);
            hb.setAlignment(Pos.CENTER);

            Scene sc = new Scene(vb, 200, 60);

            popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));

            popup.setScene(sc);
            popup.initModality(Modality.APPLICATION_MODAL);
            popup.resizableProperty().setValue(Boolean.FALSE);
            popup.show();
            popup.opacityProperty().set(0.95f);
        }
    }

    private static void hideNoSearchTermPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hideSearchIOExceptionPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hideSearchResultsPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hideNoQueryPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hidePreviousNotFoundPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hidePreviousNonBasePopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hidePreviousNoFurtherPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hideNextNotFoundPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hideNextNonBasePopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    private static void hideNextNoFurtherPopup(Stage popup, ActionEvent ev) {
        popup.hide();
    }

    // <editor-fold defaultstate="collapsed" desc="Information page handler">
    private void onIconClicked(MouseEvent e) {
        // Opens the information scene in a modal window and starts AviAbout playing; the close
        // request pauses it again.
        Stage popup = new Stage();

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

        // setOnCloseRequest fires when the window's own close control is used, not when the window
        // is hidden from code.
        popup.setOnCloseRequest(closeEvent -> onAboutClose(closeEvent));
    }// </editor-fold>

	private static void onAboutClose(WindowEvent ev) {
		// Paired with AviAbout.play in onIconClicked and showInformationPopup.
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
		// Ends the JVM at once with status 0; nothing else runs afterwards.
		System.exit(0);
	}

	private static void hideLoadPopup(Stage popup, ActionEvent ev) { // hides popup
		popup.hide();
	}

	@SuppressWarnings("unused")
	private void onFileDropped(DragEvent event) {
		// Loads the first file dropped on the scene while tab 1 is selected, then paints it and
		// fills the quality regions. Only the first of several dropped files is used.
		if (tab1.isSelected()) {
			Dragboard db = event.getDragboard();
			boolean success = false;
			if (db.hasFiles()) {
				success = true;
				file = db.getFiles().get(0);
				try {
					// If loading fails, createMainData has shown its popup and the drop stops
					// here, keeping what was loaded before.
					createMainData(file);
				} catch (IOException | UnsupportedChromatogramFormatException | IllegalSymbolException e) {
					return;
				}
				// A fresh graphic is made from chrom, the strand createMainData chose, and painted
				// at the current scale.
				gfx = new ChromatogramGraphic(chrom);
				paintChromatogram(gfx, horizontalScale, iv);
				window.setTitle("c2P - " + file.getName());
				System.out.println(file.getName());
				try {
					if (file != null) {
						// Any ArrayIndexOutOfBoundsException from createRegionData is caught, so
						// the drop still counts as done.
						createRegionData();
					}
				} catch (ArrayIndexOutOfBoundsException ex) {
					System.out.println("ArrayIndexOutOfBoundsException caught, RIA");
				}
			}
			// success is true whenever the dragboard held files; a failed load has returned above.
			event.setDropCompleted(success);
			event.consume();
		}
	}

	@SuppressWarnings("unused")
	private void onDragOver(DragEvent event) {
		if (tab1.isSelected()) {
			Dragboard db = event.getDragboard();
			if (db.hasFiles()) {
				// Offering COPY only when files are present makes the scene accept file drags and
				// nothing else.
				event.acceptTransferModes(TransferMode.COPY);
			} else {
				event.consume();
			}
		}
	}

	@SuppressWarnings("unused")
	private void onChromatogramButton(ActionEvent e) {
		// Opens a fixed-size window with a second painting of the chromatogram, at most one at a
		// time. It is painted once, so it does not follow later option changes.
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
			Scene sc = new Scene(v, 1300, (scrollPane.getHeight() - 10));
			s.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
			s.setScene(sc);
			s.show();
			// Painting after show lets the scroll pane height be read for sizing. This paint also
			// replaces bi with this copy's image.
			paintChromatogram(gfx, horizontalScale, imgv);
			viewChromatogramBoolean = true;

			// The flag resets only on a close request, allowing the next open.
			s.setOnCloseRequest(ev -> viewChromatogramBoolean = false);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	private void onFullSequenceButton(ActionEvent e) {
		// Opens a window with the current shown strand, edits included, with uncalled bases in
		// bold red, at most one at a time. The text is a copy made at open time.
		if (chromIsLoaded == false) {
			loadChromatPopup();
		} else {
			if (viewFullSequenceBoolean == false) {
				Stage s = new Stage();
				s.setTitle("Full Sequence");
				StyledTextArea<AvianPS, AvianTS> sta = new StyledTextArea<>(AvianPS.EMPTY, (paragraph, style) -> paragraph.setStyle(style.toCss()), AvianTS.EMPTY.updateFontSize(12).updateFontFamily("Serif").updateTextColor(Color.BLACK), (text, style) -> text.setStyle(style.toCss()));
				sta.appendText(fullSeqString);
				AvianTS txs = AvianTS.EMPTY.updateFontSize(13).updateBold(false).updateTextColor(Color.BLACK);
				AvianTS txsN = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.RED).updateBold(true);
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

				sta.setPrefHeight(v.getHeight());
				// The area follows the window's VBox size through these listeners.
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
		// Warns on hover when nothing is loaded or no genetic code is chosen; onTranslateMouseExit
		// restores the label.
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
		// Translates the cropped text in frames 1, 2 and 3 with the chosen genetic code, builds a
		// reference array for each frame, and shows the three proteins.
		if (chromIsLoaded) {
			if (proteinCode.getValue() != null && croppedSequenceArea.getText() != null) {
				String croppedSequence = croppedSequenceArea.getText();
				String code = proteinCode.getValue();
				// An empty cropped text gives len -1. Math.floorMod still returns 2 for it, unlike
				// %, which would give -1 and match no case.
				int len = croppedSequenceArea.getText().length() - 1;
				// Every remainder translates the same full cropped text in all three frames.
				switch (Math.floorMod(len, 3)) {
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
				// The highlight listeners read these reference arrays to fill the nucleotide
				// range; cropBeginIndex is passed along with the frame number.
				AvianProtSeq ps1 = new AvianProtSeq(fullFrame1, croppedSequence, 1, cropBeginIndex);
				AvianProtSeq ps2 = new AvianProtSeq(fullFrame2, croppedSequence, 2, cropBeginIndex);
				AvianProtSeq ps3 = new AvianProtSeq(fullFrame3, croppedSequence, 3, cropBeginIndex);

				ps1.createReferenceArray();
				refArr1 = ps1.getReferenceArray();
				ps2.createReferenceArray();
				refArr2 = ps2.getReferenceArray();
				ps3.createReferenceArray();
				refArr3 = ps3.getReferenceArray();

				// setting smart text area with protein sequence
				rfOneResults.clear();
				// Results are cleared first because setProteinSequence appends.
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
				// The message names whichever check failed.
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
		// Runs AviCropAlgorithm on the shown strand and shows its suggested start and end plus its
		// message. The crop indices stay as they were.
		if (chromIsLoaded) {
			// res[0] and res[1] are the suggested ends and res[2] the message text. When no limit
			// was chosen, the null value of probComb is passed through.
			String[] res = AviCropAlgorithm.crop(probComb.getValue(), fullSeqString, confidence, errorProbabilities);
			suggestedCropBegin.setText("Crop algorithm start: " + res[0]);
			suggestedCropEnd.setText("Crop algorithm end: " + res[1]);

			Stage popup = new Stage();
			popup.setTitle("Complete");

			TextArea tacrop = new TextArea();
			tacrop.setEditable(false);
			tacrop.setWrapText(true);
			tacrop.appendText(res[2]);

			// A message containing "poor" adds the red style and a second button for disagreeing.
			boolean isUnread = res[2].contains("poor");

			VBox vb = new VBox(10);
			HBox hb = new HBox(15);
			Button yes = new Button("Ok");
			yes.setOnAction(ev -> popup.hide());

			Button no = new Button("I Disagree!!");
			// Disagreeing replaces this popup with a modal one asking for feedback on the
			// chromatogram.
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
			// The text area takes the popup's width once the popup has been shown and sized.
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
		// Moves the crop end one base right, never past the last base.
		if (cropEndIndex != -1 && cropEndIndex < (fullSeqString.length() - 1)) {
			cropEndIndex += 1;
			cropEndFieldChromatogram
					.setText("Crop End: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
			indicateShiftCropEnd.setText(
					"Crop End Position: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
			updateCroppedSequence();
		}
	}

	@SuppressWarnings("unused")
	private void onCropEndDecrement(ActionEvent e) {
		// Allows a step left only while end is more than one above begin, so the crop keeps at
		// least two bases: begin 10 with end 12 gives 11, and at 11 nothing happens. end must also
		// be above 1.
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
		// Moves begin right only while it stays at least one below end, so the crop keeps at least
		// two bases.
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
		// Stepping begin down stops at index 0, the first base.
		if (cropBeginIndex > 0) {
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
		// The hover colours preview Set Crop End: red when the selection is at or before the crop
		// begin, which the action refuses, and green otherwise.
		if (chromIsLoaded) {
			if (currentSelectionIndex != -1) {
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
		// The same preview for Set Crop Begin: red when the selection is at or after the crop end.
		if (chromIsLoaded == true) {
			if (currentSelectionIndex != -1) {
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
		// Sets the crop end to the clicked base when it lies after the crop begin; otherwise
		// nothing changes.
		if (chromIsLoaded == false) {
			loadChromatPopup();
		} else {
			if (currentSelectionIndex > cropBeginIndex) {
				cropEndIndex = currentSelectionIndex;
				cropEndFieldChromatogram
						.setText("Crop End: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
				indicateShiftCropEnd.setText(
						"Crop End Position: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + (cropEndIndex + 1));
				if (cropBeginIndex != -1) {
					// updateCroppedSequence below sets this same field again from the inclusive
					// crop, so its result is the one left on screen.
					if (fullSeqString.substring(cropBeginIndex, cropEndIndex).contains("N")) {
						cropContainsUncalledChromatogram.setStyle("-fx-text-fill: red");
						cropContainsUncalledChromatogram.setText("Contains Ns: Yes");
					} else {
						cropContainsUncalledChromatogram.setStyle("-fx-text-fill: green");
						cropContainsUncalledChromatogram.setText("Contains Ns: No");
					}
				} else if (cropBeginIndex == -1) {
					if (fullSeqString.substring(0, cropEndIndex).contains("N")) {
						cropContainsUncalledChromatogram.setStyle("-fx-text-fill: red");
						cropContainsUncalledChromatogram.setText("Contains Ns: Yes");
					} else {
						cropContainsUncalledChromatogram.setStyle("-fx-text-fill: green");
						cropContainsUncalledChromatogram.setText("Contains Ns: No");
					}
				}
				// Pushes the new crop to the cropped views and the BLAST nodes.
				updateCroppedSequence();
			}
		}
	}

	/**
	 * Checks whether the cropBeginPosition is less than the 
	 * cropEndPosition. If it is, then it set the cropBegin to
	 * the current position.
	 */
	private void onCropBeginClicked(ActionEvent e) {		
		// Sets the crop begin to the clicked base when it lies before the crop end; otherwise
		// nothing changes.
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
			// As in onSetCropEndAction, updateCroppedSequence rewrites the Ns field from the
			// inclusive crop.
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
		// Repoints every shown-strand field at the other copy. chrom is reverse-complemented from
		// its current value instead of being set to chromFor or chromRev, and then a new graphic
		// is built and painted.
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

		// Overlay rectangles use the old orientation's coordinates, so all of them are removed.
		anchorForChrom.getChildren().removeAll(collectionPress);
		anchorForChrom.getChildren().removeAll(collectionDrag);
		anchorForChrom.getChildren().removeAll(collectionFind);

		// Clearing the find field fires its text listener, which resets findSequenceBegin and
		// counter.
		findSequence.setText(null);
		
		// The crop points are reset to the whole read rather than mirrored.
		cropBeginIndex = 0;
		cropEndIndex = fullSeqStringLength - 1;
		updateCroppedSequence();


		// Edited bases stay at the same forward index, but each label now shows the complement of
		// its letter in the matching colour. With 300 bases, an edit stored at index 10 sits at
		// callbox 10 in forward view and at callbox 289 in reverse view. base.base is complemented
		// in place on every switch, so two switches restore it.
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
				// N keeps its letter and stays black.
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
				if (isReverse) {
					base.label.setTranslateX(gfx.getCallboxBounds(
							fullSeqStringLength - base.index - 1).getX());
				} else {
					base.label.setTranslateX(gfx.getCallboxBounds(base.index).getX());
				}
				base.label.setTranslateY(32);
			}

		});
		
	}

	/**
	 * Repaints the chromatogram.
	 * @param e
	 */
	private void repaintChromatogram(ActionEvent e) {
		// Repaints even while checkBoxFreeze is ticked, so toggling freeze brings the image up to
		// date.
		paintChromatogram(gfx, horizontalScale, iv);
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onBaseOptionChanged(ActionEvent e) {
		// While checkBoxFreeze is selected the image is not repainted on option changes; repainting
		// waits for a later trigger.
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * Deselect checkBoxBlackWhite.
	 * If checkBoxFreeze is not/no longer selected,
	 * update chromat (since the option was selected, there is a 
	 * difference now between the GFX's state and the image.
	 * @param e
	 */
	private void onDarkColorsChanged(ActionEvent e) {
		// Selecting this option clears checkBoxBlackWhite so the two stay mutually exclusive.
		checkBoxBlackWhite.setSelected(false);
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * Deselect checkBoxDarkColors.
	 * If checkBoxFreeze is not/no longer selected,
	 * update chromat (since the option was selected, there is a 
	 * difference now between the GFX's state and the image.
	 * @param e
	 */
	private void onBlackWhiteChanged(ActionEvent e) {
		// Selecting this option clears checkBoxDarkColors so the two stay mutually exclusive.
		checkBoxDarkColors.setSelected(false);
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onQualityChanged(ActionEvent e) {
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onNumbersChanged(ActionEvent e) {
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onBasecallsChanged(ActionEvent e) {
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onUncalledChanged(ActionEvent e) {
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onCytosineChanged(ActionEvent e) {
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onGuanineChanged(ActionEvent e) {
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onThymineChanged(ActionEvent e) {
		if (!checkBoxFreeze.isSelected()) {
			paintChromatogram(gfx, horizontalScale, iv);
		}
	}

	/**
	 * If checkBoxFreeze is not/no longer selected,
	 * then update the GFX's state.
	 * @param e
	 */
	private void onAdenineChanged(ActionEvent e) {
		if (!checkBoxFreeze.isSelected()) {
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
		// Clearing the collection before removing the node leaves no stale reference for a later
		// performDraw.
		collectionDrag.clear();		
		anchorForChrom.getChildren().remove(dragRect);
	}

	/**
	 * Updates the drag data fields and draws the drag selection
	 * once the drag is wider than five scaled units.
	 */
	private void onChromatogramDragged(MouseEvent e) {
		// Drag updates start only beyond five scaled pixels from the press: 10 px at scale 2 and
		// 15 px at scale 3.
		if (Math.abs(e.getX() - mainChromatogramMousePressed) > (horizontalScale * 5)) {

			String updatedStringMouseDragMainChromatogram = 
					updatedStringMainChromatogramMouseDrag(
							mainChromatogramMousePressed, e.getX());

			dragDataSeqString.setText(updatedStringMouseDragMainChromatogram);

			// The press side of the range is formatted here and updatedBaseRangeEnd gives the drag
			// side; their order follows the drag direction.
			int baseNumberStart = getBaseNumberFromX(mainChromatogramMousePressed);
			String updatedBaseRangeEndString = updatedBaseRangeEnd(e.getX());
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

			// The average and the rectangle use the same base numbers as the string above.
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

		// A release within 10 px of the press counts as a click.
		if (Math.abs(mainChromatogramMouseReleased 
				- mainChromatogramMousePressed) <= 10) {

			// The press highlight uses the press x, while the click data below uses the release x.
			drawSelectionRect("Press", 
					getBaseNumberFromX(mainChromatogramMousePressed), 0, 0);

			int x = (int) e.getX();
			int baseNumberRelease = getBaseNumberFromX(x);	
			// Makes the released base the one that key edits apply to.
			selectedBase = baseNumberRelease;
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
		// When the last press and release were within 5 px of each other, a click, the drag
		// rectangles are cleared before the new press. After a drag they stay until the next drag
		// replaces them.
		if (Math.abs(mainChromatogramMousePressed - mainChromatogramMouseReleased) <= 5) {
			anchorForChrom.getChildren().removeAll(collectionDrag);		
			collectionDrag.clear();
		}

		// Recorded before any drag event arrives, since the drag and release handlers measure from
		// it.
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
		// Runs after onChromatogramReleased for a plain click and sets the click data again from
		// the same x.
		int x = (int) e.getX();
		int baseNumber = getBaseNumberFromX(x);

		setClickData(x, baseNumber, (int) iv.getImage().getWidth());

	}

	private static void openMultiTranslator(ActionEvent e) {
		// Each Tools item constructs a new object on every selection.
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
		popup.setTitle("Information");
		// The same information window as onIconClicked, opened from the menu.
		Scene scene = AviAbout.generateAbout(EnumAboutType.INFORMATION);
		popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
		popup.setScene(scene);
		popup.initModality(Modality.APPLICATION_MODAL);
		popup.resizableProperty().setValue(Boolean.FALSE);
		popup.setAlwaysOnTop(Boolean.TRUE);
		popup.show();
		popup.opacityProperty().set(.95f);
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
		// The libraries window does not start AviAbout playing.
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
				File fileSave = fileChooserSave.showSaveDialog(window);
				// Writes bi, the image from the last paint, as a PNG. A cancelled dialog gives a
				// null file, which makes ImageIO.write throw IllegalArgumentException; the empty
				// catch turns that into no save.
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
				// A cancelled dialog gives a null file, and new PrintWriter with a null File
				// throws NullPointerException, which is caught.
				File fileSave = fileChooserSave.showSaveDialog(window);
				out = new PrintWriter(fileSave);
				// Writes a FASTA record: a '>' header with the loaded file's name, then the
				// cropped text on one line.
				out.println(">" + file.getName());
				out.println(saveSeq);
			} catch (FileNotFoundException | NullPointerException e1) {
			} finally {
				// finally closes the writer whenever it was opened, which flushes what was
				// written.
				if (out != null) {
					out.close();
				}
			}
		}
	}

	private void onOpenFileClicked(ActionEvent e) {
		// Shows the open dialog, loads the chosen file through createMainData, paints it and fills
		// the quality regions. Cancelling gives a null file, so nothing loads and region analysis
		// is skipped.
		boolean boolOfFile = true;

		extf = new FileChooser.ExtensionFilter("ABI Chromatograms", "*.ab1", "*.scf");
		fileChooser.getExtensionFilters().add(extf);
		try {
			file = fileChooser.showOpenDialog(window);
			if (file != null) {
				try {			
					// If reading the file fails, createMainData has shown its popup and the
					// opening stops here, keeping what was loaded before.
					createMainData(file);
				} catch (IOException | UnsupportedChromatogramFormatException | IllegalSymbolException e1) {
					// Returning skips painting and region analysis after a failed load.
					return;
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
		// Any ArrayIndexOutOfBoundsException from createRegionData is caught, so the open action
		// still completes.
		try {
			if (file != null) {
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
		// Edits the selected base from a key press on tab 1. A, C, G, T or N records an edit, and
		// Backspace or Delete restores the original call. selectedBase is 1-based and indexes the
		// shown strand.
		if (tab1.isSelected() && chromIsLoaded && selectedBase != -1) {
			String event = e.getText();
			if (event.equalsIgnoreCase("A") || event.equalsIgnoreCase("T")
					|| event.equalsIgnoreCase("G") || event.equalsIgnoreCase("C")
					|| event.equalsIgnoreCase("N")) {
				// Shift forces upper case even when getText gave lower case.
				if (e.isShiftDown()) {
					event = event.toUpperCase();
				}
				// A key equal to the original call records nothing. immutableSeq is upper case, so
				// a lowercase letter always differs and is recorded in lowercase: pressing a on a
				// called A draws "(a)".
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
				// removeEditedBase restores the original call whether or not the base was edited.
				removeEditedBase(selectedBase);
			}
		}
	}
  
}
