/*
 * Loads a workbook from an input by turning its bytes, file name and load settings into a numeric
 * format code, then handing the input to the reader for that code. load stores the file name,
 * input and options, makes the input seekable and detects the code. It then dispatches: compound
 * documents go through loadOleFile, archives through loadFromStream, codes 1 and 11 through
 * processFirstSheet, and other codes to their own loaders. The fields carry this state between
 * steps, so prepareStream and detectFormat depend on load having set them first.
 */
package app.chart;

import app.chart.archive.buffer.StreamBuffers;
import archive.zip.ZipArchive;
import app.biff.util.io.ByteStream;
import app.chart.biff.util.io.CodePages;
import app.chart.biff.util.io.FormulaSource;
import app.chart.biff.util.io.HeaderProbe;
import app.biff.util.io.SeekableInput;
import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;

public class WorkbookLoader
{
    public Workbook workbook;


	/**
	 * Set by the encrypted path and by some readers from their hasChanges. While it is still false
	 * when load finishes, load calls h0().c(null).
	 */
	public boolean loaded = false;

	public String fileName;

	/**
	 * Replaced by prepareStream with StreamBuffers.toSeekable's result when the given input cannot
	 * seek.
	 */
	public SeekableInput dataSource;

	/**
	 * Code chosen by detectFormat; 255 is its starting value and means nothing was recognised.
	 */
	public int fileFormat;

	public LoadSettings loadOptions;

	public WorkbookLoader(Workbook workbook)
	{
		this.workbook = workbook;
	}

	/**
	 * Maps a requested load format to an internal code. Most listed values pass through unchanged,
	 * 13 becomes 17, and anything else becomes 255, which load's dispatch rejects.
	 */
	public static int toFormatCode(int type) {
		switch (type) {
		case 1:
			return 1;
		case 5:
			return 5;
		case 6:
			return 6;
		case 11:
			return 11;
		case 12:
			return 12;
		case 13:
			return 17;
		case 14:
			return 14;
		case 15:
			return 15;
		case 16:
			return 16;
		default:
			break;
		}
		return 255;
	}
	/**
	 * Picks a branch from the root entries in order: EncryptionInfo, then Workbook or WORKBOOK
	 * (Workbook wins when both exist), then Book. A document with none of these, including word or
	 * presentation streams, ends in a CellsException with code 4.
	 */
	public final void loadOleFile() throws Exception {
		CompoundDocument doc = new CompoundDocument(this.dataSource);
		if (doc.getRoot().lookupNode("EncryptionInfo") != null) {
			loadEncrypted(doc);
		} else if (doc.getRoot().lookupNode("Workbook") != null || doc.getRoot().lookupNode("WORKBOOK") != null) {
			loadBiffWorkbook(doc, doc.getRoot().lookupNode("Workbook") != null ? "Workbook" : "WORKBOOK");
		} else if (doc.getRoot().lookupNode("Book") != null) {
			loadBiffStream(doc, "Book");
		}else if (doc.getRoot().lookupNode("WordDocument") != null) {
			throw new CellsException(4, "This is a word doc file.");
		}else if (doc.getRoot().lookupNode("PowerPoint Document") != null) {
			throw new CellsException(4, "This is a PowerPoint file.");
		} else {
			throw new CellsException(4, "This file's format is not supported or you don't specify a correct format.");
		}
	}
	/**
	 * Reads the input into the first worksheet. CalcOptions settings are used as given, and a
	 * fixed encoding is pushed into the workbook. Other settings get a fresh CalcOptions that
	 * copies the filter, uses a tab separator unless the code is 1, and takes the workbook's
	 * encoding unless h0().k is set.
	 */
	public final void processFirstSheet(int i) throws Exception {
		CalcOptions cloadOpts;
		FormulaSource source;
		configureForVersion(i, true);
		if (this.loadOptions instanceof CalcOptions) {
			CalcOptions clo = (CalcOptions) this.loadOptions;
			if (!clo.autoDetectEncoding) {
				this.workbook.h0().a(clo.getEncoding());
			}
			cloadOpts = clo;
		} else {
			cloadOpts = new CalcOptions();
			cloadOpts.setFilter(this.loadOptions.getFilter());
			if (i != 1) {
				cloadOpts.setSeparator('\t');
			}
			if (!this.workbook.h0().k) {
				cloadOpts.setEncoding(this.workbook.h0().g());
			}
		}
		// With auto-detection on, the FormulaSource is built from the input alone, without an
		// explicit encoding.
		if (cloadOpts.autoDetectEncoding) {
			source = new FormulaSource(this.dataSource);
		} else {
			source = new FormulaSource(this.dataSource, cloadOpts.getEncoding());
		}
		FormulaEvaluator2.execute(source, this.workbook.i0().get(0).c0(), 0, 0, cloadOpts);
	}

