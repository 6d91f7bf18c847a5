/*
 * Declares a marker interface for the comScore adapter, with no members.
 */
package com.veltavo.adtech.comscore.module

interface ComscoreAdapter
