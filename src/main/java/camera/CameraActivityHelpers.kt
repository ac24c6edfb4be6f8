package camera

import com.meldetix.timerwodapp.activitys.CameraActivity

// The camera screen's helpers reach its private state, so they are written inside it; these are
// the names the screen knows them by.
typealias CameraActivityCallbacks = CameraActivity.Callbacks
typealias CameraProviderObserver = CameraActivity.ProviderObserver
typealias CameraActivityRunnable = CameraActivity.ActivityRunnable
typealias CameraActivityTask = CameraActivity.Task
typealias SquatTimeRunnable = CameraActivity.SquatTime
typealias VideoCardAnimatorListener = CameraActivity.VideoCardListener
