// Stand-in for avast android-styled-dialogs' IListDialogListener, which no registry here serves.
package com.avast.android.dialogs.iface;

public interface IListDialogListener {
    void onListItemSelected(CharSequence value, int number, int requestCode);
}