	/**
	 * Every load path calls this before reading, because it replaces the render settings and
	 * theme. With loadWorkbook false, which is used for empty or short input, setLoadMask(65535) is applied
	 * whatever the format.
	 */
	public final void configureForVersion(int formatId, boolean loadWorkbook) {
		this.workbook.a(formatId);
		this.workbook.a = new RenderSettings(this.workbook, this.loadOptions, this.loadOptions.getRenderConfig());
		this.workbook.e = new Theme(true);
		if (!loadWorkbook) {
			this.workbook.i0().setLoadMask(65535);
			return;
		}
		// Example: codes 14 and 56 give mask 49, codes 6 to 10 and 16 give 17, code 5 leaves the
		// mask unchanged, and every other code, including 12 and 17, gives 65535.
		switch (formatId) {
		case 5:
			return;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			this.workbook.i0().setLoadMask(17);
			return;
		case 12:
			this.workbook.i0().setLoadMask(65535);
			return;
		case 13:
		case 15:
		case 55:
		default:
			if (17 != formatId) {
				this.workbook.i0().setLoadMask(65535);
				return;
			}
			this.workbook.i0().setLoadMask(65535);
			return;
		case 14:
		case 56:
			this.workbook.i0().setLoadMask(49);
			return;
		case 16:
			this.workbook.i0().setLoadMask(17);
			return;
		}
	}

	/**
	 * Loads the input as a zip archive into a TableStore and asks FormatDetector for the code. If
	 * that fails, a content.xml entry selects 14 and an index.xml entry selects 56; otherwise the
	 * FillFormat keeps whatever code it already had. The same code configures the workbook and
	 * picks the reader, and codes outside the listed cases throw.
	 */
	public final void loadFromStream(SeekableInput stream) throws Exception {
		ZipArchive z;
		ProjectContainer rawData = new ProjectContainer();
        TableStore storage = new TableStore();
		rawData.store = storage;
		storage.load(stream);
		z = rawData.store.table;
		FillFormat format = new FillFormat();
		if (!FormatDetector.detectFromArchive(z, format)) {
			if (z.findEntry("content.xml", true) != -1) {
				format.alpha = 14;
			} else if (z.findEntry("index.xml", true) != -1) {
				format.alpha = 56;
			}
		}
		configureForVersion(format.getAlpha(), true);
		switch (format.getAlpha()) {
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			// These codes keep the parsed container on the workbook before WorkbookSaver.save runs
			// with true; code 16 does the same with false.
			this.workbook.b = rawData;
			WorkbookSaver.save(this.workbook, this.loadOptions, true);
			return;
		case 14:
			OdsExporter ods = new OdsExporter(this.workbook, this.loadOptions);
			ods.save(z);
			this.loaded = ods.hasChanges;
			return;
		case 16:
			this.workbook.b = rawData;
			WorkbookSaver.save(this.workbook, this.loadOptions, false);
			return;
		case 56:
			new PackageLoader(this.workbook, z, loadOptions).load();
			return;
		default:
			throw new CellsException(4, "Unsupport file format.");
		}
	}

