/*
 * Drives the three BLAST tabs and a Comparative BLAST window end to end: a search picks a database
 * and a result count, presses BLAST, waits on the node's _searchIsComplete flag, then reads the
 * rows that Show Next Result adds. The helpers send, search and nextRow are shared by the tests
 * and reach private fields of the node by name through FxSupport. One test points blast.url at a
 * local HttpServer and puts the old value back in finally.
 */
package pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The BLAST tabs and the Comparative BLAST windows against the stand-in. */
class BlastTest extends ProgramTest {
    /**
     * Runs once for the whole class, before any test.
     */
    @BeforeAll
    static void startStandIn() throws Exception {
        // The ABIF drop gives the main window a read, so the BLASTN and BLASTX tabs have a query
        // to send.
        FxSupport.standIn();
        FxSupport.drop(app, FxSupport.abif());
    }

    /** Chooses the first database and 5 results and presses BLAST. */
    static void send(BLASTNode node) throws Exception {
        // Fields are looked up by name, so renaming _comboDb, _numRes or _blastButton in BLASTNode
        // breaks these tests.
        ComboBox<String> db = FxSupport.get(node, "_comboDb");
        ComboBox<String> count = FxSupport.get(node, "_numRes");
        // Both choices are made on the FX thread before the button fires; with either one missing
        // the node shows the Cannot Perform BLAST popup instead, as searchNeedsDatabaseAndCount
        // checks.
        FxSupport.runFx(() -> {
            db.setValue(db.getItems().get(0));
            count.setValue("5");
        });
        FxSupport.fire(node, "_blastButton");
    }

    /** Sends the search and waits for completion. */
    static void search(BLASTNode node, String type) throws Exception {
        send(node);
        TextField rid = FxSupport.get(node, "_RID");
        // The request id must be eleven upper-case letters or digits.
        assertTrue(FxSupport.onFx(rid::getText).matches("[A-Z0-9]{11}"));
        TextField link = FxSupport.get(node, "_mainLink");
        // The results link is built from blast.url, the Get command and the id, so it follows
        // whatever URL the property holds.
        assertEquals(System.getProperty("blast.url") + "?CMD=Get&RID=" + rid.getText(), FxSupport.onFx(link::getText));
        // The search runs in the background, so the flag is polled; the status field and the popup
        // are checked only after it turns true.
        FxSupport.waitFor(() -> FxSupport.<Boolean>get(node, "_searchIsComplete"));
        assertEquals("Complete", FxSupport.onFx(((TextField) FxSupport.get(node, "_isLoading"))::getText));
        // The popup names the program and ends in a newline, e.g. "Your BLASTN search is
        // complete.\n".
        assertEquals("Your " + type + " search is complete.\n", FxSupport.popupText("Complete"));
    }

    /** Presses Show Next Result and gives the texts of the fields of the new row. */
    static List<String> nextRow(BLASTNode node) throws Exception {
        FxSupport.fire(node, "_addResult");
        VBox box = FxSupport.get(node, "_scrollBox");
        return FxSupport.onFx(() -> {
            Node last = box.getChildren().get(box.getChildren().size() - 1);
            // Collects the text of every field in the last row added; a row with no hit holds a
            // single field, which is why the end messages are compared with one-element lists.
            return last.lookupAll(".text-field").stream().map(n -> ((TextField) n).getText()).toList();
        });
    }

    @Test
    void blastnOfTheCroppedReadShowsItsHits() throws Exception {
        BLASTNode node = FxSupport.get(app, "BLASTN");
        search(node, "BLASTN");
        List<String> row = nextRow(node);
        assertEquals("Result Number: 1", row.get(0));
        // Fields are read by index: 0 number, 1 cover, 4 definition, 5 a line that carries
        // blast_rank, 6 query range and 7 hit range.
        assertTrue(row.get(1).matches("Query Cover: \\d+%"), row.get(1));
        assertTrue(row.get(4).startsWith("Definition: Sample bacterium strain one"), row.get(4));
        assertTrue(row.get(5).contains("blast_rank=1"), row.get(5));
        // Each range end is a residue letter followed by its number.
        assertTrue(row.get(6).matches("Query Range: [ACGTN]\\d+ - [ACGTN]\\d+"), row.get(6));
        assertTrue(row.get(7).matches("Hit Range: [ACGTN]\\d+ - [ACGTN]\\d+"), row.get(7));
        assertTrue(nextRow(node).get(4).startsWith("Definition: Sample bacterium strain two"));
        // The third press gives the end message, so this read has two hits although 5 were asked
        // for.
        assertEquals(List.of("No more results available."), nextRow(node));
    }

    @Test
    void blastxOfTheCroppedReadShowsItsFrame() throws Exception {
        BLASTNode node = FxSupport.get(app, "BLASTX");
        search(node, "BLASTX");
        List<String> row = nextRow(node);
        // The whole row is searched here rather than one index, because the frame adds a field to
        // the BLASTX row.
        assertTrue(row.contains("Reading Frame: 1"), String.join("|", row));
        assertTrue(row.stream().anyMatch(t -> t.startsWith("Definition: Sample hypothetical protein one")), String.join("|", row));
    }

