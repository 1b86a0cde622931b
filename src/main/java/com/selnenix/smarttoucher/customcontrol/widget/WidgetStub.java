/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

class WidgetStub {

}
