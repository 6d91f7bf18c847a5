/*
 * Contract for any holder of one readable, writable string token.
 */
package com.veltavo.sonicclient.handlers

interface TokenHolder {

    var token: String
}
