package app.chart;

/** An ActiveX control of a sheet (record 0x0251): an embedded object whose target is the control's part. */
public class ActiveXControl extends EmbeddedObject {
    public ActiveXControl(boolean loaded) {
        super(loaded);
    }
}
