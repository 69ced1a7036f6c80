/*
 * Loads a spreadsheet with the Aspose Cells Workbook on a background thread, saves it to
 * outputPath and reports the outcome to an OnStatusListener. onPreExecute resets success and calls
 * onReset, doInBackground loads and saves the workbook, and onPostExecute passes success and the
 * input path to onStatus.
 */
package pdf.media;

import android.os.AsyncTask;

import app.chart.FormatSettings;
import app.chart.Settings;
import app.callback.OnStatusListener;

import com.aspose.cells.Workbook;

public class ExcelConvertTask extends AsyncTask<Void, Void, Void> {
    public final String inputPath;
    public final String outputPath;
    public final OnStatusListener callback;
    public final boolean useOptions;
    public final String password;
    /**
     * Set to true in onPreExecute and turned false only when loading or saving throws, so onStatus
     * reports false for any exception.
     */
    public boolean success;

    public ExcelConvertTask(String inputPath, String outputPath, OnStatusListener callback, boolean useOptions, String password) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.callback = callback;
        this.useOptions = useOptions;
        this.password = password;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            Workbook workbook = new Workbook(inputPath);
            // With useOptions, the password string is copied into the settings object's current
            // configuration before saving; otherwise save gets a numeric format argument.
            if (useOptions) {
                FormatSettings fs = new FormatSettings();
                fs.setOptions(new Settings());
                fs.getCurrentConfig().setLabel(password);
                fs.getCurrentConfig().setDescription(password);
                fs.getCurrentConfig().setExpanded(false);
                fs.getCurrentConfig().setEnabled(false);
                workbook.save(outputPath, fs);
            } else {
                workbook.save(outputPath, 13);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Hello doInBackground hihihi " + e.getMessage();
            success = false;
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        success = true;
        callback.onReset();
    }

    @Override
    public void onPostExecute(Void s) {
        super.onPostExecute(s);

        callback.onStatus(success, inputPath);
    }
}
