/*
 * Builds a JavaFX panel that sends a nucleotide or protein query to a BLAST web service and lists
 * the hits one by one. The constructor fills the database combo box from one of two fixed lists,
 * chosen by search type, and wires the button handlers. Pressing BLAST, sometimes after a
 * confirmation dialog, resolves the chosen database code and calls BLAST, which submits a Put
 * request, reads back the request id and builds the Get URL. A half-second timeline then polls
 * that URL every seventh tick until the waiting marker disappears, stores the HTML and XML result
 * pages and sets _searchIsComplete. "Show Next Result" reads row boxIterator from both pages into
 * a new box in the scroll area until a lookup runs past the end. The owner must call defineSeq
 * before searching and resize to lay the controls out.
 */
package pack;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.ColumnConstraintsBuilder;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.util.Duration;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class BLASTNode 
{

	/**
	 * Root container handed out by getVBox; it holds the three control rows above the scrolling
	 * result area.
	 */
	private VBox _mainVBox;
	
	/**
	 * Only changes the prompt texts that initialize puts on the two combo boxes.
	 */
	private boolean inMain; //to recognize if in c2P or avs
	
	/**
	 * Set by defineSeq and read only when BLAST is pressed; it may still be null then, which the
	 * BLAST handler asks about before submitting.
	 */
	private String _querySeq;
	private EnumSearchType _searchType;
	private HBox _rowOne;
	private ComboBox<String> _comboDb;
	private ComboBox<String> _numRes;
	private Button _blastButton;
	/**
	 * Read-only display of the request id that BLAST reads from the submission response.
	 */
	private TextField _RID;
	
	private HBox _rowTwo;
	/**
	 * Read-only display of the Get URL built from the request id.
	 */
	private TextField _mainLink;
	
	private HBox _rowThree;
	private Button _checkStatus;
	/**
	 * Status text. It is animated while polling, and once setComplete is true the listener added
	 * in initialize pins it to "Complete".
	 */
	private TextField _isLoading;
	private Button _addResult;

	
	private VBox _bottomVBox;
	private ScrollPane _scrollPane;
	/**
	 * Holds the result boxes; BLAST swaps in a fresh box for each new search, so earlier results
	 * are dropped.
	 */
	private VBox _scrollBox;
	

	
	/**
	 * False until the first submission; it only changes the hover texts of both buttons.
	 */
	private boolean _blasted;
	private Timeline _progressTimeline;
	/**
	 * Drives the dot count in updateLoadingBar and is never reset, so a new search continues the
	 * dot cycle from where the last one stopped.
	 */
	private int _cycleCounter;

	/**
	 * Gates "Show Next Result": cleared when a search starts, set only after both result pages
	 * have been downloaded.
	 */
	private boolean _searchIsComplete = false;

	//ARRAYLIST FOR BLASTN
	private ArrayList<Database> listN;
	
	/**
	 * Each entry pairs the name shown in the combo box with the code sent as DATABASE. The
	 * selection is matched by display name, so names within one list must differ.
	 */
	private final Database db1 = new Database("Nucleotide Collection", "nr");
	private final Database db2 = new Database("Reference genomic sequences", "refseq_genomic");
	private final Database db3 = new Database("RefSeq Representative genomes", "refseq_representative_genes");
	private final Database db4 = new Database("Human RefSeqGene Sequences", "Refseq_Gene");
	private final Database db5 = new Database("Expressed sequence tags", "est");
	private final Database db6 = new Database("Genomic survey sequences", "gss");
	private final Database db7 = new Database("High Throughput Genomic Sequences", "HTGS");
	private final Database db8 = new Database("Patent sequences", "pat");
	private final Database db9 = new Database("Protein Data Bank", "pdb");
	private final Database db10 = new Database("Human ALU repeat elements", "alu_repeats");
	private final Database db11 = new Database("Sequence tagged sites", "dbsts");
	private final Database db12 = new Database("NCBI Genomes", "chromosome");
	private final Database db13 = new Database("Whole-genome shotgun contigs", "wgs");
	private final Database db14 = new Database("Transcriptome Shotgun Assemby", "TSA");
	private final Database db15 = new Database("Sequence Read Archive", "SRA");
	
	/**
	 * Database list used for both BLASTX and BLASTP searches.
	 */
	private ArrayList<Database> listXorP;
	
	private final Database db16 = new Database("Non-redundant protein sequences", "nr");
	private final Database db17 = new Database("Reference Proteins", "refseq_protein");
	private final Database db18 = new Database("Model Organisms", "landmark");
	private final Database db19 = new Database("UniProtKB/Swiss-Prot", "swissprot");
	private final Database db20 = new Database("Patented Protein Sequences", "pat");	
	private final Database db21 = new Database("Protein Data Bank", "pdb");
	private final Database db22 = new Database("Metagenomic proteins", "env_nr");
	private final Database db23 = new Database("Transcriptome Shotgun Assembly Proteins", "tsa_nr");
	
	/**
	 * HTML result page from the Get URL; resultPageXML is the same URL with FORMAT_TYPE=XML. Both
	 * are indexed by boxIterator when a result is shown.
	 */
	Document resultPage;
	Document resultPageXML;
	
	/**
	 * Zero-based index of the next hit to show; BLAST resets it and each shown hit advances it.
	 * counterUpdate counts timeline ticks since the last poll, from 0 to 6.
	 */
	int boxIterator = 0;
	int counterUpdate = 0;
	
	/**
	 * URLinput is the Put request URL and URLoutput the Get URL that polling fetches.
	 */
	String URLinput;
	Document requestPage;
	String URLoutput;
	/**
	 * Set once a request id has been obtained and never cleared afterwards; the completion checks
	 * require it.
	 */
	boolean searchSent = false;
	
	/**
	 * Volatile because the UpdateLoading thread reads it in its loop; true from submission until a
	 * poll finds the search finished.
	 */
	volatile boolean searching = false;
	
	/**
	 * blastButtonClicked stops and drops this thread if one is set.
	 */
	UpdateLoading ul;
	int modcount;
	
	/**
	 * Text of the "info" elements from the latest poll; createErrBox picks its message from it.
	 */
	String noRes;
	
	/**
	 * Once true, the status listener keeps the text at "Complete"; BLAST clears it for each new
	 * search.
	 */
	boolean setComplete = false;
	
	/**
	 * Completion dialog; kept in a field so its Ok handler can hide it.
	 */
	Stage popup;
	
	/**
	 * Shows a modal, always-on-top dialog carrying a code string that identifies which call site
	 * failed; Ok only hides it. The local stage shadows the popup field, and nothing else is
	 * stopped or reset.
	 */
	public void IOExceptionPopup(String errorNumber)
	{
		Stage popup = new Stage();
		popup.setTitle("BLAST IOException");
		VBox vb = new VBox(10);
		HBox hb = new HBox(15);
		Button yes = new Button("Ok");
		yes.setOnAction(event -> popup.hide());
		Label sure = new Label("IOException encountered, please report to bug-reports@mail.example, with the following number: " + errorNumber);
		Label sure2 = new Label("and circumstances of the exception. Nothing sent will be made public - it will only be used to improve c2P.");
		Label checkInternet = new Label("(Check internet connection.)");
		hb.getChildren().addAll(yes);
		vb.getChildren().addAll(sure, sure2, hb, checkInternet);
		vb.setAlignment(Pos.CENTER);
		hb.setAlignment(Pos.CENTER);
		Scene sc = new Scene(vb, 600, 120);
		popup.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
		popup.setScene(sc);
		popup.initModality(Modality.APPLICATION_MODAL);
		popup.resizableProperty().setValue(false);
		popup.setAlwaysOnTop(true);
		popup.show();
		// Opacity 19/20 gives 0.95, set after the dialog is shown.
		popup.opacityProperty().set((float)19/20);
	}
	
	//CONSTRUCTOR
	public BLASTNode(EnumSearchType searchType, boolean inMain)
	{ 
		// Must be assigned before the create methods run, because initialize reads it to choose
		// the prompt texts.
		this.inMain = inMain;
		
		_searchType = searchType;
		
		// Any type other than BLASTN, meaning BLASTX or BLASTP, gets the protein database list.
		if(searchType == EnumSearchType.BLASTN)
		{
			createBlastN();
		}
		else
		{
			createBlastXorP();
		}
		_blasted = false;
		_cycleCounter = 0;
	}

	/**
	 * Only stores the query; it is read when BLAST is pressed, so changing it later does not
	 * affect a search already sent.
	 */
	public void defineSeq(String query)
	{
		_querySeq = query;
	}
	
	/**
	 * initialize builds both lists and every control, after which only the nucleotide names go
	 * into the combo box; button wiring must follow because it uses those controls.
	 */
	private void createBlastN()
	{
		initialize();
		
		listN.stream().forEach(db -> _comboDb.getItems().add(db.getName()));
		
		generateButtonMethods();	
		
	}
	
	private void createBlastXorP()
	{
		initialize();
		
		listXorP.stream().forEach(db -> _comboDb.getItems().add(db.getName()));
		
		generateButtonMethods();
		
	}
	
	/**
	 * Clears the completion flag first, so "Show Next Result" does nothing while the new search
	 * runs, and stops any running timeline so two timelines never poll at once.
	 */
	private void blastButtonClicked() throws IOException
	{
		_searchIsComplete = false;
		
		if(ul != null)
		{
			ul.stop();
			ul = null;
		}
		
		// searching is still true when an earlier search's timeline has not yet seen completion.
		if(searching) { _progressTimeline.stop(); }
		
				// If no list entry matches the combo value, the code of this default-constructed
				// Database goes into the request.
				Database dbSearch = new Database();
				
				switch(_searchType)
				{
					case BLASTN:
						Database database;
						// The nucleotide loop stops at the first name match, while the protein
						// loop keeps scanning so the last match wins; with distinct names both
						// pick the same entry.
						for(Iterator<Database> iter = listN.iterator(); iter.hasNext();)
						{
							database = iter.next();
							if(database.getName().equals(_comboDb.getValue()))
							{
								dbSearch = database.copy();
								break;
							}
						}
						break;
					case BLASTX:
					case BLASTP:
						for(Database db : listXorP)
						{
							if(db.getName().equals(_comboDb.getValue()))
							{
								dbSearch = db.copy();
							}
						}
						break;
				}
		
				// If BLAST throws, the flags below stay unchanged, no timeline starts, and the
				// caller shows an error dialog.
				BLAST(String.valueOf(_searchType), _querySeq, dbSearch.getCode(), _numRes.getValue());   
		
		_blasted = true;
		searching = true;
		// A new timeline is created for every search.
		startProgressTimeline();
	}
	
	/**
	 * Runs on the JavaFX application thread every 500 ms. Polls happen every seventh tick, so
	 * every 3.5 s, and the page fetch inside is synchronous, so the interface waits for it.
	 */
	private void startProgressTimeline()
	{
		_isLoading.setStyle("-fx-text-fill: darkorange");
		
		KeyFrame kf = new KeyFrame(Duration.millis(500), e ->
		{
			try
			{
				counterUpdate++;
				
				// poll the result page every seventh tick
				if(counterUpdate == 7)
				{
					// counterUpdate is a field that BLAST does not reset, so the first poll of a
					// new search can come sooner than 3.5 s.
					checkIfBlastIsComplete();
					counterUpdate = 0;
				}
				
				// Runs after a poll that may have finished the search; the dotted text it writes
				// is immediately replaced by "Complete" through the listener, because setComplete
				// is already true.
				updateLoadingBar(); 
			}
			catch(IOException e1)
			{
				// The timeline keeps running after this error, so the next poll retries 3.5 s
				// later and can raise the dialog again.
				IOExceptionPopup("9.26.16.e1");
			}
			e.consume();
		});
		
		_progressTimeline  = new Timeline(kf);
		_progressTimeline.setCycleCount(Animation.INDEFINITE);
		_progressTimeline.play();
	}
	
	/**
	 * A search counts as finished when the text of the WAITING elements lacks the auto-refresh
	 * phrase. The timeline is stopped before anything else, and the page is then fetched again in
	 * both HTML and XML form.
	 */
	private void checkIfBlastIsComplete() throws IOException
	{
		Document resPage = Jsoup.connect(URLoutput).get();
		String ifWait =  resPage.getElementsByClass("WAITING").text();
		noRes = resPage.getElementsByClass("info").text();
		
		if(!ifWait.contains("This page will be automatically") && searchSent)
		{
			_progressTimeline.stop();
			setComplete = true;
			searching = false;
			_isLoading.setStyle("-fx-text-fill: green");
			// A separate request from resPage above; the same URL again, then with FORMAT_TYPE=XML
			// appended.
			resultPage = Jsoup.connect(URLoutput).get();
			resultPageXML = Jsoup.connect(URLoutput + "&FORMAT_TYPE=XML").get();
			_isLoading.setText("Complete");
			
			_searchIsComplete = true;
			
			createPopup();
		} 
	}
	
	/**
	 * Shows (_cycleCounter % 7) + 1 dots, from 1 to 7. For example, _cycleCounter 9 gives 9 % 7 =
	 * 2, so three dots: "Searching...".
	 */
	private void updateLoadingBar()
	{
		_cycleCounter++;
		
		String text = "Searching";
		
		for(int i = 0; i < (_cycleCounter % 7) + 1; i++)
		{
			text = text.concat(".");
		}
		
		_isLoading.setText(text);
		
	}
	
	/**
	 * Wires the BLAST button, whose checks run in order: both selections present, query null,
	 * query empty, short protein query, short query in general; only a query passing all of them
	 * is submitted without a dialog. It then wires the result button according to search type, and
	 * hover feedback.
	 */
	private void generateButtonMethods()
	{
		//WHEN CLICKED TO PRESS BLAST!!!
		_blastButton.setOnAction(e ->
		{	
			// A missing database or result count skips every query check and shows the "Cannot
			// Perform BLAST" dialog instead.
			if(_comboDb.getValue() != null && _numRes.getValue() != null)
			{
				// Null is tested before isEmpty, which would throw on null.
				if(_querySeq==null)
				{
					    Stage popup = new Stage();
					    popup.setTitle("No Query");
					    VBox vb = new VBox(10);
					    HBox hb = new HBox(15);
					    Button yes = new Button("Yes");
					    // Yes calls blastButtonClicked directly, so the checks above are not run
					    // again.
					    yes.setOnAction(event -> { popup.hide(); try { blastButtonClicked(); } catch (IOException ex) { IOExceptionPopup("9.26.16.e4"); } });
					    Button no = new Button("No");
					    no.setOnAction(event -> { popup.hide(); });
					    Label sure = new Label("Your query is empty. Proceed with search?");
					    hb.getChildren().addAll(yes, no);
					    vb.getChildren().addAll(sure, hb);
					    vb.setAlignment(Pos.CENTER);
					    hb.setAlignment(Pos.CENTER);
					    Scene sc = new Scene(vb, 250, 60);
					    popup.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
					    popup.setScene(sc);
					    popup.initModality(Modality.APPLICATION_MODAL);
					    popup.resizableProperty().setValue(false);
					    popup.setAlwaysOnTop(true);
					    popup.show();  
					    popup.opacityProperty().set((float)19/20);
				}
				else if(_querySeq.isEmpty())
				{
					  Stage popup = new Stage();
					    popup.setTitle("No Query");
					    VBox vb = new VBox(10);
					    HBox hb = new HBox(15);
					    Button yes = new Button("Yes");
					    yes.setOnAction(event -> { popup.hide(); try { blastButtonClicked(); } catch (IOException ex) { IOExceptionPopup("9.26.16.e4"); } });
					    Button no = new Button("No");
					    no.setOnAction(event -> { popup.hide(); });
					    Label sure = new Label("Your query is empty. Proceed with search?");
					    hb.getChildren().addAll(yes, no);
					    vb.getChildren().addAll(sure, hb);
					    vb.setAlignment(Pos.CENTER);
					    hb.setAlignment(Pos.CENTER);
					    Scene sc = new Scene(vb, 250, 60);
					    popup.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
					    popup.setScene(sc);
					    popup.initModality(Modality.APPLICATION_MODAL);
					    popup.resizableProperty().setValue(false);
					    popup.setAlwaysOnTop(true);
					    popup.show();  
					    popup.opacityProperty().set((float)19/20);
				}
				else if(_searchType==EnumSearchType.BLASTP && _querySeq.length()<=30)
				{
					  // Protein threshold of 30 characters. Tracing the chain: a BLASTP query of
					  // 20 lands here; one of 40 fails this test and lands in the 50-length dialog
					  // below; one of 60 is submitted directly.
					  Stage popup = new Stage();
					    popup.setTitle("Short Sequence");
					    VBox vb = new VBox(10);
					    HBox hb = new HBox(15);
					    Button yes = new Button("Yes");
					    yes.setOnAction(event -> { popup.hide(); try { blastButtonClicked(); } catch (IOException ex) { IOExceptionPopup("9.26.16.e3"); } });
					    Button no = new Button("No");
					    no.setOnAction(event -> { popup.hide(); });
					    Label sure = new Label("Your sequence is only "+String.valueOf(_querySeq.length())+" characters long. Proceed with search?");
					    hb.getChildren().addAll(yes, no);
					    vb.getChildren().addAll(sure, hb);
					    vb.setAlignment(Pos.CENTER);
					    hb.setAlignment(Pos.CENTER);
					    Scene sc = new Scene(vb, 360, 60);
					    popup.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
					    popup.setScene(sc);
					    popup.initModality(Modality.APPLICATION_MODAL);
					    popup.resizableProperty().setValue(false);
					    popup.setAlwaysOnTop(true);
					    popup.show();  
					    popup.opacityProperty().set((float)19/20);
				}
				else if(_querySeq.length()<=50)
				{
					  // Applies to any search type whose query is 50 characters or shorter and was
					  // not caught above.
					  Stage popup = new Stage();
					    popup.setTitle("Short Sequence");
					    VBox vb = new VBox(10);
					    HBox hb = new HBox(15);
					    Button yes = new Button("Yes");
					    yes.setOnAction(event -> { popup.hide(); try { blastButtonClicked(); } catch (IOException ex) { IOExceptionPopup("9.26.16.e3"); } });
					    Button no = new Button("No");
					    no.setOnAction(event -> { popup.hide(); });
					    Label sure = new Label("Your sequence is only "+String.valueOf(_querySeq.length())+" bases long. Proceed with search?");
					    hb.getChildren().addAll(yes, no);
					    vb.getChildren().addAll(sure, hb);
					    vb.setAlignment(Pos.CENTER);
					    hb.setAlignment(Pos.CENTER);
					    Scene sc = new Scene(vb, 360, 60);
					    popup.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
					    popup.setScene(sc);
					    popup.initModality(Modality.APPLICATION_MODAL);
					    popup.resizableProperty().setValue(false);
					    popup.setAlwaysOnTop(true);
					    popup.show();  
					    popup.opacityProperty().set((float)19/20);
				}
				else
				{
					// Queries past every length check are submitted without asking.
					try
					{
						blastButtonClicked(); 
					}
					catch (IOException ex)
					{
						IOExceptionPopup("9.26.16.e2");
					}
				e.consume();
				}
			
			}
			else
			{
				 // Reached when either combo box has no value.
				 Stage popup = new Stage();
				    popup.setTitle("Cannot Perform BLAST");
				    VBox vb = new VBox(10);
				    HBox hb = new HBox(15);
				    Button yes = new Button("Ok");
				    yes.setOnAction(event -> { popup.hide(); });
				    Label sure = new Label("Make sure you've selected a database and # of results.");
				    hb.getChildren().addAll(yes);
				    vb.getChildren().addAll(sure, hb);
				    vb.setAlignment(Pos.CENTER);
				    hb.setAlignment(Pos.CENTER);
				    Scene sc = new Scene(vb, 350, 60);
				    popup.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
				    popup.setScene(sc);
				    popup.initModality(Modality.APPLICATION_MODAL);
				    popup.resizableProperty().setValue(false);
				    popup.setAlwaysOnTop(true);
				    popup.show();  
				    popup.opacityProperty().set((float)19/20);
			}
		});
		
		
		//MOUSE HOVERS FOR BLAST BUTTON
		_blastButton.setOnMouseEntered(e ->
		{
			// The hover text names whichever selections are missing; the exit handler below
			// restores the plain "BLAST" label.
			if(_comboDb.getValue() == null && _numRes.getValue() == null)
			{
				_blastButton.setStyle("-fx-text-fill: red");
				_blastButton.setText("Choose DB, # of Results"); 
			}
			else if(_comboDb.getValue() == null)
			{
				_blastButton.setStyle("-fx-text-fill: red");
				_blastButton.setText("Choose DB");
			}
			else if(_numRes.getValue() == null)
			{
				_blastButton.setStyle("-fx-text-fill: red");
				_blastButton.setText("Choose # of Results"); 
			}
			else if(!_blasted)
			{
				// Green is only shown before the first search.
				_blastButton.setStyle("-fx-text-fill: green");
			}	
		});
		
		_blastButton.setOnMouseExited(e -> 
		{
			_blastButton.setStyle("-fx-text-fill: black");
			_blastButton.setText("BLAST");
		});
		
		if(_searchType == EnumSearchType.BLASTN || _searchType == EnumSearchType.BLASTP)
		{
		// BLASTN and BLASTP share this four-column result layout; BLASTX gets a five-column
		// version with a reading-frame field.
		_addResult.setOnAction(e ->
			{
				// Clicks before the search completes are ignored.
				if(_searchIsComplete)
				{
					try
					{
					// Takes the XML Hit at the current index; when there are no more hits, get
					// throws IndexOutOfBoundsException and the catch shows the end message.
					Element eVal = resultPageXML.select("Hit").get(boxIterator);
					String eValStr = eVal.text();
					
					// Drops the first 100 characters of the hit text. Text shorter than that
					// throws StringIndexOutOfBoundsException, a subclass caught below, so it too
					// ends in the end message.
					eValStr = eValStr.substring(100, eValStr.length());
					
					// Starts tokenizing one character past the first "e-", or past the first " 0 "
					// when there is none; if neither occurs, index1 is -1 and the whole string is
					// kept.
					int index1 = eValStr.indexOf("e-");
					
					if (index1 == -1) {	index1 = eValStr.indexOf(" 0 "); }
					eValStr = eValStr.substring(index1 + 1, eValStr.length());
					
					// The range fields below are read by token position from this whitespace
					// split, so the layout of the hit text sets their meaning.
					String[] splitted1 = eValStr.split("\\s+");
					
					
					TextField resNumber = new TextField();
					TextField queryCover = new TextField();
					TextField eValue = new TextField();
					TextField identity = new TextField();
					TextField title = new TextField();
					TextField resLink = new TextField();
					TextField queryRange = new TextField();
					TextField hitRange = new TextField();
					
				    resNumber.setEditable(false);
					queryCover.setEditable(false);
					eValue.setEditable(false);
					identity.setEditable(false);
					title.setEditable(false);
					resLink.setEditable(false);
					queryRange.setEditable(false);
					hitRange.setEditable(false);
					
					resNumber.setText("Result Number: " + String.valueOf(boxIterator+1));
					// HTML cells and links are taken at the same index as the XML hit, which
					// relies on both pages listing hits in the same order.
					queryCover.setText("Query Cover: " + resultPage.select("td[class*=c5]").get(boxIterator).text());
					eValue.setText("E-Value: " + resultPage.select("td[class*=c6]").get(boxIterator).text());
					identity.setText("Identity: " + resultPage.select("td[class*=c7]").get(boxIterator).text());
					title.setText("Definition: " + resultPage.select("a[title*=Go to alignment for]").get(boxIterator).text());
					resLink.setText("Link: " + resultPage.select("a[href*=blast_rank=]").get(boxIterator).attr("abs:href"));
					// Builds each range from the first and last characters of token 11 placed
					// before tokens 1 and 2; the hit range does the same with token 12 and tokens
					// 3 and 4.
					queryRange.setText("Query Range: " + splitted1[11].charAt(0) + splitted1[1] + " - "+ splitted1[11].charAt(splitted1[11].length()-1) + splitted1[2]);
					hitRange.setText("Hit Range: " + splitted1[12].charAt(0) + splitted1[3] + " - "+ splitted1[12].charAt(splitted1[12].length()-1) + splitted1[4]);
					
					VBox container = new VBox();
					GridPane grid1 = new GridPane();
					
					grid1.addRow(0, resNumber, queryCover, eValue, identity);
							
					// Four 25% columns for the first row; the definition and link rows use one
					// 100% column and the range row two 50% columns.
					ColumnConstraints quarterConstraint = ColumnConstraintsBuilder.create().percentWidth(25.0).build();
					
					grid1.getColumnConstraints().addAll(quarterConstraint, quarterConstraint, quarterConstraint, quarterConstraint);
					
					
					GridPane grid2 = new GridPane();
					
					grid2.addRow(0, title);
									
					GridPane grid3 = new GridPane();
					
					grid3.addRow(0, resLink);
					
					ColumnConstraints fullConstraint = ColumnConstraintsBuilder.create().percentWidth(100.0).build();
					
					grid2.getColumnConstraints().add(fullConstraint);
					grid3.getColumnConstraints().add(fullConstraint);
			
					GridPane grid4 = new GridPane();
					
					grid4.addRow(0, queryRange, hitRange);
					
					ColumnConstraints halfConstraint = ColumnConstraintsBuilder.create().percentWidth(50.0).build();
					
					grid4.getColumnConstraints().addAll(halfConstraint, halfConstraint);
					
					container.getChildren().addAll(grid1, grid2, grid3, grid4);
					
					_scrollBox.getChildren().add(container);
					
					// Starting widths follow the scroll pane's current width. Later resizes use
					// AvS_c2P.windowWidth through a listener, and each shown result adds its own
					// listener to the scroll pane.
					double goldenVal = _scrollPane.getWidth();
					
					resNumber.setPrefWidth(goldenVal/4);
					queryCover.setPrefWidth(goldenVal/4);
					eValue.setPrefWidth(goldenVal/4);
					identity.setPrefWidth(goldenVal/4);
					
					title.setPrefWidth(goldenVal);
					resLink.setPrefWidth(goldenVal);
					
					queryRange.setPrefWidth(goldenVal/2);
					hitRange.setPrefWidth(goldenVal/2);
					
					                  _scrollPane.widthProperty().addListener((ev) ->
		                    {
		                	double goldenVal2 = AvS_c2P.windowWidth;
		    				
		    				resNumber.setPrefWidth(goldenVal2/4);
		    				queryCover.setPrefWidth(goldenVal2/4);
		    				eValue.setPrefWidth(goldenVal2/4);
		    				identity.setPrefWidth(goldenVal2/4);
		    				
		    				title.setPrefWidth(goldenVal2);
		    				resLink.setPrefWidth(goldenVal2);
		    				
		    				queryRange.setPrefWidth(goldenVal2/2);
		    				hitRange.setPrefWidth(goldenVal2/2);
		                    });
					    		                 
					     // Advances only after every lookup succeeded, so a failed click never
					     // skips a hit.
					     boxIterator++;  
					}
					catch(IndexOutOfBoundsException ex)
					{
					// boxIterator is not advanced here, so each further click adds another end
					// message.
					createErrBox();
					}    
				}
			});
		}
		else if(_searchType == EnumSearchType.BLASTX)
		{ _addResult.setOnAction(e ->
		{
			if(_searchIsComplete)
			{
				try
				{
				// Same parsing as the four-column handler; token 5 of the split is also shown as
				// the reading frame.
				Element eVal = resultPageXML.select("Hit").get(boxIterator);
				String eValStr = eVal.text();
				
				eValStr = eValStr.substring(100, eValStr.length());
				
				int index1 = eValStr.indexOf("e-");
				
				if (index1 == -1) {	index1 = eValStr.indexOf(" 0 "); }
				eValStr = eValStr.substring(index1 + 1, eValStr.length());
				
				String[] splitted1 = eValStr.split("\\s+");
				
				
				TextField resNumber = new TextField();
				TextField queryCover = new TextField();
				TextField eValue = new TextField();
				TextField identity = new TextField();
				TextField title = new TextField();
				TextField resLink = new TextField();
				TextField queryRange = new TextField();
				TextField hitRange = new TextField();
				TextField frame = new TextField();
				
			    resNumber.setEditable(false);
				queryCover.setEditable(false);
				eValue.setEditable(false);
				identity.setEditable(false);
				title.setEditable(false);
				resLink.setEditable(false);
				queryRange.setEditable(false);
				hitRange.setEditable(false);
				frame.setEditable(false);
				
				resNumber.setText("Result Number: " + String.valueOf(boxIterator+1));
				queryCover.setText("Query Cover: " + resultPage.select("td[class*=c5]").get(boxIterator).text());
				eValue.setText("E-Value: " + resultPage.select("td[class*=c6]").get(boxIterator).text());
				identity.setText("Identity: " + resultPage.select("td[class*=c7]").get(boxIterator).text());
				frame.setText("Reading Frame: " + splitted1[5]);
				title.setText("Definition: " + resultPage.select("a[title*=Go to alignment for]").get(boxIterator).text());
				resLink.setText("Link: " + resultPage.select("a[href*=blast_rank=]").get(boxIterator).attr("abs:href"));
				queryRange.setText("Query Range: " + splitted1[11].charAt(0) + splitted1[1] + " - "+ splitted1[11].charAt(splitted1[11].length()-1) + splitted1[2]);
				hitRange.setText("Hit Range: " + splitted1[12].charAt(0) + splitted1[3] + " - "+ splitted1[12].charAt(splitted1[12].length()-1) + splitted1[4]);
				
				VBox container = new VBox();
				GridPane grid1 = new GridPane();
				
				grid1.addRow(0, resNumber, queryCover, eValue, identity, frame);
						
				// Despite its name, this constraint is 20% wide, giving five equal columns.
				ColumnConstraints quarterConstraint = ColumnConstraintsBuilder.create().percentWidth(20.0).build();
				
				grid1.getColumnConstraints().addAll(quarterConstraint, quarterConstraint, quarterConstraint, quarterConstraint, quarterConstraint);
				
				
				GridPane grid2 = new GridPane();
				
				grid2.addRow(0, title);
								
				GridPane grid3 = new GridPane();
				
				grid3.addRow(0, resLink);
				
				ColumnConstraints fullConstraint = ColumnConstraintsBuilder.create().percentWidth(100.0).build();
				
				grid2.getColumnConstraints().add(fullConstraint);
				grid3.getColumnConstraints().add(fullConstraint);
		
				GridPane grid4 = new GridPane();
				
				grid4.addRow(0, queryRange, hitRange);
				
				ColumnConstraints halfConstraint = ColumnConstraintsBuilder.create().percentWidth(50.0).build();
				
				grid4.getColumnConstraints().addAll(halfConstraint, halfConstraint);
				
				container.getChildren().addAll(grid1, grid2, grid3, grid4);
				
				_scrollBox.getChildren().add(container);
				
				double goldenVal = _scrollPane.getWidth();
				
				resNumber.setPrefWidth(goldenVal/5);
				queryCover.setPrefWidth(goldenVal/5);
				eValue.setPrefWidth(goldenVal/5);
				identity.setPrefWidth(goldenVal/5);
				frame.setPrefWidth(goldenVal/5);
				
				title.setPrefWidth(goldenVal);
				resLink.setPrefWidth(goldenVal);
				
				queryRange.setPrefWidth(goldenVal/2);
				hitRange.setPrefWidth(goldenVal/2);
				
				                  _scrollPane.widthProperty().addListener((ev) ->
	                    {
	                	double goldenVal2 = AvS_c2P.windowWidth;
	    				
	    				resNumber.setPrefWidth(goldenVal2/5);
	    				queryCover.setPrefWidth(goldenVal2/5);
	    				eValue.setPrefWidth(goldenVal2/5);
	    				identity.setPrefWidth(goldenVal2/5);
	    				frame.setPrefWidth(goldenVal2/5);
	    				
	    				title.setPrefWidth(goldenVal2);
	    				resLink.setPrefWidth(goldenVal2);
	    				
	    				queryRange.setPrefWidth(goldenVal2/2);
	    				hitRange.setPrefWidth(goldenVal2/2);
	                    });
				    		                 
				     boxIterator++;  
				}
				catch(IndexOutOfBoundsException ex)
				{
				createErrBox();
				}    
			}
		});
		}
		
		// Explains on hover why the button does nothing before a search or while one is loading.
		_addResult.setOnMouseEntered(e ->
		{
			if(!_blasted)
			{
				_addResult.setStyle("-fx-text-fill: red");
				_addResult.setText("Run BLAST"); 
			}
			else if(!_searchIsComplete)
			{
				_addResult.setStyle("-fx-text-fill: red");
				_addResult.setText("Still Loading"); 
			}
			else
			{
				_addResult.setStyle("-fx-text-fill: green");
			}	
		});
		
		_addResult.setOnMouseExited(e -> 
		{
			_addResult.setStyle("-fx-text-fill: black");
			_addResult.setText("Show Next Result");
		});
		
		
	}
	
	
	/**
	 * Adds a red, read-only line at the end of the results. noRes comes from the poll that
	 * completed the search, so the "no significant similarity" text is chosen when that page
	 * reported it.
	 */
	private void createErrBox()
	{
		String noMoreRes = "No more results available.";
		String noSimilar = "No significant similarity found.";
		
		
		TextField noMore = new TextField();
		if(noRes.contains("No significant similarity found"))
	{ noMore.setText(noSimilar); }
	else
	{noMore.setText(noMoreRes);}
		noMore.setStyle("-fx-text-fill: red");
		noMore.setEditable(false);
		_scrollBox.getChildren().add(noMore);
		
		// The width follows _mainVBox, refreshed whenever the BLAST button's width changes.
		noMore.setPrefWidth(_mainVBox.getWidth());
		
		  _blastButton.widthProperty().addListener((e) ->
	        {
	        	noMore.setPrefWidth(_mainVBox.getWidth());
	        });
		
	}
	
	/**
	 * Builds both database lists and every control, whatever the search type. It must run before
	 * generateButtonMethods, which attaches handlers to these controls.
	 */
	private void initialize()
	{
		listN = new ArrayList<Database>();
		
		listN.add(db1);
		listN.add(db2);
		listN.add(db3);
		listN.add(db4);
		listN.add(db5);
		listN.add(db6);
		listN.add(db7);
		listN.add(db8);
		listN.add(db9);
		listN.add(db10);
		listN.add(db11);
		listN.add(db12);
		listN.add(db13);
		listN.add(db14);
		listN.add(db15);
		
		listXorP = new ArrayList<Database>();
		
		listXorP.add(db16);
		listXorP.add(db17);
		listXorP.add(db18);
		listXorP.add(db19);
		listXorP.add(db20);
		listXorP.add(db21);
		listXorP.add(db22);
		listXorP.add(db23);
			
		_mainVBox = new VBox(12);
		
		//ROW ONE - DB, SEARCH, RID
		_rowOne = new HBox();
		_comboDb = new ComboBox<String>();
		_comboDb.setPromptText("Choose Database");
		_numRes = new ComboBox<String>();
		_numRes.setPromptText("Maximum Number of Results");
		// Shorter prompts replace the ones set just above.
		if(!inMain)
		{
		_comboDb.setPromptText("Database");
		_numRes.setPromptText("Results"); //shorter prompts for avs
		}
		// These strings are passed unchanged as HITLIST_SIZE.
		_numRes.getItems().addAll("1", "5", "10", "25", "50", "100");
		_blastButton = new Button("BLAST");
		_RID = new TextField();
		_RID.editableProperty().set(false);

		_rowOne.getChildren().addAll(_comboDb, _numRes, _blastButton, _RID);
		
		//ROW TWO - LINK W REQ
		_rowTwo = new HBox();
		_mainLink = new TextField();
		_mainLink.editableProperty().set(false);
	
		_rowTwo.getChildren().add(_mainLink);
		
		//ROW THREE - IS LOADING, NEXT RESULT
		_rowThree = new HBox();
		_checkStatus = new Button("Check Status");
		_isLoading = new TextField();
		_isLoading.editableProperty().set(false);
			
		// Setting the text inside this listener fires it once more; the second time the text
		// already equals "Complete", so it stops.
		_isLoading.textProperty().addListener((e) ->
		{
			if(setComplete)
			{
				if(!_isLoading.getText().equals("Complete"))
				{
					_isLoading.setText("Complete");
				}
			}
		});
		
		_addResult = new Button("Show Next Result");
		
		_rowThree.getChildren().addAll(_isLoading, _addResult);
		
		//BOTTOM BOX THAT HOLDS CONTENT
		_bottomVBox = new VBox();
		
		_scrollPane = new ScrollPane();
		
		_scrollBox = new VBox(15);
		
		// The scroll pane has no content until BLAST gives it a fresh scroll box.
		_bottomVBox.getChildren().add(_scrollPane);
			
		VBox subv = new VBox();
		subv.getChildren().addAll(_rowOne, _rowTwo, _rowThree);
		
		
		_mainVBox.getChildren().addAll(subv, _bottomVBox);
		
		//set to AS_NEEDED for hbar and ALWAYS for vbar
		_scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
		_scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
		
		_isLoading.textProperty().addListener((e) ->
		{
			if(_searchIsComplete)
			{
			}
		});
	}
	
	/**
	 * Splits the width row by row: four quarters in row one, the full width in row two, and halves
	 * in row three. For example, width 800 gives 200 per control in row one and 400 in row three.
	 */
	private void lateWidthResize(double width)
	{
		
		_comboDb.setPrefWidth(width/4);
		_numRes.setPrefWidth(width/4);
		_blastButton.setPrefWidth(width/4);
		_RID.setPrefWidth(width/4);
		
		_mainLink.setPrefWidth(width);
		
		_isLoading.setPrefWidth(width/2);
		
		_addResult.setPrefWidth(width/2);
		
	}
	
	/**
	 * Subtracts one control height per row from the total. Heights read before the first layout
	 * can be 0. For example, 600 - 25 - 25 - 25 leaves 525 for the scroll pane.
	 */
	private void lateHeightResize(double height)
	{
		
		double remainingHeight = height - _comboDb.getHeight() - _mainLink.getHeight() - _addResult.getHeight();
		
		_scrollPane.setPrefHeight(remainingHeight);
		
	}
	
	/**
	 * Both steps use the sizes passed by the owner; width first, then height from the controls'
	 * current heights.
	 */
	public void resize(double width, double height)
	{
			lateWidthResize(width);
			lateHeightResize(height);
	}
	
	public VBox getVBox() { return _mainVBox; }
	
	/**
	 * NCBI's BLAST URL API, which takes the requests and serves the results; the system property
	 * blast.url points it elsewhere, such as at the stand-in.
	 */
	static String blastUrl()
	{
		return System.getProperty("blast.url", "https://blast.ncbi.nlm.nih.gov/Blast.cgi");
	}
	
	/**
	 * Builds the Put URL for the current _searchType, with the program letter chosen by the
	 * switch, then fetches it, reads the request id, builds the Get URL and clears the result
	 * area. Any IOException goes to the caller.
	 */
	public void BLAST(String service, String query, String db, String num) throws IOException
    {
                if(null != _searchType)
                switch (_searchType) {
                    case BLASTN:
                    // The query is URL-encoded; HITLIST_SIZE comes from the combo box strings ("1"
                    // to "100") and is concatenated into the URL as is.
                    URLinput = blastUrl() + "?QUERY=" + URLEncoder.encode(query, StandardCharsets.UTF_8) + 
                            "&DATABASE="+db+"&PROGRAM=blast"+'n'+"&FILTER=L&EXPECT=5.00&FORMAT_TYPE=HTML&NCBI_GI=on&HITLIST_SIZE="+(num)+"&CMD=Put";
                        break;
                    case BLASTX:
                    URLinput = blastUrl() + "?QUERY=" + URLEncoder.encode(query, StandardCharsets.UTF_8) + 
                            "&DATABASE="+db+"&PROGRAM=blast"+'x'+"&FILTER=L&EXPECT=5.00&FORMAT_TYPE=HTML&NCBI_GI=on&HITLIST_SIZE="+(num)+"&CMD=Put";
                        break;
                    case BLASTP:
                    URLinput = blastUrl() + "?QUERY=" + URLEncoder.encode(query, StandardCharsets.UTF_8) + 
                            "&DATABASE="+db+"&PROGRAM=blast"+'p'+"&FILTER=L&EXPECT=5.00&FORMAT_TYPE=HTML&NCBI_GI=on&HITLIST_SIZE="+(num)+"&CMD=Put";
    }
			
            System.out.println(URLinput);
			
			// Synchronous fetch; a failed connection throws before any field below changes.
			requestPage = Jsoup.connect(URLinput).get();
			
			// The RID is read from the element with id "rid" on the response page. Every later
			// poll uses the URL built from it. A page without one fails like a failed request.
			Element requestID = requestPage.getElementById("rid");
			if(requestID == null) { throw new IOException("No request id in " + URLinput); }
			String RIDstr = requestID.val();
			
			System.out.println("after url input");
			
			_RID.setText(RIDstr);
			
			// Every later poll and both result downloads use this Get URL.
			String URLwREQ = blastUrl() + "?CMD=Get&RID=" + RIDstr; //URL gets input, store URL for link
			
			_mainLink.setText(URLwREQ);
		
			
			URLoutput = URLwREQ;
			
			searchSent = true;
			searching = true;
			
			// Removing and re-adding the scroll pane around the new box discards the previous
			// search's results.
			_bottomVBox.getChildren().remove(_scrollPane);
			_scrollBox = new VBox(15);
			_bottomVBox.getChildren().add(_scrollPane);
			_scrollPane.setContent(_scrollBox);
			
			// Reset so the first click on "Show Next Result" shows hit 1.
			boxIterator = 0;
		
			
		    System.out.println("BLASTED");
			
			// Cleared last, so an exception earlier in this method leaves the previous value in
			// place.
			setComplete = false;  
	
    }

	/**
	 * Runs the same completion test as checkIfBlastIsComplete and refreshes both stored result
	 * pages, but does not stop the timeline, set _searchIsComplete or show the completion dialog.
	 */
	public void checkBLAST() throws IOException
	{
		Document resPage = Jsoup.connect(URLoutput).get();
		String ifWait =  resPage.getElementsByClass("WAITING").text();
		noRes = resPage.getElementsByClass("info").text();
		System.out.println(noRes);
		if(!ifWait.contains("This page will be automatically") && searchSent)
		{
			searching = false;
			_isLoading.setStyle("-fx-text-fill: green");
			resultPage = Jsoup.connect(URLoutput).get();
			resultPageXML = Jsoup.connect(URLoutput + "&FORMAT_TYPE=XML").get();
		}
	}
	
	/**
	 * Stores the dialog in the popup field, which the Ok handler hides; here opacity is set before
	 * the dialog is shown.
	 */
	private void createPopup()
	{
		popup = new Stage();
	    popup.setTitle("Complete");
	    VBox vb = new VBox(10);
	    HBox hb = new HBox(15);
	    Button yes = new Button("Ok");
	    yes.setOnAction(event -> { popup.hide(); });
	    Label sure = new Label("Your " + String.valueOf(_searchType) + " search is complete.");
	    hb.getChildren().addAll(yes);
	    vb.getChildren().addAll(sure, hb);
	    vb.setAlignment(Pos.CENTER);
	    hb.setAlignment(Pos.CENTER);
	    Scene sc = new Scene(vb, 240, 60);
	    popup.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
	    popup.setScene(sc);
	    popup.initModality(Modality.APPLICATION_MODAL);
	    popup.resizableProperty().setValue(false);
	    popup.setAlwaysOnTop(true);
	    popup.opacityProperty().set((float)19/20);
	    popup.show();
	}


	
	
    /**
     * Animates the status text while searching is true, cycling 1 up to 6 dots and back down over
     * 11 steps of 77 ms each, so about 847 ms per cycle; NullPointerExceptions during a step are
     * ignored.
     */
    private class UpdateLoading extends Thread
    {
    	@Override
    	public void run()
    	{
    		System.out.println("Thread ul started");
    		
    		int counter = 1;
    		
        	_isLoading.setStyle("-fx-text-fill: darkorange");

    		// searching is volatile, so the loop sees the change made on another thread and exits.
    		while(searching)
    		{
    			
    		try
    		{
        		switch(counter)
        		{
        		case 1:
        			_isLoading.setText("Searching.");
        			counter++;
        			break;
        		case 2:
        			_isLoading.setText("Searching..");
        			counter++;
        			break;
        		case 3:
        			_isLoading.setText("Searching...");
        			counter++;
        			break;
        		case 4:
        			_isLoading.setText("Searching....");
        			counter++;
        			break;
        		case 5:
        			_isLoading.setText("Searching.....");
        			counter++;
        			break;
        		case 6:
        			_isLoading.setText("Searching......");
        			counter++;
        			break;
        		case 7:
        			_isLoading.setText("Searching.....");
        			counter++;
        			break;
        		case 8:
        			_isLoading.setText("Searching....");
        			counter++;
        			break;
        		case 9:
        			_isLoading.setText("Searching...");
        			counter++;
        			break;
        		case 10:
        			_isLoading.setText("Searching..");
        			counter++;
        			break;
        		case 11:
        			_isLoading.setText("Searching.");
        			counter = 1;
        			break;
        		}
    		}
    		catch (NullPointerException e)
    		{
    		}
        		
    			// An interrupt only cuts the sleep short; the loop ends only when searching
    			// becomes false.
    			try {
					Thread.sleep(77);
				} catch (InterruptedException e) {}
    		}
    	}
    } 
}
