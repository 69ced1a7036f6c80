package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.Values;
import app.biff.util.io.TextReader;
import app.chart.common.text.lookup.ExtensionLookup;
import app.chart.ByteEncoder;
import app.chart.files.FileNames;
import com.aspose.cells.Workbook;

import java.util.HashMap;

public class FormulaEvaluator2
{
    public CalcContext context;
    public Workbook4 book;
    public Workbook workbook;
    public RowCollection cellStore;
    public FormatEngine calcEngine;
    public boolean precisionMode;
    public boolean strictLength;
    public SharedFormulaTable namedStyles;
    public HashMap names;
    public CalcChain numberFormats;
    public boolean reuseAllowed;
    public CalcOptions options;
    public ValueParser[] parsers;
    public NameResolver nameResolver;
    public ReferenceResolver referenceResolver;

    public ResultBuffer resultBuffer = null;

    public BorderStyle resultCell = new BorderStyle();
    public FormulaContext formulaCompiler;
    public static final ExtensionLookup booleanLiterals = new ExtensionLookup("TRUE", "FALSE");

    public HashMap formulaCache = null;
    public HashMap stringPool = null;

    public FormulaEvaluator2(CalcContext context, CalcOptions options)
    {
        this.context = context;
        this.book = context.getCellsSettings();
        this.workbook = book.getCellsWorkbook();
        this.cellStore = context.getRowStore();
        RenderSettings renderSettings = workbook.h0();
        this.calcEngine = renderSettings.getRenderState();
        this.precisionMode = this.calcEngine.isPrecisionMode();
        this.strictLength = renderSettings.isLengthLimited();
        this.namedStyles = (SharedFormulaTable) book.sharedStrings;
        this.names = namedStyles.getEntries();
        numberFormats = (CalcChain) book.getFormats();
        this.options = options;
        this.parsers = options.getParsers();
        if (this.parsers != null)
        {
            resultBuffer = new ResultBuffer();
            if (options.resolveNames || options.resolveReferences)
                stringPool = new HashMap();
        }
        if (options.resolveNames)
        {
            this.nameResolver = calcEngine.getNameResolver();
            if (resultBuffer == null)
                resultBuffer = new ResultBuffer();
            if (options.cacheResults)
                formulaCache = new HashMap();
        }
        if (options.resolveReferences)
        {
            this.referenceResolver = calcEngine.getReferenceResolver();
            if (!options.isNameResolving())
            {
                if (resultBuffer == null)
                    resultBuffer = new ResultBuffer();
                if (options.cacheResults)
                    formulaCache = new HashMap();
            }
        }
        
        if (!IdentifierCheck.isEmpty(workbook.f0()))
        {
            String maybeNewSheetName = FileNames.getBaseName(workbook.f0());
            int sep = maybeNewSheetName.length();
            if (sep > 31)
            {
                int maxLen = 0 + (sep < 32 ? sep : 31);
                maybeNewSheetName = maybeNewSheetName.substring(0, maxLen);
            }
            maybeNewSheetName = maybeNewSheetName.replace('[', '(').replace(']', ')');
            workbook.i0().get(0).setName(maybeNewSheetName);
        }
    }

    public static void execute(TextReader reader, CalcContext context, int startRow, int firstColumn, CalcOptions options) throws Exception
    {
        (new FormulaEvaluator2(context, options)).parseFormulas(reader, startRow, firstColumn);
    }

