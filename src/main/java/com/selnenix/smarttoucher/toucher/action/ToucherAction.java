/*
 * One operation run by a toucher action, given a context to work in.
 */
package com.selnenix.smarttoucher.toucher.action;

import android.content.Context;

public interface ToucherAction {

	public void apply(final Context context);

}
