package app.chart;

import app.biff.util.io.SeekableInput;

/**
 * 工作簿处理器，负责将工作簿写出到给定的输出。
 */
public class WorkbookHandler implements RecordHandler
{
    public com.aspose.cells.Workbook workbook;
    public PrintOptions context;

    /**
     * 构造一个工作簿处理器。
     * 
     * @param parent 要写出的工作簿
     * @param capture 写出时使用的选项
     */
    public WorkbookHandler(com.aspose.cells.Workbook parent, PrintOptions capture)
    {
        workbook = parent;
        context = capture;
    }

    /**
     * 释放当前对象所引用的工作簿与选项。
     */
    @Override
    public void clear()
    {
        // After clear or dispose, export would pass null fields to WorkbookClone.
        workbook = null;
        context = null;
    }

    @Override
    public void export(SeekableInput os) throws Exception
    {
        // The cast requires context to be a ChartOptions, or this throws ClassCastException.
        WorkbookClone fc = new WorkbookClone(workbook, os, (ChartOptions)context);

        try
        {
            fc.save(os);
        }
        finally
        {
            // The clone is closed even when save throws.
            fc.close();
        }
    }

    /**
     * 释放当前对象所占用的资源。
     */
    @Override
    public void dispose()
    {
        workbook = null;
        context = null;
    }
}
