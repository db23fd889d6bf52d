/*
 * Stand-in for an MSDK result that the game receives and does not read.
 */
package com.tencent.msdk.api;

public class ShareRet {
}
