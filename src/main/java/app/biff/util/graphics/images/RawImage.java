package app.biff.util.graphics.images;

public class RawImage {
}
