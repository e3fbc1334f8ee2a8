package pack;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Application;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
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
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.biojava.bio.alignment.Alignment;
import org.biojava.bio.chromatogram.Chromatogram;
import org.biojava.bio.chromatogram.graphic.ChromatogramGraphic;
import org.fxmisc.richtext.StyledTextArea;

public class AvS_c2P extends Application {


    private File                            file;
    private final String                    ABIF_HEADER = "ABIF"; //File header for ABIF
    private final String                    SCF_HEADER = ".scf"; //File header for SCF
    private boolean                         ifSCF; //Boolean which is true if SCF file loaded

    private Alignment                       basecalls; //BioJava Alignment object
    private Alignment                       basecallsFor; //Basecalls of the forward reading
    private Alignment                       basecallsRev; //Basecalls of the reverse reading
    private int[]                           confidence;
    private int[]                           dye1,dye2,dye3,dye4; //Trace signal data
    private boolean                         isReverse = false;
    private int[]                           confidenceRev;
    private int[]                           confidenceFor;
    private int[]                           dye1f,dye2f,dye3f,dye4f; 
    private int[]                           dye1r,dye2r,dye3r,dye4r;
    private String                          fullSeqString,fullSeqStringFor,fullSeqStringRev; //String representation of the basecalls
    private int                             fullSeqStringLength; //Length of fullSeqString
    private Chromatogram                    chrom; //BioJava Chromatogram object
    private Chromatogram                    chromFor;
    private Chromatogram                    chromRev;
    private ChromatogramGraphic             gfx; //BioJava Chromatogram graphic object
    private float                           horizontalScale = 2f; //Horizontal scale of the chromatogram graphic
    private double                          mainChromatogramMousePressed,mainChromatogramMouseReleased;
    private AnchorPane                      anchorForChrom;
    Rectangle                               pressRect; //Selection rectangle UX element
    Rectangle                               dragRect = new Rectangle(); //Drag selection rectangle
    AviCollection<Rectangle>                collectionPress = new AviCollection<>(1);
    AviCollection<Rectangle>                collectionDrag = new AviCollection<>(1);
    private double[]                        errorProbabilities; //Array of error probabilities
    private double[]                        errorProbabilitiesFor; //For use on basecallsFor
    private double[]                        errorProbabilitiesRev; //For use on basecallsRev
    
    
    private Stage                           window; //Main/initial window
    protected static double                 windowHeight,windowWidth;
    private Scene              				scene1; //Main/initial scene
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
    private Tab                             tab2; //Crop area
    private VBox                            tab2VBox; //Tab-wide vbox container
    private HBox
    					                    cropAlgorithmBox,
    					                    shiftCropBox,
                    					    croppedSequenceDataBox,
                    					    croppedSequenceSelectionDataBox;
  

    private Tab                             tab3; //BLASTN area
    private BLASTNode                       BLASTN = new BLASTNode(EnumSearchType.BLASTN,true);
    private Tab                             tab4; //BLASTX area
    private BLASTNode                       BLASTX = new BLASTNode(EnumSearchType.BLASTX,true);
    private Tab                             tab5;
    private VBox
    					                    tab5VBox;
    private GridPane
                                            tab5row1;
    private HBox
    					                    tab5row2,
                    					    tab5row3;

    private Tab                             tab6;
    private VBox                            tab6VBox;
    private TextArea
                                            staBLASTP;
    protected static double                 staBLASTPheight;
    private TextField                       errBLASTP;
    private BLASTNode                       BLASTP = new BLASTNode(EnumSearchType.BLASTP,true);
    private VBox                            vbBLASTP;
    
    private Tab                             tab7;
    private VBox                            tab7container;
    private FileChooser.ExtensionFilter     extf;
    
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
    private boolean                         viewChromatogramBoolean = false;
    private MenuItem                        viewFullSequence;
    private boolean                         viewFullSequenceBoolean = false;
    private Menu                            menuAbout; //About menu in the top menu bar
    private MenuItem                        aboutLibraries,aboutInformation;
    
    private FileChooser                     fileChooser;
    
    private ScrollPane                      scrollPane;
    private ImageView                       iv; //Chromatogram image view
    
    private CheckBox                        checkBox1,checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,checkBox7,checkBox8,checkBox9,checkBox10,checkBox11,checkBox12,checkBox13;
    
    private Slider                          sliderHorizontalScale;
    private ImageView                       iconImageView;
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

    
    //INDICES
    private int                             currentSelectionIndex = -1,
                                            cropBeginIndex = -1,
                                            cropEndIndex = -1;
    private boolean                         chromIsLoaded = false;
    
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
    
    private TextField                       findSequence; 
    private Button                          findSequenceExecute,
                                            findSequencePrevious;
    
    private AviCollection<Rectangle>        collectionFind = new AviCollection<>(1); //For containing find-rectangles
    private Rectangle                       findRect = new Rectangle(); //Find selection rectangle
    private int                             findSequenceBegin = -1;
    
    private HBox                            hBoxSecondaryOptions2;
    
    private Button                          analyzeTrace;
    private String                          query = "";
    private ArrayList<Integer>              indices;
    private int                             counter = 0;
    
    private ArrayList<AviBase>              editedBaseList;
    
    
    //Crop nodes

    private Button                          runCropAlgorithm;
    
    private TextField                       suggestedCropBegin,               suggestedCropEnd;
    
    private Button                          decrementCropBegin;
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
    
    private ComboBox<String>                probComb;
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
    private String                          fullFrame1,fullFrame2,fullFrame3;
    private String[]                        refArr1,refArr2,refArr3;
    