    public final int storeFormulaCell(NodeStream nodes, int nodeCount, int index, int col, int columnOffset, StringBuilder cellText) {
        if (cellText.length()==0) return index;
        String cellStringValue = Values.formatValue(cellText);
        cellText.setLength(0);
        int cellIndex = nodes.findNode(col, index);
        if (cellIndex > -1) {
            int level = nodes.getLevel(cellIndex);
            if (level == 4 || level == 5) {
                Row2 wrapper = new Row2(context, cellStore, nodes, false);
                Cell toRemove = new Cell(wrapper, cellIndex);
                toRemove.remove();
            }
        }
        if (cellStringValue.startsWith("=") && this.options.isFormulaEnabled()) {
            // a formula
            this.resultCell.setColumn(col);
            if (cellIndex < 0) {
                cellIndex = -cellIndex - 1;
                nodes.insertNode(cellIndex, this.resultCell);
            }
            if (formulaCompiler == null) {
                formulaCompiler = new FormulaContext(context.getWorkbook(), 0, false);
                formulaCompiler.initialize();
            }
            // setup formulaCompiler
            formulaCompiler.row = nodes.getSize();
            formulaCompiler.column = (short) col;
            byte[] oByteArray = formulaCompiler.compile(cellStringValue);
            if (oByteArray != null) {
                Cell.storeFormula(context,
                        nodes,
                        cellIndex,
                        this.resultCell,
                        oByteArray);
            }
            return cellIndex;
        }
        boolean useCache = this.options.cacheResults;
        Object value = null;
        int cellFormat = -1;
        String cellFormatString = null;
        BaseValue valueBuffer = null;
        ValueParser parser;
        if (this.parsers != null && (parser = this.parsers[col - columnOffset < this.parsers.length ? col - columnOffset : this.parsers.length - 1]) != null && (value = parser.parse(cellStringValue)) != null) {
               this.resultBuffer.setKind(6);
            this.resultBuffer.setValue(value);
            this.resultBuffer.setFormat(parser.getFormat());
            valueBuffer = this.resultBuffer;
            this.resultCell.setColumn(col);
            if (this.stringPool != null && !this.stringPool.containsKey(value) && value instanceof  String) {
                this.stringPool.put(value, "");
            }
            useCache = false;
        }
        if (valueBuffer == null) {
            if (!((this.options.resolveNames || this.options.resolveReferences) && cellStringValue.length() <= 30)) {
                this.resultCell.setColumn(col);
                return this.storeValue(nodes, cellIndex, col, cellStringValue);
            }
            // a cache entry is either a cell or {cell, format string, format index}
            Object valueOrCacheEntry = this.options.cacheResults ? this.formulaCache.get(cellStringValue) : null;
            if (valueOrCacheEntry != null) {
                if (this.reuseAllowed) {
                    if (cellIndex < 0) {
                        cellIndex = -cellIndex - 1;
                        ((BorderStyle) valueOrCacheEntry).column = (short) col;
                        nodes.insertNode(cellIndex, (BorderStyle) valueOrCacheEntry);
                    } else {
                        nodes.putNode(cellIndex, (BorderStyle) valueOrCacheEntry, 6);
                    }
                    return cellIndex;
                }
                if (cellIndex < 0) {
                    cellIndex = -cellIndex - 1;
                    if (valueOrCacheEntry instanceof BorderStyle) {
                        ((BorderStyle) valueOrCacheEntry).column = (short) col;
                        nodes.insertNode(cellIndex, (BorderStyle) valueOrCacheEntry);
                    } else {
                        int cachedFormat;
                        int oldNumberFormatIndex = Cell.findFormatIndex(context, nodeCount, col);
                        Object[] oArray = (Object[])valueOrCacheEntry;
                        ((BorderStyle) oArray[0]).column = (short) col;
                        if (oldNumberFormatIndex < 0) {
                            if (((BorderStyle) oArray[0]).styleIndex < 0)
                                ((BorderStyle) oArray[0]).styleIndex = numberFormats.resolveFormat(((Integer)oArray[2]).intValue(), (String)oArray[1], -1);
                            nodes.insertNode(cellIndex, (BorderStyle) oArray[0]);
                        } else {
                            cachedFormat = ((BorderStyle) oArray[0]).styleIndex;
                            ((BorderStyle) oArray[0]).styleIndex = numberFormats.resolveFormat(((Integer)oArray[2]).intValue(), (String)oArray[1], oldNumberFormatIndex);
                            nodes.insertNode(cellIndex, (BorderStyle) oArray[0]);
                            ((BorderStyle) oArray[0]).styleIndex = cachedFormat;
                        }
                    }
                    return cellIndex;
                } else {
                    if (valueOrCacheEntry instanceof BorderStyle) {
                        nodes.putNode(cellIndex, (BorderStyle) valueOrCacheEntry);
                    } else {
                        int g3 = nodes.getNodeIndex(cellIndex);
                        if (g3 < 0) {
                            g3 = Cell.findFormatIndex(context, nodeCount, col);
                        }
                        Object[] oArray = (Object[])valueOrCacheEntry;
                        int oldVal = ((BorderStyle) oArray[0]).styleIndex;
                        if (g3 < 0) {
                            if (oldVal < 0)
                                ((BorderStyle) oArray[0]).styleIndex = numberFormats.resolveFormat(((Integer)oArray[2]).intValue(), (String)oArray[1], -1);
                            nodes.putNode(cellIndex, (BorderStyle) oArray[0], 6);
                        } else {
                            ((BorderStyle) oArray[0]).styleIndex = numberFormats.resolveFormat(((Integer)oArray[2]).intValue(), (String)oArray[1], g3);
                            nodes.putNode(cellIndex, (BorderStyle) oArray[0], 6);
                            ((BorderStyle) oArray[0]).styleIndex = oldVal;
                        }
                    }
                    return cellIndex;
                }
            }
            this.resultCell.setColumn(col);
            valueBuffer = this.resolveToken(cellStringValue, col - columnOffset);
            if (valueBuffer == null) {
                return this.storeValue(nodes, cellIndex, col, cellStringValue);
            }
        }
        cellFormatString = valueBuffer.getLabel();
        CalendarDate dateValue;
        switch (valueBuffer.getKind()) {
            case 0:
                this.resultCell.type = 2;
                this.resultCell.value = valueBuffer.getValue();
                break;
            case 4:
                if (valueBuffer instanceof CustomFormat)
                    NumberWriter.write(((CustomFormat)valueBuffer).getNumericValue(), this.resultCell);
                else
                    NumberWriter.write(((Double) valueBuffer.getValue()).doubleValue(), this.resultCell);
                if (cellFormatString != null) {
                    switch (this.options.formatMode) {
                        case 0:
                            cellFormatString = null;
                            break;
                        case 1:
                            cellFormat = valueBuffer.getSize();
                            break;
                    }
                }
                break;
            case 1:
                dateValue = (CalendarDate) valueBuffer.getValue();
                if (((DateCellFormat)valueBuffer).accepts(this.calcEngine)) {
                    switch (this.options.formatMode) {
                        case 0:
                            cellFormatString = null;
                            break;
                        case 1:
                            cellFormat = valueBuffer.getSize();
                            break;
                    }
                    NumberWriter.write(NumberUtil.toSerial(dateValue, this.precisionMode), this.resultCell);
                } else {
                    this.resultCell.type = 4;
                    this.resultCell.value = this.namedStyles.addString(cellStringValue);
                    cellFormatString = null;
                }
                break;
            default:
                if (this.resultCell.trySetValue(valueBuffer.getValue(), true)) {
                } else {
                    if (this.resultCell.type == 1) {
                        dateValue = (CalendarDate) this.resultCell.value;
                        double dateVal = NumberUtil.toSerial(dateValue, this.precisionMode);
                        if (dateVal < 0.0) {
                            this.resultCell.type = 4;
                            this.resultCell.value = this.namedStyles.addString(cellStringValue);
                            cellFormatString = null;
                        } else {
                            switch (this.options.formatMode) {
                                case 0:
                                    cellFormatString = null;
                                    break;
                                case 1:
                                    cellFormat = valueBuffer.getSize();
                                    break;
                            }
                            NumberWriter.write(dateVal, this.resultCell);
                        }
                    } else {
                        this.resultCell.type = 4;
                        String text = Values.formatValue(this.resultCell.value);
                        if (this.strictLength && text.length() > 32767) {
                            ExceptionState.raise(AddressParser.toCellName(nodes.getSize(), col));
                        }
                        this.resultCell.value = this.namedStyles.addString(text);
                    }
                }
                break;

        }
        if (cellIndex < 0) {
            cellIndex = -cellIndex - 1;
            if (cellFormat <= -1 && cellFormatString == null) {
                if (useCache)
                    this.formulaCache.put(cellStringValue, new BorderStyle(this.resultCell));
            } else if (this.reuseAllowed) {
                this.resultCell.styleIndex = this.numberFormats.resolveFormat(cellFormat, cellFormatString, -1);
                if (useCache)
                    this.formulaCache.put(cellStringValue, new BorderStyle(this.resultCell));
            } else {
                int oldNumberFormatIndex = Cell.findFormatIndex(context, nodeCount, col);
                this.resultCell.styleIndex = this.numberFormats.resolveFormat(cellFormat, cellFormatString, oldNumberFormatIndex);
                if (useCache) {
                    BorderStyle storedCell = new BorderStyle(this.resultCell);
                    if (oldNumberFormatIndex > -1 && oldNumberFormatIndex != 15)
                        storedCell.styleIndex = -1;
                    this.formulaCache.put(cellStringValue, new Object[]{storedCell, cellFormatString, Integer.valueOf(cellFormat)});
                }
            }
            nodes.insertNode(cellIndex, this.resultCell);
        } else {
            if (cellFormat <= -1 && cellFormatString == null) {
                if (useCache)
                    this.formulaCache.put(cellStringValue, new BorderStyle(this.resultCell));
                nodes.putNode(cellIndex, this.resultCell);
            } else {
                int oldNumberFormatIndex = nodes.getNodeIndex(cellIndex);
                if (oldNumberFormatIndex < 0) {
                    oldNumberFormatIndex = Cell.findFormatIndex(context, nodeCount, col);
                }
                this.resultCell.styleIndex = this.numberFormats.resolveFormat(cellFormat, cellFormatString, oldNumberFormatIndex);
                if (useCache) {
                    this.formulaCache.put(cellStringValue, new BorderStyle(this.resultCell));
                }
                nodes.putNode(cellIndex, this.resultCell, 6);
            }
        }
        return cellIndex;
    }

