/*
 * Holds a workbook's VBA project: a storage tree, an optional path for reading it from the
 * workbook's loaded file, and a byte blob kept either raw or with an 8-byte lead. load reads the
 * storage once and runs ProjectLoader. saveProject either returns a serialized stream or attaches
 * the storage under _VBA_PROJECT_CUR in a given document. getData and getCompressedData convert
 * between the two blob forms on demand, and the property lists and summary are created on first
 * use.
 */
package app.chart;

import com.aspose.cells.Workbook;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.biff.util.io.ByteWriter;

import java.util.HashMap;

public class VbaContainer
{

    public Workbook workbook;
    public ContextMap project;
    public String projectPath;
    public PropertyList primaryStore;
    public PropertyList secondaryStore;
    public ItemList2 settings;
    public boolean compressed;
    public byte data[];
    public ProjectDirectory directory;
    public NameMap nameMap;
    public SummaryInfo summary;
    public int firstRow;
    public int lastRow;
    public int firstCol;
    public byte flags;
    public short checkValue;
    public String title;
    public String subject;
    public String author;
    public String category;
    public String sourceName;
    public String projectName;
    public int version;
    public boolean loaded;
    public String password;
    public String encoding;
    public byte archive[];
    public HashMap entries;

    public VbaContainer(Workbook workbook1, ContextMap projectstorage, String s)
    {
        encoding = "";
        workbook = workbook1;
        settings = new ItemList2(this);
        project = projectstorage;
        projectPath = s;
        // Starting at 8 means hasCompressionFlag is true until setCompressionFlag(false) is
        // called.
        flags = 8;
    }

    /**
     * Writes the padded length and the constant 8 as longs, then the bytes, then zeros up to a
     * multiple of four. For example, 10 input bytes give a length of 12 and two zero bytes of
     * padding.
     */
    public static byte[] compress(byte abyte0[])
        throws Exception
    {
        ByteStream memorystream = new ByteStream();
        ByteWriter streamwriter = new ByteWriter(memorystream);
        int i = abyte0.length;
        int j = i % 4;
        // length rounded up to a multiple of four
        streamwriter.writeLong((long)(j > 0 ? i + (4 - j) : i));
        streamwriter.writeLong(8L);
        streamwriter.write(abyte0, 0, abyte0.length);
        if (j > 0)
        {
            for (int k = 0; k < 4 - j; k++)
            {
                streamwriter.writeByte((byte)0);
            }

        }
        byte abyte1[] = memorystream.toArray();
        memorystream.close();
        return abyte1;
    }

    /**
     * Copies everything after the first 8 bytes. An 8-byte input gives an empty array, and a
     * shorter one throws NegativeArraySizeException.
     */
    public static byte[] stripHeader(byte abyte0[])
    {
        byte abyte1[] = new byte[abyte0.length - 8];
        int i = 0;
        do
        {
            if (i + 8 >= abyte0.length)
            {
                break;
            }
            abyte1[i] = abyte0[i + 8];
            i++;
        } while (true);
        return abyte1;
    }

