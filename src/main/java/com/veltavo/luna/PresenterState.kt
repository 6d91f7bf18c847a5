package com.veltavo.luna

import com.veltavo.luna.templateengine.LunaComponent.RequestType

/**
 * Each state handles only its own events; the default handlers do nothing, so events a state does
 * not override are ignored.
 */
sealed class PresenterState {

    /** State of the presenter - Reset */
    object ResetState : PresenterState() {
        override fun onEnter(stateCallback: StateCallback) {
            // Entering reset moves straight on to RefreshState through the callback.
            stateCallback.onStateChanged(RefreshState)
        }

        override fun onExit(stateCallback: StateCallback) {
            super.onExit(stateCallback)
            // Leaving reset goes to ReadyState after the base exit, which does nothing.
            stateCallback.onStateChanged(ReadyState)
        }
    }

    /** State of the presenter - Idle */
    object IdleState : PresenterState() {
        override fun onRequest(stateCallback: StateCallback, requestType: RequestType) {
            stateCallback.onStateChanged(ResetState)
        }
    }

    /** State of the presenter - Loading content */
    object LoadingState : PresenterState() {
        override fun onRequestUpdate(stateCallback: StateCallback, requestUpdateCallback: () -> Unit) {
            stateCallback.onStateChanged(IdleState)
            // The state changes to IdleState before the update callback runs, so the callback sees
            // the new state.
            requestUpdateCallback()
        }
    }

    /** State of the presenter - Content loaded */
    object UpdateState : PresenterState() {
        override fun onRequestUpdate(stateCallback: StateCallback, requestUpdateCallback: () -> Unit) {
            stateCallback.onStateChanged(ResultState)
            // The state changes to ResultState before the callback runs.
            requestUpdateCallback()
        }
    }

    /** State of the presenter - Ready for content request */
    object ReadyState : PresenterState() {
        override fun onRequest(stateCallback: StateCallback, requestType: RequestType) {
            stateCallback.onStateChanged(ResetState)
        }
    }

    object RailState : PresenterState() {
        override fun onRailUpdate(isAsyncRail: Boolean, stateCallback: StateCallback) {
            // Async rails go through LoadingState; others go straight to RefreshState.
            when (isAsyncRail) {
                true -> stateCallback.onStateChanged(LoadingState)
                false -> stateCallback.onStateChanged(RefreshState)
            }
        }
    }

    /** State of the presenter - Content ready to be loaded */
    object ResultState : PresenterState() {
        override fun onRequest(stateCallback: StateCallback, requestType: RequestType) {
            // Every request type from here starts a refresh, whatever the requested type.
            stateCallback.onStateChanged(ActiveState.RefreshRequest)
        }
    }

    /** State of the presenter - Content mapping state */
    sealed class ActiveState : PresenterState() {
        object RefreshRequest : ActiveState()
        object PaginationRequest : ActiveState()
        object FilterRequest : ActiveState()

        override fun onEnter(stateCallback: StateCallback) {
            super.onEnter(stateCallback)
            /**
             * All three active states share this enter and exit behaviour.
             */
            stateCallback.onStateChanged(RefreshState)
        }

        override fun onExit(stateCallback: StateCallback) {
            super.onExit(stateCallback)
            // Leaving any active state goes to RefreshMappingState.
            stateCallback.onStateChanged(RefreshMappingState)
        }
    }

    /** State of the presenter - Refreshing Mapping state */
    object RefreshMappingState : PresenterState() {
        override fun onRequest(stateCallback: StateCallback, refreshType: RequestType) {
            // The when covers every request type, so any added type must be mapped here.
            val state = when (refreshType) {
                RequestType.PAGINATION -> ActiveState.PaginationRequest
                RequestType.REFRESH -> ActiveState.RefreshRequest
                RequestType.FILTER -> ActiveState.FilterRequest
            }
            stateCallback.onStateChanged(state)
        }
    }

    /** Maps the next request to the matching [ActiveState] */
    object RefreshState : PresenterState() {
        override fun onRequest(stateCallback: StateCallback, refreshType: RequestType) {
            val state = when (refreshType) {
                RequestType.REFRESH -> ActiveState.RefreshRequest
                RequestType.PAGINATION -> ActiveState.PaginationRequest
                RequestType.FILTER -> ActiveState.FilterRequest
            }
            stateCallback.onStateChanged(state)
        }
    }

    /** Empty state handler for onEnter, onExit and event triggered actions */
    open fun onEnter(stateCallback: StateCallback) {}

    open fun onExit(stateCallback: StateCallback) {}

    /**
     * Update state of the presenter based on the request
     *
     * @param stateCallback Callback used to update the state
     * @param requestType Type of the request [RequestType]
     */
    open fun onRequest(stateCallback: StateCallback, requestType: RequestType) {}

    /**
     * Update state of the presenter based on the request
     *
     * @param isAsyncRail whether the rail is async or not
     * @param stateCallback Callback used to update the state
     */
    open fun onRailUpdate(isAsyncRail: Boolean, stateCallback: StateCallback) {}

    /** Request content control handler */
    open fun onRequestUpdate(
        stateCallback: StateCallback,
        requestUpdateCallback: () -> Unit
    ) {}
}
