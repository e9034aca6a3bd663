package ai.misarix.sdk.network;

/**
 * Has no members and works only as a marker type.
 */
public interface NetworkListener {
}
