/*
 * Declares an empty class with no properties, constructor parameters or behavior.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

class Audio3
