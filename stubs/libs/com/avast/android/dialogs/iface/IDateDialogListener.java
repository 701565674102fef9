// Stand-in for avast android-styled-dialogs' IDateDialogListener, which no registry here serves.
package com.avast.android.dialogs.iface;

import java.util.Date;

public interface IDateDialogListener {
    void onPositiveButtonClicked(int resultCode, Date date);

    void onNegativeButtonClicked(int resultCode, Date date);
}
