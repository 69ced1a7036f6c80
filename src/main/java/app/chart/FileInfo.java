/*
 * Mutable holder pairing a source BrushPaint with a source and a target ResourceKey; each field
 * has a plain getter and setter, and the fields are also public, so direct writes skip the
 * setters.
 */
package app.chart;

import app.chart.biff.util.common.model.ResourceKey;
import app.chart.drawing.BrushPaint;

public class FileInfo
{

    public FileInfo()
    {
    }

    public BrushPaint getSourceFile()
    {
        return sourceFile;
    }

    public void setSourceKey(ResourceKey key)
    {
        sourceKey = key;
    }

    public void setSourceFile(BrushPaint file)
    {
        sourceFile = file;
    }

    public ResourceKey getSourceKey()
    {
        return sourceKey;
    }

    public void setTargetKey(ResourceKey key)
    {
        targetKey = key;
    }

    public ResourceKey getTargetKey()
    {
        return targetKey;
    }

    public BrushPaint sourceFile;
    public ResourceKey sourceKey;
    public ResourceKey targetKey;
}