    public final int storeValue(NodeStream nodes, int cellIndex, int col, String cellStringValue) {
        if (this.strictLength && cellStringValue.length() > 32767) {
            ExceptionState.raise(AddressParser.toCellName(nodes.getSize(), col));
        }
        ErrorValue errorValue = ErrorValue.parse(cellStringValue);
        if (errorValue != null) {
            this.resultCell.type = 3;
            this.resultCell.value = ByteEncoder.encode(errorValue.getCode());
        } else {
            this.resultCell.type = 4;
            this.resultCell.value = this.namedStyles.addString(cellStringValue);
        }
        if (cellIndex < 0) {
            cellIndex = -cellIndex - 1;
            nodes.insertNode(cellIndex, this.resultCell);
        } else {
            nodes.putNode(cellIndex, this.resultCell);
        }
        return cellIndex;
    }

    public final BaseValue resolveToken(String token, int column)
    {
        if (IdentifierCheck.isEmpty(token))
            return null;

        int toType = booleanLiterals.indexOf(token.toUpperCase());
        switch(toType)
        {
            case 0:
                this.resultBuffer.setKind(0);
                this.resultBuffer.setValue(Config.TRUE_VALUE);
                this.resultBuffer.setFormat(null);
                return this.resultBuffer;
            case 1:
                this.resultBuffer.setKind(0);
                this.resultBuffer.setValue(Config.FALSE_VALUE);
                this.resultBuffer.setFormat(null);
                return this.resultBuffer;
        }

        if (this.names.containsKey(token))
        {
            if (this.stringPool != null && this.stringPool.containsKey(token))
            {

            } else {
                return null;
            }
        }

        if (this.options.isNameResolving())
        {
            Object name = nameResolver.match(token);
            if (name != null)
                return nameResolver.getResult();
        }

        if (this.options.isReferenceResolving())
        {
            Object reference = referenceResolver.match(token);
            if (reference != null)
                return referenceResolver.getResult();
        }
        return null;
    }

