package celebration

import androidx.lifecycle.MutableLiveData

/**
 * Emits true once when the celebrated state turns on; hide() emits false and lets it fire again.
 */
class CelebrationTrigger(private var shown: Boolean) : MutableLiveData<Boolean>() {

    fun update(on: Boolean) {
        if (on && !shown) {
            shown = true
            postValue(true)
        }
    }

    fun hide() {
        shown = false
        postValue(false)
    }
}
