package common

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** Keeps the camera provider across configuration changes of the camera screen. */
class CameraViewModel(application: Application) : AndroidViewModel(application) {
    var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider>? = null
}
