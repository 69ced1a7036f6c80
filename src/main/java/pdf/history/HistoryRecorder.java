package pdf.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.lorvirel.pdfcreator.database.AppDatabase;

import java.util.Date;

public class HistoryRecorder {
    public final Context appContext;

    public HistoryRecorder(Context context) {
        appContext = context;
    }

    /**
     * Inner class so it can reach appContext, which keeps the recorder referenced while the task
     * runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class InsertHistoryTask extends AsyncTask<HistoryEntry, Void, Void> {
        @Override
        public Void doInBackground(HistoryEntry... historyEntries) {
            // Get a reference to the database.
            AppDatabase database = AppDatabase.getInstance(appContext.getApplicationContext());
            // Insert the history entry into the database.
            database.getDao().insert(historyEntries);
            return null;
        }
    }

    /**
     * The time is stored as Date.toString() text. The write happens on a background thread, so the
     * row may not exist yet when this returns.
     */
    public void saveHistory(String filePath, String operation) {
        // Create a new history entry object.
        HistoryEntry entry = new HistoryEntry(filePath, new Date().toString(), operation);

        // Start the task to insert the history entry into the database asynchronously.
        new InsertHistoryTask().execute(entry);
    }
}
