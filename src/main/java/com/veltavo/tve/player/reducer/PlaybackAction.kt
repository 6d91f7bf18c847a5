/*
 * Defines the seven actions that PlaybackReducerImpl maps to playback states. Each action is a
 * singleton object that spells out equals, hashCode and toString. Equals matches only an object of
 * the same type, and toString gives a short name for logs. The class is sealed, so the reducer's
 * when must cover every object, and adding one here forces a new branch there.
 */
package com.veltavo.tve.player.reducer

import com.veltavo.tve.presentation.state.ViewAction

sealed class PlaybackAction : ViewAction {
    object PlaybackPlayAction : PlaybackAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is PlaybackPlayAction
        }

        override fun hashCode(): Int = 423338648

        /**
         * Prints the same text as MediaPlayAction.
         */
        override fun toString() = "Play"
    }

    object PlaybackResetAction : PlaybackAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is PlaybackResetAction
        }

        override fun hashCode(): Int = 240251499

        /**
         * Prints the same text as MediaResetAction. Dispatching it sets the state back to
         * PlaybackNone, the starting value.
         */
        override fun toString() = "Reset"
    }

    object PauseAction : PlaybackAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is PauseAction
        }

        override fun hashCode(): Int = 238287634

        override fun toString() = "Pause"
    }

    object SetBufferingAction : PlaybackAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is SetBufferingAction
        }

        override fun hashCode(): Int = -1842921276

        override fun toString() = "SetBuffering"
    }

    object RewindAction : PlaybackAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is RewindAction
        }

        override fun hashCode(): Int = -1142015201

        override fun toString() = "Rewind"
    }

    object FastForwardAction : PlaybackAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is FastForwardAction
        }

        override fun hashCode(): Int = -1700003099

        override fun toString() = "FastForward"
    }

    /**
     * Dispatching this object leaves the reducer's current state as it is, whereas
     * PlaybackResetAction clears it to PlaybackNone.
     */
    object NoneAction : PlaybackAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is NoneAction
        }

        override fun hashCode(): Int = 423282332

        override fun toString() = "None"
    }
}
