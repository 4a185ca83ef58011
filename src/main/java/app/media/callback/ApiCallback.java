package app.media.callback;

/**
 * Callback of the media session API on API 21 and later, implemented by
 * {@link MediaControllerCallback.ApiCallbackProxy}.
 */
public interface ApiCallback {
}
