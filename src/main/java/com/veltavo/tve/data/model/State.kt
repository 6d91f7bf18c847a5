package com.veltavo.tve.data.model

/** A screen or player state that a StateStore holds and its collectors render. */
interface State
