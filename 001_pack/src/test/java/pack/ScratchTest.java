package pack;

import java.io.File;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void scratch() throws Exception {
        AvS_c2P app = FxSupport.launchApp();
        FxSupport.drop(app, FxSupport.abif());
        org.biojava.bio.chromatogram.graphic.ChromatogramGraphic gfx = FxSupport.get(app, "gfx");
        System.out.println("B9 " + gfx.getCallboxBounds(9) + " count " + gfx.getCallboxCount() + " w " + gfx.getWidth() + " scale " + FxSupport.get(app, "horizontalScale"));
        Thread.sleep(500);
        gfx = FxSupport.get(app, "gfx");
        System.out.println("B9 " + gfx.getCallboxBounds(9) + " count " + gfx.getCallboxCount() + " w " + gfx.getWidth());
    }
}
