/*
 * Interface with no members, implemented by FireTvHdmiMode.
 */
package com.veltavo.utils.hdmi.mode

interface HdmiMode {

}
