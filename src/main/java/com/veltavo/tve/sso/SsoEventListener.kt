/*
 * A marker interface with no members; implementers need provide nothing.
 */
package com.veltavo.tve.sso

interface SsoEventListener
