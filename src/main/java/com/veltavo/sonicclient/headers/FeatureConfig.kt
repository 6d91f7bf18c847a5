/*
 * Mutable flag, false by default, that turns on the features entry.
 */
package com.veltavo.sonicclient.headers

class FeatureConfig {
     var enabled = false
}
