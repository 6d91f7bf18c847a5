package com.veltavo.luna.data.login

import android.util.Base64
import java.util.regex.Pattern

class TokenInfoExtractor {
    data class Result(val isAnonymousToken: Boolean)

    /**
     * Reads the anonymous flag from the token's payload; a token that can't be read counts as anonymous.
     */
    fun extractTokenInfo(token: String): Result {
        /**
         * Any failure inside the block, such as a token with no dot, bad Base64 or no match, makes
         * the token count as anonymous.
         */
        val isAnonymousToken = runCatching {
            // Index 1 is the text between the first and second dots. A token without a dot throws
            // here.
            val partToDecode = token.split(".")[1]
            val decodedPart = Base64.decode(partToDecode, Base64.DEFAULT).toString(Charsets.UTF_8)

            // The greedy ".*" makes the last true or false followed by a comma win. The flag must
            // not be the final field before the closing brace, because nothing would match.
            val pattern = Pattern.compile("\"anonymous\":.*(false|true),")
            val matcher = pattern.matcher(decodedPart)
            matcher.find()
            // If find failed, group throws IllegalStateException, which falls through to the
            // default of true.
            val group1 = matcher.group(1)

            group1?.toBoolean() ?: true
        }.getOrDefault(true)
        return Result(isAnonymousToken)
    }
}
