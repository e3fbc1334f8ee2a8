/*
 * Opens a separate window that shows one protein structure, looked up by its PDB id, in a Jmol
 * panel, with controls for changing how it is drawn. The Swing Jmol panel and a Swing hover field
 * sit inside the JavaFX scene through SwingNode wrappers. Three inputs drive the shared jmolPanel:
 * a command line passed to AviRasmol, two combo boxes whose listeners hand the chosen label to
 * jmolPanel.action, and mouse listeners on the panel that select the clicked residue and report
 * atom details. All the setup happens in the constructor, and the only state kept afterwards is
 * the public fields that the listeners read.
 */
package pack;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingNode;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.swing.JTextField;

import org.biojava.nbio.structure.Structure;
import org.biojava.nbio.structure.align.gui.jmol.AtomInfo;
import org.biojava.nbio.structure.align.gui.jmol.AtomInfoParser;
import org.biojava.nbio.structure.io.PDBFileReader;
import org.jmol.api.JmolSimpleViewer;

public class AviJmolFX 
{
    public Stage window;
    public JmolSimpleViewer viewer;
    /**
     * The structure loaded in the constructor, which is also handed to jmolPanel for display.
     */
    public Structure structure;
    public AviJmolPanel jmolPanel;
    public Scene scene;
    public VBox vBox;
    public Button btn;
    public ComboBox<String> cbstyles;
    public ComboBox<String> cbcolors;
    public Label colorLabel;
    public Label styleLabel;
    /**
     * Wraps the Jmol panel; its content is set only near the end of setup, after the panel's
     * background has been set.
     */
    public SwingNode swn;
    /**
     * Wraps the Swing hover field; windowWidthListener resizes it directly because it is a Swing
     * component.
     */
    public SwingNode swn2;
    public SwingNode swn3;
    
    /**
     * An invalidation listener on the combo box value, so every new selection sends its label
     * straight to the panel; the style labels and color labels reach the same action method.
     */
    private final InvalidationListener ilstyles = new InvalidationListener() 
    {
        @Override
        public void invalidated(Observable observable) 
        {   
            jmolPanel.action(cbstyles.getValue());
        }
    };
    
    private final InvalidationListener ilcolors = new InvalidationListener() 
    {
        @Override
        public void invalidated(Observable observable) 
        {   
            jmolPanel.action(cbcolors.getValue());
        }
    };
                
