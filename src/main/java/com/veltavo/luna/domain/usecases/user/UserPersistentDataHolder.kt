/*
 * Wraps a UserSessionStore in a private field; the class declares no members.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserSessionStore

class UserPersistentDataHolder(private val userPersistentDataSource: UserSessionStore)
