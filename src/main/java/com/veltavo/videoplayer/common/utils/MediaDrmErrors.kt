/*
 * Builds MediaDrm error name strings from integer codes and exposes a fixed set of them as
 * precomputed properties. Each private negative constant is passed through formatMediaDrmError
 * while the object initializes, so every public string is ready on first access.
 */
package com.veltavo.videoplayer.common.utils

/**
 * Names of MediaDrm error codes in the form android.media.MediaDrm.error_neg_<code>.
 */
object MediaDrmErrors {
    /**
     * Adds neg_ only for negative codes and writes the absolute value as digits: -2001 gives
     * android.media.MediaDrm.error_neg_2001, while 5 gives android.media.MediaDrm.error_5, because
     * takeIf returns null and orEmpty turns it into an empty prefix. For Int.MIN_VALUE, Math.abs
     * returns the same negative number, so the digits keep a minus sign.
     */
    fun formatMediaDrmError(errorCode: Int) =
        "android.media.MediaDrm.error_${"neg_".takeIf { errorCode < 0 }.orEmpty()}${Math.abs(errorCode)}"

    /**
     * All of these codes are negative, so every generated name carries the neg_ prefix.
     */
    private const val ERROR_2000 = -2000
    private const val ERROR_2001 = -2001
    private const val ERROR_2002 = -2002
    private const val ERROR_2003 = -2003
    private const val ERROR_2004 = -2004
    private const val ERROR_2005 = -2005
    private const val ERROR_2006 = -2006
    private const val ERROR_2007 = -2007
    private const val ERROR_2008 = -2008
    private const val ERROR_2009 = -2009
    private const val ERROR_2010 = -2010
    private const val ERROR_2011 = -2011
    private const val ERROR_2012 = -2012
    private const val ERROR_2013 = -2013
    private const val ERROR_2014 = -2014
    private const val ERROR_2015 = -2015
    private const val ERROR_2016 = -2016
    private const val ERROR_2500 = -2500
    private const val ERROR_2999 = -2999


    /**
     * Computed once at object initialization; for example, error2000 holds
     * android.media.MediaDrm.error_neg_2000.
     */
    val error2000: String = formatMediaDrmError(ERROR_2000)
    val error2001: String = formatMediaDrmError(ERROR_2001)
    val error2002: String = formatMediaDrmError(ERROR_2002)
    val error2003: String = formatMediaDrmError(ERROR_2003)
    val error2004: String = formatMediaDrmError(ERROR_2004)
    val error2005: String = formatMediaDrmError(ERROR_2005)
    val error2006: String = formatMediaDrmError(ERROR_2006)
    val error2007: String = formatMediaDrmError(ERROR_2007)
    val error2008: String = formatMediaDrmError(ERROR_2008)
    val error2009: String = formatMediaDrmError(ERROR_2009)
    val error2010: String = formatMediaDrmError(ERROR_2010)
    val error2011: String = formatMediaDrmError(ERROR_2011)
    val error2012: String = formatMediaDrmError(ERROR_2012)
    val error2013: String = formatMediaDrmError(ERROR_2013)
    val error2014: String = formatMediaDrmError(ERROR_2014)
    val error2015: String = formatMediaDrmError(ERROR_2015)
    val error2016: String = formatMediaDrmError(ERROR_2016)
    val error2500: String = formatMediaDrmError(ERROR_2500)
    val error2999: String = formatMediaDrmError(ERROR_2999)
}
