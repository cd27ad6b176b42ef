// Stand-in for the common UI dialog library: receives the text of an input dialog (the listener dismisses it).
package common.ui.core.listener;

import android.app.Dialog;

public interface OnInputListener {
    void onInput(Dialog dialog, String inputText);
}
