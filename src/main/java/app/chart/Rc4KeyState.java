package app.chart;

/** The RC4 permutation box and its two indexes. */
public class Rc4KeyState {
    public int[] box = new int[256];
    public int i;
    public int j;
}
