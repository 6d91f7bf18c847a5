package com.veltavo.player.ui.overlay.playercontrols

/**
 * Interface that allows title data injection into the consumer.
 */
public interface TitleDataSourceConsumer {

    /** Injects [titleDataSource] into consumer.  */
    public fun setTitleDataSource(titleDataSource: TitleDataSource)
}
