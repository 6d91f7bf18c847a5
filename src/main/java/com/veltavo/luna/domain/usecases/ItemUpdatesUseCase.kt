/*
 * Relays item update lists from publishUpdates to subscribers of getDistinctUpdates through one
 * shared subject.
 */
package com.veltavo.luna.domain.usecases

import io.reactivex.Observable

class ItemUpdatesUseCase() {
  private val itemUpdatesSubject: io.reactivex.subjects.PublishSubject<List<ItemUpdateModel>> = io.reactivex.subjects.PublishSubject.create()

  fun getDistinctUpdates(): Observable<List<ItemUpdateModel>> {
    // Late subscribers miss earlier lists. Repeats are compared before empty lists are dropped, so
    // A, empty, A emits A twice.
    return itemUpdatesSubject
      .distinctUntilChanged()
      .filter { it.isNotEmpty() }
  }

  fun publishUpdates(itemUpdateModels: List<ItemUpdateModel>) {
    itemUpdatesSubject.onNext(itemUpdateModels)
  }
}