    public final String readCellText(TextReader reader) throws Exception {
        String unicodeFileToString = reader.readLine();
        if(this.options.isUnicodeText()&& this.options.stripNullChars && unicodeFileToString!=null && unicodeFileToString.length() > 0) {
            int unicodeFileToStringSize = unicodeFileToString.length();
            if(unicodeFileToStringSize == 1 && unicodeFileToString.charAt(0) == "\u0000".charAt(0)) {
                return readCellText(reader);
            }
            char[] unicodeFileToStringBytes = unicodeFileToString.toCharArray();
            int startPos = 1;
            if(unicodeFileToStringBytes[0] == "\u0000".charAt(0)) {
                startPos = 0;
            }

            // only text with NUL at every second position is cleaned
            for(int i = startPos; i < unicodeFileToStringBytes.length; i=i+2) {
                if(unicodeFileToStringBytes[i]!="\u0000".charAt(0)) {
                    return unicodeFileToString;
                }
            }

            if(reader.peek() == 0) {
                reader.advance();
                if(reader.peek() == 10) {
                    reader.advance();
                    if(reader.peek() == 0) {
                        reader.advance();
                    }
                }
            }
            String fixed = IdentifierCheck.replace(unicodeFileToString, "\u0000", "");
            return fixed;
        }
        return unicodeFileToString;
    }

