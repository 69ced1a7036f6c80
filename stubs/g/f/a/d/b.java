// Stand-in for the drag grid library's adapter contract (compiled name g.f.a.d.b).
package g.f.a.d;

public interface b {
    /** Moves the item at fromPosition to toPosition. */
    void a(int fromPosition, int toPosition);

    /** True when the item may not be moved. */
    boolean a(int position);
}
