package ai.misarix.sdk.extensions

import ai.misarix.sdk.model.Configuration
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.revuser.RevUserApiModel

/**
 * Warms up the JSON serializers of the core models by touching their descriptors once.
 */
internal object SerializerWarmup {
    fun warmUp() {
        try {
            // The first access here initializes JsonSupport and builds its Json; the repeated
            // serializersModule reads afterwards only fetch the property, while each descriptor
            // access sets up one model's serializer.
            JsonSupport.json.serializersModule
            Configuration.serializer().descriptor
            JsonSupport.json.serializersModule
            UserContext.serializer().descriptor
            JsonSupport.json.serializersModule
            UserContext.None.serializer().descriptor
            JsonSupport.json.serializersModule
            UserContext.Anonymous.serializer().descriptor
            JsonSupport.json.serializersModule
            UserContext.Identified.serializer().descriptor
            JsonSupport.json.serializersModule
            UserContext.Verified.serializer().descriptor
            JsonSupport.json.serializersModule
            RevUserApiModel.serializer().descriptor
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
