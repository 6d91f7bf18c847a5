package com.veltavo.luna.domain.repository

/**
 * Where the Labs feature-flag decisions come from.
 */
interface LabsDecisionRepository
