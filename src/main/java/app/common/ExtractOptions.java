/*
 * Carries the settings for one PDF extraction or conversion run, adding scale type, owner
 * password, margins, title, compression, page layout and the selected input paths to the shared
 * PdfSettings fields. Callers fill it through the setters or the public fields and read it back
 * the same way. No method checks or transforms a value, so whatever is stored comes back
 * unchanged.
 */
package app.common;

import java.util.List;

public class ExtractOptions extends PdfSettings {
    /**
     * The image scale type (image_scale_type) and the PDF owner password (master_password).
     */
    public String scaleType;
    public String masterPassword;
    public int left=0, top=0, right=0, bottom=0;
    public String title;
    public String compression;
    public List<String> selectedPaths;

    /**
     * Every instance starts disabled, hidden and at quality 0. The margins start at 0 through
     * their field initializers, while the strings, the path list and pageColor keep their Java
     * defaults of null or 0.
     */
    public ExtractOptions(){
        setEnabled(false);
        setVisible(false);
        setQuality(0);
    }

    public void setScaleType(String scaleType){
        this.scaleType= scaleType;
    }

    public void setMasterPassword(String password){
        this.masterPassword = password;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public String getScaleType(){
        return scaleType;
    }

    public String getMasterPassword(){
        return masterPassword;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * Sets all four margins in one call, in the order left, top, right, bottom. There is no range
     * check, so negative values are kept as given.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public String getTitle() {
        return title;
    }

    public String getCompression() {
        return compression;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getSelectedPaths.
     */
    public void setSelectedPaths(List<String> paths) {
        this.selectedPaths = paths;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public int borderWidth;
    public String pageSize;
    /**
     * These two flags have setters but no getters here, so code that needs them reads the public
     * fields.
     */
    public boolean passwordProtected, watermarkAdded;
    public String pageNumberStyle;
    public int pageColor;

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPasswordProtected(boolean passwordProtected) {
        this.passwordProtected = passwordProtected;
    }

    public void setWatermarkAdded(boolean watermarkAdded) {
        this.watermarkAdded = watermarkAdded;
    }

    public void setPageNumberStyle(String pageNumberStyle) {
        this.pageNumberStyle = pageNumberStyle;
    }

    public String getPageNumberStyle() {
        return pageNumberStyle;
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
    }

    public int getPageColor() {
        return pageColor;
    }

    /**
     * The output PDF's name without extension; stored as the inherited fileName.
     */
    public void setOutFileName(String name) {
        setFileName(name);
    }
}
