/*
 * Receives whether a layout is expanded once an expand or collapse has settled.
 */
package com.selnenix.smarttoucher.path.ui;

public interface OnStateChangedListener {
    public void onStateChanged(final boolean isExpanded);
}
