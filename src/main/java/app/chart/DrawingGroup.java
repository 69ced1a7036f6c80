package app.chart;

/** The drawing data the workbook's sheets share: the picture store. */
public class DrawingGroup {
    public PictureStore pictureStore = new PictureStore();

    public PictureStore getPictureStore() {
        return pictureStore;
    }
}
