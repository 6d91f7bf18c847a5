/*
 * Marker type for actions a StateStore accepts; it declares no members.
 */
package com.veltavo.tve.presentation.state

interface ViewAction