    public final void checkReuse(int row, int index) {

        for (Cell4 column : (Iterable<Cell4>) context.getColumns()) {
            if (column.getIndex()<index) continue;
            if (column.hasFormat()) {
                if (column.getFormatIndex() != 15) {
                    reuseAllowed=false;
                    return;
                }
            }
        }

        TreeBuilder treeBuilder = context.getCellTable();
        if (treeBuilder.getCount() < 1) {
            reuseAllowed=true;
            return;
        }
        IntCursor blocks = treeBuilder.cursorFrom(row, -1, false);
        if (blocks != null) {
            for (int blockIndex = blocks.next();blockIndex>=0; blockIndex = blocks.next()) {
                NodeStream stream = treeBuilder.childAt(blockIndex);
                if (Row2.readIndex(stream) > -1) {
                    reuseAllowed=false;
                    return;
                }
                IntCursor nodes = stream.cursorFrom(index, -1, false);
                int node;
                if (nodes == null) {
                    continue;
                }
                for (node=nodes.next();node>=0;node=nodes.next()) {
                    int format = stream.getNodeIndex(node);
                    if (format != -1 && format != 15) {
                        reuseAllowed=false;
                        return;
                    }
                }
            }
        }
        reuseAllowed=true;
    }

    public final void parseFormulas(TextReader reader, int row, int firstColumn)
            throws Exception {
        reader.getInput().seek(0L, 0);
        WorkbookState.prepare(this.context.getCellsSettings().getCellsWorkbook());
        char separator = this.options.getSeparator();
        boolean isMultiChar = this.options.isSimpleSeparator();
        char[] formSep = !isMultiChar ? this.options.getSeparatorText().toCharArray() : null;
        checkReuse(row, firstColumn);
        context.reserveCells(1000, 50);
        TreeBuilder treeBuilder = context.getCellTable();
        BlockTemplate wrapper = new BlockTemplate();
        wrapper.init(0, this.context);

        StringBuilder cellText = new StringBuilder();
        int cellBlockIndex = -1;
        int colBlock = firstColumn;
        NodeStream nodes = null;
        int blockRowIndex = -1;
        int blockCapacity = 50;
        int nodeCount = 0;
        boolean isTextCell = false;
        boolean inQuote = false;
        int maxColumns = -1;

        while (reader.peek() != -1) {
            String cellContent = readCellText(reader);
            if (cellContent == null) continue;

            if (inQuote) {
                cellText.append('\n');
            } else {
                // find the block where this row is stored.
                if (colBlock > firstColumn) {
                    blockCapacity = Math.max(colBlock - firstColumn + 1, blockCapacity);
                }
                cellBlockIndex = treeBuilder.findBlock(row, cellBlockIndex + 1);
                if (cellBlockIndex < 0) {
                    // cellBlockIndex = the position of the block to create
                    wrapper.row = row;
                    cellBlockIndex = -cellBlockIndex -1;
                    cellBlockIndex = treeBuilder.insertBlock(cellBlockIndex, wrapper, blockCapacity);
                    nodes = treeBuilder.childAt(cellBlockIndex);
                    blockRowIndex = -1;
                } else {
                    nodes = treeBuilder.childAt(cellBlockIndex);
                    blockRowIndex = Row2.readIndex(nodes);
                }
                colBlock = firstColumn;
                nodeCount = 0;
            }
            
            
            for (int colIndex = 0; colIndex < cellContent.length(); colIndex++) {
                if (cellContent.charAt(colIndex) == this.options.quoteChar) {
                    if (!inQuote) {
                        if (!isTextCell) {
                            isTextCell = true;
                            inQuote = true;
                            continue;
                        }
                        cellText.append(cellContent.charAt(colIndex));
                    } else {
                        colIndex++;
                        if (colIndex == cellContent.length()) {
                            inQuote = false;
                        } else if (this.options.quoteChar == '"') {
                            if (cellContent.charAt(colIndex) == this.options.quoteChar) {
                                cellText.append(this.options.quoteChar);
                            } else {
                                inQuote = false;
                                colIndex--;
                            }
                        } else {
                            inQuote = false;
                            colIndex--;
                        }
                    }
                } else if (!inQuote) {
                    if (cellContent.charAt(colIndex)==separator) {
                        if (!isTextCell && colIndex == 0) {
                            isTextCell = true;
                        }
                        if (!isMultiChar) {
                            // check if formSep starts here
                            boolean allFound = true;
                            for (int sepCharIndex = 1; sepCharIndex < formSep.length; sepCharIndex++) {
                                if (colIndex + sepCharIndex < cellContent.length() && cellContent.charAt(colIndex + sepCharIndex) == formSep[sepCharIndex])
                                    continue;
                                allFound = false;
                                break;
                            }

                            if (!allFound) {
                                cellText.append(cellContent.charAt(colIndex));
                                isTextCell = true;
                                continue;
                            }
                            colIndex += formSep.length - 1;
                        }
                        if (!isTextCell && this.options.skipEmptyFields) continue;
                        nodeCount = storeFormulaCell(nodes, blockRowIndex, nodeCount, colBlock, firstColumn, cellText);
                        isTextCell = false;
                        colBlock++;
                    } else {
                        cellText.append(cellContent.charAt(colIndex));
                        isTextCell = true;
                    }
                } else {
                    cellText.append(cellContent.charAt(colIndex));
                }
            }
            if(!inQuote)
            {
                if(isTextCell) {
                    nodeCount = storeFormulaCell(nodes, blockRowIndex, nodeCount, colBlock, firstColumn, cellText);
                    colBlock++;
                    isTextCell=false;
                }

                nodes.matchAt(0, 0);
                row++;
                if (colBlock-1 > maxColumns) maxColumns = colBlock-1;
            }
        }
        if(isTextCell) {
            storeFormulaCell(nodes, blockRowIndex, nodeCount, colBlock, firstColumn, cellText);
            nodes.matchAt(0, 0);
            if(colBlock > maxColumns) maxColumns = colBlock;
        }
        
        treeBuilder.compact(-10, 0);
        context.endUpdate();
        context.setMaxOutlineLevel((short)maxColumns);
    }
}
