/*
 * Builds a two-button AlertDialog from plain strings and returns it unshown; the caller calls
 * show().
 */
package common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHelper {

    /**
     * A dialog with a title, a message and two buttons; a null listener only closes the dialog.
     */
    public static AlertDialog createDialog(Context context, String title, String message,
                                           String positiveText, String negativeText,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // Both buttons close the dialog after running their listener, so a listener need not
        // dismiss it itself.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
