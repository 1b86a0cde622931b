package com.selnenix.smarttoucher;

import com.selnenix.smartcontrol.R;

/**
 * The attribute sets that the views and the XML loaders read by index; the indices follow the
 * declaration order in res/values/attrs.xml.
 */
public final class StyleableAttributes {
    public static final int[] Controlitem = R.styleable.Controlitem;
    public static final int[] Toolsitem = R.styleable.Toolsitem;
    public static final int[] DialogContainer = R.styleable.DialogContainer;
    public static final int[] ProgressTextBar = R.styleable.ProgressTextBar;
    public static final int[] SingleChoice = R.styleable.SingleChoice;
    public static final int[] SimpleLinearLayout = R.styleable.SimpleLinearLayout;
    public static final int[] ArcLayout = R.styleable.ArcLayout;
    public static final int[] RayLayout = R.styleable.RayLayout;
}
