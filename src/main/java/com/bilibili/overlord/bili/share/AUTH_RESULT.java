/*
 * Three possible outcomes of a platform authorization, passed to AuthListener callbacks.
 */
package com.bilibili.overlord.bili.share;

public enum AUTH_RESULT {
    ERROR, CANCEL, SUCCESS
}
