package com.http.lib.model;

/**
 * Stand-in for the HTTP library's line-switch state: SWITCHED when a request left an unreachable
 * domain and was answered by another one.
 */
public enum SwitchState {
    SWITCHED
}
