package pack;

import javafx.beans.InvalidationListener;
import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * Window of two BLAST searches of one type side by side, each under its own query area.
 */
public class ComparativeBLAST {

    Stage stage;
    BLASTNode leftNode;
    BLASTNode rightNode;
    TextArea leftQuery;
    TextArea rightQuery;

    /**
     * Builds and shows the window, sized like the Multi-Translator window.
     */
    public ComparativeBLAST(EnumSearchType searchType) {
        double initwidth = Screen.getPrimary().getBounds().getWidth();
        double initheight = Screen.getPrimary().getBounds().getHeight() - 120;
        stage = new Stage();

        leftNode = new BLASTNode(searchType, false);
        rightNode = new BLASTNode(searchType, false);
        leftQuery = createQueryArea(leftNode);
        rightQuery = createQueryArea(rightNode);

        VBox left = new VBox(5, leftQuery, leftNode.getVBox());
        VBox right = new VBox(5, rightQuery, rightNode.getVBox());
        HBox root = new HBox(10, left, right);

        // Each node takes half of the window, below its query area.
        InvalidationListener resizer = e -> {
            // The 10 matches the spacing of root and the rest is split between the two columns; a
            // 1210 pixel wide stage gives (1210 - 10) / 2 = 600 for each.
            double width = (stage.getWidth() - 10) / 2;
            // Only the left query area is measured; both areas are built by createQueryArea with
            // five rows.
            double height = stage.getHeight() - leftQuery.getHeight();
            leftQuery.setPrefWidth(width);
            rightQuery.setPrefWidth(width);
            leftNode.resize(width, height);
            rightNode.resize(width, height);
        };
        stage.widthProperty().addListener(resizer);
        stage.heightProperty().addListener(resizer);

        stage.getIcons().add(new Image(getClass().getResourceAsStream("icon3.png")));
        // The constant's name fills the title, for example Comparative BLASTN Window.
        stage.setTitle("Comparative " + searchType + " Window");
        stage.setScene(new Scene(root, initwidth, initheight));
        stage.show();
    }

    //query area whose text, without white space, is the node's query
    private static TextArea createQueryArea(BLASTNode node) {
        TextArea area = new TextArea();
        area.setPromptText("Paste query sequence");
        area.setPrefRowCount(5);
        area.setWrapText(true);
        // Each edit passes the whole text again with all white space removed, so "ACG T" followed
        // by a line break and "TA" becomes "ACGTTA".
        area.textProperty().addListener((InvalidationListener) e -> node.defineSeq(area.getText().replaceAll("\\s", "")));
        return area;
    }
}
