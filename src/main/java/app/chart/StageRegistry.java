package app.chart;

import java.util.HashMap;

/** The shared preset stages by mode, read by stages that take their definitions from a parent. */
public final class StageRegistry {

    private static final HashMap<Integer, Stage> STAGES = new HashMap<Integer, Stage>();

    private StageRegistry() {
    }

    /** The stage registered for the mode, or null. */
    public static Stage lookup(int mode) {
        synchronized (STAGES) {
            return STAGES.get(mode);
        }
    }

    public static void register(int mode, Stage stage) {
        synchronized (STAGES) {
            STAGES.put(mode, stage);
        }
    }
}
