/*
 * Builds a record with rowIndex 427 whose data holds the tile's bounds, written by writeRect from
 * offset 0, followed by its pixel bytes from offset 16.
 */
package app.chart;

public class Encryption extends RecordWriter4{

    public Encryption(ImageTile img){
        rowIndex = 427;
        int length = img.getPixels().length;
        data = new byte[16 + length];
        BinaryRecords.writeRect(img.getBounds(), data, 0);
        System.arraycopy(img.getPixels(), 0, data, 16, length);
    }
   
}
