package app.chart;

/** A cipher's settings and its RC4 key state. */
public class CipherState {
    public Settings settings = new Settings();
    public Rc4KeyState keyState = new Rc4KeyState();

    /** Algorithm, direction and mode of a cipher. */
    public static class Settings {
        public CipherAlgorithm algorithm;
        public CipherDirection direction;
        public CipherMode mode;
    }
}