    @Test
    void blastpOfAPastedProteinAndItsChecks() throws Exception {
        TextArea paste = FxSupport.get(app, "staBLASTP");
        FxSupport.runFx(() -> paste.setText("mdirqgpkepfrdyvdrfyktlraeqasqevknwmtetllvqnanpdcktilkalgpg"));
        // Setting the text validates it at once, and lower-case letters count as a valid protein.
        assertEquals("Valid amino acid sequence defined.", FxSupport.text(app, "errBLASTP"));
        BLASTNode node = FxSupport.get(app, "BLASTP");
        search(node, "BLASTP");
        List<String> row = nextRow(node);
        assertTrue(row.get(4).startsWith("Definition: Sample capsid protein"), row.get(4));
        // The range starts at M1 even though the paste was lower case.
        assertTrue(row.get(6).startsWith("Query Range: M1 - "), row.get(6));

        // A pasted FASTA record, header line and all, is sent whole.
        FxSupport.closePopups(window);
        FxSupport.runFx(() -> paste.setText(">capsid #1\nMDIRQGPKEP FRDYVDRFYKTLRAEQASQEV\nKNWMTETLLVQNANPDCKTILKALGPG"));
        search(node, "BLASTP");
        assertTrue(nextRow(node).get(4).startsWith("Definition: Sample capsid protein"));

        FxSupport.runFx(() -> paste.setText("MKX*"));
        assertEquals("Sequence contains X and *.", FxSupport.text(app, "errBLASTP"));
        FxSupport.fire(node, "_blastButton");
        // Four residues are too few, so the press gives a Short Sequence popup rather than a
        // search.
        assertTrue(FxSupport.popupText("Short Sequence").startsWith("Your sequence is only 4 characters long."));
    }

    @Test
    void unrelatedQueryGetsTheNoHitMessage() throws Exception {
        // A node built on its own, outside the main window, whose query is set straight through
        // defineSeq.
        BLASTNode node = new BLASTNode(EnumSearchType.BLASTN, true);
        node.defineSeq("TTTTTTTTTTAAAAAAAAAACCCCCCCCCCGGGGGGGGGGTATATATATATATATA");
        search(node, "BLASTN");
        // A query with no hits gives a one-field row with the no-similarity text.
        assertEquals(List.of("No significant similarity found."), nextRow(node));
    }

    @Test
    void searchNeedsDatabaseAndCount() throws Exception {
        BLASTNode node = new BLASTNode(EnumSearchType.BLASTN, true);
        FxSupport.fire(node, "_blastButton");
        assertEquals("Make sure you've selected a database and # of results.\n", FxSupport.popupText("Cannot Perform BLAST"));
    }

    @Test
    void submitPageWithoutRequestIdShowsTheError() throws Exception {
        // A page with no request id, as a rejected query gets, ends in the BLAST error popup.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Each request gets status 200 and an HTML page that holds no request id.
        server.createContext("/", ex -> {
            byte[] page = "<html><body><p class=\"error\">Rejected</p></body></html>".getBytes();
            ex.getResponseHeaders().add("Content-Type", "text/html");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        String url = System.getProperty("blast.url");
        // Port 0 let the system pick a free port; blast.url points at this server until finally
        // restores the old value.
        System.setProperty("blast.url", "http://localhost:" + server.getAddress().getPort() + "/Blast.cgi");
        try {
            BLASTNode node = new BLASTNode(EnumSearchType.BLASTN, true);
            node.defineSeq("TTTTTTTTTTAAAAAAAAAACCCCCCCCCCGGGGGGGGGGTATATATATATATATA");
            send(node);
            // The missing id ends in a window titled BLAST IOException.
            assertNotNull(FxSupport.stageTitled("BLAST IOException"));
        } finally {
            System.setProperty("blast.url", url);
            server.stop(0);
        }
    }

    @Test
    void comparativeBlastSearchesItsTwoQueries() throws Exception {
        FxSupport.fire(app, "comparativeBLASTN");
        Stage stage = FxSupport.stageTitled("Comparative BLASTN Window");
        String read = FxSupport.get(app, "fullSeqString");
        // The left query splits the read at base 400 with a newline, so the query area must strip
        // white space; the right query has no hits.
        List<String> queries = List.of(read.substring(0, 400) + "\n" + read.substring(400), "TTTTTTTTTTAAAAAAAAAACCCCCCCCCCGGGGGGGGGGTATATATATATATATA");
        // The scene root holds the two column VBoxes, left then right.
        List<VBox> columns = FxSupport.onFx(() -> stage.getScene().getRoot().getChildrenUnmodifiable().stream().map(n -> (VBox) n).toList());
        for (int side = 0; side < 2; side++) {
            VBox column = columns.get(side);
            String query = queries.get(side);
            FxSupport.runFx(() -> {
                ((TextArea) column.getChildren().get(0)).setText(query);
                // The first combo box in a column is the database chooser and the second is the
                // result count.
                List<Node> choosers = List.copyOf(column.lookupAll(".combo-box"));
                ((ComboBox<String>) choosers.get(0)).getSelectionModel().select(0);
                ((ComboBox<String>) choosers.get(1)).setValue("5");
                button(column, "BLAST").fire();
            });
        }
        for (VBox column : columns) {
            // A column is done once one of its text fields reads Complete.
            FxSupport.waitFor(() -> column.lookupAll(".text-field").stream().anyMatch(n -> "Complete".equals(((TextField) n).getText())));
            FxSupport.runFx(() -> button(column, "Show Next Result").fire());
        }
        assertTrue(FxSupport.onFx(() -> texts(columns.get(0))).contains("Definition: Sample bacterium strain one"));
        assertTrue(FxSupport.onFx(() -> texts(columns.get(1))).contains("No significant similarity found."));
    }

    static Button button(VBox column, String text) {
        // Takes the first button with the given label; get() throws if there is none.
        return (Button) column.lookupAll(".button").stream().filter(n -> text.equals(((Button) n).getText())).findFirst().get();
    }

    static String texts(VBox column) {
        // Joins all field texts, each followed by a newline, so contains can look for one whole
        // line.
        return column.lookupAll(".text-field").stream().map(n -> ((TextField) n).getText()).reduce("", (a, b) -> a + b + "\n");
    }
}
