// Stand-in for the RongCloud push SDK class io.rong.push.RongPushClient, written for this project from its callers.
package io.rong.push;

public class RongPushClient {

    /**
     * The SDK's enum has more types, such as GROUP and SYSTEM.
     */
    public enum ConversationType {
        NONE, PRIVATE, PUSH_SERVICE
    }
}
