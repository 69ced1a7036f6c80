/*
 * Holds the output settings shared by the conversion options: file name, output path, label,
 * enabled and visible flags, quality, page source and dpi. Every accessor simply stores or returns
 * its public field, with no validation and no range limits.
 */
package app.common;

public class PdfSettings {
    public String fileName;
    public String outputPath;
    public String label;
    public boolean enabled;
    public boolean visible;
    public int quality;
    public PageSource source;
    public int dpi;

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public void setOutputPath(String path){
       this.outputPath = path;
    }

    public void setEnabled(boolean enabled){
       this.enabled = enabled;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public String getFileName(){
        return fileName;
    }

    public String getOutputPath(){
        return outputPath;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public boolean isVisible(){
        return visible;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * label and source have getters only, so they are set through their public fields.
     */
    public String getLabel() {
        return label;
    }

    public PageSource getSource() {
        return source;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }
}
