package office.engine.core.support.base.graphics.image;

import app.biff.util.graphics.BitmapReader;

/** A reader of an EMF (vector) picture; its data is kept as read, not decoded to pixels. */
public class EmfReader extends BitmapReader {
}
