/*
 * Holds the PrivacySdk that AdService is built with.
 */
package com.pelmera.psm.privacy.service

import com.pelmera.psm.privacy.PrivacySdk

internal class PrivacyService(val privacySdk: PrivacySdk)
