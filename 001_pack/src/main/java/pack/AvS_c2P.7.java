package pack;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Modality;
import javafx.stage.Stage;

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

/**
 * 
 * Class that holds sequence and chromatogram data, as well as some other small data sets
 *
 */
public class AvS_c2P extends Application
{
	private boolean ifSCF;
	private Alignment basecalls;
	private int[] confidence;
	private int[] dye1;
	private int[] dye2;
	private int[] dye3;
	private int[] dye4;
	private boolean isReverse = false;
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
	private int fullSeqStringLength;
	private Chromatogram chrom;
	private Chromatogram chromFor;
	private Chromatogram chromRev;
	private ChromatogramGraphic gfx;
	private float horizontalScale = 2.00F;
	private AnchorPane anchorForChrom;
	Rectangle pressRect;
	Rectangle dragRect = new Rectangle();
	AviCollection<Rectangle> collectionPress = new AviCollection<Rectangle>(1);
	AviCollection<Rectangle> collectionDrag = new AviCollection<Rectangle>(1);
	private double[] errorProbabilities;
	private double[] errorProbabilitiesFor;
	private double[] errorProbabilitiesRev;
	private BLASTNode BLASTN = new BLASTNode(EnumSearchType.BLASTN, true);
	private BLASTNode BLASTX = new BLASTNode(EnumSearchType.BLASTX, true);
	private CheckBox checkBox13;
	private TextField clickDataBaseNumber, clickDataRawQuality, clickDataProbability, clickDataNoise, clickDataAdenineHeight, clickDataThymineHeight, clickDataGuanineHeight;
	private TextField clickDataCytosineHeight, fortyRegion, thirtyRegion, twentyFiveRegion, twentyRegion, cropBeginFieldChromatogram, cropEndFieldChromatogram;
	private int currentSelectionIndex = -1;
	private int cropBeginIndex = -1;
	private int cropEndIndex = -1;
	private boolean chromIsLoaded = false;
	private int selectedBase = -1;
	private AviCollection<Rectangle> collectionFind = new AviCollection<Rectangle>(1);
	private Rectangle findRect = new Rectangle();
	private int findSequenceBegin = -1;
	private ArrayList<AviBase> editedBaseList;
	private TextField indicateShiftCropBegin;
	private TextField indicateShiftCropEnd;
	private EnumFileType fileType = EnumFileType.empty;
	private String immutableForSeq;
	private String immutableRevSeq;
	private String immutableSeq;
	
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
		boolean errRead = false;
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
			errRead = true;
			Stage popup = new Stage();
			popup.setTitle("Error");
			VBox vb = new VBox(10);
			HBox hb = new HBox(15);
			Button yes = new Button("Ok");
			yes.setOnAction(event -> _lambda$createMainData$128(popup, event));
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
		// Only "ABIF" and ".scf" headers are accepted; any other header, including a short or
		// failed read, falls to "other".
		switch(header)
		{
		case "ABIF":
			fileType = EnumFileType.ABIF;
			break;
		case ".scf":
			fileType = EnumFileType.SCF;
			break;
		default:
			fileType = EnumFileType.other;
			break;
		}
		// fileType is always set by the switch above, so this branch runs exactly for ABIF and SCF
		// files.
		if(fileType != EnumFileType.empty && fileType != EnumFileType.other)
		{
			// Establish the main chromatogram data
			try
			{
				// Sequence and trace
				chromFor = ChromatogramFactory.create(file);
				dye1f = chromFor.getTrace(DNATools.a());
				dye2f = chromFor.getTrace(DNATools.t());
				dye3f = chromFor.getTrace(DNATools.g());
				dye4f = chromFor.getTrace(DNATools.c());
				// The file is parsed a second time so the reverse-complemented chromatogram is a
				// separate object from chromFor.
				chromRev = ChromatogramFactory.create(file).reverseComplement();
				dye1r = chromRev.getTrace(DNATools.a());
				dye2r = chromRev.getTrace(DNATools.t());
				dye3r = chromRev.getTrace(DNATools.g());
				dye4r = chromRev.getTrace(DNATools.c());
				// Set up sequences
				fullSeqStringFor = chromFor.getBaseCalls().symbolListForLabel("dna").seqString().toUpperCase();
				// Keeps a separate copy of the called sequence so edits to the working string can
				// be compared against what was read.
				immutableForSeq = new StringBuilder(fullSeqStringFor).toString();
				fullSeqStringRev = chromRev.getBaseCalls().symbolListForLabel("dna").seqString().toUpperCase();
				immutableRevSeq = new StringBuilder(fullSeqStringRev).toString();
				// Set the base length
				fullSeqStringLength = fullSeqStringFor.length();
				// Get the graphic of the chromatogram
				// Get a reversed graphic here, since it has already been created
				if(checkBox13.isSelected() == true)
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
				if(checkBox13.isSelected() == true)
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
					ABIFParser.TaggedDataRecord dataPtr = abiParse.getDataRecord("PCON", 2);
					int count = (int) dataPtr.numberOfElements;
					int[] trace = new int[count];
					int max = -1;
					if(dataPtr.elementLength == 2)
					{
						byte[] shortArray = dataPtr.offsetData;
						int i = 0;
						// Steps two bytes at a time, so offsetData is taken to hold exactly count
						// * 2 bytes; an odd length would read past the end at s+1.
						for( int s = 0 ; s < shortArray.length ; s+=2 )
						{
							// Two big-endian bytes form one 16-bit value; the outer & 0xffff keeps
							// it in 0..65535 even though the short cast sign-extends. Example:
							// bytes 0x01, 0x2C give 300.
							trace[i] = (short) (shortArray[s] << 8 | (shortArray[s+1] & 0xff)) & 0xffff;
							max = Math.max(trace[i++],max);
						}
					}
					else if(dataPtr.elementLength == 1)
					{
						byte[] byteArray = dataPtr.offsetData;
						for(int i = 0; i < byteArray.length; i++)
						{
							// Masking with 0xff keeps one-byte quality values in 0..255 instead of
							// negative Java bytes.
							trace[i] = (byteArray[i] & 0xff);
							max = Math.max(trace[i],max);
						}
					}
					confidenceFor = trace;
					confidenceRev = AvianMethodPile.reverseIntArray(confidenceFor);
				}
				else if(fileType == EnumFileType.SCF)
				{
					ifSCF = true;
					// Reads base calls from chrom, which may already be the reverse chromatogram,
					// while the result is stored as forward confidence and then reversed.
					basecalls = chrom.getBaseCalls();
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
					// SCF quality comes per base from the list for the called letter; an 'N' gets
					// 0, and any other letter leaves the default 0 as well.
					for(int i = 0; i < fullSeqStringLength; i++)
					{
						// Walks fullSeqString, the currently chosen strand, not always
						// fullSeqStringFor.
						switch(fullSeqString.charAt(i))
						{
						case 'N':
							confidenceFor[i] = 0;
							break;
						case 'A':
							String confVal = listA.get(i).getName();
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
				// Covers fullSeqStringLength entries, so confidenceFor must hold at least that
				// many values; a shorter PCON record throws here.
				for(int i = 0; i < fullSeqStringLength; i++)
				{
					// Phred conversion from quality to error probability, P = 10^(-Q/10). Example:
					// Q 20 gives 0.01 and Q 30 gives 0.001.
					double prob = Math.pow(10,(-1 * confidenceFor[i])/10.0);
					errorProbabilitiesFor[i] = prob;
				}
				// The reversed copy lines up with the reverse-complement sequence, which reads the
				// bases in the opposite order.
				errorProbabilitiesRev = AvianMethodPile.reverseDoubleArray(errorProbabilitiesFor);
				// Assign the current data to the reverse, if the reverse checkbox has been selected
				if(checkBox13.isSelected() == true)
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
				// The crop starts as the whole read, so an empty base-call list gives -1 here and
				// the charAt calls below throw.
				cropEndIndex = fullSeqStringLength - 1;
				// Set the text for the crop
				cropBeginFieldChromatogram.setText("Crop Begin: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) + String.valueOf(cropBeginIndex+1));
				cropEndFieldChromatogram.setText("Crop End: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + String.valueOf(cropEndIndex+1));
				indicateShiftCropBegin.setText("Crop Begin Position: " + String.valueOf(fullSeqString.charAt(cropBeginIndex)) + String.valueOf(cropBeginIndex+1));
				indicateShiftCropEnd.setText("Crop End Position: " + String.valueOf(fullSeqString.charAt(cropEndIndex)) + String.valueOf(cropEndIndex+1));
				// Update the cropped sequence area
				updateCroppedSequence();
				// Assign these to the BLAST node
				BLASTN.defineSeq(fullSeqString);
				BLASTX.defineSeq(fullSeqString);
				// Clear the draw click data
				if(dragRect != null)
					this.anchorForChrom.getChildren().removeAll(this.collectionDrag);
				if(pressRect != null)
					this.anchorForChrom.getChildren().removeAll(this.collectionPress);
				if(findRect != null)
				{
					this.anchorForChrom.getChildren().removeAll(this.collectionFind);
					this.findSequenceBegin = -1;
				}
				this.selectedBase = -1;
				if(editedBaseList != null)
				{
					editedBaseList.stream().forEach((base) -> {this.anchorForChrom.getChildren().remove(base.label);});
				}
				// One AviBase per base, so the edit list indexes the same way as fullSeqString.
				editedBaseList = new ArrayList<AviBase>(fullSeqStringLength);
				for(int i = 0; i < fullSeqStringLength; i++)
				{
					editedBaseList.add(new AviBase());
				}
				chromIsLoaded = true;
			} 
			catch(IOException | UnsupportedChromatogramFormatException | IllegalSymbolException e)
			{
				
			}
		}
		else if(fileType == EnumFileType.other)
		{
			// A failed read has already shown its own popup, so a second one is not shown.
			if(!errRead)
			{
				StringBuilder bufstr = new StringBuilder();
				for(int i = 0; i < 4; i++)
				{
					Byte b = buf[i];
					bufstr.append(b.toString());
				}
				Stage popup = new Stage();
				popup.setTitle("Error");
				VBox vb = new VBox(10);
				HBox hb = new HBox(15);
				Button yes = new Button("Ok");
				yes.setOnAction(event -> _lambda$createMainData$130(popup, event));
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
		int baseNumber = 0;
		// Returns the first call box whose left edge lies right of x, which is the 1-based number
		// of the base at x. If no box qualifies, or only box 0 does, the last base number is
		// returned.
		for(int i = 0; i < gfx.getCallboxCount(); i++)
		{
			int xBound = (int) gfx.getCallboxBounds(i).getX();
			if(xBound > x)
			{
				baseNumber = i;
				break;
			}
		}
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
		fortyRegion.setText("[Q40] Region: Not enough data");
		thirtyRegion.setText("[Q30] Region: Not enough data");
		twentyFiveRegion.setText("[Q25] Region: Not enough data");
		twentyRegion.setText("[Q<25] Region: Not enough data");
		String fortyEnd = "-1";
		String thirtyEnd = "-1";
		String twentyFiveEnd = "-1";
		String twentyEnd = "-1";
		// Set ranges around the base that is right after the primers, with some primer space around
		for(int i = 65; i < (fullSeqStringLength-5); i++)
		{
			double qualityValue = confidence[i];
			// Marks the Q40 region's end at the first base below 40 whose neighbourhood still
			// averages near 40.
			if((qualityValue < 40.0) && (regionIndexAverage(i) > 36.5) && (regionIndexAverage(i) < 41.5))
			{
				fortyEnd = String.valueOf(i+3);
				// The reported span runs from i-3 to i+3 in 1-based positions, matching the
				// averaged window.
				fortyRegion.setText("[Q40] Region: " + String.valueOf(fullSeqString.charAt(i-4)) + String.valueOf(i-3) + " - " + String.valueOf(fullSeqString.charAt(i+2)) + String.valueOf(i+3));
				break;
			}
		}
		// Each later search continues from the previous region's end; if that region was not
		// found, the start is -1 and the window reads negative indexes and throws.
		for(int i = Integer.parseInt(fortyEnd); i < (fullSeqStringLength-5); i++)
		{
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
		double sum = 0;
		// Averages the seven qualities at 1-based positions baseInput-3 through baseInput+3, which
		// is array indexes baseInput-4 through baseInput+2. baseInput must be at least 4.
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
		// Converts a pixel x back to a trace sample index by undoing the horizontal scale.
		// Example: x 300 at scale 2.0 is sample 150.
		int y = (int)(x / horizontalScale);
		clickDataBaseNumber.setText(String.valueOf("Base: " + fullSeqString.charAt(baseNumber-1) + String.valueOf(baseNumber)));
		clickDataAdenineHeight.setText("A-Height: " + String.valueOf(dye1[y]));
		clickDataThymineHeight.setText("T-Height: " + String.valueOf(dye2[y]));
		clickDataGuanineHeight.setText("G-Height: " + String.valueOf(dye3[y]));
		clickDataCytosineHeight.setText("C-Height: " + String.valueOf(dye4[y]));
		double confDoub = confidence[baseNumber-1];
		double probabilityExp = Math.pow(10,(-1 * confDoub)/10);
		// Shown as the percent chance the call is right. Example: Q 20 gives 99.0.
		double probability = 100.0 * (1.0 - probabilityExp);
		clickDataRawQuality.setText("Qual: " + String.valueOf(confDoub));
		clickDataProbability.setText("Prob: " + String.valueOf(probability));
		double backgroundNoise = calculateBackgroundNoise(baseNumber, dye1[y], dye2[y], dye3[y], dye4[y]);
		clickDataNoise.setText("Noise: " + String.valueOf(backgroundNoise));
		currentSelectionIndex = baseNumber - 1;
	}
	
	/**
	 * 
	 * Method that calculates the background noise
	 */
	public double calculateBackgroundNoise(int baseNumber, int dye1H, int dye2H, int dye3H, int dye4H)
	{
		double b1 = 0;
		double b2 = 0;
		double b3 = 0;
		// bReal starts at 1 so an unrecognised base divides by 1 rather than 0; a called-base
		// height of 0 still gives Infinity or NaN.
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
		default:
			break;
		}
		double sum = b1 + b2 + b3;
		// Noise is the summed height of the three other dyes relative to the called dye. Example:
		// others 10, 20, 30 over 200 gives 0.3.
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
		int baseNumberStart = getBaseNumberFromX(startValX);
		int baseNumberEnd = getBaseNumberFromX(dragValX);
		try
		{
			if(startValX < dragValX)
			{
				// Base numbers are 1-based, so base n starts at index n-1 and substring's
				// exclusive end n includes it.
				return fullSeqString.substring(baseNumberStart-1,baseNumberEnd);
			}
			else if(startValX > dragValX)
			{
				return fullSeqString.substring(baseNumberEnd-1,baseNumberStart);
			}
			else
			{
				return String.valueOf(fullSeqString.charAt(baseNumberStart-1));
			}
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			// Any index failure while building the range returns "err" instead of throwing.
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
		int baseNumberStart = getBaseNumberFromX(startValX);
		int baseNumberEnd = getBaseNumberFromX(dragValX);
		int totalQual = 0;
		// Starts at -1 so the loop covers both end bases, |start-end|+1 values, matching the
		// divisor below. Example: bases 5 to 7 read indexes 4, 5 and 6.
		for(int i = -1; i < Math.abs(baseNumberStart-baseNumberEnd); i++)
		{
			int qualBase;
			if(baseNumberStart < baseNumberEnd)
			{
				qualBase = confidence[baseNumberStart + i];
			}
			else
			{
				qualBase = confidence[baseNumberEnd + i];
			}
			totalQual = qualBase + totalQual;
		}
		// Integer division truncates the average toward zero.
		int avgQual = totalQual/(Math.abs(baseNumberStart-baseNumberEnd) + 1);
		return avgQual;
	}
}
