/*
 * Defines the three actions that PlayerReducerImpl turns into ad states: play becomes AdPlaying,
 * set-completed becomes AdCompleted and reset becomes AdNone. The class is sealed, so the
 * reducer's when needs no else branch, and adding an object here needs a matching branch there.
 */
package com.veltavo.tve.player.reducer

import com.veltavo.tve.presentation.state.ViewAction

sealed class MediaAction : ViewAction {
    object MediaPlayAction : MediaAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is MediaPlayAction
        }

        /**
         * This is a fixed constant. It stays consistent with equals because only this same object
         * compares equal.
         */
        override fun hashCode(): Int = -27249924

        /**
         * Prints the same text as PlaybackPlayAction, so a log line alone does not tell the two
         * apart.
         */
        override fun toString() = "Play"
    }

    object MediaResetAction : MediaAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is MediaResetAction
        }

        override fun hashCode(): Int = -843092345

        override fun toString() = "Reset"
    }

    object MediaSetCompletedAction : MediaAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is MediaSetCompletedAction
        }

        override fun hashCode(): Int = 623740881

        override fun toString() = "SetCompleted"
    }
}
