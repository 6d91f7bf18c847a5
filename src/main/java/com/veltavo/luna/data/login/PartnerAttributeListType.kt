package com.veltavo.luna.data.login

import com.veltavo.luna.data.models.PartnerAttribute
import com.google.gson.reflect.TypeToken

/**
 * Type representing a list of partner attributes.
 */
class PartnerAttributeListType : TypeToken<List<PartnerAttribute>>()
