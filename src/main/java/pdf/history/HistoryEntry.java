/*
 * One history row holding the file path, date text and operation type. The constructor leaves
 * historyId at 0, which the DAO's insert binds as NULL.
 */
package pdf.history;

public class HistoryEntry {
    public String filePath;

    public String date;

    public String operationType;

    public int getHistoryId() {
        return historyId;
    }

    public int historyId;

    public HistoryEntry(String filePath, String date, String operationType) {
        this.filePath = filePath;
        this.date = date;
        this.operationType = operationType;
    }


    public String getDate() {
        return date;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getOperationType() {
        return operationType;
    }

}
