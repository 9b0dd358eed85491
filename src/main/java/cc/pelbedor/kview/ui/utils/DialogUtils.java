package cc.pelbedor.kview.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Builders for the app's dialogs. Both return a builder, so callers chain setMessage and show.
 */
public class DialogUtils {

    public static AlertDialog.Builder getAlert(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * An alert whose body is a spinner; the message set on it shows above the spinner.
     */
    public static AlertDialog.Builder getProgress(Context context) {
        return new AlertDialog.Builder(context).setView(new ProgressBar(context));
    }
}
