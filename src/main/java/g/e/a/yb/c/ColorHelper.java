package g.e.a.yb.c;

public class ColorHelper {
}
