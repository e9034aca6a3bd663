package app.device

import kotlinx.coroutines.CoroutineScope

// Coroutine body that runs the sender's request and hands back its result.
internal class RequestLambda(private val sender: CustomLogUploader) : suspend (CoroutineScope) -> ByteArray {

    override suspend fun invoke(scope: CoroutineScope): ByteArray {
        return sender.upload()
    }
}
