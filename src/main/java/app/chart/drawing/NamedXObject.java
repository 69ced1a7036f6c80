package app.chart.drawing;

/** An image XObject resource; small images are written inline instead. */
public abstract class NamedXObject extends NamedResource {
    public NamedXObject(DocumentContext document) {
        super(document);
    }

    /** Writes image as an inline image (BI ... ID ... EI), its bytes hex encoded. */
    public static void writeInline(ContentOutput output, PdfImage image) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("BI /W ").append(image.getWidth()).append(" /H ").append(image.getHeight())
                .append(" /CS ").append(image.getColorSpace()).append(" /BPC ").append(image.getBitsPerComponent())
                .append(" /F /AHx ID ");
        for (byte b : image.image) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        output.write(sb.append("> EI").toString());
    }
}
