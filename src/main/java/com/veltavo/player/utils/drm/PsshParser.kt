package com.veltavo.player.utils.drm

import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import androidx.media3.common.util.ParsableByteArray
import com.veltavo.player.utils.log.PsdkLogger
import java.util.UUID

/**
 * Parses PSSH atoms out of DRM init data.
 */
object PsshParser {

    /**
     * Extract all ExoPlayer readable PSSH schemes and gather all associated UUIDs
     * into a set.
     */
    fun extractUuids(drmInitData: DrmInitData): Set<UUID> {
        // A set, so a key ID repeated across scheme entries or boxes is kept once.
        val uuids = mutableSetOf<UUID>()

        for (index in 0 until drmInitData.schemeDataCount) {
            val schemeData = drmInitData.get(index)
            // Entries with no data or for another scheme are skipped; an empty init data yields an
            // empty set.
            val data = schemeData.data
            if (data == null || schemeData.uuid != C.COMMON_PSSH_UUID) {
                continue
            } else {
                parsePsshAtom(atom = data, uuids = uuids)
            }
        }
        return uuids
    }

    fun parsePsshAtom(atom: ByteArray, uuids: MutableSet<UUID>) {

        val atomBuffer = ParsableByteArray(atom)
        // The first four bytes give the declared atom size, checked against a minimum of 32 before
        // any further read.
        val atomSize = atomBuffer.limit()
        // Verify that the length of the atom can contain the mandatory atom headers.
        if (atomSize < 32) {
            PsdkLogger.debug(
                "Skipping PSSH atom -- not enough data to be a PSSH atom."
            )
            return
        }

        // Verify that the size of the atom is consistent with its length.
        atomBuffer.setPosition(0)   // reset to beginning

        // After the reset the size is read again; it must equal the remaining bytes plus the four
        // just consumed, so a truncated or padded atom is rejected.
        val pssh_size = atomBuffer.readInt()
        if (pssh_size != atomBuffer.bytesLeft() + 4) {
            PsdkLogger.debug(
                "Skipping PSSH atom -- not enough bytes to parse atom size."
            )
            return
        }

        // Extract the PSSH type; 1886614376 is 0x70737368, the 'pssh' box type.
        if (atomBuffer.readInt() != 1886614376) {
            PsdkLogger.debug(
                "Skipping PSSH atom -- Atom type is not PSSH"
            )
            return
        }

        // get PSSH version
        val pssh_FullBoxValue = atomBuffer.readInt()
        // The version sits in the top byte of the full box header word; the remaining three bytes
        // are flags.
        val pssh_version = getPsshVersion(pssh_FullBoxValue)

        // Key IDs are only read from version 1 boxes.
        if (pssh_version == 1) {
            // Version 0 boxes carry no key ID list, so nothing is added for them.
            readUuids(atomBuffer, uuids)
        }
    }

    @Suppress("MagicNumber")
    fun readUuids(atomData: ParsableByteArray, uuids: MutableSet<UUID>) {

        // System ID of the PSSH box
        val systemId = UUID(
            atomData.readLong(),
            atomData.readLong()
        )

        // Copy the set of key IDs supported by this PSSH box only if the systemId matches the expected one.
        if (systemId != C.COMMON_PSSH_UUID) { return }

        // The key ID count follows the system ID; each key ID is 16 bytes, read as two longs.
        val dataCount = atomData.readUnsignedIntToInt()
        for (i in 0 until dataCount) {
            val mostSignificantBits = atomData.readLong()
            val leastSignificantBits = atomData.readLong()
            uuids.add(UUID(mostSignificantBits, leastSignificantBits))
        }
    }

    /**
     * @return the version, which is the first byte of the full box value.
     * The last three bytes are flags.
     */
    fun getPsshVersion(pssh_FullBox: Int): Int {
        // Example: 0x01000000 shifted right 24 and masked gives version 1.
        return pssh_FullBox shr 24 and 0xFF
    }
}
