/*
 * Keeps SDK-wide state in one process-wide singleton: configuration, preferences, token store,
 * current user, plug settings, session flags, and the network use cases, task queues and executors
 * built from factories. Getter properties wrapping lazy(...) create a new Lazy on every read, so
 * their provider runs each time. Properties declared by lazy, and Lazy objects stored in vals, are
 * built once on first read and then reused. setRevUser is the only setter here that also pushes
 * data elsewhere, to TordaZa.
 */
package ai.misarix.sdk

import ai.misarix.sdk.environment.Environment
import ai.misarix.sdk.environment.ProdEnvironment
import ai.misarix.sdk.executors.DefaultRecordingExecutor
import ai.misarix.sdk.executors.ExecutorListener
import ai.misarix.sdk.executors.TaskDispatcher
import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.model.Configuration
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.SupportScreenPayload
import ai.misarix.sdk.model.plug.PlugSettingsApiModel
import ai.misarix.sdk.model.revuser.RevUserApiModel
import ai.misarix.sdk.network.usecase.GetPlugSettingsUseCase
import ai.misarix.sdk.network.usecase.GetRevUserUseCase
import ai.misarix.sdk.network.usecase.IdentifyRevUserUseCase
import ai.misarix.sdk.network.usecase.RegisterDeviceTokenUseCase
import ai.misarix.sdk.network.usecase.UnregisterDeviceUseCase
import ai.misarix.sdk.preferences.PreferencesStore
import ai.misarix.sdk.preferences.SharedPreferencesStore
import ai.misarix.sdk.executors.IdentityExecutor
import ai.misarix.sdk.plug.view.PlugWidget
import ai.misarix.sdk.store.TokenStore
import ai.misarix.sdk.support.EventDispatcher
import ai.misarix.sdk.taskqueue.PreconditionValidator
import ai.misarix.sdk.taskqueue.TaskManager
import ai.misarix.sdk.taskqueue.TaskQueue
import ai.misarix.sdk.taskqueue.TaskRegistry

import android.app.Activity

import com.tordaza.TordaZa

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Holds global SDK state.
 */
internal object SdkState {

    /**
     * Provides access to the [Configuration] object.
     */
    val configurationLazy get() = lazy(ConfigurationProvider.instance)

    /**
     * Reads through configurationLazy, so each call runs ConfigurationProvider.instance again
     * instead of returning a cached value.
     */
    fun getConfiguration(): Configuration? = configurationLazy.value

    /**
     * The configuration property's accessors are renamed to configurationValue on the JVM so they
     * do not clash with this method and getConfiguration.
     */
    fun setConfiguration(value: Configuration) {
        configuration = value
    }

    /**
     * Holds [Configuration] object.
     */
    @get:JvmName("configurationValue") @set:JvmName("configurationValue")
    var configuration: Configuration? = null

    /**
     * Provides access to [PreferencesStore].
     */
    val preferencesLazy get() = lazy(PreferencesProvider.instance)

    /**
     * Like getConfiguration, each call builds a fresh Lazy and runs PreferencesProvider.instance.
     */
    fun getPreferences() = preferencesLazy.value

    /**
     * Accepts only SharedPreferencesStore, even though the backing property is typed as the wider
     * PreferencesStore.
     */
    fun setPreferences(value: SharedPreferencesStore) {
        preferences = value
    }

    /**
     * Holds current [PreferencesStore].
     */
    @get:JvmName("preferencesValue") @set:JvmName("preferencesValue")
    var preferences: PreferencesStore? = null

    /**
     * Provides access to the [TokenStore].
     */
    val storeLazy get() = lazy(StoreProvider.instance)

    /**
     * Each call runs StoreProvider.instance anew; the store property below does the same, under
     * the JVM name storeValue.
     */
    fun getStore() = storeLazy.value

    @get:JvmName("storeValue")
    val store get() = storeLazy.value

    /**
     * Holds current RevUser.
     */
    @set:JvmName("revUserValue")
    var revUser: RevUserApiModel? = null

    /**
     * Storing null clears the user without notifying TordaZa. A non-null user sends its org
     * id and id there, flagged as anonymous when the configured user context is
     * UserContext.Anonymous.
     */
    fun setRevUser(value: RevUserApiModel?) {
        // The field is written before the TordaZa call, so code reading revUser during that call
        // already sees the new user.
        this.revUser = value

        value?.let {
            // The anonymous flag reads the configuration through a fresh provider call, so it
            // reflects the provider's current result at the time of this call.
            TordaZa.updateRevUserData(
                it.revOrgId,
                it.id,
                configurationLazy.value?.userContext is UserContext.Anonymous
            )
        }
    }

    /**
     * Holds current plug settings.
     */
    @get:JvmName("plugSettingsValue") @set:JvmName("plugSettingsValue")
    var plugSettings: PlugSettingsApiModel? = null