    private HBox                            searchContainer;
    private TextField                       searchField;
    private Button                          searchButton,addResult;
    private boolean                         searched;
    private int                             numRes;
    private ScrollPane                      scrollResults;
    private VBox                            allResults;
    private AvianXMLQ                       pxmlq;
    private String                          xml,searchTerm;
    private List<String>                    pdbIds;
    private int                             addCount;
    private boolean                         proteinSearched = false;
    private BufferedImage                   bi = null;
    private EnumFileType                    fileType = EnumFileType.empty;
    private String                          immutableForSeq;
    private String                          immutableRevSeq;
    private String                          immutableSeq;

    private final ChangeListener<Number> scrollPaneHeightListener = new ChangeListener<Number>() {

        Timer timer = new Timer();
        TimerTask task = null;
        long delayTime = 80;            
        
        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {

        	double sumTab2HeightForUse;
        	sumTab2HeightForUse = tab2VBox.getHeight() - (runCropAlgorithm.getHeight() + decrementCropBegin.getHeight() + croppedSequenceContainsN.getHeight() + croppedSequenceSelectionRange.getHeight());
        	
    		croppedSequenceArea.setPrefHeight(sumTab2HeightForUse / 5. * 3.);
    		croppedSequenceSelectionArea.setPrefHeight(sumTab2HeightForUse / 5. * 2.);
        	verticalResizeTab5();
            scrollResults.setPrefViewportHeight(tab7container.getHeight() - searchButton.getHeight());
            
            
            if(!checkBox12.isSelected()) {
                if (task != null) {
                    task.cancel();
                    timer = new Timer();
                }
       
                if (dragRect != null) {
                    dragRect.setHeight(scrollPane.getHeight() - 15);
                }
                if (pressRect != null) {
                    pressRect.setHeight(scrollPane.getHeight() - 15);
                }
                if (findRect != null) {
                    findRect.setHeight(scrollPane.getHeight() - 15);
                }
                            
                    //Repaint after a short delay so rapid resizes collapse into one paint
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                paintChromatogram(gfx, horizontalScale, iv);
                            }catch(NullPointerException exc) {
                            }
                        }
                    };
                timer.schedule(task, delayTime);
            }
        }
    };

    private final ChangeListener<Number> horizontalScaleValueSliderListener = new ChangeListener<Number>() {
        Timer timer = new Timer();
        TimerTask task = null;
        long delayTime = 50;

        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
         
            if(!checkBox12.isSelected()){
                if(task != null) {
                    task.cancel();
                    timer = new Timer();
                }
                
                task = new TimerTask() {
                    @Override
                    public void run() {
                        float oldScale;
                        
                        oldScale = horizontalScale;
                        try {
                        	paintChromatogram(gfx, (float) sliderHorizontalScale.getValue(), iv);
                        }catch(NullPointerException e) {
                        }
                        
                        horizontalScale = (float) sliderHorizontalScale.getValue();
                        
                        if(pressRect != null) {
                            scaleSelectionRect(oldScale, horizontalScale, 0, 0, pressRect);
                        }
                        if(dragRect != null) {
                            scaleSelectionRect(oldScale, horizontalScale, 0, 0, dragRect);
                        }
                        if(findRect != null) {
                            scaleSelectionRect(oldScale, horizontalScale, 0, 0, findRect);
                        }
                        
                		try {
	                        editedBaseList.stream()
	                        	.forEach(base -> {
	                        		
	                        		if (base.label != null) {
	                            		if(isReverse) base.label.setTranslateX(gfx.getCallboxBounds(fullSeqStringLength - base.index - 1).getX());
	                            		else base.label.setTranslateX(gfx.getCallboxBounds(base.index).getX());
	                            	}
	                        	});
                		}catch(NullPointerException e) {
                        }            
                    }
                };

                timer.schedule(task, delayTime);
            }
            sliderHorizontalScaleValue.setText(String.valueOf(sliderHorizontalScale.getValue()));
        }
    };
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
    
    
    private final InvalidationListener textHighlightListenerCropped = observable -> {
        
   		String cropped = croppedSequenceArea.getText(), range;
   		cropped = croppedSequenceArea.selectedTextProperty().getValue();

   		int len = cropped.length(), indexStart, indexEnd;
   		var txs = AvianTS.EMPTY.updateFontSize(13).updateBold(false).updateTextColor(Color.BLACK);
   		var txsN = AvianTS.EMPTY.updateWith(txs).updateTextColor(Color.RED).updateBold(true);
   		
   		croppedSequenceSelectionArea.clear();
   		croppedSequenceSelectionArea.appendText(croppedSequenceArea.selectedTextProperty().getValue());
   		croppedSequenceSelectionArea.setStyle(0, croppedSequenceArea.selectedTextProperty().getValue().length(), txs);
        
		//Highlight uncalled bases
		for (int i = 0; i < len; ++i) {
    		if (cropped.charAt(i) == 'N') {
    			croppedSequenceSelectionArea.setStyle(i, i + 1, txsN);
    		}
    	}
        indexStart = croppedSequenceArea.getSelection().getStart() + cropBeginIndex;
        indexEnd = croppedSequenceArea.getSelection().getEnd() + cropBeginIndex - 1;
        
        if (indexEnd < indexStart) indexEnd = indexStart;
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
        double sumErr = 0;
        
        for (int j = indexStart; j < indexEnd; ++j) {
        	sumErr += errorProbabilities[j];
        }
        
        croppedSequenceSelectionErrors.setText("Expected Errors: " + sumErr);

    };
  
}
