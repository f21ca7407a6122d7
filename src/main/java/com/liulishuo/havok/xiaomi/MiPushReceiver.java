/*
 * Receives push SDK callbacks and turns them into calls on the callback held by the Havok
 * singleton. Pass-through messages are forwarded to onMessage with the whole message in a Bundle
 * under MiHavokBridge.EXTRA_KEY, and arrived notifications go to onResult; clicked notifications
 * only update local state. Command results are split into up to two arguments. A successful
 * register delivers its first argument as a token, and the register branch of the command handler
 * also clears MiHavokBridge's registering flag so requestToken can answer again. Other commands
 * overwrite the account, alias, topic or accept-time fields on success and are logged either way.
 */
package com.liulishuo.havok.xiaomi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.liulishuo.havok.Havok;
import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * MiPush receiver
 */
public class MiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushReceiver";

    /**
     * These fields are written only by the handlers below and keep the last value a successful
     * command or message reported; each receiver instance holds its own copy.
     */
    private String account;

    private String alias;

    private String topic;

    private String acceptStartTime;

    private String acceptEndTime;

    @Override
    public void a(Context context, MiPushMessage message) {
        HavokLog.d(
            TAG,
            "onReceivePassThroughMessage is called. " + message.toString()
        );
        // Topic wins over alias: with topic "news" and alias "u1" only topic is stored.
        // TextUtils.isEmpty treats null and "" alike, so a message with neither leaves both fields
        // unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }

        HavokCallback havokCallback = Havok.getInstance().getCallback();
        Bundle extra = new Bundle();
        // The Bundle carries the full MiPushMessage, which must be Serializable for
        // putSerializable to compile, so a callback can read any field back with
        // getSerializable(EXTRA_KEY); the Bundle is built even when no callback is set.
        extra.putSerializable(MiHavokBridge.EXTRA_KEY, message);
        if (havokCallback != null) {
            havokCallback.onMessage(message.getContent(), extra);
        }
    }

    @Override
    public void b(Context context, MiPushMessage message) {
        HavokLog.d(
            TAG,
            "onNotificationMessageClicked is called. " + message.toString()
        );
        // Same topic-over-alias rule as above; nothing is forwarded to the Havok callback for this
        // event.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void c(Context context, MiPushMessage message) {
        HavokLog.d(
                TAG,
                "onNotificationMessageArrived is called. " + message.toString()
        );
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        HavokCallback havokCallback = Havok.getInstance().getCallback();
        if (havokCallback != null) {
            // Only notify id, message id, title and content are passed on; unlike the pass-through
            // path, no Bundle with the full message is sent.
            havokCallback.onResult(message.getNotifyId(), message.getMessageId(),
                message.getTitle(), message.getContent());
        }
    }

    @Override
    public void a(Context context, MiPushCommandMessage message) {
        HavokLog.d(
            TAG,
            "onCommandResult is called. " + message.toString()
        );
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read defensively: a null or empty list gives two nulls, and a one-element
        // list ["x"] gives cmdArg1 "x" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a result code of 0 counts as success throughout this method; any other code
            // logs getReason and leaves the fields untouched.
            if (message.getResultCode() == 0L) {
                HavokLog.d(
                    TAG,
                    "Register success with " + cmdArg1
                );
                HavokCallback havokCallback = Havok.getInstance().getCallback();
                // A successful result without arguments delivers no token, since onTokenReceived
                // is never called with null.
                if (havokCallback != null && cmdArg1 != null) {
                    havokCallback.onTokenReceived(cmdArg1);
                }
            } else {
                HavokLog.d(
                    TAG,
                    "Register failed with " + message.getReason()
                );
            }

            // Registering finished, clear the flag in bridge
            HavokBridge bridge = Havok.getInstance().getBridge();
            // The flag is cleared after failures too, so a failed registration does not keep
            // requestToken silent; instanceof is false for a null bridge or any other bridge type,
            // which then skips the reset.
            if (bridge instanceof MiHavokBridge) {
                ((MiHavokBridge) bridge).setRegistering(false);
            }

        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                HavokLog.d(
                    TAG,
                    "Set alias success with " + alias
                );
            } else {
                HavokLog.d(
                    TAG,
                    "Set alias failed with " + message.getReason()
                );
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                HavokLog.d(
                    TAG,
                    "Unset alias success with " + alias
                );
            } else {
                HavokLog.d(
                    TAG,
                    "Unset alias failed with " + message.getReason()
                );
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                HavokLog.d(
                    TAG,
                    "Set account success with " + account
                );
            } else {
                HavokLog.d(
                    TAG,
                    "Set account failed with " + message.getReason()
                );
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                HavokLog.d(
                    TAG,
                    "Unset account success with " + account
                );
            } else {
                HavokLog.d(
                    TAG,
                    "Unset account failed with " + message.getReason()
                );
            }
        } else if ("subscribe-topic".equals(command)) {

            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                HavokLog.d(
                    TAG,
                    "Subscribe topic success success with " + topic
                );
            } else {
                HavokLog.d(
                    TAG,
                    "Subscribe topic success failed with " + message.getReason()
                );
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                HavokLog.d(
                    TAG,
                    "Unsubscribe topic success success with " + topic
                );
            } else {
                HavokLog.d(
                    TAG,
                    "Unsubscribe topic failed success with " + message.getReason()
                );
            }

        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Both arguments are used here; if only one came back, acceptEndTime becomes null.
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
                HavokLog.d(
                    TAG,
                    "Set accept time success with " + acceptStartTime + " " + acceptEndTime
                );
            } else {
                HavokLog.d(
                    TAG,
                    "Set accept time failed with " + message.getReason()
                );
            }
        } else {
            // Any command string not matched above ends here and is logged with its reason
            // whatever its result code.
            HavokLog.d(
                TAG,
                "Unknown failed with " + message.getReason()
            );
        }
    }

    @Override
    public void b(Context context, MiPushCommandMessage message) {
        HavokLog.d(
            TAG,
            "onReceiveRegisterResult is called. " + message.toString()
        );
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first argument is extracted because only the register command is handled here.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Delivers a token exactly like the register branch of the command handler, but does not
        // reset MiHavokBridge's registering flag; that reset happens only in a(Context,
        // MiPushCommandMessage).
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                HavokLog.d(
                    TAG,
                    "Register success with " + cmdArg1
                );
                HavokCallback havokCallback = Havok.getInstance().getCallback();
                if (havokCallback != null && cmdArg1 != null) {
                    havokCallback.onTokenReceived(cmdArg1);
                }
            } else {
                HavokLog.d(
                    TAG,
                    "Register failed with " + message.getReason()
                );
            }
        } else {
            HavokLog.d(
                TAG,
                "Unknown failed with " + message.getReason()
            );
        }
    }
}