    /**
     * Reads the stage width again instead of using newValue and keeps the combo boxes and hover
     * node at half the window width; for example, an 800-pixel window gives eighth = 100 and a
     * width of 400. The labels keep the width they were given at startup.
     */
    private final ChangeListener<Number> windowWidthListener = new ChangeListener<Number>() 
    {        
        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) 
        {   
            double eighth = window.getWidth()/8;
            swn2.resize(eighth*4, 30);
            cbcolors.setPrefWidth(eighth*4);
            cbstyles.setPrefWidth(eighth*4);
        }
    };
    
    /**
     * Loads the structure by PDB id through BioJava's PDBFileReader, builds the window and shows
     * it. Any exception ends construction with an error popup, leaving whatever was already built.
     */
    public AviJmolFX(String pdbCode)
    {
        try
        {
            jmolPanel = new AviJmolPanel();
            window = new Stage();
            window.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
            PDBFileReader pdbr = new PDBFileReader();
            // A failed lookup throws here, after the Stage already exists but before it is shown,
            // and control goes to the catch block.
            structure = pdbr.getStructureById(pdbCode);
            window.setTitle(pdbCode);
            
            jmolPanel.setStructure(structure);            
            // An unbounded preferred size lets the panel take all the space its SwingNode is
            // given.
            jmolPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
            
            swn = new SwingNode();
            MenuBar mb = new MenuBar();
            Menu menuFile = new Menu("File");
            MenuItem close = new MenuItem("Close");
            // Close asks for confirmation in an application-modal, always-on-top popup; Yes closes
            // only this viewer stage, so other windows stay open.
            close.setOnAction(e->
            {
                Stage popup = new Stage();
                popup.setTitle("Close?");
                VBox vb = new VBox(10);
                HBox hb = new HBox(15);
                Button yes = new Button("Yes");
                yes.setOnAction(ev->
                {
                    window.close();
                    popup.hide();
                });
                Button no = new Button("No");
                no.setOnAction(ev->
                {
                    popup.hide();
                });
                Label sure = new Label("Are you sure you want to exit?");
                hb.getChildren().addAll(yes, no);
                Label warn = new Label("('Yes' will only close this window)");
                vb.getChildren().addAll(sure, hb, warn);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);
                Scene sc = new Scene(vb, 200, 90);
                popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.setAlwaysOnTop(Boolean.TRUE);
                popup.show();
            });
            MenuItem quit = new MenuItem("Quit");
            // Quit uses the same popup, but Yes calls System.exit(0), which ends the whole JVM,
            // including every other open window.
            quit.setOnAction(e->
            {
                Stage popup = new Stage();
                popup.setTitle("Quit?");
                VBox vb = new VBox(10);
                HBox hb = new HBox(15);
                Button yes = new Button("Yes");
                yes.setOnAction(ev->
                {
                    System.exit(0);
                    popup.hide();
                });
                Button no = new Button("No");
                no.setOnAction(ev->
                {
                    popup.hide();
                });
                Label sure = new Label("Are you sure you want to quit?");
                hb.getChildren().addAll(yes, no);
                Label warn = new Label("('Yes' will exit the application)");
                vb.getChildren().addAll(sure, hb, warn);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);
                Scene sc = new Scene(vb, 200, 90);
                popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.setAlwaysOnTop(Boolean.TRUE);
                popup.show();
            });
            menuFile.getItems().addAll(close, quit);
            mb.getMenus().add(menuFile);
            vBox = new VBox();
            vBox.getChildren().add(mb);
            TextField field = new TextField(); 
            field.setMaxWidth(Double.MAX_VALUE);
            field.setPromptText("ENTER RASMOL COMMANDS");            
            AviRasmol arcl = new AviRasmol(jmolPanel, field);
            // On Enter the command runs and is recorded first; key() then gets ENTER, which falls
            // into its default branch and does nothing, while the arrow and page keys move through
            // the history.
            field.setOnKeyPressed(ke->
            {                                                
                if(ke.getCode().equals(KeyCode.ENTER))
                    arcl.action();
                arcl.key(ke.getCode());                    
            });
            // Consuming the request keeps the window open until the user answers; a window.close()
            // call from code does not raise a new close request, so the popup does not come back
            // after Yes.
            window.setOnCloseRequest(e->
            {
                e.consume();
                Stage popup = new Stage();
                popup.setTitle("Close?");
                VBox vb = new VBox(10);
                HBox hb = new HBox(15);
                Button yes = new Button("Yes");
                yes.setOnAction(ev->
                {
                    window.close();
                    popup.hide();
                });
                Button no = new Button("No");
                no.setOnAction(ev->
                {
                    popup.hide();
                });
                Label sure = new Label("Are you sure you want to exit?");
                hb.getChildren().addAll(yes, no);
                Label warn = new Label("('Yes' will only close this window)");
                vb.getChildren().addAll(sure, hb, warn);
                vb.setAlignment(Pos.CENTER);
                hb.setAlignment(Pos.CENTER);
                Scene sc = new Scene(vb, 200, 90);
                popup.getIcons().add(new Image(this.getClass().getResourceAsStream("icon3.png")));
                popup.setScene(sc);
                popup.initModality(Modality.APPLICATION_MODAL);
                popup.resizableProperty().setValue(Boolean.FALSE);
                popup.setAlwaysOnTop(Boolean.TRUE);
                popup.show();
            });
            // The vertical layout, top to bottom, is: menu bar, Jmol view, command field, and
            // later the combo box row, the hover field and the clicked field.
            vBox.getChildren().addAll(swn, field);
            
            // These labels go to jmolPanel.action exactly as written, so renaming one changes the
            // string that the panel receives.
            String[] styles = {"Cartoon", "Backbone", "CPK", "Ball and Stick", "Ligands", "Ligands and Pocket"};
            cbstyles = new ComboBox();
            cbstyles.getItems().addAll(styles);
            styleLabel = new Label("Style");
            cbstyles.valueProperty().addListener(ilstyles); 
            String[] colorModes = {"Secondary Structure", "By Chain", "Rainbow", "By Element", "By Amino Acid", "Hydrophobicity"};
            cbcolors = new ComboBox();
            cbcolors.getItems().addAll(colorModes);
            colorLabel = new Label("Color");
            cbcolors.valueProperty().addListener(ilcolors);
            HBox hb = new HBox();
            hb.getChildren().addAll(cbstyles, cbcolors);
            styleLabel.setTextAlignment(TextAlignment.RIGHT);
            colorLabel.setTextAlignment(TextAlignment.RIGHT);
            
            // Hover is a Swing field because the AWT mouse-motion listener updates it directly,
            // while the JavaFX clicked field is only updated through Platform.runLater from the
            // AWT event thread.
            JTextField tfhover = new JTextField("  Hover: ");
            TextField tfclick = new TextField("Clicked: ");
                        
            jmolPanel.addMouseListener(new MouseListener()
            {
                @Override
                public void mouseClicked(MouseEvent e) 
                {                
                    // Ctrl+Alt click adds the residue to the current selection
                    if(e.isAltDown() && e.isControlDown())
                    {                        
                        org.jmol.api.JmolViewer viewer = jmolPanel.getViewer();                        
                        // findNearestAtomIndex returns -1 when no atom lies near the pointer, and
                        // the click is then ignored.
                        int pos = viewer.findNearestAtomIndex(e.getX(), e.getY());
                        if(pos == -1)                        
                            return;
                        
                        String atomInfo = viewer.getAtomInfo(pos);
                        Platform.runLater(() -> tfclick.setText("Clicked: "+atomInfo));
                        AtomInfo ai = AtomInfoParser.parse(atomInfo);
                        // Builds a Jmol selection of the residue as number:chain/model; for
                        // example, residue 45 of chain A in model 1 gives "select ADD 45:A/1; set
                        // display selected;".
                        String cmd = "select ADD "+ ai.getResidueNumber() + ":" + ai.getChainId() + "/" +
                                    ai.getModelNumber() + "; set display selected;";
                        viewer.evalString(cmd);
                    }
                    else
                    {                                            
                        org.jmol.api.JmolViewer viewer = jmolPanel.getViewer();                        
                        int pos = viewer.findNearestAtomIndex(e.getX(), e.getY());
                        if(pos == -1)
                            return;
                        String atomInfo = viewer.getAtomInfo(pos);                        
                        Platform.runLater(() -> tfclick.setText("Clicked: "+atomInfo));
                        AtomInfo ai = AtomInfoParser.parse(atomInfo);
                        // Without ADD the new selection replaces the old one, so a plain click
                        // shows only the clicked residue.
                        String cmd = "select "+ ai.getResidueNumber() + ":" + ai.getChainId() + "/" +
                                    ai.getModelNumber() + "; set display selected;";                
                        viewer.evalString(cmd);
                    }
                }

                @Override
                public void mousePressed(MouseEvent me) 
                {}

                @Override
                public void mouseReleased(MouseEvent me) 
                {}

                @Override
                public void mouseEntered(MouseEvent me) 
                {}

                @Override
                public void mouseExited(MouseEvent me) 
                {}
            });
            jmolPanel.addMouseMotionListener(new MouseMotionListener()
            {
                @Override
                public void mouseDragged(MouseEvent me) 
                {}

                @Override
                public void mouseMoved(MouseEvent e) 
                {
                    // Any exception while reading the atom under the pointer is discarded, and the
                    // hover field keeps its previous text.
                    try
                    {
                        org.jmol.api.JmolViewer viewer = jmolPanel.getViewer();
                        int pos = viewer.findNearestAtomIndex(e.getX(), e.getY());
                        if(pos == -1)
                            return;                        
                        String atomInfo = viewer.getAtomInfo(pos);
                        tfhover.setText("  Hover: "+atomInfo);
                    }
                    catch(Exception ex)
                    {}
                }
            });
            tfclick.setEditable(false);
            tfhover.setEditable(false);
            
            swn2 = new SwingNode();
            swn2.setContent(tfhover);
            swn3 = new SwingNode();
            vBox.getChildren().addAll(hb, swn2, tfclick);
            
            Scene sc = new Scene(vBox, 500, 500);
            window.setScene(sc);
            // The stage has to be shown before the sizes below are computed, since they are
            // derived from its actual width.
            window.show();
            
            // The startup widths are in sixths; a 500-pixel-wide window gives sixth ≈ 83, so each
            // combo box and the clicked field get about 250.
            double sixth = window.getWidth()/6;
            styleLabel.setPrefWidth(sixth);
            colorLabel.setPrefWidth(sixth);
            cbstyles.setPrefWidth(sixth*3);
            cbcolors.setPrefWidth(sixth*3);
            tfclick.setPrefWidth(sixth*3);            
            // Swing sizes are integer Dimensions, so the half-width is truncated, and the height
            // is fixed at 30 to match the 30 used by windowWidthListener.
            tfhover.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
            tfhover.setPreferredSize(new Dimension((int)(sixth*3), 30));
            tfhover.setMinimumSize(new Dimension((int)(sixth*3), 30));
            // The width listener is added only after the first sizing, so later resizes take over
            // from these startup values.
            window.widthProperty().addListener(windowWidthListener);                        
            // The prompts name the defaults because the combo boxes start empty while the defaults
            // are applied below.
            cbcolors.setPromptText("Colors (default Secondary structure)");
            cbstyles.setPromptText("Render Style (default Cartoon)");                                                
            jmolPanel.executeCmd("background white");            
            swn.setContent(jmolPanel);                        
            // The default color mode and then the default style are applied through the same
            // action method used by the combo box listeners.
            jmolPanel.action("Secondary Structure");
            jmolPanel.action("Cartoon");            
        }
        catch(Exception ex)
        {
            Stage popup = new Stage();
            popup.setTitle("Error");
            VBox vb = new VBox(10);
            Button ok = new Button("Ok");
            ok.setOnAction(ev -> popup.hide());
            // ex.getMessage() can be null, which shows the literal text "null" in the message.
            vb.getChildren().addAll(new Label("Structure " + pdbCode + " could not be shown: " + ex.getMessage()), ok);
            vb.setAlignment(Pos.CENTER);
            popup.setScene(new Scene(vb, 400, 80));
            popup.show();
        }
    }
}
