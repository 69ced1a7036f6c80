package app.biff.util.graphics;

public class ImageRenderer {
}
