package ixrerex.jallelor

/**
 * The library's codes for the liveness SDK's failures; exceptionName is the simple class name of
 * the JalleLorException subclass that maps to the code.
 */
internal enum class JallelorErrorCode(val exceptionName: String?) {
    GENERIC(null),
    CAMERA("CameraException"),
    CAMERA_PERMISSION("CameraPermissionException"),
    FACE_DETECTOR("FaceDetectorException"),
    INVALID_OPTIONS("InvalidOptionsException"),
    NETWORK("NetworkException"),
    SERVER("ServerException"),
    UNEXPECTED_ERROR("UnexpectedErrorException");

    companion object {
        val codes: List<JallelorErrorCode> = entries
    }
}
