/*
 * Writes a workbook's connection collection to the entry's stream as nested binary records.
 * prepare brackets the whole block with two marker records and calls writeConnection once per
 * connection. writeConnection writes a header record and picks the query, ODBC or query-table
 * writer by the connection's runtime type. It then writes style and series extras and an end
 * record. Each nested block follows one pattern: an optional count record, one record per item,
 * then an empty closing record. The order of the writes is the record layout, so reordering them
 * changes the output.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.Values;
import com.aspose.cells.Workbook;
import java.util.Iterator;

public class BiffRecordWriter extends ArchiveEntry {

  /**
   * Source of the connection collection that prepare reads through c0.
   */
  public Workbook workbook = null;

  public BiffRecordWriter(PackageDocument packageDocument) {
    this.workbook = packageDocument.workbook;
  }

  /**
   * The recorded length is two bytes per character plus 8, so "abc" gives 6 + 8 = 14 and a null
   * value gives 8. The buffer is another 8 bytes larger to hold the variable-length ID and length
   * prefixes. Only the i bytes actually filled are sent to the stream.
   */
  public final void writeStringRecord(int recordID, String value) throws Exception {
    int length;
    if (value == null) {
      length = 0;
    } else {
      length = 2 * value.length();
    }
    length += 8;
    // Allocate array for the BIFF record.
    byte[] data = new byte[8 + length];
    int i = 0;
    i = RecordWriter4.writeVarInt(data, i, recordID);
    i = RecordWriter4.writeVarInt(data, i, length);
    // The array starts zeroed, so these four skipped bytes stay zero ahead of the string.
    i += 4;
    i = BinaryRecords.writeString(data, i, value);
    //  Write the record to the stream.
    stream.write(data, 0, i);
  }

  /**
   * Position records, framed by a count record (540) and a closing record (541), appear only when
   * the table has at least one position. The 539 end record is written in every case.
   */
  public final void writeQueryTable(QueryTable queryTable) throws Exception {
    QueryTableRecord queryTableRecord = new QueryTableRecord(queryTable);
    queryTableRecord.writeTo(stream);
    if ((queryTable.positions != null) && (queryTable.positions.getCount() > 0)) {
      RecordWriter4.writeIdAndValue(540, queryTable.positions.getCount(), 4, stream);
      Iterator positionDataIterator = queryTable.positions.iterator();
      while (positionDataIterator.hasNext()) {
        PositionRecord positionRecord = new PositionRecord((PositionData) positionDataIterator.next());
        positionRecord.writeTo(stream);
      }
      RecordWriter4.writeEmptyRecord(541, stream);
    }
    RecordWriter4.writeEmptyRecord(539, stream);
  }

  /**
   * Each entry is a named-value record followed by an empty 268 record. An empty list still yields
   * the 265 count record and the 266 closing record.
   */
  public final void writeListTable(EntryList2 listTable) throws Exception {
    RecordWriter4.writeIdAndValue(265, listTable.getCount(), 4, stream);
    Iterator listEntries = listTable.iterator();
    while (listEntries.hasNext()) {
      CellValue3 listEntry = (CellValue3) listEntries.next();
      NamedValueRecord listEntryRecord = new NamedValueRecord(listEntry);
      listEntryRecord.writeTo(stream);
      RecordWriter4.writeEmptyRecord(268, stream);
    }
    RecordWriter4.writeEmptyRecord(266, stream);
  }

  public final void writeQueryConnection(StyledItem connection) throws Exception {
    NameRecord4 nameRecord = new NameRecord4(connection);
    nameRecord.writeTo(stream);
    if ((connection.extras != null) && (connection.extras.getCount() > 0)) {
      RecordWriter4.writeIdAndValue(263, connection.extras.getCount(), 4, stream);
      Iterator connFields = connection.extras.iterator();
      while (connFields.hasNext()) {
        Item nextField = (Item) connFields.next();
        // The empty flag is tested first, so an empty field holding an Integer still writes record
        // 20. Non-Integer values are turned into text by Values.formatValue and written as record
        // 24.
        if (nextField.empty) {
          RecordWriter4.writeEmptyRecord(20, stream);
        } else if ((nextField.value instanceof Integer)) {
          RecordWriter4.writeIdAndValue(26, ((Integer) nextField.value).intValue(), 4, stream);
        } else {
          String fieldValue = Values.formatValue(nextField.value);
          RecordWriter4.writeStringRecord(24, fieldValue, stream);
        }
      }
      RecordWriter4.writeEmptyRecord(264, stream);
    }
    RecordWriter4.writeEmptyRecord(262, stream);
  }

  /**
   * The ODBC record is skipped when the source text counts as empty to IdentifierCheck, but record
   * 204 is written either way. Properties and the entry list follow only when non-null.
   */
  public final void writeOdbcConnection(OdbcConnection odbcConnection) throws Exception {
    if (!IdentifierCheck.isEmpty(odbcConnection.getSourceText())) {
      OdbcRecord odbcRecord = new OdbcRecord(odbcConnection);
      odbcRecord.writeTo(stream);
    }
    RecordWriter4.writeEmptyRecord(204, stream);
    ConnectionProperties odbcFields = odbcConnection.properties;
    if (odbcFields != null) {
      ConnectionPropertiesRecord odbcFieldsRecord = new ConnectionPropertiesRecord(odbcFields);
      odbcFieldsRecord.writeTo(stream);
      RecordWriter4.writeEmptyRecord(206, stream);
    }
    EntryList2 odbcParams = odbcConnection.entries;
    if (odbcParams != null) {
      writeListTable(odbcParams);
    }
  }

  /**
   * Types are tested in the order StyledItem, OdbcConnection, QueryTable. A connection matching
   * none gets only the header, the extras and end record 202.
   */
  public final void writeConnection(ChartItem3 connection) throws Exception {
    HeaderRecord3 connectionRecord = new HeaderRecord3(connection);
    connectionRecord.writeTo(stream);
    if ((connection instanceof StyledItem)) {
      writeQueryConnection((StyledItem) connection);
    } else if ((connection instanceof OdbcConnection)) {
      writeOdbcConnection((OdbcConnection) connection);
    } else if ((connection instanceof QueryTable)) {
      writeQueryTable((QueryTable) connection);
    }
    writeConnectionExtras(connection);
    RecordWriter4.writeEmptyRecord(202, stream);
  }

  /**
   * Nothing is written when both style and series are null.
   */
  public final void writeConnectionExtras(ChartItem3 connection) throws Exception {
    if ((connection.getStyle != null) || (connection.series != null)) {
      // The value is 3843 when a series is present, whether or not a style is, and 3586 when only
      // a style is present.
      RecordWriter4.writeIdAndValue(35, connection.series != null ? 3843 : 3586, 4, stream);
      if (connection.getStyle != null) {
        StyleInfoRecord styleRecord = new StyleInfoRecord(connection.getStyle);
        styleRecord.writeTo(stream);
        RecordWriter4.writeEmptyRecord(1069, stream);
      }
      if (connection.series != null) {
        SeriesInfoRecord seriesRecord = new SeriesInfoRecord(connection.series);
        seriesRecord.writeTo(stream);
        ChartItem2 seriesValue = connection.series.type;
        if (seriesValue != null) {
          // Kind 3 writes a token-string record. Kind 0 writes the item's name as string record
          // 2111 followed by an empty 2112 record. Any other kind writes nothing here, yet 2110
          // still closes the series block.
          if (seriesValue.getKind() == 3) {
            TokenStringRecord tokenStringRecord = new TokenStringRecord((TokenString) seriesValue);
            tokenStringRecord.writeTo(stream);
          } else if (seriesValue.getKind() == 0) {
            writeStringRecord(2111, ((ChartItemInfo) seriesValue).name);
            RecordWriter4.writeEmptyRecord(2112, stream);
          }
        }
        RecordWriter4.writeEmptyRecord(2110, stream);
      }
      RecordWriter4.writeEmptyRecord(36, stream);
    }
  }

  /**
   * Connections are written in collection order between records 429 and 430. An empty collection
   * still gets both markers.
   */
  @Override
  public void prepare() throws Exception {
    ConnectionCollection connections = workbook.c0();
    RecordWriter4.writeEmptyRecord(429, stream);
    Iterator iter = connections.iterator();
    while (iter.hasNext()) {
      ChartItem3 conn = (ChartItem3) iter.next();
      writeConnection(conn);
    }
    RecordWriter4.writeEmptyRecord(430, stream);
  }
}
