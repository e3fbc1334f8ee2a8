package pack;
import java.io.IOException;
import java.util.List;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.ColumnConstraintsBuilder;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import org.fxmisc.richtext.StyledTextArea;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class AvS_c2P extends Application
{
    //APPLICATION
    private Stage window;
    protected static double windowWidth, windowHeight;
    private Scene scene1;
    
    //WIDGETS
    private HBox iconBox;
    private VBox tempContainer;
    
    //BLASTNODES
    private BLASTNode BLASTP = new BLASTNode(EnumSearchType.BLASTP, true);
    
    //TAB 5 | SEQI/TRANSLATE
    private Tab tab5;
    private VBox tab5VBox;
    private GridPane tab5row1;
    private HBox tab5row2;
    private HBox tab5row3;
    private TextArea staBLASTP;
    protected static double staBLASTPheight;
    private TextField errBLASTP;
    
    //TAB 7 - SEARCH & JMOL
    private Tab tab7;
    private VBox tab7container;
    private HBox searchContainer;
    private TextField searchField;
    private List<String> pdbIds;
    private Button searchButton, addResult;
    private ScrollPane scrollResults;
    private VBox allResults;
    private int addCount;
    
    public void updateBLASTPseq(String query)
    {
        String toUse = query.toUpperCase();
        // checkForNonAminoAcid runs before the null test below, so a null query fails at the
        // toUpperCase call above and never reaches the "No sequence loaded" branch; only an empty
        // string gets that message.
        int errCode = checkForNonAminoAcid(toUse);
        if(toUse == null || toUse.isEmpty())
        {
            errBLASTP.setStyle("-fx-text-fill: black");
            errBLASTP.setText("No sequence loaded.");
        }
        else if (errCode != 0)
        {
            String errStr = "";
            // Each case matches one sum from checkForNonAminoAcid; codes 1 to 7 are flag
            // combinations and 8 means a character outside the accepted set. Changing the flag
            // weights there means renumbering these cases.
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
        // The sequence is handed over as typed, not upper cased, and is stored even when a warning
        // was shown, so a flagged sequence can still be searched.
        BLASTP.defineSeq(query);
    }
    
    /**
     * Returns 0 when every character is an accepted letter, a bit sum of 1 to 7 for X, gap and
     * stop, or 8 at the first other character. Matching is case sensitive, so callers pass upper
     * case; lower case letters, spaces and newlines all give 8. An empty string gives 0.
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
        // The three flags are distinct powers of two, so their sum is a bit set from 0 to 7: X
        // adds 1, gap adds 2, stop adds 4. For example "AX*" gives 1 + 0 + 4 = 5, which
        // updateBLASTPseq reports as "X and *". Any character outside the listed letters returns 8
        // at once, so 8 never mixes with the flags.
        int ret = containsX + containsGap + containsStop;
        return ret;
    }
    
    private TextField protRange1, seqRange1, protRange2, seqRange2, protRange3, seqRange3;
    private ComboBox<String> proteinCode;
    private Button executeTranslate;
    private VBox orf1box, orf2box, orf3box;
    private Label labelORF1, labelORF2, labelORF3;
    private StyledTextArea<AvianPS, AvianTS> rfOneResults, rfTwoResults, rfThreeResults;
    private VBox ltr1box, ltr2box, ltr3box;
    private Label labelLTR1, labelLTR2, labelLTR3;
    private StyledTextArea<AvianPS, AvianTS> rfOneHighlight, rfTwoHighlight, rfThreeHighlight;
    public void renderTabFive()
    {
        //FORMATTING
        tab5VBox = new VBox(10);
        tab5row1 = new GridPane();
        proteinCode = new ComboBox<>();
        proteinCode.setPromptText("Choose Translation Code");
        proteinCode.getItems().addAll("Standard", "Vertebrate Mitochondrial", "Yeast Mitochondrial", "Invertebrate Mitochondrial", "Mold, Protozoan, Coloenterate Mitochondrial", "Ciliate, Dasycladacean, Hexamita Mitochondrial", "Echinoderm, Flatworm Mitochondrial", "Euplotid Nuclear", "Bacterial, Archaeal, Plant Plastid", "Alternative Yeast", "Ascidian Mitochondrial", "Alternative Flatworm Mitochondrial", "Chlorophycean Mitochondrial", "Trematode Mitochondrial", "Scenedesmus obliquus Mitochondrial", "Thraustochytrium Mitochondrial", "Pterobranchia Mitochondrial", "CD SR1, Gracilibacteria", "Pachysolen tanniphilus Nuclear");
        executeTranslate = new Button("Translate Cropped Sequence");
        ColumnConstraints half = ColumnConstraintsBuilder.create().percentWidth(50).build();
        tab5row1.addRow(0, proteinCode, executeTranslate);
        tab5row1.getColumnConstraints().addAll(half, half);
        tab5row2 = new HBox(5);
        orf1box = new VBox();
        labelORF1 = new Label("Frame +1");
        // The three frame areas and the three highlight areas share one style setup: plain
        // paragraph style, 12 pt black Serif text, and both styles applied as inline CSS.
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
        // tab5 must already exist before this runs, or setContent throws NullPointerException.
        tab5.setContent(tab5VBox);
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
        rfTwoResults.selectedTextProperty().addListener(rfTwoHighlightListener);
        rfThreeResults.selectedTextProperty().addListener(rfThreeHighlightListener);
    }
    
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
        scrollResults.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        searchContainer.getChildren().addAll(searchField, searchButton, addResult);
        tab7container.getChildren().addAll(searchContainer, scrollResults);
        // tab7 must already exist before this runs; the handlers are wired only after the buttons
        // are built.
        tab7.setContent(tab7container);
        methodsTabSeven();
    }
    
    public void methodsTabSeven()
    {
        searchButton.setOnAction(event -> _lambda$methodsTabSeven$106(event));
        addResult.setOnMouseEntered(event -> _lambda$methodsTabSeven$107(event));
        addResult.setOnMouseExited(event -> _lambda$methodsTabSeven$108(event));
        addResult.setOnAction(event -> _lambda$methodsTabSeven$114(event));
    }
    
    /**
     * Fetches the structure page for the id at index and appends a row with its URL, title, DOI
     * link, id and a button that opens it in the Jmol viewer.
     */
    public void tabSevenResult(int index) throws IOException
    {
        // Only the first four characters of each entry are used as the PDB structure id; an entry
        // shorter than four characters throws StringIndexOutOfBoundsException.
        String url = "http://www.rcsb.org/pdb/explore/explore.do?structureId=" + pdbIds.get(index).substring(0, 4);
        // Jsoup.connect(...).get() blocks until the page arrives and throws IOException on a
        // network or HTTP failure, which the caller turns into an error row.
        Document resultPage = Jsoup.connect(url).get();
        // getElementById returns null and select(...).first() returns null when the page has no
        // such element, so a page without a title or DOI link ends in a NullPointerException
        // rather than an IOException.
        String title = resultPage.getElementById("structureTitle").text();
        String doi = resultPage.select("a[href*=dx.doi.org]").first().attr("abs:href");
        String pdb = pdbIds.get(index).substring(0, 4);
        // Displayed numbers are one based, while addCount is the zero based index of the next id
        // to show.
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
        launch.setOnAction(event -> _lambda$tabSevenResult$115(pdb, event));
        urlF.setPrefWidth(window.getWidth());
        titleF.setPrefWidth(window.getWidth());
        doiF.setPrefWidth(window.getWidth() / 3.0);
        pdbF.setPrefWidth(window.getWidth() / 3.0);
        launch.setPrefWidth(window.getWidth() / 3.0);
        urlF.setEditable(false);
        titleF.setEditable(false);
        doiF.setEditable(false);
        pdbF.setEditable(false);
        // Resizing follows the search field's width but reads the window's width, so every result
        // row stays in step with the window. Each call adds a listener that is never removed.
        searchField.widthProperty().addListener(event -> 
        {
            urlF.setPrefWidth(window.getWidth());
            titleF.setPrefWidth(window.getWidth());
            doiF.setPrefWidth(window.getWidth() / 3.0);
            pdbF.setPrefWidth(window.getWidth() / 3.0);
            launch.setPrefWidth(window.getWidth() / 3.0);
        });
        // addCount grows only after the row is added; when the fetch throws, it stays put so
        // tabSevenResultError reports and retries the same index.
        addCount++;
    }
    
    public void tabSevenResultError()
    {
        // This reads pdbIds at addCount, so it has to run before addCount moves past the failed
        // entry.
        TextField err = new TextField("Issue loading result #" + String.valueOf(addCount + 1) + ", result ?PDBID? is " + pdbIds.get(addCount).substring(0, 4));
        err.setEditable(false);
        err.setStyle("-fx-text-fill: red");
        err.setPrefWidth(0.5 * window.getWidth());
        // The failing index is captured here, because addCount may have moved on before the retry
        // button is pressed.
        int errIndex = addCount;
        HBox errBox = new HBox();
        Button retry = new Button("Try again?");
        retry.setPrefWidth(0.5 * window.getWidth());
        retry.setOnAction(event -> _lambda$tabSevenResultError$119(errIndex, errBox, err, retry, event));
        errBox.getChildren().addAll(err, retry);
        allResults.getChildren().add(errBox);
        tab7container.widthProperty().addListener(event ->
        {
            err.setPrefWidth(0.5 * window.getWidth());
            retry.setPrefWidth(0.5 * window.getWidth());
        });
    }
    
    /**
     * Builds the same row as tabSevenResult for a previously failed index but returns it instead
     * of appending it, and leaves addCount alone, so the caller decides where the row goes.
     */
    public VBox retrySeven(int errIndex) throws IOException
    {
        String url = "http://www.rcsb.org/pdb/explore/explore.do?structureId=" + pdbIds.get(errIndex).substring(0, 4);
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
        launch.setOnAction(event -> _lambda$retrySeven$121(pdb, event));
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
        new AviJmolFX(pdbCode);
    }
    
    public void lateResizeSeven()
    {
        // The search row is split 3:1:1, for example 1000 px gives 600 for the field and 200 for
        // each button.
        double fifth = window.getWidth() / 5;
        searchField.setPrefWidth(3.0 * fifth);
        searchButton.setPrefWidth(fifth);
        addResult.setPrefWidth(fifth);
        // This needs the real laid out heights, so it only gives sensible values once the stage
        // has been shown.
        scrollResults.setPrefViewportHeight(tab7container.getHeight() - searchButton.getHeight());
    }
    
    /**
     * The init hook runs on the JavaFX launcher thread before start, so components and scene1
     * exist by the time start uses them.
     */
    public void init()
    {
        initComponents();
        initMethods();
        //short pause before the stage is shown
        try
        {
            // The sleep delays start by about 2.3 seconds, for example to keep a preloader
            // visible.
            Thread.sleep(2330);
        }
        catch(InterruptedException e)
        {}
    }
    
    public void start(Stage primaryStage) 
    {
        window = primaryStage;
        // getResourceAsStream returns null when icon3.png is missing beside this class, and new
        // Image then throws.
        window.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
        //VERY IMPORTANT LISTENERS
        window.widthProperty().addListener(event ->
        {
            // 30 px is left as a margin next to tempContainer; the result can be negative on a
            // narrow window.
            iconBox.setPrefWidth(window.getWidth() - tempContainer.getWidth() - 30);
            windowWidth = window.getWidth();
            staBLASTP.setPrefWidth(window.getWidth());
            errBLASTP.setPrefWidth(window.getWidth());
        });
        window.heightProperty().addListener(event ->
        {
            windowHeight = window.getHeight();
            // The text area's height is recorded when the window height changes, so it reflects
            // the previous layout pass.
            staBLASTPheight = staBLASTP.getHeight();
        });
        window.setOnCloseRequest((WindowEvent event) -> _lambda$start$125(event));
        window.setTitle("c2P");
        // The scene is shown before the second width listener and lateResize, so those see real
        // sizes.
        window.setScene(scene1);
        window.show();
        window.widthProperty().addListener(windowWidthChangeListener);
        lateResize();
    }
}
