/*
 * Declares a public interface with no members, so implementing it adds nothing.
 */
package com.ralranex.gmss

interface SsaiInfoMarker
