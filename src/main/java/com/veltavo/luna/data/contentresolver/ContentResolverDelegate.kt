/*
 * Declares a member-less interface, so any class can implement it without adding code.
 */
package com.veltavo.luna.data.contentresolver

interface ContentResolverDelegate
