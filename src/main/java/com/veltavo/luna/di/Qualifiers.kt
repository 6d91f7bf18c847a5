/*
 * Named string qualifiers tell apart several Koin definitions of the same type.
 */
package com.veltavo.luna.di

import org.koin.core.qualifier.StringQualifier

val isPhoneQualifier: StringQualifier = StringQualifier("isPhone")
val sdkQualifier: StringQualifier = StringQualifier("sdk")
val themedContextQualifier: StringQualifier = StringQualifier("themedContext")