    public SeekableInput saveProject(CompoundDocument projectserializer)
        throws Exception
    {
        // Once loaded, work happens on a new map holding the same keys, so ProjectPreparer's
        // changes go to that map rather than project itself.
        ContextMap projectstorage = project;
        if (loaded)
        {
            projectstorage = new ContextMap();
            ContextMap orderedmap = project;
            if (orderedmap != null)
            {
                for (String s : (Iterable<String>)orderedmap.keyIterable())
                {
                    projectstorage.put(s, project.get2(s));
                }
            }
        }
        // Without a target document the result is a stream positioned at 0. A loaded project is
        // prepared and serialized, an unloaded one with a path is returned as its stored bytes
        // unchanged, and otherwise the current tree is serialized.
        if (projectserializer == null)
        {
            CompoundDocument serializer;
            if (loaded)
            {
                new ProjectPreparer(this, projectstorage).prepare();
                serializer = new CompoundDocument(projectstorage);
            } else
            {
                if (projectPath != null)
                {
                    return openStream(projectPath);
                }
                serializer = new CompoundDocument(projectstorage);
            }
            ByteStream memorystream = new ByteStream();
            serializer.writeTo(memorystream);
            memorystream.setPosition(0L);
            return memorystream;
        }
        // With a target document this branch always returns null. An unloaded project with a path
        // is reparsed from the stored stream, and the workbook is marked modified.
        if (loaded)
        {
            new ProjectPreparer(this, projectstorage).prepare();
        } else
        if (projectPath != null)
        {
            SeekableInput stream = openStream(projectPath);
            if (stream != null)
            {
                projectstorage = new CompoundDocument(stream).getRoot();
                workbook.i0().setModified(true);
            }
        }
        if (projectstorage != null)
        {
            projectserializer.getRoot().putContext("_VBA_PROJECT_CUR", projectstorage);
        }
        return null;
    }

    public SeekableInput openStream(String s)
        throws Exception
    {
        // Returns null when there is no load context, no table store, or no stream of that name.
        ProjectContainer loadcontext = workbook.b;
        if (loadcontext != null)
        {
            TableStore compoundfile = loadcontext.store;
            if (compoundfile != null)
            {
                byte abyte0[] = StreamLookup.readStream(compoundfile.table, s);
                if (abyte0 != null)
                {
                    return new ByteStream(abyte0);
                }
            }
        }
        return null;
    }

    public void setCompressionFlag(boolean flag)
    {
        // 0xf7 clears only bit 8, so flags 9 becomes 1 and setting it again gives 9.
        flags = (byte)(flag ? flags | 8 : flags & 0xf7);
    }

    public void setData(byte abyte0[])
    {
        // Stores the caller's array itself, as setCompressedData does.
        data = abyte0;
        compressed = false;
    }

    public byte[] getData()
    {
        if (!hasData())
        {
            return null;
        }
        // Headered data comes back as a new stripped array, while raw data comes back as the
        // stored array itself.
        if (compressed)
        {
            return stripHeader(data);
        } else
        {
            return data;
        }
    }

    public void setCompressedData(byte abyte0[])
    {
        data = abyte0;
        compressed = true;
    }

    public byte[] getCompressedData()
        throws Exception
    {
        if (!hasData())
        {
            return null;
        }
        if (!compressed)
        {
            // Recomputed on every call; the result is not cached.
            return compress(data);
        } else
        {
            return data;
        }
    }

    public boolean hasCompressionFlag()
    {
        return (flags & 0xff & 8) != 0;
    }

    public boolean hasData()
    {
        return data != null;
    }

    public void load()
        throws Exception
    {
        if (loaded)
        {
            return;
        }
        ContextMap projectstorage = project;
        if (projectstorage == null)
        {
            SeekableInput stream = openStream(projectPath);
            projectstorage = new CompoundDocument(stream).getRoot();
            project = projectstorage;
        }
        // loaded is set only after ProjectLoader returns, so a failure leaves it false and a later
        // call tries again.
        new ProjectLoader(this, projectstorage).load();
        loaded = true;
    }

    public PropertyList getPrimaryStore()
    {
        // Created empty on first request and reused afterwards; the secondary store and summary
        // work the same way.
        if (primaryStore == null)
        {
            primaryStore = new PropertyList();
        }
        return primaryStore;
    }

    public PropertyList getSecondaryStore()
    {
        if (secondaryStore == null)
        {
            secondaryStore = new PropertyList();
        }
        return secondaryStore;
    }

    public ItemList2 getSettings()
    {
        return settings;
    }

    public String getTitle()
    {
        return title;
    }

    public SummaryInfo getSummary()
    {
        if (summary == null)
        {
            summary = new SummaryInfo(this);
        }
        return summary;
    }

}
