// Stand-in for the image picker library's capture strategy (compiled name g.i.a.o.a.a): public flag and file provider authority.
package g.i.a.o.a;

public class a {
    public final boolean isPublic;
    public final String authority;

    public a(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
