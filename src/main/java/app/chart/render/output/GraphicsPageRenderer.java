// Stand-in for the engine's bitmap page renderer (not rebuilt): it counts the pages it is given and draws nothing on them.
package app.chart.render.output;

import app.chart.FontSettings;
import app.chart.platform.common.drawing.BitmapGraphics;

public class GraphicsPageRenderer extends PageRenderer {
    public FontSettings fonts;

    public GraphicsPageRenderer(FontSettings fonts) {
        this.fonts = fonts;
    }

    public void drawPage(SheetItem page, BitmapGraphics canvas) throws Exception {
        renderPage(page);
    }
}
