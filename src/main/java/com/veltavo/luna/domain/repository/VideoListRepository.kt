/*
 * Declares a marker interface with no members.
 */
package com.veltavo.luna.domain.repository

interface VideoListRepository
