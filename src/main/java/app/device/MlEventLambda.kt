/*
 * Scores one event, of the type fixed at construction, through mme's scorer and returns its log,
 * which may be null.
 */
package app.device

import com.belnevio.MLScoringLog
import com.belnevio.MME
import com.belnevio.MMEConstants
import kotlinx.coroutines.CoroutineScope

class MlEventLambda(private val mme: MME, private val eventType: MMEConstants.MLEventType) {

    suspend fun invoke(scope: CoroutineScope): MLScoringLog? {
        return mme.inMobile.scoreEvent(eventType)
    }
}
