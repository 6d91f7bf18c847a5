/*
 * Same shape as TokenHolder: a single mutable string token.
 */
package com.veltavo.sonicclient.handlers

interface TokenStore {
    var token: String
}
