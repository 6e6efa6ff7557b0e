// Stand-in for the GeTui push SDK's GTCmdMessage: the result of a command (alias binding etc.).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
