package com.quaritor.learn.violin.view.core.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class TemplateViewModel @Inject constructor() : BaseViewModel() {
  /** Subject to be used for internal logic if needed */
  private val internalExampleSubject1 = BehaviorSubject.create<Unit>()
  private val internalExampleSubject2 = BehaviorSubject.create<Unit>()

  /** LiveData to be consumed by the UI (Fragment, Activity, etc...) */
  private val exampleUIState = MutableLiveData<Unit>()

  /**
   * Runs once per instance: data is loaded before the streams are set up.
   */
  init {
    loadData()
    initDisposables()
  }

  /**
   * A refresh reloads through the same loadData used at construction.
   */
  override fun refreshData() {
    super.refreshData()
    loadData()
  }

  override fun clearReferences() {
    // TODO: Optional
  }

  /** @return LiveData observing Example UI Logic */
  fun observeExampleUILogic(): LiveData<Unit> = exampleUIState

  /**
   * Example function where logic such as fetching remote/local data from a Repository/DataSource
   * would be done
   */
  private fun loadData() {
    // TODO: Replace with logic to load data from Repository/DataSource
  }

  /** Example function to set up disposable references and start UI Streams */
  private fun initDisposables() {
    // TODO: Create the references and do the necessary logic to create streams
  }
}
