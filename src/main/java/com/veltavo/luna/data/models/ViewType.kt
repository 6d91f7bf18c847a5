/*
 * Three stateless singleton cases of a closed view-type hierarchy.
 */
package com.veltavo.luna.data.models

internal sealed class ViewType {

    object ViewTypeOne : ViewType()

    object ViewTypeTwo : ViewType()

    object ViewTypeThree : ViewType()
}
