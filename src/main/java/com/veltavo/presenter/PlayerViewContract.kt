/*
 * Empty marker type for the view handed to PlayerPresenter.
 */
package com.veltavo.presenter

interface PlayerViewContract
