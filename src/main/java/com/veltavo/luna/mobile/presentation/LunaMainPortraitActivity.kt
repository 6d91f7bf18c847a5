/*
 * Subclass of LunaMainActivity that adds no behaviour of its own.
 */
package com.veltavo.luna.mobile.presentation

class LunaMainPortraitActivity : LunaMainActivity()
