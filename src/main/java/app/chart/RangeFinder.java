/*
 * Evaluates a tokenized formula against a workbook sheet and turns the range references it yields
 * into cell areas. createQuery sets up a CellCalc that returns references without recording
 * dependencies. queryAll parses and evaluates the tokens with it and collects RangeDescriptor
 * results, and queryFirst and queryList turn those into CellArea objects through resolveEntry.
 * runQueryOne follows the same path on a given worksheet and returns one reference or its value,
 * and each query path disposes its CellCalc once evaluation ends.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class RangeFinder {

    /**
     * Returns null when the descriptor points to another book, spans sheets or names a sheet
     * outside 0..count-1. With a sheet reference, only the low 16 bits of the book and sheet
     * indices are compared, so -1 reads as 65535. The caller's sheetIndex is used only when the
     * descriptor has no sheet reference.
     */
    public static CellArea resolveEntry(Workbook4 workbook, RangeDescriptor arrayDef, int sheetIndex) {
        if (arrayDef.getSheetRef() != null) {
            if ((arrayDef.getSheetRef().bookIndex & 0xffff) != workbook.getBookIndex()) {
                return null;
            }
            sheetIndex = arrayDef.getSheetRef().firstSheet & 0xffff;
            // References spanning several sheets are not resolved
            if (sheetIndex != (arrayDef.getSheetRef().lastSheet & 0xffff)) {
                return null;
            }
        }
        if (sheetIndex < 0 || sheetIndex >= workbook.getCount()) {
            return null;
        }
        return workbook.get(sheetIndex).getCells().createArea(arrayDef.getFirstRow(), arrayDef.getFirstColumn(), arrayDef.getLastRow(), arrayDef.getLastColumn());
    }

    public static CellCalc createQuery(int functionId, Object matchValue, Workbook4 workbook, int sheetIndex, int matchType, int searchType) {
        CalcOptions context = new CalcOptions();
        context.referenceResult = true;
        context.recordDependencies = false;
        // Index 0 and any out-of-range index both fall back to the first sheet, so in a 3-sheet
        // workbook -1, 0 and 3 map to sheet 0 while 1 and 2 are kept.
        if (sheetIndex <= 0 || sheetIndex >= workbook.getCount()) {
            sheetIndex = 0;
        }
        CellCalc cellCalc = new CellCalc(workbook.get(sheetIndex), 3, context);
        cellCalc.setTarget(functionId, matchValue);
        cellCalc.matchType = matchType;
        cellCalc.searchType = (short) searchType;
        return cellCalc;
    }

    /**
     * Unlike queryAll, exceptions from parsing or evaluation reach the caller once the finally
     * block has disposed cellCalc. A non-range result yields null; a range yields its
     * RangeDescriptor, or that descriptor's value when resolveValue is set and the descriptor is
     * non-null.
     */
    public static Object runQueryOne(Worksheet worksheet, int functionId, Object matchValue, byte[] formulaTokens, int tokenOffset, int tokenSize, int matchType, int searchType, boolean resolveValue) {
        CalcOptions context = new CalcOptions();
        context.recordDependencies = false;
        context.referenceResult = true;
        CellCalc cellCalc = new CellCalc(worksheet, 3, context);
        cellCalc.matchType = matchType;
        cellCalc.searchType = (short) searchType;
        try {
            cellCalc.setTarget(functionId, matchValue);
            Value result = ArgumentEvaluator.evaluateSingle(new CalcPolicy(cellCalc, formulaTokens, tokenOffset, tokenSize).parse(), cellCalc);
            Object resolvedValue = null;
            // Type code 8 marks a range result
            if (result.getCount() == 8) {
                RangeValue rangeValue = (RangeValue) result;
                RangeDescriptor arrayDef = rangeValue.getReference();
                resolvedValue = arrayDef;
                if (resolveValue && arrayDef != null) {
                    resolvedValue = arrayDef.getValue(cellCalc);
                }
            }
            return resolvedValue;
        } finally {
            cellCalc.dispose();
        }
    }

    /**
     * Open XML workbooks go to PacketBuilder and every other format to LegacyPacketBuilder, both
     * with the same arguments.
     */
    public static byte[] encodeRecord(Workbook4 workbook, int matchType, CellRange2 range) {
        if (workbook.getFileFormat().isOpenXml()) {
            return PacketBuilder.buildPacket(workbook, matchType, range);
        }
        return LegacyPacketBuilder.buildPacket(workbook, matchType, range);
    }

    public static RangeDescriptor[] queryAll(int functionId, Object matchValue, boolean stopAtFirst, byte[] formulaTokens, int tokenOffset, int tokenSize, int matchType, int searchType, Workbook4 workbook, int sheetIndex) {
        CellCalc cellCalc = createQuery(functionId, matchValue, workbook, sheetIndex, matchType, searchType);
        Value result;
        // A parse failure is reported as null after disposing cellCalc, whereas an evaluation
        // failure below propagates after the finally block disposes it.
        try {
            result = new CalcPolicy(cellCalc, formulaTokens, tokenOffset, tokenSize).parse();
        } catch (Exception e) {
            cellCalc.dispose();
            return null;
        }
        Value workbookView;
        try {
            workbookView = ArgumentEvaluator.evaluate(result, cellCalc);
        } finally {
            cellCalc.dispose();
        }
        // Type code 8 marks a single range, 4 a composite value whose kind 16 is an array
        if (workbookView.getCount() == 8) {
            return new RangeDescriptor[] { ((RangeValue) workbookView).getReference() };
        }
        if (workbookView.getCount() == 4) {
            Value valueToken = workbookView;
            // Array elements that are not ranges are skipped; if none remain, or the composite is
            // not an array, the result is null, so this method never returns an empty array.
            if (valueToken.getKind() == 16) {
                Value[] values = ArgumentEvaluator.getElements((ArrayValue) valueToken);
                ArrayList matches = new ArrayList(values.length);
                for (int i = 0; i < values.length; i++) {
                    if (values[i].getCount() == 8) {
                        ListUtils.addAndIndex(matches, ((RangeValue) values[i]).getReference());
                    }
                }
                if (matches.size() > 0) {
                    RangeDescriptor[] results = new RangeDescriptor[matches.size()];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = (RangeDescriptor) matches.get(i);
                    }
                    return results;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    public static CellArea queryFirst(int functionId, Object matchValue, boolean stopAtFirst, byte[] formulaTokens, int tokenOffset, int tokenSize, int matchType, int searchType, Workbook4 workbook, int sheetIndex) {
        RangeDescriptor[] matches = queryAll(functionId, matchValue, stopAtFirst, formulaTokens, tokenOffset, tokenSize, matchType, searchType, workbook, sheetIndex);
        // Because queryAll returns either null or a non-empty array, matches[0] always exists;
        // only that first match is resolved, and resolveEntry can still return null.
        if (matches == null) {
            return null;
        }
        return resolveEntry(workbook, matches[0], sheetIndex);
    }

    public static CellArea[] queryList(int functionId, Object matchValue, boolean stopAtFirst, byte[] formulaTokens, int tokenOffset, int tokenSize, int matchType, int searchType, Workbook4 workbook, int sheetIndex) {
        RangeDescriptor[] arrayDef = queryAll(functionId, matchValue, stopAtFirst, formulaTokens, tokenOffset, tokenSize, matchType, searchType, workbook, sheetIndex);
        if (arrayDef == null || arrayDef.length == 0) {
            return null;
        }
        ArrayList matches = new ArrayList(arrayDef.length);
        for (int i = 0; i < arrayDef.length; i++) {
            // Descriptors that resolveEntry rejects are dropped, so the result can be shorter than
            // the descriptor array, or null when none resolve.
            CellArea matchRange = resolveEntry(workbook, arrayDef[i], sheetIndex);
            if (matchRange != null) {
                matches.add(matchRange);
            }
        }
        if (matches.size() > 0) {
            CellArea[] results = new CellArea[matches.size()];
            for (int i = 0; i < results.length; i++) {
                results[i] = (CellArea) matches.get(i);
            }
            return results;
        }
        return null;
    }
}
