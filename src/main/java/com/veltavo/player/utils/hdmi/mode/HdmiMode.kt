/*
 * Marker interface for HDMI output modes; it declares no members.
 */
package com.veltavo.player.utils.hdmi.mode

interface HdmiMode
