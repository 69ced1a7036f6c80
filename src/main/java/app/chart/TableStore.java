/*
 * Holds a zip archive that can be rewritten without chosen entries. load opens the archive, and
 * save copies every entry not named in the map into a new stream and reopens table from it. load
 * must run before save, because save iterates table.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.office.chart.support.streams.StreamCopier;
import archive.zip.ZipArchive;
import archive.zip.ZipEntryInfo;
import app.chart.support.zip.ZipWriter;
import java.util.HashMap;

public class TableStore {
    public ZipArchive table = null;
    public boolean dirty = true;

    public void load(SeekableInput path) throws Exception  {
        table = ZipArchive.open(path);
    }

    // rewrites the archive without the entries whose names are keys of the map
    public void save(HashMap Source) throws Exception {
        // A null map leaves both the archive and dirty unchanged.
        if (Source == null) {
            return;
        }

        ByteStream os = StreamProvider.instance.newStream();
        ZipWriter targetZip = new ZipWriter(os);

        // Only the map's keys are checked; each kept entry is recreated by name and its bytes are
        // copied across.
        for(ZipEntryInfo ze : table) {
            if (!Source.containsKey(ze.getName())) {
                targetZip.putNextEntry(targetZip.createEntry(ze.getName()));
                StreamCopier.copy(table.openEntry(ze), targetZip);
            }
        }


        // The writer is flushed and finished before the old archive closes and the stream is
        // rewound, so the reopen reads a complete archive from its start.
        targetZip.flush();
        targetZip.finish();
        table.close();

        os.seek(0L);
        table = ZipArchive.open(os);
        dirty = false;
    }
}
