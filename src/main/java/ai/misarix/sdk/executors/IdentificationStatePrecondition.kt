package ai.misarix.sdk.executors

import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.utils.SdkLogger

/**
 * Precondition checks for identification tasks.
 * Validates whether identification operations can proceed based on current SDK state.
 */
object IdentificationStatePrecondition {
    
    /**
     * Checks if identification precondition is met.
     * Permitted from INITIALIZED, CONFIGURED, and ERROR states.
     * 
     * @param currentState The current SDK state
     * @return true if identification can proceed, false otherwise
     */
    fun checkIdentificationPrecondition(currentState: SdkStatus): Boolean {
        // Any other SdkStatus returns false and blocks the task; every check is logged with the
        // state and the result.
        val shouldExecute = currentState == SdkStatus.CONFIGURED || 
                           currentState == SdkStatus.INITIALIZED || 
                           currentState == SdkStatus.ERROR
        
        SdkLogger.infoLogged("MISARIX SDK", 
            "Identification task precondition check - currentState: $currentState, allowed: $shouldExecute")
        
        return shouldExecute
    }
}
