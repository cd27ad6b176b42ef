// Stand-in for the common UI dialog library: an AlertDialog with a title, a tip, a text field,
// an OK button that hands the text to the listener without dismissing, and a cancel button.
package common.ui.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import common.ui.core.listener.OnInputListener;

public final class InputDialog {
    private InputDialog() {}

    public static void showInputDialog(Context context, String title, String tip, String okButton,
                                       OnInputListener listener, String cancelButton,
                                       DialogInterface.OnClickListener cancelListener) {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(tip)
                .setView(input)
                .setPositiveButton(okButton == null ? "OK" : okButton, null)
                .setNegativeButton(cancelButton == null ? "Cancel" : cancelButton, cancelListener)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener != null) listener.onInput(dialog, input.getText().toString());
        });
    }
}
