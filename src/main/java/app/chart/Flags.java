package app.chart;

/** The properties of a form control: colours, border, pointer, picture, caption and size, as its record stores them. */
public class Flags {
    public int typeId;
    public int version;
    public int options;
    public int flagMask;
    public int limit;
    public int foreColor;
    public int backColor;
    public int borderColor;
    public byte borderStyle;
    public byte specialEffect;
    public byte mousePointer;
    public byte pictureSizeMode;
    public byte pictureAlignment;
    public byte paragraphAlign;
    public int propertyBits;
    public int picturePosition;
    public String caption;
    public char accelerator;
    public byte[] picture;
    public byte[] mouseIcon;
    public int sizeWidth;
    public int sizeHeight;
}
