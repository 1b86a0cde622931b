package com.selnenix.smarttoucher.customcontrol.widget;

/**
 * Declares nothing beyond OnPageChangeListener; it only gives that contract a separate type.
 */
public interface ChoiceSourceListener extends OnPageChangeListener
{
}
