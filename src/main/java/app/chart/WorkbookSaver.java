/*
 * Saves a workbook through one of two writer types chosen by isApple, keeping the workbook's
 * saving flag set only while the writer runs.
 */
package app.chart;

import com.aspose.cells.Workbook;

import java.util.HashMap;

public class WorkbookSaver {
    public static void save(Workbook workbook, LoadSettings options, boolean isApple) throws Exception {
        workbook.h0().saving = true;
        StorageReader writer = null;
        try {
            if (isApple) {
                writer = new AlternateStorageWriter(workbook, options);
            } else {
                writer = new ParseContext(workbook, options);
            }
            writer.process();
        } finally {
            workbook.h0().saving = false;
            // runs after success and after failure alike
            HashMap lists = null;
            if (writer != null) {
                // The writer's list map is passed on only when lists are preserved or the limit is
                // Integer.MAX_VALUE, otherwise null; skipped when the writer's constructor threw.
                workbook.b.a.save(writer.state.settings.preserveLists || writer.state.limit == Integer.MAX_VALUE ? writer.state.listMap : lists);
                writer.dispose();
            }
        }
    }
}