	/**
	 * Sets loaded first, though an archive read as code 14 later overwrites it with the reader's
	 * hasChanges. The stream from StreamReader.readHeader, obtained with the password, is loaded
	 * as an archive. The compound document is kept on the workbook only when its root's size2 is
	 * positive.
	 */
	public final void loadEncrypted(CompoundDocument doc) throws Exception {
		this.loaded = true;
		loadFromStream(StreamReader.readHeader(doc, this.loadOptions.getPassword()));
		if (doc.getRoot().size2() > 0) {
			this.workbook.i0().compoundDocument = doc;
		}
	}

	public final void loadBiffStream(CompoundDocument doc, String strBook) throws Exception {
		ByteStream stream = doc.getRoot().lookupNode(strBook);
		byte[] start = new byte[6];
		stream.read(start, 0, 6);
		// Seeks back six bytes from the current position so the reader still sees the header
		// bytes.
		stream.seek(-6L, 1);

		// BIFF8 BOF record header
		if (start[0] != (byte) 9 || start[1] != (byte) 8 || start[2] != (byte) 16 || start[3] != (byte) 0
				|| start[4] != (byte) 0 || start[5] != (byte) 6) {
			// A stream without the expected header is removed from the root, and then, as code 22,
			// handed to ExtendedWriter.writeTo.
			doc.getRoot().remove2(strBook);
			configureForVersion(22, true);
			new ExtendedWriter(this.workbook, this.loadOptions).writeTo(stream);
		} else {
			loadBiffWorkbook(doc, strBook);
		}
	}

	/**
	 * Null options are replaced by defaults. For input under 8 bytes, an empty input configures
	 * with the detected code (6 when that is 255) and stops. Any other short input also stops,
	 * unless its code is 1 or 11, which still go to processFirstSheet; these early exits run no
	 * reader.
	 */
	public void load(String filePath, SeekableInput inStream, LoadSettings opts) throws Exception {
		this.fileName = filePath;
		this.dataSource = inStream;
		this.workbook.e(filePath);

		if (opts == null) {
			opts = new LoadSettings();
		}
		this.loadOptions = opts;
		prepareStream();
		detectFormat();

		long len = this.dataSource.getLength();
		if (len < 8) {
			if (len == 0) {
				int format = this.fileFormat;
				if (format == 255) {
					format = 6;
				}
				configureForVersion(format, false);
				return;
			} else if (this.fileFormat != 1 && this.fileFormat != 11) {
				configureForVersion(this.fileFormat, false);
				return;
			}
		}

		switch (this.fileFormat) {
		case 1:
		case 11:
			processFirstSheet(this.fileFormat);
			break;
		case 5:
			loadOleFile();
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 14:
		case 16:
		case 55:
		case 56:
			loadFromStream(this.dataSource);
			break;
		case 12:
			configureForVersion(12, true);
			new MarkupLoader(this.workbook, this.loadOptions).load(this.dataSource);
			break;
		case 15:
			configureForVersion(15, true);
			new DocumentImporter().importInto(this.dataSource, this.workbook);
			break;
		case 17:
			configureForVersion(17, true);
			new BiffLoader(this.workbook, this.loadOptions).load(this.dataSource);
			break;
		case 22:
			configureForVersion(22, true);
			new RecordLoader(this.workbook, this.loadOptions).load(this.dataSource);
			// Returns directly, so code 22 never reaches the final loaded check.
			return;
		case 23:
			throw new CellsException(19, "This Excel file contains (Excel4.0 or earlier file format) records.");
		case 24:
			throw new CellsException(19, "This Excel file contains (Excel3.0 or earlier file format) records.");
		case 25:
			throw new CellsException(19, "This Excel file contains (Excel2.1 or earlier file format) records.");
		default:
			throw new CellsException(4, "This file's format is not supported or you don't specify a correct format.");
		}
		if (!this.loaded) {
           workbook.h0().c(null);
		}
	}

