package listener;

import androidx.appcompat.app.AlertDialog;

/** Click on one of the month picker's buttons; the dialog is passed so it can be closed. */
public interface ButtonClickListener {
    void onButtonClick(AlertDialog dialog);
}
