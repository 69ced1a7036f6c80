/*
 * Holds an AxisModel next to the level inherited from PrintOptions; level 22 sets the model's type
 * to 22, and any other level gives it the default ImageKind.
 */
package app.chart;

public class CursorHolder extends PrintOptions
{
    public AxisModel cursorState;

    public CursorHolder(){
        super.level = 21;
        cursorState = new AxisModel();
        cursorState.setImageKind(ImageKind.getDefault());
    }

    public CursorHolder(int level){
        super.level = level;
        cursorState = new AxisModel();
        if(level == 22){
            cursorState.setType(22);
        } else{
            cursorState.setImageKind(ImageKind.getDefault());
        }
    }

    public static CursorHolder wrap(PrintOptions options) {
        // Returns the same object when it is already a CursorHolder, so its AxisModel is shared;
        // otherwise it builds a new holder that keeps only the level.
        return options instanceof CursorHolder ? (CursorHolder)options : new CursorHolder(options.getLevel());
    }

    public void copyFrom(CursorHolder other) {
        super.copyFrom(other);
        cursorState = other.cursorState;
    }

    public AxisModel getCursorState() {
        return cursorState;
    }
}