	/**
	 * A seekable input already at its end is rewound to 0, but one left mid-stream is not moved,
	 * so detection reads from that position. Non-empty inputs add their size in megabytes to
	 * SubscriptionCache, e.g. 2097152 bytes adds 2.0.
	 */
	public final void prepareStream() throws Exception {
		if (!this.dataSource.canSeek()) {
			this.dataSource = StreamBuffers.toSeekable(this.dataSource);
		} else if (this.dataSource.getLength() == this.dataSource.getPosition()) {
			this.dataSource.seek(0L, 0);
		}
		if (this.dataSource.getLength() != 0) {
			SubscriptionCache.getInstance().addSize(((double) this.dataSource.getLength()) / 1048576.0d);
		}
	}

	/**
	 * With metadata-only settings the whole document goes to SheetLoader.loadContainer. Otherwise
	 * the book stream is taken out of the root before SheetLoader reads it together with the rest
	 * of the document, and loaded follows the loader's hasChanges. Either way the document is kept
	 * on the workbook.
	 */
	public final void loadBiffWorkbook(CompoundDocument doc, String strBook) throws Exception {
		configureForVersion(5, true);
		if (loadOptions.isMetadataOnly()) {
			SheetLoader.loadContainer(doc, this.workbook.i0());
			this.workbook.i0().setCompoundDocument(doc);
		} else {
			ByteStream stream = doc.getRoot().lookupNode(strBook);
			doc.getRoot().remove2(strBook);
			SheetLoader loader = new SheetLoader(this.workbook, this.loadOptions);		
			loader.load(doc, stream);
			this.workbook.i0().setCompoundDocument(doc);
			this.loaded = loader.hasChanges;
		}
	}

	/**
	 * Inputs under 8 bytes are judged by the requested load format, or by file extension when that
	 * format is 0. Longer inputs read an 8-byte signature and seek back, and a known signature
	 * wins over any requested format. Without a requested format, SignatureDetector and then the
	 * extension are tried; with one, the mapped request is used.
	 */
	public final void detectFormat() throws Exception {
		this.fileFormat = 255;

		int kind;
		if (this.dataSource.getLength() < 8) {
			if (this.loadOptions.getLoadFormat() == 0) {
				kind = FormatDetector.fromExtension(CodePages.getExtension(this.fileName), 255);
			} else {
				kind = toFormatCode(this.loadOptions.getLoadFormat());
			}
		} else {
			HeaderProbe r = new HeaderProbe(this.dataSource);
			long sig = r.readLong();
			// Low 16 bits of the signature: 2057 selects 22, 1033 selects 23, 521 selects 24 and 9
			// selects 25. load throws for 23 to 25, while 22 has its own reader.
			int sig16 = (int) (65535 & sig);
			this.dataSource.seek(-8L, 1);
			// compound document signature
			if (sig == -2226271756974174256L) {
				this.fileFormat = 5;
			// zip local file header signature
			} else if ((0xffffffffL & sig) == 67324752L) {
				this.fileFormat = 6;
			} else if (sig16 == 9) {
				this.fileFormat = 25;
			} else if (sig16 == 521) {
				this.fileFormat = 24;
			} else if (sig16 == 1033) {
				this.fileFormat = 23;
			} else if (sig16 == 2057) {
				this.fileFormat = 22;
			}
			if (this.fileFormat != 255) {
				return;
			}
			if (this.loadOptions.getLoadFormat() == 0) {
				int detected = SignatureDetector.detectKind(this.dataSource, r, sig);
				if (detected == 1) {
					this.fileFormat = 15;
				} else if (detected == 2) {
					this.fileFormat = 12;
				} else if (detected == 3) {
					this.fileFormat = 17;
				}
				// The extension fallback runs only when a file name exists; a null name leaves
				// 255.
				if (this.fileFormat == 255 && this.fileName != null) {
					this.fileFormat = FormatDetector.fromExtension(CodePages.getExtension(this.fileName), 255);
				}
				return;
			}
			kind = toFormatCode(this.loadOptions.getLoadFormat());
		}
		this.fileFormat = kind;
	}
}
