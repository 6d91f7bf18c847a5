/*
 * Empty interface for network status monitors; it declares no members.
 */
package com.veltavo.player.networkstatusmonitor

interface NetworkStatusMonitor
