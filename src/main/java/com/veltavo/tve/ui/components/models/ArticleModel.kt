package com.veltavo.tve.ui.components.models

/** An article page: its title and body, shown styled (app colours and fonts) or raw. */
data class ArticleModel(
    val title: String,
    val articleBody: String,
    val state: State
) {
    sealed class State {
        object ArticleModelStyled : State()
        object ArticleModelRaw : State()
    }
}
