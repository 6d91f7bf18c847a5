/*
 * Marker for values fed back into the ping flow; any instance clears the pending-request flag.
 */
package com.veltavo.adtech.verizon.ping.module

interface PingOutput
