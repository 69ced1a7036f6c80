/*
 * Pairs a drawing panel with a shape controller for one chart context, creating both with width 1
 * and the default color, and releases them at most once. dispose releases explicitly, which
 * disposes the controller, then asks the render registry to skip finalization. finalize releases
 * without touching the controller. The disposed flag turns every release after the first into a
 * no-op.
 */
package app.chart;

import app.biff.util.RenderRegistry;

public class DisposableView implements Disposable {

    public Canvas4 panel;
    public ShapeFormat controller;
    public boolean disposed = false;

    /**
     * Constructor
     * @param context view's chart
     */
    public DisposableView(ChartContext2 context) {
        panel = new Canvas4(context, 5);
        controller = new ShapeFormat(context, this, 3);
        controller.setWidth(1);
        controller.setColor(Color.defaultColor());
        panel.setWidth(1);
        panel.setColor(Color.defaultColor());
    }

    /**
     * Gets the panel of the view
     * @return panel
     */
    public Canvas4 getPanel() {
        return panel;
    }

    /**
     * Use for clear elements and free links
     * @param implicit false for GC
     */
    public void release(boolean implicit) {
        if (!disposed) {
            if (implicit && controller != null) {
                controller.dispose();
            }
            disposed = true;
        }
    }

    @Override
    public Canvas4 getCanvas() {
        return panel;
    }

    public ShapeFormat getController() {
        return controller;
    }

    @Override
    public Handle getHandle() {
        return controller;
    }

    @Override
    public void dispose() {
        // Releasing first sets disposed, so a finalize that still runs afterwards finds nothing
        // left to do.
        release(true);
        RenderRegistry.suppressFinalize(this);
    }

    @Override
    public void finalize() throws Exception {
        release(false);
    }
}
