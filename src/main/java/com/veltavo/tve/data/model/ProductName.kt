/*
 * Parcelable enum mapping each constant to a lowercase network string.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class ProductName(val network: String) : Parcelable {
	AHC("ahc"),

	APL("apl"),

	DAM("dam"),

	DES("des"),

	DFC("dfc"),

	DLF("dlf"),

	DPLAY("dplay"),

	DPLUS_US("dplus_us"),

	DSF("dsf"),

	DSC("dsc"),

	/**
	 * The network string is shortened here: "fact", not "factual".
	 */
	FACTUAL("fact"),

	FNK("fnk"),

	IDS("ids"),

	SCI("sci"),

	TLC("tlc"),

	VEL("vel"),

	OWN("own"),

	FOOD("food"),

	HGTV("hgtv"),

	COOK("cook"),

	TRAV("trav");
}
