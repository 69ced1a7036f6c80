// Stand-in for the image picker library's selection listener (compiled name g.i.a.p.c_2).
package g.i.a.p;

import android.net.Uri;

import java.util.List;

public interface c_2 {
    void a(List<Uri> uriList, List<String> pathList);
}
