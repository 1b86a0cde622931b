/*
 * Holds touch-area position choices as three parallel arrays, where entry i of values, icons and
 * labels together describe one option.
 */
package com.selnenix.smarttoucher.controls.settings;

/**
 * 一个Bean类，用来装载触控区域的位置选项
 *
 */
final class GravityOptions
{
  // 位置值
  public int values[];
  // 预览图片资源
  public int icons[];
  // 位置名称
  public String labels[];
  // 所属的设置页面
  final TouchAreaSettings activity;

  GravityOptions(TouchAreaSettings activity)
  {
    this.activity = activity;
  }
}
