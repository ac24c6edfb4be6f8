package onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The onboarding's view model, one per activity (its fragments share it): [events] carries what a
 * page or the activity posts ("setNewLanguage", "topBarSmallButtonClick", "topBarTitle GONE"...).
 */
class OnboardingViewModel : ViewModel() {
    @JvmField
    val events = MutableLiveData<String>()
}
