/*
 * Empty package-private interface that declares no methods.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

interface ItemDecor {
}
