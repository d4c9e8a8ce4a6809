package cn.aldevia.sdk.core;

/**
 * Common base of the hooks (protocol, operation handling) that a provider plugs into the core SDK.
 */
public interface Interceptor {
}
