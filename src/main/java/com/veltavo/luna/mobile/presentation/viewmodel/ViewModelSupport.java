/*
 * Defines a final class with no fields, constructors or methods.
 */
package com.veltavo.luna.mobile.presentation.viewmodel;

public final class ViewModelSupport {
}