    /**
     * Plain assignment; unlike setRevUser, nothing is notified.
     */
    fun setPlugSettings(value: PlugSettingsApiModel?) {
        plugSettings = value
    }

    fun getPlugSettings() = plugSettings

    /**
     * Holds a weak reference to an activity.
     */
    var activityRef: WeakReference<PlugWidget>? = null

    val supportManager: EventDispatcher by lazy(SupportStateProvider.instance)

    val support get() = supportManager

    /**
     * Configured environment.
     */
    var environment: Environment = ProdEnvironment.INSTANCE

    /**
     * Controls whether tracking is allowed to happen. Disabled by default.
     */
    var trackingEnabled: Boolean = false

    /**
     * Optional callback, `null` when not set.
     */
    var callback: ((String) -> Unit)? = null

    /**
     * Controls whether the session is active.
     */
    var sessionActive: Boolean = false

    /**
     * Returns the flag as last written, which starts as false.
     */
    fun isSessionActive() = sessionActive

    /**
     * Use cases and executors start.
     */

    val networkClient by lazy(NetworkClientFactory.instance)

    /**
     * Created on first access and reused afterwards; the default lazy mode synchronizes that first
     * initialization.
     */
    val identifyRevUserUseCase: IdentifyRevUserUseCase by lazy(IdentifyRevUserUseCaseProvider.instance)

    val registerDeviceTokenUseCase: RegisterDeviceTokenUseCase by lazy(RegisterDeviceTokenUseCaseProvider.instance)

    val unregisterDeviceUseCase: UnregisterDeviceUseCase by lazy(UnregisterDeviceUseCaseProvider.instance)

    val getRevUserUseCase: GetRevUserUseCase by lazy(GetRevUserUseCaseProvider.instance)

    val getPlugSettingsUseCase: GetPlugSettingsUseCase by lazy(GetPlugSettingsUseCaseProvider.instance)

    /**
     * This and the following accessors are aliases. revUserIdentityUseCase and revUserUseCase
     * return the identify and get use cases.
     */
    val revUserIdentityUseCase get() = identifyRevUserUseCase

    val revUserUseCase get() = getRevUserUseCase

    /**
     * networkUseCase returns the register-device-token use case, while getNetworkUseCase returns
     * the unregister-device one, so these two similar names give different objects.
     */
    val networkUseCase get() = registerDeviceTokenUseCase

    fun getNetworkUseCase() = unregisterDeviceUseCase

    fun getSdkSettingsUseCase() = getPlugSettingsUseCase

    /**
     * Backed by a plain Job, so an uncaught failure in one child cancels the Job and every other
     * coroutine in this scope.
     */
    val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Default)

    /**
     * Pending queue state.
     */

    val pendingQueue: ConcurrentLinkedQueue<SupportScreenPayload> = ConcurrentLinkedQueue()

    /**
     * All registered tasks.
     */

    val taskQueueHolder: TaskRegistry = TaskRegistry()

    /**
     * Built eagerly when SdkState is first touched, starting from SdkStatus.UNINITIALIZED with an
     * empty queue and an empty set.
     */
    val taskQueueManager: TaskManager =
        TaskManager(SdkStatus.UNINITIALIZED, ConcurrentLinkedQueue(), mutableSetOf(), PreconditionValidator())

    /**
     * Task queue.
     */

    val taskQueue: TaskQueue by lazy(TaskQueueFactory.instance)

    val identificationExecutor get() = taskQueue

    val stateTaskQueue get() = taskQueueManager

    /**
     * A stored Lazy, so ClientInterfaceFactory.instance runs only on the first read of
     * taskQueueLazy.value.
     */
    val taskQueueLazy = lazy(ClientInterfaceFactory.instance)

    /**
     * Task Executors.
     */

    val executorListener: ExecutorListener by lazy(DefaultUpdateUserExecutorFactory.instance)

    /**
     * Throws ClassCastException if the factory returned an ExecutorListener that is not a
     * DefaultUpdateUserExecutor.
     */
    fun getUpdateUserExecutor() = executorListener as ai.misarix.sdk.executors.DefaultUpdateUserExecutor

    val identityExecutorLazy = lazy(IdentityExecutorFactory.instance)

    /**
     * taskDispatcher, identityExecutor and identifyExecutor all return the one cached object, so
     * the factory's result must be both a TaskDispatcher and an IdentityExecutor.
     */
    val taskDispatcher: TaskDispatcher get() = identityExecutorLazy.value

    val identityExecutor: IdentityExecutor get() = identityExecutorLazy.value

    val identifyExecutor: IdentityExecutor get() = identityExecutorLazy.value

    /**
     * Like the executors below, it is built by its factory on first access and then reused.
     */
    val registrationExecutor by lazy(PushNotificationHandlerFactory.instance)

    val configurationExecutor by lazy(DefaultConfigurationExecutorFactory.instance)

    val recordingExecutor: DefaultRecordingExecutor by lazy(DefaultRecordingExecutorFactory.instance)
}
