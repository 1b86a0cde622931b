/*
 * Per-slot display state handed to the panel group; visibility defaults to GONE.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.view.View;

public class PanelItemState
{
  int visibility;

  public PanelItemState()
  {
    this.visibility = View.GONE;
  }
}
